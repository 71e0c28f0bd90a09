package com.beldalix.app.android.restaurantposonline;

import android.support.v7.app.AppCompatActivity;

import com.smartdevice.aidl.IZKCService;

/**
 * Holds the built-in printer service once a screen has bound it.
 */
public class PrinterActivity extends AppCompatActivity {
    /**
     * MainActivity's service connection writes this. It is null until bound and after a
     * disconnect.
     */
    public static IZKCService mIzkcService;
}
