/*
 * Binds a list of CategoryModel entries to rows showing name, details and a picture read from the
 * local file path the model holds. Rows are recycled through a ViewHolder kept in the view's tag,
 * and each bind decodes the image file again at half width and height.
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
import com.beldalix.app.android.restaurantposonline.model.CategoryModel;

import java.io.File;
import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

    public Context context;
    public int layout;
    public ArrayList<CategoryModel> categoryList;

    public GroupAdapter(Context context, int layout, ArrayList<CategoryModel> categoryList) {
        this.context = context;
        this.layout = layout;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the CategoryModel itself, so a click handler can cast the item straight to the
        // model.
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class  ViewHolder{
        public ImageView imageView;
        public TextView txtName;
        public TextView txtDetails;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // Only a new row looks up its views; a recycled row reuses the stored holder, and all
        // three views are rebound below either way.
        if(view==null){

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout,null);
            holder.txtName = (TextView) view.findViewById(R.id.tvCompany);
            holder.txtDetails = (TextView) view.findViewById(R.id.tvDetails);
            holder.imageView = (ImageView) view.findViewById(R.id.ivLogo);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        CategoryModel model = categoryList.get(i);

        holder.txtName.setText(model.getName());
        holder.txtDetails.setText(model.getDetails());

        File imgFile = new  File(model.getImage());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Halving each dimension cuts the decoded pixel count to a quarter; if the file cannot be
        // decoded, decodeFile returns null and that null goes to the image view.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),options);
        holder.imageView.setImageBitmap(bitmap);

        return  view;
    }
}
