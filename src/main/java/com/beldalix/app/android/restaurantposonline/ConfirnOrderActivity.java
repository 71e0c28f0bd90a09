/*
 * Payment screen: shows the merchant name and account number held in GlobalData and renders
 * GlobalData's QR code content as a bitmap. The bitmap is built on a worker thread while a
 * cancelable progress dialog is shown, then handed to the ImageView on the UI thread. The button
 * opens PaymentC2MActivity.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GenerateQrCode;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;

public class ConfirnOrderActivity extends AppCompatActivity {
    public ProgressDialog mProgressDialog = null;
    public ArrayList<String> arrayAccountName = new ArrayList<String>();
    public ArrayList<String> arrayAccountDefuly = new ArrayList<String>();
    public ArrayList<String> arrayBankAccountNo = new ArrayList<String>();
    public ArrayList<String> arrayBankAccountStatus = new ArrayList<String>();
    public ArrayList<String> arrayBankAccountIsVerified = new ArrayList<String>();
    public ArrayList<String> arrayBankID = new ArrayList<String>();
    public Bitmap mBitmapQrCode;
    public String mStrQrCodeContent;
    public EncryptionDecryption encryption = new EncryptionDecryption();
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirn_order);
        // permitAll turns off StrictMode thread-policy checks for this thread, so disk or network
        // work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Payment");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textViewMerchantName = (TextView) findViewById(R.id.textView105);
        textViewMerchantName.setText("Merchant Name: " + GlobalData.getStrAccountHolderName());

        TextView textViewAccountNumber = (TextView) findViewById(R.id.textView106);
        textViewAccountNumber.setText("Account No: " + GlobalData.getStrAccountNumber());

        final ImageView imageView = (ImageView) findViewById(R.id.imageView);

        Button button = (Button) findViewById(R.id.button5);
        mStrQrCodeContent = GlobalData.getStrQrCodeContent();

        //Show progress dialog
        mProgressDialog = ProgressDialog.show(ConfirnOrderActivity.this, null, "Loading...", false, true);
        // If the user cancels the dialog before the bitmap is ready, the image is never set,
        // because the UI step requires the dialog to still be showing.
        mProgressDialog.setCancelable(true);

         //Generate QR code bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                // QR generation runs off the main thread, and the result is applied through
                // runOnUiThread because views may only be touched on the UI thread.
                mBitmapQrCode = GenerateQrCode.generateQrCode(mStrQrCodeContent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while dismissing the dialog or setting the image is
                        // swallowed.
                        try {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                                imageView.setImageBitmap(mBitmapQrCode);
                            }
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }
                });
            }
        }).start();


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished, so it stays on the back stack under the payment
                // screen.
                startActivity(new Intent(ConfirnOrderActivity.this, PaymentC2MActivity.class));
            }
        });
    }
}
