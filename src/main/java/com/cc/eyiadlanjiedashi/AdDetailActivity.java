package com.cc.eyiadlanjiedashi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.AppRecord;
import com.dortazo.AppScanner;
import com.model.Program;
import com.utils.AdListManagerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 程序广告详情Activity：广告列表、权限列表、禁止广告、卸载
 *
 */
public class AdDetailActivity extends Activity implements View.OnClickListener {

	Program currentApp;
	AdBlockStatusHandler handler;
	boolean blocked = false;

	TextView statusText;
	Button toggleButton;
	View progressBar;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_detail);

		currentApp = (Program) getIntent().getSerializableExtra("app");
		handler = new AdBlockStatusHandler(this);

		ImageView icon = (ImageView) findViewById(R.id.current_icon);
		if (currentApp.getIcon() != null) {
			icon.setImageBitmap(BitmapFactory.decodeByteArray(currentApp.getIcon(), 0, currentApp.getIcon().length));
		}
		((TextView) findViewById(R.id.current_appname)).setText(currentApp.getName());

		statusText = (TextView) findViewById(R.id.app_status);
		toggleButton = (Button) findViewById(R.id.app_stop_ad);
		progressBar = findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new AdDetailWebViewClient(this));

		toggleButton.setOnClickListener(this);
		findViewById(R.id.app_uninstall).setOnClickListener(this);
		findViewById(R.id.adlist_btn).setOnClickListener(this);
		findViewById(R.id.quanxian_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		for (AppRecord record : AppScanner.records) {
			if (record.appInfo != null && record.appInfo.packageName.equals(currentApp.getProcessName())) {
				blocked = !record.allowed;
				break;
			}
		}
		if (blocked) {
			statusText.setText(R.string.detail_status_blocked);
			toggleButton.setText(R.string.detail_cancel_stop_ad);
		} else {
			statusText.setText(R.string.detail_status_unblocked);
			toggleButton.setText(R.string.detail_stop_ad);
		}

		showHtml(AdListManagerUtils.getAdListHtml(currentApp));
	}

	/**
	 * 切换程序的广告禁止状态（在后台线程中写入防火墙规则）
	 */
	void toggleAdBlockStatus() {
		new AdBlockToggleThread(this).start();
	}

	private void showHtml(String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * 权限列表：按权限组分组，每项为"名称,描述"
	 */
	private String getPermissionHtml() {
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		for (String[] permission : currentApp.getPermissionlList()) {
			if (!groups.containsKey(permission[0])) {
				groups.put(permission[0], new ArrayList<String>());
			}
			groups.get(permission[0]).add(permission[1]);
		}
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>");
		if (groups.isEmpty()) {
			html.append("<p>").append(getString(R.string.detail_no_permission)).append("</p>");
		}
		for (Map.Entry<String, List<String>> group : groups.entrySet()) {
			html.append("<h4>").append(TextUtils.htmlEncode(group.getKey())).append("</h4><ol>");
			for (String permission : group.getValue()) {
				int comma = permission.indexOf(',');
				String label = comma < 0 ? permission : permission.substring(0, comma);
				String description = comma < 0 ? "" : permission.substring(comma + 1);
				html.append("<li><b>").append(TextUtils.htmlEncode(label)).append("</b><br/>")
						.append(TextUtils.htmlEncode(description)).append("</li>");
			}
			html.append("</ol>");
		}
		html.append("</body></html>");
		return html.toString();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.adlist_btn:
			showHtml(AdListManagerUtils.getAdListHtml(currentApp));
			break;
		case R.id.quanxian_btn:
			showHtml(getPermissionHtml());
			break;
		case R.id.app_stop_ad:
			new AlertDialog.Builder(this)
					.setTitle(R.string.detail_dialog_title)
					.setMessage(blocked ? R.string.detail_confirm_unblock : R.string.detail_confirm_block)
					.setPositiveButton(R.string.detail_ok, new DialogConfirmListener(this))
					.setNegativeButton(R.string.detail_cancel, new DialogDismissListener(this))
					.show();
			break;
		case R.id.app_uninstall:
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + currentApp.getProcessName()));
			startActivity(intent);
			break;
		}
	}

}
