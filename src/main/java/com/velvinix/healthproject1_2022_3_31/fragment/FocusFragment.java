/*
 * Shows one fixed web page in a WebView behind a loading dialog, hides some page elements with
 * injected JavaScript, and swaps in an offline layout when there is no network or loads keep
 * failing. onCreateView finds both views and reaches setWeb through initView. setWeb builds the
 * dialog, starts the load, shifts the WebView up and installs both clients. The clients report
 * back through the handler: a finished page posts VIDEO, which dismisses the dialog, and a counted
 * failure posts TOP, which runs setWeb again. The failure counter flag, the dialog and
 * networkConnected are the state shared between setWeb, its clients and the handler.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class FocusFragment extends Fragment {


     /**
      * Handler message codes for this fragment: TOP reruns setWeb, NORMAL shows a toast and VIDEO
      * dismisses the loading dialog.
      */
     static final int NORMAL = 0;
     static final int TOP = 1;
     static final int VIDEO = 2;
    LinearLayout tab1_net_layout;
    WebView webView;

    //网页加载失败的次数
    private int flag = 0;

    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that creates
     * the fragment, the same thread the WebView callbacks post from.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == TOP) {


                // A retry that comes after the user has left the tab is dropped.
                if (isAdded()) {
                    setWeb();
                }

            } else if (msg.what == NORMAL) {


                Toast.makeText(requireActivity(), getString(R.string.keywords_not_retrieved), Toast.LENGTH_LONG).show();

            } else if (msg.what == VIDEO) {


                if (dialog != null) {
                    dialog.dismiss();
                }
                
            }


            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden, so nothing more happens.
            return false;
        }
    });
    /**
     * Replaced on every setWeb call and read by the VIDEO branch, so a late VIDEO message
     * dismisses whichever dialog is newest.
     */
    private ZLoadingDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        webView = view.findViewById(R.id.focus_web);
        tab1_net_layout = view.findViewById(R.id.tab1_net_layout);

        initView();


        return view;
    }

    private void initView() {


        setWeb();

    }

    /**
     * Each call closes the dialog that the previous call showed and shows a new one, so a retry
     * through TOP leaves one dialog on screen.
     */
    private void setWeb() {

        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog is always created, but it is only shown below when the activity is not
        // finishing; dismissing an unshown dialog in the VIDEO branch is harmless.
        dialog = new ZLoadingDialog(requireActivity());
        //加载网页
        Utils.setWeb(webView, requireActivity());
        webView.loadUrl("http://m.facang.com/");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Integer division sets the offset: on a 2340 px tall screen, 2340 / 14 = 167, so the top
        // margin is -167 px.
        int phoneHeight = getResources().getDisplayMetrics().heightPixels;

        //负的上边距，把网页顶部约1/14屏高的部分移出可见区域

        params.setMargins(0,-phoneHeight / 14 ,0,0);

        webView.setLayoutParams(params);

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
        // A new client is installed on every setWeb call, replacing the one from the previous
        // attempt.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // 启动网页时，先隐藏网络错误提示界面
                tab1_net_layout.setVisibility(View.GONE);
                // 默认显示网页
                view.setVisibility(View.VISIBLE);

                // Checked on every page start, so a reload after the network returns brings the
                // WebView back and hides the offline layout.
                networkConnected = Tools.isNetworkConnected(view.getContext());
                if (!networkConnected) {
                    // 没有网络时显示网络错误提示界面
                    tab1_net_layout.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);

                } else {
                    /*
                     * 默认加载的页面。
                     */
                    tab1_net_layout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The short delay lets the page draw before the dialog is dismissed from the
                // handler.
                handler.sendEmptyMessageDelayed(VIDEO, 50);
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Runs for every resource the page loads, so elements added after the first pass
                // are hidden too; the helper sets display to none on every element that matches
                // the CSS selector it is given.
                view.loadUrl("javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}");
                view.loadUrl("javascript:displayNone('.logo');displayNone('.navo');displayNone('.footer');");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; failed images, scripts or sub-frames leave the
                // page and counter alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // .isForMainFrame() 判断是否是主框架的请求
                    if (request.isForMainFrame()) {
                        // flag starts at 0, so failures seen at 0, 1 and 2 each reload and rerun
                        // setWeb (three retries), and the fourth failure, at flag 3, shows the
                        // offline layout.
                        if (flag > 2) {
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        } else {
                            view.reload();
                            flag++;
                            handler.sendEmptyMessage(TOP);
                        }
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


                    // The request-based onReceivedError is only called from API 23, so on older
                    // versions an error page is recognised by its title instead; it uses the same
                    // counter and retry path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开"))) {
                        if (flag > 2) {
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        } else {
                            view.reload();
                            flag++;
                            handler.sendEmptyMessage(TOP);
                        }
                    }

            }
        });

    }


    /**
     * Written in onPageStarted and only read there, to choose which of the two views stays
     * visible.
     */
    private boolean networkConnected;
}
