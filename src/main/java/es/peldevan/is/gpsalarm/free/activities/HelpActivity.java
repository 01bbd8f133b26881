/*
 * Shows the help page bundled in the assets folder in a WebView that fills the screen. A
 * HelpWebViewClient built with the activity handles the page's events.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows the help page of the application.
 */
public class HelpActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl("file:///android_asset/help.html");
		setContentView(webView);
	}
}
