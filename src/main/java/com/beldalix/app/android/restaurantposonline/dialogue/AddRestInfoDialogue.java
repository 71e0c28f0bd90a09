/*
 * Shows the stored restaurant name, address and contact number from the local database, lets the
 * user edit them, and on OK passes the three strings to the host activity. It writes nothing to
 * the database itself, so saving is up to the host's applyTexts. The host must implement
 * addResInfoListner, which onAttach checks.
 */
package com.beldalix.app.android.restaurantposonline.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;

public class AddRestInfoDialogue extends AppCompatDialogFragment {

    public EditText ResName, ResAddr, ResCon;

    public addResInfoListner listner;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.add_res_info, null);

        // Initialize Views
        ResName = view.findViewById(R.id.resNamEditText);
        ResAddr = view.findViewById(R.id.resAddEditText);
        ResCon = view.findViewById(R.id.resConEditText);

        //get restaurant info
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // The info is read from the row requested with argument 1, and columns 1 to 3 fill name,
        // address and contact. If the cursor has several rows, the last one's values stay in the
        // fields.
        Cursor cursor = databaseHelper.getResInfo(1);

        // With no rows the fields stay empty and the user starts from blank input.
        if (cursor.getCount()>=1 ){
            while (cursor.moveToNext()){
                ResName.setText(cursor.getString(1));
                ResAddr.setText(cursor.getString(2));
                ResCon.setText(cursor.getString(3));
            }
        }
        // The cursor and helper are closed before the dialog is built, so the buttons never touch
        // the database.
        cursor.close();
        databaseHelper.close();




        builder.setView(view)
                .setTitle("Restaurant Information")//set title for dialogue box
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //dialogue closed//
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String Resname = ResName.getText().toString();
                        String Resaddr = ResAddr.getText().toString();
                        String Rescon = ResCon.getText().toString();

                        // Values are passed exactly as typed, without trimming, and may be empty
                        // strings.
                        listner.applyTexts(Resname,Resaddr,Rescon);

                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // The host activity must implement addResInfoListner, or attaching the dialog throws.
            listner = (addResInfoListner) context;

        }catch (ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement addResInfoListner");

        }

    }

    public interface addResInfoListner{

        void applyTexts(String resName,String resAddr,String resCon);

    }
}
