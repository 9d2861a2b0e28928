/*
 * Drives the quiz game screens under Robolectric, from the main menu's Start button through ten
 * questions to the results screen, and checks scoring, colours, toasts, sounds, banner ads, the
 * countdown and the results buttons. Each test reaches the game through startGame, which clicks
 * Start on a launched main menu and builds the activity from the intent it fired. The helpers read
 * the static SetQuestions.correctAnswer and the latest toast, so they only work after a question
 * has been loaded and an answer marked. setUp resets the sound switch and level before each test,
 * but SetGlobal.scoreCount keeps whatever an earlier test left.
 */
package com.garvafen.physiotherapyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lorlenix.quizqueen.SetQuestions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Ids of the four answer buttons; option and the distinct-answers check walk them in this
     * order.
     */
    private static final int[] OPTIONS = {R.id.rBtnOne, R.id.rBtnTwo, R.id.rBtnThree, R.id.rBtnFour};

    @Before
    public void setUp() {
        // Every media player reports a one-day duration with no preparation delay, so no sound
        // finishes on its own during a test and isPlaying stays true until the app stops or
        // releases it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // Sound on (0) and the first level, so game sounds play and the level screen sees the
        // default.
        Global.soundState = 0;
        SetGlobal.setLevel = SetGlobal.levelOne;
    }

    // Start pressed on the main menu, the started game launched.
    private ActivityController<GetGameActivity> startGame() {
        MainActivity main = MainActivityTest.launch().get();
        main.findViewById(R.id.id_btn_startGame).performClick();
        // Nothing is started here; Robolectric only records the intent, which the test then builds
        // into the game activity itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GetGameActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GetGameActivity.class, started).setup();
    }

    private static String text(GetGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first button whose text equals the correct answer (right true) or differs from
     * it (right false), so with four distinct texts there is one right and three wrong candidates.
     */
    private static RadioButton option(GetGameActivity game, boolean right) {
        for (int id : OPTIONS) {
            RadioButton button = game.findViewById(id);
            if (button.getText().toString().equals(SetQuestions.correctAnswer) == right) {
                return button;
            }
        }
        throw new AssertionError("no such option");
    }

    // The next question comes on a real java.util.Timer after 1.3 s.
    private static void awaitNextQuestion() throws InterruptedException {
        // 1500 ms leaves 200 ms of margin over the timer's delay. The timer thread's work reaches
        // the UI through the main looper, which Robolectric holds paused, hence the idle that runs
        // it.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertReleased(MediaPlayer player) {
        // END is the state a player enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static int toastImage() {
        // The toast carries a custom view; the drawable's resource id tells the correct image from
        // the wrong one.
        ImageView image = ShadowToast.getLatestToast().getView().findViewById(R.id.image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gamePlayedToItsEnd() throws InterruptedException {
        GetGameActivity game = startGame().get();
        // The banner gets an AdView even though every load fails at once with code 2.
        assertTrue(((LinearLayout) game.findViewById(R.id.bannerAdContainer)).getChildAt(0) instanceof AdView);
        Set<String> asked = new HashSet<>();
        // Expected score after each question: +10 for a right answer, -5 for a wrong one and no
        // change when nothing is chosen. For example, question 2 (wrong) takes 10 to 5, question 3
        // (blank) keeps 5, and seven right answers from 4 to 10 reach 75.
        int[] scores = {10, 5, 5, 15, 25, 35, 45, 55, 65, 75};
        MediaPlayer firstRight = null, firstWrong = null;
        for (int q = 1; q <= 10; q++) {
            String question = text(game, R.id.question);
            assertFalse(question.isEmpty());
            // A question repeated within the ten fails here, because add returns false for a text
            // already seen.
            assertTrue("repeated: " + question, asked.add(question));
            assertEquals(String.valueOf(q), text(game, R.id.id_tv_QuestionCount));
            Set<String> answers = new HashSet<>();
            for (int id : OPTIONS) {
                answers.add(text(game, id));
            }
            // Four distinct texts, so option finds exactly one right button.
            assertEquals(4, answers.size());

            RadioButton right = option(game, true);
            // Question 2 is answered wrong and question 3 is left blank; all others are answered
            // right.
            if (q != 2 && q != 3) {
                right.performClick();
                // The chosen option turns red at once, before Next is pressed.
                assertEquals(Color.RED, right.getCurrentTextColor());
            } else if (q == 2) {
                option(game, false).performClick();
            }
            game.findViewById(R.id.id_btn_nextBtn).performClick();
            // After Next, the correct option is green whatever was chosen, including a blank
            // answer.
            assertEquals(Color.GREEN, right.getCurrentTextColor());
            assertEquals(scores[q - 1], SetGlobal.scoreCount);
            // A blank answer gets the same wrong toast as a wrong choice.
            assertEquals(q == 2 || q == 3 ? R.drawable.wrong : R.drawable.correct, toastImage());
            // each answer's sound releases the one before it
            if (q == 1) firstRight = game.glassBreak;
            if (q == 2) firstWrong = game.wizardNo;
            // Question 3 plays the wrong sound again, so the player kept from question 2 must be
            // released.
            if (q == 3) assertReleased(firstWrong);
            // Question 4 is the next right answer after question 1, so the first right sound is
            // released.
            if (q == 4) assertReleased(firstRight);
            // No wait after question 10: its Next click must already have started the end screen.
            if (q < 10) {
                awaitNextQuestion();
            }
        }
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(GameEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(game.isFinishing());
        GameEndActivity results = Robolectric.buildActivity(GameEndActivity.class, end).setup().get();
        // 75 is scores[9]; the same number appears as marks out of 100 and as a percentage.
        assertEquals("Total Marks : 75/100\n You have: 75%",
                ((TextView) results.findViewById(R.id.id_tv_totalScore)).getText().toString());
    }

    @Test
    public void timeRunningOutMarksTheQuestion() throws InterruptedException {
        GetGameActivity game = startGame().get();
        RadioButton right = option(game, true);
        // idleFor moves the paused looper's clock, so a minute of countdown passes without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // After 59 s the answer is still unmarked (white).
        assertEquals(Color.WHITE, right.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.GREEN, right.getCurrentTextColor());
        assertEquals(R.drawable.wrong, toastImage());
        // Zero needs the new game to begin at zero, since setUp does not reset scoreCount and
        // another test sets it to 35.
        assertEquals(0, SetGlobal.scoreCount);
        awaitNextQuestion();
        // The timer still moves the game on after a timeout, just as after Next.
        assertEquals("2", text(game, R.id.id_tv_QuestionCount));
    }

    @Test
    public void pauseStopsCountdownAndResumeGoesOn() {
        ActivityController<GetGameActivity> controller = startGame();
        GetGameActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String paused = text(game, R.id.tvTimer);
        assertTrue(game.background.isPlaying());
        LinearLayout banner = game.findViewById(R.id.bannerAdContainer);
        AdView firstAd = (AdView) banner.getChildAt(0);

        controller.pause();
        // Pausing releases the background player, so resume must create a new one for 162 to pass.
        assertReleased(game.background);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // 120 s of looper time while paused leaves the timer text unchanged and no timeout moves
        // to question 2.
        assertEquals(paused, text(game, R.id.tvTimer));
        assertEquals("1", text(game, R.id.id_tv_QuestionCount));

        controller.resume();
        assertTrue(game.background.isPlaying());
        assertEquals(1, banner.getChildCount());
        // Resume replaces the banner's AdView rather than adding a second one.
        assertNotSame(firstAd, banner.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int left = Integer.parseInt(text(game, R.id.tvTimer));
        // After 10 more seconds the count must be 10 lower than at pause, within one second of
        // tick rounding; say 50 at pause, then 39 to 41 passes.
        assertTrue(paused + " then " + left, Math.abs(Integer.parseInt(paused) - 10 - left) <= 1);
    }

    @Test
    public void resultsShareRestartAndExit() {
        // Set directly because this results screen is built without an intent and takes the score
        // from the static field.
        SetGlobal.scoreCount = 35;
        ActivityController<GameEndActivity> controller = Robolectric.buildActivity(GameEndActivity.class).setup();
        GameEndActivity results = controller.get();
        LinearLayout banner = results.findViewById(R.id.bannerAdContainer);
        AdView firstAd = (AdView) banner.getChildAt(0);

        results.findViewById(R.id.id_btn_shareScore).performClick();
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must begin with the score, name the app in quotes and end with the app's
        // id as a query parameter.
        assertTrue(text, text.startsWith("I had scored 35 %") && text.contains("\"Physiotherapy Quiz\"")
                && text.endsWith("?id=com.garvafen.physiotherapyquiz"));

        // back from the chooser: a new banner, and a second share releases the first cheer
        MediaPlayer firstCheer = results.childrenCheer;
        // Pausing and resuming is what returning from the chooser does to the activity.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());
        assertNotSame(firstAd, banner.getChildAt(0));
        results.findViewById(R.id.id_btn_shareScore).performClick();
        assertReleased(firstCheer);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(results).getNextStartedActivity().getAction());

        results.findViewById(R.id.id_btn_restart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // Restart opens the main menu and finishes the results screen.
        assertTrue(results.isFinishing());

        // A fresh results screen, since the previous one is finishing.
        results = Robolectric.buildActivity(GameEndActivity.class).setup().get();
        results.findViewById(R.id.id_btn_exitEnd).performClick();
        assertTrue(results.isFinishing());
        // Exit finishes without starting any other screen.
        assertNull(shadowOf(results).getNextStartedActivity());
    }
}
