/*
 * Shows a cancelable description card for one of the simple rule codes, each with its own
 * background colour, icon, title and description resources. The constructor looks up the five
 * views once and lets the switch fill them for the given code. It then applies the shared font to
 * the three text views. The note line is used only by code 7, and every other handled code hides
 * it. Codes 2 and 4 render the same resources OthersRuleDialog uses for them, but without a
 * player.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.wastedfred.R;

/**
 * Simple rule description dialog
 */
public class SimpleRuleDialog extends Dialog {

    public SimpleRuleDialog(Context context, int ruleType) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_simple_rules);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout rulesBackground = (LinearLayout) findViewById(R.id.backgroundRuleDialog);
        ImageView ruleIcon = (ImageView) findViewById(R.id.simpleRuleIcon);
        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        TextView ruleDescription = (TextView) findViewById(R.id.ruleDescription);
        TextView ruleNote = (TextView) findViewById(R.id.ruleNote);

        // Codes are matched exactly. A code outside 1, 2, 3, 4, 5, 7, 8, 9, 11 and 12 styles
        // nothing, leaving the layout's own background, icon, texts and note visibility; codes 6
        // and 10 have no card here.
        switch (ruleType) {
            // i never
            case 11:

                // Each case sets the same four pieces from resources named after its rule. Adding
                // a rule therefore needs a matching colour, a drawable, two strings and a new
                // case.
                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_i_never));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_i_never_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_i_never_title));
                ruleDescription.setText(context.getString(R.string.waterfall_i_never_description));
                // GONE rather than INVISIBLE frees the note's space, so the card shrinks to the
                // title and description.
                ruleNote.setVisibility(View.GONE);

                break;

            // one shot
            case 9:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_one_shot));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_one_shot_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_one_shot_title));
                ruleDescription.setText(context.getString(R.string.waterfall_one_shot_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // drink
            case 5:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_drink));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_drink_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_drink_title));
                ruleDescription.setText(context.getString(R.string.waterfall_drink_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // rule
            case 8:

                // Code 8 uses the general rule resources, distinct from the free-text entry
                // handled by CustomRuleDialog.
                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_rule));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_rule_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_rule_title));
                ruleDescription.setText(context.getString(R.string.waterfall_rule_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // slave
            case 7:

                // Code 7 is the only case with extra text below the description.
                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_slave));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_slave_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_slave_title));
                ruleDescription.setText(context.getString(R.string.waterfall_slave_description));
                // The note text is set before the note is made visible. VISIBLE is set explicitly
                // rather than relying on the layout's default, because every other case hides the
                // view.
                ruleNote.setText(context.getString(R.string.waterfall_slave_note));
                ruleNote.setVisibility(View.VISIBLE);

                break;

            // waterfall
            case 1:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_waterfall));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_waterfall_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_waterfall_title));
                ruleDescription.setText(context.getString(R.string.waterfall_waterfall_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // question
            case 2:

                // Same colour, icon and strings as OthersRuleDialog's question card, so changing
                // one should be matched in the other.
                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_question));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_question_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_question_title));
                ruleDescription.setText(context.getString(R.string.waterfall_question_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // tale
            case 3:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_tale));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_tale_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_tale_title));
                ruleDescription.setText(context.getString(R.string.waterfall_tale_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // challenge
            case 4:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_challenge));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_challenge_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_challenge_title));
                ruleDescription.setText(context.getString(R.string.waterfall_challenge_description));
                ruleNote.setVisibility(View.GONE);

                break;

            // punishment
            case 12:

                // Code 12 is the highest handled code and, like most cases, hides the note.
                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_punishment));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_punishment_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_punishment_title));
                ruleDescription.setText(context.getString(R.string.waterfall_punishment_description));
                ruleNote.setVisibility(View.GONE);

                break;
        }

        // The font is applied after the switch, so it also covers views that keep the layout's
        // default text for an unmatched code.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");
        ruleTitle.setTypeface(typeface);
        ruleDescription.setTypeface(typeface);
        ruleNote.setTypeface(typeface);

        // Cancelable both ways, since the card only informs and has nothing to confirm.
        setCancelable(true);
        setCanceledOnTouchOutside(true);


    }
}
