/*
 * ACTION_DOWN records the raw touch point and the window's position. ACTION_MOVE switches to a
 * drag once the finger passes the touch slop, and from then on it sets the window position.
 * ACTION_UP ends the drag, and touches that never pass the slop are left to ImageView's own
 * handling.
 */
package com.rennovan.easytouch.view.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating button. It lives in its own overlay window; a drag moves that window, while a touch
 * that stays put goes on as a normal click or long press.
 */
public class FloatingView extends ImageView {

    /**
     * Raw screen coordinates of the down event; raw values are needed because the view moves with
     * its window, so view-relative coordinates would shift during a drag.
     */
    private float downX;
    private float downY;
    /**
     * The window's x and y at the down event; each move adds the total offset to these instead of
     * stepping from the last position, so rounding doesn't build up.
     */
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatingView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Must only be called once the view has been added through WindowManager.addView, since the
     * drag moves the window's own layout params.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The slop is in pixels scaled for the screen, and a touch drifting within it
                // stays a possible click.
                if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    // From here the touch is a drag: the pending click and long press are cancelled.
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    params.x = startX + dx;
                    params.y = startY + dy;
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Returning without calling super keeps a finished drag from being reported as
                    // a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
