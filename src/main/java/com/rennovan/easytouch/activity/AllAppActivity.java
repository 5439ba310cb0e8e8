/*
 * Shows every launcher activity on the device in a grid and hands the picked app to one of two
 * paths. A background task fills the shared apps list one item at a time, and the adapter reads
 * that same list. On a tap, the intent's "lauch_app" flag decides the path: the app is either
 * started directly or sent to EasyTouchService along with the slot position from the starting
 * intent. The activity finishes after either path.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.AppListAdapter;
import com.rennovan.easytouch.datamodel.ParcelableItem;
import com.rennovan.easytouch.device.AppLauncher;
import com.rennovan.easytouch.service.EasyTouchService;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends Activity {
	private GridView gridView;
	private AppListAdapter adapter;
	private ArrayList<ParcelableItem> apps = new ArrayList<ParcelableItem>();
	private boolean launchFromIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_app_layout);
		// Read once here, so it stays fixed for the life of the activity and picks the click path.
		// A missing extra counts as false, which sends the tapped item to the service.
		launchFromIntent = getIntent().getBooleanExtra("lauch_app", false);
		gridView = findViewById(R.id.app_app_gv_icon);

		// The adapter gets the apps list itself. Items the task adds later therefore appear after
		// notifyDataSetChanged, without rebuilding the adapter.
		adapter = new AppListAdapter(this, R.layout.custom_action_layout, apps);
		gridView.setAdapter(adapter);

		new LoadAppsTask().execute();
		gridView.setOnItemClickListener(new AppClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Queries launcher activities off the UI thread, because loading every label and icon can be
	 * slow. It publishes once per item, and the item joins the list on the UI thread, so the grid
	 * fills in as it goes.
	 */
	class LoadAppsTask extends AsyncTask<Void, ParcelableItem, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			PackageManager packageManager = AllAppActivity.this.getApplicationContext().getPackageManager();
			List<ResolveInfo> launcherActivities = new ArrayList<ResolveInfo>();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			launcherActivities = AllAppActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

			for (ResolveInfo resolveInfo : launcherActivities) {
				ParcelableItem item = new ParcelableItem();
				item.setTitle(resolveInfo.loadLabel(packageManager).toString());
				item.setIcon(resolveInfo.loadIcon(packageManager));
				// The package name is stored in the description field, which the click handler
				// later passes to AppLauncher.
				item.setDescription(resolveInfo.activityInfo.packageName);
				publishProgress(item);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(ParcelableItem... values) {
			super.onProgressUpdate(values);
			// Each publishProgress call carries exactly one item, so only values[0] is used.
			apps.add(values[0]);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class AppClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes apps directly, which works because the grid's adapter is backed by
			// the same list in the same order, even while loading is still going on.
			if (launchFromIntent) {
				AppLauncher launcher = new AppLauncher(AllAppActivity.this);
				launcher.launchApp(apps.get(position).getDescription());
			} else {
				Intent serviceIntent = new Intent(AllAppActivity.this, EasyTouchService.class);
				Bundle bundle = new Bundle();
				// The whole item, icon included, goes to the service as a Parcelable under
				// "add_app_key". The "pos" extra forwards the caller's slot and defaults to 0.
				bundle.putParcelable("add_app_key", apps.get(position));
				serviceIntent.putExtras(bundle);
				serviceIntent.putExtra("pos", getIntent().getIntExtra("pos", 0));
				serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
				startService(serviceIntent);
			}
			finish();
		}
	}

}
