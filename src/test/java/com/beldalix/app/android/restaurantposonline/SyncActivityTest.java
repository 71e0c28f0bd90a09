/*
 * Tests of SyncActivity, which pulls restaurant info, tables, groups and foods from the SOAP
 * service into the local database. Each test signs in through StandInRule and puts records on the
 * service with SyncActivity's own upload methods, encrypting values with e under the session id.
 * It uploads pictures with InsertKyc, taps sync through the sync helper, and reads the results
 * back with DatabaseHelper. Cases cover a full sync followed by a restart to login, a record with
 * an unreadable picture or an ampersand in its name, a double tap, and a sync against an endpoint
 * that does not answer.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.InsertKyc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    // A 1x1 PNG.
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Rule
    public StandInRule standIns = new StandInRule();

    @Test
    public void syncFetchesTheServiceDataIntoTheLocalStoreAndRestarts() throws Exception {
        standIns.signIn("merchant1", "1234");
        SyncActivity sync = Robolectric.setupActivity(SyncActivity.class);
        String user = GlobalData.getStrUserId(), device = GlobalData.getStrDeviceId();
        // Account, PIN, field values and the "I" flag are sent encrypted with the session id; user
        // and device ids go in clear.
        String ac = e(GlobalData.getStrAccountNumber()), pin = e(GlobalData.getStrPin()), insert = e("I");
        // Each upload returns "Update" on success and KycUploadImage returns "000". Pictures go up
        // before the group or food that names them.
        assertEquals("Update", sync.resturantInfoOnServer(ac, pin, e("Harbour Grill"), e("5 Quay Street"), e("+2222222222"), insert, user, device));
        assertEquals("Update", sync.tableInfoOnServer(ac, pin, e("Table 1"), insert, user, device));
        assertEquals("000", InsertKyc.KycUploadImage("g1.PNG", PICTURE));
        assertEquals("Update", sync.groupOnServer(ac, pin, e("Drinks"), e("g1.PNG"), e("0"), e("cold"), insert, user, device));
        assertEquals("000", InsertKyc.KycUploadImage("f1.PNG", PICTURE));
        assertEquals("Update", sync.foodOnServer(ac, pin, e("Cola"), e("can"), e("f1.PNG"), e(""), e("1"), e("40"), e("2"), insert, user, device));

        sync(sync, false);
        // The sync helper leaves the completion dialog as the latest AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Syncing Complete", shadowOf(dialog).getMessage().toString());

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor info = db.getResInfo(1);
        info.moveToFirst();
        assertEquals(Arrays.asList("Harbour Grill", "5 Quay Street", "+2222222222"),
                Arrays.asList(info.getString(1), info.getString(2), info.getString(3)));
        // Exactly one table row is expected, with id 1 and the uploaded name.
        Cursor table = db.getResTableData();
        table.moveToFirst();
        assertEquals(1, table.getCount());
        assertEquals(Arrays.asList("1", "Table 1"), Arrays.asList(table.getString(0), table.getString(1)));
        // Groups are looked up by the "0" given at upload. Column 2 holds the path of the
        // downloaded picture, which must be a non-empty file.
        Cursor group = db.getNFCategory("0");
        group.moveToFirst();
        assertEquals(1, group.getCount());
        assertEquals(Arrays.asList("1", "Drinks", "cold"), Arrays.asList(group.getString(0), group.getString(1), group.getString(4)));
        assertTrue(new File(group.getString(2)).length() > 0);
        Cursor food = db.getallfood();
        food.moveToFirst();
        assertEquals(1, food.getCount());
        // Column 5 is skipped here because it holds the picture path, checked on disk below.
        assertEquals(Arrays.asList("1", "Cola", "can", "40", "2", "1"), Arrays.asList(food.getString(0), food.getString(1),
                food.getString(2), food.getString(3), food.getString(4), food.getString(6)));
        assertTrue(new File(food.getString(5)).length() > 0);

        // Drops activities started during sign-in, so the next one read is the one the dialog's
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The completion dialog's negative button is expected to start LoginActivity and finish
        // this activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(sync).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(sync.isFinishing());
    }

    @Test
    public void aBadPictureOrAnAmpersandCostsOnlyItsOwnRecord() throws Exception {
        // With bad pictures first, Soup and Stew are expected to be dropped. The good records
        // after them, names with an ampersand included, still land in the store.
        SyncActivity sync = signInAndFill(true);
        sync(sync, false);
        assertEquals(Arrays.asList("Fish & Chips"), names(new DatabaseHelper(sync).getNFCategory("0")));
        assertEquals(Arrays.asList("Salt & Pepper"), names(new DatabaseHelper(sync).getallfood()));
    }

    @Test
    public void aSecondTapSyncsOnceAndAFailedSyncKeepsTheStoredMenu() throws Exception {
        SyncActivity sync = signInAndFill(false);
        // The helper waits for two dialogs but only one is expected, showing the second tap
        // started no second sync.
        sync(sync, true);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // With the endpoint broken, a fresh SyncActivity's sync fails, and the rows from the first
        // sync must still be there.
        GlobalData.setStrUrl(standIns.service.url().replace("QPAY.asmx", "gone.asmx"));
        sync(Robolectric.setupActivity(SyncActivity.class), false);
        assertEquals(Arrays.asList("Fish & Chips"), names(new DatabaseHelper(sync).getNFCategory("0")));
        assertEquals(Arrays.asList("Salt & Pepper"), names(new DatabaseHelper(sync).getallfood()));
    }

    // Puts one group and one food on the service, each after one with an unreadable picture if asked.
    private SyncActivity signInAndFill(boolean badFirst) throws Exception {
        standIns.signIn("merchant1", "1234");
        SyncActivity sync = Robolectric.setupActivity(SyncActivity.class);
        String user = GlobalData.getStrUserId(), device = GlobalData.getStrDeviceId();
        String ac = e(GlobalData.getStrAccountNumber()), pin = e(GlobalData.getStrPin()), insert = e("I");
        // bad.PNG is uploaded with content other than PICTURE, so records that name it have a
        // picture that cannot be read.
        InsertKyc.KycUploadImage("bad.PNG", "=");
        InsertKyc.KycUploadImage("good.PNG", PICTURE);
        // badFirst puts Soup and Stew ahead of the good records, so the sync meets them first.
        if (badFirst) {
            sync.groupOnServer(ac, pin, e("Soup"), e("bad.PNG"), e("0"), e("hot"), insert, user, device);
            sync.foodOnServer(ac, pin, e("Stew"), e("bowl"), e("bad.PNG"), e(""), e("1"), e("50"), e("2"), insert, user, device);
        }
        sync.groupOnServer(ac, pin, e("Fish & Chips"), e("good.PNG"), e("0"), e("hot"), insert, user, device);
        sync.foodOnServer(ac, pin, e("Salt & Pepper"), e("jar"), e("good.PNG"), e(""), e("1"), e("40"), e("2"), insert, user, device);
        return sync;
    }

    // Taps sync (twice if asked) and waits for the end; a second sync's end gets a moment more.
    private static void sync(SyncActivity sync, boolean twice) throws Exception {
        Button button = (Button) sync.findViewById(R.id.buttonSync);
        button.performClick();
        if (twice) {
            button.performClick();
        }
        // The target is the current dialog count plus one per tap, since getShownDialogs
        // accumulates over the whole test.
        int want = ShadowAlertDialog.getShownDialogs().size() + (twice ? 2 : 1);
        // Polls for up to 30 seconds, sleeping 20 ms and idling the looper each time so the sync's
        // background work can post its results.
        long deadline = System.currentTimeMillis() + 30000;
        while (ShadowAlertDialog.getShownDialogs().size() < want && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // Once the button reads "Syncing Complete" a sync has ended. The deadline then shrinks
            // to 2 seconds, so a second dialog that never comes does not cost the full 30.
            if ("Syncing Complete".equals(button.getText().toString())) {
                deadline = Math.min(deadline, System.currentTimeMillis() + 2000);
            }
        }
    }

    private static java.util.List<String> names(Cursor cursor) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // moveToNext from before the first row visits every row once; column 1 holds the name.
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }

    private static String e(String text) throws Exception {
        // Uses the current session id, so it is only meaningful after signIn has set it. Per
        // UtilsTest, each call gives different output.
        return new EncryptionDecryption().Encrypt(text, GlobalData.getStrSessionId());
    }
}
