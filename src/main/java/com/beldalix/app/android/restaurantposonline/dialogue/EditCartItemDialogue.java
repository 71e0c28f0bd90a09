/*
 * Edits the cart row whose id is in GlobalData. It loads that row and its food item, shows the
 * item quantity in a picker, and offers an optional additional item with a unit price, a VAT
 * percent and its own quantity. On OK it recalculates the rounded item price and VAT, the
 * additional totals and the combined totals, writes them with updateACartItemData, and then calls
 * the host's argument-free applyTexts so the host can reload. The fields carry state between
 * loading, the nested quantity picker and the OK handler.
 */
package com.beldalix.app.android.restaurantposonline.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.text.DecimalFormat;

/**
 * Fields are public and shared by the loading code, the additional-quantity picker and the OK
 * handler inside onCreateDialog.
 */
public class EditCartItemDialogue extends AppCompatDialogFragment {

    //editCartItemDialogue
    public editCartItemDialogue listner;

    //encrypt/decrypt
    public EncryptionDecryption encryptDecrypt = new EncryptionDecryption();
    //Database
    public DatabaseHelper databaseHelper;
    //additional quantity
    public String addItemQtypik = "";
    public int addedItmPrice = 0;
    public int addedItmVat = 0;
    /**
     * Current additional quantity. It is loaded from the row, changed by the nested picker, and
     * reset to 0 on OK when the additional input is incomplete.
     */
    public int adtQty = 0;

    /**
     * Unit price and VAT percent of the food item. If no food row is found they stay 0.0, and the
     * recalculated item price and VAT become 0.
     */
    public Double singleItmPrice = 0.0, singleItmVat = 0.0;
    /**
     * Primary key of the loaded cart row, used later as the target of the update.
     */
    public int rowId = 0;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.edit_cart_item,null,false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //create db helper object
        databaseHelper = new DatabaseHelper(this.getContext());

        //references
        final NumberPicker cartItmQty = (NumberPicker) view.findViewById(R.id.picker);
        builder.setView(cartItmQty);
        TextView cartItmName = (TextView) view.findViewById(R.id.textView47);
        TextView cartItmDetails = (TextView) view.findViewById(R.id.textView51) ;
        cartItmDetails.setMovementMethod(new ScrollingMovementMethod());
        final TextView addItmQty = (TextView) view.findViewById(R.id.textViewadditionalQuantity2);
        final EditText addItmPrice = (EditText) view.findViewById(R.id.editText19);
        final EditText addItmvat = (EditText) view.findViewById(R.id.editText23);

        //Number Picker min and maxValue
        cartItmQty.setMaxValue(100);
        cartItmQty.setMinValue(0);

        //disable editeText
        addItmQty.setEnabled(false);
        // The additional VAT and quantity controls stay disabled until an additional price is
        // typed, and the TextWatcher below toggles them.
        addItmvat.setEnabled(false);

        //check additional item prize
        addItmPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty price text enables them, and clearing the price disables them
                // again. Text already in the fields is kept either way.
                if(s.length() != 0){
                    addItmvat.setEnabled(true);
                    addItmQty.setEnabled(true);
                }else{
                    addItmvat.setEnabled(false);
                    addItmQty.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //get clicked cart item data
        final String clickedCartItmId = String.valueOf(GlobalData.getCartItemId());

        //get This cart item
        Cursor cartItmCursor = databaseHelper.getACartItemData(clickedCartItmId);

        while (cartItmCursor.moveToNext()){
            // Column indices used below are 0 row id, 1 food id, 2 item quantity, 6 additional
            // quantity, 7 additional VAT total and 8 additional price total. The stored additional
            // values are totals, not per-unit figures.
            rowId = Integer.parseInt(cartItmCursor.getString(0));
            String itmId = cartItmCursor.getString(1);
            String itmQty = cartItmCursor.getString(2);
            String addItmPrice1 = cartItmCursor.getString(8);
            String addItmVat1 = cartItmCursor.getString(7);
            String addItmQty1 = cartItmCursor.getString(6);

            //get Food item data from food table
            Cursor foodCursor = databaseHelper.getaFood(itmId);

            while (foodCursor.moveToNext()){

                String foodId = foodCursor.getString(0);
                String foodName = foodCursor.getString(1);
                String foodDetails = foodCursor.getString(2);
                String foodPrice = foodCursor.getString(3);
                String foodVat = foodCursor.getString(4);


                //set data on reference
                cartItmName.setText(foodName);
                cartItmDetails.setText(foodDetails);
                // The picker allows 0 to 100 and starts at the stored quantity.
                cartItmQty.setValue(Integer.parseInt(itmQty));
                singleItmPrice = Double.valueOf(foodPrice);
                singleItmVat = Double.valueOf(foodVat);
            }
            foodCursor.close();

            // "0" marks a row with no additional item. Otherwise the per-unit price and the VAT
            // percent are worked back from the stored totals.
            if (!addItmPrice1.equalsIgnoreCase("0")){
                // Integer division drops remainders: a total of 251 for quantity 2 shows 125. A
                // stored quantity of 0 with a non-zero price throws ArithmeticException.
                int aPrice = Integer.parseInt(addItmPrice1) / Integer.parseInt(addItmQty1);
                // The VAT percent comes back as an integer. For example, VAT 25 on a price total
                // of 250 gives 25*100/250 = 10.
                int aVat = (Integer.parseInt(addItmVat1) *100)/ Integer.parseInt(addItmPrice1);
                addItmQty.setText("Quantity - "+addItmQty1);

                addItmPrice.setText(String.valueOf(aPrice));
                addItmvat.setText(String.valueOf(aVat));

                // show additional item price and quantity if there is value
                TextView addItmSetTextView = (TextView) view.findViewById(R.id.textView107);
                addItmSetTextView.setVisibility(View.VISIBLE);
                // The loaded quantity is kept as text so the nested picker can start from it.
                addItemQtypik = addItmQty1;
                adtQty = Integer.parseInt(addItmQty1);
            }
        }
        cartItmCursor.close();

        //just for getting quantity of additional item
        addItmQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the quantity text opens a second dialog. Only its OK changes adtQty, and
                // Cancel leaves the previous value.
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setMessage("select aditional item quantity please ...");
                builder1.setNegativeButton("Cancel", null);
                //add numberPicker
                final NumberPicker picker = new NumberPicker(getContext());
                builder1.setView(picker);
                // Blocking descendant focus stops keyboard editing of the picker's inner text, so
                // the value changes only by scrolling.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                //Number Picker min and maxValue
                picker.setMaxValue(100);
                picker.setMinValue(0);
                // An empty string means no additional item was loaded, and the picker then starts
                // at its minimum of 0.
                if (!addItemQtypik.equalsIgnoreCase("")){
                    picker.setValue(Integer.parseInt(addItemQtypik));
                }
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //set data to text view
                        addItmQty.setText("Quantity - "+String.valueOf(picker.getValue()));
                        Toast.makeText(getContext(), "Quantity -  "+picker.getValue(), Toast.LENGTH_SHORT).show();
                        //get picker value
                        adtQty = picker.getValue();
                    }
                });

                builder1.show();

            }
        });

        builder.setView(view)
                .setTitle("Edit Cart Item")
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //on cancel
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //get data from reference
                        Double itemQty = Double.parseDouble(String.valueOf(cartItmQty.getValue()));
                        //update ItmPrice
                        DecimalFormat itmPriceFormat = new DecimalFormat("##");
                        // Pattern "##" rounds to a whole number with DecimalFormat's default
                        // HALF_EVEN mode and adds no grouping separators, so parseInt accepts the
                        // result. For example, 12.5 x 3 = 37.5 gives 38, while 12.5 x 1 = 12.5
                        // gives 12.
                        int itmPrice = Integer.parseInt(itmPriceFormat.format(singleItmPrice * itemQty));

                        //update ItmVat
                        DecimalFormat itmVatFormat = new DecimalFormat("##");
                        // VAT is taken from the already rounded item price. For example, a price
                        // of 38 at 5% is 1.9, which rounds to 2.
                        int itmVat = Integer.parseInt(itmVatFormat.format(itmPrice * (singleItmVat/100)));

                        //get additGiontal item price and vat amount
                        String addItmPriceString = addItmPrice.getText().toString().trim();
                        String addItmVatString = addItmvat.getText().toString().trim();
                        // check Additional items ans set into database

                        if (TextUtils.isEmpty(addItmPrice.getText().toString().trim()) || (adtQty == 0)){
                            // With no additional price or a quantity of 0, all additional values
                            // are zeroed so nothing extra is stored.
                            addItmPriceString = "0";
                            addItmVatString = "0";
                            adtQty = 0;
                            Toast.makeText(EditCartItemDialogue.this.getContext(), "Additional vat or quantity is not set", Toast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(addItmvat.getText().toString().trim()) && !TextUtils.isEmpty(addItmPrice.getText().toString().trim())){
                            // A price without a VAT percent also drops the whole additional item.
                            // A VAT of "0" counts as set and is kept. Text that is not numeric
                            // makes Double.valueOf below throw NumberFormatException.
                            addItmPriceString = "0";
                            addItmVatString = "0";
                            adtQty = 0;
                            Toast.makeText(EditCartItemDialogue.this.getContext(), "Additional vat or quantity is not set", Toast.LENGTH_SHORT).show();
                        }

                        //add additional item qty
                        Double addItmQtyDouble = Double.valueOf(adtQty);

                        //addItmPrice
                        Double addItmPriceDouble = Double.valueOf(addItmPriceString);
                        //add itm vat
                        Double addItmVatDouble = Double.valueOf(addItmVatString);

                        DecimalFormat addItmPriceFormat = new DecimalFormat("##");
                        // The additional total is unit price times quantity, rounded. For example,
                        // 125 x 2 = 250.
                        int addItmPrcTotal = Integer.parseInt(addItmPriceFormat.format(addItmPriceDouble * addItmQtyDouble));

                        DecimalFormat addItmVatFormat = new DecimalFormat("##");
                        // Additional VAT is taken from the unrounded product, so 250 at 10% gives
                        // 25.
                        int addItemTotVat = Integer.parseInt(addItmVatFormat.format((addItmPriceDouble*addItmQtyDouble) * (addItmVatDouble/100)));


                        // total cart Qty,total cart price & total cart Vat
                        int qty = Integer.parseInt(new DecimalFormat("##").format(itemQty));
                        // The update receives, in order: row id, item quantity, item VAT, item
                        // price, additional quantity, additional VAT, additional price, additional
                        // price plus VAT, combined VAT and combined price. For example, item 38
                        // with VAT 2 plus additional 250 with VAT 25 stores 275, 27 and 288 as the
                        // last three.
                        int addQty = Integer.parseInt(new DecimalFormat("##").format(addItmQtyDouble));

                        //update this cart's data
                        databaseHelper.updateACartItemData(rowId,qty,itmVat,itmPrice,addQty,addItemTotVat,addItmPrcTotal,addItemTotVat + addItmPrcTotal
                                , addItemTotVat+itmVat,itmPrice+addItmPrcTotal);

                        // The host is called only after the database update, so it reads the new
                        // values when it reloads.
                        listner.applyTexts();
                    }
                });

        return builder.create();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {

            // The host activity must implement editCartItemDialogue, or attaching the dialog
            // throws.
            listner = (editCartItemDialogue) context;

        }catch (ClassCastException e){

            throw new ClassCastException(context.toString() + "must implement EditCartItemDialogue");

        }

    }

    /**
     * Carries no data. The host is expected to re-read the cart from the database when it is
     * called.
     */
    public interface editCartItemDialogue{

        void applyTexts();

    }
}
