/*
 * Builds a home screen with a banner carousel, a three-column grid and a vertical list, each
 * filled from a bundled JSON file read through ParseHotNewData and also inserted through greenDAO.
 * initView parses the banner, grid and list data, copies each non-empty result into a field and
 * posts a message to the handler. Those messages run after onCreateView returns, so the carousel,
 * grid and list are attached later, in the order LUNBO, TOP, VIDEO. A loading dialog shown at
 * start is dismissed by a NORMAL message 500 ms later, or on pause or destroy.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.adapter.TopRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * 头发养护的首页
 */
public class CheZhuZhiJiaFragment extends Fragment {

    /**
     * Bundled images for the banner when the JSON yields no entries; one page per id, so three
     * pages.
     */
    private static final int[] BANNER_RES_IDS = new int[]{
            R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3
    };
    /**
     * Message codes for handler: NORMAL dismisses the loading dialog, TOP, VIDEO and LUNBO bind
     * the grid, the video list and the banner.
     */
    static final int NORMAL = 0;
    static final int TOP = 1;
    static final int VIDEO = 2;
    static final int LUNBO = 3;
    /**
     * Bound by ButterKnife in onCreateView, so these views are null before that call and are
     * cleared again by unbind in onDestroy.
     */
    @BindView(R.id.top_recycle_home)
    RecyclerView top_recycle_home;
    @BindView(R.id.video_recycle_home)
    RecyclerView video_recycle_home;
    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;
    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;
    @BindView(R.id.more_layout_home)
    LinearLayout more_layout_home;
    /**
     * Created in initView: the grid lays the top data out in 3 columns, the linear manager stacks
     * the list vertically.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    private TopRecycleAdapter topRecycleAdapter;
    private VideoRecycleAdapter videoRecycleAdapter;
    private ZLoadingDialog dialog;
    /**
     * Each list is replaced with a fresh copy when its JSON parse returns data; the handler and
     * the click callbacks read the field when they run, not when they were created.
     */
    private List<HealthSortBean> topBeans = new ArrayList<>();
    private List<HealthBean> videoBeans = new ArrayList<>();
    private List<BannerBean> lunBoBeans = new ArrayList<>();
    /**
     * Shared by initView, getTopBeanData and getVideoData; it is set to null after a successful
     * insert and clear, so a later user must fetch it again.
     */
    DaoSession daoSession;

    /**
     * Created with the constructing thread's looper, so a posted message runs on that thread only
     * after the current call returns; this lets initView post work before onCreateView has handed
     * back the view.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NORMAL){
                if (dialog != null){
                    dialog.dismiss();
                }
            } else if (msg.what == TOP){
                setTopRecycle();
            } else if (msg.what == VIDEO){
                setVideoRecycle();
            } else if (msg.what == LUNBO){
                setLunBoImg(lunBoBeans);
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing here
            // since it is not overridden.
            return false;
        }
    });
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        // Binding must come first, because initView uses the bound RecyclerViews and the handler
        // later uses the banner views.
        unbinder = ButterKnife.bind(this,view);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // The same type extra is also sent by the grid and list clicks.
        more_layout_home.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), ContentActivity.class);
            intent.putExtra("type","发藏网");
            intent.putExtra("url","http://m.facang.com/nvshengfaxing/");
            startActivity(intent);
        });
    }

    /**
     * initTop runs before the layout managers are built. It only posts LUNBO, so the banner is
     * bound later on the handler.
     */
    private void initView() {
        initTop();
        // requireActivity throws IllegalStateException if the fragment is not attached.
        dialog = new ZLoadingDialog(requireActivity());
        gridLayoutManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // Showing a dialog on a finishing activity can fail, so show is skipped then; dismiss is
        // still called later.
        if (!requireActivity().isFinishing()){
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)
                    .setLoadingColor(Color.RED)//颜色
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色，默认白色,这里最好和主布局保持一致
                    .show();
        }
        // Dismisses the dialog after 500 ms whether or not data loaded; LUNBO, TOP and VIDEO are
        // queued with no delay, so they are handled before this one.
        handler.sendEmptyMessageDelayed(NORMAL,500);
        // getTopBeanData fetches the session again and nulls this field after its insert.
        daoSession = MyApplication.getDaoSession();
        initTopRecycle();
        initVideoRecycle();
    }

    /**
     * 初始化视频
     */
    private void initVideoRecycle() {
        // The layout manager is set now, so the list can lay out as soon as the VIDEO message
        // attaches the adapter.
        video_recycle_home.setLayoutManager(linearLayoutManager);
        getVideoData();
    }

    private void setVideoRecycle(){
        // Built on the first VIDEO message only; later messages reuse it, attach it again and
        // refresh it.
        if (videoRecycleAdapter == null){
            videoRecycleAdapter = new VideoRecycleAdapter(getContext(), videoBeans, position -> {
                if (videoBeans != null){
                    // position indexes videoBeans directly; for example, tapping row 2 opens
                    // videoBeans.get(2).getUrl().
                    HealthBean healthBean = videoBeans.get(position);
                    if (healthBean != null){
                        String vurl = healthBean.getUrl();
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("url",vurl);
                        intent.putExtra("type","发藏网");
                        startActivity(intent);
                    }
                }
            }, video_recycle_home);
        }
        video_recycle_home.setAdapter(videoRecycleAdapter);
        if (videoRecycleAdapter != null){
            videoRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化顶部数据
     */
    private void initTopRecycle() {
        // The grid's layout manager is set before getTopBeanData posts TOP, so the adapter can lay
        // out as soon as it is attached.
        top_recycle_home.setLayoutManager(gridLayoutManager);
        getTopBeanData();
    }


    private void getTopBeanData(){
        List<HealthSortBean> healthSortBeans = ParseHotNewData.getHealthSortBean(requireActivity(), "MeiFaSpecialSortBean.json");
        // A null or empty parse posts nothing, so the grid keeps no adapter and nothing is written
        // to the database.
        if (healthSortBeans != null && healthSortBeans.size() > 0){
            topBeans = new ArrayList<>();
            topBeans.addAll(healthSortBeans);
            // Posted before the insert so the grid is still bound if the database write throws.
            handler.sendEmptyMessage(TOP);
            try {
                daoSession = MyApplication.getDaoSession();
                // insertInTx writes all rows in one transaction; any exception goes to the catch
                // and is only logged.
                daoSession.getHealthSortBeanDao().insertInTx(healthSortBeans);
                if (daoSession != null) {
                    // clear drops the session's cached entities, and the field is nulled so
                    // getVideoData fetches a session again.
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception e) {

                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }
    }

    private void getVideoData(){
        List<HealthBean> healthBeans = ParseHotNewData.getHealthBean(requireActivity(), "MeiFaSpecialBean.json");
        // A null or empty parse posts nothing, so the list keeps no adapter.
        if (healthBeans != null && healthBeans.size() > 0){
            videoBeans = new ArrayList<>();
            videoBeans.addAll(healthBeans);
            // Posted before the insert so the list is still bound if storing fails.
            handler.sendEmptyMessage(VIDEO);
            try {
                // getTopBeanData may already have cleared the session
                if (daoSession == null) {
                    daoSession = MyApplication.getDaoSession();
                }
                daoSession.getHealthBeanDao().insertInTx(healthBeans);
                if (daoSession != null) {
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception e) {

                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }
    }

    private void setTopRecycle() {
        // Built on the first TOP message, with the grid passed as its host view.
        if (topRecycleAdapter == null){
            topRecycleAdapter = new TopRecycleAdapter(getContext(), topBeans, position -> {
                if (topBeans != null){
                    // position indexes topBeans directly; with 3 columns, position 4 is the second
                    // cell of the second row.
                    HealthSortBean healthSortBean = topBeans.get(position);
                    if (healthSortBean != null){
                        String url = healthSortBean.getUrl();
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("type","发藏网");
                        startActivity(intent);
                    }
                }
            },top_recycle_home);
        }
        top_recycle_home.setAdapter(topRecycleAdapter);
        if (topRecycleAdapter != null){
            topRecycleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A null or empty banner result still posts LUNBO, so the BANNER_RES_IDS images are shown.
     * The local session shadows the field and is not cleared here.
     */
    private void initTop() {

        List<BannerBean> bannerBeans = ParseHotNewData.getBannerBean(requireActivity(), "MeiFaSpecialBannerBean.json");
        if (bannerBeans != null && bannerBeans.size() > 0){
            // Assigned before LUNBO is handled, because the handler passes this field to
            // setLunBoImg.
            lunBoBeans = new ArrayList<>();
            lunBoBeans.addAll(bannerBeans);
            // Posted before the database write so a failed insert still leaves the banner bound.
            handler.sendEmptyMessage(LUNBO);
            try{
                DaoSession daoSession = MyApplication.getDaoSession();
                // insertInTx stores every banner row in one transaction; any failure is only
                // logged.
                daoSession.getBannerBeanDao().insertInTx(bannerBeans);
            }catch (Exception e){
                Log.e("Frank", "onNext: 存入数据库失败");
            }
        } else {
            handler.sendEmptyMessage(LUNBO);
        }


    }

    /**
     * With entries, each page loads the entry's image and opens its url on click. Without entries,
     * the BANNER_RES_IDS images are shown and the pages have no click handler.
     */
    private void setLunBoImg(List<BannerBean> bannerBeans){
        if (bannerBeans != null && bannerBeans.size() > 0){
            // The indicator is attached before the pages are set.
            bannerViewPager.addIndicator(indicator);
            bannerViewPager
                    .setPageListener(R.layout.arc_loop_layout, bannerBeans, new PageHelperListener<BannerBean>() {
                        @Override
                        public void bindView(View view, BannerBean bean, int realPosition) {
                            ArcImageView arcIcon = view.findViewById(R.id.arc_icon);
                            if (bean != null) {
                                // SIZE_ORIGINAL makes Glide decode at the image's own pixel size
                                // rather than the view's; on failure the platform error icon is
                                // shown.
                                Glide.with(view).load(bean.getImg()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).error(android.R.drawable.stat_notify_error)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false in both callbacks lets Glide go on
                                                // and set the error or loaded drawable itself.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).into(arcIcon);
                                // The click reads the bean bound to this page; a null or empty url
                                // makes the tap do nothing, and unlike the other launches no type
                                // extra is sent.
                                view.setOnClickListener(v -> {
                                    String url = bean.getUrl();
                                    if (!TextUtils.isEmpty(url)){
                                        Intent intent = new Intent(getContext(), ContentActivity.class);
                                        intent.putExtra("url",url);
                                        startActivity(intent);
                                    }
                                });

                            }

                        }
                    });
        }else {
            // Wraps each bundled id in an ArcBean so the pager receives a list of page items, for
            // example three items for the three ids.
            List<ArcBean> arcBeans = new ArrayList<>();
            for (int resId : BANNER_RES_IDS) {
                ArcBean arcBean = new ArcBean();
                arcBean.resId = resId;
                arcBeans.add(arcBean);
            }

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

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog does not stay up over a screen that is no longer in
        // front.
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null){
            dialog.dismiss();
        }
        // unbind clears the ButterKnife-bound views; unbinder is null if onCreateView never ran.
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * One fallback banner page, holding the drawable resource id to load.
     */
    static class ArcBean {
        public int resId;
    }
}
