/*
 * Launches the main menu the way the launcher would and checks its banner, welcome sound, sound
 * switch, level picker and exit button. launch resolves the app's launch intent from the package
 * manager, so it also proves the manifest points at MainActivity in the Global application, and
 * GameTest reuses it to reach the game. The sound test relaunches after clearing the static switch
 * to show that the setting is stored and read back on start, not just kept in memory.
 */
package com.garvafen.physiotherapyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Sounds last a day and start at once, so isPlaying reflects only what the app does.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        Global.soundState = 0;
        SetGlobal.setLevel = SetGlobal.levelOne;
    }

    // Starts the app as Android does: the manifest's launcher activity, in the application Global.
    static ActivityController<MainActivity> launch() {
        // getLaunchIntentForPackage picks the manifest's launcher activity, so a change there
        // fails this check rather than the tests that use it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private static int soundIcon(MainActivity main) {
        // Reads which drawable the sound icon was created from: sound_on or sound_off.
        return shadowOf(((ImageView) main.findViewById(R.id.iv_sound)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsMainMenuWithBannerAndWelcome() {
        MainActivity main = launch().get();
        assertTrue(main.getApplication() instanceof Global);
        LinearLayout banner = main.findViewById(R.id.bannerAdContainer);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(R.drawable.sound_on, soundIcon(main));

        // The welcome sound is expected to be playing within one second of looper time after
        // launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.welcome.isPlaying());
    }

    @Test
    public void soundSwitchIsKeptAcrossRestartsAndSilencesScreens() {
        MainActivity main = launch().get();
        main.findViewById(R.id.iv_sound).performClick();
        assertEquals(1, Global.soundState);
        assertEquals(R.drawable.sound_off, soundIcon(main));

        // Clearing the static field before relaunching means that seeing 1 again can only come
        // from the saved setting.
        Global.soundState = 0;
        MainActivity again = launch().get();
        assertEquals(1, Global.soundState);
        assertEquals(R.drawable.sound_off, soundIcon(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With sound off the welcome never starts, and the game's machine gun and background
        // sounds stay silent too.
        assertFalse(again.welcome.isPlaying());
        again.findViewById(R.id.id_btn_startGame).performClick();
        GetGameActivity game = Robolectric.buildActivity(GetGameActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertFalse(game.machineGun.isPlaying());
        assertFalse(game.background.isPlaying());

        again.findViewById(R.id.iv_sound).performClick();
        assertEquals(0, Global.soundState);
        assertEquals(R.drawable.sound_on, soundIcon(again));
    }

    @Test
    public void setLevelChecksCurrentLevelAndUpdatesIt() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        LinearLayout banner = main.findViewById(R.id.bannerAdContainer);
        AdView firstAd = (AdView) banner.getChildAt(0);
        main.findViewById(R.id.id_btn_setLevel).performClick();
        // Pausing the main menu as Android would while the level screen covers it, so the later
        // resume follows the real lifecycle.
        controller.pause();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SetLevelActivity.class.getName(), started.getComponent().getClassName());
        SetLevelActivity level = Robolectric.buildActivity(SetLevelActivity.class, started).setup().get();
        // With levelOne set in setUp, Easy is checked.
        assertTrue(((RadioButton) level.findViewById(R.id.id_rbtn_setLevelEasy)).isChecked());

        level.findViewById(R.id.id_rbtn_setLevelMedium).performClick();
        level.findViewById(R.id.id_btn_UpdateLevel).performClick();
        // Medium stores 20 in SetGlobal.setLevel and Update closes the level screen.
        assertEquals(20, SetGlobal.setLevel);
        assertTrue(level.isFinishing());

        // Reusing the same intent shows that the checked button follows the stored level, now
        // Medium, not anything in the intent.
        level = Robolectric.buildActivity(SetLevelActivity.class, started).setup().get();
        assertTrue(((RadioButton) level.findViewById(R.id.id_rbtn_setLevelMedium)).isChecked());
        level.findViewById(R.id.id_rbtn_setLevelHard).performClick();
        level.findViewById(R.id.id_btn_UpdateLevel).performClick();
        assertEquals(30, SetGlobal.setLevel);

        // back on the main menu: a new banner in place of the destroyed one
        controller.resume();
        // Resume leaves exactly one child: a new AdView in place of the one destroyed on pause.
        assertEquals(1, banner.getChildCount());
        assertNotSame(firstAd, banner.getChildAt(0));
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity main = launch().get();
        main.findViewById(R.id.id_btn_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
