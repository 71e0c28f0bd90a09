/*
 * Robolectric tests for the side-item list and its edit screen. Setup stores two main foods and
 * two side items in the local database, and the list shows only the side items. Tapping a row
 * opens an action dialog, where position 0 deletes and position 1 edits. Edits go through
 * EditSideFoodActivity and a confirm dialog. They are then checked in the row from getaFood, whose
 * columns 1, 3, 5 and 7 hold name, price, picture path and parent food ID.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AllSideItemActivityTest {
    private DatabaseHelper db;

    /** Two synced main foods and two side items (no group, linked to the food through foodID). */
    @Before
    public void syncedSideItems() throws Exception {
        TestViews.clearSnackbars();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String picture = TestViews.writePng().getAbsolutePath();
        // Main foods carry group "3" and the same fixed value in the link column; side items pass
        // a null group and their main food's ID there, Raita under 6 and Papad under 5.
        db.addFoodData("5", "Fish Curry", 120, 5, "Hot", picture, "3", "XXXXXX", "1");
        db.addFoodData("6", "Chicken Tikka", 150, 5, "Grilled", picture, "3", "XXXXXX", "1");
        db.addFoodData("7", "Raita", 20, 0, "Yogurt", picture, null, "6", "1");
        db.addFoodData("8", "Papad", 10, 0, "Crisp", picture, null, "5", "1");
    }

    @Test
    public void editsTheChosenSideItem() {
        AllSideItemActivity list = Robolectric.setupActivity(AllSideItemActivity.class);
        GridView grid = list.findViewById(R.id.foodgrid);
        // Only the two side items are listed, in insertion order, so position 0 is Raita ("7") and
        // position 1 is Papad ("8").
        assertEquals(2, grid.getAdapter().getCount());

        // The edit action stores the chosen ID in GlobalData and starts EditSideFoodActivity.
        chooseAction(grid, 0, 1);
        assertEquals("7", GlobalData.getStrSideFoodId());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditSideFoodActivity.class.getName(), next.getComponent().getClassName());

        // Building from the started intent passes on any extras the list set; idling lets the
        // screen load the item's fields.
        EditSideFoodActivity edit = Robolectric.buildActivity(EditSideFoodActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        EditText name = edit.findViewById(R.id.editTextName2);
        assertEquals("Raita", name.getText().toString());
        name.setText("Mint Raita");
        ((EditText) edit.findViewById(R.id.editTextPrice3)).setText("25");
        // Opens on the food the side item belongs to, which a save without a new choice keeps.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner)).getSelectedItemPosition());
        edit.findViewById(R.id.buttonAdd2).performClick();
        // Saving needs the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Food Updated", TestViews.snackbarText(edit));
        Cursor item = db.getaFood("7");
        assertTrue(item.moveToNext());
        assertEquals("Mint Raita", item.getString(1));
        assertEquals(25, item.getInt(3));
        // The parent ID stays "6" because the spinner was left alone, and the unchanged count of
        // two shows the row was updated in place.
        assertEquals("6", item.getString(7));
        assertEquals(2, db.getallsidefood().getCount());
    }

    @Test
    public void deletesTheChosenSideItem() {
        AllSideItemActivity list = Robolectric.setupActivity(AllSideItemActivity.class);
        GridView grid = list.findViewById(R.id.foodgrid);

        // Position 1 with action 0 deletes Papad once confirmed.
        chooseAction(grid, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Delete successfully!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        // The adapter's items are food IDs, so "7" means Raita is the one left.
        assertEquals("7", grid.getAdapter().getItem(0));
        assertFalse(db.getaFood("8").moveToNext());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editKeepsAMissingPictureAndRefusesAnUnreadablePrice() {
        Cursor stored = db.getaFood("7");
        assertTrue(stored.moveToNext());
        String picture = stored.getString(5);
        // With the picture file gone, the save below must still keep the stored path.
        assertTrue(new File(picture).delete());
        AllSideItemActivity list = Robolectric.setupActivity(AllSideItemActivity.class);
        chooseAction(list.findViewById(R.id.foodgrid), 0, 1);
        EditSideFoodActivity edit = Robolectric.buildActivity(EditSideFoodActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        EditText price = edit.findViewById(R.id.editTextPrice3);

        // "." can't be read as a price; the screen reports it as a missing field and saves
        // nothing.
        price.setText(".");
        edit.findViewById(R.id.buttonAdd2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter All Field", TestViews.snackbarText(edit));

        price.setText("25");
        edit.findViewById(R.id.buttonAdd2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Food Updated", TestViews.snackbarText(edit));
        Cursor item = db.getaFood("7");
        assertTrue(item.moveToNext());
        assertEquals(25, item.getInt(3));
        // The path is unchanged even though its file no longer exists.
        assertEquals(picture, item.getString(5));
    }

    private static void chooseAction(GridView grid, int position, int action) {
        // Clicks the row at position, then picks the action dialog's list entry by index; idling
        // runs any navigation or deletion it posted.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, action, action);
        ShadowLooper.idleMainLooper();
    }
}
