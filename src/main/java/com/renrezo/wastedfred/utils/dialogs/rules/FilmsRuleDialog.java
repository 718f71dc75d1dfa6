/*
 * Runs a one-minute round that shows a random category title and a random starting letter, with a
 * countdown the dialog drives itself. The constructor builds the views, picks the title, creates
 * the Random field, draws the letter and starts a CountDownTimer whose callbacks write into
 * timerView. The dialog cannot be cancelled while the timer runs. onFinish vibrates and re-enables
 * cancelling, and stopTimer lets the caller end the countdown early.
 */
package com.renrezo.wastedfred.utils.dialogs.rules;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.AppSharer;
import com.renrezo.wastedfred.utils.VibrationHelper;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FilmsRuleDialog extends Dialog {

    private CountDownTimer countDownTimer;
    private Random random = null;
    Context context;
    private TextView timerView;

    public FilmsRuleDialog(Context context) {
        super(context, R.style.CustomBlackDialogTheme);
        setContentView(R.layout.waterfall_films_rules);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.context = context;

        TextView ruleTitle = (TextView) findViewById(R.id.ruleTitle);
        TextView ruleDescription = (TextView) findViewById(R.id.ruleDescription);
        TextView ruleNote = (TextView) findViewById(R.id.ruleNote);

        TextView ruleLetter = (TextView) findViewById(R.id.ruleLetter);
        timerView = (TextView) findViewById(R.id.ruleTimer);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");
        ruleTitle.setTypeface(typeface);
        ruleDescription.setTypeface(typeface);
        ruleNote.setTypeface(typeface);
        ruleLetter.setTypeface(typeface);
        timerView.setTypeface(typeface);

        String title = randomTitle();
        // Sentence-case copy of the title for use inside the description: "FILMS" or "films"
        // becomes "Films". The title must be non-empty, or substring(0, 1) throws.
        String titleSentence = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();

        ruleTitle.setText(title);
        ruleDescription.setText(context.getString(R.string.waterfall_films_description, titleSentence));

        // Must be assigned before randomLetter runs, because the field starts as null and
        // randomLetter calls setSeed on it.
        random = new Random();
        ruleLetter.setText(randomLetter());

        // 60,000 ms in total with a tick every 1,000 ms; each tick rewrites timerView as minutes
        // and seconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                // Seconds left after whole minutes. For 7,400 ms, toSeconds gives 7 and toMinutes
                // gives 0, so sec is 7.
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                // Single-digit seconds get a leading zero: 7 seconds shows "0:07" rather than
                // "0:7", while 42 seconds shows "0:42".
                if(sec >= 10) {
                    timerView.setText(String.format("%d:%d", min, sec));
                } else {
                    timerView.setText(String.format("%d:0%d", min, sec));
                }
            }

            @Override
            public void onFinish() {
                timerView.setText("0:00");
                VibrationHelper.vibrate(context);

                // Cancelling is allowed only once the full minute has run, so back presses and
                // outside taps cannot end the round while time remains.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        }.start();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private String randomLetter() {
        // Seeds from the current time in milliseconds, then picks an index from 0 to 19 in the
        // 20-letter set below.
        random.setSeed(new Date().getTime());
        String charset = "ABCDEFGHIJLMNOPQRSTV";
        int randomInt = random.nextInt(charset.length());
        char randomChar = charset.charAt(randomInt);

        return String.valueOf(randomChar);
    }

    private String randomTitle() {

        String title = "";

        // Values 1 to 4 each pick a specific title; any other returned value, including 5, falls
        // to the albums title.
        switch (AppSharer.randomInt(1, 5)) {
            case 1: title = context.getString(R.string.waterfall_films_title);
                break;
            case 2: title = context.getString(R.string.waterfall_actors_title);
                break;
            case 3: title = context.getString(R.string.waterfall_songs_title);
                break;
            case 4: title = context.getString(R.string.waterfall_artists_title);
                break;
            default: title = context.getString(R.string.waterfall_albums_title);
        }

        return title;
    }

    /**
     * Cancels the CountDownTimer, so no further ticks run and onFinish's vibration never fires.
     * Without this call the timer keeps running after the dialog is dismissed.
     */
    public void stopTimer() {
        countDownTimer.cancel();
    }
}
