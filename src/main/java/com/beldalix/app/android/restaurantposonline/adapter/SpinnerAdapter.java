package com.beldalix.app.android.restaurantposonline.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Leaves the last item out of the count: callers append a "Select ..." hint and select it with
 * setSelection(getCount()), so it shows without being offered in the list.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public SpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        // The hint entry is counted out. A list with no entries would give -1, so at least the
        // hint must be present.
        return super.getCount() - 1;
    }
}
