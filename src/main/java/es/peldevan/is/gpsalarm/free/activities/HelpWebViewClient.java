/*
 * Returns false for every link, so the help WebView loads each URL itself instead of passing it to
 * another app.
 */
package es.peldevan.is.gpsalarm.free.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
  final HelpActivity activity;

  HelpWebViewClient( HelpActivity helpactivity )
  {
    activity = helpactivity;
  }

  public final boolean shouldOverrideUrlLoading( WebView webview, String url )
  {
    return false;
  }
}
