/*
 * Checks the gesture screen: unset gestures show default labels, picking an action from the dialog
 * grid updates the double-tap label, sends the start intent to the service, stores the action id,
 * and a reopened screen shows it again.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;


import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.GestureSettingActivity;
import com.rennovan.easytouch.config.ActionCatalog;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingTest {

    @Test
    public void doubleTapChoiceIsSavedShownAndSentToService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        GestureSettingActivity activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        TextView doubleText = activity.findViewById(R.id.gesture_double_click_tv_second);
        // Unset gestures show their defaults.
        assertEquals("Open Panel", ((TextView) activity.findViewById(R.id.gesture_click_tv_second)).getText().toString());
        assertEquals("None", doubleText.getText().toString());
        assertEquals("Hide Button", ((TextView) activity.findViewById(R.id.gesture_long_click_tv_second)).getText().toString());

        activity.findViewById(R.id.gesture_double_click_container).performClick();
        // The position is taken from the catalog list, which assumes the dialog's grid lists
        // getDefaultActions in the same order; it is passed as both position and id to
        // performItemClick.
        int lock = ActionCatalog.getDefaultActions().indexOf(ActionCatalog.lockAction);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_action_gv_icon)).performItemClick(null, lock, lock);

        assertEquals("Lock", doubleText.getText().toString());
        assertEquals("com.truiton.foregroundservice.action.startforeground",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // The choice is stored under the key "double_click"; Lock reads back as id 1002.
        assertEquals(1002, AppRestart.restart().getGestureAction("double_click"));
        GestureSettingActivity reopened = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        // A new activity instance reads the stored id, so its label shows Lock too.
        assertEquals("Lock", ((TextView) reopened.findViewById(R.id.gesture_double_click_tv_second)).getText().toString());
    }
}
