package com.cc.eyiadlanjiedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.UMFeedbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.OfferWallServer;
import standin.StandIn;

/** Ad knowledge pages, the settings screen and the feedback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSettingsFeedbackTest {

	@Test
	public void knowledgeEntryOpensItsPageWithTitle() throws Exception {
		MainGroupActivity menu = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		menu.findViewById(R.id.linearLayout_2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AdHtmlActivity.class.getName(), intent.getComponent().getClassName());

		AdHtmlActivity page = Robolectric.buildActivity(AdHtmlActivity.class, intent).setup().get();
		assertEquals("移动广告形式", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/ad_type.html", url);
		InputStream in = page.getAssets().open("ad_type.html");
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(html.contains("积分墙") && html.contains("全屏广告"));

		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void settingChoiceChangesSummary() {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		ListPreference pref = (ListPreference) settings.findPreference("net_type");
		assertEquals("当前网络：2G/3G|Wi-fi", pref.getSummary().toString());

		// open the list from the screen and pick "仅Wi-fi"
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 2, 2);
		// the preference closes its dialog through a post on the (here unattached) window
		dialog.dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals("Wi-fi", PreferenceManager.getDefaultSharedPreferences(settings).getString("net_type", null));
		assertEquals("当前网络：Wi-fi", pref.getSummary().toString());
		assertEquals("对禁止程序需要重新禁止广告后才生效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackFormKeepsSentText() throws Exception {
		OfferWallServer server = StandIn.start(RuntimeEnvironment.getApplication());
		try {
			OneKeyScanActivity activity = Robolectric.buildActivity(OneKeyScanActivity.class).setup().get();
			activity.findViewById(R.id.fankui_btn).performClick();
			AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("意见反馈", shadowOf(form).getTitle().toString());
			EditText input = (EditText) shadowOf(form).getView();
			input.setText("扫描很快，希望能一键禁止");
			form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();

			File kept = new File(activity.getFilesDir(), UMFeedbackService.FEEDBACK_FILE);
			assertEquals("扫描很快，希望能一键禁止\n", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
			assertEquals("反馈已发送，谢谢！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
