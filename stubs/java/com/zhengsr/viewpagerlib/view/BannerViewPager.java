/*
 * Stand-in for the viewpagerlib library's banner pager (com.zhengsr.viewpagerlib), which no
 * registry serves: a ViewPager that inflates the page layout once for each item, binds it through
 * the listener, keeps all of its pages attached, and moves its indicator along as it pages.
 */
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    private CircleIndicator indicator;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
    }

    public <T> void setPageListener(int layoutId, List<T> list, PageHelperListener<T> listener) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            listener.bindView(page, list.get(i), i);
            pages.add(page);
        }
        setOffscreenPageLimit(pages.size());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.setCount(pages.size());
            clearOnPageChangeListeners();
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setCurrent(position);
                }
            });
        }
    }
}
