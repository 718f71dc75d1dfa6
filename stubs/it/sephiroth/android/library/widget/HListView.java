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

    public void smoothScrollToPosition(int position) {
        setSelection(position, true);
    }
}
