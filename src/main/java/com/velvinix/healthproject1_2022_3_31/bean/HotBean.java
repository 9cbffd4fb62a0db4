package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * A hot-news item that ParseHotNewData.getHot parses; nothing reads its fields yet.
 */
public class HotBean {
}
