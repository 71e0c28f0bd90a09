/*
 * Shows the side items stored in the local database as a grid and lets the user delete or edit
 * one. updateList fills six static parallel lists from the getallsidefood cursor and binds a new
 * adapter to them, so one grid position points to the same entry in every list. Choosing Edit puts
 * the item id in GlobalData and then opens EditSideFoodActivity, while Delete asks for
 * confirmation before the row is removed. Both Back and the toolbar arrow close this screen and
 * start MainActivity.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.adapter.FoodGridAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import java.util.ArrayList;

public class AllSideItemActivity extends AppCompatActivity {
    public DatabaseHelper databaseHelper;
    public GridView gridView;
    public FoodGridAdapter adapter;
    /**
     * The lists are static, so every instance shares them, and each updateList call clears and
     * refills them; the six must keep the same length and order for the positions to line up.
     */
    public static ArrayList<String> mNames=new ArrayList<>();
    public static ArrayList<String> mImageUrls=new ArrayList<>();
    public static ArrayList<String> mdetails=new ArrayList<>();
    public static ArrayList<String> mPrice=new ArrayList<>();
    public static ArrayList<String> mVat=new ArrayList<>();
    public static ArrayList<String> mId=new ArrayList<>();
    /**
     * Id of the item picked for editing; EditSideFoodActivity reads it from GlobalData.
     */
    public static String idFood;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_side_item);
        databaseHelper = new DatabaseHelper(this);

        Toolbar mToolbar;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("ALL Side Items");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(AllSideItemActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        gridView=(GridView) findViewById(R.id.foodgrid);
        updateList();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CharSequence[] dialogItem = {"Delete", "Edit"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AllSideItemActivity.this);
                builder.setTitle("Choose an action");
                builder.setItems(dialogItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // showDialogDelete only shows the confirmation and returns at
                                // once, so this updateList runs before the user answers and still
                                // shows the row; the OK handler reloads again after the delete.
                                showDialogDelete(mId.get(position));
                                updateList();
                                break;
                            case 1:
                                Toast.makeText(AllSideItemActivity.this, "Edit", Toast.LENGTH_SHORT).show();
                                idFood = mId.get(position);
                                GlobalData.setStrSideFoodId(idFood);
                                AllSideItemActivity.this.startActivity(new Intent(AllSideItemActivity.this, EditSideFoodActivity.class));
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
    }

public  void updateList()
{
    Cursor cursor=databaseHelper.getallsidefood();
    mdetails.clear();
    mPrice.clear();
    mVat.clear();
    mImageUrls.clear();
    mNames.clear();
    mId.clear();
    // Columns are read by index: 0 id, 1 name, 2 details, 3 price, 4 VAT, 5 image. An empty cursor
    // leaves all six lists empty and shows an empty grid.
    while(cursor.moveToNext())
    {
        mId.add(cursor.getString(0));
        mNames.add(cursor.getString(1));
        mdetails.add(cursor.getString(2));
        mPrice.add(cursor.getString(3));
        mVat.add(cursor.getString(4));
        mImageUrls.add(cursor.getString(5));
    }
    cursor.close();
    // The adapter takes the lists in its own order (id, names, images, details, price, VAT), which
    // differs from the column order, and a new one is bound on every reload.
    adapter=new FoodGridAdapter(this,R.layout.layout_listitem,mId,mNames,mImageUrls,mdetails,mPrice,mVat);
    gridView.setAdapter(adapter);

}
    public final void  showDialogDelete(final String ref){
        AlertDialog.Builder dialog = new AlertDialog.Builder(AllSideItemActivity.this);
        dialog.setTitle("Warning!!");
        dialog.setMessage("Are you sure you want to this delete?");
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ref is the id taken from mId at the clicked position. If the delete
                            // throws, only the message is logged and the grid is not reloaded.
                            databaseHelper.deletesideFoodData(ref);
                            Toast.makeText(AllSideItemActivity.this, "Delete successfully!!!", Toast.LENGTH_SHORT).show();
                            updateList();
                        } catch (Exception e){
                            Log.e("error", e.getMessage());
                        }
                    }
                });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel reloads as well, although no data has changed.
                updateList();
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // finish runs before the new MainActivity starts, so this screen is not left on the back
        // stack under it.
        finish();
        Intent intent = new Intent(AllSideItemActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
