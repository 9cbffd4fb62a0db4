/*
 * Shows a vertical list with a banner header and a footer, taking its rows from the greenDAO table
 * when it has any, and otherwise from the bundled HairDesign.json, which is then stored in that
 * table. Either path copies the rows into catHotBeans and posts message 1. The handler runs after
 * onCreateView returns and builds the adapter, layout manager, divider, header and footer before
 * attaching them. Tapping a row opens TrainToActivity with its url, its title and a plan flag.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.health.greendao.gen.ConversationBeanDao;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;
import com.velvinix.healthproject1_2022_3_31.adapter.ConversationAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.velvinix.healthproject1_2022_3_31.view.PlanRecycleView;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    /**
     * Bundled images for the header banner, one page each, four in all.
     */
    private static final int[] BANNER_RES_IDS = new int[]{
            R.mipmap.hot1,
            R.mipmap.hot2,
            R.mipmap.hot3,
            R.mipmap.hot4
    };
    /**
     * Looked up in onCreateView; the header and footer are added through this view's own
     * addHeaderView and addFooterView.
     */
    PlanRecycleView conversationRecycle;
    ConversationAdapter planAdapter;
    /**
     * Replaced by a fresh copy on each load; the click callback reads this field at tap time.
     */
    private List<ConversationBean> catHotBeans = new ArrayList<>();
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            // Only what 1 is handled; both data paths post it once per call to initData.
            if (msg.what == 1){
                planAdapter = new ConversationAdapter(requireActivity(), catHotBeans, pos -> {
                    if (catHotBeans != null){
                        // pos is reduced by one before indexing catHotBeans, matching the one
                        // header view added above the rows; for example, pos 1 opens
                        // catHotBeans.get(0).
                        ConversationBean conversationBean = catHotBeans.get(pos-1);
                        if (conversationBean != null){
                            String url = conversationBean.getUrl();
                            String title = conversationBean.getTitle();
                            Intent intent = new Intent(requireActivity(), TrainToActivity.class);
                            // With an empty url the activity is started with no extras.
                            if (!TextUtils.isEmpty(url)){
                                intent.putExtra("url",url);
                                intent.putExtra("title",title);
                                // Any url containing "bb" sets plan to "bb", and every other
                                // non-empty url sets "id".
                                if (url.contains("bb")){
                                    intent.putExtra("plan","bb");
                                }else{
                                    intent.putExtra("plan","id");
                                }
                            }
                            startActivity(intent);
                        }
                    }
                },conversationRecycle);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                //设置布局管理器
                conversationRecycle.setLayoutManager(linearLayoutManager);
                //添加分割线
                conversationRecycle.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));

                //数据都设置完了，可以加了，方法跟 listview 完全一样
                View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_plan_layout, null);
                initHeadView(headView);
                View footView = LayoutInflater.from(getContext()).inflate(R.layout.foot_layout, null);
                // Header and footer are added before setAdapter is called.
                conversationRecycle.addHeaderView(headView);
                conversationRecycle.addFooterView(footView);

                conversationRecycle.setAdapter(planAdapter);
                //刷新数据
                if (planAdapter != null){
                    planAdapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the default Handler.handleMessage run, which does nothing here.
            return false;
        }
    });
    /**
     * Kept between calls; getConversationData sets it to null after a successful insert.
     */
    private DaoSession daoSession;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        conversationRecycle = view.findViewById(R.id.conversationRecycle);
        initData();
        return view;
    }

    private void initData() {

        // Stored rows take priority; the JSON is parsed only when the session, the DAO or the
        // table yields nothing.
        if (daoSession == null){
            daoSession = MyApplication.getDaoSession();
        }
        if (daoSession != null) {
            ConversationBeanDao conversationBeanDao = daoSession.getConversationBeanDao();
            if (conversationBeanDao != null){
                List<ConversationBean> conversationBeans = conversationBeanDao.loadAll();
                if (conversationBeans != null && conversationBeans.size() > 0){
                    catHotBeans = new ArrayList<>();
                    catHotBeans.addAll(conversationBeans);
                    // Rows loaded from the table are not inserted again.
                    handler.sendEmptyMessage(1);
                }else {
                    getConversationData();
                }
            }else {
                getConversationData();
            }
        }else {
            getConversationData();
        }


    }

    private void getConversationData(){

        List<ConversationBean> conversationBeans = ParseHotNewData.getConversation(requireActivity(), "HairDesign.json");
        // A null or empty parse posts nothing, so the list gets no adapter and nothing is stored.
        if (conversationBeans != null && conversationBeans.size() > 0){
            catHotBeans = new ArrayList<>();
            catHotBeans.addAll(conversationBeans);
            // Posted before the insert so the list shows even if storing fails; after a successful
            // insert, the next initData finds these rows.
            handler.sendEmptyMessage(1);
            try {
                daoSession = MyApplication.getDaoSession();
                if (daoSession != null) {
                    ConversationBeanDao conversationBeanDao = daoSession.getConversationBeanDao();
                    if (conversationBeanDao != null){
                        conversationBeanDao.insertInTx(conversationBeans);
                        if (daoSession != null) {
                            // clear drops the session's cached entities, and the field is nulled
                            // so the next load fetches a session again.
                            daoSession.clear();
                            daoSession = null;
                        }
                    }
                }
            } catch (Exception e) {

                Log.e("Frank", "onNext: 存入数据库失败");
            }

        }
    }

    /**
     * Only the bundled BANNER_RES_IDS images are used, and the pages have no click handler.
     */
    private void initHeadView(View view) {
        // Both views come from the header layout passed in, not from the fragment's own layout.
        BannerViewPager bannerViewPager = view.findViewById(R.id.loop_viewpager_arc);
        CircleIndicator indicator = view.findViewById(R.id.bottom_indicator);

        List<ArcBean> arcBeans = new ArrayList<>();
        for (int resId : BANNER_RES_IDS) {
            ArcBean arcBean = new ArcBean();
            arcBean.resId = resId;
            arcBeans.add(arcBean);
        }

        // The indicator is attached before the pages are set.
        bannerViewPager.addIndicator(indicator);
        bannerViewPager
                .setPageListener(R.layout.arc_loop_layout, arcBeans, new PageHelperListener<ArcBean>() {
                    @Override
                    public void bindView(View view, ArcBean bean, int realPosition) {
                        ArcImageView arcIcon = view.findViewById(R.id.arc_icon);
                        RequestOptions options = new RequestOptions()
                                //centerCrop,fitCenter适合的是gridveiw的imagveview
                                //图片展示样式 fitCenter是按比例缩放图片到指定大小
                                .centerCrop()
                                //加载出错时使用的图片
                                .error(android.R.drawable.stat_notify_error)
                                //优先级
                                .priority(Priority.HIGH)
                                //图片加载策略
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        // An int passed to load is treated as an Android resource id.
                        Glide.with(view).load(bean.resId).apply(options).into(arcIcon);
                    }
                });

    }

    /**
     * One header banner page, holding the drawable resource id to load.
     */
    static class ArcBean {
        public int resId;
    }
}
