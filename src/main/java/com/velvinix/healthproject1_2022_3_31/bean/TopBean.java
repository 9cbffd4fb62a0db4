package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * A top item that ParseHotNewData.getTopData parses; nothing reads its fields yet.
 */
public class TopBean {
}
