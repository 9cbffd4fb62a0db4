package com.velvinix.healthproject1_2022_3_31.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.bean.HotBean;
import com.velvinix.healthproject1_2022_3_31.bean.LunBoBean;
import com.velvinix.healthproject1_2022_3_31.bean.TopBean;
import com.velvinix.healthproject1_2022_3_31.bean.VideoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON text into typed bean lists, either from a string passed in or from a file under the
 * app's assets folder.
 */
public class ParseHotNewData {

    //解析短视频
    public static List<VideoBean> getVideoData(String jsonString){
        List<VideoBean> videoList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the element type at runtime; a plain List.class
        // would make Gson build maps instead of VideoBean objects.
        videoList = new Gson().fromJson(jsonString,new TypeToken<List<VideoBean>>(){}.getType());
        return videoList;
    }

    //解析热点
    public static List<HotBean> getHot(String jsonString){
        // A null or empty jsonString gives null, not an empty list, and malformed JSON throws an
        // unchecked JsonSyntaxException to the caller.
        return new Gson().fromJson(jsonString,new TypeToken<List<HotBean>>(){}.getType());
    }

    //解析社区
    public static List<ConversationBean> getConversation(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<ConversationBean>>(){}.getType());
    }
    /**
     * path is relative to the assets folder, so it must not start with "assets/".
     */
    public static List<ConversationBean> getConversation(Context context,String path){
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            // If the asset is missing, open throws and the builder stays empty, so the parse below
            // returns null instead of a list.
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            // Decodes with the platform default charset, which is UTF-8 on Android, so asset files
            // must be UTF-8.
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            // readLine strips line breaks, so the lines are joined with nothing between them; JSON
            // still parses because line breaks only separate tokens.
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        // Only IOException is caught above; a JSON syntax error here is not caught and reaches the
        // caller.
        return new Gson().fromJson(result,new TypeToken<List<ConversationBean>>(){}.getType());
    }

    //解析健康首页
    public static List<HealthBean> getHealthBean(String jsonString){
        List<HealthBean> healthList = new ArrayList<>();
        healthList = new Gson().fromJson(jsonString,new TypeToken<List<HealthBean>>(){}.getType());
        return healthList;
    }
    /**
     * Reads and parses like getConversation(Context, String), with the same null result for a
     * missing asset.
     */
    public static List<HealthBean> getHealthBean(Context context,String path){
        List<HealthBean> list = new ArrayList<>();
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        list = new Gson().fromJson(result,new TypeToken<List<HealthBean>>(){}.getType());
        return list;
    }

    //解析健康首页更多数据
    public static List<HealthMoreBean> getHealthMoreBean(String jsonString){
        List<HealthMoreBean> healthMoreList = new ArrayList<>();
        healthMoreList = new Gson().fromJson(jsonString,new TypeToken<List<HealthMoreBean>>(){}.getType());
        return healthMoreList;
    }
    /**
     * Reads and parses like getConversation(Context, String), with the same null result for a
     * missing asset.
     */
    public static List<HealthMoreBean> getHealthMoreBean(Context context,String path){
        List<HealthMoreBean> list = new ArrayList<>();
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        list = new Gson().fromJson(result,new TypeToken<List<HealthMoreBean>>(){}.getType());
        return list;
    }

    //解析热点
    public static List<TopBean> getTopData(String jsonString){
        List<TopBean> topList = new ArrayList<>();
        topList = new Gson().fromJson(jsonString,new TypeToken<List<TopBean>>(){}.getType());
        return topList;
    }

    //解析健康板块文章数据
    public static List<HealthSortBean> getHealthSortBean(String jsonString){
        List<HealthSortBean> healthSortList = new ArrayList<>();
        healthSortList = new Gson().fromJson(jsonString,new TypeToken<List<HealthSortBean>>(){}.getType());
        return healthSortList;

    }
    /**
     * Reads and parses like getConversation(Context, String), with the same null result for a
     * missing asset.
     */
    public static List<HealthSortBean> getHealthSortBean(Context context,String path){
        List<HealthSortBean> list = new ArrayList<>();
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        list = new Gson().fromJson(result,new TypeToken<List<HealthSortBean>>(){}.getType());
        return list;
    }

    //解析轮播图数据
    public static List<LunBoBean> getLunBoData(String jsonString){
        List<LunBoBean> lunBoList = new ArrayList<>();
        lunBoList = new Gson().fromJson(jsonString,new TypeToken<List<LunBoBean>>(){}.getType());
        return lunBoList;
    }

    //解析细胞banner数据
    public static List<BannerBean> getBannerBean(String jsonString){
        List<BannerBean> bannerList = new ArrayList<>();
        bannerList = new Gson().fromJson(jsonString,new TypeToken<List<BannerBean>>(){}.getType());
        return bannerList;
    }
    /**
     * Reads and parses like getConversation(Context, String), with the same null result for a
     * missing asset.
     */
    public static List<BannerBean> getBannerBean(Context context,String path){
        List<BannerBean> list = new ArrayList<>();
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        list = new Gson().fromJson(result,new TypeToken<List<BannerBean>>(){}.getType());
        return list;
    }
}
