package com.cc.eyiadlanjiedashi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 广告知识页面Activity：显示assets中的一个html页面
 */
public class AdHtmlActivity extends Activity implements View.OnClickListener {

	View progressView;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adhtml);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("titleStr"));
		findViewById(R.id.back).setOnClickListener(this);
		progressView = findViewById(R.id.progress_view);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new AdHtmlWebViewClient(this));
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("fileName"));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
