/*
 * PanelSettingActivity shows one fragment per panel page, each tagged with a "page" argument.
 * choose finds the fragment for a page, taps one slot, picks an entry from the action grid dialog
 * and returns that slot's label. Tests then check the label, the start intent sent to the service,
 * and, on a restarted application after loadActionLists, the stored action lists.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.PanelSettingActivity;
import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.datamodel.ToolItem;

import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PanelSettingTest {
    private PanelSettingActivity activity;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(PanelSettingActivity.class).setup().get();
    }

    /** Taps slot `slot` of page `page` and picks entry `pick` of the page's extended actions. */
    private TextView choose(int page, int container, int slot, int pick) {
        View pageView = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The last fragment whose "page" matches wins; if none matches, pageView stays null
            // and the lookup below throws NullPointerException. Every fragment must have
            // arguments.
            if (f.getArguments().getInt("page") == page) pageView = f.getView().findViewById(container);
        }
        // Slots are zero-based here but view ids one-based: slot 2 resolves menu_sub_3_container
        // and menu_tv_3.
        int n = slot + 1;
        pageView.findViewById(activity.getResources().getIdentifier("menu_sub_" + n + "_container", "id", activity.getPackageName())).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.select_action_gv_icon);
        // pick indexes the dialog grid and doubles as the item id.
        grid.performItemClick(null, pick, pick);
        return pageView.findViewById(activity.getResources().getIdentifier("menu_tv_" + n, "id", activity.getPackageName()));
    }

    @Test
    public void chosenMainActionIsSavedShownAndSentToService() throws Exception {
        // Slot 0 of the list is null ("None"), which ToolItem.equals cannot take.
        ArrayList<ToolItem> extended = ActionCatalog.getExtendedActions(0);
        // indexOf on the sublist starting at 1 gives a position shifted down by one, and adding 1
        // maps it back: Wi-Fi at index 4 of the full list is index 3 of the sublist, so pick is 4.
        int wifi = 1 + extended.subList(1, extended.size()).indexOf(ActionCatalog.wifiAction);
        TextView label = choose(0, R.id.popup_main_container, 2, wifi);

        assertEquals("Wi-Fi", label.getText().toString());
        assertEquals("com.truiton.foregroundservice.action.startforeground",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        EasyTouchApplication restarted = AppRestart.restart();
        // The restarted application reads the panel lists only when loadActionLists is called.
        restarted.loadActionLists();
        assertEquals(1005, restarted.getMainActions().get(2).getId());
        // Slot 2 now holds id 1005 while slot 0 keeps 1000, so only the chosen slot changed.
        assertEquals(1000, restarted.getMainActions().get(0).getId());
    }

    @Test
    public void noneSlotOnSettingPageIsSavedAndReadBackAsNull() throws Exception {
        // Page 1, slot 0 and grid entry 0, the None entry.
        TextView label = choose(1, R.id.popup_setting_container, 0, 0);

        assertEquals("None", label.getText().toString());
        EasyTouchApplication restarted = AppRestart.restart();
        restarted.loadActionLists();
        assertNull(restarted.getSettingActions().get(0));
        // None is stored as a null entry, not removed: the list keeps its 7 slots and the last one
        // still holds id 1011.
        assertEquals(7, restarted.getSettingActions().size());
        assertEquals(1011, restarted.getSettingActions().get(6).getId());
    }
}
