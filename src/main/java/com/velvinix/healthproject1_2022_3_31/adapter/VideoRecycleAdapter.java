/*
 * Feeds each article's title and image URL into item_video rows built by BaseRecycleAdapter. The
 * bean's url is not read here; a tap reports only the row's adapter position to the listener.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;

import java.util.List;

/**
 * A tab's list: a row with image and title for each article.
 */
public class VideoRecycleAdapter extends BaseRecycleAdapter<HealthBean> {

    public VideoRecycleAdapter(Context context, List<HealthBean> list, OnItemClickListener listener, RecyclerView recyclerView) {
        super(context, list, listener, recyclerView, R.layout.item_video);
    }

    @Override
    String getTitle(HealthBean bean) {
        return bean.getTitle();
    }

    @Override
    String getImg(HealthBean bean) {
        // Glide loads this into item_img while binding and shows the error icon if loading fails.
        return bean.getImg();
    }
}
