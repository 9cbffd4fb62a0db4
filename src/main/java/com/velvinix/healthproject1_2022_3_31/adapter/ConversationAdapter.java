/*
 * Binds community topics to item_text rows by title. The image stays at the base's null, and
 * BaseRecycleAdapter handles inflating rows and reporting taps.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;

import java.util.List;

/**
 * The community tab's rows: a title for each topic.
 */
public class ConversationAdapter extends BaseRecycleAdapter<ConversationBean> {

    public ConversationAdapter(Context context, List<ConversationBean> list, OnItemClickListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView, R.layout.item_text);
    }

    @Override
    String getTitle(ConversationBean bean) {
        // A topic with a null title shows as an empty row.
        return bean.getTitle();
    }
}
