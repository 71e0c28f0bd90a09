/*
 * Tests CreateGroup, a grid of groups that can contain other groups. It covers adding through
 * AddGRoupDialogue, editing through EditGRoupDialogue, deleting, and stepping into a group and
 * back out. An add is checked three ways: by its toast, by the groups createGroupOnServer returns
 * from the service, and by the reloaded grid. A picture is picked by answering the screen's
 * activity-for-result with a file Uri, either a PNG from TestViews or a text file that fails to
 * decode. Each test starts from reference "0", reset in startAtTheTop.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.model.CategoryModel;
import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.beldalix.app.android.restaurantposonline.utils.InsertKyc;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    @Rule
    public StandInRule standIns = new StandInRule();

    /** CreateGroup keeps its level in a static field, which outlives the screens of earlier tests. */
    @Before
    public void startAtTheTop() {
        CreateGroup.reference = "0";
    }

    @Test
    public void addedGroupIsUploadedSentAndReloaded() throws Exception {
        standIns.signIn("merchant1", "1234");
        CreateGroup screen = Robolectric.setupActivity(CreateGroup.class);

        AddGRoupDialogue dialogue = openAddDialogue(screen);
        pickPicture(screen, dialogue);
        AlertDialog dialog = (AlertDialog) dialogue.getDialog();
        ((EditText) dialog.findViewById(R.id.add_group)).setText("Drinks");
        ((EditText) dialog.findViewById(R.id.add_group_details)).setText("Cold and hot");
        // Saves with a picture, name and details all set.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowToast.showedToast("Successful!"));
        // Asks the service for the groups it holds, passing four empty encrypted fields and "G".
        // The answer joins records with "&&" and separates fields with "*".
        String held = dialogue.createGroupOnServer(enc(GlobalData.getStrAccountNumber()), enc(GlobalData.getStrPin()),
                enc(""), enc(""), enc(""), enc(""), enc("G"), GlobalData.getStrUserId(), GlobalData.getStrDeviceId());
        // With one group, removing "&&" leaves one record: name, picture id, "0", details.
        String[] group = held.replace("&&", "").split("\\*");
        assertEquals("Drinks", group[0]);
        assertEquals("0", group[2]);
        assertEquals("Cold and hot", group[3]);
        // The picture id resolves through InsertKyc to a non-empty document.
        assertFalse(InsertKyc.KycGetDocument(group[1]).isEmpty());

        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        CategoryModel shown = (CategoryModel) grid.getAdapter().getItem(0);
        assertEquals("Drinks", shown.getName());
        // The reloaded grid item carries the same picture id the service returned.
        assertEquals(group[1], shown.getImage());
    }

    @Test
    public void reloadKeepsEachGroupsOwnNameAndPicture() throws Exception {
        standIns.signIn("merchant1", "1234");
        CreateGroup screen = Robolectric.setupActivity(CreateGroup.class);
        // The first name holds a single "&", close to the "&&" record separator in the service's
        // answer.
        addGroup(screen, "Fish & Chips");
        addGroup(screen, "Drinks");

        String[] held = openAddDialogue(screen).createGroupOnServer(enc(GlobalData.getStrAccountNumber()), enc(GlobalData.getStrPin()),
                enc(""), enc(""), enc(""), enc(""), enc("G"), GlobalData.getStrUserId(), GlobalData.getStrDeviceId()).split("&&");
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Record i and grid item i must agree on both name and picture, so no fields were shifted
        // from one group to another.
        for (int i = 0; i < 2; i++) {
            String[] group = held[i].split("\\*");
            assertEquals(group[0], nameAt(grid, i));
            assertEquals(group[1], ((CategoryModel) grid.getAdapter().getItem(i)).getImage());
        }
        // The ampersand name stays whole and first.
        assertEquals("Fish & Chips", nameAt(grid, 0));
    }

    /** Native graphics, so a picked file that is no picture fails to decode as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newGroupNeedsAPictureThenAName() throws Exception {
        CreateGroup screen = Robolectric.setupActivity(CreateGroup.class);

        AddGRoupDialogue dialogue = openAddDialogue(screen);
        // The text file fails to decode under native graphics, so no picture is taken and the
        // toast asks for one.
        pick(screen, dialogue, notAPicture());
        assertEquals("Please Select a Picture", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogue.getDialog().findViewById(R.id.add_group)).setText("Drinks");
        ((AlertDialog) dialogue.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Select a Picture", ShadowToast.getTextOfLatestToast());

        dialogue = openAddDialogue(screen);
        // A fresh dialogue with a PNG but no name is refused for the name, and the grid stays
        // empty.
        pickPicture(screen, dialogue);
        ((AlertDialog) dialogue.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Enter a valid name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void stepsIntoAGroupAndBackOut() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String picture = TestViews.writePng().getAbsolutePath();
        // Meals has fifth value "0" and Rice has "1", which is Meals' id; at the top level the
        // grid shows Meals.
        db.addData("1", "Meals", "Lunch", picture, "0", "0");
        db.addData("2", "Rice", "Plain", picture, "1", "0");
        CreateGroup screen = Robolectric.setupActivity(CreateGroup.class);
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals("Meals", nameAt(grid, 0));

        // Action 0 opens the delete warning, as editsAndDeletesAGroup shows; backing out of it
        // leaves the group in place.
        chooseAction(grid, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        assertEquals("Meals", nameAt(grid, 0));

        // Clicking Meals shows its only child, Rice.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Rice", nameAt(grid, 0));

        // The first back returns to the top level and keeps the screen; the second finishes it and
        // starts MainActivity.
        screen.onBackPressed();
        assertEquals("Meals", nameAt(grid, 0));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsAndDeletesAGroup() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addData("1", "Meals", "Lunch", TestViews.writePng().getAbsolutePath(), "0", "0");
        CreateGroup screen = Robolectric.setupActivity(CreateGroup.class);
        GridView grid = screen.findViewById(R.id.gridView);

        // Action 1 opens the edit dialogue, prefilled with the group's name.
        chooseAction(grid, 1);
        EditGRoupDialogue edit = (EditGRoupDialogue) screen.getSupportFragmentManager().findFragmentByTag("Edit Group Dialogue");
        AlertDialog editDialog = (AlertDialog) edit.getDialog();
        EditText name = editDialog.findViewById(R.id.add_group);
        assertEquals("Meals", name.getText().toString());
        // A failed picture pick only raises a toast; the dialogue stays open, and saving a name
        // change alone still succeeds.
        pick(screen, edit, notAPicture());
        assertEquals("Please Select a Picture", ShadowToast.getTextOfLatestToast());
        name.setText("Dinner");
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Dinner", nameAt(grid, 0));
        // The stored row holds the new name in column 0.
        Cursor row = db.getGroupById("1");
        assertTrue(row.moveToNext());
        assertEquals("Dinner", row.getString(0));

        // Action 0 asks for confirmation; confirming removes both the grid item and the stored
        // row.
        chooseAction(grid, 0);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Delete successfully!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(db.getGroupById("1").moveToNext());
    }

    /**
     * The floating button shows the add dialogue as a fragment; idling runs the fragment commit
     * before the lookup by tag.
     */
    private static AddGRoupDialogue openAddDialogue(CreateGroup screen) {
        screen.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        return (AddGRoupDialogue) screen.getSupportFragmentManager().findFragmentByTag("Example Dialogue");
    }

    private static void pickPicture(CreateGroup screen, AddGRoupDialogue dialogue) throws Exception {
        pick(screen, dialogue, TestViews.writePng());
        assertEquals("Picture Selected", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dialogue's picture button starts an activity for result; receiveResult answers it on the
     * screen with RESULT_OK and the file's Uri.
     */
    private static void pick(CreateGroup screen, DialogFragment dialogue, File file) {
        dialogue.getDialog().findViewById(R.id.btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * A temporary .txt file in the app's cache directory, holding plain text.
     */
    private static File notAPicture() throws Exception {
        File text = File.createTempFile("notes", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(text.toPath(), "not a picture".getBytes());
        return text;
    }

    /**
     * Adds one group with a PNG and the given name, and fails unless the success toast shows.
     */
    private static void addGroup(CreateGroup screen, String name) throws Exception {
        AddGRoupDialogue dialogue = openAddDialogue(screen);
        pickPicture(screen, dialogue);
        ((EditText) dialogue.getDialog().findViewById(R.id.add_group)).setText(name);
        ((AlertDialog) dialogue.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Always long-presses the first grid cell, then picks list entry action (0 delete, 1 edit in
     * these tests).
     */
    private static void chooseAction(GridView grid, int action) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, action, action);
        ShadowLooper.idleMainLooper();
    }

    private static String nameAt(GridView grid, int position) {
        return ((CategoryModel) grid.getAdapter().getItem(position)).getName();
    }

    /**
     * Encrypts with the current session id, the form the service calls here take for account, PIN
     * and query fields.
     */
    private static String enc(String text) throws Exception {
        return new EncryptionDecryption().Encrypt(text, GlobalData.getStrSessionId());
    }
}
