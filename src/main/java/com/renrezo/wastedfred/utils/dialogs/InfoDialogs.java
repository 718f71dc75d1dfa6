/*
 * Static helpers that each open an InfoDialog for one game item, pairing a title and a description
 * with a card colour resource. Most pass fixed string resource ids. showMasterInfo instead looks
 * the strings up by a name built from a number, showCustomInfo passes plain strings, and
 * showParticipantHelp passes no title. Every call builds and shows a new dialog, so nothing is
 * kept between calls.
 */
package com.renrezo.wastedfred.utils.dialogs;

import android.content.Context;

import com.renrezo.wastedfred.R;

public class InfoDialogs {

    public static void showHotPotato(Context context) {

        showInfoDialog(context, R.string.hot_potato_btn,
                R.string.hot_potato_description_information, R.color.red);
    }

    public static void showMasterInfo(Context context, int masterNo) {
        // For masterNo 3 this looks up "master_3_title" and "master_3_description" among the app
        // package's string resources. getIdentifier returns 0 when no such name exists, and a
        // title id of 0 makes InfoDialog hide the title.
        int itemTitleId = context.getResources().getIdentifier(String.format("master_%s_title", String.valueOf(masterNo)),
                "string", context.getPackageName());
        int itemDescriptionId = context.getResources().getIdentifier(String.format("master_%s_description", String.valueOf(masterNo)),
                "string", context.getPackageName());

        // Every numbered master shown this way gets the violet card, while showMaster1 to
        // showMaster6 each pick their own colour.
        showInfoDialog(context, itemTitleId, itemDescriptionId, R.color.master_violet_card);

    }

    private static void showInfoDialog(Context context,
                                       int itemTitle,
                                       int itemDescription,
                                       int backgroundColor) {
        // The dialog is shown at once, so the context must be able to host a dialog window, such
        // as an Activity.
        new InfoDialog(context, itemTitle, itemDescription, backgroundColor).show();
    }


    /**
     * An empty title shows only the description, on the wine card colour.
     */
    public static void showCustomInfo(Context context, String title, String description) {
        showCustomInfoDialog(context, title,
                description, R.color.master_general_wine_card);
    }

    private static void showCustomInfoDialog(Context context,
                                       String title,
                                       String description,
                                       int backgroundColor) {
        new InfoDialog(context, title, description, backgroundColor).show();
    }

    public static void showHotDices(Context context) {
        showInfoDialog(context, R.string.hot_dices_btn,
                R.string.hot_dices_description_information, R.color.pink);
    }

    public static void showWaterfall(Context context) {
        showInfoDialog(context, R.string.waterfall_btn,
                R.string.waterfall_description_information, R.color.blue);
    }

    public static void showMaster(Context context) {
        showInfoDialog(context, R.string.master_btn,
                R.string.master_description_information, R.color.black);
    }

    public static void showMaster1(Context context) {
        showInfoDialog(context, R.string.master_1_title,
                R.string.master_1_description, R.color.master_general_blue_card);
    }

    public static void showMaster2(Context context) {
        showInfoDialog(context, R.string.master_2_title,
                R.string.master_2_description, R.color.master_general_green_card);
    }

    public static void showMaster3(Context context) {
        showInfoDialog(context, R.string.master_3_title,
                R.string.master_3_description, R.color.master_general_red_card);
    }

    public static void showMaster4(Context context) {
        showInfoDialog(context, R.string.master_4_title,
                R.string.master_4_description, R.color.master_general_orange_card);
    }


    public static void showMaster5(Context context) {
        showInfoDialog(context, R.string.master_5_title,
                R.string.master_5_description, R.color.master_general_cyan_card);
    }

    public static void showMaster6(Context context) {
        showInfoDialog(context, R.string.master_6_title,
                R.string.master_6_description, R.color.master_general_fuchsia_card);
    }

    public static void showParticipantHelp(Context context) {
        // Title id 0 makes InfoDialog hide the title, so only the help text shows.
        showInfoDialog(context, 0,
                R.string.participant_help, R.color.blue_dark);
    }
}
