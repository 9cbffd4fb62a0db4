package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * A carousel item that ParseHotNewData.getLunBoData parses; nothing reads its fields yet.
 */
public class LunBoBean {
}
