/*
 * Stand-in for the ZLoading library's dialog types (com.zyao89.view.zloading), which no registry
 * serves: the one type the app asks for.
 */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CHART_RECT
}
