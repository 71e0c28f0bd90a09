/*
 * Tests of the order-ready list, which shows one day's orders from the local database and lets
 * staff send or resend an SMS saying the order is ready. Each test writes orders with
 * DatabaseHelper.addOrder, starts OrderReadyActivity, and works on list rows through the row,
 * click and text helpers. The SMS goes to the SmsGateway that StandInRule starts, and the test
 * checks the messages it recorded. One test picks another day in the date picker and checks that
 * the list reloads for that day.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OrderReadyActivityTest {
    /**
     * The exact message body the gateway is expected to receive for each send.
     */
    private static final String READY_TEXT = "Your Order Ready - powered by Acme Till";

    @Rule
    public StandInRule standIns = new StandInRule();

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    /**
     * Orders dated with this yyyyMMdd string are the ones the activity lists when it opens.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Test
    public void sendTellsTheCustomerAndMarksTheOrderSent() {
        db.addOrder(today, "12:00:00", "41", "7", "1", "300", "45", "345", "0",
                "Customer One", "one@example.com", "+8801711111111");
        OrderReadyActivity activity = Robolectric.setupActivity(OrderReadyActivity.class);

        // The row is expected to show 7 in textView16, 41 in textView17 and the 345 total with a
        // Tk suffix.
        View row = row(activity, 0);
        assertEquals("7", text(row, R.id.textView16));
        assertEquals("41", text(row, R.id.textView17));
        assertEquals("345 Tk", text(row, R.id.textView18));
        // Before any send, the resend button (button4) is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.button4).getVisibility());

        // button3 sends; android.R.id.button1 is the positive button of the confirmation dialog
        // that follows.
        row.findViewById(R.id.button3).performClick();
        click(android.R.id.button1);

        assertEquals("sending sms", TestViews.snackbarText(activity));
        assertEquals(1, standIns.sms.messages().size());
        assertEquals("+8801711111111", standIns.sms.messages().get(0)[0]);
        assertEquals(READY_TEXT, standIns.sms.messages().get(0)[1]);
        // After the send, the order's stored status is "S" and the re-read row shows the resend
        // button.
        assertEquals("S", smsStatus());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.button4).getVisibility());
    }

    @Test
    public void pickedDayListsThatDaysOrders() {
        db.addOrder(today, "12:00:00", "41", "7", "1", "300", "45", "345", "0", "A", "a@example.com", "+8801711111111");
        // This order has a fixed past date, so only today's order is listed at start.
        db.addOrder("20240312", "13:00:00", "12", "3", "2", "100", "15", "115", "0", "B", "b@example.com", "+8801722222222");
        OrderReadyActivity activity = Robolectric.setupActivity(OrderReadyActivity.class);
        assertEquals(1, list(activity).getAdapter().getCount());

        activity.findViewById(R.id.editText9).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March. Confirming is expected to show "12 Mar,
        // 2024" and list only that day's order, whose 12 appears in textView17.
        picker.updateDate(2024, 2, 12);
        click(android.R.id.button1);

        assertEquals("12 Mar, 2024", ((TextView) activity.findViewById(R.id.editText9)).getText().toString());
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("12", text(row(activity, 0), R.id.textView17));
    }

    @Test
    public void shortNumberIsRefusedAndResendSendsAgain() {
        // This number lacks the leading plus and is shorter than the others. Tapping send is
        // expected to show "Invalid Phone No" and send nothing.
        db.addOrder(today, "12:00:00", "41", "7", "1", "300", "45", "345", "0", "A", "a@example.com", "01711111111");
        db.addOrder(today, "12:05:00", "42", "8", "2", "100", "15", "115", "0", "B", "b@example.com", "+8801722222222");
        // Marks the second order as sent, so its row shows the resend button from the start.
        db.updateSMSstatus(2);
        OrderReadyActivity activity = Robolectric.setupActivity(OrderReadyActivity.class);

        row(activity, 0).findViewById(R.id.button3).performClick();
        assertEquals("Invalid Phone No", TestViews.snackbarText(activity));
        assertEquals(0, standIns.sms.messages().size());

        View sent = row(activity, 1);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.button4).getVisibility());
        sent.findViewById(R.id.button4).performClick();
        // Resend raises two dialogs in turn. The positive button answers the first and the
        // negative button the latest, and exactly one message is expected to go out.
        click(android.R.id.button1);
        click(android.R.id.button2);

        assertEquals(1, standIns.sms.messages().size());
        assertEquals("+8801722222222", standIns.sms.messages().get(0)[0]);
        assertEquals(READY_TEXT, standIns.sms.messages().get(0)[1]);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.order_ready);
    }

    private static View row(Activity activity, int position) {
        // Idles the main looper first so the list's rows are laid out, or refreshed after a send,
        // before getChildAt reads them.
        ShadowLooper.idleMainLooper();
        return list(activity).getChildAt(position);
    }

    private static void click(int buttonId) {
        // Clicks a button on whichever dialog showed last, then runs the work that click queued.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String smsStatus() {
        Cursor c = db.getOrderByDate(today);
        // Fails the test if today has no order; otherwise returns column 9 of the first of today's
        // orders.
        assertTrue(c.moveToFirst());
        String status = c.getString(9);
        c.close();
        return status;
    }
}
