/*
 * Drives the "more" list and the search screen under Robolectric, reaching MoreVideoActivity from
 * MainActivity in each test. Text typed into the search box takes one of two paths. A word equal
 * to a menu string with a stored match opens ContentActivity directly; other text starts
 * SearchActivity with the text as its title extra. The tests share the app's DAO session, so
 * deleting stored HealthMoreBean or BannerBean rows before typing decides which path runs. One
 * test also runs the local LeanCloud server script as a separate JVM process and polls its port
 * until it answers.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
import com.velvinix.healthproject1_2022_3_31.activity.SearchActivity;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

/** The "more" list with its search box (J7) and the search results (J8). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Each test enters through this path, so the list and its eight stored rows exist before
     * anything is typed.
     */
    private static MoreVideoActivity openMore() {
        MainActivity main = Launch.start();
        main.findViewById(R.id.more_layout_home).performClick();
        return Launch.follow(main, MoreVideoActivity.class);
    }

    private static void type(MoreVideoActivity more, String text) {
        more.<EditText>findViewById(R.id.edit_main).setText(text);
        // Advancing the main looper by a second runs work that the text change posted with a
        // delay, before the test looks at started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void moreListIsStoredAndItsSearchBoxRoutesMenuWordsAndOtherText() {
        MoreVideoActivity more = openMore();
        RecyclerView list = more.findViewById(R.id.more_video_recycle);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(8, MyApplication.getDaoSession().getHealthMoreBeanDao().count());
        Launch.tap(list, 0);
        assertEquals("https://m.facang.com/more/1.html", Launch.started(more, ContentActivity.class).getStringExtra("url"));
        // back from that page
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(more);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(more);

        // typed one character at a time; two titles hold the word: the first by title is opened
        String word = more.getString(R.string.menu_questions);
        more.<EditText>findViewById(R.id.edit_main).setText(word.substring(0, 1));
        type(more, word);
        // The eighth row's URL, rather than a lower one, shows the match is picked by title order
        // and not by row order.
        assertEquals("https://m.facang.com/more/8.html", Launch.started(more, ContentActivity.class).getStringExtra("url"));
        type(more, "护发");
        assertEquals("护发", Launch.started(more, SearchActivity.class).getStringExtra("title"));
        // After the search start no other activity is waiting to be reported, so each typed text
        // started at most one screen.
        assertNull(shadowOf(more).getNextStartedActivity());

        Launch.tapNavigation(more.findViewById(R.id.toolbar));
        assertTrue(more.isFinishing());
    }

    @Test
    public void menuWordWithoutStoredMatchOpensNothing() {
        MoreVideoActivity more = openMore();
        // The list on screen still holds its items, so opening nothing here proves the menu word
        // is matched against storage and not against the adapter.
        MyApplication.getDaoSession().getHealthMoreBeanDao().deleteAll();
        type(more, more.getString(R.string.menu_hospital));
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void searchListsStoredMatchesByTitleUnderTheStoredBanners() {
        MoreVideoActivity more = openMore();
        type(more, "护发");
        SearchActivity search = Launch.follow(more, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.search_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first child holds the title that sorts first, and tapping the second row opens
        // more/4.html.
        assertEquals("护发素的正确用法", ((TextView) list.getChildAt(0)).getText().toString());
        // The three banner pages come from rows already stored, since no server runs in this test.
        assertEquals(3, search.<BannerViewPager>findViewById(R.id.loop_viewpager_arc).getAdapter().getCount());
        Launch.tap(list, 1);
        assertEquals("https://m.facang.com/more/4.html", Launch.started(search, ContentActivity.class).getStringExtra("url"));
    }

    @Test
    public void searchWithoutMatchOrTitleSaysNothingWasFound() {
        MoreVideoActivity more = openMore();
        // This word has no stored match, so SearchActivity still opens but reports the not-found
        // toast.
        type(more, "染发剂");
        Launch.follow(more, SearchActivity.class);
        assertEquals("未检索到相关内容", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An Intent with no title extra takes the same not-found path, so a null title must not
        // crash the screen.
        Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        Launch.idle();
        assertEquals("未检索到相关内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchTakesBannersFromLeanCloudWhenNoneAreStored() throws Exception {
        MoreVideoActivity more = openMore();
        // With no stored banners the search screen has to fetch them, and the port comes from the
        // same leancloud_server_url setting the app uses.
        MyApplication.getDaoSession().getBannerBeanDao().deleteAll();
        type(more, "护发");
        int port = Uri.parse(more.getString(R.string.leancloud_server_url)).getPort();
        // The script runs from the project root through the current JVM's java launcher in
        // source-file mode, and its output goes to target/leancloud.log.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/leancloud/LeanCloudServer.java", String.valueOf(port)).redirectErrorStream(true).redirectOutput(new File("target/leancloud.log")).start();
        try {
            waitForPort(port);
            // a search closed before LeanCloud answers binds and stores nothing
            Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().destroy();
            // Both searches start while the server is up; the stored count of two below also shows
            // that the destroyed one added no rows.
            SearchActivity search = Launch.follow(more, SearchActivity.class);
            BannerViewPager banner = search.findViewById(R.id.loop_viewpager_arc);
            // Waits up to 15 seconds, idling every 100 ms so that callbacks posted to the main
            // looper can set the adapter.
            for (long end = System.currentTimeMillis() + 15000; banner.getAdapter() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                Launch.idle();
            }
            assertEquals(2, banner.getAdapter().getCount());
            List<BannerBean> stored = MyApplication.getDaoSession().getBannerBeanDao().loadAll();
            assertEquals(2, stored.size());
            assertEquals("本周话题：头发护理", stored.get(0).getTitle());
        } finally {
            // Destroying the process in finally frees the port even when an assertion fails.
            server.destroy();
        }
    }

    /**
     * Returns once a TCP connection to localhost succeeds, retrying every 200 ms. After 30 seconds
     * it returns quietly, and the test then fails on the banner wait instead.
     */
    private static void waitForPort(int port) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (java.io.IOException notYet) {
                // the stand-in is still starting
            }
        }
    }
}
