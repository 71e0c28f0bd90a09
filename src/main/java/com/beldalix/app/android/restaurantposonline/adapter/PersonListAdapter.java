/*
 * Turns each PersonModel in the list into one row of a cart listing. getView inflates the row
 * layout only when Android offers no recycled view, and caches the row's seven TextViews in a
 * ViewHolder stored as the view's tag. On every call it writes the item's name, quantity, prices
 * and VAT figures into those views with fixed labels and the Tk currency suffix.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.model.PersonModel;

import java.util.ArrayList;

/**
 * Binds PersonModel rows to a cart-line layout; the labels written in getView show what each txt
 * field holds.
 */
public class PersonListAdapter extends ArrayAdapter<PersonModel> {
    public int mResource;
    public int lastPosition = -1;
    public Context mContext;


    private static class ViewHolder {
        public TextView name;
        public TextView single_item_quantity;
        public TextView single_item_price;
        public TextView single_item_vat;
        public TextView total_item_vat;
        public TextView total_item_price;
        public TextView add_item;
    }



    /**
     * Keeps the context used to inflate rows and the layout id that every row is built from;
     * ArrayAdapter itself holds the list.
     */
    public PersonListAdapter(Context context, int resourse, ArrayList<PersonModel> objects){
        super(context, resourse, objects);
        mContext = context;
        mResource = resourse;


    }


    /**
     * Called for each visible position; convertView is a row returned earlier and now being
     * reused, or null when a new row must be built.
     */
    public View getView (int position , View convertView, ViewGroup parent){

        String name = getItem(position).getName();
        String  quantity = getItem(position).getQuantity();
        String price = getItem(position).getPrice();
        String txt1 = getItem(position).getTxt1();
        String txt2 = getItem(position).getTxt2();
        String txt3 = getItem(position).getTxt3();
        String txt4 = getItem(position).getTxt4();
        String addvat = getItem(position).getAddvat();

        // The row is written from this fresh copy built from the item's getters, so the text shown
        // matches the item's values at the moment of binding.
        PersonModel person = new PersonModel(name, quantity,price,txt1,txt2,txt3,txt4,addvat);




        final ViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(mResource, parent, false);
            holder= new ViewHolder();


            holder.name = (TextView) convertView.findViewById(R.id.textView25);
            holder.single_item_quantity = (TextView) convertView.findViewById(R.id.textView26);
            holder.single_item_price = (TextView) convertView.findViewById(R.id.textView27);
            holder.single_item_vat = (TextView) convertView.findViewById(R.id.textView28);
            holder.total_item_vat = (TextView) convertView.findViewById(R.id.textView29);
            holder.total_item_price = (TextView) convertView.findViewById(R.id.textView30);
            holder.add_item = (TextView)convertView.findViewById(R.id.textView2);


            // Storing the holder as the tag lets later calls skip the seven findViewById lookups
            // when this view is recycled.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.name.setText(person.getName());
        holder.single_item_quantity.setText("Quantity: " + person.getQuantity());
        holder.single_item_price.setText("Price: " + person.getPrice()+ " Tk");
        holder.single_item_vat.setText( "Vat: " + person.getTxt1() +"%");
        holder.total_item_vat.setText(person.getTxt2()+ " Tk");
        holder.total_item_price.setText(person.getTxt3()+ " Tk");
        // Combines the copy's txt4 with the local addvat; for txt4 "20" and addvat "3" the row
        // reads "Add Price: 20 Tk + 3 Tk (vat)".
        holder.add_item.setText("Add Price: " + person.getTxt4()+ " Tk" + " + " + addvat + " Tk (vat)");
        return convertView;

    }
}
