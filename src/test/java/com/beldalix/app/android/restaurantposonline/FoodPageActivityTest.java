/*
 * Covers the food page from the menu to the cart table. Setup signs in and stores food 7 (price
 * 250, VAT 5) with one side item, Fries (price 50, VAT 10), whose picture is a small PNG in the
 * files directory. It then selects food 7 in GlobalData. The tests check the page's labels, the
 * edit button's hand-off, the thumbnail zoom dialog, and the cart row written for a quantity with
 * a ticked side item. They also check that a second cart number is offered when cart 1 already has
 * a line. A last test checks that opening and confirming the cart screen's edit dialogue leaves
 * the row's figures as the food page wrote them. cartRows reads a cart back as plain arrays for
 * comparison.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FoodPageActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private DatabaseHelper db;

    @Before
    public void menuAfterSync() throws Exception {
        standIns.signIn("merchant1", "1234");
        Context context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
        // Food 7 has no picture path, so only the side item's thumbnail is exercised.
        db.addFoodData("7", "Burger", 250, 5, "Beef patty", null, "1", "XXXXXX", "1");
        File picture = new File(context.getFilesDir(), "fries.png");
        // The PNG has to exist as a real file so both the thumbnail and the zoom dialog have a
        // drawable to show.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.addAdditionalFoodData("Fries", 50, 10, "Crispy", picture.getAbsolutePath(), 7);
        GlobalData.setStrFoodId("7");
    }

    @Test
    public void addsTheFoodWithItsTickedSideItemToTheCart() {
        FoodPageActivity page = Robolectric.setupActivity(FoodPageActivity.class);
        assertEquals("Burger", ((TextView) page.findViewById(R.id.textViewFoodName)).getText().toString());
        assertEquals("Price: 250 Tk", ((TextView) page.findViewById(R.id.textViewFoodPrice)).getText().toString());

        // The edit button both starts EditFoodActivity and leaves the food id in
        // MainActivity.foodid; both are checked.
        page.findViewById(R.id.buttonEditFood).performClick();
        assertEquals(EditFoodActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, MainActivity.foodid);

        View fries = ((LinearLayout) page.findViewById(R.id.sideItems)).getChildAt(0);
        assertEquals("Fries", ((TextView) fries.findViewById(R.id.name)).getText().toString());
        ImageView thumbnail = fries.findViewById(R.id.image_view);
        thumbnail.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(thumbnail.getDrawable());
        // assertSame requires the zoom dialog to show the thumbnail's own Drawable object, not an
        // equal copy.
        assertSame(thumbnail.getDrawable(), ((ImageView) zoom.findViewById(R.id.imageView)).getDrawable());
        zoom.dismiss();

        ((NumberPicker) page.findViewById(R.id.pickerQuantity)).setValue(3);
        ((CheckBox) fries.findViewById(R.id.checkBox2)).performClick();
        // Adding writes one row to cart 1 with the ticked side item folded in, shows a toast and
        // finishes the page.
        page.findViewById(R.id.buttonAddToCart).performClick();

        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        // In the expected row, 165 equals the side's 150 plus its 15 VAT, 53 equals 38 + 15, 900
        // equals 750 + 150, and 1 is the cart number.
        assertTrue(page.isFinishing());
        // 250 x 3 = 750, 5% VAT 37.5 -> 38 (half-even); side 50 x 3 = 150, 10% VAT 15.
        assertArrayEquals(new Object[]{"7", 3, 38, 750, "Fries", 3, 15, 150, 165, 53, 900, 1, "XXX"}, cartRows(1)[0]);
    }

    @Test
    public void offersANewCartNumberAndAddsWithoutSideItems() {
        // A line already in cart 1 makes the spinner offer two carts, so position 1 is a new cart
        // 2.
        db.addCartData("7", 1, 12, 250, "", 0, 0, 0, 0, 12, 250, 1);
        FoodPageActivity page = Robolectric.setupActivity(FoodPageActivity.class);
        Spinner carts = page.findViewById(R.id.spinnerCartNo);
        assertEquals(2, carts.getCount());
        carts.setSelection(1);
        page.findViewById(R.id.buttonAddToCart).performClick();

        // With no side item ticked, the side fields are empty or zero. The VAT works out as 250 x
        // 5% = 12.5, which rounds half-even to 12.
        assertArrayEquals(new Object[]{"7", 1, 12, 250, "", 0, 0, 0, 0, 12, 250, 2, "XXX"}, cartRows(2)[0]);
    }

    @Test
    public void cartLineKeepsItsFiguresThroughEditCartItemDialogue() {
        FoodPageActivity page = Robolectric.setupActivity(FoodPageActivity.class);
        ((NumberPicker) page.findViewById(R.id.pickerQuantity)).setValue(3);
        ((CheckBox) ((LinearLayout) page.findViewById(R.id.sideItems)).getChildAt(0).findViewById(R.id.checkBox2)).performClick();
        page.findViewById(R.id.buttonAddToCart).performClick();
        Object[] added = cartRows(1)[0];

        // The cart screen is reached the way a user would reach it: from MainActivity's cart menu
        // item, built from the intent MainActivity issued.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        Cart2Activity cart = Robolectric.buildActivity(Cart2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lines = cart.findViewById(R.id.listView);
        // Calls the long-click listener directly on the first line. The first item of the list
        // dialog it opens then brings up the edit dialogue.
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialogue's picker opens on the stored quantity of 3.
        assertEquals(3, ((NumberPicker) edit.findViewById(R.id.picker)).getValue());
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isShowing());

        // The cart screen writes its table choice into res_table; every figure stays as the food page wrote it.
        assertArrayEquals(Arrays.copyOf(added, 12), Arrays.copyOf(cartRows(1)[0], 12));
    }

    /**
     * Reads columns 1 to 13 of each row of one cart, in cursor order, as strings or ints by
     * position. Column 0 is not read, and the cursor is closed before returning.
     */
    private Object[][] cartRows(int cartNo) {
        Cursor c = db.getcart(cartNo);
        Object[][] rows = new Object[c.getCount()][];
        for (int r = 0; c.moveToNext(); r++) {
            rows[r] = new Object[]{c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5), c.getInt(6), c.getInt(7),
                    c.getInt(8), c.getInt(9), c.getInt(10), c.getInt(11), c.getInt(12), c.getString(13)};
        }
        c.close();
        return rows;
    }
}
