/*
 * Asks for a single discount value and, on OK, passes it as text to the host activity through
 * discountListner. Blank input is sent as "0", so the host never receives an empty string. No unit
 * is passed, unlike the taka variant. onAttach binds the listener, which the host must provide.
 */
package com.beldalix.app.android.restaurantposonline.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.R;

public class DiscountDialogue extends AppCompatDialogFragment {

    public EditText discount;

    public discountListner listner;


    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.discount_dialogue, null);

        // Initialize Views
        discount = view.findViewById(R.id.editTextdis);

        builder.setView(view)
                .setTitle("Discount")//set title for dialogue box
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //dialogue closed//
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Leading and trailing spaces are removed before the value is passed on.
                        String discountText = discount.getText().toString().trim();

                        // Empty or whitespace-only input becomes "0". Other text, such as "abc",
                        // is not checked here and reaches the listener unchanged.
                        if (discount.getText().toString().trim().length()<1){
                            discountText ="0";
                        }

                        // Cancel never calls the listener, so the host hears only about confirmed
                        // values.
                        listner.applyTexts(discountText);

                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // The activity must implement this dialog's own discountListner, or attaching throws.
            listner = (discountListner) context;

        }catch (ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement discountListner");

        }

    }

    /**
     * The host receives the discount as text and must parse and range-check it itself.
     */
    public interface discountListner{

        void applyTexts(String discount);

    }
}
