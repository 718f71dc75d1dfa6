/*
 * Stand-in for a horizontal list view library that no registry serves: it hands on to the
 * framework's horizontal AdapterView, Gallery.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HListView extends Gallery {

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves smoothly to the given position. */
    public void c(int position) {
        setSelection(position, true);
    }
}
