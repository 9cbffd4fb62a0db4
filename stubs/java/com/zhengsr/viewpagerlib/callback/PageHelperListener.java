/*
 * Stand-in for the viewpagerlib library's page callback (com.zhengsr.viewpagerlib), which no
 * registry serves: binds one item to the page inflated for it.
 */
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener<T> {
    void bindView(View view, T data, int position);
}
