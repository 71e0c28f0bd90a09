package com.beldalix.app.android.restaurantposonline;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.InsertKyc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Dialog that creates a menu group: on open it reloads the local group table from the server, and
 * on OK it uploads the picked picture and then registers the group with the same SOAP method.
 */
public class AddGRoupDialogue extends AppCompatDialogFragment{
    /**
     * Request code that onActivityResult checks to recognise the gallery result started by
     * pickImage.
     */
    public final int REQUEST_CODE_GALLERY=0;
    public EditText addGroup,addGroupdetails;
    public String groupName=null;
    public static DatabaseHelper databaseHelper;
    public ImageView  imageView;
    public String imagePath=null;
    public String mCurrentPhotoPath = "";
    public String groupDetails=null;
    public EncryptionDecryption encryptDecrypt=new EncryptionDecryption();
    /**
     * Holds the JPEG bytes of the last picked picture; it stays empty until a picture is picked,
     * so an upload without a pick would send an empty Base64 string.
     */
    public byte[] imageByte=new byte[0];

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.new_group,null);
        databaseHelper=new DatabaseHelper(getContext());
        addGroup=view.findViewById(R.id.add_group);
        addGroupdetails=view.findViewById(R.id.add_group_details);
        imageView=(ImageView)view.findViewById(R.id.img);


       // The local group rows are deleted before the server call, so if the call fails or returns
       // no "&&" the table stays empty.
       try {
           databaseHelper.deleteallGData();
           // Parameter "G" with blank name, picture, reference and details asks the server for the
           // group list; every value is encrypted with the current session id as key.
           String responce=createGroupOnServer(encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(),GlobalData.getStrSessionId()), encryptDecrypt.Encrypt(GlobalData.getStrPin(),GlobalData.getStrSessionId()),
                   encryptDecrypt.Encrypt("",GlobalData.getStrSessionId()), encryptDecrypt.Encrypt("",GlobalData.getStrSessionId()), encryptDecrypt.Encrypt("",GlobalData.getStrSessionId()),
                   encryptDecrypt.Encrypt("",GlobalData.getStrSessionId()), encryptDecrypt.Encrypt("G",GlobalData.getStrSessionId()),
                   GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
           // createGroupOnServer returns "" on failure, and a reply without "&&" is treated as no
           // data.
           if(responce!=null && !responce.isEmpty() && responce.contains("&&")) {
               // Records are split on the two-character "&&" alone, so a single '&' inside a field
               // stays part of it.
               StringTokenizer stringTokenizer = new StringTokenizer(responce.replace("&&", "\u0000"), "\u0000");
               // The inner while drains every token on the first pass, so the outer for loop adds
               // nothing beyond that pass.
               for (int i = 0; i <= stringTokenizer.countTokens(); i++) {
                   while (stringTokenizer.hasMoreElements()) {
                       StringTokenizer stringTokenizer1 = new StringTokenizer(stringTokenizer.nextToken(), "*");
                       // Each record must hold at least five '*'-separated fields in this order; a
                       // short record throws, and rows added before it are kept.
                       String  prName=stringTokenizer1.nextToken();
                       String  prPicture=stringTokenizer1.nextToken();
                       String  prRef=stringTokenizer1.nextToken();
                       String  prDetails=stringTokenizer1.nextToken();
                       String  prId=stringTokenizer1.nextToken();
                       databaseHelper.addData(prId,prName,prDetails,prPicture,prRef,"0");
                   }
               }
           }
       }catch (Exception ex){  ex.printStackTrace(); Toast.makeText(getContext(), "Not successful!", Toast.LENGTH_SHORT).show(); }

        Button btn=(Button)view.findViewById(R.id.btn);
        builder.setView(view);
        builder.setTitle("New Group");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                groupName= addGroup.getText().toString();
                groupDetails=addGroupdetails.getText().toString();
                // A picture is required before the name is checked, and imagePath is set only
                // after a pick has been saved.
                if(imagePath==null)
                {
                    Toast.makeText(getContext(), "Please Select a Picture", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (groupName == null || groupName.isEmpty())
                        Toast.makeText(getContext(), "Please Enter a valid name", Toast.LENGTH_SHORT).show();
                    else
                    {
                        try {

                            String imagettring = Base64.encodeToString(imageByte, Base64.DEFAULT);

                            Date d = new Date();
                            // Gives a picture id like 05032024143000.PNG, which is second
                            // resolution, so two saves in the same second produce the same id.
                            SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
                            String formattedDate = s.format(d);

                            String pictureId=formattedDate + ".PNG";
                            String  prAccountNo=encryptDecrypt.Encrypt(GlobalData.getStrAccountNumber(),GlobalData.getStrSessionId());
                            String  prPin=encryptDecrypt.Encrypt(GlobalData.getStrPin(),GlobalData.getStrSessionId());
                            String  prGName=encryptDecrypt.Encrypt(groupName,GlobalData.getStrSessionId());
                            String  prPictureId=encryptDecrypt.Encrypt(pictureId,GlobalData.getStrSessionId());
                            String  prGRef=encryptDecrypt.Encrypt(String.valueOf(CreateGroup.reference),GlobalData.getStrSessionId());
                            String  prGDetails=encryptDecrypt.Encrypt(groupDetails,GlobalData.getStrSessionId());
                            String  prParameter=encryptDecrypt.Encrypt("I",GlobalData.getStrSessionId());
                            // The picture is uploaded first, and the group is registered only when
                            // the upload returns "000".
                            String fileCreate= InsertKyc.KycUploadImage(pictureId, imagettring);
                            if(fileCreate.equalsIgnoreCase("000"))
                            {
                                String responce=createGroupOnServer(prAccountNo, prPin, prGName, prPictureId, prGRef, prGDetails, prParameter,
                                        GlobalData.getStrUserId(), GlobalData.getStrDeviceId()
                                );
                                // "Update" is the only reply counted as success; an empty reply
                                // after a failed call falls to the else branch.
                                if (responce.equalsIgnoreCase("Update")) {
                                    Toast.makeText(getContext(), "Successful!", Toast.LENGTH_SHORT).show();
                                    databaseHelper.deleteallGData();
                                    // The same credentials are reused with "G" to fetch the
                                    // refreshed list; the group fields sent with it are the ones
                                    // just saved.
                                    String  prParameterLoadDta=encryptDecrypt.Encrypt("G",GlobalData.getStrSessionId());
                                    String responce1=createGroupOnServer(prAccountNo, prPin, prGName, prPictureId, prGRef, prGDetails, prParameterLoadDta,
                                            GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
                                    if(responce1!=null && !responce1.isEmpty() && responce1.contains("&&")) {
                                        StringTokenizer stringTokenizer = new StringTokenizer(responce1.replace("&&", "\u0000"), "\u0000");
                                        for (int i = 0; i <= stringTokenizer.countTokens(); i++) {
                                            while (stringTokenizer.hasMoreElements()) {
                                                StringTokenizer stringTokenizer1 = new StringTokenizer(stringTokenizer.nextToken(), "*");
                                                String  prName=stringTokenizer1.nextToken();
                                                String  prPicture=stringTokenizer1.nextToken();
                                                String  prRef=stringTokenizer1.nextToken();
                                                String  prDetails=stringTokenizer1.nextToken();
                                                String  prId=stringTokenizer1.nextToken();
                                                // Each reloaded row keeps its own picture reference
                                                // from the server, as the load on open stores it.
                                                databaseHelper.addData(prId,prName,prDetails,prPicture,prRef,"0");
                                            }
                                        }
                                    }

                                } else {
                                    Toast.makeText(getContext(), "Not Successful!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getContext(), "Picture Upload Not Successful!", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after any outcome that did not throw, including a failed upload
                            // or registration.
                            CreateGroup.updateList(CreateGroup.reference);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Not successful!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        builder.create();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        // builder.show() creates and shows the dialog itself, so the earlier builder.create()
        // result is not the dialog returned.
        return builder.show();
    }
    public void pickImage()
    {
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,REQUEST_CODE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_GALLERY && resultCode==Activity.RESULT_OK )
        {
            if(data==null)
                return;
            Bitmap bitmap = null;
            try {
                // decodeStream returns null for content it cannot decode; the user is then asked
                // for a picture and nothing is saved.
                InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "Please Select a Picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                File pictureFileDir;
                File storageDir= Environment.getExternalStorageDirectory();
                // The picture is also written under ResImage on external storage, and that
                // file path becomes imagePath.
                pictureFileDir=new File(storageDir.getAbsolutePath()+"/ResImage");
                pictureFileDir.mkdirs();
                String photoFile=String.format("%d.jpg", System.currentTimeMillis());
                File pictureFile=new File(pictureFileDir, photoFile);
                FileOutputStream outputStream=new FileOutputStream(pictureFile);
                // The bitmap is compressed twice at quality 50: once to the file and once to
                // memory for the Base64 upload.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,50,outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                ByteArrayOutputStream byteArrayOutputStream =new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,50, byteArrayOutputStream);

                imageByte = byteArrayOutputStream.toByteArray();
                Log.e(ContentValues.TAG, "onPictureTaken - wrote to " + pictureFile.getAbsolutePath());
                System.out.print(pictureFile.getAbsolutePath());
                imagePath=pictureFile.getAbsolutePath();
                imageView.setImageBitmap(BitmapFactory.decodeFile(pictureFile.getAbsolutePath()));


                Toast.makeText(getActivity(), "Picture Selected", Toast.LENGTH_SHORT).show();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Not successful!", Toast.LENGTH_SHORT).show();


            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Not successful!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Sends one QPAY_Restaurent_Group_Item SOAP 1.1 call with nine string properties in a fixed
     * order, and returns the reply text or "" on any exception.
     */
    public String createGroupOnServer(String prAccountNo, String prPin, String prGName, String prPictureId, String prGRef, String prGDetails, String prParameter, String UserID, String DeviceID) {
        // Spaces in the namespace and URL are replaced with %20 before use.
        SoapObject request = new SoapObject(GlobalData.getStrNamespace().replaceAll(" ","%20"), "QPAY_Restaurent_Group_Item");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo pi=new PropertyInfo();
        pi.setName("E_AccountNo");
        pi.setValue(prAccountNo);
        pi.setType(String.class);
        request.addProperty(pi);
        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("E_PIN");
        pi1.setValue(prPin);
        pi1.setType(String.class);
        request.addProperty(pi1);
        PropertyInfo pi2=new PropertyInfo();
        pi2.setName("E_GroupName");
        pi2.setValue(prGName);
        pi2.setType(String.class);
        request.addProperty(pi2);
        PropertyInfo pi3=new PropertyInfo();
        pi3.setName("E_Picture_Id");
        pi3.setValue(prPictureId);
        pi3.setType(String.class);
        request.addProperty(pi3);

        PropertyInfo pi4=new PropertyInfo();
        pi4.setName("E_Grp_Ref_Id");
        pi4.setValue(prGRef);
        pi4.setType(String.class);
        request.addProperty(pi4);

        PropertyInfo pi5=new PropertyInfo();
        pi5.setName("E_Group_Details");
        pi5.setValue(prGDetails);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi6=new PropertyInfo();
        pi6.setName("E_Parameter");
        pi6.setValue(prParameter);
        pi6.setType(String.class);
        request.addProperty(pi6);

        PropertyInfo pi7=new PropertyInfo();
        pi7.setName("UserID");
        pi7.setValue(UserID);
        pi7.setType(String.class);
        request.addProperty(pi7);

        PropertyInfo pi8=new PropertyInfo();
        pi8.setName("DeviceID");
        pi8.setValue(DeviceID);
        pi8.setType(String.class);
        request.addProperty(pi8);

        // dotNet is set so the envelope is serialised in the form a .NET service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes=true;

        try {
            // Timeout is 100000 ms. The call is made from inside the click handler, so it blocks
            // until a reply arrives or it times out.
            HttpTransportSE httpTransport = new HttpTransportSE(GlobalData.getStrUrl().replaceAll(" ","%20"),100000);
            httpTransport.call("http://www.soapservice.example/m2b/QPAY_Restaurent_Group_Item", envelope);
            return envelope.getResponse().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
