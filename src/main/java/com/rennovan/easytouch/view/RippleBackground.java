/*
 * Builds its ripple circles once in init and keeps them in rippleViews. On start, it gives each
 * circle its own scale and alpha animators, all played together in one AnimatorSet held in
 * animatorSet.
 */
package com.rennovan.easytouch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws a few circles behind its children; startRippleAnimation() starts them
 * growing from the centre and fading out, one after another, over and over.
 */
public class RippleBackground extends RelativeLayout {
    /**
     * rippleCount, rippleDuration (ms) and rippleScale together set how many circles there are,
     * how long one grow-and-fade takes and how large a circle ends relative to its start size.
     */
    private static final int rippleCount = 3;
    private static final int rippleDuration = 3000;
    private static final float rippleScale = 4f;

    private final List<View> rippleViews = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 60 dp in pixels; at density 2 this is 120 px, and with rippleScale 4 a circle ends 480
        // px across.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < rippleCount; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0x55FFFFFF);
            View ripple = new View(getContext());
            ripple.setBackground(circle);
            // Hidden until startRippleAnimation, so the circles don't show at rest.
            ripple.setVisibility(INVISIBLE);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Added first, so the circles stay behind the layout's own children.
            addView(ripple, i, params);
            rippleViews.add(ripple);
        }
    }

    /**
     * Starts the ripple animation; a second call while it runs does nothing.
     */
    public void startRippleAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < rippleViews.size(); i++) {
            View ripple = rippleViews.get(i);
            ripple.setVisibility(VISIBLE);
            // The long math spreads start times evenly over one cycle: with 3 circles of 3000 ms,
            // the delays are 0, 1000 and 2000 ms.
            long delay = (long) i * rippleDuration / rippleCount;
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "ScaleX", 1f, rippleScale), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "ScaleY", 1f, rippleScale), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "Alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        // The start delay applies only before the first run; repeats restart at once, so the
        // stagger from the delays holds on every cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(rippleDuration);
        return animator;
    }
}
