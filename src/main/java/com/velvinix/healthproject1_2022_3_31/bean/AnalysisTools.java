/*
 * Turns JSON strings into ApiBean, AppManageBean or AppMockApiBean objects with Gson, creating a
 * new Gson instance for each call; the TypeToken supplies the target type.
 */
package com.velvinix.healthproject1_2022_3_31.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * <pre>
 *     desc   : 解析工具类
 * </pre>
 */
public class AnalysisTools {

    public static ApiBean getHttpData(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, new TypeToken<ApiBean>() {
        }.getType());
    }

    public static AppManageBean getAppManageHttpData(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, new TypeToken<AppManageBean>() {
        }.getType());
    }

    public static AppMockApiBean getAppMockApiData(String result) {
        return new Gson().fromJson(result, new TypeToken<AppMockApiBean>() {
        }.getType());
    }

}
