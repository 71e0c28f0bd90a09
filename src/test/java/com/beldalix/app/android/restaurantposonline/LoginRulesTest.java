/*
 * Tests LoginActivity's rules through its public fields. A blank user name or password is reported
 * one at a time, and an untagged device is sent to TagDevice. A wrong PIN on a tagged device is
 * refused with nothing started. A remembered pair is saved in "loginPrefs" and signs in when the
 * screen next opens. An unreachable service shows a "Network Error" dialog. Tests that need a
 * tagged device tag it through the TagDevice screen first.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void emptyFieldsAreNamed() {
        LoginActivity login = login();
        // With both fields empty, only the user name is asked for; the password is asked for once
        // a name is filled in.
        login.btnLogin.performClick();
        assertEquals("Enter Username", TestViews.snackbarText(login));
        login.userName.setText("merchant1");
        login.btnLogin.performClick();
        assertEquals("Enter Password", TestViews.snackbarText(login));
    }

    @Test
    public void untaggedDeviceOpensTagDevice() {
        // No tag call comes before this sign-in, so the device has not been tagged.
        LoginActivity login = signIn("merchant1", "1234", false);
        assertEquals(TagDevice.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefused() {
        tag("merchant1", "1234");
        // Clears what tagging started, so the null check below reflects only the login attempt.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = signIn("merchant1", "9999", false);
        assertEquals("Login failed. Please insert correct User ID and PIN.", TestViews.snackbarText(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedPairSignsInOnNextStart() {
        tag("merchant1", "1234");
        signIn("merchant1", "1234", true);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals("merchant1", prefs.getString("userName", null));
        assertEquals("1234", prefs.getString("password", null));

        // Clearing the session id shows that the id checked below came from the automatic sign-in.
        GlobalData.setStrSessionId(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // No button is pressed here; just opening the screen signs in with the saved pair.
        LoginActivity next = login();
        Intent started = shadowOf(next).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(GlobalData.getStrSessionId());
    }

    @Test
    public void unreachableServiceShowsNetworkError() throws Exception {
        int port;
        // Binding and closing a socket on port 0 yields a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GlobalData.setStrUrl("http://localhost:" + port + "/QPAY.asmx");
        // The dialog comes from only opening the screen, with no button pressed.
        login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
    }

    private static LoginActivity login() {
        return Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Sets the remember box explicitly, so each test fixes whether the pair is saved.
     */
    private static LoginActivity signIn(String user, String pin, boolean remember) {
        LoginActivity login = login();
        login.userName.setText(user);
        login.userPass.setText(pin);
        login.checkBoxLogedin.setChecked(remember);
        login.btnLogin.performClick();
        return login;
    }

    /**
     * Fills the TagDevice screen's user and PIN fields and clicks tag; the outcome is not checked
     * here.
     */
    private static void tag(String user, String pin) {
        TagDevice tag = Robolectric.setupActivity(TagDevice.class);
        ((EditText) tag.findViewById(R.id.editTextTagUserId)).setText(user);
        ((EditText) tag.findViewById(R.id.editTextTagPin)).setText(pin);
        tag.findViewById(R.id.buttonTagDevice).performClick();
    }
}
