/*
 * Shows the food rows returned by databaseHelper.getallfood() in a grid and opens the food page
 * for a tapped item. onCreateView and getaLikeFood both reload six parallel static lists from a
 * cursor and then build a fresh adapter over them, so index i in every list describes the same
 * food. A tap stores the id at that index in GlobalData before starting FoodPageActivity, which is
 * how the chosen food is handed on. getaLikeFood uses the gridView and databaseHelper set in
 * onCreateView, so the view must have been created first.
 */
package com.beldalix.app.android.restaurantposonline.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldalix.app.android.restaurantposonline.FoodPageActivity;
import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.adapter.FoodGridAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;

public class FoodFragment extends Fragment {
    public static FoodGridAdapter adapter;
    public static DatabaseHelper databaseHelper;
    public GridView gridView;
    /**
     * Parallel lists filled column by column from a cursor; being static, they are shared by every
     * instance, so each reload clears them first.
     */
    public static ArrayList<String> mNames = new ArrayList<>();
    public static ArrayList<String> mImageUrls = new ArrayList<>();
    public static ArrayList<String> mdetails = new ArrayList<>();
    public static ArrayList<String> mPrice = new ArrayList<>();
    public static ArrayList<String> mVat = new ArrayList<>();
    public static ArrayList<String> mId = new ArrayList<>();

    public FoodFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_foods, container, false);
        databaseHelper = new DatabaseHelper(getContext());

        Cursor foodcursor = databaseHelper.getallfood();
        // Clearing all six before reading stops rows from piling up when the view is recreated and
        // keeps the list sizes equal.
        mdetails.clear();
        mPrice.clear();
        mVat.clear();
        mImageUrls.clear();
        mNames.clear();
        mId.clear();

        // Column order is id, name, details, price, VAT, image URL; the third row read lands at
        // index 2 of each list.
        while (foodcursor.moveToNext()) {
            mId.add(foodcursor.getString(0));
            mNames.add(foodcursor.getString(1));
            mdetails.add(foodcursor.getString(2));
            mPrice.add(foodcursor.getString(3));
            mVat.add(foodcursor.getString(4));
            mImageUrls.add(foodcursor.getString(5));
        }
        foodcursor.close();
        gridView = (GridView) view.findViewById(R.id.foodgrid);

        adapter = new FoodGridAdapter(getContext(),R.layout.layout_listitem, mId, mNames, mImageUrls, mdetails, mPrice, mVat);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mId directly, which matches the tapped cell because the
                // adapter was built from these same lists.
                GlobalData.setStrFoodId(mId.get(i));
                Intent intent = new Intent(getContext(), FoodPageActivity.class);
                FoodFragment.this.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Replaces the grid contents with the rows from databaseHelper.getaLikeFood(name), using the
     * same clear-and-refill steps as onCreateView; it dereferences gridView, so it must run after
     * onCreateView.
     */
    public void getaLikeFood(String name) {
        Cursor foodcursor = databaseHelper.getaLikeFood(name);
        mdetails.clear();
        mPrice.clear();
        mVat.clear();
        mImageUrls.clear();
        mNames.clear();
        mId.clear();
        while (foodcursor.moveToNext()) {
            mId.add(foodcursor.getString(0));
            mNames.add(foodcursor.getString(1));
            mdetails.add(foodcursor.getString(2));
            mPrice.add(foodcursor.getString(3));
            mVat.add(foodcursor.getString(4));
            mImageUrls.add(foodcursor.getString(5));
        }
        foodcursor.close();
        // A new adapter is set instead of notifying the old one; both read the same static lists.
        adapter = new FoodGridAdapter(getContext(),R.layout.layout_listitem, mId, mNames, mImageUrls, mdetails, mPrice, mVat);
        gridView.setAdapter(adapter);
    }
}
