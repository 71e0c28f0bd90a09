/*
 * Shows a grid of groups one level at a time, where each level holds the rows that
 * databaseHelper.getCategory returns for the current reference, starting from "0". Tapping a group
 * pushes its id onto navRefList and reloads the grid with that group's children. The toolbar arrow
 * and the back key pop that stack and reload the previous level, or return to MainActivity once
 * the stack is empty. All state is static and shared: updateList refills list, referenceList and
 * itemIdList together and then notifies the adapter, so a grid position indexes the same group in
 * each list. A long press offers delete, through a confirmation dialog, or edit, through
 * EditGRoupDialogue; the floating button opens AddGRoupDialogue.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.beldalix.app.android.restaurantposonline.adapter.GroupAdapter;
import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CreateGroup extends AppCompatActivity {

    /**
     * Static so the static updateList can reach it; it is created anew in each onCreate, so
     * updateList must not run before onCreate.
     */
    public static DatabaseHelper databaseHelper;

    public static ArrayList<CategoryModel> list;
    /**
     * Holds each row's reference column, indexed by grid position like list and itemIdList.
     */
    public static List<String> referenceList;
    /**
     * Holds each row's id by grid position; the click handlers turn a tapped position into a group
     * id through this list.
     */
    public static List<String> itemIdList;

    /**
     * Stack of visited references: the bottom is "0" and the top is the level on screen. For
     * example, opening group 5 and then group 9 gives [0, 5, 9]; one back step leaves [0, 5] and
     * shows level 5.
     */
    public static List<String> navRefList;

    public static GridView gridView;
    public static GroupAdapter adapter;
    /**
     * Level currently shown; "0" is the top level pushed in onCreate.
     */
    public static String reference = String.valueOf(0);
    /**
     * Id of the group last chosen for editing, set just before the edit dialogue is shown.
     */
    public static String idGroup = String.valueOf(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create Group");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        databaseHelper = new DatabaseHelper(this);

        gridView = (GridView) findViewById(R.id.gridView);


        referenceList = new ArrayList<>();

        itemIdList = new ArrayList<>();

        list = new ArrayList<>();

        navRefList = new ArrayList<>();

        // The adapter gets this same list object, which updateList clears and refills before
        // calling notifyDataSetChanged, so list must not be replaced by another instance.
        adapter = new GroupAdapter(this, R.layout.recycler_item, this.list);


        gridView.setAdapter(adapter);

        // Seeds the stack with the starting level, so the first back step empties it and leaves
        // the screen.
        navRefList.add(reference);

        updateList(reference);//selecting data from database



        //LongClick
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Dialog item index 0 is Delete and any other index is Edit, as tested below.
                final CharSequence[] items = {"Delete","Edit"};

                AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroup.this);
                builder.setTitle("Choose an action");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if(item==0){

                            // The dialog only opens here and returns at once. The refresh below
                            // keeps the level on screen, so dismissing the dialog leaves grid,
                            // reference and stack alike; its buttons refresh the same level again.
                            showDialogDelete(itemIdList.get(position));
                            updateList(reference);


                        }else{
                            Toast.makeText(CreateGroup.this, "Edit", Toast.LENGTH_SHORT).show();

                            idGroup =itemIdList.get(position);

                            FragmentManager fm = getSupportFragmentManager();
                            EditGRoupDialogue editGRoupDialogue = new EditGRoupDialogue();
                            editGRoupDialogue.show(fm, "Edit Group Dialogue");
                        }

                    }
                });
                builder.show();
                // Returning true consumes the long press, so the plain item click does not also
                // fire and descend into the group.
                return true;
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Descending: the tapped group's id becomes the new level and goes on top of the
                // stack.
                reference = itemIdList.get(position);
                navRefList.add(reference);
                updateList(reference);
            }
        });


        //Navigation Bar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the level being left, so the new top is the level to return to.
                navRefList.remove(navRefList.size()-1);
                // An empty stack means the top level was just left, so the activity closes and
                // MainActivity is started.
                if (navRefList.size() < 1){
                    CreateGroup.this.finish();

                    Intent intent = new Intent(CreateGroup.this, MainActivity.class);
                    startActivity(intent);

                }else{
                    reference = navRefList.get(navRefList.size()-1);
                    updateList(reference);
                }

            }
        });


        //Floating Action Button
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGRoup();

            }
        });

    }

    /**
     * Reloads the grid with the children of the given reference. Cursor columns used here: 0 id, 1
     * name, 2 picture, 3 reference, 4 details, 5 status. The three lists are cleared together so their
     * positions stay aligned. With no matching rows the grid is left empty. The cursor is closed
     * once read.
     */
    public static void updateList(String reference) {

        Cursor cursor = databaseHelper.getCategory(reference);
        list.clear();
        referenceList.clear();
        itemIdList.clear();

        while (cursor.moveToNext()) {

            String itemId = cursor.getString(0);
            String name = cursor.getString(1);
            String refer = cursor.getString(3);
            String picture = cursor.getString(2);
            String details = cursor.getString(4);
            String status=cursor.getString(5);

            referenceList.add(refer);
            itemIdList.add(itemId);

            CategoryModel categoryModel = new CategoryModel(name,refer,picture, itemId, status, details);

            list.add(categoryModel);

        }
        cursor.close();
        // The grid redraws from the refilled list; with no rows it shows nothing.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the add dialogue through the fragment manager; nothing here refreshes the grid.
     */
    public final void addGRoup(){

        FragmentManager fm = getSupportFragmentManager();
        AddGRoupDialogue addGRoupDialogue = new AddGRoupDialogue();
        addGRoupDialogue.show(fm, "Example Dialogue");

    }

    @Override
    public void onBackPressed() {
        // Same stack step as the toolbar arrow: pop, then either leave for MainActivity or show
        // the new top level.
        navRefList.remove(navRefList.size()-1);
        if (navRefList.size() < 1){
            startActivity(new Intent(CreateGroup.this, MainActivity.class));
            CreateGroup.this.finish();
        }else{
            reference = navRefList.get(navRefList.size()-1);
            updateList(reference);
        }
    }

    /**
     * Asks for confirmation before deleting the group with groupId; the delete and refresh happen
     * only in the OK handler, after the user answers.
     */
    public final void showDialogDelete(final String groupId){

        AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroup.this);
        builder.setTitle("Warning!!");
        builder.setMessage("Are you sure you want to this delete?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try{
                    // On success the current level is reloaded so the deleted group disappears
                    // from the grid; any exception skips the toast and the refresh and is only
                    // logged.
                    databaseHelper.deleteGData(groupId);
                    Toast.makeText(CreateGroup.this, "Delete successfully!!!", Toast.LENGTH_SHORT).show();
                    updateList(reference);
                }catch (Exception e){
                    Log.e("error", e.getMessage());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel also reloads the current level, leaving the grid as it was.
                updateList(reference);
            }
        });
        builder.show();
    }
}
