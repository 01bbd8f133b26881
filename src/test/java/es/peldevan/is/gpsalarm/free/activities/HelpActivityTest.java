/*
 * Checks that the help entry of the alarm list's menu starts HelpActivity, and that this activity
 * shows the packaged help.html in a WebView using HelpWebViewClient. The started intent is taken
 * from the list and used to build the help activity, so the test covers the path from the menu to
 * the page.
 */
package es.peldevan.is.gpsalarm.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import es.peldevan.is.gpsalarm.free.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

  @Test
  public void helpActionShowsTheHelpPage() throws Exception {
    AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
    shadowOf(list).clickMenuItem(R.id.menu_help);

    Intent intent = shadowOf(list).getNextStartedActivity();
    assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
    // The WebView must be the first child of the content frame, which means the activity sets it
    // directly as its content view.
    WebView webView = (WebView) content.getChildAt(0);
    assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
    assertTrue(shadowOf(webView).getWebViewClient() instanceof HelpWebViewClient);
    // Opening the asset throws if help.html is not packaged, so the test also fails when the
    // loaded URL points at a missing file.
    help.getAssets().open("help.html").close();
  }
}
