/*
 * Shows past orders from an ArrayAdapter of HistoryModel entries, one row per order with date,
 * order and customer details and four money amounts suffixed "Tk". Besides the model, each bind
 * queries DatabaseHelper for a stored table name and compares the order's terminal with the device
 * id from GlobalData. A readable table name therefore replaces the raw number when one exists, and
 * orders from this device read "My Device". Child views are cached in a ViewHolder kept as the
 * row's tag.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.HistoryModel;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryModel> {

    public Context mContext;
    public int mResource;
    public int lastPosition = -1;
    /**
     * Field initializers run after the ArrayAdapter super constructor, so getContext() already
     * returns the context passed in; this one helper serves every row bind.
     */
    public DatabaseHelper databaseHelper = new DatabaseHelper(getContext());

    /**
     * Holds variables in a View
     */
    private static class ViewHolder {
        public TextView tvdatetime;
        public TextView tvorderId;
        public TextView tvtableId;
        public TextView tvsms;
        public TextView tvterminal;
        public TextView tvcusId;
        public TextView tvcudPhn;
        public TextView tvcusEmail;
        public TextView tvtotalBill;
        public TextView tvbill;
        public TextView tvvat;
        public TextView tvdiscount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each field is read from the item and copied into a new HistoryModel, which the row is
        // bound from; that constructor takes its arguments in a different order from these reads,
        // so a change on either side must keep them matched.
        String datetime = getItem(position).getDateTime();
        String orderid = getItem(position).getOrder_No();
        String tableid = getItem(position).getTable_No();
        String terminal = getItem(position).getTerminal();
        String bill = getItem(position).getTotal_Price();
        String total_vat = getItem(position).getTotal_Vat();
        String discount = getItem(position).getDiscount();
        String total_bill = getItem(position).getTotal_Bill();
        String cus_id = getItem(position).getCustomer_Id();
        String cus_phn = getItem(position).getCustomer_phn();
        String cus_email = getItem(position).getCustomer_Email();
        String sms = getItem(position).getSMS();

        HistoryModel historyModel = new HistoryModel(datetime,orderid,tableid,bill,total_vat,total_bill,sms,discount,cus_id,cus_phn,cus_email,terminal);

        View result;
        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // parameters without adding it, since the ListView adds it itself.
            convertView = inflater.inflate(mResource, parent, false);
            holder = new HistoryAdapter.ViewHolder();
            holder.tvdatetime = (TextView) convertView.findViewById(R.id.textView49);
            holder.tvorderId = (TextView) convertView.findViewById(R.id.textViewOrderId);
            holder.tvtableId = (TextView) convertView.findViewById(R.id.textViewTable);
            holder.tvsms = (TextView) convertView.findViewById(R.id.textViewSMS);
            holder.tvterminal = (TextView) convertView.findViewById(R.id.textViewDevice);
            holder.tvcusId = (TextView) convertView.findViewById(R.id.textViewCustomerId);
            holder.tvcudPhn = (TextView) convertView.findViewById(R.id.textViewCusPhone);
            holder.tvcusEmail = (TextView) convertView.findViewById(R.id.textView111);
            holder.tvtotalBill = (TextView) convertView.findViewById(R.id.textView119);
            holder.tvbill = (TextView) convertView.findViewById(R.id.textViewBill);
            holder.tvvat = (TextView) convertView.findViewById(R.id.textViewVat);
            holder.tvdiscount = (TextView) convertView.findViewById(R.id.textViewDisount);

            result = convertView;

            convertView.setTag(holder);

        } else {
            holder = (HistoryAdapter.ViewHolder) convertView.getTag();
            result = convertView;
        }

        holder.tvdatetime.setText(historyModel.getDateTime());
        holder.tvorderId.setText(historyModel.getOrder_No());
        holder.tvcusId.setText(historyModel.getCustomer_Id());
        holder.tvcudPhn.setText(historyModel.getCustomer_phn());
        holder.tvcusEmail.setText(historyModel.getCustomer_Email());
        holder.tvbill.setText(historyModel.getTotal_Price()+ " Tk");
        holder.tvvat.setText(historyModel.getTotal_Vat()+ " Tk");
        holder.tvdiscount.setText(historyModel.getDiscount()+ " Tk");
        holder.tvtotalBill.setText(historyModel.getTotal_Bill()+ " Tk");

        // show the table name if one is stored, otherwise the raw table number
        Cursor cur = databaseHelper.getTableNameById(historyModel.getTable_No());
        // The loop keeps column 0 of the last row returned; with no rows the name stays empty and
        // the raw table number is shown.
        String tableName="";
        while (cur.moveToNext()) {
            tableName = cur.getString(0);
        }
        cur.close();
        if (!tableName.equalsIgnoreCase("")){
            holder.tvtableId.setText(tableName);
        }else {
            holder.tvtableId.setText(historyModel.getTable_No());
        }

        // Only "N", in either case, shows "Not Sent"; any other stored value, including an empty
        // one, shows "Sent".
        if (historyModel.getSMS().equalsIgnoreCase("N")){
            holder.tvsms.setText("Not Sent");
        }else {
            holder.tvsms.setText("Sent");
        }

        // The match ignores case, so a terminal id differing from the device id only in letter
        // case still shows "My Device".
        if (historyModel.getTerminal().equalsIgnoreCase(GlobalData.getStrDeviceId())){
            holder.tvterminal.setText("My Device");
        }else {
            holder.tvterminal.setText(historyModel.getTerminal());
        }

        return result;
    }

    public HistoryAdapter(Context context, int resource, ArrayList<HistoryModel> objects) {
        // The super constructor holds the list passed in, so getItem reads that same list and an
        // edit to it shows after notifyDataSetChanged.
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

}
