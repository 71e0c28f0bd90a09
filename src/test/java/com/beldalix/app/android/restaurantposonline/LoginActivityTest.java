/*
 * Signs in through StandInRule and checks that login starts SplashActivity. It also checks that
 * GlobalData then holds the account number, holder name, wallet, QR content and a session id for
 * that user.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void signInSetsTheSessionAndOpensSplash() {
        LoginActivity login = standIns.signIn("merchant1", "1234");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000000001", GlobalData.getStrAccountNumber());
        assertEquals("Example Kitchen One", GlobalData.getStrAccountHolderName());
        assertEquals("2000000001", GlobalData.getStrWallet());
        assertEquals("MERCHANT-PAY:2000000001", GlobalData.getStrQrCodeContent());
        // The session id has no fixed value, so only its presence is checked.
        assertNotNull(GlobalData.getStrSessionId());
    }
}
