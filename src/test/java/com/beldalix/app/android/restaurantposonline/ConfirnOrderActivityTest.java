/*
 * Checks ConfirnOrderActivity for a signed-in merchant. The screen shows the merchant's name and
 * account number and a wallet QR code, and its button5 starts PaymentC2MActivity.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfirnOrderActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void showsMerchantAccountAndWalletQrThenPaysToMerchant() throws Exception {
        standIns.signIn("merchant1", "1234");
        ConfirnOrderActivity screen = Robolectric.setupActivity(ConfirnOrderActivity.class);
        // Name and account belong to the merchant signed in as "merchant1" above.
        assertEquals("Merchant Name: Example Kitchen One", ((TextView) screen.findViewById(R.id.textView105)).getText().toString());
        assertEquals("Account No: 1000000001", ((TextView) screen.findViewById(R.id.textView106)).getText().toString());

        ImageView qr = screen.findViewById(R.id.imageView);
        // The layout shows a placeholder until the QR code made off the main thread is posted back.
        for (long end = System.currentTimeMillis() + 10000; !(qr.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The QR holds the wallet number, which differs from the account number shown above.
        assertEquals("MERCHANT-PAY:2000000001", TestViews.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        screen.findViewById(R.id.button5).performClick();
        assertEquals(PaymentC2MActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
