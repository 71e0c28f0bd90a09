/*
 * Robolectric tests of the main screen. Before each test, setUp sets the QR code content in
 * GlobalData and opens a DatabaseHelper on the application. The first test seeds the restaurant
 * row and foods, then launches MainActivity and checks the details it copies into its static
 * fields and GlobalData, the food grid, and the name search. The second test edits the restaurant
 * details through the options-menu dialogue and checks they reach the database, the statics,
 * GlobalData and the action bar title.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.dialogue.AddRestInfoDialogue;
import com.beldalix.app.android.restaurantposonline.fragment.FoodFragment;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opened on the same application the activity runs in, so rows written here are the ones the
     * activity reads when it is created.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        GlobalData.setStrQrCodeContent("MERCHANT-PAY:2000000001");
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsRestaurantInfoAndSearchesFoodsByName() {
        // Row 1 is the record the activity reads on start, so it must be written before
        // setupActivity below.
        db.updateResInfo(1, "Test Kitchen", "1 Test Road", "+1111111111", "XXXXXX");
        // Three foods, two with "Curry" in the name, plus one additional item. The grid count of 3
        // below shows the test expects only the addFoodData rows in the grid.
        db.addFoodData("1", "Chicken Curry", 250, 10, "spicy", "none.jpg", "1", "XXXXXX", "1");
        db.addFoodData("2", "Beef Curry", 300, 12, "hot", "none.jpg", "1", "XXXXXX", "1");
        db.addFoodData("3", "Lemon Juice", 80, 4, "cold", "none.jpg", "2", "XXXXXX", "1");
        db.addAdditionalFoodData("Chicken Wing", 40, 2, "side", "none.jpg", 1);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Test Kitchen", MainActivity.resName);
        assertEquals("1 Test Road", MainActivity.resAddrss);
        assertEquals("+1111111111", MainActivity.resCNo);
        assertEquals("Test Kitchen", GlobalData.getStrRestaurantName());
        assertEquals("1 Test Road", GlobalData.getStrRestaurantAddress());
        assertEquals("+1111111111", GlobalData.getStrRestaurantContactNo());

        main.findViewById(R.id.buttonFoods).performClick();
        assertEquals(3, main.foodFragment.gridView.getAdapter().getCount());
        // Lower-case "curry" is expected to match both "Chicken Curry" and "Beef Curry", so the
        // search ignores case. "Chick" then narrows the list to one, and the grid adapter shrinks
        // with it.
        main.searchFood.setText("curry");
        assertEquals(Arrays.asList("Chicken Curry", "Beef Curry"), FoodFragment.mNames);
        main.searchFood.setText("Chick");
        assertEquals(Arrays.asList("Chicken Curry"), FoodFragment.mNames);
        assertEquals(1, main.foodFragment.gridView.getAdapter().getCount());
    }

    @Test
    public void restaurantInfoEditedFromTheMenuIsSaved() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_res_info);
        // Lets the dialogue's fragment transaction commit before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        AddRestInfoDialogue dialogue = (AddRestInfoDialogue) main.getSupportFragmentManager().findFragmentByTag("Restaurant Info Dialogue");
        // No row was written in this test, so the dialogue is expected to show the default name.
        assertEquals("Example Restaurant", dialogue.ResName.getText().toString());

        dialogue.ResName.setText("Harbour Grill");
        dialogue.ResAddr.setText("5 Quay Street");
        dialogue.ResCon.setText("+2222222222");
        ((AlertDialog) dialogue.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive click before the database is read back.
        ShadowLooper.idleMainLooper();

        // Columns 1 to 3 of row 1 hold name, address and contact number; the cursor is closed once
        // read.
        Cursor row = db.getResInfo(1);
        row.moveToFirst();
        assertEquals(Arrays.asList("Harbour Grill", "5 Quay Street", "+2222222222"),
                Arrays.asList(row.getString(1), row.getString(2), row.getString(3)));
        row.close();
        // Saving must also refresh the static copy, GlobalData and the action bar title, not only
        // the table.
        assertEquals("Harbour Grill", MainActivity.resName);
        assertEquals("Harbour Grill", GlobalData.getStrRestaurantName());
        assertEquals("Harbour Grill", main.getSupportActionBar().getTitle().toString());
    }
}
