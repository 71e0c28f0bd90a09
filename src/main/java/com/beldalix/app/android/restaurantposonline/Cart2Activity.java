/*
 * Shows the items of one numbered cart, read from the local database through DatabaseHelper, with
 * VAT, price total and the bill after discount. It lets the user switch cart, pick a table, set a
 * discount or customer, edit or remove items, clear the cart, or go on to confirmation. updatecart
 * is the hub: selection changes, dialog callbacks and removals call it to rebuild the list and
 * totals from the database. Cart number, discount, table, customer fields and totals are static,
 * so they outlive one instance, and onCreate resets some of them. Results go out through
 * GlobalData setters before confirmation.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.adapter.PersonListAdapter;
import com.beldalix.app.android.restaurantposonline.adapter.SpinnerAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.dialogue.AddCustomerInfoDialogue;
import com.beldalix.app.android.restaurantposonline.dialogue.DiscountDialogue;
import com.beldalix.app.android.restaurantposonline.dialogue.DiscountTakaDialogue;
import com.beldalix.app.android.restaurantposonline.dialogue.EditCartItemDialogue;
import com.beldalix.app.android.restaurantposonline.model.PersonModel;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the four dialog listener interfaces. Their callbacks are the overloaded applyTexts
 * methods below, which store what a dialog returns and recompute the cart.
 */
public class Cart2Activity extends AppCompatActivity implements EditCartItemDialogue.editCartItemDialogue,
        AddCustomerInfoDialogue.addCusInfoListner, DiscountDialogue.discountListner, DiscountTakaDialogue.discountListner {

    public TextView textViewDiscount;

    /**
     * Discount mode: "%" means discount is a percentage of the bill, and any other value makes it
     * a flat amount in Tk. It is an instance field, so each new screen starts in percent mode.
     */
    public String discoutnPram = "%";
    public Spinner mySpinner;


    /**
     * Passed to GlobalData as the order number on confirm. It is static and is not changed in this
     * class.
     */
    public static String orderString = "00000000";
    public long order_no = 0;
    public static String cusName = "";
    public static String cusAddrss = "";
    public static String cusCNo = "";
    public static String TotalPrice = "";
    public static String TotalVat = "";

    public List<Integer> spinnerData;
    /**
     * Discount the user entered, read as a percent or as Tk depending on discoutnPram. onCreate
     * resets it to 0.
     */
    public static double discount;
    /**
     * Discount amount in Tk, as last worked out by updatecart.
     */
    public static double disBill;


    public ArrayList<PersonModel> peopleList;
    public PersonListAdapter adapter;
    public DatabaseHelper databaseHelper;
    public Spinner spinnertable;
    /**
     * Ids and names of restaurant tables, index-aligned. The name list ends with one extra
     * placeholder entry that has no id.
     */
    public static List<Integer> tabitemIdList;
    public static List<String> tabitemNameList;
    /**
     * Cart row ids in the same order as peopleList, so a list position identifies the database
     * row.
     */
    public ArrayList<Integer> ids;
    public SharedPreferences orderCounter;
    public SharedPreferences.Editor editor;
    public ArrayAdapter<Integer> myAdapter;
    public SpinnerAdapter spinnerAdapterTable;
    public static String tableNo = "";
    /**
     * Sum of the price column of the current cart. It is a boxed Double and stays null until
     * updatecart first runs.
     */
    public static Double sumTotal;
    public static Double sumVat = 0.0;
    /**
     * VAT plus price total, before discount.
     */
    public static double bill;
    /**
     * Currently shown cart. It is static, so a new instance first shows the cart last viewed,
     * until the cart spinner reports its selection.
     */
    public static int cartNo = 1;
    public TextView textTotalPrice;
    public TextView textTotalVat;
    public TextView totalBill;
    public TextView textViewCustomer;


    public Button clearBtn;
    public Button confirmBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        orderCounter = PreferenceManager.getDefaultSharedPreferences(Cart2Activity.this);
        editor = orderCounter.edit();

        discount = 0;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mySpinner = (Spinner) findViewById(R.id.spinnerCart);

        databaseHelper = new DatabaseHelper(Cart2Activity.this);
        spinnerData = new ArrayList<>();
        // Fills spinnerData from the cart rows before the adapter over it is built below.
        loadSpinner();
        tabitemIdList = new ArrayList<>();
        tabitemNameList = new ArrayList<>();
        // Each table row gives its id (column 0) and its name (column 1), and the names back the
        // table spinner.
        Cursor data = databaseHelper.getResTableData();
        if (data.getCount() >= 1) {
            while (data.moveToNext()) {

                int dataid = data.getInt(0);
                String tableNo = data.getString(1);
                tabitemIdList.add(dataid);
                tabitemNameList.add(tableNo);
            }
        }
        data.close();
        // Appended after all tables, so "Select Table" is always the last name in the list.
        tabitemNameList.add("Select Table");
        spinnertable = (Spinner) findViewById(R.id.spinner4);
        spinnerAdapterTable = new SpinnerAdapter(Cart2Activity.this, android.R.layout.simple_list_item_1, tabitemNameList);
        spinnertable.setAdapter(spinnerAdapterTable);
        // Moves to the position equal to the adapter's count. The same call is used when a cart
        // row names no table and when the cart is cleared.
        spinnertable.setSelection(spinnerAdapterTable.getCount());

        // Any selection, including ones made in code by setSelection in updatecart or on clearing,
        // stores that table name for the current static cartNo in the database.
        spinnertable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedTableName = tabitemNameList.get(i);
                databaseHelper.updateCartTableData(cartNo, selectedTableName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // The cart spinner lists the cart numbers collected by loadSpinner. Selecting index 0
        // picks the first one, if there is any.
        myAdapter = new ArrayAdapter<Integer>(Cart2Activity.this, R.layout.custom_spinner_item, spinnerData);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(myAdapter);
        mySpinner.setSelection(0);
        toolbar.setTitle("Cart");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textViewCustomer = (TextView) findViewById(R.id.textView74);
        TextView textViewRestaurantName = (TextView) findViewById(R.id.textView34);
        textViewRestaurantName.setText(MainActivity.resName);

        TextView textViewRestaurantAddress = (TextView) findViewById(R.id.textView35);
        textViewRestaurantAddress.setText(GlobalData.getStrRestaurantAddress().toString().trim());

        textViewDiscount = (TextView) findViewById(R.id.textView19);

        TextView textViewWaiterName = (TextView) findViewById(R.id.textView32);

        TextView textView38 = (TextView) findViewById(R.id.textView38);
        textView38.setText(String.valueOf(getDate()));


        textViewDiscount.setText(new DecimalFormat("##").format(discount) + "%");

        TextView orderNo = (TextView) findViewById(R.id.textView37);
        final TextView textViewtableNo = (TextView) findViewById(R.id.textView46);
        // At this point tableNo still holds the static value left by an earlier instance; it is
        // reset to empty only further down.
        textViewtableNo.setText(String.valueOf(tableNo));
        textTotalVat = (TextView) findViewById(R.id.textView44);
        textTotalVat.setText("0 Tk");
        textTotalPrice = (TextView) findViewById(R.id.textView43);
        textTotalPrice.setText("0 Tk");

        totalBill = (TextView) findViewById(R.id.textView40);
        totalBill.setText("0 Tk");


        clearBtn = (Button) findViewById(R.id.button10);
        confirmBtn = (Button) findViewById(R.id.CONFIRM_Order);

        // These statics would otherwise carry customer, VAT and table values over from the last
        // cart screen.
        cusCNo = "";
        cusAddrss = "";
        cusName = "";
        sumVat = 0.0;
        tableNo = "";

        Log.d("MainActivity", "onCreate: Started.");

        ListView mListView = (ListView) findViewById(R.id.listView);

        peopleList = new ArrayList<>();
        ids = new ArrayList<Integer>();
        adapter = new PersonListAdapter(Cart2Activity.this, R.layout.list_item, peopleList);

        mListView.setAdapter(adapter);

        // Fills the list and totals for the static cartNo before the cart spinner's listener runs.
        updatecart(cartNo);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selected Integer is turned into text and parsed back to get the cart number,
                // which becomes the static current cart.
                cartNo = Integer.parseInt(mySpinner.getSelectedItem().toString());
                updatecart(cartNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        textViewDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 opens the Tk discount dialog and any other index opens the percent
                // dialog. Each dialog reports back through an applyTexts overload, which
                // recomputes the bill.
                final CharSequence[] items = { "Taka", "Percentage"
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Cart2Activity.this);
                builder.setTitle("Choose an action");





                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface item, int which) {
                        if (which == 0) {





                            DiscountTakaDialogue dialogue = new DiscountTakaDialogue();
                            dialogue.show(getSupportFragmentManager(), "Discount Taka Dialogue");





                        } else {
                            DiscountDialogue dialogue = new DiscountDialogue();
                            dialogue.show(getSupportFragmentManager(), "Discount Dialogue");
                        }

                    }
                });
                builder.show();



            }
        });

        textViewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerInfoDialogue dialogue = new AddCustomerInfoDialogue();
                dialogue.show(getSupportFragmentManager(), "Customer Dialogue");
            }
        });


        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                final CharSequence[] items = { "Edit", "Remove"
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Cart2Activity.this);
                builder.setTitle("Choose an action");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface item, int which) {
                        if (which == 0) {
                            // ids runs parallel to the list, so position gives the cart row id. It
                            // is handed over through GlobalData for EditCartItemDialogue.
                            GlobalData.setCartItemId(ids.get(position));

                            EditCartItemDialogue dialogue = new EditCartItemDialogue();
                            dialogue.show(getSupportFragmentManager(), "editCartItemDialogue Dialogue");


                        } else {
                            // Removal is not immediate: showDialogDelete asks for confirmation
                            // first.
                            int cartId = ids.get(position);
                            showDialogDelete(cartId);


                        }

                    }
                });
                builder.show();
                return true;
            }


        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If the spinner has no selected item, getSelectedItem returns null and the catch
                // leaves tableNo as it was.
                try {
                    tableNo = spinnertable.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a non-empty name other than the placeholder moves on. The order number and
                // table go into GlobalData, this screen finishes, and ConfirmOrderActivity opens.
                if (tableNo != "" && tableNo != "Select Table" && !tableNo.isEmpty()) {

                    GlobalData.setStrOrderNo(orderString);
                    GlobalData.setStrTableNo(tableNo);

                    finish();
                    Intent confirmOrderIntent = new Intent(Cart2Activity.this, ConfirmOrderActivity.class);
                    startActivity(confirmOrderIntent);


                } else {
                    Toast.makeText(Cart2Activity.this, "Please Select Table",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing resets the static table and customer fields, moves the table spinner to
                // its count position and deletes the cart's rows in the database.
                tableNo = "";
                textViewtableNo.setText("0");

                cusName = "";
                cusAddrss = "";
                cusCNo = "";
                sumVat = 0.0;

                spinnertable.setSelection(spinnerAdapterTable.getCount());
                databaseHelper.clearcart(cartNo);
                updatecart(cartNo);

                // Restart the activity to show the emptied cart
                finish();
                startActivity(getIntent());

                Toast.makeText(Cart2Activity.this, "Data Cleared", Toast.LENGTH_LONG).show();
            }
        });

    }

    // Adds each cart number (column 12) once, skipping consecutive repeats
    public final void loadSpinner() {
        Cursor data = databaseHelper.cartSpinner();
        if (data.moveToFirst()) {
            int lastCartNo = 0;
            do {
                // Column 12 holds the cart number. Only adjacent duplicates are skipped, so the
                // query must return rows grouped by cart for each cart to appear once. lastCartNo
                // starts at 0, so a first row with cart 0 is never added.
                int rowCartNo = data.getInt(12);
                if (lastCartNo == rowCartNo) {
                    lastCartNo = data.getInt(12);
                } else {
                    lastCartNo = data.getInt(12);
                    // Cart numbers are added in the order the query returns them.
                    spinnerData.add(data.getInt(12));
                }
            } while (data.moveToNext());
        }
        data.close();
    }


    /**
     * Rebuilds the item list, totals and bill for one cart number from the database and publishes
     * them to GlobalData. It is called after every change that can alter the cart or the discount.
     */
    public final void updatecart(int cart) {

        // Both lists are cleared together so that ids stays index-aligned with peopleList.
        peopleList.clear();
        ids.clear();
        Cursor cursor = databaseHelper.getcart(cart);

        if (cursor.moveToFirst()) {
            do {

                // Column 0 is the row id that edit and remove use later.
                ids.add(cursor.getInt(0));
                String foodname = cursor.getString(1);

                int quantity = cursor.getInt(2);
                int vatAmount = cursor.getInt(3);
                // These locals shadow the static discount, cartNo and tableNo inside the loop, so
                // the values below are the row's own values.
                int discount = cursor.getInt(4);
                String waiterName = cursor.getString(5);
                int orderNumber = cursor.getInt(6);
                int cartItemId = cursor.getInt(7);
                int status = cursor.getInt(8);
                int cartNo = cursor.getInt(9);
                int cartTime = cursor.getInt(7);
                int discountAmount = cursor.getInt(4);
                String orderConfirmtime = cursor.getString(12);
                String tableNo = cursor.getString(13);

                // A row with no real table ("XXX" or the placeholder) moves the table spinner to
                // its count position; otherwise that name is selected. With several rows, the last
                // row's table is the one left selected.
                if (tableNo.equalsIgnoreCase("XXX") || tableNo.equalsIgnoreCase("Select Table")) {
                    spinnertable.setSelection(spinnerAdapterTable.getCount());
                } else {
                    int spinnerPosition = spinnerAdapterTable.getPosition(tableNo);
                    spinnertable.setSelection(spinnerPosition);
                }


                // Food details come from a lookup by name. If several rows match, the last one's
                // name, price (column 3) and amount (column 4) are kept; if none match, name stays
                // null and both numbers stay 0.
                Cursor data = databaseHelper.getafoodforlist(foodname);
                double ammount = 0;
                double price = 0;
                String name = null;
                while (data.moveToNext()) {
                    name = data.getString(1);

                    ammount = data.getDouble(4);
                    price = data.getDouble(3);
                }

                data.close();

                // Each item is passed as strings, with amount shown to at most two decimals, so
                // 7.5 stays "7.5" and 3.0 becomes "3". The discount passed here is the row's
                // column 4, not the cart discount.
                peopleList.add(new PersonModel(name, String.valueOf(quantity), String.valueOf(price),
                        String.valueOf(new DecimalFormat("##.##").format(ammount)), String.valueOf(new DecimalFormat("##.##").format(vatAmount)),
                        String.valueOf(discount), String.valueOf(status), String.valueOf(cartTime)

                ));
            } while (cursor.moveToNext());

        }
        cursor.close();

        // The adapter is told of the change once, after all rows are in.
        adapter.notifyDataSetChanged();

        cursor = databaseHelper.getallvat(cart);
        // Totals are summed in Java from column 0 of each returned row. Null values are skipped,
        // and a non-numeric string throws NumberFormatException.
        sumVat = 0.0;
        if (cursor.moveToFirst()) {
            do {
                String c = cursor.getString(0);
                if (c != null) {
                    sumVat = sumVat + Double.parseDouble(c);

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // TotalVat is rounded to whole Tk, while the label keeps up to two decimals.
        TotalVat = new DecimalFormat("##").format(sumVat) + " Tk";
        textTotalVat.setText(new DecimalFormat("##.##").format(sumVat) + " Tk");


        sumTotal = 0.0;
        cursor = databaseHelper.getallprice(cart);
        if (cursor.moveToFirst()) {
            do {
                String c = cursor.getString(0);
                if (c != null) {
                    sumTotal = sumTotal + Double.parseDouble(c);

                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        // TotalPrice keeps the raw double text, for example "250.0 Tk", while the label is
        // rounded, for example "250 Tk".
        TotalPrice = sumTotal + " Tk";
        textTotalPrice.setText(new DecimalFormat("##").format(sumTotal) + " Tk");


        // Example: a price total of 500 and VAT of 80 give a bill of 580. A 10% discount makes
        // disBill 58 and shows 522 Tk; a flat 50 Tk discount shows 530 Tk.
        bill = sumVat + sumTotal;

        String stringFinalBillAmount = null;
        if (discoutnPram.equalsIgnoreCase("%")) {
            discoutnPram = "%";
            disBill = (bill * discount) / 100;
            String d = String.valueOf(new DecimalFormat("##").format(bill - disBill));
            totalBill.setText(d + " Tk");
            stringFinalBillAmount = d;

        } else {
            // Any mode other than "%" is set to "tk" and the discount is subtracted as it is, so a
            // flat discount larger than the bill gives a negative total.
            discoutnPram = "tk";
            disBill = discount;
            String d = String.valueOf(new DecimalFormat("##").format(bill - disBill));
            totalBill.setText(d + " Tk");
            stringFinalBillAmount = d;
        }

        GlobalData.setStrCartNo(String.valueOf(cart));
        // The bill amount sent on is the price total before VAT and discount. The final amount is
        // the whole-number string shown on screen.
        GlobalData.setStrBillAmount(String.valueOf(sumTotal));
        GlobalData.setStrVatAmount(String.valueOf(sumVat));
        GlobalData.setStrDiscountAmount(String.valueOf(disBill));
        GlobalData.setStrFinalBillAmount(stringFinalBillAmount);


        // The label shows the discount the bill above was worked out with; the discount
        // callbacks write it again, as entered, after this call returns.
        textViewDiscount.setText(new DecimalFormat("##.##").format(discount) + (discoutnPram.equals("%") ? "%" : " Tk"));

    }

    /**
     * Returns the current device time in the default locale and time zone, on a 12-hour clock with
     * an AM/PM marker.
     */
    public static String getDate() {
        String DATE_FORMAT_1 = "MMM dd, yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_1);

        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }

    /**
     * Keeps the customer details in statics for later screens. The address is stored but not shown
     * on the label.
     */
    @Override
    public void applyTexts(String customerName, String customerAddress, String customerPhone) {

        cusName = customerName;
        cusAddrss = customerAddress;
        cusCNo = customerPhone;
        textViewCustomer.setText("Name: " + customerName + "  Phone: " + customerPhone);

    }


    /**
     * Percent discount: the text is parsed as a double (a non-number throws), the mode is set to
     * percent and the bill is recomputed.
     */
    @Override
    public void applyTexts(String discountPercent) {

        discount = Double.parseDouble(discountPercent);
        discoutnPram = "%";

        updatecart(cartNo);
        textViewDiscount.setText(discountPercent + "%");

    }


    /**
     * Flat discount, with the mode taken from unit. The bill is recomputed with the new value.
     */
    @Override
    public void applyTexts(String discountTk, String unit) {


        discount = Double.parseDouble(discountTk);
        // unit selects the mode. Any value other than "%" is treated as a flat Tk discount.
        discoutnPram = unit;

        discount = Double.parseDouble(discountTk);
        updatecart(cartNo);
        textViewDiscount.setText(discountTk + " Tk");


    }

    /**
     * The no-argument callback only reloads the current cart from the database.
     */
    @Override
    public void applyTexts() {
        updatecart(cartNo);

    }

    /**
     * Asks before deleting cart row ref. On OK the row is deleted and the cart reloaded, and any
     * exception is logged instead of propagating. Cancel only closes the dialog.
     */
    public final void showDialogDelete(final int ref) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!!");
        builder.setMessage("Are you sure you want to remove this?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    databaseHelper.deleteCartData(ref);
                    Toast.makeText(Cart2Activity.this, "Removed successfully!!!", Toast.LENGTH_SHORT).show();
                    updatecart(cartNo);

                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
