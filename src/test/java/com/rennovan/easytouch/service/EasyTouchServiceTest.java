/*
 * Drives EasyTouchService through a Robolectric ServiceController by sending start and stop
 * intents, then inspects the overlay views the service added to its WindowManager. The helpers
 * chain: send delivers one intent, buttons finds the floating buttons, tapButton clicks the first
 * one and advances fake time to get the panel dialog, and slot finds a numbered cell inside one
 * page of that panel. The service is created in setUp before any intent arrives. Results are read
 * back through the application object, the shared ActionCatalog entries and the shadow
 * application's queue of started activities.
 */
package com.rennovan.easytouch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.DeviceAdminActivity;
import com.rennovan.easytouch.activity.PanelSettingActivity;
import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.datamodel.ParcelableItem;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.view.floating.FloatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest {

    /**
     * START and STOP are the two actions the tests send; the settings tests check for the same
     * START string when a change must reach the service.
     */
    private static final String START = "com.truiton.foregroundservice.action.startforeground";
    private static final String STOP = "com.truiton.foregroundservice.action.stopforeground";

    private EasyTouchApplication app;
    /**
     * Rebuilt for every test in setUp; a test may replace it, and the helpers then act on the new
     * instance.
     */
    private ServiceController<EasyTouchService> controller;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        // create only runs onCreate; the intent given to buildService is not delivered as a
        // command, so no button exists until send is called.
        controller = Robolectric.buildService(EasyTouchService.class, new Intent(START)).create();
    }

    private void send(Intent intent) {
        // withIntent swaps the intent the controller holds, then onStartCommand runs with flags 0
        // and start id 1 on every call.
        controller.withIntent(intent).startCommand(0, 1);
    }

    private List<FloatingView> buttons() {
        // The service's own WindowManager is queried because the overlays were added through it;
        // its shadow lists every added view, so views other than FloatingView are filtered out.
        WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<FloatingView> found = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof FloatingView) found.add((FloatingView) v);
        return found;
    }

    /** Taps the button and lets the single-tap delay pass; returns the panel. */
    private PopupMenuDialog tapButton() {
        buttons().get(0).performClick();
        // If the service's tap delay ever grows past these 300 ms of fake time, getLatestDialog
        // returns no panel or an older one and the caller fails.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // getLatestDialog is global to Robolectric; the cast throws ClassCastException if the most
        // recent dialog is of another type.
        return (PopupMenuDialog) ShadowDialog.getLatestDialog();
    }

    private View slot(PopupMenuDialog panel, int container, int n) {
        View page = panel.findViewById(container);
        // Ids are looked up by name, so n = 2 resolves menu_sub_2_container; searching only inside
        // the page view keeps same-named ids on the other pages from matching.
        return page.findViewById(app.getResources().getIdentifier("menu_sub_" + n + "_container", "id", app.getPackageName()));
    }

    @Test
    public void startShowsOneButtonWithStoredSizeAndAlpha() {
        app.setDisplaySize(60);
        app.setDisplayAlpha(50);
        // A second START with a changed size checks that the existing button is updated in place:
        // exactly one button is expected afterwards.
        send(new Intent(START));
        app.setDisplaySize(100);
        send(new Intent(START));

        assertEquals(1, buttons().size());
        FloatingView button = buttons().get(0);
        float density = app.getResources().getDisplayMetrics().density;
        // 80 dp and 0.6 are what the service shows for stored size 100 and alpha 50; width is in
        // pixels, so at density 1.5 the expected value is (int) 120.0 = 120.
        assertEquals((int) (80 * density), button.getLayoutParams().width);
        assertEquals(0.6f, button.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void tapRunsOneClickActionAndOpensPanel() {
        // The panel layout screen tints its own icons, not the panel's.
        ShadowSettings.setCanDrawOverlays(true);
        // The settings screen is created and left running before the panel exists; the null colour
        // filter asserted below shows its tinting did not reach the panel's icons.
        Robolectric.buildActivity(PanelSettingActivity.class).setup();
        send(new Intent(START));
        PopupMenuDialog panel = tapButton();

        assertTrue(panel.isShowing());
        // The cast assumes the panel's background is a plain ColorDrawable; its colour must equal
        // the stored background colour.
        assertEquals(app.getBackgroundColor(), ((ColorDrawable) panel.getBackgroundView().getBackground()).getColor());
        ImageView home = panel.findViewById(R.id.popup_main_container).findViewById(
                app.getResources().getIdentifier("menu_sub_1", "id", app.getPackageName()));
        assertNull(home.getDrawable().getColorFilter());
    }

    @Test
    public void bluetoothItemTogglesAdapterAndItsState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts disabled, so one click must switch it on.
        shadowOf(adapter).setEnabled(false);
        send(new Intent(START));
        PopupMenuDialog panel = tapButton();
        // main slot 2 is Device, setting slot 2 is Bluetooth
        slot(panel, R.id.popup_main_container, 2).performClick();
        View bluetooth = slot(panel, R.id.popup_setting_container, 2);
        bluetooth.performClick();

        assertTrue(adapter.isEnabled());
        // The shared bluetoothAction must hold state 1 after the toggle, and its icon is then
        // drawn at full opacity.
        assertEquals(1, ActionCatalog.bluetoothAction.getState());
        ImageView icon = panel.findViewById(R.id.popup_setting_container).findViewById(
                app.getResources().getIdentifier("menu_sub_2", "id", app.getPackageName()));
        assertEquals(1.0f, icon.getAlpha(), 0.001f);
    }

    @Test
    public void bluetoothItemOnDeviceWithoutBluetoothKeepsPanel() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // setIsBluetoothSupported is a static shadow flag set after setUp built the first
        // controller, so the service is rebuilt to pick it up.
        controller = Robolectric.buildService(EasyTouchService.class, new Intent(START)).create();
        send(new Intent(START));
        PopupMenuDialog panel = tapButton();
        slot(panel, R.id.popup_main_container, 2).performClick();
        slot(panel, R.id.popup_setting_container, 2).performClick();

        // Clicking the Bluetooth slot with no adapter must neither throw nor close the panel.
        assertTrue(panel.isShowing());
    }

    @Test
    public void longPressOnToggleOpensItsSettingsOnce() {
        send(new Intent(START));
        PopupMenuDialog panel = tapButton();
        slot(panel, R.id.popup_main_container, 2).performClick();
        slot(panel, R.id.popup_setting_container, 2).performLongClick();

        Application application = RuntimeEnvironment.getApplication();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(application).getNextStartedActivity().getAction());
        // The second read returning null proves exactly one activity was started, so the long
        // press did not also start anything through the click path.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void stopRemovesButtonAndStopsService() {
        send(new Intent(START));
        send(new Intent(STOP));

        assertEquals(0, buttons().size());
        // isStoppedBySelf is true only if the service called stopSelf in response to STOP.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void favouriteFromStartIntentShowsInPanel() {
        ParcelableItem item = new ParcelableItem();
        item.setTitle("Calculator");
        item.setDescription("com.example.calculator");
        Intent intent = new Intent(START);
        // The item travels as a Parcelable under "add_app_key" with its target position under
        // "pos"; the package need not be installed.
        intent.putExtra("add_app_key", item);
        intent.putExtra("pos", 2);
        send(intent);
        PopupMenuDialog panel = tapButton();

        assertEquals("com.example.calculator", app.getFavorActions().get(2).getPackageName());
        TextView label = panel.findViewById(R.id.popup_favor_container).findViewById(
                app.getResources().getIdentifier("menu_tv_3", "id", app.getPackageName()));
        assertEquals("Calculator", label.getText().toString());
    }

    @Test
    public void lockWithoutDelayOrAdminOpensDeviceAdminActivity() {
        // With the lock delay off and no device admin active under the test, the Lock item opens
        // DeviceAdminActivity.
        SettingsFlags.setLockDelayEnabled(app, false);
        send(new Intent(START));
        PopupMenuDialog panel = tapButton();
        // main slot 3 is Lock
        slot(panel, R.id.popup_main_container, 3).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceAdminActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void globalActionWithoutAccessibilityOpensItsSettings() {
        // The double-tap gesture is set to action id 1022 before the service starts, so the
        // service reads it at start.
        app.setGestureAction("double_click", 1022);
        send(new Intent(START));
        buttons().get(0).performClick();
        // Two clicks with no looper time between them count as a double tap; with no accessibility
        // service enabled, the action opens the accessibility settings screen.
        buttons().get(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next.getAction());
    }
}
