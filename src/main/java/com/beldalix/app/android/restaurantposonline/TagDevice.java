/*
 * Tags the device to a user on the payment service. Once both fields are filled, the click handler
 * asks the service for the user's master key and encrypts the PIN with it. It then sends the user
 * ID, encrypted PIN, Android ID and device model through tagDevice. Only the exact success text,
 * in any letter case, leads back to the sign-in screen. Any other reply, an empty reply or any
 * exception is shown in a Snackbar.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GetMasterKeyAndAccountNumber;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.SoapCall;

/**
 * Tags this device to a user on the service with the user's ID and PIN, then goes back to sign-in.
 */
public class TagDevice extends AppCompatActivity {

    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();
    public EditText userId, userPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_device);
        // Permits everything in this thread's StrictMode policy, so the blocking service calls the
        // click handler makes on the UI thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Tag Device");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userId = (EditText) findViewById(R.id.editTextTagUserId);
        userPin = (EditText) findViewById(R.id.editTextTagPin);
        Button btnTag = (Button) findViewById(R.id.buttonTagDevice);

        btnTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUserId = userId.getText().toString();
                String strPin = userPin.getText().toString();

                // The ID is checked first, so with both fields empty only the ID prompt shows.
                if (strUserId.isEmpty()) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter User ID", Snackbar.LENGTH_LONG).show();
                } else if (strPin.isEmpty()) {
                    Snackbar.make(findViewById(android.R.id.content), "Enter PIN", Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // Keeps the text before the first '*' of the reply, or the whole reply if
                        // it has none; a reply of abc*xyz gives abc.
                        String strMasterKey = GetMasterKeyAndAccountNumber.getMasterKeyByUserId(strUserId, GlobalData.getStrRegistrationSecurityKey()).split("\\*")[0];
                        String strDeviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                        String response = tagDevice(strUserId, encryptDecrypt.Encrypt(strPin, strMasterKey), strDeviceId, Build.MODEL);

                        if (response.equalsIgnoreCase("Device Tagged Successfully")) {
                            Toast.makeText(TagDevice.this, response, Toast.LENGTH_LONG).show();
                            // CLEAR_TOP finishes any screens above an existing sign-in screen in
                            // the task and brings it forward, and this screen then closes too.
                            startActivity(new Intent(TagDevice.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), response.isEmpty() ? "Network Error" : response, Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(findViewById(android.R.id.content), "Network Error", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Names and values pair by position, and the reply string is returned as is.
     */
    public String tagDevice(String strUserId, String strEncryptPin, String strDeviceId, String strTerminalName) {
        return SoapCall.call("QPAY_TagDevice",
                new String[]{"UserID", "E_PIN", "DeviceID", "TerminalName"},
                new String[]{strUserId, strEncryptPin, strDeviceId, strTerminalName});
    }
}
