/*
 * Shows a cancelable tongue-twister card with fixed title and description strings. It adds one
 * twister picked at random from numbered string resources that are looked up by name at run time.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.AppSharer;

public class TongueTwisterDialog extends Dialog {

    public TongueTwisterDialog(Context context) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_tongue_wisted_rule);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        TextView ruleDescription = (TextView) findViewById(R.id.ruleDescription);
        TextView tongueTwisted = (TextView) findViewById(R.id.tongueTwisted);

        // Title and description are set from code rather than left to the layout, and all three
        // texts then take the shared font.
        ruleTitle.setText(context.getString(R.string.waterfall_tongue_twister_title));
        ruleDescription.setText(context.getString(R.string.waterfall_tongue_twister_description));

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");

        ruleTitle.setTypeface(typeface);
        ruleDescription.setTypeface(typeface);
        tongueTwisted.setTypeface(typeface);
        // Builds a resource name such as "tongue_twisted_7". Every value randomInt(1, 26) can
        // return needs a matching string resource. getIdentifier returns 0 for an unknown name,
        // and getString(0) throws Resources.NotFoundException.
        int i = AppSharer.randomInt(1, 26);
        String twisted = "tongue_twisted_" + String.valueOf(i);
        // The lookup uses the app's own package name, so the numbered strings must be in this
        // package's resources.
        tongueTwisted.setText(context.getString(context.getResources().getIdentifier(twisted, "string", context.getPackageName())));

        // Closable by back or an outside tap, with no timer or input to wait for.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
}
