/*
 * Shows a list of health items read from MeiFaMoreBean.json through ParseHotNewData, stores them
 * in the local greenDAO database, and turns typed text into a search. onCreate shows the loading
 * dialog and sets up the list. getVideoMoreData then parses on the main thread and posts VIDEO so
 * the handler binds the adapter, while a NORMAL message posted 500 ms after the dialog appears
 * hides it. While the screen is resumed, a TextWatcher on the search field posts delayed SEARCH
 * messages. The handler runs searchTitle only for the latest text, which either opens the first
 * matching stored item or passes the text to SearchActivity.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HealthMoreBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoMoreRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoActivity extends AppCompatActivity {
    /**
     * Values of Message.what for handler; each must differ from the other two within this class.
     */
    static final int NORMAL = 0;
    static final int SEARCH = 1;
    static final int VIDEO = 2;
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.more_video_recycle)
    RecyclerView more_video_recycle;
    VideoMoreRecycleAdapter videoRecycleAdapter;
    /**
     * Starts empty; getVideoMoreData swaps in a filled list before posting VIDEO, so the adapter
     * built later in setVideoRecycle receives the filled list.
     */
    private List<HealthMoreBean> videoBeans = new ArrayList<>();
    /**
     * Built in a field initializer on the main thread, so messages are handled on the UI thread.
     * NORMAL only hides the loading dialog. VIDEO binds the list. SEARCH searches for its text
     * when the search field still holds it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == NORMAL) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (msg.what == VIDEO) {
                setVideoRecycle();
            } else if (msg.what == SEARCH && msg.obj.equals(edit_main.getText().toString())) {
                searchTitle((String) msg.obj);
            }

            return false;
        }
    });
    @BindView(R.id.edit_main)
    EditText edit_main;
    /**
     * Set in onCreate but reset to null by getVideoMoreData after its insert; searchTitle fetches
     * its own session rather than reading this field.
     */
    DaoSession daoSession;
    LinearLayoutManager linearLayoutManager;
    private ZLoadingDialog dialog;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_video);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarDarkFont(true, 0.2f).init();
        daoSession = MyApplication.getDaoSession();
        initView();

    }

    private void initView() {
        dialog = new ZLoadingDialog(this);
        // Skips showing the dialog for a screen that is already closing; the delayed NORMAL below
        // still runs and finds a dialog that was never shown.
        if (!isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)
                    .setLoadingColor(Color.RED)
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(this.getResources().getColor(R.color.white)) // 设置背景色
                    .show();
        }
        // Hides the dialog after half a second whatever the load takes; the load below is
        // synchronous, so VIDEO, posted with no delay, is handled before this.
        handler.sendEmptyMessageDelayed(NORMAL, 500);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        more_video_recycle.setLayoutManager(linearLayoutManager);
        getVideoMoreData();


    }

    private void getVideoMoreData() {
        // A null or empty result leaves videoBeans empty and sends no VIDEO, so the list stays
        // blank and only the delayed NORMAL runs.
        List<HealthMoreBean> healthMoreBean = ParseHotNewData.getHealthMoreBean(this, "MeiFaMoreBean.json");
        if (healthMoreBean != null && healthMoreBean.size() > 0) {
            videoBeans = new ArrayList<>();
            videoBeans.addAll(healthMoreBean);
            // Posted before the database write, so the list still binds if the insert below
            // throws.
            handler.sendEmptyMessage(VIDEO);

            //放入数据库
            try {
                daoSession = MyApplication.getDaoSession();
                HealthMoreBeanDao healthMoreBeanDao = daoSession.getHealthMoreBeanDao();
                // Each creation of this screen inserts the whole parsed list in one transaction;
                // searchTitle later reads these rows back with a title LIKE query.
                healthMoreBeanDao.insertInTx(healthMoreBean);
                if (daoSession != null) {
                    // clear() empties the session's cached entities; the field is then nulled and
                    // no later method here reads it.
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception e) {
                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }
    }

    private void setVideoRecycle() {
        // The adapter is built once; later calls only re-attach it and refresh it.
        if (videoRecycleAdapter == null) {
            videoRecycleAdapter = new VideoMoreRecycleAdapter(this, videoBeans, position -> {
                // videoBeans is read at click time and position indexes into it; an item with an
                // empty URL does nothing instead of opening ContentActivity.
                if (videoBeans != null) {
                    HealthMoreBean healthMoreBean = videoBeans.get(position);
                    if (healthMoreBean != null) {
                        String url = healthMoreBean.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(this, ContentActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }
            }, more_video_recycle);
        }
        more_video_recycle.setAdapter(videoRecycleAdapter);
        if (videoRecycleAdapter != null) {
            videoRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setNavigationOnClickListener(v -> finish()
        );
        // Kept in textWatcher so onPause removes this exact instance; each resume creates and adds
        // a new one.
        edit_main.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches once the text has stayed the same for a second, not on each keystroke.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    // Empty text posts nothing. Example: typing "a" then "ab" half a second apart
                    // queues two messages; when the first fires at 1.0 s the field reads "ab", so
                    // it is dropped and only the second, at 1.5 s, searches.
                    handler.sendMessageDelayed(handler.obtainMessage(SEARCH, s.toString()), 1000);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (toolbar != null) {
            // Runs after onCreate and blanks the toolbar's title and subtitle text.
            toolbar.setTitle("");
            toolbar.setSubtitle("");
        }
    }

    /**
     * Text equal to one of six menu strings is looked up among stored items and the first match's
     * URL is opened; a lookup with no match only posts NORMAL, which hides the dialog. Any other
     * text goes to SearchActivity as its "title" extra. Exceptions are logged and otherwise
     * ignored.
     */
    private void searchTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            try {
                DaoSession daoSession = MyApplication.getDaoSession();
                if (daoSession != null) {
                    if (getString(R.string.menu_hospital).equals(title) || getString(R.string.menu_doctor).equals(title) || getString(R.string.menu_department).equals(title) ||
                            getString(R.string.menu_video).equals(title) || getString(R.string.menu_voice).equals(title) || getString(R.string.menu_questions).equals(title)) {
                        HealthMoreBeanDao healthMoreBeanDao = daoSession.getHealthMoreBeanDao();
                        if (healthMoreBeanDao != null) {
                            // The text is wrapped in % so it may sit anywhere in a stored title;
                            // results come in ascending title order, so get(0) below is the first
                            // match by that order.
                            List<HealthMoreBean> healthMoreBeans = healthMoreBeanDao.queryBuilder()
                                    .where(HealthMoreBeanDao.Properties.Title.like("%" + title + "%"))
                                    .orderAsc(HealthMoreBeanDao.Properties.Title).build().list();
                            if (healthMoreBeans != null) {
                                if (healthMoreBeans.size() <= 0) {
                                    handler.sendEmptyMessage(NORMAL);
                                } else {
                                    Intent intent = new Intent(this, ContentActivity.class);
                                    intent.putExtra("url", healthMoreBeans.get(0).getUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // SearchActivity runs the same LIKE query on this text and lists every
                        // match.
                        Intent intent = new Intent(this, SearchActivity.class);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }

                }
            } catch (Exception e) {
                Log.e("Frank", "searchTitle: ");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Added again by onResume.
        edit_main.removeTextChangedListener(textWatcher);
        // Keeps the dialog from staying up once the screen leaves the foreground.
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
        // Drops pending searches so a queued one cannot start another activity after this one is
        // destroyed.
        handler.removeMessages(SEARCH);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
