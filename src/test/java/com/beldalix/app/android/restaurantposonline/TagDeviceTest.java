/*
 * Tests of TagDevice, which ties this device to a user after checking the user id and PIN against
 * the service from StandInRule, and of how LoginActivity then routes sign-in. The tag helper fills
 * both fields and taps the button. signIn returns the class of the activity LoginActivity starts:
 * SplashActivity after a successful tag, or TagDevice again when tagging was refused.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TagDeviceTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void rightPinTagsTheDeviceAndSignInGoesThrough() {
        TagDevice tag = tag("merchant2", "5678");
        assertEquals("Device Tagged Successfully", ShadowToast.getTextOfLatestToast());
        // A successful tag goes on to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());

        assertEquals(SplashActivity.class.getName(), signIn("merchant2", "5678"));
    }

    @Test
    public void emptyFieldsAndWrongPinAreRefused() {
        // Fields are checked in order: an empty user id first, then an empty PIN, then a wrong PIN
        // refused by the service.
        TagDevice tag = tag("", "");
        assertEquals("Enter User ID", TestViews.snackbarText(tag));
        tag.userId.setText("merchant2");
        tag.findViewById(R.id.buttonTagDevice).performClick();
        assertEquals("Enter PIN", TestViews.snackbarText(tag));
        tag.userPin.setText("1111");
        tag.findViewById(R.id.buttonTagDevice).performClick();
        assertEquals("Invalid User ID or PIN", TestViews.snackbarText(tag));

        // No tag has succeeded, so sign-in sends the user back to TagDevice even with the right
        // PIN.
        assertEquals(TagDevice.class.getName(), signIn("merchant2", "5678"));
    }

    private static TagDevice tag(String user, String pin) {
        TagDevice tag = Robolectric.setupActivity(TagDevice.class);
        tag.userId.setText(user);
        tag.userPin.setText(pin);
        tag.findViewById(R.id.buttonTagDevice).performClick();
        return tag;
    }

    private static String signIn(String user, String pin) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.userName.setText(user);
        login.userPass.setText(pin);
        login.btnLogin.performClick();
        // Only the next started activity is read; the test expects login to start one.
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }
}
