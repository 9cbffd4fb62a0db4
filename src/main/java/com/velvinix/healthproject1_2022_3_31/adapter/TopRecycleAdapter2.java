package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;

import java.util.List;

/**
 * The hair-care tab's grid, which shows its categories as the home tab's grid does.
 */
public class TopRecycleAdapter2 extends TopRecycleAdapter {

    public TopRecycleAdapter2(Context context, List<HealthSortBean> list, OnItemClickListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView);
    }
}
