/*
 * Works like the plain discount dialog, but uses its own layout and tags every confirmed value
 * with the unit "tk" when calling the host. Blank input is sent as "0". onAttach requires the host
 * activity to implement this class's discountListner.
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

public class DiscountTakaDialogue extends AppCompatDialogFragment {

    public EditText discount;

    /**
     * The nested interface shares its simple name with DiscountDialogue's listener, so it is
     * written fully qualified. A host implementing both must qualify them too.
     */
    public DiscountTakaDialogue.discountListner listner;


    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.discount_tk_dialogue, null);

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

                        String discountText = discount.getText().toString().trim();

                        // Empty or whitespace-only input becomes "0". Non-numeric text passes
                        // through unchecked.
                        if (discount.getText().toString().trim().length()<1){
                            discountText ="0";
                        }

                        // The unit string is always "tk", so the host can tell this fixed-amount
                        // discount apart from the unit-less one.
                        listner.applyTexts(discountText,"tk");

                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // The host activity must implement DiscountTakaDialogue.discountListner, or attaching
            // throws ClassCastException.
            listner = (DiscountTakaDialogue.discountListner) context;

        }catch (ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement discountListner");

        }

    }

    public interface discountListner{

        /**
         * Receives the discount text and its unit. Here the unit is always "tk".
         */
        void applyTexts(String discount,String unit);

    }

}
