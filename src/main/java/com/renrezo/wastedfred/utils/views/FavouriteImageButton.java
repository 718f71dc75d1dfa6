/*
 * An image button that shows a filled or an empty star depending on a favourite flag, with the
 * drawable looked up by name at run time. Every constructor applies the current flag, so the icon
 * is set from the start. toggleFavourite flips the flag through setFavourite.
 */
package com.renrezo.wastedfred.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageButton;

public class FavouriteImageButton extends ImageButton
{
    private boolean favourite = false;

    public FavouriteImageButton(Context context)
    {
        super(context);
        setFavourite(this.favourite);
    }

    public FavouriteImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFavourite(this.favourite);
    }

    public FavouriteImageButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setFavourite(this.favourite);
    }

    public FavouriteImageButton(Context context, boolean favourite)
    {
        super(context);
        // The flag is assigned before setFavourite runs, so the first icon matches the value
        // passed in.
        this.favourite = favourite;
        setFavourite(this.favourite);
    }

    public void toggleFavourite()
    {
        setFavourite(!this.favourite);
    }

    @Override
    public boolean isEnabled()
    {
        return this.favourite;
    }

    public void setFavourite(boolean isFavourite)
    {
        try
        {
            // The drawable is resolved by name from the app's own package: "star" for a favourite
            // and "star_empty" otherwise.
            int resource = isFavourite ?
                    getResources().getIdentifier("star", "drawable", getContext().getPackageName()) :
                    getResources().getIdentifier("star_empty", "drawable", getContext().getPackageName());

            this.setImageResource(resource);
            // The flag changes only after the image has been set, so if an exception is thrown the
            // previous flag is kept.
            this.favourite = isFavourite;

        }
        catch (Exception e)
        {
            Log.e("ALFREDO", "Failure to get drawable id.", e);
        }
    }
}
