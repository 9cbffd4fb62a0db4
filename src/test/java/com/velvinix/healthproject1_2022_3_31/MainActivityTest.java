/*
 * Covers the tab bar and the two reading tabs. It checks that each tab shows its fragment and that
 * each reading tab fills its banner, grid and list from bundled data and stores those rows. It
 * also checks that taps on banner pages, grid cells and the more link start the expected activity
 * with the expected extras. Each test begins with Launch.start, so the home tab is already
 * showing.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
import com.velvinix.healthproject1_2022_3_31.fragment.CheZhuZhiJiaFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.ConversationFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.HomeFragment;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start (J0) and its two reading tabs (J1, J2). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Common prefix of the urls expected in the extras.
     */
    private static final String FACANG = "https://m.facang.com/";

    @Test
    public void tabsSwitchBetweenTheFourFragments() {
        MainActivity activity = Launch.start();
        assertEquals(HomeFragment.class, shown(activity).getClass());
        Launch.tab(activity, R.id.tab_hair_care);
        assertEquals(CheZhuZhiJiaFragment.class, shown(activity).getClass());
        Launch.tab(activity, R.id.tab_community);
        assertEquals(ConversationFragment.class, shown(activity).getClass());
        Launch.tab(activity, R.id.tab_web);
        assertEquals(FocusFragment.class, shown(activity).getClass());
        // Going back to home shows HomeFragment again, taken from the same array entry.
        Launch.tab(activity, R.id.tab_home);
        assertEquals(HomeFragment.class, shown(activity).getClass());
    }

    @Test
    public void homeTabFillsBannerGridAndListFromAssetsAndStoresThem() {
        MainActivity activity = Launch.start();
        // A dialog is showing right after start; the end of this test checks that it has closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        BannerViewPager banner = activity.findViewById(R.id.loop_viewpager_arc);
        // Three banner pages, matching the three BannerBean rows stored below.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("秋冬头发护理指南", ((TextView) banner.getChildAt(0).findViewById(R.id.bannerText)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.top_recycle_home);
        RecyclerView list = activity.findViewById(R.id.video_recycle_home);
        // These counts equal the table counts below, so neither list adds a header or footer row.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, MyApplication.getDaoSession().getBannerBeanDao().count());
        assertEquals(6, MyApplication.getDaoSession().getHealthSortBeanDao().count());
        assertEquals(3, MyApplication.getDaoSession().getHealthBeanDao().count());

        banner.getChildAt(0).performClick();
        assertEquals(FACANG + "huli/", Launch.started(activity, ContentActivity.class).getStringExtra("url"));
        // Position 1 is the second cell, because the grid has no header; its extras carry the url
        // and a type of sort.
        Launch.tap(grid, 1);
        Intent grid1 = Launch.started(activity, ContentActivity.class);
        assertEquals(FACANG + "tuofa/", grid1.getStringExtra("url"));
        assertEquals("sort", grid1.getStringExtra("type"));
        // On the home tab the more link opens MoreVideoActivity.
        activity.findViewById(R.id.more_layout_home).performClick();
        Launch.started(activity, MoreVideoActivity.class);

        // Moves the main looper's clock forward 500 ms so delayed work runs, after which the
        // dialog must be closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hairCareTabFillsItsOwnAssetsAndPassesItsType() {
        MainActivity activity = Launch.start();
        Launch.tab(activity, R.id.tab_hair_care);

        BannerViewPager banner = activity.findViewById(R.id.loop_viewpager_arc);
        // The hair-care tab shows its own banner, with two pages.
        assertEquals(2, banner.getAdapter().getCount());
        RecyclerView grid = activity.findViewById(R.id.top_recycle_home);
        assertEquals("女生发型", ((TextView) grid.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(3, activity.<RecyclerView>findViewById(R.id.video_recycle_home).getAdapter().getItemCount());
        // both tabs' rows are in the same tables
        assertEquals(5, MyApplication.getDaoSession().getBannerBeanDao().count());
        // 5 is 3 home banners plus 2 hair-care ones, 12 is 6 plus 6 cells and 6 is 3 plus 3 rows:
        // the home rows stored at start stay, and this tab's rows are added.
        assertEquals(12, MyApplication.getDaoSession().getHealthSortBeanDao().count());
        assertEquals(6, MyApplication.getDaoSession().getHealthBeanDao().count());

        // Position 0 is the first cell; here the type extra is this tab's own label rather than
        // sort.
        Launch.tap(grid, 0);
        Intent grid0 = Launch.started(activity, ContentActivity.class);
        assertEquals(FACANG + "nvshengfaxing/", grid0.getStringExtra("url"));
        assertEquals("发藏网", grid0.getStringExtra("type"));
        // On this tab the more link opens ContentActivity directly with an http url, where the
        // home tab opens MoreVideoActivity.
        activity.findViewById(R.id.more_layout_home).performClick();
        Intent more = Launch.started(activity, ContentActivity.class);
        assertEquals("http://m.facang.com/nvshengfaxing/", more.getStringExtra("url"));
        assertEquals("发藏网", more.getStringExtra("type"));
    }

    /**
     * The fragment that MainActivity's replace last put into main_content.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
