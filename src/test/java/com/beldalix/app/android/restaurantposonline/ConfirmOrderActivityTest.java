/*
 * Sends orders from the cart through ConfirmOrderActivity in Robolectric and checks three results:
 * the order record held by the service, the order kept in the local DatabaseHelper store, and the
 * bytes written to a paired Bluetooth printer. Setup does three things. It connects the built-in
 * printer binding to builtIn, registers table T1 on the service through SyncActivity, and seeds
 * one cart line of two Burgers (400 plus 60, so orders total 460). confirmFromCart walks the cart
 * screen and builds the confirm screen from the intent it starts. Print tests pair a printer
 * before pressing a print button. Results arrive asynchronously, so await polls while idling the
 * main looper.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.smartdevice.aidl.IZKCService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    /**
     * The dashed rule that closes a printout; printout waits for one that comes after "Software
     * By".
     */
    private static final String RULE = "--------------------------------";

    @Rule
    public StandInRule standIns = new StandInRule();

    /**
     * Receives the app's bind to the built-in printer service; bindsTheBuiltInPrinter checks that
     * the activity stores this same object.
     */
    private final BuiltInPrinter builtIn = new BuiltInPrinter();
    private DatabaseHelper db;

    @Before
    public void signedInWithMenuTableAndCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A bind to the "com.zkc.aidl.all" action in that package connects to builtIn, so the app
        // finds a built-in printer without hardware.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.zkc.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "com.smartdevice.aidl.ZKCService"), builtIn);
        standIns.signIn("merchant1", "1234");
        GlobalData.setStrResCustomerId(null);   // as in a fresh process: no customer taken yet
        // The field is static, so it is cleared here; otherwise a binder from an earlier test
        // would reach the assertSame below.
        PrinterActivity.mIzkcService = null;

        // Table T1 on the service, sent the way SyncActivity sends one, and in the local store as a sync leaves it.
        EncryptionDecryption crypto = new EncryptionDecryption();
        String session = GlobalData.getStrSessionId();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).create().get();
        // Account, PIN, table name and the "I" flag go encrypted with the session id, while user
        // and device id go plain; the service answers "Update".
        assertEquals("Update", sync.tableInfoOnServer(crypto.Encrypt(GlobalData.getStrAccountNumber(), session),
                crypto.Encrypt(GlobalData.getStrPin(), session), crypto.Encrypt("T1", session), crypto.Encrypt("I", session),
                GlobalData.getStrUserId(), GlobalData.getStrDeviceId()));
        db = new DatabaseHelper(app);
        // The same table is stored locally with id 1, so picking T1 on the cart puts table id 1
        // into the order sent.
        db.addResTableData("1", "T1");
        db.addFoodData("7", "Burger", 200, 15, "Beef patty", null, "1", "XXXXXX", "1");
        db.addCartData("7", 2, 60, 400, "", 0, 0, 0, 0, 60, 400, 1);
    }

    @Test
    public void sendsTheOrderKeepsItAndPrintsTheKitchenCopy() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart(true);
        ByteArrayOutputStream printer = pairedPrinter();

        // The record is checked before choosePrinter runs, so the kitchen button sends the order
        // before any printer is chosen.
        confirm.findViewById(R.id.receiptBtnKitchen).performClick();
        // The first record's fields are split on "*": 0 is the order number, 2 the table id, 3 the
        // customer id and 6 the bill.
        String[] order = serviceOrders()[0].split("\\*");
        assertEquals("1", order[0]);
        assertEquals("1", order[2]);    // table id of T1
        assertEquals("1", order[3]);    // customer id from the customer dialog
        // 400 + 60 from the single cart line.
        assertEquals("460", order[6]);
        // Orders are kept under today's date in yyyyMMdd form. Columns 3, 4, 5 and 8 hold 1, T1, 1
        // and 460, matching the record sent.
        Cursor kept = db.getOrderByDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertTrue(kept.moveToFirst());
        assertArrayEquals(new String[]{"1", "T1", "1", "460"},
                new String[]{kept.getString(3), kept.getString(4), kept.getString(5), kept.getString(8)});
        // Customer details are stored against the kept order's column 0 key; name and phone come
        // from the cart's customer dialog.
        Cursor customer = db.getCustomerInfo(kept.getInt(0));
        assertTrue(customer.moveToFirst());
        assertEquals("Rahim", customer.getString(1));
        assertEquals("+8801700000001", customer.getString(3));

        choosePrinter();
        String printed = printout(printer);
        // The printout opens with ESC @, the ESC/POS initialise command.
        assertTrue(printed, printed.startsWith("\u001b@"));
        assertTrue(printed, printed.contains("Table No: T1\nKitchen Copy"));
        // The item name is padded to 18 characters, followed by the quantity right-aligned in
        // nine.
        assertTrue(printed, printed.contains("Burger" + " ".repeat(12) + "        2"));
    }

    @Test
    public void printsTheCustomerReceiptAfterTheServiceTakesTheBasket() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart(true);
        ByteArrayOutputStream printer = pairedPrinter();

        // The customer receipt button sends the order, then prints once the printer is chosen.
        // After the printout, cart 1 is empty.
        confirm.findViewById(R.id.receiptBtn).performClick();
        choosePrinter();
        String printed = printout(printer);
        assertTrue(printed, printed.contains("Order No: 1        Table No: T1\nCustomer: 1\n"));
        // The item line carries quantity 2 and the line amount of 460 Tk.
        assertTrue(printed, printed.contains("Burger" + " ".repeat(8) + "   2      460 Tk"));
        assertTrue(printed, printed.contains("Toal Bill Amount:      460 Tk"));
        // One order on the service: the receipt sent it exactly once.
        assertEquals(1, serviceOrders().length);
        assertEquals(0, db.getcart(1).getCount());
    }

    @Test
    public void afterACancelledKitchenCopyTheReceiptIsTheCustomerCopyOfTheOrderSentOnce() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart(true);
        ByteArrayOutputStream printer = pairedPrinter();

        confirm.findViewById(R.id.receiptBtnKitchen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        confirm.findViewById(R.id.receiptBtn).performClick();
        choosePrinter();
        String printed = printout(printer);
        assertTrue(printed, printed.contains("Order No: 1        Table No: T1\nCustomer: 1\n"));
        // Still one order, and the receipt is numbered 1, so the receipt reused the sent order
        // instead of sending another.
        assertEquals(1, serviceOrders().length);
        assertEquals(0, db.getcart(1).getCount());
    }

    @Test
    public void aReceiptThePrinterDropsSaysSoAndKeepsTheCart() throws Exception {
        ConfirmOrderActivity confirm = confirmFromCart(true);
        pairedPrinter();
        // The device pairedPrinter bonded. Its RFCOMM socket is the one the app writes to, as
        // noted in pairedPrinter.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink().close();   // the link drops

        confirm.findViewById(R.id.receiptBtn).performClick();
        choosePrinter();
        // await returns on timeout without failing, so the assertion below is what fails if no
        // toast came.
        await(() -> ShadowToast.showedToast("Failed to print"));
        assertTrue(ShadowToast.showedToast("Failed to print"));
        // The cart line stays when the print fails.
        assertEquals(1, db.getcart(1).getCount());
    }

    @Test
    public void withoutCustomerTheOrderIsNotSentAndNothingPrints() throws Exception {
        // Skips the customer dialog, so the customer id stays null as setup left it.
        ConfirmOrderActivity confirm = confirmFromCart(false);
        ByteArrayOutputStream printer = pairedPrinter();

        confirm.findViewById(R.id.receiptBtn).performClick();
        choosePrinter();
        // The service's refusal shows as an alert dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Failed to send data on server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, printer.size());
        // The service holds no order for today.
        assertEquals("No data found", searchServiceOrders());
        assertEquals(1, db.getcart(1).getCount());
    }

    @Test
    public void bindsTheBuiltInPrinterAndShowsTheWalletQr() throws Exception {
        // Launches with no cart; idling runs the connection callback from the bind.
        ConfirmOrderActivity confirm = Robolectric.setupActivity(ConfirmOrderActivity.class);
        ShadowLooper.idleMainLooper();
        assertSame(builtIn, PrinterActivity.mIzkcService);
        // The activity set module flag 8 on the bound service.
        assertEquals(8, builtIn.moduleFlag);

        confirm.findViewById(R.id.QPAY_LOGIN).performClick();
        ImageView qr = confirm.findViewById(R.id.imageView);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);   // the layout shows a placeholder until then
        // The same content as the QR on ConfirnOrderActivity.
        assertEquals("MERCHANT-PAY:2000000001", TestViews.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    /**
     * Opens the cart from MainActivity as the app does. It fills the customer dialog (name, email
     * and phone) only when withCustomer is true, picks T1 at position 0 and confirms, then builds
     * ConfirmOrderActivity from the intent the cart started.
     */
    private ConfirmOrderActivity confirmFromCart(boolean withCustomer) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_cart);
        Cart2Activity cart = Robolectric.buildActivity(Cart2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        if (withCustomer) {
            cart.findViewById(R.id.textView74).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText)).setText("Rahim");
            ((EditText) dialog.findViewById(R.id.editText2)).setText("rahim@example.com");
            ((EditText) dialog.findViewById(R.id.editText3)).setText("+8801700000001");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        ((Spinner) cart.findViewById(R.id.spinner4)).setSelection(0);
        cart.findViewById(R.id.CONFIRM_Order).performClick();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    /** Pairs a "Qsprinter" and collects what the app writes to its RFCOMM socket (a 1024-byte pipe, drained here). */
    private static ByteArrayOutputStream pairedPrinter() throws IOException {
        // Turns Bluetooth on and makes one device named "Qsprinter", bonded, the only entry
        // getBondedDevices returns.
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Qsprinter");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        adapter.setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        // Robolectric hands out one socket for every RFCOMM request, so this is the one the app will write to.
        final InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The loop ends when read returns -1 or 0, or throws; the catch ends the thread quietly,
        // for example once the sink is closed.
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    for (int n; (n = sink.read(buffer)) > 0; ) {
                        // Writes under the same lock received() reads under, so the test thread
                        // never copies a half-written buffer.
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        });
        // Daemon, so a socket that is never closed does not keep the test JVM alive.
        drain.setDaemon(true);
        drain.start();
        return received;
    }

    /** Picks the listed printer in "Select Bluetooth Device". */
    private static void choosePrinter() {
        // The chooser lists paired devices in spinner2; Qsprinter is the only one, so it is the
        // selection.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Qsprinter", ((Spinner) choose.findViewById(R.id.spinner2)).getSelectedItem());
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** What the printer got, once the printout's closing rule has arrived (or after 10 s). */
    private static String printout(ByteArrayOutputStream printer) throws InterruptedException {
        // Rules also appear earlier in the printout. Requiring the last rule to follow "Software
        // By" stops the wait from ending on an earlier one.
        await(() -> {
            String text = received(printer);
            return text.contains("Software By") && text.lastIndexOf(RULE) > text.indexOf("Software By");
        });
        // Read again after waiting; on timeout this is whatever has arrived, and the caller's
        // assertion message shows it.
        return received(printer);
    }

    private static String received(ByteArrayOutputStream printer) {
        synchronized (printer) {
            // Decoded as UTF-8 under the lock the drain thread writes under.
            return new String(printer.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs posted work until done holds, for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that already holds returns at once.
        // Each pass idles the main looper so work posted to it runs.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private String[] serviceOrders() {
        // Service records are separated by "&&"; "No data found" comes back as a single element.
        return searchServiceOrders().split("&&");
    }

    private String searchServiceOrders() {
        // Searches all orders with today as both start and end date, in dd-MMM-yyyy with US month
        // names so the text does not depend on the default locale.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
        return Robolectric.buildActivity(HistoryActivity.class).create().get().searchData("", "", "all", today, today);
    }

    /**
     * An in-process implementation of the printer service's AIDL stub. It reports device model 1,
     * records the module flag the activity sets and ignores GBK text.
     */
    static class BuiltInPrinter extends IZKCService.Stub {
        /**
         * Stays -1 until setModuleFlag is called, so reading 8 shows the activity made the call.
         */
        int moduleFlag = -1;

        @Override
        public int getDeviceModel() {
            return 1;
        }

        @Override
        public void setModuleFlag(int flag) {
            moduleFlag = flag;
        }

        @Override
        public void printGBKText(String text) {
        }
    }
}
