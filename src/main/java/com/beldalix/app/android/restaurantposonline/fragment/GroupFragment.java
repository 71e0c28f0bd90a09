/*
 * Browses a category tree in a grid: each level shows the rows that databaseHelper.getNFCategory
 * and getFood return for the current reference, starting at "0". Tapping an entry whose stat is
 * "1" stores its id in GlobalData and opens FoodPageActivity. Any other entry becomes the new
 * reference, is pushed onto navRefList, and its level is loaded. updateList refills list,
 * referenceList and itemIdList in step and then notifies the adapter that wraps list. All state is
 * static, so updateList relies on onCreateView having created the helper, the lists and the
 * adapter.
 */
package com.beldalix.app.android.restaurantposonline.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldalix.app.android.restaurantposonline.FoodPageActivity;
import com.beldalix.app.android.restaurantposonline.R;
import com.beldalix.app.android.restaurantposonline.adapter.GroupAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.CategoryModel;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment{
    public static GroupAdapter adapter;
    public static GridView gridView;
    public static DatabaseHelper databaseHelper;
    public static ArrayList<CategoryModel> list;
    /**
     * Current level, starting at "0"; being static, it keeps the last level visited when the view
     * is recreated.
     */
    public static String reference = String.valueOf(0);
    /**
     * Levels visited in order; onCreateView recreates it seeded with the current reference.
     */
    public static List<String> navRefList;
    public static List<String> referenceList;
    public static List<String> itemIdList;

    public GroupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_group, container, false);
        databaseHelper = new DatabaseHelper(getContext());

        gridView = (GridView) view.findViewById(R.id.gridView);
        referenceList = new ArrayList<>();
        itemIdList = new ArrayList<>();
        list = new ArrayList<CategoryModel>();
        navRefList = new ArrayList<>();
        // The adapter holds list itself, so updateList can clear and refill that same object and
        // only needs to call notifyDataSetChanged.
        adapter = new GroupAdapter(getContext(), R.layout.recycler_item, list);
        gridView.setAdapter(adapter);

        navRefList.add(reference);
        updateList(reference);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("TAG", list.get(i) + "");
                list.get(i).getImage().toString();
                Log.e("TAG", list.get(i).getImage().toString() + "");
                // A stat of "1", compared case-insensitively, marks an entry that opens the food
                // page instead of a deeper level.
                if(list.get(i).getStat().equalsIgnoreCase("1")){
                    GlobalData.setStrFoodId(list.get(i).getId());
                    Intent intent = new Intent(getContext(), FoodPageActivity.class);
                    GroupFragment.this.startActivity(intent);

                }else {
                    // Descend into the selected category
                    reference = itemIdList.get(i);
                    // The new level is recorded before reloading, so navRefList ends with the
                    // level now shown.
                    navRefList.add(reference);
                    updateList(reference);
                }
            }
        });

        return view;
    }

    /**
     * Rebuilds one level: category rows come first, then food rows, both read with the column
     * order id, name, image, ref, details, stat. The three lists are cleared together and appended
     * in step, so index i matches across list, referenceList, itemIdList and the grid positions.
     */
    public static void updateList(String reference) {
        Cursor cursor1 = databaseHelper.getNFCategory(reference);
        list.clear();
        referenceList.clear();
        itemIdList.clear();
        while (cursor1.moveToNext()) {
            String id = cursor1.getString(0);
            String name = cursor1.getString(1);
            String image = cursor1.getString(2);
            String ref = cursor1.getString(3);
            String details = cursor1.getString(4);
            String stat = cursor1.getString(5);

            referenceList.add(ref);
            itemIdList.add(id);
            // The constructor takes name, ref, image, id, stat, details, which is not the order in
            // which the columns were read.
            list.add(new CategoryModel(name, ref, image, id, stat, details));
        }
        cursor1.close();
        Cursor cursor2 = databaseHelper.getFood(reference);

        while (cursor2.moveToNext()) {
            String id = cursor2.getString(0);
            String name = cursor2.getString(1);
            String image = cursor2.getString(2);
            String ref = cursor2.getString(3);
            String details = cursor2.getString(4);
            String stat = cursor2.getString(5);

            referenceList.add(ref);
            itemIdList.add(id);
            list.add(new CategoryModel(name, ref, image, id, stat, details));
        }
        cursor2.close();
        // Because the adapter already wraps list, this notification is the only step needed to
        // redraw the grid.
        adapter.notifyDataSetChanged();
    }
}
