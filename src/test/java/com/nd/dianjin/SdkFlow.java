package com.nd.dianjin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.appdownload.DownloadService;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadBeanRegistry;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.PreferenceStore;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import standin.OfferWallServer;
import standin.StandIn;

/**
 * Shared set-up for the SDK download tests: the stand-in server, the SDK initialised as a host app
 * does, the SDK's static download state emptied, and the DownloadService driven with the intents the
 * SDK starts (Robolectric records started services but does not run them).
 */
final class SdkFlow {
	final Application app = RuntimeEnvironment.getApplication();
	final OfferWallServer server = StandIn.start(app);
	private final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
	private ServiceController<DownloadService> service;
	private int startId;

	SdkFlow() {
		// a fresh receiver: views an earlier test registered must not see the emptied lists below
		org.robolectric.util.ReflectionHelpers.setStaticField(com.nd.dianjin.appdownload.DownloadReceiver.class, "instance", null);
		DianJinPlatform.initialize(app, 0, "test");
		DownloadBeanRegistry.waitingBeans.clear();
		DownloadBeanRegistry.downloadBeans.clear();
		DownloadBeanRegistry.beanList.clear();
		DownloadBeanManager.getInstance().getDownloadList().clear();
		DownloadHelper.downloading = false;
		DownloadHelper.pendingUrl = "";
		AppManager.installedPackages = null;
		PreferenceStore records = PreferenceStore.getInstance(app, "download_share");
		for (String key : new ArrayList<String>(records.getAll().keySet())) {
			records.remove(key);
		}
		records.commit();
	}

	/** The bean of a listed app, as the list request puts it in the registry. */
	AppBean bean(int appId) throws Exception {
		for (int i = 0; i < server.getApps().length(); i++) {
			JSONObject item = server.getApps().getJSONObject(i);
			if (item.getInt("app_id") == appId) {
				AppBean bean = new AppBean();
				bean.setId(appId);
				bean.setPackageName(item.getString("app_key"));
				bean.setName(item.getString("app_name"));
				bean.setVersion(item.getString("app_version"));
				bean.setDownloadUrl(item.getString("app_package"));
				bean.setIconUrl(item.getString("app_icon"));
				bean.setSize(item.getInt("app_size"));
				bean.setMoney((float) item.getDouble("app_money"));
				bean.setMoneyName(item.getString("dev_money_name"));
				bean.setSort(item.getInt("sort"));
				DownloadBeanRegistry.waitingBeans.add(bean);
				return bean;
			}
		}
		throw new IllegalArgumentException("no app " + appId);
	}

	/** Opens the detail screen with the extras OfferAppAdapter.openDetail puts. */
	DetailActivity openDetail(AppBean bean) {
		Intent intent = new Intent(app, DetailActivity.class);
		intent.putExtra("style", 0);
		intent.putExtra("detail", bean);
		intent.putExtra("oriention", 1);
		intent.putExtra("moneyName", bean.getMoneyName());
		return start(DetailActivity.class, intent);
	}

	<T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		activities.add(controller);
		return controller.get();
	}

	/** Hands every DownloadService intent started so far to one running service. */
	void pumpService() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class).create();
			}
			// called directly: the controller would also idle the main looper
			service.get().onStartCommand(intent, 0, ++startId);
		}
	}

	/** The next started activity with the given action, skipping others. */
	Intent nextStarted(String action) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	void finish() {
		for (ActivityController<?> controller : activities) {
			controller.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
	}

	static Button button(View root, String text) {
		for (TextView view : texts(root, new ArrayList<TextView>())) {
			if (view instanceof Button && text.equals(view.getText().toString())) {
				return (Button) view;
			}
		}
		return null;
	}

	static List<TextView> texts(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
