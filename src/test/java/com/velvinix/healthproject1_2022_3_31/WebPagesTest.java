/*
 * Exercises three WebView screens by calling their WebViewClient callbacks directly through
 * Robolectric's WebView shadow, since no page really loads. The screens are the web tab of
 * MainActivity, TrainToActivity opened from the community list, and ContentActivity opened from
 * the home and hair-care lists. The tests cover the loading dialog and the tab1_net_layout error
 * layout. That layout appears when the network is gone or main-frame errors persist. They also
 * cover back navigation through WebView history and which URLs a page keeps following. failLoad
 * builds a main-frame or sub-resource error and idles the looper, so each screen's reaction can be
 * asserted at once.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** The web tab (J4), the web page (J5) and the content page (J6). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webTabLoadsTheSiteAndShowsTheErrorLayoutWithoutNetwork() {
        MainActivity activity = Launch.start();
        Launch.tab(activity, R.id.tab_web);
        WebView web = activity.findViewById(R.id.focus_web);
        // The tab loads the site over plain http, and the first load shows the loading dialog.
        assertEquals("http://m.facang.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a retry shows the dialog again, and the finished page closes every one
        failLoad(web, true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.facang.com/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Every dialog ever shown is checked, so a dialog left open by the first load would fail
        // here as well as the retry's one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next page start swaps the WebView for the error layout
        // without waiting for a load error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.facang.com/", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab1_net_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // the page goes on loading after the user has left the tab
        Launch.tab(activity, R.id.tab_home);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.facang.com/", null);
        // These callbacks must not throw even though the web tab is no longer shown.
        failLoad(web, true);
    }

    @Test
    public void webPageShowsTitleHidesLoadingAndReturnsTheTitleWhenBackHasNoHistory() {
        MainActivity main = Launch.start();
        Launch.tab(main, R.id.tab_community);
        // Item 1 of the community list carries the title and thread URL that TrainToActivity shows
        // and loads.
        Launch.tap(main.findViewById(R.id.conversationRecycle), 1);
        TrainToActivity page = Launch.follow(main, TrainToActivity.class);
        Toolbar toolbar = page.findViewById(R.id.item_toolbar);
        WebView web = page.findViewById(R.id.item_web);
        assertEquals("大家都用什么洗发水", toolbar.getTitle().toString());
        assertEquals("https://m.facang.com/bbs/thread-1.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.loadin_rl).getVisibility());
        page.findViewById(R.id.trainMore).performClick();
        Launch.started(page, MoreVideoActivity.class);

        // Two history entries make canGoBack true, so the first navigation tap goes back inside
        // the page instead of closing it.
        shadowOf(web).pushEntryToHistory("https://m.facang.com/bbs/thread-1.html");
        shadowOf(web).pushEntryToHistory("https://m.facang.com/bbs/thread-2.html");
        Launch.tapNavigation(toolbar);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Once there is no history, the tap finishes the page with result code 10086 and the title
        // under the extra "key", which the caller receives in onActivityResult.
        shadowOf(web).setCanGoBack(false);
        Launch.tapNavigation(toolbar);
        assertTrue(page.isFinishing());
        assertEquals(10086, shadowOf(page).getResultCode());
        assertEquals("大家都用什么洗发水", shadowOf(page).getResultIntent().getStringExtra("key"));
    }

    @Test
    public void contentPageLoadsTheTappedUrl() {
        MainActivity main = Launch.start();
        // The first video item on the home screen carries huli/1.html, which ContentActivity loads
        // unchanged.
        Launch.tap(main.findViewById(R.id.video_recycle_home), 0);
        ContentActivity page = Launch.follow(main, ContentActivity.class);
        assertEquals("https://m.facang.com/huli/1.html", shadowOf(page.<WebView>findViewById(R.id.item_web)).getLastLoadedUrl());
    }

    @Test
    public void afterTheStartOnlyMobileHostsAreFollowedOnHttpUrls() {
        MainActivity main = Launch.start();
        Launch.tab(main, R.id.tab_hair_care);
        // On the hair-care tab the more layout opens ContentActivity on a section page, not
        // MoreVideoActivity.
        main.findViewById(R.id.more_layout_home).performClick();
        ContentActivity page = Launch.follow(main, ContentActivity.class);
        WebView web = page.findViewById(R.id.item_web);
        String start = "http://m.facang.com/nvshengfaxing/";
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        // Reporting the start before any link follows the real callback order, so the checks below
        // concern navigation after the first page.
        shadowOf(web).getWebViewClient().onPageStarted(web, start, null);

        String link = "http://m.facang.com/nvshengfaxing/12.html";
        web.loadUrl(link);
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        // A link on the same m. host is followed, so the last loaded URL stays the link.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("http://www.facang.com/");
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.facang.com/", null);
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mainFrameErrorsAreRetriedThreeTimesThenShowTheErrorLayout() {
        MainActivity main = Launch.start();
        Launch.tab(main, R.id.tab_web);
        // Both screens share the retry rule and the same tab1_net_layout id, so one helper checks
        // both.
        assertRetriedThenErrorLayout(main, main.findViewById(R.id.focus_web));

        Launch.tab(main, R.id.tab_home);
        Launch.tap(main.findViewById(R.id.top_recycle_home), 0);
        ContentActivity page = Launch.follow(main, ContentActivity.class);
        assertRetriedThenErrorLayout(page, page.findViewById(R.id.item_web));
    }

    private static void assertRetriedThenErrorLayout(Activity activity, WebView web) {
        View error = activity.findViewById(R.id.tab1_net_layout);
        // a failed image does not count
        failLoad(web, false);
        // The first three main-frame failures are absorbed as retries with the error layout still
        // hidden. The fourth shows the layout and hides the WebView.
        for (int retry = 0; retry < 3; retry++) {
            failLoad(web, true);
            assertEquals(View.GONE, error.getVisibility());
        }
        failLoad(web, true);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    private static void failLoad(WebView web, boolean mainFrame) {
        // The request always reports the site root, and only the main-frame flag changes between
        // calls.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://m.facang.com/");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Idling runs whatever the client posted, such as a retry load, before the caller asserts
        // visibility.
        Launch.idle();
    }
}
