/*
 * Checks the community tab through Launch. After switching to the tab, the list holds a header,
 * the topics and a footer. Tapping a row starts TrainToActivity with that row's url, title and
 * plan extras. Asset topics are written to the ConversationBean table on the first visit, and when
 * the table already has rows, those rows are shown instead.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab (J3). */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    @Test
    public void rowTapOpensTheWebPageWithUrlTitleAndPlan() {
        MainActivity activity = Launch.start();
        Launch.tab(activity, R.id.tab_community);
        RecyclerView list = activity.findViewById(R.id.conversationRecycle);
        // header, four rows of HairDesign.json, footer
        assertEquals(6, list.getAdapter().getItemCount());

        // position 1 is the first row: its url holds "bb"
        Launch.tap(list, 1);
        // started takes the most recent start and asserts its target class before the extras are
        // read.
        Intent first = Launch.started(activity, TrainToActivity.class);
        assertEquals("https://m.facang.com/bbs/thread-1.html", first.getStringExtra("url"));
        assertEquals("大家都用什么洗发水", first.getStringExtra("title"));
        assertEquals("bb", first.getStringExtra("plan"));
        // Position 3 is the third topic, counted after the header at 0; its plan extra differs
        // from the first row's.
        Launch.tap(list, 3);
        Intent third = Launch.started(activity, TrainToActivity.class);
        assertEquals("发型师推荐：层次剪", third.getStringExtra("title"));
        assertEquals("id", third.getStringExtra("plan"));
    }

    @Test
    public void storedRowsComeFirstAndAssetRowsAreStored() {
        MainActivity activity = Launch.start();
        Launch.tab(activity, R.id.tab_community);
        // The first visit stored all four asset topics.
        assertEquals(4, MyApplication.getDaoSession().getConversationBeanDao().count());

        MyApplication.getDaoSession().getConversationBeanDao().deleteAll();
        ConversationBean stored = new ConversationBean(null, "已存的话题", "https://m.facang.com/bbs/thread-9.html");
        MyApplication.getDaoSession().getConversationBeanDao().insert(stored);
        // Switching away and back replaces the fragment, so the community view is built again from
        // the table.
        Launch.tab(activity, R.id.tab_home);
        Launch.tab(activity, R.id.tab_community);
        RecyclerView list = activity.findViewById(R.id.conversationRecycle);
        // One stored topic plus header and footer: the asset topics are not added back while the
        // table has rows.
        assertEquals(3, list.getAdapter().getItemCount());
        Launch.tap(list, 1);
        assertEquals("已存的话题", Launch.started(activity, TrainToActivity.class).getStringExtra("title"));
    }
}
