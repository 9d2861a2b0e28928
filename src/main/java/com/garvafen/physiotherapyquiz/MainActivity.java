/*
 * Runs the app's start menu. It wires three buttons and a sound icon, and loads the saved sound
 * setting into Global.soundState. A one-second timer then plays a welcome clip. Clicks open the
 * game or level screens, exit, or toggle and save the sound setting. A banner ad is built in
 * onResume and torn down in onPause, with mAdView as the shared handle between the two.
 */
package com.garvafen.physiotherapyquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity implements View.OnClickListener {
    AdView mAdView;
    public static String TAG = "MyAdmobAds";
    AdRequest adRequest = new AdRequest.Builder().build();
    SharedPreferences pref;
    /**
     * Preference key for the sound setting, set in onCreate and used both when reading and when
     * saving it.
     */
    private String key;
    ImageView sound;
    MediaPlayer spell, exit, welcome;
    CountDownTimer wait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The completion callback does nothing; the banner request is made later, in onResume.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        key = getPackageName() + ".key";

        Typeface type = Typeface.createFromAsset(getAssets(),
                "SHRUTI.TTF");

        Button start = findViewById(R.id.id_btn_startGame);
        start.setOnClickListener(this);
        start.setTypeface(type);

        Button level = findViewById(R.id.id_btn_setLevel);
        level.setOnClickListener(this);
        level.setTypeface(type);

        Button exitButton = findViewById(R.id.id_btn_exit);
        exitButton.setOnClickListener(this);
        exitButton.setTypeface(type);

        sound = findViewById(R.id.iv_sound);
        sound.setOnClickListener(this);

        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Defaults to 0 when nothing is saved, so sound starts on; 1 means muted, and every clip
        // below plays only on 0.
        Global.soundState = pref.getInt(key, 0);

        if (Global.soundState == 1) {
            sound.setImageResource(R.drawable.sound_off);
        } else sound.setImageResource(R.drawable.sound_on);

        // A single one-second tick delays the welcome clip; onTick has nothing to do.
        wait = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                welcome = MediaPlayer.create(MainActivity.this,
                        R.raw.wizard_says_welcome);
                // The player is created either way, but it starts only when sound is on.
                if (Global.soundState == 0) welcome.start();
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_startGame:
                startActivity(new Intent(MainActivity.this,
                        GetGameActivity.class));
                // Finishing removes the menu from the back stack, unlike the level button below.
                finish();
                break;

            case R.id.id_btn_setLevel:
                spell = MediaPlayer.create(MainActivity.this,
                        R.raw.wizard_says_its_a_spell);
                if (Global.soundState == 0) spell.start();
                // The menu is not finished here, so when SetLevelActivity finishes the user
                // returns to this screen.
                startActivity(new Intent(MainActivity.this,
                        SetLevelActivity.class));

                break;

            case R.id.id_btn_exit:
                exit = MediaPlayer.create(MainActivity.this,
                        R.raw.people_laughing);
                if (Global.soundState == 0) exit.start();
                this.finish();
                break;

            case R.id.iv_sound:
                // Flips between 0 and 1, swaps the icon and saves the value with apply, so the
                // next onCreate reads it back.
                if (Global.soundState == 1) {
                    Global.soundState = 0;
                    sound.setImageResource(R.drawable.sound_on);
                    pref.edit().putInt(key, Global.soundState).apply();

                } else {
                    Global.soundState = 1;
                    sound.setImageResource(R.drawable.sound_off);
                    pref.edit().putInt(key, Global.soundState).apply();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second banner from being added; mAdView is null on the first
        // resume and after each onPause.
        if (mAdView == null) showBannerAd(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so at most one banner exists while the screen is visible.
        destroyBanner();
    }

    /**
     * Builds a new AdView, adds it to the bannerAdContainer LinearLayout of the given activity,
     * and starts loading it with the shared request; that activity's layout must contain that
     * container.
     */
    public void showBannerAd(Activity context) {
        mAdView = new AdView(context);
        if (context.getClass().getSimpleName().equals("MainActivity")) {
            mAdView.setAdSize(AdSize.BANNER);
        } else {
            mAdView.setAdSize(AdSize.BANNER);
        }
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        LinearLayout adContainer = context.findViewById(R.id.bannerAdContainer);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is only logged; the empty view stays in the container until
                // destroyBanner runs.
                Log.d(TAG, "onAdFailedToLoad: ");
            }
        });
        adContainer.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Releases the banner and detaches it from the LinearLayout it was added to, then nulls the
     * field so the next onResume builds a fresh one.
     */
    public void destroyBanner() {
        if (mAdView != null) {
            mAdView.destroy();
            ((LinearLayout) mAdView.getParent()).removeView(mAdView);
            mAdView = null;
        }
    }

}
