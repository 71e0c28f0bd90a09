package com.beldalix.app.android.restaurantposonline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** What the tests read off a screen (a Snackbar, a QR code), and the small picture they hand to it. */
final class TestViews {

    /**
     * The text of the Snackbar a screen shows last, or null; a second of looper time first lets a
     * bar left from an earlier step slide out and the new one in. Three more seconds then let the
     * bar time out, so the next one shows at once: a bar queued behind another is held only
     * weakly by the support library's SnackbarManager and can be collected before it shows.
     */
    static String snackbarText(Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A one-element array lets the recursive search hand back what it found.
        TextView[] found = new TextView[1];
        find(activity.getWindow().getDecorView(), found);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return found[0] == null ? null : found[0].getText().toString();
    }

    /** Starts a test as a new process would, with no Snackbar of an earlier test still queued. */
    static void clearSnackbars() throws Exception {
        // Nulling this static singleton drops any queue left by an earlier test; the manager is
        // built anew on next use.
        Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static void find(View view, TextView[] found) {
        // A later match overwrites an earlier one, so the last bar in traversal order wins.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found[0] = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    static File writePng() throws Exception {
        // Each call creates a new file in the app's cache directory. A blank 8x8 bitmap is enough
        // for a valid PNG.
        File png = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // RGBLuminanceSource takes ARGB ints row by row, with the width as the stride.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing throws if it finds no QR code in the bitmap.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
