/*
 * Lists rule strings in a cancelable dialog by adding one styled TextView per string, in list
 * order, to the container under the title. An empty list leaves only the title.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.wastedfred.R;

import java.util.ArrayList;

/**
 * Dialog listing the given rules, one per line
 */
public class RulesInfoDialog extends Dialog {

    public RulesInfoDialog(Context context, ArrayList<String> rules) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_custom_rules_info);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");

        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        LinearLayout rulesContainer = (LinearLayout) findViewById(R.id.rules);

        // One params object is shared by every rule view: full width, with height fitted to the
        // text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        for (String singleRule : rules) {
            TextView rule = new TextView(context);
            rule.setText(singleRule);
            rule.setLayoutParams(layoutParams);
            rule.setTextColor(context.getResources().getColor(R.color.white));
            rule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rule.setTypeface(typeface);
            rule.setGravity(Gravity.CENTER);
            final float scale = context.getResources().getDisplayMetrics().density;
            // Converts 5 dp to pixels, rounded to the nearest pixel. At density 2.0 this gives
            // 10.5, truncated to 10 px; at 1.5 it gives exactly 8 px. The value is used as padding
            // above and below each rule.
            int paddingPx = (int) (5 * scale + 0.5f);
            rule.setPadding(0, paddingPx, 0, paddingPx);

            rulesContainer.addView(rule);
        }

        ruleTitle.setTypeface(typeface);

        // Both back and outside taps close the list, since it has nothing to confirm.
        setCancelable(true);
        setCanceledOnTouchOutside(true);


    }
}
