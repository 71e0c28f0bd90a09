/*
 * Drives the customer form through its Add button and reads the snackbar each submit leaves. The
 * tests check three replies: a new number is accepted, after which the name field is emptied and
 * the phone field goes back to "+880". The same number sent again is reported as existing and the
 * form keeps its entries. A submit made after the rule's service is stopped gets the retry
 * message. Each test signs in through the StandInRule rule before opening the screen.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void newCustomerIsAddedAndTheFormCleared() {
        standIns.signIn("merchant1", "1234");
        CustomerActivity activity = Robolectric.setupActivity(CustomerActivity.class);

        assertEquals("Customer Added", send(activity, "+8801711111111"));
        assertEquals("", field(activity, R.id.editText8));
        assertEquals("+880", field(activity, R.id.editText11));
    }

    @Test
    public void sameNumberAgainExistsAndAFailedCallSaysTryAgain() {
        standIns.signIn("merchant1", "1234");
        CustomerActivity activity = Robolectric.setupActivity(CustomerActivity.class);
        send(activity, "+8801711111111");

        assertEquals("Customer Already Exist", send(activity, "+8801711111111"));
        // After an "exists" reply the form is not cleared, so the name typed by send is still in
        // place.
        assertEquals("Customer One", field(activity, R.id.editText8));

        // A fresh number is used here, so an "exists" reply cannot be what the assertion sees.
        // With the service stopped, only the retry message is expected.
        standIns.service.stop();
        assertEquals("Please try again!", send(activity, "+8801722222222"));
    }

    /**
     * Fills all four form fields, with only the phone number varying, and clicks Add. It returns
     * the snackbar text straight after the click, with no looper idling in between.
     */
    private static String send(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.editText8)).setText("Customer One");
        ((EditText) activity.findViewById(R.id.editText10)).setText("one@example.com");
        ((EditText) activity.findViewById(R.id.editText11)).setText(number);
        ((EditText) activity.findViewById(R.id.editText12)).setText("Teacher");
        activity.findViewById(R.id.button2).performClick();
        return TestViews.snackbarText(activity);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
