/*
 * A RelativeLayout that acts as a checkable item: each click flips its checked flag. The flag is
 * exposed as the state_checked drawable state, so state selectors in its background or its
 * children can draw the checked look.
 */
package com.renrezo.wastedfred.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable,  View.OnClickListener {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked = false;

    public CheckableRelativeLayout(Context context) {
        super(context);
        // Each constructor registers the view as its own click listener, so a caller that sets
        // another OnClickListener replaces the toggle-on-click behaviour.
        setOnClickListener(this);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void onClick(View view) {
        setChecked(!checked);
    }

    /**
     * One extra slot is requested from the superclass so that mergeDrawableStates has room to
     * append state_checked.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // add extra space if we are using an extra state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // This makes onCreateDrawableState run again, so the drawn state follows the new flag.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
