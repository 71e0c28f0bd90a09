/*
 * Shows side foods from parallel string lists, one row each with a checkbox, a downscaled image, a
 * name, details and a price with VAT. Every list is read at the same position, so each must hold
 * at least as many entries as mId, whose size sets the row count. getView decodes each row's image
 * from a local file path on every call. Tapping the image opens a dialog with a zoomable PhotoView
 * of that same drawable.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldalix.app.android.restaurantposonline.R;

import java.io.File;
import java.util.ArrayList;

public class SideFoodAdapter extends BaseAdapter {
    
    public Context context;
    public int layout;
    public ArrayList<String> mNames = new ArrayList<>();
    public ArrayList<String> mImageUrls = new ArrayList<>();
    public ArrayList<String> mId = new ArrayList<>();
    public ArrayList<String> mdetails = new ArrayList<>();
    public ArrayList<String> mPrice = new ArrayList<>();
    public ArrayList<String> mVat = new ArrayList<>();
    /**
     * One flag for the whole adapter: isChecked returns it for every position, so all rows'
     * checkboxes show the same state.
     */
    public boolean checked;


    /**
     * The lists are kept by reference, so changes the caller makes to them show up on the next
     * redraw.
     */
    public SideFoodAdapter(Context context, int layout, ArrayList<String> mId ,ArrayList<String> mNames, ArrayList<String> mImageUrls, ArrayList<String> mdetails, ArrayList<String> mPrice, ArrayList<String> mVat) {
        this.context = context;
        this.layout = layout;
        this.mId = mId;
        this.mNames = mNames;
        this.mImageUrls = mImageUrls;
        this.mdetails = mdetails;
        this.mPrice = mPrice;
        this.mVat = mVat;
    }


    public boolean isChecked(int position) {
        return checked;
    }


    @Override
    public int getCount(){
        return mId.size();
    }

    @Override
    public Object getItem(int position) {
        return mId.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A holder is made on each call, but it is discarded and replaced by the tag when a
        // recycled view arrives.
        SideFoodAdapter.ViewHolder holder = new ViewHolder();

        if (convertView == null) {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);

            holder.image = convertView.findViewById(R.id.image_view);
            holder.name = convertView.findViewById(R.id.name);
            holder.details = convertView.findViewById(R.id.textView4);
            holder.pricevat = convertView.findViewById(R.id.textView69);
            holder.checkBox = convertView.findViewById(R.id.checkBox2);
            convertView.setTag(holder);
        } else {
            holder = (SideFoodAdapter.ViewHolder) convertView.getTag();
        }


        holder.name.setText(mNames.get(position));
        holder.details.setText(mdetails.get(position));
        // For price "120" and VAT "5" the label reads "120 tk + 5% vat".
        holder.pricevat.setText(mPrice.get(position) + " tk + " + mVat.get(position) + "% vat");
        String imageUrl = mImageUrls.get(position);

        // The image entry is treated as a file-system path, not as a network address.
        File imgFile =  new  File(imageUrl);

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize = 2; // decode at half resolution to save memory
        // decodeFile returns null when the file is missing or can't be decoded, and the row then
        // shows no image; with inSampleSize 2, an 800 by 600 file decodes to 400 by 300.
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);


        holder.checkBox.setChecked(isChecked(position));

        holder.image.setImageBitmap(bitmap);
        // The anonymous listener can capture only a final variable, so the holder is copied into
        // one.
        final SideFoodAdapter.ViewHolder finalHolder = holder;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The cast requires the tapped view's context to be an Activity.
                final AlertDialog.Builder builder = new AlertDialog.Builder((Activity) v.getContext());
                View convertView = inflater.inflate(R.layout.picture_layout, null);

                PhotoView itemimage = convertView.findViewById(R.id.imageView);
                // Reuses the bitmap already shown in the row, so the dialog shows the
                // half-resolution decode rather than the full file.
                itemimage.setImageDrawable(finalHolder.image.getDrawable());
                builder.setView(convertView);
                Dialog dialog = builder.create();

                // A transparent window background leaves only the picture layout visible around
                // the photo.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();


            }
        });

        return convertView;
    }

    private class ViewHolder {
        public CheckBox checkBox;
        public TextView name;
        public TextView pricevat;
        public TextView details;
        public ImageView image;
    }

}
