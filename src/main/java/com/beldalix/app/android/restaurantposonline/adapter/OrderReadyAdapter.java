/*
 * Lists orders that are ready, each row showing table, order number and total bill, with a send
 * button and a resend button. Sending reads the customer's phone for the order from
 * DatabaseHelper, requires it to be exactly 14 characters, then offers a Masked or Non Masked SMS
 * through SmsServer. After a send the order's SMS status is updated and the activity's list is
 * rebuilt through OrderReadyActivity.updatelistview with its static datedata. Resend asks for
 * confirmation first and then runs the same lookup, check and choice. The phone found is also
 * written to the static OrderReadyActivity.smsPhoneNo.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.OrderReadyActivity;
import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.HistoryModel;
import com.beldalix.app.android.restaurantposonline.utils.SmsServer;

import java.util.ArrayList;

public class OrderReadyAdapter extends ArrayAdapter<HistoryModel> {

    /**
     * Same list object given to super, so dataSet.get(position) and getItem(position) return the
     * same entry.
     */
    public ArrayList<HistoryModel> dataSet;
    public Context mContext;
    /**
     * Overwritten by every getView call, so it holds the most recently bound item, not a
     * particular row's.
     */
    public HistoryModel dataModel;


    // View lookup cache
    private static class ViewHolder {
        public TextView tableNo;
        public TextView orderNo;
        public TextView bill;
        public Button sendBtn;
        public Button resendBtn;
    }


    public OrderReadyAdapter(ArrayList<HistoryModel> data, Context context) {
        super(context, R.layout.order_ready_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new SmsServer and DatabaseHelper are made for each bind and captured by this row's
        // listeners.
        final SmsServer smsServer = new SmsServer();
        dataModel = getItem(position);
        final DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        final ViewHolder viewHolder = new ViewHolder();

        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        // convertView is ignored and a fresh row is inflated on every call, so listeners and the
        // holder never carry over from another position.
        convertView = inflater.inflate(R.layout.order_ready_item, parent, false);
        viewHolder.tableNo = (TextView) convertView.findViewById(R.id.textView16);
        viewHolder.orderNo = (TextView) convertView.findViewById(R.id.textView17);
        viewHolder.bill = (TextView) convertView.findViewById(R.id.textView18);
        viewHolder.sendBtn = (Button) convertView.findViewById(R.id.button3);
        viewHolder.resendBtn = (Button) convertView.findViewById(R.id.button4);


        // The check is exact and case-sensitive: only "S" shows the resend button, so "s" or "N"
        // hide it.
        if(dataSet.get(position).getSMS().equals("S"))
        {
            viewHolder.resendBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.resendBtn.setVisibility(View.GONE);
        }

        viewHolder.tableNo.setText(dataSet.get(position).getTable_No());
        viewHolder.orderNo.setText(dataSet.get(position).getOrder_No());
        viewHolder.bill.setText(dataSet.get(position).getTotal_Bill()+" Tk");

        viewHolder.sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Resend becomes visible as soon as send is tapped, before the phone check or
                // dialog, so it stays shown even if the user cancels or the number is rejected.
                viewHolder.resendBtn.setVisibility(View.VISIBLE);

                String ph=null;
                // The order's ID is the key for the customer lookup; position is the final
                // parameter captured when the row was bound.
                final Cursor cursor = databaseHelper.getCustomerInfo(dataSet.get(position).getID());
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Column 3 of the customer row is used as the phone number. With several
                        // rows the last one wins, and each one is also stored in
                        // OrderReadyActivity.smsPhoneNo.
                        ph = cursor.getString(3);
                        OrderReadyActivity.smsPhoneNo=ph;

                        cursor.moveToNext();
                    }
                }
                // The cursor is closed before any dialog, since only the phone string is needed
                // afterwards.
                cursor.close();

                // The try covers the phone check and building the dialog; the button handlers
                // below run later when the user picks one, so anything they throw is not caught
                // here.
                try {
                    // only 14-character numbers (with country code) are accepted
                    if(ph.length()>=14 && ph.length()<=14){

                        final String finalPhn = ph;
                        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                                getContext());
                        // The two send choices differ only in the fourth argument, "Y" for Masked
                        // and "N" for Non Masked; Cancel does nothing beyond the dialog closing.
                        builderSingle.setTitle("Choose picture orientation.")
                                .setPositiveButton("Masked", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        smsServer.SMS_TXTFM("+8801000000000", finalPhn,"Your Order Ready - powered by Acme Till","Y" ,"Y", "SMS_ACCOUNT_ID", "SMS_USER", "SMS_PASSWORD");
                                        Snackbar.make(v, "sending sms", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        // The status is updated once SMS_TXTFM returns, and the
                                        // list is then rebuilt, so this row is bound again from
                                        // the updated data.
                                        databaseHelper.updateSMSstatus(dataSet.get(position).getID());
                                        viewHolder.resendBtn.setVisibility(View.VISIBLE);
                                        OrderReadyActivity.updatelistview(OrderReadyActivity.datedata);
                                    }
                                })
                                .setNegativeButton("Non Masked", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        smsServer.SMS_TXTFM("+8801000000000", finalPhn,"Your Order Ready - powered by Acme Till","N" ,"Y", "SMS_ACCOUNT_ID", "SMS_USER", "SMS_PASSWORD");
                                        Snackbar.make(v, "sending sms", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        databaseHelper.updateSMSstatus(dataSet.get(position).getID());
                                        viewHolder.resendBtn.setVisibility(View.VISIBLE);
                                        OrderReadyActivity.updatelistview(OrderReadyActivity.datedata);
                                    }
                                })
                                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builderSingle.create().show();
                    }

                    else {
                        // A number of any other length, such as 11 or 13 characters, or an empty
                        // stored value, ends here and nothing is sent.
                        Snackbar.make(v, "Invalid Phone No", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }catch (Exception e){
                    // When no customer row exists, ph stays null and ph.length() throws
                    // NullPointerException, which lands here and shows this message.
                    Snackbar.make(v, "sms sending failed", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    e.printStackTrace();
                }
            }
        });

        // Resend first asks "Want to sent SMS again?"; only Yes goes on to the same lookup, check
        // and Masked or Non Masked choice as send.
        viewHolder.resendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Want to sent SMS again?");
                // A cancelable dialog can be dismissed with back or a tap outside, and nothing is
                // sent.
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String ph=null;
                                // This block repeats the send button's path line for line, so a
                                // change to the lookup, length rule or SMS arguments must be made
                                // in both places.
                                final Cursor cursor = databaseHelper.getCustomerInfo(dataSet.get(position).getID());
                                if (cursor.moveToFirst()) {
                                    while (!cursor.isAfterLast()) {
                                        ph = cursor.getString(3);
                                        OrderReadyActivity.smsPhoneNo=ph;

                                        cursor.moveToNext();
                                    }
                                }
                                cursor.close();

                                try {
                                    if(ph.length()>=14 && ph.length()<=14){

                                        final String finalPhn = ph;
                                        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                                                getContext());
                                        builderSingle.setTitle("Choose picture orientation.")
                                                .setPositiveButton("Masked", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        smsServer.SMS_TXTFM("+8801000000000", finalPhn,"Your Order Ready - powered by Acme Till","Y" ,"Y", "SMS_ACCOUNT_ID", "SMS_USER", "SMS_PASSWORD");
                                                        Snackbar.make(v, "sending sms", Snackbar.LENGTH_LONG)
                                                                .setAction("Action", null).show();
                                                        databaseHelper.updateSMSstatus(dataSet.get(position).getID());
                                                        viewHolder.resendBtn.setVisibility(View.VISIBLE);
                                                        OrderReadyActivity.updatelistview(OrderReadyActivity.datedata);
                                                    }
                                                })
                                                .setNegativeButton("Non Masked", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        smsServer.SMS_TXTFM("+8801000000000", finalPhn,"Your Order Ready - powered by Acme Till","N" ,"Y", "SMS_ACCOUNT_ID", "SMS_USER", "SMS_PASSWORD");
                                                        Snackbar.make(v, "sending sms", Snackbar.LENGTH_LONG)
                                                                .setAction("Action", null).show();
                                                        databaseHelper.updateSMSstatus(dataSet.get(position).getID());
                                                        viewHolder.resendBtn.setVisibility(View.VISIBLE);
                                                        OrderReadyActivity.updatelistview(OrderReadyActivity.datedata);
                                                    }
                                                })
                                                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        builderSingle.create().show();
                                    }

                                    else {
                                        Snackbar.make(v, "Invalid Phone No", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                    }
                                }catch (Exception e){
                                    Snackbar.make(v, "sms sending failed", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    e.printStackTrace();
                                }
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No just closes the confirmation; the SMS status and list stay as
                                // they are.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return convertView;
    }
}
