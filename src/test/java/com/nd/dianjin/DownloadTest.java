package com.nd.dianjin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.DownloadManagerActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadExpandableAdapter;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.DownloadTaskManager;
import com.nd.dianjin.other.EditModeToggleListener;
import com.nd.dianjin.other.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.OfferWallServer;
import standin.StandIn;

/**
 * Downloads through the SDK as its buttons drive them: the detail screen's action bar and the
 * download manager's rows -> DownloadHelper -> DownloadService -> DownloadTaskManager -> DownloadTask
 * (HTTP from the stand-in) -> DownloadReceiver -> the install request.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private SdkFlow flow;

	@Before
	public void setUp() {
		flow = new SdkFlow();
	}

	@After
	public void tearDown() {
		flow.finish();
	}

	@Test
	public void detailDownloadRunsToEndAndAsksToInstall() throws Exception {
		List<Integer> progress = new ArrayList<Integer>();
		flow.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("type", -1) == 0) {
					progress.add(Integer.valueOf(intent.getStringExtra("progress_progress")));
				}
			}
		}, new IntentFilter(DownloadReceiver.actionName));
		AppBean bean = flow.bean(101);
		DetailActivity detail = flow.openDetail(bean);
		Button action = detail.findViewById(300012);
		assertEquals("下载", action.getText().toString());

		action.performClick();
		flow.pumpService();
		StandIn.idleUntil(() -> "安装".equals(action.getText().toString()));

		Intent install = flow.nextStarted(Intent.ACTION_VIEW);
		assertNotNull("a finished download asks the system to install it", install);
		File apk = apkFile(bean);
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(OfferWallServer.apkBytes(101, 21504), Files.readAllBytes(apk.toPath()));
		assertEquals(AppStatus.APP_DOWNLOADED_NOT_INSTALL, bean.getAppInstallState());
		// progress is broadcast as a percentage, not as downloaded bytes
		assertFalse(progress.isEmpty());
		for (int p : progress) {
			assertTrue(progress.toString(), p >= 0 && p <= 100);
		}
		assertEquals(100, bean.getProgress());
	}

	@Test
	public void pauseStopsTheDownloadAndResumeFinishesIt() throws Exception {
		AppBean bean = flow.bean(102);
		DetailActivity detail = flow.openDetail(bean);
		Button action = detail.findViewById(300012);
		action.performClick();
		flow.pumpService();
		// run only the "added" broadcast, so the download is still going when 暂停 is pressed
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500 && !"暂停".equals(action.getText().toString()); i++) {
			main.runOneTask();
			Thread.sleep(5);
		}
		action.performClick();
		flow.pumpService();
		StandIn.idleUntil(() -> "继续".equals(action.getText().toString()));
		Thread.sleep(300);
		main.idle();

		assertEquals("继续", action.getText().toString());
		assertNull("paused, not finished", flow.nextStarted(Intent.ACTION_VIEW));
		assertEquals(AppStatus.APP_DOWNLOAD_PAUSE, item(bean).getAppBean().getAppInstallState());
		assertEquals("pause", DownloadHelper.getDownloadState(flow.app, bean.getDownloadUrl()));

		action.performClick();
		flow.pumpService();
		StandIn.idleUntil(() -> "安装".equals(action.getText().toString()));
		assertNotNull(flow.nextStarted(Intent.ACTION_VIEW));
		assertArrayEquals(OfferWallServer.apkBytes(102, 22528), Files.readAllBytes(apkFile(bean).toPath()));
	}

	@Test
	public void managerResumesASavedDownloadFromWhereItStopped() throws Exception {
		AppBean bean = flow.bean(103);
		File apk = seedPausedDownload(bean, 10000);
		DownloadManagerActivity manager = openManager();
		DownloadExpandableAdapter adapter = DownloadManagerActivity.getListAdapter(manager);
		assertEquals(1, adapter.getChildrenCount(0));
		View row = childView(manager, 0);
		assertTrue(SdkFlow.texts(row, new ArrayList<>()).stream().anyMatch(v -> v.getText().toString().equals(bean.getName())));

		SdkFlow.button(row, "继续").performClick();
		flow.pumpService();
		StandIn.idleUntil(() -> flow.nextStarted(Intent.ACTION_VIEW) != null);

		byte[] served = OfferWallServer.apkBytes(103, 23552);
		byte[] file = Files.readAllBytes(apk.toPath());
		assertEquals(served.length, file.length);
		// the kept first 10000 bytes were not fetched again (the stand-in would have sent others)
		assertArrayEquals(new byte[10000], Arrays.copyOfRange(file, 0, 10000));
		assertArrayEquals(Arrays.copyOfRange(served, 10000, served.length), Arrays.copyOfRange(file, 10000, file.length));
		assertNotNull(SdkFlow.button(childView(manager, 0), "安装"));
	}

	@Test
	public void managerDeletesADownloadInEditMode() throws Exception {
		AppBean bean = flow.bean(113);
		File apk = seedPausedDownload(bean, 5000);
		DownloadManagerActivity manager = openManager();
		DownloadExpandableAdapter adapter = DownloadManagerActivity.getListAdapter(manager);
		assertEquals(0, adapter.getChildrenCount(0));
		assertEquals("games group", 1, adapter.getChildrenCount(1));

		for (android.widget.TextView view : SdkFlow.texts(manager.getWindow().getDecorView(), new ArrayList<>())) {
			if (shadowOf(view).getOnClickListener() instanceof EditModeToggleListener) {
				view.performClick();
			}
		}
		assertTrue(adapter.isEditMode());
		View row = adapter.getChildView(1, 0, true, null, (ExpandableListView) null);
		SdkFlow.button(row, "删除").performClick();
		flow.pumpService();
		StandIn.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(apk.exists());
		assertEquals(0, adapter.getChildrenCount(1));
		assertNull(item(bean));
		assertEquals(AppStatus.APP_NOT_INSTALLED, bean.getAppInstallState());
		assertEquals("", DownloadHelper.getDownloadState(flow.app, bean.getDownloadUrl()));
	}

	@Test
	public void pauseAndContinueOfADownloadWithNoItemKeepTheFlags() {
		String url = "http://127.0.0.1/unlisted.apk";
		receive(3, url);
		assertFalse(DownloadHelper.downloading);
		receive(5, url);
		assertTrue(DownloadHelper.downloading);
		assertEquals(url, DownloadHelper.pendingUrl);
		DownloadHelper.pauseAllDownloads(flow.app);
		assertFalse(DownloadHelper.downloading);
	}

	@Test
	public void savedRecordWithABadUrlIsSkippedWhenTasksLoad() throws Exception {
		AppBean bean = flow.bean(103);
		seedPausedDownload(bean, 1000);
		PreferenceStore records = PreferenceStore.getInstance(flow.app, "download_share");
		records.putString("no url_key_url", "pause");
		records.putString("no url_progress", "1000");
		records.commit();
		assertTrue(new DownloadTaskManager(flow.app).hasTask(bean.getDownloadUrl()));
	}

	@Test
	public void progressBarFillsInProportionToAMaximumAbove100() {
		DownloadProgressBar bar = new DownloadProgressBar(flow.app);
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		bar.setMax(200);
		bar.setProgress(100);
		assertEquals("half the bar", 200, bar.getProgressBar().getChildAt(1).getLayoutParams().width);
	}

	/** A broadcast as DownloadTaskManager sends it. */
	private void receive(int type, String url) {
		DownloadReceiver.getInstance().onReceive(flow.app, new Intent(DownloadReceiver.actionName)
				.putExtra("type", type).putExtra("file_url", url).putExtra("progress_progress", "40"));
	}

	/** What a pause leaves behind: the record "pause" with the saved size, the partial file, the item. */
	private File seedPausedDownload(AppBean bean, int saved) throws Exception {
		File apk = apkFile(bean);
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[saved]);
		PreferenceStore records = PreferenceStore.getInstance(flow.app, "download_share");
		records.putString(bean.getDownloadUrl() + "_key_url", "pause");
		records.putString(bean.getDownloadUrl() + "_key_file_name", bean.getName());
		records.putString(bean.getDownloadUrl() + "_progress", String.valueOf(saved));
		records.commit();
		bean.setAppInstallState(AppStatus.APP_DOWNLOAD_PAUSE);
		bean.setProgress(saved * 100 / bean.getSize());
		DownloadBeanManager.getInstance().addDownloadBean(new DownloadItem(bean));
		return apk;
	}

	private DownloadManagerActivity openManager() {
		Intent intent = new Intent(flow.app, DownloadManagerActivity.class).putExtra("oriention", 1);
		return flow.start(DownloadManagerActivity.class, intent);
	}

	private static View childView(DownloadManagerActivity manager, int group) {
		return DownloadManagerActivity.getListAdapter(manager).getChildView(group, 0, true, null, null);
	}

	private File apkFile(AppBean bean) {
		return new File(DownloadHelper.getDownloadFilePath(flow.app, bean.getDownloadUrl()));
	}

	private static DownloadItem item(AppBean bean) {
		return DownloadBeanManager.getInstance().getDownloadBeanByUrl(bean.getDownloadUrl());
	}
}
