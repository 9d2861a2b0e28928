/*
 * Shows the end-of-quiz results screen. onCreate plays a cheer, applies a bundled font to the
 * views, and turns the score and level stored in SetGlobal into a percentage. A banner ad is
 * created in onResume and torn down in onPause, so each return to the foreground gets a fresh
 * AdView. The three buttons share onClick: one leaves the screen, one restarts at MainActivity,
 * and one fills the share text with getShareText and hands it to a system chooser. Sounds play
 * only when Global.soundState is 0.
 */
package com.garvafen.physiotherapyquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GameEndActivity extends Activity implements View.OnClickListener {
    /**
     * Each player is created for its own event. Only childrenCheer is released before being
     * replaced, and crowdCheer is the one restarted by onResume.
     */
    MediaPlayer crowdCheer, childrenCheer, oneMoreTry, exit;
    /**
     * Whole-number percentage computed once in onCreate and reused by getShareText.
     */
    int percentage;

    AdView mAdView;
    AdRequest adRequest = new AdRequest.Builder().build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the screen stays up with
        // whatever views were configured before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gameend);

            Typeface fontFace = Typeface.createFromAsset(getAssets(), "SHRUTI.TTF");

            crowdCheer = MediaPlayer
                    .create(GameEndActivity.this, R.raw.small_exterior_crowd_applause_with_cheering);
            crowdCheer.setVolume(150.0f, 150.0f);
            if (Global.soundState == 0) {
                crowdCheer.start();
            }

            Button restartButton = findViewById(R.id.id_btn_restart);
            restartButton.setOnClickListener(this);
            restartButton.setTypeface(fontFace);

            Button backButton = findViewById(R.id.id_btn_exitEnd);
            backButton.setOnClickListener(this);
            backButton.setTypeface(fontFace);

            Button shareTextButton = findViewById(R.id.id_btn_shareScore);
            shareTextButton.setOnClickListener(this);
            shareTextButton.setTypeface(fontFace);

            TextView creditsTv = findViewById(R.id.tvCredits);
            creditsTv.setTypeface(fontFace);

            // Each correct answer is worth 10 marks, so the maximum is 10 * setLevel and this
            // equals scoreCount * 100 / (10 * setLevel). For example, 70 marks over 10 questions
            // gives 700 / 10 = 70. Integer division truncates, a negative score gives a negative
            // percentage, and setLevel must be nonzero.
            percentage = (SetGlobal.scoreCount * 10) / SetGlobal.setLevel;

            TextView totalScoreTV = findViewById(R.id.id_tv_totalScore);
            totalScoreTV.setText("Total Marks : " + SetGlobal.scoreCount + "/" + 10 * SetGlobal.setLevel + "\n You have: " + percentage + "%");
            totalScoreTV.setTypeface(fontFace);

            TextView thankYouTv = findViewById(R.id.id_tv_thankYou);
            thankYouTv.setTypeface(fontFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is removed while paused; onResume then finds mAdView null and builds a new one.
        if (mAdView != null) {
            destroyBanner();
        }
        crowdCheer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate leaves mAdView null, so the first banner is also created here.
        if (mAdView == null) {
            showBannerAd(this);
        }
        if (Global.soundState == 0) {
            crowdCheer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_exitEnd:
                exit = MediaPlayer.create(GameEndActivity.this, R.raw.ooo);
                if (Global.soundState == 0) {
                    exit.start();
                }
                finish();
                break;
            case R.id.id_btn_restart:
                oneMoreTry = MediaPlayer.create(GameEndActivity.this, R.raw.wizard_says_one_must_try);
                if (Global.soundState == 0) {
                    oneMoreTry.start();
                }
                // Returns to MainActivity and finishes this screen, so back does not lead to the
                // old results.
                startActivity(new Intent(GameEndActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.id_btn_shareScore:
                // Releasing the previous player keeps repeated share taps from piling up
                // MediaPlayer instances.
                if (childrenCheer != null) childrenCheer.release();
                childrenCheer = MediaPlayer.create(GameEndActivity.this, R.raw.children_cheer);
                if (Global.soundState == 0) {
                    childrenCheer.start();
                }
                // Must run before the intent is built, because EXTRA_TEXT reads the
                // SetGlobal.shareText it assigns. The subject comes from SetGlobal.shareSubject,
                // which this class never sets.
                getShareText();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, SetGlobal.shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, SetGlobal.shareSubject);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
        }
    }

    /**
     * Builds the share message from the stored percentage, the app name resource and a Play Store
     * link made from the package name. It stores the result in SetGlobal.shareText rather than
     * returning it.
     */
    public void getShareText() {
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String percentageText = percentage
                + " % in a Medical entrance quiz\"" + getString(R.string.app_name) + "\". Test your knowledge from  "
                + appUrl;
        SetGlobal.shareText = "I had scored " + percentageText;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void showBannerAd(Activity activity) {
        mAdView = new AdView(activity);
        // Both branches choose the standard banner size.
        if (activity.getClass().getSimpleName().equals("MainActivity")) {
            mAdView.setAdSize(AdSize.BANNER);

        } else {
            mAdView.setAdSize(AdSize.BANNER);
        }
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        // The container is looked up in the given activity's layout, so that layout must contain
        // bannerAdContainer.
        LinearLayout adViewContainer = activity.findViewById(R.id.bannerAdContainer);

        // Load failures are only logged, and the empty container stays in place.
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
     * Destroys the ad, detaches it from its container and clears the field. The null field is the
     * signal onResume uses to create a replacement.
     */
    public void destroyBanner() {
        if (mAdView != null) {
            mAdView.destroy();
            ((LinearLayout) mAdView.getParent()).removeView(mAdView);
            mAdView = null;
        }
    }
}
