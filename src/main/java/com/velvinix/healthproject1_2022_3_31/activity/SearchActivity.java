/*
 * Shows the results of a title search passed in the "title" extra, with an image carousel above
 * them. onCreate reads the title and calls initView. initView first fills the carousel from stored
 * BannerBean rows, or fetches them from a cloud object when none are stored or the database is
 * unavailable. It then runs a LIKE query on stored HealthMoreBean rows. Every outcome reaches the
 * UI through handler messages: VIDEO binds the result list, LUNBO binds the carousel, and NORMAL
 * shows a toast that nothing was found. Fetched banners are written to the database so later
 * visits read them locally.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.velvinix.health.greendao.gen.BannerBeanDao;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HealthMoreBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoMoreRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    /**
     * Message codes read by the handler. Each code must be distinct (NORMAL 0, VIDEO 2, LUNBO 3).
     */
    static final int LUNBO = 3;
    static final int NORMAL = 0;
    Unbinder unbinder;
    /**
     * Search text from the starting intent; null when the extra is missing, which leads straight
     * to NORMAL.
     */
    private String title;
    @BindView(R.id.search_recycle)
    RecyclerView search_recycle;
    private VideoMoreRecycleAdapter videoRecycleAdapter;
    /**
     * Replaced with the query result before VIDEO is sent; handler passes this field to
     * setVideoRecycle.
     */
    private List<HealthMoreBean> videoBeans = new ArrayList<>();
    /**
     * Stays the initial empty list until stored or fetched banners replace it; an empty list makes
     * setLunBoImg show the bundled images.
     */
    private List<BannerBean> lunBoBeans = new ArrayList<>();
    static final int VIDEO = 2;
    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;
    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;
    /**
     * Set in onCreate and read by initTop and the fetch callback; the callback sets it to null
     * after writing banners.
     */
    DaoSession daoSession;
    LinearLayoutManager linearLayoutManager;
    private ZLoadingDialog dialog;
    /**
     * Subscription from getLunBoData, kept so onDestroy can cancel the fetch; stays null when the
     * banners came from the database.
     */
    private Disposable disposable;
    /**
     * Drawables used for the carousel when there are no banner records.
     */
    private static final int[] BANNER_RES_IDS = new int[]{R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Every message ends loading, so whichever of LUNBO or the list result is handled
            // first dismisses the dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (msg.what == NORMAL) {
                // Reached from each failure path of initView: empty title, no session or DAO, no
                // matches, or an exception from the query.
                Toast.makeText(SearchActivity.this, "未检索到相关内容", Toast.LENGTH_LONG).show();
            } else if (msg.what == VIDEO) {
                setVideoRecycle(videoBeans);
            } else if (msg.what == LUNBO) {
                setLunBoImg(lunBoBeans);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarDarkFont(true, 0.2f).init();
        // Created here, shown in initView; handler, onPause and onDestroy only dismiss it.
        dialog = new ZLoadingDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        daoSession = MyApplication.getDaoSession();
        initView();
    }

    private void initView() {
        // Runs before the list query. A local banner hit queues LUNBO ahead of the list result,
        // and both are handled after onCreate returns.
        initTop();
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)
                .setLoadingColor(Color.RED)
                .setHintText("正在加载中...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(this.getResources().getColor(R.color.white)) // 设置背景色
                .show();
        search_recycle.setLayoutManager(linearLayoutManager);
        if (!TextUtils.isEmpty(title)) {
            try {
                DaoSession daoSession = MyApplication.getDaoSession();
                if (daoSession != null) {
                    HealthMoreBeanDao healthMoreBeanDao = daoSession.getHealthMoreBeanDao();
                    if (healthMoreBeanDao != null) {
                        // The search text is wrapped in % so it may appear anywhere in a stored
                        // title; a % or _ in the text also acts as a LIKE wildcard. Results come
                        // in ascending title order.
                        List<HealthMoreBean> healthMoreBeans = healthMoreBeanDao.queryBuilder()
                                .where(HealthMoreBeanDao.Properties.Title.like("%" + title + "%"))
                                .orderAsc(HealthMoreBeanDao.Properties.Title).build().list();
                        if (healthMoreBeans != null && healthMoreBeans.size() > 0) {
                            // The field is replaced before VIDEO is sent because the handler reads
                            // videoBeans only when the message runs.
                            videoBeans = new ArrayList<>();
                            videoBeans.addAll(healthMoreBeans);
                            handler.sendEmptyMessage(VIDEO);
                        } else {
                            handler.sendEmptyMessage(NORMAL);
                        }
                    } else {
                        handler.sendEmptyMessage(NORMAL);
                    }
                } else {
                    handler.sendEmptyMessage(NORMAL);
                }

            } catch (Exception e) {
                handler.sendEmptyMessage(NORMAL);
            }
        } else {
            handler.sendEmptyMessage(NORMAL);
        }
    }

    private void setVideoRecycle(List<HealthMoreBean> beans) {

        // A null or empty list binds nothing, leaving the RecyclerView without an adapter.
        if (beans != null && beans.size() > 0) {
            if (videoRecycleAdapter == null) {
                // The click lambda captures this beans argument, not the field, so positions index
                // the list the adapter was built from.
                videoRecycleAdapter = new VideoMoreRecycleAdapter(this, beans, position -> {
                    HealthMoreBean healthMoreBean = beans.get(position);
                    if (healthMoreBean != null) {
                        String url = healthMoreBean.getUrl();
                        Intent intent = new Intent(this, ContentActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }, search_recycle);
            }
            search_recycle.setAdapter(videoRecycleAdapter);
            if (videoRecycleAdapter != null) {
                videoRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTop() {

        // Stored banners are used first; the cloud fetch runs only when the session, the DAO or
        // stored rows are missing.
        if (daoSession != null) {

            BannerBeanDao bannerBeanDao = daoSession.getBannerBeanDao();
            if (bannerBeanDao != null) {
                List<BannerBean> bannerBeans = bannerBeanDao.loadAll();

                if (bannerBeans != null && bannerBeans.size() > 0) {
                    lunBoBeans = new ArrayList<>();
                    lunBoBeans.addAll(bannerBeans);
                    handler.sendEmptyMessage(LUNBO);
                } else {
                    getLunBoData();
                }
            } else {
                getLunBoData();
            }
        } else {
            getLunBoData();
        }
    }

    private void getLunBoData() {
        // Fetches one record of the SportsBean2 class by a fixed object id; the result arrives
        // through the Observer below.
        AVQuery<AVObject> query = new AVQuery<>("SportsBean2");
        query.getInBackground("62fcdd56bcce5a6dbb012d4e").subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saved when the request starts, so onDestroy can dispose it even before any
                // result arrives.
                disposable = d;
            }

            @Override
            public void onNext(AVObject avObject) {
                // A missing or empty field leaves the carousel unset. A failed fetch shows the
                // bundled images.
                String json = avObject.getString("MeiFaBannerBean");
                if (!TextUtils.isEmpty(json)) {

                    List<BannerBean> beans = ParseHotNewData.getBannerBean(json);
                    // A non-null empty list still sends LUNBO. setLunBoImg then falls back to the
                    // bundled images.
                    if (beans != null) {
                        lunBoBeans = new ArrayList<>();
                        lunBoBeans.addAll(beans);
                        // Posting moves the binding onto the thread that built handler, the main
                        // thread, whatever thread this callback runs on.
                        handler.sendEmptyMessage(LUNBO);

                        //放入数据库
                        try {
                            // Written after LUNBO is posted, so a failed insert still leaves the
                            // carousel bound; if daoSession is null here the call throws and the
                            // catch below skips the write.
                            BannerBeanDao bannerBeanDao = daoSession.getBannerBeanDao();
                            bannerBeanDao.insertInTx(beans);
                            if (daoSession != null) {
                                // After clearing the session's cached entities the field is
                                // nulled; nothing later on this screen reads it.
                                daoSession.clear();
                                daoSession = null;
                            }
                        } catch (Exception e) {
                            Log.e("Frank", "onNext: 存入数据库失败");
                        }

                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                handler.sendEmptyMessage(LUNBO);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setLunBoImg(List<BannerBean> bannerBeans) {
        if (bannerBeans != null && bannerBeans.size() > 0) {
            bannerViewPager.addIndicator(indicator);
            // Each BannerBean becomes one page inflated from arc_loop_layout, and bindView fills
            // the page for position pos.
            bannerViewPager.setPageListener(R.layout.arc_loop_layout, bannerBeans, new PageHelperListener<BannerBean>() {
                @Override
                public void bindView(View view, BannerBean bean, int pos) {
                    ArcImageView beauty_img = view.findViewById(R.id.arc_icon);
                    // Images are cropped to fill, show a system error icon if loading fails, and
                    // use Glide's automatic disk caching.
                    RequestOptions options = new RequestOptions().centerCrop()
                            .error(android.R.drawable.stat_notify_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    if (bean != null) {
                        String img_url = bean.getImg();

                        Glide.with(view).load(img_url).apply(options).into(beauty_img);

                        // Tapping a page opens that banner's URL in ContentActivity.
                        view.setOnClickListener(v -> {
                            String url = bean.getUrl();
                            Intent intent = new Intent(SearchActivity.this, ContentActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        });
                    }


                }
            });
        } else {
            // One page per BANNER_RES_IDS entry, so three pages.
            List<ArcBean> beanList = new ArrayList<>();
            for (int resId : BANNER_RES_IDS) {
                ArcBean arcBean = new ArcBean();
                arcBean.resId = resId;
                beanList.add(arcBean);
            }
            bannerViewPager.addIndicator(indicator);
            bannerViewPager.setPageListener(R.layout.arc_loop_layout, beanList, new PageHelperListener<ArcBean>() {
                @Override
                public void bindView(View view, ArcBean bean, int pos) {
                    ArcImageView beauty_img = view.findViewById(R.id.arc_icon);
                    RequestOptions options = new RequestOptions().centerCrop()
                            .error(android.R.drawable.stat_notify_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    // Loads the drawable by resource id; these fallback pages get no click
                    // listener.
                    Glide.with(view).load(bean.resId).apply(options).into(beauty_img);
                }
            });
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog when the screen leaves the foreground, even if no message has been
        // handled yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // A fetch that answers after the screen has closed binds nothing.
        if (disposable != null) {
            disposable.dispose();
        }
        // Drops a queued carousel binding so it does not touch views after they are unbound below.
        handler.removeMessages(LUNBO);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Page item for the fallback carousel, holding one drawable resource id.
     */
    static class ArcBean {
        public int resId;
    }
}
