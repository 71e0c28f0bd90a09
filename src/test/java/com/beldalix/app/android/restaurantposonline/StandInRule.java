/*
 * A JUnit rule that sets up servers and device state around each test. Before each test it starts
 * a SoapService and an SmsGateway and points GlobalData's URL and SmsServer's gateway URL at them.
 * It also writes a fixed ANDROID_ID and clears any queued Snackbar. After the test both servers
 * stop. signIn drives the TagDevice and LoginActivity screens, so a test that needs a signed-in
 * user gets the session state the app sets for itself.
 */
package com.beldalix.app.android.restaurantposonline;

import android.provider.Settings;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.SmsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.SmsGateway;
import standin.SoapService;

/** Starts the service and SMS stand-ins on free ports for one test and points the app at them. */
public class StandInRule extends ExternalResource {
    /**
     * Written as ANDROID_ID in before(), so every test sees the same device id.
     */
    public static final String DEVICE_ID = "device-0001";
    public SoapService service;
    public SmsGateway sms;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets each server take a free port; url() is read only after both have started.
        service = new SoapService(0);
        sms = new SmsGateway(0);
        service.start();
        sms.start();
        GlobalData.setStrUrl(service.url());
        SmsServer.strGatewayUrl = sms.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        TestViews.clearSnackbars();
    }

    /** Tags this device to the user through TagDevice, then signs in through LoginActivity. */
    public LoginActivity signIn(String userId, String pin) {
        // Tags first: TagDeviceTest shows that sign-in is sent back to TagDevice when tagging has
        // not succeeded.
        TagDevice tag = Robolectric.setupActivity(TagDevice.class);
        ((EditText) tag.findViewById(R.id.editTextTagUserId)).setText(userId);
        ((EditText) tag.findViewById(R.id.editTextTagPin)).setText(pin);
        tag.findViewById(R.id.buttonTagDevice).performClick();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.userName.setText(userId);
        login.userPass.setText(pin);
        login.btnLogin.performClick();
        return login;
    }

    @Override
    protected void after() {
        // Stops both servers so their ports are released between tests.
        service.stop();
        sms.stop();
    }
}
