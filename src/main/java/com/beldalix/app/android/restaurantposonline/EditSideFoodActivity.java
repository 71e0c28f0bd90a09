/*
 * Edits one side-food record whose id comes from GlobalData. onCreate loads every food into a
 * spinner, then fills the form and picture from the side-food row and preselects the linked food.
 * Tapping the picture opens an image picker, and onActivityResult shows the chosen image. UPDATE
 * writes the shown bitmap to external storage as a JPEG, checks the fields and foodId, and asks
 * for confirmation before calling updateSideFood. foodIds, foodNames, foodId and imagepath carry
 * state from loading through the spinner listener to the save handler.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.adapter.SpinnerAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * All fields are set in onCreate or by its listeners; foodId and imagepath are the values the
 * UPDATE handler reads back.
 */
public class EditSideFoodActivity extends AppCompatActivity {
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public Toolbar toolbar2;
    public DrawerLayout drawerLayout;
    /**
     * Spinner labels backing the adapter; after loading it holds one more entry than foodIds.
     */
    public ArrayList<String> foodNames;
    /**
     * Food row ids from column 0 of getallfood, kept in the same order as their names.
     */
    public ArrayList<Integer> foodIds;
    public SpinnerAdapter spinnerAdapter;
    public Spinner spinner;
    public DatabaseHelper databaseHelper;
    public ImageView imgvw_foodimg;
    /**
     * An Integer rather than an int so that null can mean the spinner has not yet reported a food;
     * only the spinner listener writes it.
     */
    public Integer foodId;

    public EditText item_name, item_details, item_price, item_vat;
    /**
     * Path of the stored picture from column 5; UPDATE passes it on unchanged when no new bitmap
     * is written.
     */
    public String imagepath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);

        // Uses the decor view's window token, so it hides the keyboard whatever view holds focus.
        hideKeyboardFrom();

        foodNames = new ArrayList<>();
        foodIds = new ArrayList<>();

        // Created on the main thread in onCreate, so the delayed Runnables below run on the UI
        // thread and may touch views.
        final Handler handler = new Handler();
        databaseHelper = new DatabaseHelper(this);

        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        spinner = (Spinner) findViewById(R.id.spinner);

        // These labels start hidden and are shown only once their matching field is tapped.
        final TextView textViewItemName = (TextView) findViewById(R.id.textViewItemName2);
        final TextView textViewPrice = (TextView) findViewById(R.id.textView67);
        final TextView textViewVat = (TextView) findViewById(R.id.textViewVat2);
        final TextView textViewDetails = (TextView) findViewById(R.id.textViewDetails2);

        item_name = (EditText) findViewById(R.id.editTextName2);
        item_details = (EditText) findViewById(R.id.editTextDetails3);
        item_price = (EditText) findViewById(R.id.editTextPrice3);
        item_vat = (EditText) findViewById(R.id.editTextVat2);

        imgvw_foodimg = (ImageView) findViewById(R.id.imageView5);

        Button btn_save = (Button) findViewById(R.id.buttonAdd2);
        // The layout's add and clear buttons are relabelled for editing.
        btn_save.setText("UPDATE");
        Button btn_cancel = (Button) findViewById(R.id.buttonClear2);
        btn_cancel.setText("CANCEL");

        spinnerAdapter = new SpinnerAdapter(this, android.R.layout.simple_list_item_1, foodNames);

        // foodIds and foodNames are filled in the same loop and must stay parallel: position i in
        // the spinner maps to foodIds.get(i).
        Cursor data = databaseHelper.getallfood();
        while (data.moveToNext()) {
            // Column 0 is read as the id and column 1 as the display name.
            int dataid = data.getInt(0);
            String dataname = data.getString(1);

            foodIds.add(dataid);
            foodNames.add(dataname);
        }
        data.close();
        // The placeholder goes last, so spinner index i lines up with foodIds index i for every
        // real food; the placeholder's index equals foodIds.size() and has no id.
        foodNames.add("Select Food");

        spinner.setAdapter(spinnerAdapter);

        // Show Data

        Cursor res = databaseHelper.getaFood(GlobalData.getStrSideFoodId());

        // A single row is expected for the selected side food; with no row the fields stay empty
        // and foodId is only set by the spinner listener.
        while (res.moveToNext()) {
            // Columns 1 to 4 hold name, details, price and VAT, all put into the fields as text.
            item_name.setText(res.getString(1));
            item_details.setText(res.getString(2));
            item_price.setText(res.getString(3));
            item_vat.setText(res.getString(4));

            // decodeFile returns null for a missing or unreadable path, which leaves the ImageView
            // without a bitmap; UPDATE then keeps this stored path.
            imagepath = res.getString(5);
            File imgFileFood = new File(imagepath);
            Bitmap myBitmapFood = BitmapFactory.decodeFile(imgFileFood.getAbsolutePath());
            imgvw_foodimg.setImageBitmap(myBitmapFood);

            final String idToload = res.getString(7);

            // Matches on the string form of the id because column 7, foodID, is read as text; if no id
            // matches, the spinner keeps its default position.
            for (int i = 0; i < foodIds.size(); i++) {
                // Example: with foodIds [3, 7, 12] and idToload "7", only index 1 matches, so the
                // spinner shows the second food.
                if (foodIds.get(i).toString().equals(idToload)) {
                    spinner.setSelection(i);
                }
            }

        }
        res.close();


        // The up arrow is enabled here; setUpToolbar then sets the title and installs the same
        // toolbar again.
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        /* ================Navigation bar Starts================*/
        setUpToolbar();

        // The navigation arrow does what back does: it closes this screen and opens the side-item
        // list.
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(EditSideFoodActivity.this, AllSideItemActivity.class);
                startActivity(intent);

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the chosen label as a toast on every selection.
                Toast.makeText(getApplicationContext(), String.valueOf(foodNames.get(position)),
                        Toast.LENGTH_LONG).show();

                // The check is aimed at the trailing "Select Food" placeholder, which has no entry
                // in foodIds, so foodId is left unchanged for it.
                if (spinnerAdapter.getCount() != position) {

                    // The spinner position is used directly as an index into foodIds, which relies
                    // on the two lists being filled in step.
                    foodId = foodIds.get(position);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Each field below follows one pattern: its label starts hidden and appears 50 ms after
        // the field is tapped, posted through the shared handler.
        textViewVat.setVisibility(View.GONE);
        item_vat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewVat.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });

        textViewItemName.setVisibility(View.GONE);
        item_name.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textViewItemName.setVisibility(View.VISIBLE);


                            }
                        }, 50);
                    }
                });

        textViewDetails.setVisibility(View.GONE);
        item_details.setOnClickListener
                (new View.OnClickListener()

                {
                    @Override
                    public void onClick(final View v) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textViewDetails.setVisibility(View.VISIBLE);

                                // Details and price also force the soft keyboard to stay visible;
                                // the name and VAT handlers do not change the input mode.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }, 50);
                    }
                });

        textViewPrice.setVisibility(View.GONE);
        item_price.setOnClickListener
                (new View.OnClickListener()

                {
                    @Override
                    public void onClick(final View v) {

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                textViewPrice.setVisibility(View.VISIBLE);

                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }, 50);
                    }
                });

        btn_cancel.setOnClickListener
                (new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {
                        // Cancel only finishes this activity and, unlike back or the navigation
                        // arrow, does not start the side-item list.
                        finish();

                    }
                });

        imgvw_foodimg.setOnClickListener
                (new View.OnClickListener()

                {
                    @Override
                    public void onClick(View v) {

                        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        galleryIntent.setType("image/*");

                        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                    }
                });

        /*====================================Save Data==================================*/


        btn_save.setOnClickListener
                (new View.OnClickListener()

                {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // Get the bitmap for the ImageView's drawable; it is null when the
                            // stored image was missing, and then the stored path is kept.
                            Bitmap icon = ((BitmapDrawable) imgvw_foodimg.getDrawable()).getBitmap();
                            // Starts as the stored path, so the record keeps its old picture
                            // unless a new file is written below.
                            String newPath = imagepath;
                            if (icon != null) {
                                // save bitmap to external storage

                                File dir = Environment.getExternalStorageDirectory();
                                // With a picture shown, UPDATE writes a JPEG here before the fields are
                                // checked, so a save that later fails validation still leaves a
                                // file behind.
                                File myDir = new File(dir.getAbsolutePath() + "/ResImage");
                                myDir.mkdirs(); // create directory if doesn't exist

                                // Names the file after the current time in milliseconds, so each
                                // save that writes an image produces a new file.
                                String fileName = String.format("%d.jpg", System.currentTimeMillis());
                                File outFile = new File(myDir, fileName);
                                FileOutputStream outStream = new FileOutputStream(outFile);
                                // Writes JPEG at quality 50 on the 0 to 100 scale, so the saved
                                // copy is re-encoded even if the picture did not change.
                                icon.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
                                outStream.flush();
                                outStream.close();
                                // Prints the written path to standard output; the value used for
                                // the database is assigned on the next line.
                                System.out.print(outFile.getAbsolutePath());
                                newPath = outFile.getAbsolutePath();
                            }
                            // A final copy is needed because the anonymous YES listener captures
                            // it.
                            final String imgPath = newPath;
                            // foodId is null until the spinner has reported a real food, so the
                            // update is refused until a food is chosen.
                            if (!item_name.getText().toString().trim().isEmpty() &&
                                    !item_price.getText().toString().trim().isEmpty() &&
                                    !item_vat.getText().toString().trim().isEmpty() &&
                                    foodId != null
                                    ) {

                                // The dialog cannot be cancelled, so it closes only through NO or
                                // YES.
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditSideFoodActivity.this);
                                builder.setMessage("Are you sure you want apply changes? ");
                                builder.setCancelable(false);

                                builder.setNegativeButton(
                                        "NO",
                                        new DialogInterface.OnClickListener() {
                                            // NO only dismisses the dialog; the written image file
                                            // and all field values stay as they are.
                                            public void onClick(DialogInterface dialog, int id) {
                                                //do nothing
                                            }
                                        });

                                builder.setPositiveButton(
                                        "YES",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // parseDouble and parseInt throw
                                                // NumberFormatException on non-numeric text (VAT
                                                // must be a whole number); that is refused like
                                                // an empty field.
                                                try {
                                                    // The arguments are the side-food id from
                                                    // GlobalData, the trimmed name and details, the
                                                    // price as a double, the VAT as an int, the chosen
                                                    // image path and the linked foodId.
                                                    databaseHelper.updateSideFood(GlobalData.getStrSideFoodId(), item_name.getText().toString().trim(),
                                                            item_details.getText().toString().trim(), Double.parseDouble(item_price.getText().toString().trim()),
                                                            Integer.parseInt(item_vat.getText().toString().trim()), imgPath, foodId);
                                                } catch (NumberFormatException e) {
                                                    Snackbar.make(v, "Enter All Field", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                    return;
                                                }

                                                // After a successful update the activity stays open,
                                                // so further edits can be saved again.
                                                Snackbar.make(v, "Food Updated", Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null).show();

                                                // Hides the keyboard once the update has been
                                                // applied.
                                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                                            }
                                        });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                            } else {
                                // Hides the keyboard before showing the snackbar.
                                hideKeyboardFrom();
                                Snackbar.make(v, "Enter All Field", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }

                        } catch (FileNotFoundException e) {
                            // FileOutputStream throws this when the target file cannot be created;
                            // no dialog is shown and nothing is updated.
                            Snackbar.make(v, "Not successful!", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            e.printStackTrace();
                        } catch (IOException e) {
                            // Raised by flush or close while writing the JPEG; these catches cover
                            // only the file writing, not the database call in the dialog.
                            Snackbar.make(v, "Not successful!", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            e.printStackTrace();
                        }


                    }
                }); //End save

    } // End onCreate

    @Override
    public void onBackPressed() {

            // Finishes this screen and opens the side-item list in its place.
            finish();
            Intent intent = new Intent(EditSideFoodActivity.this, AllSideItemActivity.class);
            startActivity(intent);


    }

    /**
     * Sets the toolbar title and builds the drawer toggle, using app_name for both of its
     * accessibility descriptions.
     */
    public final void setUpToolbar() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        toolbar2.setTitle("Edit Food Item");
        setSupportActionBar(toolbar2);

        // The toggle is only stored in a field here; this method does not register it with
        // drawerLayout.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar2, R.string.app_name, R.string.app_name);

    }

    /**
     * Called at startup and before the validation snackbar; it passes 0 as the flags, so no
     * special hide behaviour is requested.
     */
    public void hideKeyboardFrom() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * An instance field initialised when the object is built, so it already holds 999 when
     * onCreate uses it.
     */
    public int REQUEST_CODE_GALLERY = 999;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored, and a cancelled pick leaves the current
        // picture as it is.
        if (requestCode == REQUEST_CODE_GALLERY) {

            if (resultCode == RESULT_OK) {

                // A successful result without an intent has no URI to read, so the method returns
                // early.
                if (data == null) {
                    return;
                }

                try {
                    // Opens the picked content URI through the ContentResolver; decodeStream
                    // returns null if the data cannot be decoded.
                    InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // The picture shown here is the bitmap the UPDATE button will later write out
                    // as a new JPEG.
                    imgvw_foodimg.setImageBitmap(bitmap);

                    Toast.makeText(this, "Picture Selected", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    // A read failure is only logged, so the earlier picture stays in the view.
                    e.printStackTrace();
                }

            }


        }


    }



}
