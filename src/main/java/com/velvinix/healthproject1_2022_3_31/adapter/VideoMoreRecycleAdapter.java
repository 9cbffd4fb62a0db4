/*
 * Shows each HealthMoreBean as a title-only item_text row. The bean's url is not read here, so a
 * tap hands the listener only the row's position.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;

import java.util.List;

/**
 * The "more" list and the search results: a title row for each entry.
 */
public class VideoMoreRecycleAdapter extends BaseRecycleAdapter<HealthMoreBean> {

    public VideoMoreRecycleAdapter(Context context, List<HealthMoreBean> list, OnItemClickListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView, R.layout.item_text);
    }

    @Override
    String getTitle(HealthMoreBean bean) {
        // A null title shows as an empty row.
        return bean.getTitle();
    }
}
