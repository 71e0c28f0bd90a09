package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddFoodActivityTest {
    @Rule
    public StandInRule standIns = new StandInRule();
    /**
     * The screen's cropped-picture bytes captured just before Add, later compared with what the
     * service stored.
     */
    private byte[] cropped;

    @Test
    public void croppedPictureIsUploadedThenTheFoodIsSent() throws Exception {
        AddFoodActivity screen = addFishCurry("5");

        assertEquals("Food Added", TestViews.snackbarText(screen));
        // After "&&" is removed and the text is split, indexes 1 to 4 are the typed fields, 5 is
        // the uploaded file name and 6 is the group ID "3" seeded in openWithOneGroup.
        String[] food = heldFoods(screen).replace("&&", "").split("\\*");
        assertEquals("Fish Curry", food[1]);
        assertEquals("Hot", food[2]);
        assertEquals("120", food[3]);
        assertEquals("5", food[4]);
        assertEquals("3", food[6]);
        assertTrue(cropped.length > 0);
        // Fetching the stored document by the name in field 5 and Base64-decoding it must give
        // exactly the screen's bytes, which shows the picture was uploaded with the food.
        assertArrayEquals(cropped, Base64.decode(InsertKyc.KycGetDocument(food[5]), Base64.DEFAULT));
    }

    @Test
    public void missingFieldOrFailedUploadSendsNothing() throws Exception {
        // An empty VAT is the missing field, so the service should still hold no foods.
        AddFoodActivity screen = addFishCurry("");
        assertEquals("Enter All Field", TestViews.snackbarText(screen));
        assertEquals("No data found", heldFoods(screen));

        ((EditText) screen.findViewById(R.id.editTextVat2)).setText("5");
        // With the service stopped the picture upload fails first, so the food is never sent and
        // the form keeps its text.
        standIns.service.stop();
        screen.findViewById(R.id.buttonAdd2).performClick();
        assertTrue(ShadowToast.showedToast("Picture Upload Not Successful!"));
        assertEquals("Fish Curry", ((EditText) screen.findViewById(R.id.editTextName2)).getText().toString());
    }

    @Test
    public void foodTheServiceRefusesIsNotReportedAdded() throws Exception {
        // A second sign-in gives the service a new session, so the one the app still holds is refused.
        standIns.signIn("merchant1", "1234");
        String staleSession = GlobalData.getStrSessionId();
        standIns.signIn("merchant1", "1234");
        // Putting the first session back after the second sign-in leaves GlobalData holding the
        // stale one.
        GlobalData.setStrSessionId(staleSession);
        AddFoodActivity screen = openWithOneGroup();
        pickAndCropPicture(screen);
        fill(screen, "Fish Curry", "Hot", "120", "5");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.buttonAdd2).performClick();

        assertTrue(ShadowToast.showedToast("Not successful!"));
        // A null snackbar text means "Food Added" was never shown for the refused food.
        assertNull(TestViews.snackbarText(screen));
        assertEquals("Fish Curry", ((EditText) screen.findViewById(R.id.editTextName2)).getText().toString());
    }

    /** Signs in, gives the new food a cropped picture, its fields and the one group, and taps Add. */
    private AddFoodActivity addFishCurry(String vat) throws Exception {
        standIns.signIn("merchant1", "1234");
        AddFoodActivity screen = openWithOneGroup();
        pickAndCropPicture(screen);
        fill(screen, "Fish Curry", "Hot", "120", vat);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);
        // Runs pending main-looper work, such as the spinner's selection callback, before
        // imageByte is captured.
        ShadowLooper.idleMainLooper();
        cropped = screen.imageByte;

        screen.findViewById(R.id.buttonAdd2).performClick();
        // Any result the add flow posted is delivered before the caller reads the snackbar.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static AddFoodActivity openWithOneGroup() throws Exception {
        // Group ID "3" is the value food[6] is expected to carry.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData("3", "Curries", "Spicy", TestViews.writePng().getAbsolutePath(), "0", "0");
        return Robolectric.setupActivity(AddFoodActivity.class);
    }

    /** Answers the gallery pick, then the crop request with a picture written where the crop was asked to put it. */
    private static void pickAndCropPicture(AddFoodActivity screen) throws Exception {
        screen.findViewById(R.id.imageView10).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The gallery result is a file Uri to a fresh PNG, and the screen responds by starting a
        // crop.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestViews.writePng())));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stands in for the crop app: an 8x8 PNG is written to the EXTRA_OUTPUT path the screen
        // gave, then RESULT_OK returns with empty data.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            pngBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void fill(AddFoodActivity screen, String name, String details, String price, String vat) {
        ((EditText) screen.findViewById(R.id.editTextName2)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextDetails3)).setText(details);
        ((EditText) screen.findViewById(R.id.editTextPrice3)).setText(price);
        ((EditText) screen.findViewById(R.id.editTextVat2)).setText(vat);
    }

    /** The foods the service holds, fetched with "G" through the screen's own SOAP method. */
    private static String heldFoods(AddFoodActivity screen) throws Exception {
        // Every argument except the user and device IDs goes through enc, keyed with the current
        // session ID.
        return screen.foodOnServer(enc(GlobalData.getStrAccountNumber()), enc(GlobalData.getStrPin()), enc(""), enc(""), enc(""),
                enc(""), enc(""), enc(""), enc(""), enc("G"), GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
    }

    private static Bitmap pngBitmap() {
        // An 8x8 bitmap filled with one opaque colour compresses to a small, non-empty PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC6633);
        return bitmap;
    }

    private static String enc(String text) throws Exception {
        // The key is the session ID at call time, so this must match the session the screen itself
        // uses.
        return new EncryptionDecryption().Encrypt(text, GlobalData.getStrSessionId());
    }
}
