/*
 * Exercises the food edit screen against the local SQLite menu. Setup stores two groups and one
 * food with a PNG picture, then points both GlobalData's food id and MainActivity.foodid at that
 * food. The screen fills its fields and group spinner from the stored row, and saving goes through
 * a confirmation dialog before the row is rewritten. The tests check the saved name, price, group
 * and picture path, and that a blank price is refused before any dialog appears. They also check
 * that an unreadable price is refused only after confirming, and that a picture file deleted from
 * disk leaves the stored path unchanged.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditFoodActivityTest {
    /**
     * The tests read back through this helper what the screen saved, so both must work on the
     * application's database.
     */
    private DatabaseHelper db;

    /** A synced menu with two groups and one food, chosen the way FoodPageActivity opens this screen. */
    @Before
    public void syncedFoodChosen() throws Exception {
        TestViews.clearSnackbars();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String picture = TestViews.writePng().getAbsolutePath();
        db.addData("3", "Curries", "Spicy", picture, "0", "0");
        db.addData("4", "Grills", "Charcoal", picture, "0", "0");
        // The food sits in group "3", so the spinner should open on Curries; group "4" exists only
        // as a target to move it to. The description "Hot" is never edited on the form, and the
        // save must keep it.
        db.addFoodData("5", "Fish Curry", 120, 5, "Hot", picture, "3", "XXXXXX", "1");
        GlobalData.setStrFoodId("5");
        MainActivity.foodid = 5;
    }

    @Test
    public void loadsTheFoodAndSavesTheChanges() {
        EditFoodActivity screen = Robolectric.setupActivity(EditFoodActivity.class);
        // Lets anything the screen posted during creation run before its fields are read.
        ShadowLooper.idleMainLooper();
        EditText name = screen.findViewById(R.id.editTextName2);
        EditText price = screen.findViewById(R.id.editTextPrice3);
        Spinner group = screen.findViewById(R.id.spinner);
        assertEquals("Fish Curry", name.getText().toString());
        assertEquals("120", price.getText().toString());
        assertEquals("5", ((EditText) screen.findViewById(R.id.editTextVat2)).getText().toString());
        assertEquals("Curries", group.getSelectedItem());

        name.setText("Grilled Fish");
        price.setText("150");
        // Position 1 is expected to be Grills, which the later check of group "4" in column 6
        // confirms.
        group.setSelection(1);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.buttonAdd2).performClick();
        // Pressing save only opens this dialog; the row is rewritten after its positive button is
        // clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Food Updated", TestViews.snackbarText(screen));
        // Columns read back are 1 name, 2 description, 3 price, 5 picture path and 6 group id,
        // matching the values setup stored.
        Cursor food = db.getaFood("5");
        assertTrue(food.moveToNext());
        assertEquals("Grilled Fish", food.getString(1));
        assertEquals("Hot", food.getString(2));
        assertEquals(150, food.getInt(3));
        assertEquals("4", food.getString(6));
        // Only the file's existence is required here; the path may differ from the one written at
        // setup.
        assertTrue(new File(food.getString(5)).exists());
    }

    @Test
    public void blankPriceIsRefused() {
        EditFoodActivity screen = Robolectric.setupActivity(EditFoodActivity.class);
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.editTextPrice3)).setText(" ");
        screen.findViewById(R.id.buttonAdd2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Enter All Field", TestViews.snackbarText(screen));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Cursor food = db.getaFood("5");
        assertTrue(food.moveToNext());
        assertEquals(120, food.getInt(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missingPictureFileKeepsItsPathAndUnreadablePriceIsRefused() {
        Cursor stored = db.getaFood("5");
        assertTrue(stored.moveToNext());
        String picture = stored.getString(5);
        // The file is removed before the screen opens, so the screen has nothing to load from the
        // stored path.
        assertTrue(new File(picture).delete());
        EditFoodActivity screen = Robolectric.setupActivity(EditFoodActivity.class);
        ShadowLooper.idleMainLooper();
        EditText price = screen.findViewById(R.id.editTextPrice3);

        // Unlike a blank price, "." gets past the first check and reaches the confirmation dialog;
        // it is refused only after confirming.
        price.setText(".");
        screen.findViewById(R.id.buttonAdd2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter All Field", TestViews.snackbarText(screen));

        // The same screen is used again with a valid price, showing the earlier refusal left it
        // able to save.
        price.setText("150");
        screen.findViewById(R.id.buttonAdd2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Food Updated", TestViews.snackbarText(screen));
        Cursor food = db.getaFood("5");
        assertTrue(food.moveToNext());
        assertEquals(150, food.getInt(3));
        assertEquals(picture, food.getString(5));
    }
}
