/*
 * Shows each TableDataModel as a single-name row. It reuses recycled row views and caches their
 * one TextView in a ViewHolder kept as the view's tag.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.model.TableDataModel;

import java.util.ArrayList;

public class TableListAdapter extends ArrayAdapter<TableDataModel> {

    public int mResource;
    public int lastPosition = -1;
    public Context mContext;


    private static class ViewHolder {
        public TextView name;
    }



    public TableListAdapter(Context context, int resourse, ArrayList<TableDataModel> objects){
        super(context, resourse, objects);
        mContext = context;
        mResource = resourse;


    }


    /**
     * Copies the id and name into a new TableDataModel but writes only the name; the id is not
     * displayed.
     */
    public View getView (int position , View convertView, ViewGroup parent){

        int id = getItem(position).getId();
        String name = getItem(position).getName();


        TableDataModel tableDataModel = new TableDataModel(id, name);



        final ViewHolder holder;
        // Only a null convertView causes the layout to be inflated; a recycled view already
        // carries its holder as the tag set below.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(mResource, parent, false);
            holder= new ViewHolder();


            holder.name = (TextView) convertView.findViewById(R.id.textView2);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.name.setText(tableDataModel.getName());


        return convertView;

    }
}
