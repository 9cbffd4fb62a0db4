/*
 * Launches MainActivity under Robolectric on a 360 by 800 dp screen and lets the main looper drain
 * so the home tab fills its views. It then prints the title of each banner page and each laid-out
 * grid and list row. It asserts nothing; the output is for reading.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhengsr.viewpagerlib.view.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the launcher does and prints what the first screen shows. Run it with the
 * README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs posted work, such as the fragment transaction and adapter updates, so the views
        // have children to read.
        shadowOf(Looper.getMainLooper()).idle();
        BannerViewPager banner = activity.findViewById(R.id.loop_viewpager_arc);
        System.out.println("banner:");
        // Only pages the pager has built as children are printed, not every page of its adapter.
        for (int i = 0; i < banner.getChildCount(); i++) {
            TextView title = banner.getChildAt(i).findViewById(R.id.bannerText);
            System.out.println("  " + title.getText());
        }
        print("grid:", activity.findViewById(R.id.top_recycle_home));
        print("list:", activity.findViewById(R.id.video_recycle_home));
    }

    private static void print(String name, RecyclerView list) {
        System.out.println(name);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every printed row layout must contain item_title, or this call fails on null.
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            System.out.println("  " + title.getText());
        }
    }
}
