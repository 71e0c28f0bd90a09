/*
 * Shows a dialog that edits the group whose id is in CreateGroup.idGroup: it fills the name,
 * details and picture from the database, lets the user pick a new picture and, on OK, writes the
 * values back and asks CreateGroup to refresh its list. onActivityResult copies a picked picture
 * to a JPEG under ResImage at once, and only its path, kept in imagePath, is saved with the group.
 * imagePath is the state shared by loading, picking and saving.
 */
package com.beldalix.app.android.restaurantposonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EditGRoupDialogue extends AppCompatDialogFragment {
    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    public final int REQUEST_CODE_GALLERY = 0;

    public String groupName = null;
    /**
     * Path of the group's picture: set from the stored row, then replaced by each picked copy; OK
     * refuses to save while it is null.
     */
    public String imagePath = null;
    public String mCurrentPhotoPath = "";

    public String groupDetails = null;

    public EditText addGroup,addGroupdetails;

    public static DatabaseHelper databaseHelper;

    public ImageView imageView;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View view=getActivity().getLayoutInflater().inflate(R.layout.new_group,null);

        databaseHelper=new DatabaseHelper(getContext());

        addGroup=(EditText)view.findViewById(R.id.add_group);
        addGroupdetails=(EditText)view.findViewById(R.id.add_group_details);
        imageView=(ImageView)view.findViewById(R.id.img);
        // Columns 0, 1 and 2 are name, details and image path; with no row the fields stay empty
        // and imagePath stays null.
        Cursor editdata=databaseHelper.getGroupById(CreateGroup.idGroup);

        while (editdata.moveToNext()) {
            addGroup.setText(editdata.getString(0));
            addGroupdetails.setText(editdata.getString(1));
            imageView.setVisibility(View.VISIBLE);
            imagePath = editdata.getString(2);
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        }
        editdata.close();

        // The button inside the inflated layout starts the picker; the dialog's own buttons are
        // cancel and ok.
        Button btn=(Button)view.findViewById(R.id.btn) ;
        builder.setView(view);
        builder.setTitle("Edit Group");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //  Your action for cancel part
                dialog.dismiss();
            }
        })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog after their listener runs, so a
                        // failed check shows its toast with the dialog already gone.
                        groupName=addGroup.getText().toString();
                        groupDetails=addGroupdetails.getText().toString();

                        // getText().toString() never yields null, so an empty name is what the
                        // name check catches.
                        if(imagePath==null){
                            Toast.makeText(getContext(),"Please Select a Picture",Toast.LENGTH_SHORT).show();
                        }else if(groupName==null || groupName.isEmpty()){
                            Toast.makeText(getContext(),"Please Enter a valid name",Toast.LENGTH_SHORT).show();
                         }else{
                            try {
                                // The success toast is shown only after editGroup has run. If that
                                // call throws, the user sees only the failure message.
                                databaseHelper.editGroup(groupName,imagePath,groupDetails, CreateGroup.idGroup);
                                Toast.makeText(getContext(),"Edit successfully!",Toast.LENGTH_SHORT).show();
                                // CreateGroup.reference is handed back to CreateGroup so its list
                                // shows the edited values.
                                CreateGroup.updateList(CreateGroup.reference);
                            } catch (Exception e) {
                                Toast.makeText(getContext(),"Not successful!",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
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

        // show() both builds and displays the dialog, and its result is the Dialog this fragment
        // returns.
        return builder.show();
    }

    public void pickImage(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");      // all types of images
        // Started from the fragment, so the picker's result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent,REQUEST_CODE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== REQUEST_CODE_GALLERY && resultCode== Activity.RESULT_OK){
            if(data==null){
                return;
            }
            Bitmap bitmap = null;
            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // Content that cannot be decoded gives no bitmap; the user is asked for a picture
                // and the old one is kept.
                if (bitmap == null) {
                    Toast.makeText(getActivity(), "Please Select a Picture", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The picked content is copied into a new file named by the current time in
                // milliseconds, so each pick leaves its own file and the database needs only a
                // path.
                File picturedir= Environment.getExternalStorageDirectory();
                File myDir=new File(picturedir.getAbsolutePath()+"/ResImage");
                myDir.mkdirs();

                String fileName = String.format("%d.jpg", System.currentTimeMillis());
                File outFile = new File(myDir, fileName);
                FileOutputStream outputStream=new FileOutputStream(outFile);
                // JPEG at quality 50, the same format EditFoodActivity writes.
                bitmap.compress(Bitmap.CompressFormat.JPEG,50,outputStream);
                outputStream.flush();
                outputStream.close();
                Log.e(ContentValues.TAG, "onPictureTaken - wrote to "+outFile.getAbsolutePath());
                System.out.print(outFile.getAbsolutePath());

                imagePath = outFile.getAbsolutePath(); //path of image, saved with the group in the database

                // The preview is decoded from the written file, so it shows what will be saved.
                imageView.setImageBitmap(BitmapFactory.decodeFile(outFile.getAbsolutePath()));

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
}
