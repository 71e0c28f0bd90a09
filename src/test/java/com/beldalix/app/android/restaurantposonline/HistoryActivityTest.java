/*
 * Tests order history search. Orders are placed through ConfirmOrderActivity.restaurantOrder with
 * their fields encrypted under the session id. HistoryActivity then searches all orders, by table,
 * or by customer number, listing matches in historylist with the bills summed in textView122, and
 * a clicked row opens SingelHistoryActivity. search clicks the search button and waits for the
 * progress dialog to close. One test serves its own SOAP reply from a local HttpServer to check a
 * record with an empty field and a record cut short. Tests that place orders first sign in through
 * StandInRule.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void allSearchListsTodaysOrdersWithTotalAndOpensOne() throws Exception {
        standIns.signIn("merchant1", "1234");
        // Table 1 is named Window, so the list row shows that name.
        db.addResTableData("1", "Window");
        placeOrder("1", "", "300", "45", "0", "345");
        // Bills 345 and 105 add up to the "450 Tk" checked below.
        placeOrder("1", "", "100", "15", "10", "105");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        // Position 0 runs the unfiltered search, unlike the initial "Select Search" choice tested
        // further down.
        select(activity, 0);
        search(activity);

        ListView list = (ListView) activity.findViewById(R.id.historylist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("450 Tk", text(activity, R.id.textView122));
        // Lays out the list's rows, so getChildAt returns a view to read.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.textViewOrderId)).getText().toString());
        assertEquals("Window", ((TextView) row.findViewById(R.id.textViewTable)).getText().toString());

        // The details screen is then built from that same intent, so what it shows comes from what
        // the row click passed along.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingelHistoryActivity.class.getName(), next.getComponent().getClassName());
        SingelHistoryActivity details = Robolectric.buildActivity(SingelHistoryActivity.class, next).setup().get();
        assertEquals("Order No: 1", text(details, R.id.textViewHisOrderNo));
        assertEquals("Table No: 1", text(details, R.id.textViewHisTableNo));
        assertEquals("Device: " + StandInRule.DEVICE_ID, text(details, R.id.textViewHisDevice));
        // The amount is the order price of 300, while the total bill is 345.
        assertEquals("Amount: 300 Tk", text(details, R.id.textViewHisPrice));
        assertEquals("Total Bill Amount: 345 Tk", text(details, R.id.textViewHisBill));
    }

    @Test
    public void missingSearchInputIsAskedFor() {
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner5);
        // The spinner holds four entries and starts on "Select Search". With empty inputs, each
        // choice is answered by its own prompt dialog.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Select Search", spinner.getSelectedItem());

        activity.findViewById(R.id.button9).performClick();
        assertEquals("Please Select Search", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        select(activity, 1);
        activity.findViewById(R.id.button9).performClick();
        assertEquals("Enter Table No", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        select(activity, 2);
        activity.findViewById(R.id.button9).performClick();
        assertEquals("Enter Customer No", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tableSearchKeepsToThatTableAndAnEmptyReplyIsShown() throws Exception {
        standIns.signIn("merchant1", "1234");
        db.addResTableData("1", "Window");
        db.addResTableData("2", "Garden");
        placeOrder("1", "", "300", "45", "0", "345");
        placeOrder("2", "", "100", "15", "10", "105");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        select(activity, 1);
        ((Spinner) activity.findViewById(R.id.spinner6)).setSelection(1);
        // Idles so the table spinner's selection is handled before searching.
        ShadowLooper.idleMainLooper();
        search(activity);
        ListView list = (ListView) activity.findViewById(R.id.historylist);
        assertEquals(1, list.getAdapter().getCount());
        // Only Garden's order is left, so the total is its own bill of 105.
        assertEquals("105 Tk", text(activity, R.id.textView122));
        shadowOf(list).populateItems();
        assertEquals("Garden", ((TextView) list.getChildAt(0).findViewById(R.id.textViewTable)).getText().toString());

        select(activity, 2);
        ((EditText) activity.findViewById(R.id.editText21)).setText("+8801799999999");
        search(activity);
        assertEquals("No data found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        select(activity, 1);   // Garden is still the chosen table
        search(activity);
        // A table search that finds data opens no new dialog, so the latest dialog is still the
        // dismissed one.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("105 Tk", text(activity, R.id.textView122));
    }

    @Test
    public void anAmpersandInAnEmailStaysInItsOrder() throws Exception {
        standIns.signIn("merchant1", "1234");
        Robolectric.setupActivity(CustomerActivity.class).sendCustomerDataOnServer("Tom", "tom&jerry@example.com", "+8801711111111", "Chef");
        // The order carries customer value "1"; clicking it must put the full email back into
        // GlobalData.
        placeOrder("1", "1", "300", "45", "0", "345");
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);

        select(activity, 0);
        search(activity);
        assertEquals("345 Tk", text(activity, R.id.textView122));
        ListView list = (ListView) activity.findViewById(R.id.historylist);
        list.performItemClick(null, 0, 0);
        assertEquals("tom&jerry@example.com", GlobalData.getStrEmailAddress());
    }

    @Test
    public void anEmptyFieldKeepsItsPlaceAndAShortRecordSaysTryAgain() throws Exception {
        standIns.signIn("merchant1", "1234");
        // Binding port 0 on loopback lets the system pick a free port; the app is pointed at it
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply holds two records separated by escaped "&&". The first has twelve
            // "*"-separated fields with an empty fourth; the second has only three.
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><R><Result>"
                    + "1*01-Jan-2026 10:00:00*1**300*45*345*N*0*d1*XXXXXX*XXXXXX&amp;&amp;2*01-Jan-2026 10:05:00*1&amp;&amp;"
                    + "</Result></R></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            GlobalData.setStrUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
            select(activity, 0);
            search(activity);
            // One row with a 345 total shows that the empty field kept its place. The three-field
            // record was left out, and the retry dialog was shown for it.
            assertEquals(1, ((ListView) activity.findViewById(R.id.historylist)).getAdapter().getCount());
            assertEquals("345 Tk", text(activity, R.id.textView122));
            assertEquals("Please Try Again!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Encrypts each order field with EncryptionDecryption under the current session id; the user
     * and device ids go unencrypted. It calls restaurantOrder on an activity that is only built,
     * not set up, and requires a non-empty order number back. A prior sign-in is needed for the
     * session id.
     */
    private void placeOrder(String table, String customer, String price, String vat, String discount, String bill) throws Exception {
        EncryptionDecryption cipher = new EncryptionDecryption();
        String key = GlobalData.getStrSessionId();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class).get();
        String orderNo = confirm.restaurantOrder(cipher.Encrypt(GlobalData.getStrAccountNumber(), key),
                cipher.Encrypt(GlobalData.getStrPin(), key), cipher.Encrypt(table, key), cipher.Encrypt(customer, key),
                cipher.Encrypt(price, key), cipher.Encrypt(vat, key), cipher.Encrypt(discount, key),
                cipher.Encrypt(bill, key), cipher.Encrypt("N", key), cipher.Encrypt("I", key),
                GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
        assertFalse(orderNo.isEmpty());
    }

    private static void select(HistoryActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner5)).setSelection(position);
        // Idles so the spinner's selection listener has run before the next step.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks search, then polls every 10 ms for up to 10 s, idling the main looper, until the
     * progress dialog closes. The final assert turns a timeout into a failure instead of a read of
     * stale results.
     */
    private static void search(HistoryActivity activity) throws InterruptedException {
        activity.findViewById(R.id.button9).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (activity.mProgressDialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.mProgressDialog.isShowing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
