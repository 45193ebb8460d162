/*
 * Ties the HTML screen's progress view to the WebView page lifecycle. The view is visible from
 * onPageStarted until onPageFinished or onReceivedError, and each callback calls super first. Link
 * navigation is refused, so the page first loaded stays the only one shown.
 */
package com.cc.eyiadlanjiedashi;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdHtmlWebViewClient extends WebViewClient {
	final AdHtmlActivity activity;
	AdHtmlWebViewClient(AdHtmlActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressView.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// An error hides the view the same way a finished load does.
		activity.progressView.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;//不跟随页面中的链接跳转
	}
	
	
}
