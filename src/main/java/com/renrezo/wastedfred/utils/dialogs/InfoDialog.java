/*
 * Shows a cancelable dialog with an optional title, a description and a coloured background, using
 * the info_dialog layout. Both constructors first run setUpViews to inflate the layout, find the
 * views and set the font. They then fill in the text, hiding the title when none is given, and
 * last apply the background resource.
 */
package com.renrezo.wastedfred.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.wastedfred.R;

public class InfoDialog extends Dialog {

    LinearLayout backgroundView;
    TextView titleView;
    TextView descriptionView;

    public InfoDialog(Context context, int itemTitle, int itemDescription,  int backgroundColor) {
        super(context, R.style.CustomBlackDialogTheme);

        // This must run before any setText, because the view fields stay null until setUpViews
        // finds them.
        setUpViews(context);

        // A title id of 0 hides the title view. getIdentifier returns 0 when no resource matches,
        // and showParticipantHelp passes 0 directly.
        if (itemTitle > 0) {
            titleView.setText(itemTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        descriptionView.setText(itemDescription);

        // Setting background
        backgroundView.setBackgroundResource(backgroundColor);
    }

    public InfoDialog(Context context, String title, String description,  int backgroundColor) {
        super(context, R.style.CustomBlackDialogTheme);

        setUpViews(context);

        // An empty title string hides the title view instead of leaving a blank line above the
        // description.
        if (!title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        descriptionView.setText(description);

        // Setting background
        backgroundView.setBackgroundResource(backgroundColor);
    }

    private void setUpViews(Context context) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set before findViewById, which finds nothing until a content view exists.
        setContentView(R.layout.info_dialog);

        backgroundView = (LinearLayout) findViewById(R.id.backgroundDialog);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);

        // Setting fonts
        Typeface bariol = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Bariol_Regular.otf");
        titleView.setTypeface(bariol);
        descriptionView.setTypeface(bariol);

        // The dialog closes on the back key or on a touch outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
}
