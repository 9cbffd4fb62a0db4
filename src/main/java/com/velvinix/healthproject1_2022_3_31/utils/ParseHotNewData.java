/*
 * Turns JSON text into typed lists of the app's bean classes using Gson. Every bean type has a
 * method that parses a JSON string handed to it. The conversation, health, health-more,
 * health-sort and banner types also have an overload that takes a Context and an asset path: it
 * reads that asset into one string, then parses it the same way. All methods are static, keep no
 * shared state and create a fresh Gson per call, so they need no setup or call order. The JSON is
 * expected to be a top-level array whose elements map onto the bean's fields.
 */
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
import java.util.List;

public class ParseHotNewData {

    //解析短视频
    public static List<VideoBean> getVideoData(String jsonString){
        // The anonymous TypeToken subclass keeps the generic element type past erasure, so Gson
        // builds VideoBean objects rather than generic maps. Gson returns null for a null or empty
        // string, so callers may get null instead of an empty list.
        return new Gson().fromJson(jsonString,new TypeToken<List<VideoBean>>(){}.getType());
    }

    //解析热点
    public static List<HotBean> getHot(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<HotBean>>(){}.getType());
    }

    //解析社区
    public static List<ConversationBean> getConversation(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<ConversationBean>>(){}.getType());
    }
    /**
     * Loads the asset at path, relative to the app's assets folder, and parses it as a list of
     * ConversationBean. The other Context-taking overloads below repeat these same steps, changing
     * only the bean type.
     */
    public static List<ConversationBean> getConversation(Context context,String path){
        //获取assets资源管理器
        AssetManager assetManager = context.getResources().getAssets();
        //通过管理器打开文件并读取
        StringBuilder sb = new StringBuilder() ;
        try {
            // open throws IOException when no asset exists at path. Control then skips to the
            // catch, and sb stays empty.
            InputStream inputStream = assetManager.open(path);
            //创建字符缓冲流，包装字符输入流，提高效率。BufferredReader extends Reader
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            //读取文本，逐行读取
            String line = "";
            // readLine strips line terminators, so the lines are joined with no separator. For
            // example, the lines "[{" and "}]" become "[{}]", which is still valid JSON because
            // newlines between tokens carry no meaning.
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            //关闭流
            reader.close();
            // Closing the BufferedReader already closes the wrapped reader and stream, so these
            // two calls have no further effect.
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            // Failures are only printed. The method still goes on to parse whatever text was read
            // before the error.
            e.printStackTrace();
        }
        String result = sb.toString();
        // If nothing was read, result is "" and Gson returns null. Text cut off partway through
        // will instead make fromJson throw a JsonSyntaxException.
        return new Gson().fromJson(result,new TypeToken<List<ConversationBean>>(){}.getType());
    }

    //解析健康首页
    public static List<HealthBean> getHealthBean(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<HealthBean>>(){}.getType());
    }
    /**
     * Same asset read as the conversation overload, but the joined text is parsed into HealthBean
     * elements.
     */
    public static List<HealthBean> getHealthBean(Context context,String path){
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
        return new Gson().fromJson(result,new TypeToken<List<HealthBean>>(){}.getType());
    }

    //解析健康首页更多数据
    public static List<HealthMoreBean> getHealthMoreBean(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<HealthMoreBean>>(){}.getType());
    }
    /**
     * Reads the asset at path and parses it into HealthMoreBean elements. A missing asset leads to
     * a null return.
     */
    public static List<HealthMoreBean> getHealthMoreBean(Context context,String path){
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
        return new Gson().fromJson(result,new TypeToken<List<HealthMoreBean>>(){}.getType());
    }

    //解析热点
    public static List<TopBean> getTopData(String jsonString){
        // Parses a JSON array into TopBean elements. There is no asset-reading overload for this
        // type.
        return new Gson().fromJson(jsonString,new TypeToken<List<TopBean>>(){}.getType());
    }

    //解析健康板块文章数据
    public static List<HealthSortBean> getHealthSortBean(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<HealthSortBean>>(){}.getType());

    }
    /**
     * Reads the asset at path and parses it into HealthSortBean elements, following the same
     * read-then-parse steps.
     */
    public static List<HealthSortBean> getHealthSortBean(Context context,String path){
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
        return new Gson().fromJson(result,new TypeToken<List<HealthSortBean>>(){}.getType());
    }

    //解析轮播图数据
    public static List<LunBoBean> getLunBoData(String jsonString){
        // Parses a JSON array into LunBoBean elements, taking the string only.
        return new Gson().fromJson(jsonString,new TypeToken<List<LunBoBean>>(){}.getType());
    }

    //解析细胞banner数据
    public static List<BannerBean> getBannerBean(String jsonString){
        return new Gson().fromJson(jsonString,new TypeToken<List<BannerBean>>(){}.getType());
    }
    /**
     * Reads the asset at path and parses it into BannerBean elements. An unreadable asset yields
     * null rather than an exception.
     */
    public static List<BannerBean> getBannerBean(Context context,String path){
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
        // The TypeToken here must name BannerBean to match the declared return type. A mismatched
        // token would still compile, but the list would hold objects of the wrong type.
        return new Gson().fromJson(result,new TypeToken<List<BannerBean>>(){}.getType());
    }
}
