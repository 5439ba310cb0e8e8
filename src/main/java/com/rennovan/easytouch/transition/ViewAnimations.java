/*
 * Shows and hides views with short fade and scale animations whose pivot depends on a zone number
 * and whose duration shrinks as the position argument grows. Each animation keeps its final frame
 * and clears itself on end; the show methods make the view visible and clickable, while scaleOut
 * hides it and disables clicks right after starting.
 */
package com.rennovan.easytouch.transition;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class ViewAnimations {

    /**
     * Base durations in milliseconds; each method subtracts a per-position step from them.
     */
    private static int openDuration = 330;
    private static int closeDuration = 290;

    /**
     * Horizontal pivot as a fraction of the view width; zones 1–2 and 4–5 mirror each other around
     * the centre, since 0.8037037 + 0.19629629 is about 1, and zone 3 or any other value uses the
     * middle.
     */
    private static float pivotX(int zone) {
        switch (zone) {
            case 1:
                return 0.8037037f;
            case 2:
                return 0.8037037f;
            case 3:
                return 0.5f;
            case 4:
                return 0.19629629f;
            case 5:
                return  0.19629629f;
        }
        return 0.5f;
    }

    /**
     * Vertical pivot as a fraction of the view height; zones 1 and 5 share one value and zones 2
     * and 4 another, and any zone outside 1–5 uses 0.13703704.
     */
    private static float pivotY(int zone) {
        switch (zone) {
            case 1:
                return 0.3037037f;
            case 2:
                return 0.6296296f;
            case 3:
                return  0.7777778f;
            case 4:
                return  0.6296296f;
            case 5:
                return 0.3037037f;
        }
        return 0.13703704f;
    }

    public static void fadeIn(final View view, int position, int zone) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
        // Duration is 330 ms minus 50 per position, so position 0 lasts 330 ms and position 3
        // lasts 180 ms.
        fadeAnim.setDuration(openDuration - position * 50);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                view.clearAnimation();
            }
        });
        view.startAnimation(fadeAnim);
        view.setFocusable(true);
        view.setClickable(true);
    }

    public static void scaleIn(final View view, int position, int zone) {
        view.setVisibility(View.VISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        // Grows from half size to full size around the zone's pivot while fading in, so the view
        // appears to expand from that point.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX(zone), Animation.RELATIVE_TO_SELF, pivotY(zone));
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        // Set on the AnimationSet so both child animations share it: position 2 gives 230 ms.
        animSet.setDuration(openDuration - position * 50);
        animSet.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                view.clearAnimation();
            }
        });
        view.startAnimation(animSet);
        view.setFocusable(true);
        view.setClickable(true);
    }

    public static void scaleOut(final View view, int position, int zone) {
        AnimationSet animSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, pivotX(zone), Animation.RELATIVE_TO_SELF, pivotY(zone));
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        // Scale and fade use separate steps, so position 2 scales for 170 ms and fades for 150 ms,
        // finishing the fade first.
        scaleAnim.setDuration(closeDuration - position * 60);
        alphaAnim.setDuration(closeDuration - position * 70);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setFillAfter(true);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                view.clearAnimation();
            }
        });
        view.startAnimation(animSet);
        // Visibility, focus and clicks change right after the animation starts, so the view stops
        // taking taps at once rather than when the animation ends.
        view.setVisibility(View.GONE);
        view.setFocusable(false);
        view.setClickable(false);
    }

}
