package com.beldalix.app.android.restaurantposonline;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.InsertKyc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SyncActivity extends AppCompatActivity {

    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();
    public static DatabaseHelper  databaseHelper;
    // True while a sync thread runs, so a second tap on the sync button does nothing.
    public boolean syncing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);

        if (Build.VERSION.SDK_INT > 9) {
            // Allowing everything on the main thread stops StrictMode from throwing on disk or
            // network work there. The sync itself still runs on a background thread started below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This static field is replaced each time the activity is created. The sync thread uses
        // whichever helper is current when it runs.
        databaseHelper = new DatabaseHelper(this);
        final Button syncbtn = (Button) findViewById(R.id.buttonSync);
        final RelativeLayout waitLayout = (RelativeLayout) findViewById(R.id.gvlayout);
        waitLayout.setVisibility(View.INVISIBLE);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Sync");
        setSupportActionBar(toolbar);

        // toolbar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        syncbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncing) {
                    return;
                }
                syncing = true;
                waitLayout.setVisibility(View.VISIBLE);
                syncbtn.setText("Syncing..");
                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        // The four steps (restaurant info, tables, groups, foods) each have their
                        // own try. One step failing does not stop the others, and the completion
                        // dialog always appears.
                        try {
                            String result = "";
                            StringTokenizer st = null;

                            // Each value is encrypted with the current session id as the key, so
                            // GlobalData must hold a valid session before sync starts.
                            String restInfoAccountNumber = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
                            String restInfoPin = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
                            // Fields sent as encrypted empty strings, with the parameter "G", form
                            // a fetch request rather than an update.
                            String restInfoResName = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String restInfoResAddress = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String restInfoContactNo = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String restInfoParamName = encryptDecrypt.Encrypt("G", GlobalData.getStrSessionId());

                            result = resturantInfoOnServer(restInfoAccountNumber, restInfoPin, restInfoResName, restInfoResAddress, restInfoContactNo, restInfoParamName,
                                    GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
                            if (result != null && !result.isEmpty()) {
                                // Restaurant info is split on single '*' characters into groups of
                                // four fields: name, address, contact number, logo name. A reply
                                // whose field count is not a multiple of four throws on the last
                                // partial group.
                                if (result.contains("*")) {
                                    st = new StringTokenizer(result, "*");
                                    while (st.hasMoreElements()) {
                                        String resName = st.nextToken();
                                        String resAddress = st.nextToken();
                                        String resContactNo = st.nextToken();
                                        String logoName = st.nextToken();
                                        // This is the path stored when fetching or saving the
                                        // logo fails, so updateResInfo always runs for each record.
                                        String imgPath = "XXXXXX";


                                        try {
                                            // The fourth field names the logo document.
                                            Bitmap imageCompanyLogo = decodeBase64(InsertKyc.KycGetDocument(logoName));
                                            File storageDir = Environment.getExternalStorageDirectory();
                                            File dir = new File(storageDir.getAbsolutePath() + "/ResImage");
                                            dir.mkdirs();
                                            // The file name is the current time in milliseconds,
                                            // for example 1700000000123.jpg. Two images saved
                                            // within the same millisecond get the same name, and
                                            // the later one overwrites the earlier. Every sync
                                            // writes new files and never removes the old ones.
                                            String fileName = String.format("%d.jpg", System.currentTimeMillis());
                                            File file = new File(dir, fileName);
                                            FileOutputStream fOut = new FileOutputStream(file);

                                            // Quality 100 gives the largest JPEG. If decodeBase64
                                            // returned null, this throws and is caught, and the
                                            // default path is kept.
                                            try {
                                                imageCompanyLogo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                                fOut.flush();
                                            } finally {
                                                fOut.close();
                                            }

                                            Log.d(ContentValues.TAG, "onPictureTaken - wrote to " + file.getAbsolutePath());
                                            imgPath = file.getAbsolutePath();
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                        databaseHelper.updateResInfo(1, resName, resAddress, resContactNo, imgPath);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            String restTableAccountNumber = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
                            String restTablePin = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
                            String restTableName = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String restTableParamName = encryptDecrypt.Encrypt("G", GlobalData.getStrSessionId());
                            String result = tableInfoOnServer(restTableAccountNumber, restTablePin, restTableName, restTableParamName,
                                    GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
                            if (result != null && !result.isEmpty()) {
                                // Stored tables are cleared only after a non-empty reply arrives.
                                // An empty reply or a network failure therefore keeps the old
                                // table list.
                                databaseHelper.deleteallTableData();

                                if (result.contains("&&")) {
                                    // Records are split on the literal "&&" only, so a single
                                    // '&' inside a table name stays in its record.
                                    StringTokenizer st = new StringTokenizer(result.replace("&&", "\u0000"), "\u0000");
                                    for (int x = 0; x <= st.countTokens(); x++) {
                                        // The inner loop uses up every record on the first pass of
                                        // the outer loop. After that countTokens() returns 0, so
                                        // the outer loop stops when x reaches 1.
                                        while (st.hasMoreElements()) {
                                            // Each record is "id*name". If a record has fewer
                                            // than two '*'-separated fields, nextToken throws
                                            // NoSuchElementException. That ends the whole table
                                            // step, and records already added stay in the table.
                                            StringTokenizer intokenizer = new StringTokenizer(st.nextToken(), "*");
                                            String TabId = intokenizer.nextToken();
                                            String TabNm = intokenizer.nextToken();

                                            databaseHelper.addResTableData(TabId, TabNm);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String result = "";
                            StringTokenizer st = null;


                            String accountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
                            String pin = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
                            String groupName = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String imageId = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String groupRefId = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String groupDetails = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String paramName = encryptDecrypt.Encrypt("G", GlobalData.getStrSessionId());

                            result = groupOnServer(accountNo, pin, groupName, imageId, groupRefId, groupDetails, paramName,
                                    GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
                            if (result != null && !result.isEmpty()) {
                                // As with tables, stored groups are cleared only after a non-empty
                                // reply arrives, so a failed call keeps the old group list.
                                databaseHelper.deleteallGData();

                                if (result.contains("&&")) {
                                    st = new StringTokenizer(result.replace("&&", "\u0000"), "\u0000");
                                    for (int x = 0; x <= st.countTokens(); x++) {
                                        while (st.hasMoreElements()) {
                                            StringTokenizer intokenizer = new StringTokenizer(st.nextToken(), "*");
                                            // Each group record has exactly five '*'-separated
                                            // fields in this order: name, image code, ref id,
                                            // detail, group id. A shorter record throws and ends
                                            // the group step.
                                            String Gname = intokenizer.nextToken();
                                            String imgCode = intokenizer.nextToken();
                                            String refid = intokenizer.nextToken();
                                            String GrpDetail = intokenizer.nextToken();
                                            String grpid = intokenizer.nextToken();


                                            try {
                                                // A failed fetch or decode leaves out this group
                                                // only; the remaining groups are still stored.
                                                Bitmap groupPicture = decodeBase64(InsertKyc.KycGetDocument(imgCode));
                                                File storageDir = Environment.getExternalStorageDirectory();
                                                File dir = new File(storageDir.getAbsolutePath() + "/ResImage");
                                                dir.mkdirs();
                                                String fileName = String.format("%d.jpg", System.currentTimeMillis());
                                                File file = new File(dir, fileName);
                                                FileOutputStream fOut = new FileOutputStream(file);

                                                try {
                                                    groupPicture.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                                    fOut.flush();
                                                } finally {
                                                    fOut.close();
                                                }

                                                Log.d(ContentValues.TAG, "onPictureTaken - wrote to " + file.getAbsolutePath());
                                                // The group row is added only after its image file
                                                // is written. If saving the image fails, that group
                                                // is left out rather than stored without a picture.
                                                databaseHelper.addData(grpid, Gname, GrpDetail, file.getAbsolutePath(), refid, "0");
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        try {
                            String result = "";
                            StringTokenizer st = null;


                            String accountNo = encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(), GlobalData.getStrSessionId());
                            String pin = encryptDecrypt.Encrypt(GlobalData.getStrPin(), GlobalData.getStrSessionId());
                            String foodName = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String price = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String vat = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String foodDetails = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String imageId = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String groupId = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String foodRefId = encryptDecrypt.Encrypt("", GlobalData.getStrSessionId());
                            String paramName = encryptDecrypt.Encrypt("G", GlobalData.getStrSessionId());

                            result = foodOnServer(accountNo, pin, foodName, foodDetails, imageId, foodRefId, groupId, price, vat, paramName,
                                    GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
                            if (result != null && !result.isEmpty()) {
                                // Stored foods are cleared only after a non-empty reply arrives,
                                // so a failed call keeps the old food items.
                                databaseHelper.deleteallFood();

                                if (result.contains("&&")) {
                                    st = new StringTokenizer(result.replace("&&", "\u0000"), "\u0000");
                                    for (int x = 0; x <= st.countTokens(); x++) {
                                        while (st.hasMoreElements()) {
                                            StringTokenizer intokenizer = new StringTokenizer(st.nextToken(), "*");

                                            // Each food record has eight '*'-separated fields in
                                            // this order: id, name, detail, price, vat,
                                            // image name, group id, ref id.
                                            String foodId = intokenizer.nextToken();
                                            String fname = intokenizer.nextToken();
                                            String fdet = intokenizer.nextToken();
                                            String fprice = intokenizer.nextToken();
                                            String fvat = intokenizer.nextToken();
                                            String fImgname = intokenizer.nextToken();
                                            String grpid = intokenizer.nextToken();
                                            String foodRefid = intokenizer.nextToken();

                                            try {
                                                // A failed fetch or decode leaves out this food
                                                // only; the remaining foods are still stored.
                                                Bitmap foodPicture = decodeBase64(InsertKyc.KycGetDocument(fImgname));
                                                File storageDir = Environment.getExternalStorageDirectory();
                                                File dir = new File(storageDir.getAbsolutePath() + "/ResImage");
                                                dir.mkdirs();
                                                String fileName = String.format("%d.jpg", System.currentTimeMillis());
                                                File file = new File(dir, fileName);
                                                FileOutputStream fOut = new FileOutputStream(file);

                                                try {
                                                    foodPicture.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                                    fOut.flush();
                                                } finally {
                                                    fOut.close();
                                                }

                                                Log.d(ContentValues.TAG, "onPictureTaken - wrote to " + file.getAbsolutePath());

                                                // Price and VAT must be plain integer text. A value
                                                // like "12.50" throws NumberFormatException, which
                                                // is caught below, so only that food is skipped. Its
                                                // image file has already been written by then.
                                                databaseHelper.addFoodData(foodId, fname,
                                                        Integer.parseInt(fprice),
                                                        Integer.parseInt(fvat),
                                                        fdet, file.getAbsolutePath(),
                                                        grpid, foodRefid, "1");
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }


                                        }
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Views and dialogs can only be touched on the UI thread, so the result is
                        // posted back here from the sync thread.
                        SyncActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                syncing = false;
                                waitLayout.setVisibility(View.INVISIBLE);
                                syncbtn.setText("Syncing Complete");
                                AlertDialog.Builder builder = new AlertDialog.Builder(SyncActivity.this);
                                builder.setMessage("Syncing Complete");
                                builder.setNegativeButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                // finishAffinity closes every activity in this task
                                                // before the launcher intent starts, so screens
                                                // built from the old data do not stay on the back
                                                // stack.
                                                SyncActivity.this.finishAffinity();
                                                SyncActivity.this.restartApp();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });


                    }
                });

                thread.start();
            }
        });

    }

    /**
     * Relaunches the app's launcher activity so it reloads the newly synced data.
     * getLaunchIntentForPackage can return null if the package has no launcher activity. In that
     * case addFlags throws.
     */
    public final void restartApp() {
        Context context = getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP removes activities above an existing instance of the launcher activity instead
        // of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    /**
     * Decodes standard Base64 text (Base64.DEFAULT, so line breaks are allowed) into a bitmap.
     * Base64.decode throws IllegalArgumentException on bad input. BitmapFactory returns null when
     * the bytes are not a supported image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Sends a group-item request and returns the raw reply text, or "" if the call fails. Callers
     * treat "" as "no data".
     */
    public String groupOnServer(String eAc, String ePin, String eGroupName, String eImageId, String eGRId, String eGDetails, String eParam, String uId, String dId) {
        // Spaces are replaced with %20 so a namespace configured with spaces still forms a valid
        // URI.
        final String NAMESPACE = GlobalData.getStrNamespace().replaceAll(" ", "%20");
        final String SOAP_ACTION = "http://www.soap-host.example/m2b/QPAY_Restaurent_Group_Item";
        final String METHOD_NAME = "QPAY_Restaurent_Group_Item";

        String response = "";
//setup SOAP request
//create SoapObject and add properties to it as string because passing values as string
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Uses SOAP 1.1 with .NET-style encoding. dotNet must be true, or parameters are sent in a
        // form the .NET service does not bind.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //create property and pass value to webservice and add to envelope using SoapObject
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("E_AccountNo");
        propertyInfo.setValue(eAc);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("E_PIN");
        propertyInfo2.setValue(ePin);
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("E_GroupName");
        propertyInfo3.setValue(eGroupName);
        propertyInfo3.setType(String.class);
        request.addProperty(propertyInfo3);

        PropertyInfo propertyInfo4 = new PropertyInfo();
        propertyInfo4.setName("E_Picture_Id");
        propertyInfo4.setValue(eImageId);
        propertyInfo4.setType(String.class);
        request.addProperty(propertyInfo4);

        PropertyInfo propertyInfo5 = new PropertyInfo();
        propertyInfo5.setName("E_Grp_Ref_Id");
        propertyInfo5.setValue(eGRId);
        propertyInfo5.setType(String.class);
        request.addProperty(propertyInfo5);

        PropertyInfo propertyInfo6 = new PropertyInfo();
        propertyInfo6.setName("E_Group_Details");
        propertyInfo6.setValue(eGDetails);
        propertyInfo6.setType(String.class);
        request.addProperty(propertyInfo6);

        PropertyInfo propertyInfo7 = new PropertyInfo();
        propertyInfo7.setName("E_Parameter");
        propertyInfo7.setValue(eParam);
        propertyInfo7.setType(String.class);
        request.addProperty(propertyInfo7);

        PropertyInfo propertyInfo8 = new PropertyInfo();
        propertyInfo8.setName("UserID");
        propertyInfo8.setValue(uId);
        propertyInfo8.setType(String.class);
        request.addProperty(propertyInfo8);

        PropertyInfo propertyInfo9 = new PropertyInfo();
        propertyInfo9.setName("DeviceID");
        propertyInfo9.setValue(dId);
        propertyInfo9.setType(String.class);
        request.addProperty(propertyInfo9);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // With implicitTypes set, no xsi:type attribute is written on each parameter, so every
        // value reaches the server as a plain string.
        envelope.implicitTypes = true;


        try {
            final String URL = GlobalData.getStrUrl().replaceAll(" ", "%20");
            // The timeout is 100000 ms (100 s), so a slow server can hold the sync thread up to
            // that long per call.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 100000);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // getResponse returns the first result value. toString gives its text, which is the
            // delimited record string parsed by the caller.
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends a restaurant-info request and returns the reply text, or "" on any failure. Parameter
     * order must match the eight properties added below.
     */
    public String resturantInfoOnServer(String eAc, String ePin, String eName, String eAddress, String eContact, String eParam, String uId, String dId) {
        final String NAMESPACE = GlobalData.getStrNamespace().replaceAll(" ", "%20");
        final String SOAP_ACTION = "http://www.soap-host.example/m2b/QPAY_Restaurent_Info";
        final String METHOD_NAME = "QPAY_Restaurent_Info";

        String response = "";
//setup SOAP request
//create SoapObject and add properties to it as string because passing values as string
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //create property and pass value to webservice and add to envelope using SoapObject
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("E_AccountNo");
        propertyInfo.setValue(eAc);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("E_PIN");
        propertyInfo2.setValue(ePin);
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("E_Name");
        propertyInfo3.setValue(eName);
        propertyInfo3.setType(String.class);
        request.addProperty(propertyInfo3);

        PropertyInfo propertyInfo4 = new PropertyInfo();
        propertyInfo4.setName("E_Address");
        propertyInfo4.setValue(eAddress);
        propertyInfo4.setType(String.class);
        request.addProperty(propertyInfo4);

        PropertyInfo propertyInfo5 = new PropertyInfo();
        propertyInfo5.setName("E_ContactNo");
        propertyInfo5.setValue(eContact);
        propertyInfo5.setType(String.class);
        request.addProperty(propertyInfo5);

        PropertyInfo propertyInfo6 = new PropertyInfo();
        propertyInfo6.setName("E_Parameter");
        propertyInfo6.setValue(eParam);
        propertyInfo6.setType(String.class);
        request.addProperty(propertyInfo6);

        PropertyInfo propertyInfo7 = new PropertyInfo();
        propertyInfo7.setName("UserID");
        propertyInfo7.setValue(uId);
        propertyInfo7.setType(String.class);
        request.addProperty(propertyInfo7);

        PropertyInfo propertyInfo8 = new PropertyInfo();
        propertyInfo8.setName("DeviceID");
        propertyInfo8.setValue(dId);
        propertyInfo8.setType(String.class);
        request.addProperty(propertyInfo8);


        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;


        try {
            final String URL = GlobalData.getStrUrl().replaceAll(" ", "%20");
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 100000);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends a table request and returns the reply text, or "" on any failure.
     */
    public String tableInfoOnServer(String eAc, String ePin, String ePName, String eParam, String uId, String dId) {
        final String NAMESPACE = GlobalData.getStrNamespace().replaceAll(" ", "%20");
        final String SOAP_ACTION = "http://www.soap-host.example/m2b/QPAY_Restaurent_Table";
        final String METHOD_NAME = "QPAY_Restaurent_Table";

        String response = "";
//setup SOAP request
//create SoapObject and add properties to it as string because passing values as string
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //create property and pass value to webservice and add to envelope using SoapObject
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("E_AccountNo");
        propertyInfo.setValue(eAc);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("E_PIN");
        propertyInfo2.setValue(ePin);
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("E_TableName");
        propertyInfo3.setValue(ePName);
        propertyInfo3.setType(String.class);
        request.addProperty(propertyInfo3);

        PropertyInfo propertyInfo4 = new PropertyInfo();
        propertyInfo4.setName("E_Parameter");
        propertyInfo4.setValue(eParam);
        propertyInfo4.setType(String.class);
        request.addProperty(propertyInfo4);

        PropertyInfo propertyInfo5 = new PropertyInfo();
        propertyInfo5.setName("UserID");
        propertyInfo5.setValue(uId);
        propertyInfo5.setType(String.class);
        request.addProperty(propertyInfo5);


        PropertyInfo propertyInfo6 = new PropertyInfo();
        propertyInfo6.setName("DeviceID");
        propertyInfo6.setValue(dId);
        propertyInfo6.setType(String.class);
        request.addProperty(propertyInfo6);


        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;


        try {
            final String URL = GlobalData.getStrUrl().replaceAll(" ", "%20");
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 100000);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends a food-item request. The argument order here differs from the property order;
     * properties are matched by name, and E_Picture_Id comes before E_Food_Ref_Id.
     */
    public String foodOnServer(String eAc, String ePin, String eItemName, String eItemDetails, String eImageId, String
            eItemRefID, String eGrpId, String ePrice, String eVat, String eParam, String uId, String dId) {
        final String NAMESPACE = GlobalData.getStrNamespace().replaceAll(" ", "%20");
        final String SOAP_ACTION = "http://www.soap-host.example/m2b/QPAY_Restaurent_Food_Item";
        final String METHOD_NAME = "QPAY_Restaurent_Food_Item";

        String response = "";
//setup SOAP request
//create SoapObject and add properties to it as string because passing values as string
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //create property and pass value to webservice and add to envelope using SoapObject
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("E_AccountNo");
        propertyInfo.setValue(eAc);
        propertyInfo.setType(String.class);
        request.addProperty(propertyInfo);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("E_PIN");
        propertyInfo2.setValue(ePin);
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("E_FoodName");
        propertyInfo3.setValue(eItemName);
        propertyInfo3.setType(String.class);
        request.addProperty(propertyInfo3);

        PropertyInfo propertyInfo4 = new PropertyInfo();
        propertyInfo4.setName("E_Food_Details");
        propertyInfo4.setValue(eItemDetails);
        propertyInfo4.setType(String.class);
        request.addProperty(propertyInfo4);

        PropertyInfo propertyInfo5 = new PropertyInfo();
        propertyInfo5.setName("E_Picture_Id");
        propertyInfo5.setValue(eImageId);
        propertyInfo5.setType(String.class);
        request.addProperty(propertyInfo5);

        PropertyInfo propertyInfo6 = new PropertyInfo();
        propertyInfo6.setName("E_Food_Ref_Id");
        propertyInfo6.setValue(eItemRefID);
        propertyInfo6.setType(String.class);
        request.addProperty(propertyInfo6);

        PropertyInfo propertyInfo7 = new PropertyInfo();
        propertyInfo7.setName("E_Group_ID");
        propertyInfo7.setValue(eGrpId);
        propertyInfo7.setType(String.class);
        request.addProperty(propertyInfo7);

        PropertyInfo propertyInfo8 = new PropertyInfo();
        propertyInfo8.setName("E_Price");
        propertyInfo8.setValue(ePrice);
        propertyInfo8.setType(String.class);
        request.addProperty(propertyInfo8);

        PropertyInfo propertyInfo9 = new PropertyInfo();
        propertyInfo9.setName("E_Vat");
        propertyInfo9.setValue(eVat);
        propertyInfo9.setType(String.class);
        request.addProperty(propertyInfo9);

        PropertyInfo propertyInfo10 = new PropertyInfo();
        propertyInfo10.setName("E_Parameter");
        propertyInfo10.setValue(eParam);
        propertyInfo10.setType(String.class);
        request.addProperty(propertyInfo10);

        PropertyInfo propertyInfo11 = new PropertyInfo();
        propertyInfo11.setName("UserID");
        propertyInfo11.setValue(uId);
        propertyInfo11.setType(String.class);
        request.addProperty(propertyInfo11);

        PropertyInfo propertyInfo12 = new PropertyInfo();
        propertyInfo12.setName("DeviceID");
        propertyInfo12.setValue(dId);
        propertyInfo12.setType(String.class);
        request.addProperty(propertyInfo12);


        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;


        try {
            final String URL = GlobalData.getStrUrl().replaceAll(" ", "%20");
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 100000);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // The reply is returned as text, and "" if the call or parsing threw.
            response = envelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
