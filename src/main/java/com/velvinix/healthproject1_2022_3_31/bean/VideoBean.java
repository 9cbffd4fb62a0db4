package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * A short video that ParseHotNewData.getVideoData parses; nothing reads its fields yet.
 */
public class VideoBean {
}
