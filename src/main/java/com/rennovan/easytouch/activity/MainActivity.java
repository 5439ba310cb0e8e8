/*
 * Runs the app's main settings screen. onCreate builds the UI and starts the overlay service, or
 * first sends the user to grant overlay permission. It wires every clickable row to one shared
 * ClickListener and every switch to one shared CheckedChangeListener. Picker dialogs and switches
 * write settings through the application object, PrefsHelper and SettingsFlags, and several of
 * them then send the start action to EasyTouchService again. Which ad call fills the home
 * container and the exit dialog depends on strings in the default SharedPreferences, and some
 * modes write a value back so that the next launch takes a different branch.
 */
package com.rennovan.easytouch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.datamodel.IntChangeListener;
import com.rennovan.easytouch.dialog.AutostartDialog;
import com.rennovan.easytouch.dialog.ColorPickerDialog;
import com.rennovan.easytouch.dialog.ThemePickerDialog;
import com.rennovan.easytouch.dialog.PermissionRemindDialog;
import com.rennovan.easytouch.dialog.UninstallDialog;
import com.rennovan.easytouch.dialog.DeactivateDialog;
import com.rennovan.easytouch.transition.ActivityTransitions;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.service.EasyTouchDeviceAdminReceiver;
import com.rennovan.easytouch.service.EasyTouchService;
import com.rennovan.easytouch.util.DeviceUtils;
import com.rennovan.easytouch.util.ToastUtils;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.g;

public class MainActivity extends Activity {

	/**
	 * Request code for the overlay-permission screen, matched in onActivityResult. It is public,
	 * static and not final, so a change between the request and the result would make the result
	 * go unmatched.
	 */
	public static int overlayRequestCode = 1234;
	/**
	 * Package id used only by rateApp. The other store links in this class build their URL from
	 * getPackageName() instead.
	 */
	private static String appPackageName = "com.att.swipe.assistivetouch";
	private SwitchCompat mainSwitch;

	/**
	 * Application object cast from getApplicationContext(). It holds the background colour, the
	 * colour list and the theme index that the picker listeners read and write.
	 */
	private EasyTouchApplication app;
	private SwitchCompat lockscreenSwitch;
	/**
	 * Shown or hidden in onResume; stays null until setupLockscreenSwitch runs in onCreate.
	 */
	private RelativeLayout lockscreenContainer;

	/**
	 * Assigned only when the lock delay is supported. Its two click containers are wired in that
	 * same branch, so the toggle case in ClickListener can only run once this is non-null.
	 */
	private SwitchCompat lockDelaySwitch;

	/**
	 * Read by onResume to hide the lockscreen row; starts false and is not set anywhere in this
	 * class.
	 */
	public static boolean isPremium = false;

	public static String premiumKey = "is_premium";

	/**
	 * PrefsHelper key for the launch counter. updateLaunchCount stores only the values 1 and 2
	 * under it, and a missing key reads as 0.
	 */
	public static String launchCountKey = "lauch_time";

	private FrameLayout newContainer;

	/**
	 * These are static and are reloaded on every onCreate. applyTypefaces reads them, so it must
	 * run after they are loaded.
	 */
	public static Typeface boldTypeface;
	public static Typeface mediumTypeface;
	public static Typeface regularTypeface;

	View.OnClickListener clickListener = new ClickListener();
	SharedPreferences preferences;

	/**
	 * One editor taken in onCreate and shared by both ad loaders to store the alternation state.
	 */
	SharedPreferences.Editor preferencesEditor;

	AdManager adManager;

	/**
	 * Built at the end of onCreate. While it is null, showExitDialog closes the activity instead
	 * of showing it.
	 */
	Dialog exitDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The notice activity is only started here; this onCreate continues with its own setup
		// either way.
		if (!PrefsHelper.getInstance(this).getBoolean("isAccept", false)) {
			openDeviceAdminNotice();
		}

		app = (EasyTouchApplication) getApplicationContext();

		// Runs before any listener reads colour or theme values from app.
		app.initSettings();

		setContentView(R.layout.activity_main);

		// The preferences and adManager fields must be set before loadHomeNativeAd here and before
		// setupExitDialog, which calls loadBackNativeAd.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		preferencesEditor = preferences.edit();
		adManager = new AdManager(getApplicationContext());
		loadHomeNativeAd(findViewById(R.id.adContent));

		Log.d("TEST", "OnCreate...");


		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		updateLaunchCount();

		mainSwitch = findViewById(R.id.main_switch_sw_onoff);

		mainSwitch.setChecked(true);

		// Below API 23 canDrawOverlays returns true, so the service starts at once. On newer
		// versions without the permission, the settings screen opens and onActivityResult
		// continues the flow.
		if (canDrawOverlays(this)) {
			startOverlayService();
		} else {
			requestOverlayPermission();
		}

		mainSwitch.setOnCheckedChangeListener(checkedListener);


		// Must run before onResume, which dereferences lockscreenContainer.
		setupLockscreenSwitch();

		setupLockDelay();

		findViewById(R.id.main_switch_container).setOnClickListener(clickListener);
		findViewById(R.id.main_init_setting_container).setOnClickListener(clickListener);
		findViewById(R.id.main_layout_setting_container).setOnClickListener(clickListener);
		findViewById(R.id.main_color_setting_container).setOnClickListener(clickListener);
		findViewById(R.id.main_floating_icon_setting_theme_container).setOnClickListener(clickListener);
		findViewById(R.id.main_floating_icon_setting_display_container).setOnClickListener(clickListener);
		findViewById(R.id.main_floating_icon_setting_gesture_container).setOnClickListener(clickListener);
		findViewById(R.id.main_other_rate_container).setOnClickListener(clickListener);
		findViewById(R.id.main_other_share_container).setOnClickListener(clickListener);
		findViewById(R.id.main_other_uninstall_container).setOnClickListener(clickListener);

		findViewById(R.id.main_other_policy_container).setOnClickListener(clickListener);

		findViewById(R.id.main_iv_rate_container).setOnClickListener(clickListener);
		findViewById(R.id.main_iv_more_container).setOnClickListener(clickListener);

		newContainer = findViewById(R.id.main_iv_new_container);
		newContainer.setOnClickListener(clickListener);
		findViewById(R.id.main_tv_new).startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_shake));

		tintIcons();

		applyTypefaces();

		// This call can only make the row visible, never hide it; otherwise the visibility set in
		// the layout stays.
		showInitSettingForVendor();
		if (!DeviceUtils.isConfigured(this)) {
			DeviceUtils.configure(this);
		}
		// Called last because it loads an ad through preferences and adManager, which are set
		// above.
		setupExitDialog();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Runs on every return to this screen, so a charge-screen flag changed elsewhere is reflected
	 * here. The row is hidden when isPremium is set or the feature is already on.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (isPremium || SettingsFlags.isChargeScreenEnabled(this)) {
			lockscreenContainer.setVisibility(View.GONE);
		} else {
			lockscreenContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each lookup casts to TextView. An id that is missing from the layout gives a
	 * NullPointerException, and a view of another type gives a ClassCastException.
	 */
	public void applyTypefaces() {
		((TextView) findViewById(R.id.activity_setting_lockscreen_tv_title)).setTypeface(mediumTypeface);

		((TextView) findViewById(R.id.main_general_label_tv)).setTypeface(mediumTypeface);
		((TextView) findViewById(R.id.main_panel_label_tv)).setTypeface(mediumTypeface);
		((TextView) findViewById(R.id.main_floating_icon_setting_label)).setTypeface(mediumTypeface);
		((TextView) findViewById(R.id.main_other_label_tv)).setTypeface(mediumTypeface);
		((TextView) findViewById(R.id.main_lock_delay_label)).setTypeface(mediumTypeface);

		((TextView) findViewById(R.id.main_switch_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_init_setting_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_layout_setting_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_color_setting_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_floating_icon_setting_theme_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_floating_icon_setting_display_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_floating_icon_setting_gesture_tv_first)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_other_rate_tv)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_other_share_tv)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.main_other_uninstall_tv)).setTypeface(regularTypeface);
	}

	/**
	 * Shows the lock-delay card only when DeviceUtils reports support. When it is unsupported, the
	 * card is hidden and the stored flag is forced off, so it cannot stay on while the card is
	 * hidden.
	 */
	private void setupLockDelay() {
		if (DeviceUtils.isLockDelaySupported(this)) {
			findViewById(R.id.card_view_lock_delay).setVisibility(View.VISIBLE);

			boolean enabled = SettingsFlags.isLockDelayEnabled(this);

			lockDelaySwitch = findViewById(R.id.main_lock_delay_sw);

			// The switch is set before the listener is attached, so loading the stored value does
			// not write it back.
			lockDelaySwitch.setChecked(enabled);

			lockDelaySwitch.setOnCheckedChangeListener(checkedListener);

			findViewById(R.id.main_lock_delay_container).setOnClickListener(clickListener);

			findViewById(R.id.main_lock_delay_sw_container).setOnClickListener(clickListener);

			((ImageView) findViewById(R.id.main_lock_delay_iv_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
		} else {
			findViewById(R.id.card_view_lock_delay).setVisibility(View.GONE);
			SettingsFlags.setLockDelayEnabled(this, false);
		}
	}

	private void setupLockscreenSwitch() {
		lockscreenContainer = findViewById(R.id.lockscreen_switch_container);
		lockscreenSwitch = findViewById(R.id.lockscreen_switch_sw_onoff);
		// Tapping the row flips the switch, and checkedListener then writes both stores. The
		// switch's initial state is not read from storage here.
		lockscreenContainer.setOnClickListener(clickListener);
		lockscreenSwitch.setOnCheckedChangeListener(checkedListener);
	}


	/**
	 * Dispatches on view id. The toggle cases only flip a switch with setChecked, so the real work
	 * happens in CheckedChangeListener.onCheckedChanged.
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.main_switch_container:
				case R.id.main_switch_sw_onoff_container:
					// Flipping the state makes onCheckedChanged start the service, request
					// permission, or send the stop action.
					mainSwitch.setChecked(!mainSwitch.isChecked());
					break;

				case R.id.lockscreen_switch_container:
					lockscreenSwitch.setChecked(!lockscreenSwitch.isChecked());
					break;

				case R.id.main_init_setting_container:
					// On a brand that openVendorAutoStartSettings does not match, no settings
					// screen opens, but the guide activity below still launches.
					openVendorAutoStartSettings();

					// new Handler() binds to this thread's looper, so the guide activity starts
					// one second later on the UI thread, after the settings screen has been
					// requested.
					new Handler().postDelayed(new DelayedGuildLauncher(), 1000);

					break;
				case R.id.main_layout_setting_container:
					startActivity(new Intent(MainActivity.this, PanelSettingActivity.class));
					ActivityTransitions.openActivityTransition(MainActivity.this);
					break;

				case R.id.main_iv_more_container:

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					// The shared text is "#BestApp : " plus the app name, a newline, and the store
					// URL built from this package's id.
					shareIntent.putExtra(Intent.EXTRA_TEXT, "#BestApp : " + getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
					shareIntent.setType("text/plain");
					startActivity(Intent.createChooser(shareIntent, "Share via"));
					ActivityTransitions.openActivityTransition(MainActivity.this);
					break;

				case R.id.main_iv_rate_container:
				case R.id.main_other_rate_container:
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(rateIntent);
					ActivityTransitions.openActivityTransition(MainActivity.this);
					// The toast is shown as soon as the store page is requested, whether or not
					// the user actually rates.
					ToastUtils.show(MainActivity.this, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
					break;
				case R.id.main_iv_new_container:

					// Opens the store page for appPackageName rather than for this app.
					rateApp(MainActivity.this);

					break;
				case R.id.main_other_share_container:
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
					startActivity(marketIntent);
					break;
				case R.id.main_color_setting_container:
					// The dialog opens on the current colour. The chosen index later reaches
					// ColorSelectListener, which maps it through app.getColorList().
					int initialColor = app.getBackgroundColor();
					Log.d("TEST", "Background Dialog "+ initialColor);
					new ColorPickerDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar, initialColor).setListener(new ColorSelectListener());
					break;

				case R.id.main_floating_icon_setting_gesture_container:
					startActivity(new Intent(MainActivity.this, GestureSettingActivity.class));
					ActivityTransitions.openActivityTransition(MainActivity.this);
					break;

				case R.id.main_floating_icon_setting_display_container:
					startActivity(new Intent(MainActivity.this, DisplaySettingActivity.class));
					ActivityTransitions.openActivityTransition(MainActivity.this);
					break;

				case R.id.main_floating_icon_setting_theme_container:
					// The theme dialog reports an index to ThemeSelectListener, which stores it
					// without a range check in this class.
					new ThemePickerDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar).setListener(new ThemeSelectListener());
					break;

				case R.id.main_other_uninstall_container:
					// The dialog is only constructed; the instance is not kept or used afterwards.
					new DeactivateDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
					break;

				case R.id.main_other_policy_container:
					startActivity(new Intent(MainActivity.this, TCPrivacyPolicyActivity.class));
					ActivityTransitions.openActivityTransition(MainActivity.this);
					break;

				case R.id.main_lock_delay_container:
				case R.id.main_lock_delay_sw_container:
					lockDelaySwitch.setChecked(!lockDelaySwitch.isChecked());
					break;
			}
		}
		class DelayedGuildLauncher implements Runnable{

			@Override
			public void run() {
				Intent intent = new Intent(MainActivity.this, GuildActivity.class);
				// FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition, so the guide
				// appears without the usual animation.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		}

		/**
		 * Stores the colour at the chosen index of getColorList(). An index outside that
		 * array throws. The overlay service is then started again, or the overlay permission is
		 * requested if it is missing.
		 */
		class ColorSelectListener implements IntChangeListener {

			@Override
			public void onChanged(int position) {
				app.setBackgroundColor( app.getColorList()[position]);

				if (canDrawOverlays(MainActivity.this)) {
					startOverlayService();
				} else {
					requestOverlayPermission();
				}

			}
		}

		class ThemeSelectListener implements IntChangeListener {

			@Override
			public void onChanged(int position) {
				// The index is stored as given. The start action is then sent again, as in
				// ColorSelectListener, or permission is requested if it is missing.
				app.setThemeIndex( position);

				if (canDrawOverlays(MainActivity.this)) {
					startOverlayService();
				} else {
					requestOverlayPermission();
				}

			}
		}
	}

	/**
	 * One instance serves three switches, dispatching on id. It fires both for direct taps and for
	 * setChecked calls made by ClickListener.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.main_switch_sw_onoff:
					if (isChecked) {
						if (canDrawOverlays(MainActivity.this)) {
							startOverlayService();
						} else {
							requestOverlayPermission();
						}
					} else {
						// Stopping is requested by sending an action string through startService,
						// not by calling stopService.
						stopOverlayService();
					}
					break;
				case R.id.lockscreen_switch_sw_onoff:
					// The lockscreen flag is written both to PrefsHelper and to SettingsFlags,
					// so the two stores stay in step.
					PrefsHelper.getInstance(MainActivity.this).putBoolean(ChargeScreenSettingActivity.lockScreenKey, isChecked);
					SettingsFlags.setChargeScreenEnabled(MainActivity.this, isChecked);
					break;

				case R.id.main_lock_delay_sw:
					// Only the flag is written; no service call follows.
					SettingsFlags.setLockDelayEnabled(MainActivity.this, isChecked);
					break;
			}
		}
	}

	/**
	 * Instance field initializers run when the object is constructed, before onCreate, so this is
	 * non-null when the setup methods attach it, even though it is declared below them.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener();

	@SuppressLint("NewApi")
	public static boolean canDrawOverlays(final Context context) {
		// Below API 23 the overlay permission is granted at install, so no runtime check applies.
		// The method is static so the inner listeners can call it with MainActivity.this.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return Settings.canDrawOverlays(context);
	}

	@SuppressLint("NewApi")
	public void requestOverlayPermission() {
		// Does nothing if the permission is already granted. Otherwise the system overlay screen
		// for this package opens, and its result comes back to onActivityResult under
		// overlayRequestCode.
		if (!Settings.canDrawOverlays(this)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, overlayRequestCode);
			ToastUtils.show(this, getString(R.string.str_permission_remind), Toast.LENGTH_LONG);
		}
	}

	public void removeDeviceAdmin() {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		final ComponentName adminComponent = new ComponentName(this, EasyTouchDeviceAdminReceiver.class);
		// Android refuses to uninstall an app while it is an active device admin, so the admin is
		// removed here before the uninstall dialog is shown.
		devicePolicyManager.removeActiveAdmin(adminComponent);
		new UninstallDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TEST", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The permission is checked again directly, and resultCode is not used for this decision.
		// If it is still missing, a reminder dialog is shown.
		if (requestCode == overlayRequestCode) {
			if (canDrawOverlays(this)) {
				startOverlayService();
			} else {
				new PermissionRemindDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
			}
		}
	}

	public void closeActivity() {
		// finishAndRemoveTask, available from API 21, also removes the task from recents; older
		// versions only finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.finishAndRemoveTask();
		} else {
			finish();
		}
	}

	public void openVendorAutoStartSettings() {
		// Matches Build.BRAND without regard to case. Each attempt sits in its own try, so a
		// failing startActivity falls through to the next attempt; an unmatched brand does
		// nothing.
		String brand = Build.BRAND;

		if (brand.equalsIgnoreCase("Xiaomi")) {
			try {
				Intent intent = new Intent("miui.intent.action.LICENSE_MANAGER");
				intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Generic system settings fallback, reached only if the first intent for this brand
			// threw.
			try {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (brand.equalsIgnoreCase("Huawei")) {
			try {
				Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				intent.setPackage("com.huawei.systemmanager");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} catch (Exception e) {
				// fall back to the system manager's launch intent
			}
			try {
				// getLaunchIntentForPackage returns null when nothing can be launched for that
				// package, and then the method returns without starting anything.
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (brand.equalsIgnoreCase("OPPO")) {
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} catch (Exception e) {
				// no fallback on OPPO devices
			}
		} else if (brand.equalsIgnoreCase("samsung")) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity");
				intent.setAction(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} catch (Exception e) {
				// fall back to the device care launch intent
			}
			try {
				// Same pattern as the earlier fallback: a null launch intent returns quietly.
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm");
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startOverlayService() {
		Intent serviceIntent = new Intent(this, EasyTouchService.class);
		// The service tells start from stop by this action string; stopOverlayService sends the
		// other one.
		serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
		startService(serviceIntent);
	}

	public void stopOverlayService() {
		Intent serviceIntent = new Intent(this, EasyTouchService.class);
		serviceIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
		startService(serviceIntent);
	}

	public void uninstallApp() {
		// ACTION_DELETE with a package: URI opens the system uninstall prompt for this app.
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; it always goes through the exit dialog logic.
		showExitDialog();
	}

	public void showExitDialog() {
		try {
			// Shows the dialog when it exists and is hidden. When it is null or already showing,
			// the activity is closed instead.
			if (exitDialog != null && !exitDialog.isShowing()) {
				exitDialog.show();
			} else {
				closeActivity();
			}
		} catch (Exception e) {
			// Any failure while showing the dialog still closes the activity, so back always has
			// an effect.
			closeActivity();
		}
	}

	private void setupExitDialog() {
		exitDialog = new Dialog(MainActivity.this);
		exitDialog.setContentView(R.layout.exit_dialog);

		ImageView noButton = exitDialog.findViewById(R.id.n11);
		ImageView yesButton = exitDialog.findViewById(R.id.yess);

		RelativeLayout nativeContainer = exitDialog.findViewById(R.id.native_container);

		// The ad is requested when the dialog is built in onCreate, not each time it is shown.
		loadBackNativeAd(nativeContainer);

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only dismisses; the activity stays open.
				exitDialog.dismiss();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitDialog.dismiss();
				closeActivity();
			}
		});
	}

	private void updateLaunchCount() {
		// Trace: on the first launch the count reads 0, so no dialog appears and 1 is stored. On
		// the second launch it reads 1, the brand condition may show AutostartDialog, and 2 is
		// stored. From then on it reads 2 and nothing changes, so this dialog appears at most
		// once.
		int launchCount = PrefsHelper.getInstance(this).getInt(launchCountKey, 0);

		if (launchCount == 1) {
			String brand = Build.BRAND;
			if (brand.equalsIgnoreCase("Xiaomi") || brand.equalsIgnoreCase("Huawei") || brand.equalsIgnoreCase("OPPO") || brand.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				new AutostartDialog(this);
			}
		}

		if (launchCount < 2) {
			PrefsHelper.getInstance(this).putInt(launchCountKey, launchCount + 1);
		}
	}

	private void showInitSettingForVendor() {
		String brand = Build.BRAND;
		// Uses the same brand condition as updateLaunchCount, so the autostart row and the
		// one-time dialog appear on the same devices.
		if (brand.equalsIgnoreCase("Xiaomi") || brand.equalsIgnoreCase("Huawei") || brand.equalsIgnoreCase("OPPO") || brand.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.main_init_setting_container).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies black with MULTIPLY to each row icon, darkening the drawable's own colours.
	 */
	private void tintIcons() {
		((ImageView) findViewById(R.id.main_switch_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_init_setting_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_layout_setting_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_color_setting_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_floating_icon_setting_theme_iv_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_floating_icon_setting_display_iv_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_floating_icon_setting_display_iv_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_floating_icon_setting_gesture_iv_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_other_rate_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_other_share_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_other_uninstall_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.lockscreen_switch_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

		((ImageView) findViewById(R.id.main_other_policy_icon)).setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Static so that any Activity can call it. It opens the store page for appPackageName, not the
	 * caller's package.
	 */
	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		ActivityTransitions.openActivityTransition(activity);
		ToastUtils.show(activity, "Try new app & experience the difference", Toast.LENGTH_SHORT);

	}

	private void openDeviceAdminNotice() {

		startActivity(new Intent(this, DeviceAdminNoticeActivity.class));
	}

	private void loadHomeNativeAd(RelativeLayout adContainer) {

		// Mode comes from "HomeNative", defaulting to "blank". Any value not matched below,
		// including the default, hides the container.
		if (preferences.getString("HomeNative", "blank").equals("admob")) {
			adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
		} else if (preferences.getString("HomeNative", "blank").equals("fb")) {
			adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
		} else if (preferences.getString("HomeNative", "blank").equals("adx")) {
			adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
		} else if (preferences.getString("HomeNative", "blank").equals("ad-adx")) {
			// Alternates between two calls: "HomeNativeAds" defaults to true, so the first load
			// uses showAdmobBanner and stores false, the next uses showAdxBanner and stores true,
			// and so on.
			if (!preferences.getBoolean("HomeNativeAds", true)) {
				adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
				preferencesEditor.putBoolean("HomeNativeAds", true);
			} else {
				adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
				preferencesEditor.putBoolean("HomeNativeAds", false);
			}
			preferencesEditor.commit();
			preferencesEditor.apply();
		} else if (preferences.getString("HomeNative", "blank").equals("ad-fb")) {
			if (!preferences.getBoolean("HomeNativeAds", true)) {
				adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
				preferencesEditor.putBoolean("HomeNativeAds", true);
			} else {
				adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
				preferencesEditor.putBoolean("HomeNativeAds", false);
			}
			preferencesEditor.commit();
			preferencesEditor.apply();
		} else if (preferences.getString("HomeNative", "blank").equals("tripple")) {
			// rotate through the three networks, one per load
			if (preferences.getString("HomeNativeAdsData", "admob").equals("admob")) {
				preferencesEditor.putString("HomeNativeAdsData", "adx");
				adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
			} else if (preferences.getString("HomeNativeAdsData", "admob").equals("adx")) {
				preferencesEditor.putString("HomeNativeAdsData", "fb");
				adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
			} else if (preferences.getString("HomeNativeAdsData", "admob").equals("fb")) {
				preferencesEditor.putString("HomeNativeAdsData", "admob");
				adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
			}
			preferencesEditor.apply();
			preferencesEditor.commit();
		} else {
			// The container is hidden so that no empty ad space is left on screen.
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same mode scheme as loadHomeNativeAd, but with native ad calls and the keys "BackNative",
	 * "BackNativeAds" and "BackNativeAdsData". The two placements therefore alternate
	 * independently, and the home loader's edits are already saved before this runs.
	 */
	private void loadBackNativeAd(RelativeLayout adContainer) {

		if (preferences.getString("BackNative", "blank").equals("admob")) {
			adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
		} else if (preferences.getString("BackNative", "blank").equals("fb")) {
			adManager.showFacebookNative(getApplicationContext(), this, adContainer);
		} else if (preferences.getString("BackNative", "blank").equals("adx")) {
			adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
		} else if (preferences.getString("BackNative", "blank").equals("ad-adx")) {
			// "BackNativeAds" defaults to true: the first load uses showAdmobNative and stores
			// false, and the next uses showAdxNative and stores true.
			if (!preferences.getBoolean("BackNativeAds", true)) {
				adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
				preferencesEditor.putBoolean("BackNativeAds", true);
			} else {
				adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
				preferencesEditor.putBoolean("BackNativeAds", false);
			}
			preferencesEditor.commit();
			preferencesEditor.apply();
		} else if (preferences.getString("BackNative", "blank").equals("ad-fb")) {
			if (!preferences.getBoolean("BackNativeAds", true)) {
				adManager.showFacebookNative(getApplicationContext(), this, adContainer);
				preferencesEditor.putBoolean("BackNativeAds", true);
			} else {
				adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
				preferencesEditor.putBoolean("BackNativeAds", false);
			}
			preferencesEditor.commit();
			preferencesEditor.apply();
		} else if (preferences.getString("BackNative", "blank").equals("tripple")) {
			// rotate through the three networks, one per load
			if (preferences.getString("BackNativeAdsData", "admob").equals("admob")) {
				preferencesEditor.putString("BackNativeAdsData", "adx");
				adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
			} else if (preferences.getString("BackNativeAdsData", "admob").equals("adx")) {
				preferencesEditor.putString("BackNativeAdsData", "fb");
				adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
			} else if (preferences.getString("BackNativeAdsData", "admob").equals("fb")) {
				preferencesEditor.putString("BackNativeAdsData", "admob");
				adManager.showFacebookNative(getApplicationContext(), this, adContainer);
			}
			preferencesEditor.apply();
			preferencesEditor.commit();
		} else {
			// The exit dialog is still shown, just without an ad area.
			adContainer.setVisibility(View.GONE);
		}
	}

}
