/*
 * Binds a grid of food items held as six parallel string lists, where index i of every list
 * describes the same item. The cell count comes from the id list, so each other list must hold at
 * least as many entries or getView throws IndexOutOfBoundsException. Each cell shows name,
 * details, a price and VAT line and a picture decoded from a local file path, with child views
 * cached in a ViewHolder kept as the view's tag.
 */
package com.beldalix.app.android.restaurantposonline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.R;

import java.io.File;
import java.util.ArrayList;

public class FoodGridAdapter extends BaseAdapter {
    public Context context;
    public int layout;
    /**
     * These empty lists are replaced by the constructor's arguments, which are stored by
     * reference, so later changes to the caller's lists show on the next redraw.
     */
    public ArrayList<String> mNames = new ArrayList<>();
    public ArrayList<String> mImageUrls = new ArrayList<>();
    public ArrayList<String> mId = new ArrayList<>();
    public ArrayList<String> mdetails = new ArrayList<>();
    public ArrayList<String> mPrice = new ArrayList<>();
    public ArrayList<String> mVat = new ArrayList<>();


    public FoodGridAdapter(Context context, int layout, ArrayList<String> id, ArrayList<String> names, ArrayList<String> imageurls,ArrayList<String> details,
                           ArrayList<String> mprice, ArrayList<String> mvat) {
        this.context = context;
        this.layout = layout;
        this.mId = id;
        this.mNames = names;
        this.mImageUrls = imageurls;
        this.mdetails = details;
        this.mPrice = mprice;
        this.mVat = mvat;
    }

    @Override
    public int getCount() {
        return mId.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the item's id string, not a model object; getItemId returns the position itself.
        return mId.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class  ViewHolder{
        public ImageView image;
        public TextView name;
        public TextView details;
        public TextView pricevat;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A new cell looks up its child views once and stores them as its tag; a recycled cell
        // gets that holder back, and every view is rebound below on both paths.
        if(view==null){

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout,null);
            holder.image = (ImageView) view.findViewById(R.id.image_view);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.details = (TextView) view.findViewById(R.id.textView4);
            holder.pricevat = (TextView) view.findViewById(R.id.textView69);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(mNames.get(i));
        holder.details.setText(mdetails.get(i));
        // For price "120" and VAT "5" this reads "120 tk + 5% vat".
        holder.pricevat.setText(mPrice.get(i)+" tk + "+mVat.get(i)+ "% vat");
        String urlstr =mImageUrls.get(i);
        File imgFile = new  File(urlstr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each dimension, so a 1000x800 image decodes as 500x400, a quarter
        // of the pixels; an unreadable or missing file makes decodeFile return null, which is
        // passed to the image view.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),options);
        holder.image.setImageBitmap(bitmap);

        return view;
    }
}
