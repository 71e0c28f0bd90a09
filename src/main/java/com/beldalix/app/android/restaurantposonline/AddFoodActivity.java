/*
 * Runs a form for adding a food item: the user enters a name, details, price and VAT, picks a
 * group from a spinner filled from the local database, and supplies a picture from the gallery or
 * the camera. ImageInputHelper returns the chosen picture through the listener callbacks, which
 * ask it for a crop. onImageCropped then shows the cropped picture and keeps its JPEG bytes in
 * imageByte. The Add button checks the fields, GId and imageByte, encrypts each value with the
 * session id from GlobalData, and uploads the picture through InsertKyc; only when that reply is
 * "000" does it send the item through foodOnServer as a SOAP call. GId and imageByte are shared by
 * the spinner, the crop callback and the Clear and Add buttons, and both are reset after a clear
 * or a successful add.
 */
package com.beldalix.app.android.restaurantposonline;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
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
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.ImageInputHelper;
import com.beldalix.app.android.restaurantposonline.utils.InsertKyc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers itself as the ImageActionListener of its own ImageInputHelper, so the helper's
 * gallery, camera and crop results arrive in the three on... callbacks further down.
 */
public class AddFoodActivity extends AppCompatActivity implements ImageInputHelper.ImageActionListener
{

    /**
     * Encrypt is called on every outgoing item value, with the value and the session id from
     * GlobalData as its two arguments; this single instance serves every field of one request.
     */
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();

    //Toolbar
    public Toolbar toolbar;
    /**
     * Assigned only in setUpToolbar, together with actionBarDrawerToggle below.
     */
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;

    //########### Choose IMAGE VARIABLE########
    public int REQUEST_CODE_GALLERY = 999;
    /**
     * Preview of the picture. The Add button also reads its drawable back as a bitmap through a
     * cast to BitmapDrawable, so anything set here is expected to be of that type.
     */
    public ImageView imgvw_foodimg;
    /**
     * Created in onCreate with this activity as both context and listener; onActivityResult
     * forwards every result to it so it can finish gallery, camera and crop requests.
     */
    public ImageInputHelper imageInputHelper;

    //Spinner
    public DatabaseHelper databaseHelper;

    /**
     * Parallel lists filled from the same cursor rows: index i of groupId is the id of the name at
     * index i of groupName. Only groupName gets the trailing "Select Group" entry, so it is one
     * element longer than groupId.
     */
    public ArrayList<String> groupId, groupName;
    public Spinner spinner;

    /**
     * Id of the group chosen in the spinner, or null while none is chosen; the Add button refuses
     * to send while it is null.
     */
    public String GId;

    //FOR IMAGE CONVERT TO BYTE
    public byte[] imageByte = new byte[0];


    /**
     * Builds the whole screen: views, spinner data, toolbar and every click listener are set up
     * here. The listeners share state only through the fields and through the final locals they
     * capture.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        // Requests whichever of the six permissions are not yet granted; the screen goes on being
        // built while that request is pending.
        checkAndRequestPermissions();
        // Helper class
        imageInputHelper = new ImageInputHelper(this);
        // Needed right after construction so that gallery, camera and crop results are delivered
        // back to this activity.
        imageInputHelper.setImageActionListener(this);
        imgvw_foodimg = (ImageView) findViewById(R.id.imageView5);
        ImageView addFoodImage = (ImageView) findViewById(R.id.imageView10);
        ImageView addFoodCameraImage = (ImageView) findViewById(R.id.imageView8);

        // SPINNER
        groupName = new ArrayList<String>();
        groupId = new ArrayList<String>();

        // Created during onCreate, so it posts to the main thread; the four field click listeners
        // share it to delay showing their labels.
        final Handler handler = new Handler();
        databaseHelper = new DatabaseHelper(this);

        //TOOLBAR
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Food Item");

        //SPINNER
        spinner = (Spinner) findViewById(R.id.spinner);

        //TEXTVIEW
        final TextView textViewItemName = (TextView) findViewById(R.id.textViewItemName2);
        final TextView textViewPrice = (TextView) findViewById(R.id.textView67);
        final TextView textViewVat = (TextView) findViewById(R.id.textViewVat2);
        final TextView textViewDetails = (TextView) findViewById(R.id.textViewDetails2);


        // EDIT TEXT
        final EditText item_name = (EditText) findViewById(R.id.editTextName2);
        final EditText item_details = (EditText) findViewById(R.id.editTextDetails3);
        final EditText item_price = (EditText) findViewById(R.id.editTextPrice3);
        final EditText item_vat = (EditText) findViewById(R.id.editTextVat2);

        //BUTTTON
        Button buttonAdd = (Button) findViewById(R.id.buttonAdd2);
        Button buttonClear = (Button) findViewById(R.id.buttonClear2);

        // The adapter is built on groupName before the cursor loop below fills that list and
        // before the placeholder is appended.
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,android.R.layout.simple_list_item_1, groupName);
        //GET GROUP ID AND UPDATE SPINNER
        Cursor cursor = databaseHelper.spinnerData();
        while(cursor.moveToNext()) {
            String gId = cursor.getString(0);
            String GName = cursor.getString(1);
            groupId.add(gId);
            groupName.add(GName);
        }
        // Closed as soon as both lists hold its rows, since nothing else reads the cursor.
        cursor.close();

        //-------------SPINNER-------------------
        groupName.add("Select Group");
        //-----------------------------------------------
        spinner.setAdapter(spinnerAdapter);
        // The code treats the position equal to the adapter's getCount() as the placeholder.
        // onItemSelected and both reset paths use this same value, so it must stay consistent with
        // how SpinnerAdapter counts the "Select Group" entry.
        spinner.setSelection(spinnerAdapter.getCount());


        //TOOLBAR
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setUpToolbar();
        // Leaving through the toolbar arrow finishes this screen and starts MainActivity again,
        // the same as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                Intent intent = new Intent(AddFoodActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

            // Both picture sources end in the same crop request in the listener callbacks, so
            // either button leads to onImageCropped.
            addFoodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    imageInputHelper.selectImageFromGallery();
                }
            });

        addFoodCameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                imageInputHelper.takePhotoWithCamera();
            }
        });

            //-----------------------SPINNER-------------------
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The toast runs before the placeholder check, so it also shows "Select Group"
                    // when the placeholder is chosen.
                    Toast.makeText(getApplicationContext(), String.valueOf(groupName.get(i)), Toast.LENGTH_LONG).show();
                    // Positions other than getCount() index groupId directly. On the placeholder
                    // position GId keeps its earlier value, which is why the Clear and Add paths
                    // set it to null themselves.
                    if (spinnerAdapter.getCount() != i)
                    {
                        GId = groupId.get(i);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        //--------------------------------VAT--------------------------------

        textViewVat.setVisibility(View.GONE);
        // Each label starts hidden and is shown 50 ms after its field is clicked, posted through
        // the shared handler; no listener here hides it again.
        item_vat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                handler.postDelayed(new Runnable() {
                    public void run()
                    {
                        textViewVat.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });

        //---------------------------------ITEM--------------------------------------

        textViewItemName.setVisibility(View.GONE);
        item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                handler.postDelayed(new Runnable() {
                    public void run()
                    {
                        textViewItemName.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });

        //------------------------------ITEM DETAILS----------------------------------------

        textViewDetails.setVisibility(View.GONE);
        item_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                handler.postDelayed(new Runnable() {
                    public void run()
                    {
                        textViewDetails.setVisibility(View.VISIBLE);
                        // For details and price the window is also told to keep the soft keyboard
                        // showing, and that mode stays on the window after the label appears.
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }, 50);
            }
        });

        //------------------------PRICE---------------------------------
        textViewPrice.setVisibility(View.GONE);
        item_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                handler.postDelayed(new Runnable() {
                    public void run()
                    {
                        textViewPrice.setVisibility(View.VISIBLE);
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }, 50);
            }
        });

        //---------------------------------------CLEAR BUTTON---------------------------------------

        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                    // Setting null empties each field, so the trim().isEmpty() checks in the Add
                    // button reject them until the user types again.
                    item_name.setText(null);
                    item_details.setText(null);
                    item_price.setText(null);
                    item_vat.setText(null);
                    // This only changes the preview; the bytes the Add button checks live in
                    // imageByte, which is reset below.
                    imgvw_foodimg.setImageResource(R.drawable.icon_halpos);
                    spinner.setSelection(spinnerAdapter.getCount());
                    hideKeyboardFrom();
                    // The placeholder selection does not reset GId, nor does the default picture
                    // reset imageByte, so both are cleared here for the validation below.
                    GId = null;
                    imageByte = new byte[0];
            }
        });


        //---------------------------------------ADD BUTTON---------------------------------------

        // POST DATA IN TO THE SERVER
        buttonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The outer try covers the file writing: FileNotFoundException and IOException
                // from the stream fall to the toasts at the end. The network steps have their own
                // inner try.
                try
                {
                    //SAVING IMAGE IN STORAGE AND RETURN IMAGE PATH
                    Bitmap bitmap = ((BitmapDrawable) imgvw_foodimg.getDrawable()).getBitmap();

                    File PictureDir = Environment.getExternalStorageDirectory();
                    // Files go into a ResImage folder at the root of external storage; mkdirs
                    // leaves an existing folder as it is.
                    File DirPath = new File(PictureDir.getAbsolutePath() + "/ResImage");
                    DirPath.mkdirs();
                    // The name comes from System.currentTimeMillis, so each tap that gets this far
                    // writes a new file.
                    String imageName = String.format("%d.jpg", System.currentTimeMillis());
                    File JpegName = new File(DirPath, imageName);

                    FileOutputStream fOut = new FileOutputStream(JpegName);
                    // Quality 50 of 100 trades detail for size; both flush and close must run for
                    // the file to be complete.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    fOut.flush();
                    fOut.close();
                    System.out.print(JpegName.getAbsolutePath());

                    // Name, price, VAT, a cropped picture (imageByte, the bytes uploaded) and a
                    // chosen group are required; details may be empty.
                    if (item_name.getText().toString().trim().isEmpty() ||
                            item_price.getText().toString().trim().isEmpty() ||
                            item_vat.getText().toString().trim().isEmpty() ||
                            imageByte.length == 0 ||
                            GId == null)
                    {
                        hideKeyboardFrom();
                        Snackbar snackbar = Snackbar.make(v, "Enter All Field", Snackbar.LENGTH_LONG);
                        snackbar.setAction("Action", null);
                        snackbar.show();
                    }
                    else
                        {
                            //CHECK KYC UPDATE RESULT//
                            boolean added = false;
                            try
                            {
                                //Image as Base64
                                String image = Base64.encodeToString(imageByte,Base64.DEFAULT);
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
                                String newDate = dateFormat.format(date);
                                // The picture id is the current local time as day, month, year,
                                // hour, minute and second (14 digits) followed by ".PNG". The same
                                // name goes to the upload and, encrypted, into E_Picture_Id, which
                                // links the two calls.
                                String fileName = newDate+".PNG";
                                // Every item value is encrypted with the session id, including the
                                // fixed "" ref id and the "I" parameter. User id and device id
                                // reach foodOnServer unencrypted.
                                String strAccountNumber = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
                                String strPin = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
                                String strFoodName = encryptDecrypt.Encrypt(item_name.getText().toString().trim(), GlobalData.getStrSessionId());
                                String strFoodPrice = encryptDecrypt.Encrypt(item_price.getText().toString().trim(), GlobalData.getStrSessionId());
                                String strFoodVat = encryptDecrypt.Encrypt(item_vat.getText().toString().trim(), GlobalData.getStrSessionId());
                                String strFoodDetails = encryptDecrypt.Encrypt(item_details.getText().toString().trim(), GlobalData.getStrSessionId());
                                String strPictureId = encryptDecrypt.Encrypt(fileName,GlobalData.getStrSessionId());
                                String strGId = encryptDecrypt.Encrypt(GId,GlobalData.getStrSessionId());
                                String strFoodRefId = encryptDecrypt.Encrypt("",GlobalData.getStrSessionId());
                                String strParameter = encryptDecrypt.Encrypt("I",GlobalData.getStrSessionId());

                                // The picture is uploaded first; only a "000" reply from that
                                // upload lets the item itself be sent.
                                String KYCResult = InsertKyc.KycUploadImage(fileName,image);
                                if (KYCResult.equalsIgnoreCase("000"))
                                {
                                    // "Update" is the only reply counted as success; a rejection
                                    // or the empty reply of a failed call shows a toast.
                                    added = foodOnServer(strAccountNumber,
                                                 strPin,
                                                 strFoodName,
                                                 strFoodDetails,
                                                 strPictureId,
                                                 strFoodRefId,
                                                 strGId,
                                                 strFoodPrice,
                                                 strFoodVat,
                                                 strParameter,
                                                 GlobalData.getStrUserId(),
                                                 GlobalData.getStrDeviceId()).equalsIgnoreCase("Update");
                                    if (!added)
                                    {
                                        Toast.makeText(AddFoodActivity.this, "Not successful!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(AddFoodActivity.this, "Picture Upload Not Successful!", Toast.LENGTH_SHORT).show();
                                }

                            }
                            catch (Exception e)
                            {
                                // Any exception from encryption, upload or the SOAP step lands
                                // here with added still false, so the form keeps its contents.
                                Toast.makeText(AddFoodActivity.this, "Not successful!", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            // Only a food the service took is reported and cleared; after a
                            // failure the toast above stands and the form is kept.
                            if (added)
                            {
                                hideKeyboardFrom();
                                Snackbar snackbar = Snackbar.make(v, "Food Added", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Action", null);
                                snackbar.show();
                                //---------------------------------------------------------------
                                //DATA CLEAR AFTER INSERT
                                item_name.setText(null);
                                item_details.setText(null);
                                item_price.setText(null);
                                item_vat.setText(null);
                                // After a successful add the preview shows upload_img, while Clear
                                // shows icon_halpos.
                                imgvw_foodimg.setImageResource(R.drawable.upload_img);
                                spinner.setSelection(spinnerAdapter.getCount());
                                hideKeyboardFrom();
                                // Clearing GId and imageByte makes the user pick a group and a
                                // picture again, because the validation above rejects them empty.
                                GId = null;
                                imageByte = new byte[0];
                            }
                        }

                }
                catch (FileNotFoundException e)
                {
                    // Reached when the preview JPEG cannot be opened for writing, for example when
                    // the folder could not be created. Validation and sending are then skipped for
                    // this tap.
                    Toast.makeText(AddFoodActivity.this, "Not successful!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (IOException ex)
                {
                    Toast.makeText(AddFoodActivity.this, "Not successful!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }

            }
        });
    }


    //RUNTIME PERMISSIONS
    public final boolean checkAndRequestPermissions()
    {
        // Checks six permissions one by one and collects those not granted, in a fixed order:
        // camera, external storage write, fine location, coarse location, network state and
        // internet.
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        int ACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int INTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (INTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // All missing permissions go into one request with request code 1. The method returns
            // false when a request was made and true only when all six were already granted.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Gallery and camera entry points with the View parameter that an android:onClick attribute
     * needs; they call the same helper methods as the two image click listeners.
     */
    public void capturaDaGaleria(View v) {
        imageInputHelper.selectImageFromGallery();
    }

    public void capturaDaCamera(View v) {
        imageInputHelper.takePhotoWithCamera();
    }
    /**
     * Activity LifeCycle
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result, whatever its request code, is passed on to the helper, which turns
        // gallery, camera and crop results into the listener callbacks below.
        super.onActivityResult(requestCode, resultCode, data);
        imageInputHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implementation of ImageActionListener callback functions
     */

    @Override
    public void onImageSelectedFromGallery(Uri uri, File imageFile)
    {
        // Gallery and camera ask for the same crop with the same arguments, so the picture
        // reaching onImageCropped is treated alike whichever source it came from.
        imageInputHelper.requestCropImage(uri, 1050, 945, 2, 2);

    }
    @Override
    public void onImageTakenFromCamera(Uri uri, File imageFile)
    {
        imageInputHelper.requestCropImage(uri, 1050, 945, 2, 2);
    }

    @Override
    public void onImageCropped(final Uri uri,File imageFile)
    {
        // This first decode only fills the preview. A failure here is printed, and the second try
        // still runs.
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            imgvw_foodimg.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

// FOR KYC IMAGE BYTE CONVERT

        try
        {
            // The URI is decoded a second time to get the bytes that will be uploaded.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            File PictureDir = Environment.getExternalStorageDirectory();
            File DirPath = new File(PictureDir.getAbsolutePath() + "/ResImage");
            DirPath.mkdirs();
            String imageName = String.format("%d.jpg", System.currentTimeMillis());
            File JpegName = new File(DirPath, imageName);

            FileOutputStream fOut = new FileOutputStream(JpegName);
            // The file copy is written at quality 100, but the bytes kept for upload are
            // recompressed at 50 below, so the two differ in size and detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            Log.d(ContentValues.TAG, "onPictureTaken - wrote to " + JpegName.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,50,baos);
            // imageByte is replaced only when every step above succeeds. If the decode or the file
            // write throws, the earlier bytes stay (possibly the empty array), and that is what
            // the Add button's check sees.
            imageByte = baos.toByteArray();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

//////////// END FOR KYC IMAGE BYTE CONVERT


    }

    //----------------------------------------TOOLBAR SETUP--------------------------------------------------------
    public final void setUpToolbar()
    {
        // Looks the toolbar up again and stores it in the field, since onCreate kept its own local
        // variable. The toggle is built on drawer_layout and uses app_name as both its open and
        // its close description.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Food Item");
        setSupportActionBar(toolbar);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
    }

    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed()
    {
        // Back does not return to the previous screen in the stack: it finishes this one and
        // starts a new MainActivity, without calling super.
        finish();
        Intent intent = new Intent(AddFoodActivity.this,MainActivity.class);
        startActivity(intent);
    }

    public void hideKeyboardFrom()
    {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus;
        // flag 0 adds no extra condition.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //-------------------------------------------------------------------------------------------------
    public String foodOnServer(String strAccountNumber,
                               String strPin,
                               String strFoodName,
                               String strFoodDetails,
                               String strPictureId,
                               String strFoodRefId,
                               String strGId,
                               String strFoodPrice,
                               String strFoodVat,
                               String strParameter,
                               String strUserID,
                               String strDeviceID)
    {
        // Stays empty unless the call returns a response, so every kind of failure gives the
        // caller the same value.
        String result= "";

        // Spaces in the namespace and the URL from GlobalData are replaced by %20 before use;
        // QPAY_Restaurent_Food_Item names the remote method.
        SoapObject request = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ", "%20"), "QPAY_Restaurent_Food_Item");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // Each of the twelve parameters is added as a String PropertyInfo in the order the caller
        // passes them. The names from E_AccountNo to DeviceID are the ones the service receives,
        // so renaming or reordering them here changes the request.
        PropertyInfo addProperty = new PropertyInfo();
        addProperty.setName("E_AccountNo");
        addProperty.setValue(strAccountNumber);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_PIN");
        addProperty.setValue(strPin);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_FoodName");
        addProperty.setValue(strFoodName);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Food_Details");
        addProperty.setValue(strFoodDetails);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Picture_Id");
        addProperty.setValue(strPictureId);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Food_Ref_Id");
        addProperty.setValue(strFoodRefId);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Group_ID");
        addProperty.setValue(strGId);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Price");
        addProperty.setValue(strFoodPrice);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Vat");
        addProperty.setValue(strFoodVat);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("E_Parameter");
        addProperty.setValue(strParameter);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("UserID");
        addProperty.setValue(strUserID);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        addProperty = new PropertyInfo();
        addProperty.setName("DeviceID");
        addProperty.setValue(strDeviceID);
        addProperty.setType(String.class);
        request.addProperty(addProperty);

        // dotNet set to true makes ksoap2 build the request in the form a .NET web service
        // expects, and implicitTypes leaves type attributes off the properties.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;

        try
        {
            // The second argument is the timeout in milliseconds, so 100000 allows 100 seconds.
            // The SOAP action given to call ends with the same method name used for the request
            // above.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ", "%20"), 100000);
            androidHttpTransport.call("http://soap-service.example/m2b/QPAY_Restaurent_Food_Item", envelope);
            // On any exception the result stays the empty string, which the Add button counts as a
            // failure like any reply other than "Update".
            result = envelope.getResponse().toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  result;
    }
}
