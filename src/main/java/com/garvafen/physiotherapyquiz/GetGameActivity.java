/*
 * Runs a timed multiple-choice quiz round. onCreate resets the shared counters in SetQuestions and
 * SetGlobal and fills a pool of question numbers 1 to 30. setQuestion draws a random number,
 * parses that question from the questions.xml asset, shows its four shuffled options and starts a
 * 60-second countdown. The Next button or the countdown expiring calls NextQuestion, which scores
 * the choice in checkAnswer (+10 right, -5 wrong, 0 for no choice). It then loads the next
 * question after a 1.3-second pause, or opens GameEndActivity once SetGlobal.setLevel questions
 * are done. onPause and onResume stop and rebuild the looping background sound, the countdown
 * (from the seconds left) and the banner ad.
 */
package com.garvafen.physiotherapyquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorlenix.quizqueen.ParseQuiz;
import com.lorlenix.quizqueen.SetQuestions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class GetGameActivity extends Activity implements View.OnClickListener {
    RadioGroup rdbGroup;
    RadioButton rdbOne, rdbTwo, rdbThree, rdbFour;
    TextView tvQuestion, tvQuestionCount, tvScoreCount, tvTimer;
    MediaPlayer machineGun, background, glassBreak, wizardNo;
    InputStream is;
    /**
     * Pool of question numbers not yet used this round. setQuestion shuffles it, uses the first
     * entry and removes it, so no question repeats within a round.
     */
    List<Integer> NumberList;

    /**
     * showToast compares against these exact instances by reference, so callers must pass these
     * fields, not equal strings.
     */
    private final String CorrectV = "Correct";
    private final String WrongV = "Wrong";
    /**
     * Set by checkAnswer, where every branch sets it false, so NextQuestion's advance check passes
     * after each answer.
     */
    boolean rdbAllUncheck = true;
    CountDownTimer Timer1;
    /**
     * counter mirrors the seconds left on the current countdown so onResume can restart from
     * there. underline is the 1 to 4 index of the option holding the correct answer.
     */
    int counter = 60, underline = 1;
    /**
     * timerIsRunning records whether Timer1 is live. questionIsSet blocks Next while a question is
     * being scored or loaded. musicPlaying tells onResume whether the background player was
     * released.
     */
    boolean timerIsRunning, questionIsSet, musicPlaying;

    AdView mAdView;
    AdRequest adRequest = new AdRequest.Builder().build();

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.getgame);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");
        Button nextBtn = findViewById(R.id.id_btn_nextBtn);
        nextBtn.setOnClickListener(this);
        nextBtn.setTypeface(fontFace);

        machineGun = MediaPlayer.create(GetGameActivity.this, R.raw.machine_gun_fire);
        if (Global.soundState == 0) {
            machineGun.start();
        }
        background = MediaPlayer.create(GetGameActivity.this, R.raw.kitchen_timer_counts_down);
        background.setLooping(true);
        background.setVolume(200.0f, 200.0f);
        if (Global.soundState == 0) {
            background.start();
        }
        musicPlaying = true;
        tvQuestion = findViewById(R.id.question);
        tvQuestion.setTypeface(fontFace);

        tvQuestionCount = findViewById(R.id.id_tv_QuestionCount);
        tvQuestionCount.setTypeface(fontFace);

        tvScoreCount = findViewById(R.id.id_tv_ScoreCount);
        tvScoreCount.setTypeface(fontFace);

        tvTimer = findViewById(R.id.tvTimer);
        tvTimer.setTypeface(fontFace);
        rdbGroup = findViewById(R.id.rdbgrpOption);
        rdbOne = findViewById(R.id.rBtnOne);
        rdbOne.setTypeface(fontFace);

        rdbTwo = findViewById(R.id.rBtnTwo);
        rdbTwo.setTypeface(fontFace);

        rdbThree = findViewById(R.id.rBtnThree);
        rdbThree.setTypeface(fontFace);

        rdbFour = findViewById(R.id.rBtnFour);
        rdbFour.setTypeface(fontFace);

        // Resets the shared question counter, the displayed question number and the score, so a
        // new round never inherits values from an earlier one.
        SetQuestions.parseQuestCount = 1;
        SetGlobal.titleQuestCount = 1;
        SetGlobal.scoreCount = 0;

        NumberList = new ArrayList<Integer>();
        for (int number = 1; number <= 30; number++) {
            NumberList.add(number);
        }

        setQuestion();
    }

    @Override
    public void onClick(View v) {
        // This stays false between NextQuestion and the next setQuestion, so a second tap during
        // the 1.3-second pause cannot score the same question twice or skip one.
        if (questionIsSet == true) {
            if (timerIsRunning == true) {
                // Cancelling stops onFinish from calling NextQuestion a second time for this
                // question.
                Timer1.cancel();
                timerIsRunning = false;
            }
            NextQuestion();
        }
    }

    //Fetch and Shuffle questions
    public void setQuestion() {
        try {
            rdbAllUncheck = true;
            rdbGroup.clearCheck();
            // Shuffling the whole pool and then taking index 0 picks a random unused question.
            Collections.shuffle(NumberList);
            is = getAssets().open("questions.xml");
            try {
                // A parse error is swallowed, and display continues with the SetQuestions fields
                // as they stand.
                ParseQuiz.XmlPullApp(is, NumberList.get(0));
            } catch (XmlPullParserException e) {
                // parse errors are ignored
            }

            // The correct answer is mixed with the three alternatives and shuffled so its button
            // position varies. checkAnswer later finds it by text, not by position.
            List<String> allText = new ArrayList<String>();

            allText.add(SetQuestions.sAnswerOne);
            allText.add(SetQuestions.sAnswerTwo);
            allText.add(SetQuestions.sAnswerThree);
            allText.add(SetQuestions.correctAnswer);

            Collections.shuffle(allText);

            tvQuestionCount.setText(String.valueOf(SetGlobal.titleQuestCount));
            tvScoreCount.setText(String.valueOf(SetGlobal.scoreCount));
            tvQuestion.setText(SetQuestions.sQuestion);

            rdbOne.setText(allText.get(0));
            rdbTwo.setText(allText.get(1));
            rdbThree.setText(allText.get(2));
            rdbFour.setText(allText.get(3));

            // Clears the red and green highlights left from the previous question.
            rdbOne.setTextColor(Color.WHITE);
            rdbTwo.setTextColor(Color.WHITE);
            rdbThree.setTextColor(Color.WHITE);
            rdbFour.setTextColor(Color.WHITE);

            questionIsSet = true;

            // Restarting at 60 keeps counter in step with the new 60,000 ms timer.
            counter = 60;

            Timer1 = new CountDownTimer((60 * 1000), 1000) {
                public void onTick(long millisUntilFinished) {
                    tvTimer.setText(Long.toString(millisUntilFinished / 1000));
                    // counter drops once per tick. After 18 ticks it is 42, and a pause then
                    // resume rebuilds a 42-second timer.
                    counter--;
                }

                public void onFinish() {
                    // Running out of time goes through the same path as pressing Next; if no
                    // option is checked, it scores as unanswered.
                    NextQuestion();
                }
            }.start();
            timerIsRunning = true;

            // Removing the number after use keeps it from being drawn again; the pool starts with
            // 30 entries.
            NumberList.remove(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Check for correct answer
    public void checkAnswer() {
        // Scans every option for the correct text, ignoring case. If several match, the last one
        // wins; if none does, underline keeps its previous value.
        if (rdbOne.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
            underline = 1;
        }
        if (rdbTwo.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
            underline = 2;
        }

        if (rdbThree.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
            underline = 3;
        }
        if (rdbFour.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
            underline = 4;
        }
        // The option at underline is highlighted green whatever the player chose, and stays
        // visible until the next question loads.
        switch (underline) {
            case 1:
                rdbOne.setTextColor(Color.GREEN);
                break;
            case 2:
                rdbTwo.setTextColor(Color.GREEN);
                break;
            case 3:
                rdbThree.setTextColor(Color.GREEN);
                break;
            case 4:
                rdbFour.setTextColor(Color.GREEN);
                break;
        }

        // A radio group allows only one checked button, so at most one branch scores: +10 for the
        // correct text, -5 otherwise.
        if (rdbOne.isChecked()) {
            if (rdbOne.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
                SetGlobal.scoreCount = (SetGlobal.scoreCount + 10);
                showToast(CorrectV);
                SoundRight();
            } else {
                showToast(WrongV);
                SoundWrong();
                SetGlobal.scoreCount = SetGlobal.scoreCount - 5;
            }
            rdbAllUncheck = false;
        } else if (rdbTwo.isChecked()) {
            if (rdbTwo.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
                SetGlobal.scoreCount = (SetGlobal.scoreCount + 10);
                showToast(CorrectV);
                SoundRight();
            } else {
                showToast(WrongV);
                SoundWrong();
                SetGlobal.scoreCount = SetGlobal.scoreCount - 5;
            }
            rdbAllUncheck = false;
        } else if (rdbThree.isChecked()) {
            if (rdbThree.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
                SetGlobal.scoreCount = (SetGlobal.scoreCount + 10);
                showToast(CorrectV);
                SoundRight();
            } else {
                showToast(WrongV);
                SoundWrong();
                SetGlobal.scoreCount = SetGlobal.scoreCount - 5;
            }
            rdbAllUncheck = false;

        } else if (rdbFour.isChecked()) {
            if (rdbFour.getText().toString().equalsIgnoreCase(SetQuestions.correctAnswer)) {
                SetGlobal.scoreCount = (SetGlobal.scoreCount + 10);
                showToast(CorrectV);
                SoundRight();
            } else {
                showToast(WrongV);
                SoundWrong();
                SetGlobal.scoreCount = SetGlobal.scoreCount - 5;
            }

            rdbAllUncheck = false;
        } else {
            // With no selection, the Wrong toast and sound still play, but the score is left
            // unchanged.
            showToast(WrongV);
            SoundWrong();

            rdbAllUncheck = false;
            SetGlobal.scoreCount = SetGlobal.scoreCount;
        }

    }

    //Toast after question is answered
    public void showToast(String toast) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout_id));

        // Reference comparison works because checkAnswer passes the CorrectV and WrongV fields
        // themselves. Any other string leaves the layout's image as it is.
        if (toast == CorrectV) {
            ImageView image = view.findViewById(R.id.image);
            image.setImageResource(R.drawable.correct);

        } else if (toast == WrongV) {
            ImageView image = view.findViewById(R.id.image);
            image.setImageResource(R.drawable.wrong);
        }

        final Toast toasts = new Toast(getApplicationContext());

        toasts.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        Handler handler = new Handler();

        // Cancels the toast after 700 ms, so it clears before the next question appears 1300 ms
        // after scoring.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                toasts.cancel();
            }
        }, 700);

        toasts.setView(view);
        toasts.show();
    }

    //After Right answer chosen
    public void SoundRight() {
        // The previous player is released before a new one is created, so at most one glass-break
        // player exists at a time.
        if (glassBreak != null) glassBreak.release();
        glassBreak = MediaPlayer.create(GetGameActivity.this, R.raw.glass_breaking);
        if (Global.soundState == 0) {
            glassBreak.start();
        }

    }

    //After wrong answer chosen
    public void SoundWrong() {
        // Same release-then-recreate pattern as SoundRight, for the wrong-answer sound.
        if (wizardNo != null) wizardNo.release();
        wizardNo = MediaPlayer.create(GetGameActivity.this, R.raw.wizard_says_no);
        if (Global.soundState == 0) {
            wizardNo.start();
        }
    }

    //Next button action
    public void NextQuestion() {
        // Cleared first so onClick ignores Next until setQuestion has shown the following
        // question.
        questionIsSet = false;

        // parseQuestCount counts questions shown so far. With setLevel 10, the tenth call scores
        // the last answer and ends the round instead of advancing.
        if (SetGlobal.setLevel == SetQuestions.parseQuestCount) {
            checkAnswer();

            // Finishing here means back from the results screen does not return to a completed
            // round.
            startActivity(new Intent(GetGameActivity.this, GameEndActivity.class));
            finish();
        } else {
            checkAnswer();
            if (rdbAllUncheck == false) {
                SetQuestions.parseQuestCount++;
                SetGlobal.titleQuestCount++;
                // java.util.Timer runs its task on a background thread, so setQuestion, which
                // touches views, is posted back with runOnUiThread. The 1300 ms delay keeps the
                // green highlight and the toast visible. Cancelling the Timer afterwards ends its
                // thread.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setQuestion();
                                t.cancel();
                            }
                        });
                    }
                }, 1300);
            }
        }
    }

    //Highlight the selected option
    public void onRadioButtonClicked(View view) {
        // Marks the chosen option red and the others white; checkAnswer later paints the correct
        // one green over this.
        switch (view.getId()) {
            case R.id.rBtnOne:
                rdbOne.setTextColor(Color.RED);
                rdbTwo.setTextColor(Color.WHITE);
                rdbThree.setTextColor(Color.WHITE);
                rdbFour.setTextColor(Color.WHITE);
                break;
            case R.id.rBtnTwo:
                rdbOne.setTextColor(Color.WHITE);
                rdbTwo.setTextColor(Color.RED);
                rdbThree.setTextColor(Color.WHITE);
                rdbFour.setTextColor(Color.WHITE);
                break;

            case R.id.rBtnThree:
                rdbOne.setTextColor(Color.WHITE);
                rdbTwo.setTextColor(Color.WHITE);
                rdbThree.setTextColor(Color.RED);
                rdbFour.setTextColor(Color.WHITE);
                break;
            case R.id.rBtnFour:
                rdbOne.setTextColor(Color.WHITE);
                rdbTwo.setTextColor(Color.WHITE);
                rdbThree.setTextColor(Color.WHITE);
                rdbFour.setTextColor(Color.RED);
                break;
        }
    }

    //On Pause Music and Time
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            destroyBanner();
        }

        // The player is released, not just paused, so musicPlaying false tells onResume to create
        // a new one.
        background.stop();
        background.release();
        musicPlaying = false;
        // Cancelling on pause and clearing timerIsRunning makes onResume start a fresh timer from
        // counter, so no answer time passes while the screen is hidden.
        Timer1.cancel();
        timerIsRunning = false;
    }

    //Stop the timer when the activity is destroyed
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running, so its onFinish cannot call NextQuestion on a
        // destroyed screen.
        if (timerIsRunning == true) {
            Timer1.cancel();
        }
        timerIsRunning = false;
    }

    //On Resume start Music and Time
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView == null) {
            showBannerAd(this);
        }

        // On the first onResume after onCreate, both musicPlaying and timerIsRunning are true, so
        // neither the player nor the timer is recreated. Both are rebuilt only after onPause.
        if (musicPlaying == false) {
            background = MediaPlayer.create(GetGameActivity.this, R.raw.kitchen_timer_counts_down);
            background.setLooping(true);
            background.setVolume(200.0f, 200.0f);
            if (Global.soundState == 0) {
                background.start();
            }
        }

        if (timerIsRunning == false) {
            // Rebuilt from the remaining seconds in counter; for example, 42 gives 42,000 ms. Tick
            // and finish behaviour match setQuestion's timer.
            Timer1 = new CountDownTimer((counter * 1000), 1000) {
                public void onTick(long millisUntilFinished) {
                    tvTimer.setText(Long.toString(millisUntilFinished / 1000));
                    counter--;
                }

                public void onFinish() {
                    NextQuestion();
                }
            }.start();
            timerIsRunning = true;
        }
    }

    /**
     * Same banner setup as the results screen: a new AdView with the standard size and the
     * configured unit id is added to bannerAdContainer and loaded, and failures are only logged.
     */
    public void showBannerAd(Activity activity) {
        mAdView = new AdView(activity);
        if (activity.getClass().getSimpleName().equals("MainActivity")) {
            mAdView.setAdSize(AdSize.BANNER);

        } else {
            mAdView.setAdSize(AdSize.BANNER);
        }
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        LinearLayout adViewContainer = activity.findViewById(R.id.bannerAdContainer);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(MainActivity.TAG, "onAdFailedToLoad: ");
            }
        });
        adViewContainer.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Clearing mAdView after destroying and detaching it is what lets onResume add a fresh banner.
     */
    public void destroyBanner() {
        if (mAdView != null) {
            mAdView.destroy();
            ((LinearLayout) mAdView.getParent()).removeView(mAdView);
            mAdView = null;
        }
    }

}
