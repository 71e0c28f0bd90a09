/*
 * Checks navigation in the group grid that MainActivity shows, through GroupFragment's static list
 * and gridView. At the top only Drinks is listed, and clicking it lists its child group Juices
 * followed by the food Cola. Clicking Cola starts FoodPageActivity with "10" in GlobalData's food
 * id. The Groups button then resets the reference to "0" and shows the top level again. No sign-in
 * happens; only the QR content is set in GlobalData.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.fragment.GroupFragment;
import com.beldalix.app.android.restaurantposonline.model.CategoryModel;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {

    @Test
    public void groupRowOpensChildrenAndFoodRowOpensFoodPage() {
        GlobalData.setStrQrCodeContent("MERCHANT-PAY:2000000001");
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addData("1", "Drinks", "cold", "none.jpg", "0", "0");
        // The fifth value "1" for Juices is Drinks' id, so Juices appears under Drinks and not at
        // the top level.
        db.addData("2", "Juices", "fresh", "none.jpg", "1", "0");
        db.addFoodData("10", "Cola", 40, 2, "can", "none.jpg", "1", "XXXXXX", "1");

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("Drinks"), names());

        GroupFragment.gridView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Juices", "Cola"), names());

        // Position 1 is Cola because the child group Juices is listed before the food.
        GroupFragment.gridView.performItemClick(null, 1, 1);
        assertEquals(FoodPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10", GlobalData.getStrFoodId());

        main.findViewById(R.id.buttonGroups).performClick();
        assertEquals("0", GroupFragment.reference);
        assertEquals(Arrays.asList("Drinks"), names());
    }

    /**
     * Collects the names currently in GroupFragment's static list, in list order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (CategoryModel model : GroupFragment.list) {
            names.add(model.getName());
        }
        return names;
    }
}
