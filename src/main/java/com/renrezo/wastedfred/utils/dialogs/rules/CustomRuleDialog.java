/*
 * Shows a non-cancelable dialog where the player types a custom rule, and keeps the trimmed text
 * for the caller. The keyboard's send action and the OK button both lead into confirmRule. For
 * blank input, confirmRule shows a toast and leaves the dialog open; otherwise it dismisses the
 * dialog. Back presses and outside taps are disabled, so that dismiss is the only exit the class
 * itself offers, and getCustomRule read afterwards returns the accepted text.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrezo.wastedfred.R;

public class CustomRuleDialog extends Dialog {

    final Context context;
    EditText ruleEditText;
    /**
     * Null until confirmRule first runs; after that it holds the latest trimmed entry, including
     * an empty one that was rejected.
     */
    String customRule;

    public CustomRuleDialog(Context context) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_custom_rule);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.context = context;

        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        TextView ruleDescription = (TextView) findViewById(R.id.ruleDescription);
        TextView ruleDescriptionEnd = (TextView) findViewById(R.id.ruleDescriptionEnd);
        TextView ruleNote = (TextView) findViewById(R.id.ruleNote);

        ruleEditText = (EditText) findViewById(R.id.customRuleEditText);


        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");
        ruleTitle.setTypeface(typeface);
        ruleDescription.setTypeface(typeface);
        ruleDescriptionEnd.setTypeface(typeface);
        ruleNote.setTypeface(typeface);

        // Only the IME send action is consumed: it hides the soft keyboard and then confirms.
        // Returning false for any other action leaves it to the EditText's default handling.
        ruleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideKeyboard();
                    confirmRule();
                    handled = true;
                }
                return handled;
            }
        });

        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRule();
            }
        });

        // With both flags off, the dialog ignores back and taps outside, so the player has to go
        // through confirmRule.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Trims and stores the field text. For example, "  drink twice " becomes "drink twice" and
     * dismisses the dialog, while "   " trims to "" and only shows the no-rule toast, leaving the
     * dialog open for another try.
     */
    private void confirmRule() {

        Editable cRule = ruleEditText.getText();
        if(cRule != null) {
            customRule = cRule.toString().trim();
        }

        if(customRule != null && customRule.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.master_no_custom_rule), Toast.LENGTH_SHORT).show();
        } else {
            dismiss();
        }
    }

    /**
     * Uses the focused view's window token, so focus must be inside the dialog, as it is when the
     * EditText fires the send action.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public String getCustomRule() {
        return customRule;
    }
}
