/*
 * Loads one food item into an editing form, lets the user change its text fields, group and
 * picture, and writes the changes back through DatabaseHelper after a confirmation dialog.
 * onCreate first reads the group list into the spinner, then fills the form from the row returned
 * for GlobalData's food id, so the matching group position can be selected. onActivityResult only
 * shows a picked picture in the view. The save click reads that picture back from the view, writes
 * it as a JPEG under ResImage and passes the new path on. GId, set by the spinner listener, and
 * stImage, set while loading, carry state from the load to the save.
 */
package com.beldalix.app.android.restaurantposonline;

import android.app.Activity;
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

public class EditFoodActivity extends AppCompatActivity {

    public DatabaseHelper databaseHelper;

    /**
     * Id of the chosen group, looked up in groupId at the spinner position; it stays null until
     * the spinner listener sets it, and save refuses to go on while it is null.
     */
    public Integer GId;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public Toolbar toolbar2;

    public SpinnerAdapter spinnerAdapter;

    public ImageView imgvw_foodimg;
    /**
     * Request code sent with the gallery intent and checked again in onActivityResult to recognise
     * that result.
     */
    public int REQUEST_CODE_GALLERY=999;
    public Spinner spinner;
    /**
     * These two lists are filled from the same cursor row by row, so index i of groupName names
     * the group whose id is at index i of groupId; groupName also gets one extra trailing entry.
     */
    public ArrayList<String> groupName;
    public ArrayList<Integer> groupId;

    public EditText item_name, item_details, item_price, item_vat;
    /**
     * Stored image path of the loaded food; it is sent back unchanged when the view has no bitmap
     * at save time.
     */
    public String stImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        hideKeyboardFrom();

        groupName = new ArrayList<>();
        groupId = new ArrayList<>();
        final Handler handler = new Handler();
        databaseHelper = new DatabaseHelper(this);

        toolbar2=(Toolbar) findViewById(R.id.toolbar);
        spinner=(Spinner)findViewById(R.id.spinner);

        final TextView textViewItemName=(TextView) findViewById(R.id.textViewItemName2);
        final TextView textViewPrice=(TextView) findViewById(R.id.textView67);
        final TextView textViewVat=(TextView) findViewById(R.id.textViewVat2);
        final TextView textViewDetails=(TextView) findViewById(R.id.textViewDetails2);

        item_name = findViewById(R.id.editTextName2);
        item_details = findViewById(R.id.editTextDetails3);
        item_price = findViewById(R.id.editTextPrice3);
        item_vat = findViewById(R.id.editTextVat2);
        imgvw_foodimg=(ImageView)findViewById(R.id.imageView5);

        Button save = (Button) findViewById(R.id.buttonAdd2);
        save.setText("UPDATE");
        Button clear = (Button) findViewById(R.id.buttonClear2);
        clear.setText("CANCEL");


        //spinner data load
        spinnerAdapter = new SpinnerAdapter(this, android.R.layout.simple_list_item_1, groupName);
        // Each row gives the group id in column 0 and the group name in column 1.
        Cursor spinnerData=databaseHelper.spinnerData();

        while (spinnerData.moveToNext()){
            int id=spinnerData.getInt(0);
            String name=spinnerData.getString(1);
            groupId.add(id);
            groupName.add(name);
        }
        spinnerData.close();
        // The prompt is appended after the loop, so it has no counterpart in groupId; with three
        // groups it sits at position 3 while groupId holds indexes 0 to 2.
        groupName.add("Select Group");

        spinner.setAdapter(spinnerAdapter);

        //Food data load
        Cursor foodData=databaseHelper.getaFood(GlobalData.getStrFoodId());

        // Columns 1 to 6 hold name, details, price, VAT, image path and group id; if the cursor
        // held several rows the last one would win, since each pass overwrites the fields.
        while (foodData.moveToNext()){
            item_name.setText(foodData.getString(1));
            item_details.setText(foodData.getString(2));
            item_price.setText(foodData.getString(3));
            item_vat.setText(foodData.getString(4));
            stImage = foodData.getString(5);
            File imgFile = new File(stImage);
            // decodeFile returns null when the path no longer exists. The view is then left
            // without a bitmap, and a later save keeps this stored path.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgvw_foodimg.setImageBitmap(myBitmap);
            String spinnerValue=foodData.getString(6);
            // Group ids are compared as strings, so id 3 matches a stored value of "3"; when none
            // matches, the spinner keeps its default position.
            for(int i=0;i<groupId.size();i++){
                if(groupId.get(i).toString().equals(spinnerValue)){
                    spinner.setSelection(i);
                }
            }
        }
        foodData.close();

        setSupportActionBar(toolbar2);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setUpToolbar();

        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditFoodActivity.this.finish();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection shows the chosen group name as a long toast.
                Toast.makeText(EditFoodActivity.this.getApplicationContext(), String.valueOf(groupName.get(position)), Toast.LENGTH_LONG).show();
                // Only positions other than the adapter count assign GId, and the id is read from
                // groupId at the same index as the name.
                if(spinnerAdapter.getCount()!=position)
                    GId=groupId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //vat text hide originally and if click on edit text..will show
        textViewVat.setVisibility(View.GONE);

        item_vat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is made visible 50 ms after the tap, through the handler created at
                // the start of onCreate.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewVat.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });

        //item name text hide originally and if click on edit text..will show
        textViewItemName.setVisibility(View.GONE);

        item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewItemName.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });

        //details text hide originally and if click on edit text..will show
        textViewDetails.setVisibility(View.GONE);

        item_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewDetails.setVisibility(View.VISIBLE);
                        // Details and price also force the soft keyboard to stay visible for this
                        // window; only a confirmed update sets the mode back to hidden.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    }
                }, 50);
            }
        });

        //price text hide originally and if click on edit text..will show
        textViewPrice.setVisibility(View.GONE);

        item_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textViewPrice.setVisibility(View.VISIBLE);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    }
                }, 50);
            }
        });


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditFoodActivity.this.finish();
            }
        });

        //choose an image from gallery
        imgvw_foodimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_GET_CONTENT with an image type lets a picker return one image URI;
                // nothing is stored until the user saves.
                Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent,REQUEST_CODE_GALLERY);
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //save the image to storage and, after confirmation, update the food item in the database
                try {
                    // The view holds a BitmapDrawable; its bitmap is null when the stored image
                    // file was missing, and then no file is written and the stored path is kept.
                    Bitmap bitmap = ((BitmapDrawable)imgvw_foodimg.getDrawable()).getBitmap();
                    // Starts from the loaded path, so a missing picture that was never replaced
                    // keeps its database value.
                    String imagePath = stImage;
                    if (bitmap != null) {
                        // Every save with a bitmap writes a new file, named by the current time in
                        // milliseconds, under ResImage on external storage, before the fields are
                        // checked or the dialog is confirmed.
                        File picturedir=Environment.getExternalStorageDirectory();
                        File myDir=new File(picturedir.getAbsolutePath()+"/ResImage");
                        myDir.mkdirs();
                        String fileName = String.format("%d.jpg", System.currentTimeMillis());
                        File outFile = new File(myDir, fileName);
                        FileOutputStream outputStream=new FileOutputStream(outFile);
                        // JPEG at quality 50; the written copy, not the picked content URI, is
                        // what the database row refers to.
                        bitmap.compress(Bitmap.CompressFormat.JPEG,50,outputStream);
                        outputStream.flush();
                        outputStream.close();
                        System.out.print(outFile.getAbsolutePath());
                        imagePath = outFile.getAbsolutePath();
                    }
                    // Copied into a final local so the dialog's click listener can read it.
                    final String strimg=imagePath;


                    // Name, price and VAT must be non-blank and a group must be chosen; details
                    // may be left empty.
                    if(!item_name.getText().toString().trim().isEmpty() && !item_price.getText().toString().trim().isEmpty() && !item_vat.getText().toString().trim().isEmpty() && GId != null){
                        AlertDialog.Builder builder=new AlertDialog.Builder(EditFoodActivity.this);
                        builder.setMessage("Are you sure you want apply changes? ");
                        // Not cancelable, so the dialog closes only through YES or NO.
                        builder.setCancelable(false);

                        //If NO button is clicked perform nothing...
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i){

                            }
                        });

                        //"YES" click will proceed for update
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                // Price is parsed as a double and VAT as an int; a value neither
                                // reads (a price of "." or a VAT like "7.5") is refused like an
                                // empty field. The row updated is the one keyed by
                                // MainActivity.foodid, not the id used to load the form.
                                try {
                                    databaseHelper.updateFood(MainActivity.foodid,item_name.getText().toString().trim(),item_details.getText().toString().trim(), Double.parseDouble(item_price.getText().toString().trim()), Integer.parseInt(item_vat.getText().toString().trim()),strimg,GId);
                                } catch (NumberFormatException e) {
                                    Snackbar.make(v,"Enter All Field",Snackbar.LENGTH_LONG).setAction("Action",null).show();
                                    return;
                                }
                                Snackbar snackbar=Snackbar.make(v,"Food Updated",Snackbar.LENGTH_LONG);
                                snackbar.setAction("Action",null);
                                snackbar.show();
                                // After a successful update the keyboard mode is set back to
                                // hidden, and the activity stays open on the edited values.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                            }
                        });

                        builder.create();

                        builder.show();
                    }
                    else{
                        hideKeyboardFrom();
                        Snackbar snackbar=Snackbar.make(v,"Enter All Field",Snackbar.LENGTH_LONG);
                        snackbar.setAction("Action",null);
                        snackbar.show();
                    }
                } catch (FileNotFoundException e) {
                    Snackbar.make(v,"Not successful!",Snackbar.LENGTH_LONG).setAction("Action",null).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    Snackbar.make(v,"Not successful!",Snackbar.LENGTH_LONG).setAction("Action",null).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen, just as the toolbar arrow and CANCEL do; unsaved edits are
        // dropped.
        EditFoodActivity.this.finish();
    }

    //Designing the Toolbar
    public final void setUpToolbar()
    {
        // The drawer toggle is built on the layout's drawer and this toolbar, with the app name
        // used for both its open and close descriptions.
        drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar2.setTitle("Edit Food Item");
        setSupportActionBar(toolbar2);
        actionBarDrawerToggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar2,R.string.app_name,R.string.app_name);
    }


    public void hideKeyboardFrom() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window's decor view token, so no particular focused
        // field is needed.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }


    //-------------------ACTIVITY RESULT------------------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this activity's own gallery request is handled; a null
        // intent leaves the current picture in place.
        if(requestCode==REQUEST_CODE_GALLERY && resultCode== Activity.RESULT_OK){
            if(data==null){
                return;
            }
            Bitmap bitmap = null;
            // try-with-resources closes the stream; the decoded bitmap only replaces the view's
            // image, and the file is written later by the save click.
            try (InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                imgvw_foodimg.setImageBitmap(bitmap);
                Toast.makeText(this, "Picture Selected", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
