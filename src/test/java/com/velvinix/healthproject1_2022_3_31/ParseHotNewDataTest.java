/*
 * Checks the static parsers of ParseHotNewData under Robolectric. JSON text becomes a list of
 * ConversationBean, and an asset file name read through a Context becomes HealthMoreBean rows. A
 * missing asset yields null rather than an exception, while truncated JSON text passes Gson's
 * JsonSyntaxException on to the caller.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The parse helpers (J9). */
@RunWith(RobolectricTestRunner.class)
public class ParseHotNewDataTest {

    /**
     * The Robolectric application gives the asset-reading parsers a Context whose assets are those
     * of the app under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parsersTurnJsonTextAndAssetsIntoBeans() {
        List<ConversationBean> rows = ParseHotNewData.getConversation("[{\"id\":5,\"title\":\"t\",\"url\":\"https://m.facang.com/bbs/5\"}]");
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(5), rows.get(0).getId());
        assertEquals("https://m.facang.com/bbs/5", rows.get(0).getUrl());

        List<HealthMoreBean> more = ParseHotNewData.getHealthMoreBean(context, "MeiFaMoreBean.json");
        // The count and the first title pin the content of MeiFaMoreBean.json, so editing that
        // asset breaks these two assertions.
        assertEquals(8, more.size());
        assertEquals("植发医院怎么选", more.get(0).getTitle());
    }

    @Test
    public void missingAssetGivesNullAndMalformedJsonThrows() {
        assertNull(ParseHotNewData.getBannerBean(context, "NoSuchFile.json"));
        // The text stops right after a key, so Gson fails with a syntax error instead of returning
        // a partial list.
        assertThrows(JsonSyntaxException.class, () -> ParseHotNewData.getHealthBean("[{\"title\":"));
    }
}
