/*
 * Shows one web page, taken from the launching Intent's "url" extra, in a WebView under a toolbar
 * titled from the "title" extra. initData reads the extras and wires navigation, then setWeb
 * configures the WebView, loads the URL and installs the clients. The WebView client toggles
 * between the page and a network-error layout, hides some page elements through injected
 * JavaScript and redirects later navigations. Main-frame errors (API 21+) and error-looking titles
 * (below API 23) share the flag counter, posting message 1 back to setWeb until the retries run
 * out.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;

public class TrainToActivity extends AppCompatActivity {
    private Toolbar toolBar;
    private String url;
    private String tool;
    private String plan;
    /**
     * 加载的错误次数
     */
    private int flag = 0;
    private WebView webView;
    private boolean networkConnected;// 标识符,判断是否网络已连接
    private LinearLayout tab1_net_layout;
    private RelativeLayout loadin_rl;
    /**
     * Counts onPageStarted calls, so the first load (times 0) skips the redirect check there.
     */
    private int times = 0;//判断加载次数的
    /**
     * Bound to the thread that builds the activity, so setWeb runs there even when posted from a
     * WebView callback; returning false leaves the message to default handling.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                setWeb();
            } else if (msg.what == 2) {
            }
            return false;
        }
    });
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_layout);
        toolBar = findViewById(R.id.item_toolbar);
        webView = findViewById(R.id.item_web);
        tab1_net_layout = findViewById(R.id.tab1_net_layout);
        loadin_rl = findViewById(R.id.loadin_rl);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                toolBar.setTitle(title);
            }
            url = intent.getStringExtra("url");
            plan = intent.getStringExtra("plan");
            tool = intent.getStringExtra("tool");
        }
        loadin_rl.setVisibility(View.VISIBLE);//显示加载动画
        // Back first steps through the WebView history; only with none left does it close the
        // screen, returning result code 10086 with the title under "key".
        toolBar.setNavigationOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("key", title);
                setResult(10086, intent1);
                finish();
            }
        });
        setWeb();
        findViewById(R.id.trainMore).setOnClickListener(v -> {
            startActivity(new Intent(this, MoreVideoActivity.class));
        });
    }

    /**
     * 具体的WebView内容
     */
    private void setWeb() {
        Utils.setWeb(webView, this);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);//加载对应的URL
        }
        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        int height = getResources().getDisplayMetrics().heightPixels;
        // Pulls the WebView up by a fourteenth of the screen height, e.g. -100 px on a 1400 px
        // tall display, so the page's top strip sits off-screen.
        param.setMargins(0, -height / 14, 0, 0);//左上右下
        webView.setLayoutParams(param);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (times > 0 && !TextUtils.isEmpty(url)) {
                    // Takes the single character after "://", i.e. the first letter of the host;
                    // later navigations to hosts not starting with "m" or "v" are sent back to the
                    // starting URL.
                    String s = url.substring(url.indexOf("://") + 3, url.indexOf("://") + 4);
                    if (!"m".equals(s) && !"v".equals(s)) {
                        webView.loadUrl(TrainToActivity.this.url);//加载对应的URL

                    }
                }
                tab1_net_layout.setVisibility(View.GONE);
                //显示WebView
                view.setVisibility(View.VISIBLE);
                //判断网络是否连接
                networkConnected = Tools.isNetworkConnected(getApplicationContext());
                // The page is shown only while Tools.isNetworkConnected reports a connection;
                // otherwise the error layout replaces it, checked on every page start.
                if (networkConnected == false) {//网络未连接
                    //显示网络错误界面
                    tab1_net_layout.setVisibility(View.VISIBLE);
                    //并隐藏WebView
                    view.setVisibility(View.GONE);

                } else {
                    //隐藏网络错误界面
                    tab1_net_layout.setVisibility(View.GONE);
                    //并显示WebView
                    view.setVisibility(View.VISIBLE);
                }
                times++;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading overlay shown in initData once the first page finishes.
                loadin_rl.setVisibility(View.GONE);//取消加载动画
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Runs on every resource load, so the helper is defined again each time before the
                // elements with classes logo, navo and footer are hidden.
                view.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);" +
                        "for(var i = 0; i < all.length; i++) {" +
                        "all[i].style.display = 'none';" +
                        "}" +
                        "}");
                view.loadUrl("javascript:displayNone('.logo');" +
                        "displayNone('.navo');" +
                        "displayNone('.footer');");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 只在API>=21以上获取
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    if (flag > 2) {
                        tab1_net_layout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                    } else {
                        flag++;
                        // Message 1 calls setWeb again, which reapplies the settings and clients
                        // and reloads the starting URL.
                        handler.sendEmptyMessage(1);
                    }
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 只在6.0以下检查
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404")
                        || title.contains("500") || title.contains("Error")
                        || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                    if (flag > 2) {
                        tab1_net_layout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                    } else {
                        view.reload();
                        flag++;
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

}
