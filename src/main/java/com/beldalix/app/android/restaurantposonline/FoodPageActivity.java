/*
 * Builds one food's screen and turns the user's choices into a single cart row. onCreate fills the
 * views from the food's database row and fills the cart spinner from the cart numbers in use. It
 * also inflates one checkbox row per side item into a plain container, keeping each side item's
 * values in parallel lists. The Add handler prices the picked quantity and the ticked side items
 * from those fields, writes the row and closes. The Edit handler puts the id in MainActivity's
 * static field and opens the edit screen.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.adapter.SideFoodAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * One food from GlobalData's food id: its details, a quantity, a cart number and its side items,
 * added to the cart as one line.
 */
public class FoodPageActivity extends AppCompatActivity {

    public DatabaseHelper databaseHelper;
    public String foodId;
    /**
     * Unit price and VAT percent from the food row; both stay 0 when no row matches the id.
     */
    public double price, vat;

    /**
     * Parallel lists in cursor order: index i in every list and child i of the side container
     * describe the same side item.
     */
    public ArrayList<String> mId = new ArrayList<>();
    public ArrayList<String> mNames = new ArrayList<>();
    public ArrayList<String> mImageUrls = new ArrayList<>();
    public ArrayList<String> mdetails = new ArrayList<>();
    public ArrayList<String> mPrice = new ArrayList<>();
    public ArrayList<String> mVat = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_page);
        databaseHelper = new DatabaseHelper(this);
        foodId = GlobalData.getStrFoodId();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Food");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Columns used: 1 name, 2 details, 3 price, 4 VAT percent, 5 image file path. If several
        // rows came back, the last one would win. With none, the views keep their layout text.
        Cursor food = databaseHelper.getaFood(foodId);
        while (food.moveToNext()) {
            ((TextView) findViewById(R.id.textViewFoodName)).setText(food.getString(1));
            ((TextView) findViewById(R.id.textViewFoodDetails)).setText(food.getString(2));
            price = food.getDouble(3);
            vat = food.getDouble(4);
            ((TextView) findViewById(R.id.textViewFoodPrice)).setText("Price: " + food.getString(3) + " Tk");
            ((TextView) findViewById(R.id.textViewFoodVat)).setText("Vat: " + food.getString(4) + "%");
            // A null path keeps the layout's image. A file that cannot be decoded gives a null
            // bitmap, which clears the view.
            if (food.getString(5) != null) {
                ((ImageView) findViewById(R.id.imageViewFood)).setImageBitmap(BitmapFactory.decodeFile(food.getString(5)));
            }
        }
        food.close();

        final NumberPicker quantity = (NumberPicker) findViewById(R.id.pickerQuantity);
        quantity.setMinValue(1);
        quantity.setMaxValue(100);

        // The carts the cart screen lists (the cart numbers in use) and one new cart after them.
        TreeSet<Integer> cartNumbers = new TreeSet<>();
        Cursor carts = databaseHelper.cartSpinner();
        while (carts.moveToNext()) {
            // Column 12 of each row is read as that row's cart number.
            cartNumbers.add(carts.getInt(12));
        }
        carts.close();
        // The set sorts and drops repeats, so carts 1, 1 and 3 give 1, 3 and the new 4. With no
        // carts the list is just 1, so the spinner always has an item to select.
        cartNumbers.add(cartNumbers.isEmpty() ? 1 : cartNumbers.last() + 1);
        final Spinner cartSpinner = (Spinner) findViewById(R.id.spinnerCartNo);
        cartSpinner.setAdapter(new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, new ArrayList<>(cartNumbers)));

        // Side items are linked to a food through their foodID column, which holds the food's ID.
        Cursor side = databaseHelper.getsidefoodbyFoodid(foodId);
        while (side.moveToNext()) {
            mId.add(side.getString(0));
            mNames.add(side.getString(1));
            mdetails.add(side.getString(2));
            mPrice.add(side.getString(3));
            mVat.add(side.getString(4));
            mImageUrls.add(side.getString(5));
        }
        side.close();
        final LinearLayout sideItems = (LinearLayout) findViewById(R.id.sideItems);
        SideFoodAdapter sideFoodAdapter = new SideFoodAdapter(this, R.layout.side_food_item, mId, mNames, mImageUrls, mdetails, mPrice, mVat);
        // Each getView call with a null convert view builds a fresh row. The Add handler reads
        // child i as item i, so this container must hold only these rows, in this order.
        for (int i = 0; i < sideFoodAdapter.getCount(); i++) {
            sideItems.addView(sideFoodAdapter.getView(i, null, sideItems));
        }

        ((Button) findViewById(R.id.buttonAddToCart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same arithmetic as EditCartItemDialogue: price times quantity, VAT as a percent of
                // it, the ticked side items (one each per portion) as the additional item.
                int qty = quantity.getValue();
                // DecimalFormat("##") rounds half-even to a whole number with no grouping, so
                // parseInt can read it. For example, price 120.5 times 3 is 361.5, which becomes
                // 362. VAT is taken from that rounded price: at 15 percent, 362 gives 54.3, so 54.
                int itmPrice = Integer.parseInt(new DecimalFormat("##").format(price * qty));
                int itmVat = Integer.parseInt(new DecimalFormat("##").format(itmPrice * (vat / 100)));

                String addName = "";
                int addPrice = 0, addVat = 0, addQty = 0;
                for (int i = 0; i < sideItems.getChildCount(); i++) {
                    if (((CheckBox) sideItems.getChildAt(i).findViewById(R.id.checkBox2)).isChecked()) {
                        // Side items are charged once per portion, and their VAT comes from the
                        // unrounded side price. For example, price 30 at 5 percent for 3 portions
                        // gives 90 and 4.5, and 4.5 rounds half-even to 4.
                        double sidePrice = Double.parseDouble(mPrice.get(i)) * qty;
                        addName = addName.isEmpty() ? mNames.get(i) : addName + ", " + mNames.get(i);
                        addPrice += Integer.parseInt(new DecimalFormat("##").format(sidePrice));
                        addVat += Integer.parseInt(new DecimalFormat("##").format(sidePrice * (Double.parseDouble(mVat.get(i)) / 100)));
                        // The side quantity is the food quantity when any side item is ticked, and
                        // 0 when none is.
                        addQty = qty;
                    }
                }

                // After the per-part values come three totals: the sides with their VAT, the
                // combined VAT, and the combined price before VAT. Last is the cart number, which
                // is never null because the spinner always holds at least one Integer.
                databaseHelper.addCartData(foodId, qty, itmVat, itmPrice, addName, addQty, addVat, addPrice, addVat + addPrice,
                        addVat + itmVat, itmPrice + addPrice, (Integer) cartSpinner.getSelectedItem());
                Toast.makeText(FoodPageActivity.this, "Added to Cart", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        ((Button) findViewById(R.id.buttonEditFood)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the id as an int before the edit screen starts. A non-numeric id makes
                // parseInt throw here.
                MainActivity.foodid = Integer.parseInt(foodId);
                startActivity(new Intent(FoodPageActivity.this, EditFoodActivity.class));
            }
        });
    }
}
