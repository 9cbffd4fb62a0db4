package com.velvinix.healthproject1_2022_3_31.bean;

/**
 * The answer that AnalysisTools.getAppManageHttpData parses; nothing reads its fields yet.
 */
public class AppManageBean {
}
