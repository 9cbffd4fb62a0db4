/*
 * Supplies each category's title and image URL to BaseRecycleAdapter. The base inflates item_top
 * cells, loads the image with Glide (showing an error icon if that fails) and reports taps by
 * adapter position.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;

import java.util.List;

/**
 * The grid of the home and hair-care tabs: a cell for each category.
 */
public class TopRecycleAdapter extends BaseRecycleAdapter<HealthSortBean> {

    public TopRecycleAdapter(Context context, List<HealthSortBean> list, OnItemClickListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView, R.layout.item_top);
    }

    @Override
    String getTitle(HealthSortBean bean) {
        return bean.getTitle();
    }

    @Override
    String getImg(HealthSortBean bean) {
        // Glide loads this into item_img during bind; a null or failing URL ends on the error
        // drawable.
        return bean.getImg();
    }
}
