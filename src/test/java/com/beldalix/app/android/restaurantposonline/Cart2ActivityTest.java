/*
 * Drives Cart2Activity through Robolectric. The screen reads a local DatabaseHelper store that
 * holds two menu items, one table and two cart lines. Each test opens the cart the way the app
 * does, from MainActivity's cart menu item. It then works the cart's views and dialogs and checks
 * the totals shown, the rows in the store and the values left in GlobalData. The helpers click a
 * view, act on the dialog that opens and then idle the main looper, so posted work has run before
 * the next assertion.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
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

@RunWith(RobolectricTestRunner.class)
public class Cart2ActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private DatabaseHelper db;

    /**
     * Runs before every test. It adds items 7 and 8, table id 1 named T1, and cart lines for two
     * of item 7 and one of item 8. The line values 60/400 and 5/50 are the source of every total
     * asserted below.
     */
    @Before
    public void cartWithTwoLines() {
        standIns.signIn("merchant1", "1234");
        GlobalData.setStrResCustomerId(null);   // as in a fresh process: no customer taken yet
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addFoodData("7", "Burger", 200, 15, "Beef patty", null, "1", "XXXXXX", "1");
        db.addFoodData("8", "Soda", 50, 10, "Cold", null, "1", "XXXXXX", "1");
        db.addResTableData("1", "T1");
        db.addCartData("7", 2, 60, 400, "", 0, 0, 0, 0, 60, 400, 1);
        db.addCartData("8", 1, 5, 50, "", 0, 0, 0, 0, 5, 50, 1);
    }

    @Test
    public void showsTheBillTakesCustomerAndTableAndConfirms() {
        Cart2Activity cart = openCart();
        assertEquals(2, ((ListView) cart.findViewById(R.id.listView)).getAdapter().getCount());
        // 400 + 50 from the two lines gives 450 Tk, and 60 + 5 gives the 65 Tk below it.
        assertEquals("450 Tk", text(cart, R.id.textView43));
        assertEquals("65 Tk", text(cart, R.id.textView44));
        // The total is the sum of the two figures above: 450 + 65 = 515.
        assertEquals("515 Tk", text(cart, R.id.textView40));

        // Tapping the customer line opens the customer dialog, and idling lets it show before
        // ShadowDialog picks it up.
        cart.findViewById(R.id.textView74).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog customer = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) customer.findViewById(R.id.editText)).setText("Rahim");
        ((EditText) customer.findViewById(R.id.editText2)).setText("rahim@example.com");
        ((EditText) customer.findViewById(R.id.editText3)).setText("+8801700000001");
        ((EditText) customer.findViewById(R.id.editText22)).setText("Chef");
        ok(customer);
        // After OK, the line shows the name and phone, and GlobalData holds customer id "1", the
        // same id the service reports below.
        assertEquals("Name: Rahim  Phone: +8801700000001", text(cart, R.id.textView74));
        assertEquals("1", GlobalData.getStrResCustomerId());
        // Sending the same name and phone again from CustomerActivity returns the stored record
        // with the email and fourth field included, so the dialog's data reached the service.
        assertEquals("Customer info  already exits*1*Rahim*rahim@example.com*+8801700000001*Chef",   // as the service keeps it
                Robolectric.setupActivity(CustomerActivity.class).sendCustomerDataOnServer("Rahim", "", "+8801700000001", ""));

        ((Spinner) cart.findViewById(R.id.spinner4)).setSelection(0);
        // Table position 0 is T1. Confirm starts ConfirmOrderActivity and leaves the table name,
        // cart number and the 515 total in GlobalData.
        cart.findViewById(R.id.CONFIRM_Order).performClick();
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertEquals("T1", GlobalData.getStrTableNo());
        assertEquals("1", GlobalData.getStrCartNo());
        assertEquals("515", GlobalData.getStrFinalBillAmount());
    }

    @Test
    public void percentDiscountIsAShareOfTheBillAndTakaDiscountAnAmount() {
        Cart2Activity cart = openCart();
        // In the discount type list, position 1 is percent and position 0 is taka.
        discount(cart, 1, "10");
        assertEquals("10%", text(cart, R.id.textView19));
        assertEquals("464 Tk", text(cart, R.id.textView40));   // 515 - 51.5 = 463.5, shown half-even
        // GlobalData keeps the unrounded discount: 10% of 515.
        assertEquals("51.5", GlobalData.getStrDiscountAmount());

        // A later taka discount replaces the percent one instead of adding to it: 515 - 15 = 500.
        discount(cart, 0, "15");
        assertEquals("15 Tk", text(cart, R.id.textView19));
        assertEquals("500 Tk", text(cart, R.id.textView40));
        assertEquals("15.0", GlobalData.getStrDiscountAmount());
    }

    @Test
    public void discountLabelStaysAfterALineIsRemoved() {
        Cart2Activity cart = openCart();
        discount(cart, 1, "10");
        // Chooses remove on the second line, Soda (50 + 5), then confirms the prompt.
        lineAction(cart, 1, 1);
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("414 Tk", text(cart, R.id.textView40));   // (400 + 60) less 10%
        // The percent label is kept and the discount is applied to the reduced total.
        assertEquals("10%", text(cart, R.id.textView19));
    }

    @Test
    public void editsALineAndRemovesAnother() {
        Cart2Activity cart = openCart();
        // Chooses edit on the first line, Burger; the number picker sets its new quantity.
        lineAction(cart, 0, 0);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) edit.findViewById(R.id.picker)).setValue(3);
        ok(edit);
        Cursor burger = db.getACartItemData("1");
        burger.moveToFirst();
        // Quantity 3 scales the line from its per-unit 30 and 200 to 90 and 600.
        assertEquals(3, burger.getInt(2));
        assertEquals(90, burger.getInt(3));
        assertEquals(600, burger.getInt(4));
        burger.close();
        // 600 + 90 + 50 + 5 = 745.
        assertEquals("745 Tk", text(cart, R.id.textView40));

        // Removes Soda from the edited cart, leaving one line: 745 - 50 - 5 = 690.
        lineAction(cart, 1, 1);
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("Removed successfully!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getcart(1).getCount());
        assertEquals("690 Tk", text(cart, R.id.textView40));
    }

    @Test
    public void confirmWithoutTableIsRefusedAndClearEmptiesTheCart() {
        Cart2Activity cart = openCart();
        // No table is chosen in the spinner, so Confirm shows a toast, starts nothing and keeps
        // the screen open.
        cart.findViewById(R.id.CONFIRM_Order).performClick();
        assertEquals("Please Select Table", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertFalse(cart.isFinishing());

        // Clear empties cart 1 in the store and restarts Cart2Activity.
        cart.findViewById(R.id.button10).performClick();
        assertEquals(0, db.getcart(1).getCount());
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(Cart2Activity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opening from MainActivity gives Cart2Activity the intent the app builds. Clearing the
     * recorded started activities afterwards means later checks see only what the cart itself
     * starts, which the assertNull in confirmWithoutTable relies on.
     */
    private static Cart2Activity openCart() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        Cart2Activity cart = Robolectric.buildActivity(Cart2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(cart).clearNextStartedActivities();
        return cart;
    }

    /**
     * Taps the discount label, picks the type at list position taka0OrPercent1 (0 taka, 1
     * percent), types value and confirms.
     */
    private static void discount(Cart2Activity cart, int taka0OrPercent1, String value) {
        cart.findViewById(R.id.textView19).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, taka0OrPercent1, taka0OrPercent1);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextdis)).setText(value);
        ok(dialog);
    }

    /**
     * Long-presses list row line, then picks edit0OrRemove1 (0 edit, 1 remove) from the action
     * list. Any follow-up dialog is left open for the caller.
     */
    private static void lineAction(Cart2Activity cart, int line, int edit0OrRemove1) {
        ListView lines = cart.findViewById(R.id.listView);
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(line), line, line);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, edit0OrRemove1, edit0OrRemove1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the positive button lets the screen finish updating before the caller reads it.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Cart2Activity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }
}
