/*
 * Builds the home tab from three data sets: a banner carousel, a three-column grid of categories
 * and a vertical list of items. Each set is parsed by ParseHotNewData from a named JSON file,
 * copied into a field list and also inserted into the greenDAO database. The loaders only post
 * handler messages, and the handler later builds the banner pages or sets adapters and refreshes
 * them, so all view filling happens after onCreateView has returned. A loading dialog is shown
 * during setup and dismissed 500 ms later, on pause or on destroy. ButterKnife binds the views in
 * onCreateView and the Unbinder releases them in onDestroy.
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
import android.widget.TextView;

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
import com.velvinix.health.greendao.gen.BannerBeanDao;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HealthBeanDao;
import com.velvinix.health.greendao.gen.HealthSortBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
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

public class HomeFragment extends Fragment {

    /**
     * Handler message codes: NORMAL dismisses the dialog, TOP fills the grid, VIDEO fills the list
     * and LUNBO fills the banner.
     */
    static final int NORMAL = 0;

        static final int TOP = 1;
     static final int VIDEO = 2;
    static final int LUNBO = 3;


    /**
     * Each adapter is created once, on the first TOP or VIDEO message, and keeps the list
     * reference it was given then.
     */
    private TopRecycleAdapter topRecycleAdapter;

    private VideoRecycleAdapter videoRecycleAdapter;

    @BindView(R.id.top_recycle_home)
    RecyclerView top_recycle_home;

    @BindView(R.id.video_recycle_home)
    RecyclerView video_recycle_home;

    @BindView(R.id.more_layout_home)
    LinearLayout more_layout_home;

    /**
     * The grid manager lays out three columns; the linear manager stacks the list vertically.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Kept from ButterKnife.bind so onDestroy can release the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Set again before each save and set to null after the grid and list saves, so every save
     * fetches the session from MyApplication.
     */
    DaoSession daoSession;

    /**
     * Loaders replace these with fresh copies; the handler runs after the replacement, so adapters
     * receive the filled lists.
     */
    private List<HealthSortBean> topBeans = new ArrayList<>();
    private List<HealthBean> videoBeans = new ArrayList<>();
    private List<BannerBean> lunBoBeans =new ArrayList<>();
    private ZLoadingDialog dialog;


    //加载数据 适配器刷新
    Handler handler = new Handler(new Handler.Callback() {
        // Dispatches on msg.what to dismiss the dialog or fill one of the three views; any other
        // code falls through and does nothing.
        @Override
        public boolean handleMessage(@NonNull Message msg) {


            if (msg.what == NORMAL) {

                if (dialog != null) {
                    dialog.dismiss();
                }

            } else if (msg.what == TOP) {

                setTopRecycle();

            } else if (msg.what == VIDEO) {

                setVideoRecycle();

            } else if(msg.what ==LUNBO){

                setLunBoImg(lunBoBeans);

            }


            return false;
        }
    });

    /**
     * Three bundled images used as carousel pages when the banner data is missing or empty.
     */
    private static final int[] BANNER_RES_IDS = new int[]{R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};

    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;

    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Binding must come before initView and initData, which use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        
        return view;
    }

    private void initData() {

        // The "more" row opens MoreVideoActivity with no extras.
        more_layout_home.setOnClickListener(view -> {

            startActivity(new Intent(requireActivity(), MoreVideoActivity.class));

        });
    }

    private void initView() {

        // initTop runs before the dialog exists. It only posts LUNBO, so the banner is built
        // later on the handler.
        initTop();

        // Created after initTop, which is safe because the banner is built only later when LUNBO
        // is handled.
        dialog = new ZLoadingDialog(requireActivity());
       //网格布局加载
        gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        //等待加载框
        if (!requireActivity().isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//设置类型
                    .setLoadingColor(Color.RED)//颜色
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色
                    .show();
        }

        // The dialog is closed after 500 ms whether or not the grid and list have data.
        handler.sendEmptyMessageDelayed(NORMAL, 500);

        //获取数据库的管理对象
        daoSession = MyApplication.getDaoSession();

        initTopRecycle();
        
        initVideoRecycle();


    }

    /**
     * Sets the list's layout manager before loading, so VIDEO always finds the RecyclerView ready.
     */
    private void initVideoRecycle() {

        video_recycle_home.setLayoutManager(linearLayoutManager);

        getVideoData();
    }

    private void setVideoRecycle() {


        // Only the first VIDEO message creates the adapter; later ones reuse it with its original
        // list.
        if (null == videoRecycleAdapter) {

            videoRecycleAdapter = new VideoRecycleAdapter(getContext(), videoBeans, position -> {

                // position indexes videoBeans, the same list the adapter was built with, so a
                // tapped row maps to its own item.
                if (videoBeans != null) {

                    HealthBean healthBean = videoBeans.get(position);
                    if (healthBean != null) {

                        String videoUrl = healthBean.getUrl();

                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        // The list item's url is passed under the "url" extra with no "type",
                        // unlike the grid.
                        intent.putExtra("url", videoUrl);

                        startActivity(intent);


                    }

                }
            }, video_recycle_home);

        }
        // Set on every VIDEO message and then refreshed with notifyDataSetChanged.
        video_recycle_home.setAdapter(videoRecycleAdapter);

        if (videoRecycleAdapter != null) {

            videoRecycleAdapter.notifyDataSetChanged();
        }

    }


    private void initTopRecycle() {


        top_recycle_home.setLayoutManager(gridLayoutManager);

        getTopBeanData();

    }

    private void getTopBeanData() {

        List<HealthSortBean> healthSortBeans = ParseHotNewData.getHealthSortBean(requireActivity(), "MeiFaSortBean.json");

        // On a null or empty result nothing is posted, so the grid never gets an adapter and stays
        // empty.
        if (healthSortBeans != null && healthSortBeans.size() > 0) {

            topBeans = new ArrayList<>();
            topBeans.addAll(healthSortBeans);

            // Posted before the database insert; the grid fills from memory even if saving fails.
            handler.sendEmptyMessage(TOP);


            //保存数据库
            try {
                daoSession = MyApplication.getDaoSession();
                HealthSortBeanDao healthSortBeanDao = daoSession.getHealthSortBeanDao();
                // insertInTx writes the whole list in one transaction; any exception from the
                // session or the insert is caught and only logged.
                healthSortBeanDao.insertInTx(healthSortBeans);

                if (daoSession != null) {
                    // Clearing the session and dropping the reference happens only when the insert
                    // succeeded, because an exception skips straight to the catch.
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception e) {
                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }


    }


        private void getVideoData() {

            // Same flow as the grid: parse, copy into videoBeans, post VIDEO, then save in a
            // transaction.
            List<HealthBean> healthBeans = ParseHotNewData.getHealthBean(requireActivity(), "MeiFaBean.json");

            if(healthBeans != null && healthBeans.size() >0){

                videoBeans = new ArrayList<>();
                videoBeans.addAll(healthBeans);

                handler.sendEmptyMessage(VIDEO);


                try {
                    daoSession = MyApplication.getDaoSession();
                    HealthBeanDao healthBeanDao = daoSession.getHealthBeanDao();
                    healthBeanDao.insertInTx(healthBeans);

                    // 这个方法是把session中保存的对象的状态都给设为null，这样再取对象时，就会去数据库取，而不是从session中取
                    if(daoSession != null){
                        daoSession.clear();
                        daoSession = null;
                    }

                } catch (Exception e) {
                    Log.e("Frank", "onNext: 存入数据库失败");

                }

            }

        }

        /**
         * Mirrors setVideoRecycle for the grid: lazy adapter creation, then setAdapter and refresh
         * on each TOP message.
         */
        private void setTopRecycle() {

        if(null == topRecycleAdapter) {

            topRecycleAdapter = new TopRecycleAdapter(getContext(), topBeans, position -> {
                if (topBeans != null) {

                    HealthSortBean healthSortBean = topBeans.get(position);
                    if (healthSortBean != null) {

                        String url = healthSortBean.getUrl();
                        //获取到topUrl了 ，直接跳转出就可以了 到webView
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("url", url);
                        // The "type" extra of "sort" marks grid taps; list and banner taps send
                        // only "url".
                        intent.putExtra("type", "sort");


                        startActivity(intent);
                    }


                }
            }, top_recycle_home);

        }

        top_recycle_home.setAdapter(topRecycleAdapter);

        if(topRecycleAdapter != null){

            topRecycleAdapter.notifyDataSetChanged();

        }


        }

        /**
         * LUNBO is posted in both branches, so the carousel is always built; on empty data
         * lunBoBeans keeps its initial empty list and the fallback images are used.
         */
        private void initTop() {

        List<BannerBean> bannerBeans = ParseHotNewData.getBannerBean(requireActivity(), "MeiFaBannerBean.json");

        if(bannerBeans != null &&bannerBeans.size() >0){

            lunBoBeans = new ArrayList<>();
            lunBoBeans.addAll(bannerBeans);

            handler.sendEmptyMessage(LUNBO);

            //把banner轮播图写入数据库

            try {
                // A local session is used here and, unlike the other two saves, it is not cleared
                // afterwards.
                DaoSession homeDaoSession = MyApplication.getDaoSession();
                BannerBeanDao bannerBeanDao = homeDaoSession.getBannerBeanDao();
                bannerBeanDao.insertInTx(bannerBeans);


            } catch (Exception e) {
                Log.e("Frank", "onNext: 存入数据库失败");
            }

        } else {
            handler.sendEmptyMessage(LUNBO);
        }

        }

        /**
         * The parameter shadows the field; the handler passes the field in.
         */
        private void setLunBoImg(List<BannerBean> lunBoBeans) {

        // An empty or null list falls back to the bundled BANNER_RES_IDS images.
        if(lunBoBeans !=null && lunBoBeans.size() > 0){

            // The indicator is attached before pages are set, in both branches.
            bannerViewPager.addIndicator(indicator);

            bannerViewPager.setPageListener(R.layout.arc_loop_layout, lunBoBeans, new PageHelperListener<BannerBean>() {
                @Override
                public void bindView(View view, BannerBean bannerBean, int position) {
                   ArcImageView arcImage = view.findViewById(R.id.arc_icon);
                    TextView banner_text = view.findViewById(R.id.bannerText);

                    if (bannerBean != null) {
                        // Both listener methods return false, so Glide still places the loaded
                        // image, or the error drawable on failure, itself.
                        Glide.with(view)
                                .load(bannerBean.getImg())
                                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                                .error(android.R.drawable.stat_notify_error)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(arcImage);

                        // A page with an empty or null url does nothing when tapped.
                        view.setOnClickListener(v -> {
                            String url = bannerBean.getUrl();
                            if(!TextUtils.isEmpty(url)){
                                Intent intent = new Intent(getContext(),ContentActivity.class);
                                intent.putExtra("url",url);
                                startActivity(intent);
                            }
                        });

                        // The title is set only when non-empty; otherwise the text view keeps its
                        // current text.
                        if(!TextUtils.isEmpty(bannerBean.getTitle())){
                            banner_text.setText(bannerBean.getTitle());
                        }
                    }

                }
            });
            
        }else{

            //生成图片数据
            List<ArcBean> beans = new ArrayList<>();
            // One ArcBean per bundled image id, giving three fallback pages.
            for (int resId : BANNER_RES_IDS) {
                ArcBean bean = new ArcBean();
                bean.resId = resId;
                beans.add(bean);
            }
            bannerViewPager.addIndicator(indicator);
            bannerViewPager.setPageListener(R.layout.arc_loop_layout, beans, new PageHelperListener<ArcBean>() {
                @Override
                public void bindView(View view, ArcBean arcBean, int position) {
                    ArcImageView arcImage = view.findViewById(R.id.arc_icon);

                    // The fallback images are center-cropped to the arc view, loaded at high
                    // priority and cached automatically.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(android.R.drawable.stat_notify_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    Glide.with(view).load(arcBean.resId).apply(options).into(arcImage);

                }
            });
        }

        }

    /**
     * Dismisses the dialog if the user leaves before the 500 ms NORMAL message arrives.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog and then unbinds the views; unbinding sets the ButterKnife-bound view
     * fields to null.
     */
    @Override
        public void onDestroy() {
            super.onDestroy();

            if(dialog != null) {
                dialog.dismiss();
            }

        if(unbinder != null){
            unbinder.unbind();
        }

        }


   /**
    * Holds one drawable resource id for a fallback carousel page.
    */
   static class ArcBean {
        public int resId;
    }
}
