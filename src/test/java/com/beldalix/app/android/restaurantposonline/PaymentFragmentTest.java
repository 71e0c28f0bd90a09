/*
 * Tests of MainActivity's payment tab after a sign-in through StandInRule. Refreshing pulls the
 * last transactions from the SOAP service, and printing sends them to a built-in printer service.
 * That service is the BuiltInPrinter binder, registered with Robolectric so a bindService for the
 * com.zkc.aidl.all intent connects to it; it collects the printed text. The second test points
 * GlobalData at a path the service does not serve, to check the fallback message.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.smartdevice.aidl.IZKCService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    /**
     * The two lines the test expects in the transaction view, compared exactly, newline included.
     */
    private static final String TRANSACTIONS = "01-Jan-2024 12:30 Received 450 Tk from +0000000000201\n"
            + "01-Jan-2024 11:05 Received 120 Tk from +0000000000202";

    @Rule
    public StandInRule standIns = new StandInRule();

    private final BuiltInPrinter builtIn = new BuiltInPrinter();

    @Before
    public void builtInPrinterService() {
        // Any bindService with this action and package is handed builtIn as its binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.zkc.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "com.smartdevice.aidl.ZKCService"), builtIn);
        // Clears the static service left by an earlier test, so the print path does not reuse it.
        PrinterActivity.mIzkcService = null;
    }

    @Test
    public void refreshesLastTransactionsAndPrintsThemOnTheBuiltInPrinter() {
        standIns.signIn("merchant1", "1234");
        View tab = paymentTab();
        // The account number from the sign-in is shown on the tab.
        assertEquals("Account No: 1000000001", text(tab, R.id.textView86));

        tab.findViewById(R.id.imageView3).performClick();
        assertEquals(TRANSACTIONS, text(tab, R.id.textView75));

        tab.findViewById(R.id.imageView6).performClick();
        // The printout must start with the restaurant header and a date, then hold the
        // transactions between a blank line and a newline. The printed text is the failure
        // message.
        assertTrue(builtIn.printed.toString(), builtIn.printed.toString()
                .startsWith("Example Restaurant\nHouse#1, Road#1, Example City\nContact No: +0000000000\nDate: "));
        assertTrue(builtIn.printed.toString(), builtIn.printed.toString().contains("\n\n" + TRANSACTIONS + "\n"));
    }

    @Test
    public void refreshWithoutAReplySaysNoTransactionFound() {
        standIns.signIn("merchant1", "1234");
        View tab = paymentTab();
        assertEquals(TRANSACTIONS, text(tab, R.id.textView75));   // as the sign-in reply left them

        // With the endpoint path swapped for gone.asmx, the refresh gets no usable reply, and the
        // view is expected to replace the earlier lines with the fallback text.
        GlobalData.setStrUrl(standIns.service.url().replace("QPAY.asmx", "gone.asmx"));
        tab.findViewById(R.id.imageView3).performClick();
        assertEquals("No Transaction Info Found.", text(tab, R.id.textView75));
    }

    private static View paymentTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs work the activity posted while starting before the payment button is tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.buttonPayment).performClick();
        // The tab is the fragment now in fragment_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Minimal printer service: reports device model 1, ignores module flags, and appends each
     * printed text to printed in call order.
     */
    static class BuiltInPrinter extends IZKCService.Stub {
        final StringBuilder printed = new StringBuilder();

        @Override
        public int getDeviceModel() {
            return 1;
        }

        @Override
        public void setModuleFlag(int flag) {
        }

        @Override
        public void printGBKText(String text) {
            printed.append(text);
        }
    }
}
