/*
 * Shows one H5 page in a WebView with JavaScript and DOM storage turned on. onCreate sets up the
 * view before initData reads the extras and loads the page, so titleName is set before
 * onReceivedTitle can receive any title. The back key walks the WebView's history before closing
 * the screen, and onDestroy stops and destroys the WebView.
 */
package com.lanvovia.appdlg.web;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.string.LogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.data.common.url.CommonUrl;

/**
 * 通用H5页面. Extras: TITLE_NAME (标题, 为空时用网页自己的标题), H5_URL (页面地址), H5_TYPE
 * (H5WebType的type, 页面类型), USER_ID (页面所属的用户), IS_SHOW_TITLE (false时不显示标题栏).
 * 有H5_TYPE或USER_ID时, 它们作为参数 type / userid 加在地址后面; 只有H5_TYPE没有H5_URL时,
 * 向CommonUrl.H5_WEB_URL取该类型的页面.
 */
public class DefaultWebActivity extends BaseActivity {

    private WebView mWebView;
    private String titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_default_web, ToolBarType.Default);
        initView();
        initData();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        // H5页面需要 js 和本地存储
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        // 页面内的链接仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the toolbar title only when no TITLE_NAME was passed.
                if (TextUtils.isEmpty(titleName) && !TextUtils.isEmpty(title)) {
                    getToolBarHelper().setToolbarTitle(title);
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // With no extras an empty bundle is used, so every string below reads as null and
            // IS_SHOW_TITLE takes its default of true.
            bundle = new Bundle();
        }
        titleName = bundle.getString("TITLE_NAME");
        getToolBarHelper().setToolbarTitle(titleName == null ? "" : titleName);
        if (!bundle.getBoolean("IS_SHOW_TITLE", true)) {
            setToolBarGone(null);
        }
        String url = bundle.getString("H5_URL");
        String type = bundle.getString("H5_TYPE");
        String userId = bundle.getString("USER_ID");
        // With neither H5_URL nor H5_TYPE nothing is loaded and the page stays blank; a type on
        // its own selects CommonUrl.H5_WEB_URL.
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(type)) {
                LogUtils.e("H5页面没有地址");
                return;
            }
            url = CommonUrl.H5_WEB_URL;
        }
        // For example, with no H5_URL, H5_TYPE "3" and USER_ID "12", the page loads H5_WEB_URL
        // with type=3&userid=12 added, joined with & if the URL already has a query.
        // appendQueryParameter encodes the values.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        if (!TextUtils.isEmpty(userId)) {
            builder.appendQueryParameter("userid", userId);
        }
        String loadUrl = builder.build().toString();
        LogUtils.d("H5 url==" + loadUrl);
        mWebView.loadUrl(loadUrl);
    }

    /**
     * 返回时先退回网页的上一页, 没有上一页时关闭页面
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            // Cleared so that a later onBackPressed skips the destroyed WebView.
            mWebView = null;
        }
        super.onDestroy();
    }
}
