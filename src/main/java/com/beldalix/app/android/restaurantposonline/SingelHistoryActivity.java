/*
 * Shows one order as labelled lines: time, number, table, customer, contact, e-mail, SMS state,
 * device and four amounts in Tk. Nothing is queried from the database or a service, so the screen
 * that opens this one must fill those GlobalData fields first.
 */
package com.beldalix.app.android.restaurantposonline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

/**
 * Details of the order chosen in HistoryActivity, read from GlobalData.
 */
public class SingelHistoryActivity extends AppCompatActivity {

    /**
     * The values are read once here; later changes to GlobalData do not show until the screen is
     * created again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow only finishes this screen, returning to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.textViewHisTime)).setText("Date & Time: " + GlobalData.getStrOderTime());
        ((TextView) findViewById(R.id.textViewHisOrderNo)).setText("Order No: " + GlobalData.getStrOrderNo());
        ((TextView) findViewById(R.id.textViewHisTableNo)).setText("Table No: " + GlobalData.getStrTableNo());
        ((TextView) findViewById(R.id.textViewHisCustomer)).setText("Customer: " + GlobalData.getStrResCustomerName());
        ((TextView) findViewById(R.id.textViewHisPhone)).setText("Contact No: " + GlobalData.getStrResCustomerContactNo());
        ((TextView) findViewById(R.id.textViewHisEmail)).setText("Email: " + GlobalData.getStrEmailAddress());
        ((TextView) findViewById(R.id.textViewHisSms)).setText("SMS: " + GlobalData.getStrOderSmsStat());
        ((TextView) findViewById(R.id.textViewHisDevice)).setText("Device: " + GlobalData.getStrOderDevice());
        ((TextView) findViewById(R.id.textViewHisPrice)).setText("Amount: " + GlobalData.getStrBillAmount() + " Tk");
        ((TextView) findViewById(R.id.textViewHisVat)).setText("Vat: " + GlobalData.getStrVatAmount() + " Tk");
        ((TextView) findViewById(R.id.textViewHisDiscount)).setText("Discount: " + GlobalData.getStrDiscountAmount() + " Tk");
        ((TextView) findViewById(R.id.textViewHisBill)).setText("Total Bill Amount: " + GlobalData.getStrFinalBillAmount() + " Tk");
    }
}
