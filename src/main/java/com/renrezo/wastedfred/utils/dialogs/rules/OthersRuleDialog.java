/*
 * Builds a cancelable card for a question or challenge rule that also shows which player the rule
 * is assigned to. The rule code picks the colour, icon, title and description. The shared font is
 * then applied, and the avatar and name are filled in from the given Player.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.model.Player;

/**
 * Question or challenge rule dialog showing the assigned player
 */
public class OthersRuleDialog extends Dialog {

    public OthersRuleDialog(Context context, int ruleType, Player assignedPlayer) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_others_rule);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout rulesBackground = (LinearLayout) findViewById(R.id.backgroundRuleDialog);
        ImageView ruleIcon = (ImageView) findViewById(R.id.simpleRuleIcon);
        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        TextView ruleDescription = (TextView) findViewById(R.id.ruleDescription);

        // Only codes 2 and 4 are styled, and they map to the same resources SimpleRuleDialog uses
        // for those codes. Any other code leaves the layout's default background, icon and texts.
        switch (ruleType) {
            // question
            case 2:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_question));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_question_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_question_title));
                ruleDescription.setText(context.getString(R.string.waterfall_question_description));

                break;

            // challenge
            case 4:

                rulesBackground.setBackgroundColor(context.getResources().getColor(R.color.waterfall_challenge));
                ruleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.waterfall_challenge_rule_icon));
                ruleTitle.setText(context.getString(R.string.waterfall_challenge_title));
                ruleDescription.setText(context.getString(R.string.waterfall_challenge_description));

                break;
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");
        ruleTitle.setTypeface(typeface);
        ruleDescription.setTypeface(typeface);

        ImageView playerAvatar = (ImageView) findViewById(R.id.playerAvatar);

        // A null avatar keeps whatever image the layout gives playerAvatar. assignedPlayer itself
        // must not be null, since getAvatar and getName are called on it.
        Bitmap bmp = assignedPlayer.getAvatar();
        if(bmp != null) {
            playerAvatar.setImageBitmap(bmp);
        }

        TextView playerName = (TextView) findViewById(R.id.playerName);
        playerName.setTypeface(typeface);
        playerName.setText(assignedPlayer.getName());

        // Unlike the timed and input dialogs, this card can be closed by a back press or a tap
        // outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);


    }
}
