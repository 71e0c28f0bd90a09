/*
 * The delay is 1500 ms. Finishing right after the start takes this screen off the back stack, so
 * back from MainActivity skips it.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown after a sign-in for a moment, then opens MainActivity and closes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // new Handler() uses the looper of the creating thread, the main one here, so run()
        // executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
