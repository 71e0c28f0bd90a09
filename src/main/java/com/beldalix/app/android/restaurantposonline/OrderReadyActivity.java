/*
 * Shows the orders for one chosen day in a list and lets the user pick another day with a date
 * picker. The chosen day lives in myCalendar. updateLabel formats it as "dd MMM, yyyy", writes it
 * to the date field and datedata, and passes it to updatelistview. updatelistview parses it back,
 * turns it into a digit key, queries the helper and refills the static historyModels list behind
 * the adapter. Since the helper, list and adapter are static, updatelistview needs no instance but
 * works only after onCreate has set them.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.beldalix.app.android.restaurantposonline.adapter.OrderReadyAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.HistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderReadyActivity extends AppCompatActivity {
    public Calendar myCalendar;
    public EditText editTextSelectedDate;
    public ListView mListView;

    public static DatabaseHelper databaseHelper;

    /**
     * Shared by every instance; updatelistview clears and refills it in place, and the adapter is
     * built over it, so notifyDataSetChanged is enough to show the new rows.
     */
    public static ArrayList<HistoryModel> historyModels = new ArrayList<>();
    public static OrderReadyAdapter orderReadyAdapter;
    /**
     * Last label written by updateLabel, in "dd MMM, yyyy" form; stays empty until the first call.
     */
    public static String datedata = "";
    public static String smsPhoneNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ready);
        // Must be set before updateLabel below, because that call queries through it.
        databaseHelper = new DatabaseHelper(this);

        editTextSelectedDate = (EditText) findViewById(R.id.editText9);
        myCalendar = Calendar.getInstance();
        mListView = (ListView) findViewById(R.id.order_ready);

        // Must exist before updateLabel, because updatelistview ends with notifyDataSetChanged on
        // this adapter.
        orderReadyAdapter = new OrderReadyAdapter(historyModels, this);
        mListView.setAdapter(orderReadyAdapter);

        // myCalendar still holds the current moment here, so the first list shows today's orders.
        updateLabel();

        // Reads back the label just written and loads the same day again, giving the same rows.
        String date = editTextSelectedDate.getText().toString().trim();

        updatelistview(date);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order Ready");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up closes this screen and starts a fresh MainActivity instead of returning through the
        // back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent mIntent = new Intent(OrderReadyActivity.this, MainActivity.class);
                startActivity(mIntent);
            }
        });

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, like Calendar.MONTH, so it is stored
                // unchanged; updateLabel then refreshes the field and the list.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        editTextSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the picker on the day currently held in myCalendar.
                new DatePickerDialog(OrderReadyActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * Turns a "dd MMM, yyyy" label into a key and rebuilds historyModels from the matching
     * database rows.
     */
    public static void updatelistview(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The key is the year, month and day as digits with no separators, which is what
        // getOrderByDate receives.
        String dat = new SimpleDateFormat("yyyMMdd").format(date1);

        int id;
        String customer_id, time, customer_name, order_type, time_in_milis;
        HistoryModel orderModel;
        // Clears before querying, so a day with no rows leaves the list empty and not stale.
        historyModels.clear();

        Cursor res = databaseHelper.getOrderByDate(dat);
        // moveToFirst returns false on an empty cursor, which skips the loop.
        if (res.moveToFirst()) {
            while (!res.isAfterLast()) {
                // Columns are read by position, so these indexes depend on the column order of the
                // cursor that getOrderByDate returns.
                id = res.getInt(0);

                customer_name = res.getString(3);
                time = res.getString(4);
                order_type = res.getString(8);
                customer_id = res.getString(9);
                time_in_milis = res.getString(9);

                orderModel = new HistoryModel(
                        id, customer_name, time, order_type, time_in_milis, customer_id
                );

                historyModels.add(orderModel);
                res.moveToNext();
            }
        }

        // The cursor is closed after every row is copied into the models.
        res.close();
        orderReadyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as Up: it finishes and starts MainActivity.
        finish();
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mIntent);
    }

    /**
     * Keeps the date field, datedata and the list in step with myCalendar by formatting the same
     * time once for each.
     */
    public final void updateLabel() {
        String myFormat = "dd MMM, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editTextSelectedDate.setText(sdf.format(myCalendar.getTime()));
        updatelistview(sdf.format(myCalendar.getTime()));
        datedata = (sdf.format(myCalendar.getTime()));
    }
}
