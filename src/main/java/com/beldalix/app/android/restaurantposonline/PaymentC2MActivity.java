package com.beldalix.app.android.restaurantposonline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

/**
 * Shows who is paid and how much: the merchant, the account and the final bill amount, if any.
 */
public class PaymentC2MActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Merchant and account come from GlobalData. A value that was never set prints as "null",
        // because Java string concatenation renders null that way.
        setContentView(R.layout.activity_payment_c2m);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pay to Merchant");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow only finishes, returning to the screen that opened this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.textViewMerchantName)).setText("Merchant Name: " + GlobalData.getStrAccountHolderName());
        ((TextView) findViewById(R.id.textViewAccountNo)).setText("Account No: " + GlobalData.getStrAccountNumber());
        // With no bill made in this run the amount line stays empty.
        String amount = GlobalData.getStrFinalBillAmount();
        ((TextView) findViewById(R.id.textViewAmount)).setText(TextUtils.isEmpty(amount) ? "" : "Amount: " + amount + " Tk");
    }
}
