/*
 * Loads a payment page in a WebView. It reads a request payload and a target URL from the
 * launching Intent, then POSTs the payload as a form field to that URL. A keyboard helper may take
 * over URL navigations. initView must run before initData, because initData configures mWebView.
 * The Back key steps back through the WebView history and finishes the activity only when no
 * history is left.
 */
package com.lanvovia.appdlg.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;

public class CMBWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private String code,payUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_cmb, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("一网通支付");

        initView();
        initData();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        // From API 19 onward, this view is drawn in a software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initData() {
        // Both extras come from the Intent's bundle. Without a bundle this line throws
        // NullPointerException, and a missing key yields null.
        code = getIntent().getExtras().getString("code");
        payUrl = getIntent().getExtras().getString("url");
        // 客户端需要指定，以使跳到后面的页面时，仍然在本客户端内操作.
        mWebView.setWebViewClient(new WebViewClient());

        // 设置 js 支持.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 关闭密码保存提醒功能
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // 不支持缩放
        webSettings.setSupportZoom(false);

        // The body is a single form field with code appended as is, so a code of {"a":1} posts
        // jsonRequestData={"a":1}. getBytes() uses the platform default charset.
        String params = "jsonRequestData=" + code;
        mWebView.postUrl(payUrl,
                params.getBytes());
        // This client replaces the plain WebViewClient set earlier in this method.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A new helper bound to this activity is created for every navigation. Returning
                // true tells the WebView not to load the URL itself.
                CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CMBWebViewActivity.this);
                if (kbFunc.HandleUrlCall(mWebView, url))
                    return true;

                if (kbFunc.HandleUrlCall(mWebView, url))
                    return true;

                // URLs the helper declines fall back to the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // 按下 Back 按键.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果 WebView 没有历史记录可以返回，则退出 WebView 显示的页面.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            // Back is consumed in both branches, so super never sees it.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
