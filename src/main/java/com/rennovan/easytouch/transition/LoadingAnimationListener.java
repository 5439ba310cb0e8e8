/*
 * Ties a view animation to a loading dialog: when the animation starts, the image's frame
 * animation runs and the label is hidden; when it ends, the dialog is dismissed and the frames
 * stop.
 */
package com.rennovan.easytouch.transition;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingAnimationListener implements Animation.AnimationListener {

    Dialog dialog;
    ImageView frameImage;
    TextView label;
    Context context;

    /**
     * Must be called before the animation starts, since the callbacks read these fields; the
     * image's drawable must be an AnimationDrawable or the casts in the callbacks fail.
     */
    public void bind(Context context, ImageView frameImage, TextView labelView, Dialog dialog) {
        this.context = context;
        this.frameImage = frameImage;
        this.label = labelView;
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AnimationDrawable frameAnimation = (AnimationDrawable) frameImage.getDrawable();
        frameAnimation.start();
        label.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismiss();
        AnimationDrawable frameAnimation = (AnimationDrawable) frameImage.getDrawable();
        frameAnimation.stop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
