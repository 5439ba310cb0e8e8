package com.rennovan.easytouch.device;

import android.view.View;

import com.rennovan.easytouch.datamodel.DoubleTapListener;
import com.rennovan.easytouch.service.EasyTouchService;
import com.rennovan.easytouch.view.floating.FloatingView;

/**
 * The floating button's gestures: single tap, double tap and long press each run the action the
 * user stored for them ("one_click", "double_click", "long_press").
 */
public class DoubleTapController extends DoubleTapListener implements View.OnLongClickListener {

    private EasyTouchService service;

    public DoubleTapController(EasyTouchService service) {
        this.service = service;
    }

    @Override
    public void onSingleTap(FloatingView floatingView) {
        service.runGesture(floatingView, "one_click");
    }

    @Override
    public void onDoubleTap(FloatingView floatingView) {
        service.runGesture(floatingView, "double_click");
    }

    /**
     * Returns true, so no click follows the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        service.runGesture(view, "long_press");
        return true;
    }
}
