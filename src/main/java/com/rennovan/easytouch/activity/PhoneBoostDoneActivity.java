/*
 * Shows the result of a boost: either an "Already Boosted!" message at once, or the freed size
 * after a rocket frame animation and a delay animation. When the delay animation ends,
 * PlayDoneListener fades in the done icon and the texts through playDoneAnimations. A setting row,
 * shown only when charge boost is off and its reminder was dismissed, turns charge boost on when
 * tapped and animates itself away. Back is ignored, and tapping the done icon or the done text
 * closes the screen.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.util.DeviceUtils;

public class PhoneBoostDoneActivity extends Activity implements View.OnClickListener {
    private FrameLayout doneIconContainer;
    private TextView noticeText;
    private ImageView doneIcon;
    private TextView doneText;
    private TextView resultText;
    private ImageView rocketImage;
    private AnimationDrawable rocketAnim;
    private LinearLayout settingContainer;
    private Animation goneAnim;
    private Animation doneAnim;
    private PrefsHelper settings;
    private boolean finishOnClick;
    private boolean chargeEnabled;
    private boolean noBoost = false;

    /**
     * Hides the setting row only after its exit animation ends, so the row stays visible while it
     * animates out.
     */
    class HideContainerListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            PhoneBoostDoneActivity.this.settingContainer.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Chains the delay animation to the done animations, so the icon and texts appear only after
     * the rocket delay.
     */
    class PlayDoneListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            PhoneBoostDoneActivity.this.playDoneAnimations();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * One Animation object drives all four views, so they fade in together.
     */
    public void playDoneAnimations() {
        doneIcon.setVisibility(View.VISIBLE);
        doneIcon.startAnimation(doneAnim);
        resultText.setVisibility(View.VISIBLE);
        resultText.startAnimation(doneAnim);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.startAnimation(doneAnim);
        doneText.setVisibility(View.VISIBLE);
        doneText.startAnimation(doneAnim);
    }

    /**
     * Left empty so the back key does nothing, and the screen closes only through the done icon or
     * text.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge_boost_setting_container:
                settingContainer.startAnimation(goneAnim);
                // Stored as true, so the row's condition in onCreate no longer holds the next time
                // this screen opens.
                PrefsHelper.getInstance(this).putBoolean(ChargeScreenSettingActivity.chargeBoostKey, true);
                return;
            case R.id.clean_up_done_icon_container:
            case R.id.clean_up_tv_done:
                boolean finishFlag = finishOnClick;
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.phone_boost_done);
        settingContainer = findViewById(R.id.charge_boost_setting_container);
        settingContainer.setOnClickListener(this);
        settings = PrefsHelper.getInstance(this);
        boolean chargeBoostOn = settings.getBoolean(ChargeScreenSettingActivity.chargeBoostKey, true);
        boolean dontRemind = settings.getBoolean(ConfirmChargeActivity.dontRemindKey, false);
        chargeEnabled = PrefsHelper.getInstance(this).getBoolean(MainActivity.premiumKey, false);
        noBoost = getIntent().getBooleanExtra("no_boost", false);

        // The row stays at its layout visibility unless charge boost is off and the user chose not
        // to be reminded.
        if (!chargeBoostOn && dontRemind) {
            settingContainer.setVisibility(View.VISIBLE);
        }
        String freedSize = getIntent().getStringExtra("size");
        Animation delayAnim = AnimationUtils.loadAnimation(this, R.anim.delay_anim);
        rocketImage = findViewById(R.id.clean_up_rocket);
        rocketImage.setBackgroundResource(R.drawable.anim_boost_done);
        doneIconContainer = findViewById(R.id.clean_up_done_icon_container);
        doneText = findViewById(R.id.clean_up_tv_done);
        doneText.setOnClickListener(this);
        doneIconContainer.setOnClickListener(this);
        noticeText = findViewById(R.id.clean_up_done_tv_notice);
        resultText = findViewById(R.id.clean_up_done_tv_result);
        doneIcon = findViewById(R.id.clean_done_iv_done);
        doneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
        goneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_gone_anim);
        getIntent().getBooleanExtra("extra_clean", false);

        // The delay animation is never started in this branch, so PlayDoneListener never fires and
        // the done views are shown directly.
        if(this.noBoost) {
            resultText.setText("Already Boosted!");
            playDoneAnimations();
        } else {
            if (freedSize == null) {
                // Without a size extra, the value returned by DeviceUtils.cleanMemory is shown
                // instead.
                freedSize = "" + DeviceUtils.cleanMemory(this, false);
            }
            resultText.setText("Freed " + freedSize + " MB RAM");
            rocketImage.startAnimation(delayAnim);
            rocketAnim = (AnimationDrawable) rocketImage.getBackground();
            rocketAnim.start();
            delayAnim.start();
        }
        // The listeners are attached after the animations start. Their callbacks arrive on later
        // frames, so the end of delayAnim still reaches PlayDoneListener.
        delayAnim.setAnimationListener(new PlayDoneListener());
        goneAnim.setAnimationListener(new HideContainerListener());
        doneAnim.setAnimationListener(new NoOpAnimationListener());
    }
}
