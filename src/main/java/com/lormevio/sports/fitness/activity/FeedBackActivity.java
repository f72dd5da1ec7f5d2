/*
 * Shows a web page from the URL extra in a WebView, posting the extra form data when it is
 * non-empty and doing a plain GET otherwise. initView configures the WebView and its two clients:
 * the page title becomes the screen title, a page's file request opens the system image picker,
 * and the loading view gives way to content one second after each page finishes. onActivityResult
 * hands the picked image back to the stored callback. Back steps through web history before
 * leaving, and onDestroy tears the WebView down and clears session cookies.
 */
package com.lormevio.sports.fitness.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * @description 意见反馈
 */
public class FeedBackActivity extends IBaseActivity {
    /**
     * Null when the activity is launched without the URL extra; start always sets it.
     */
    private String url;
    public static final String URL_TAG_EXTRA = "URL_TAG";
    public static final String URL_POST_DATA_EXTRA = "URL_POST_DATA";
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.commonView)
    CommonView commonView;

    private String postData;
    private static final boolean IS_LOLLIPOP_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Ties the picker launched in openImagePicker to the result checked in onActivityResult.
     */
    private int FILE_CHOOSER_REQUEST_CODE = 0x01;
    //选中图片值 5.0以下
    private ValueCallback<Uri> fileCallback = null;
    //选中图片值 5.0及以上
    private ValueCallback<Uri[]> filePathCallback = null;

    @Override
    protected String getPageName() {
        return "意见反馈";
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_main_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = getIntent().getStringExtra(URL_TAG_EXTRA);
        postData = getIntent().getStringExtra(URL_POST_DATA_EXTRA);
    }

    @Override
    protected void initView() {
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);      //设置不使用内置的缩放控制
        webSettings.setDisplayZoomControls(false);      //不显示缩放控件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // No cache is used, so every load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title != null) {
                    setTitleText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true commits to calling this callback; onActivityResult does so with
                // the picked URI or null, so the page is not left waiting.
                FeedBackActivity.this.filePathCallback = filePathCallback;
                openImagePicker();
                return true;
            }
        });
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (IS_LOLLIPOP_OR_ABOVE) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {//加载的url是微信时
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any other link loads in this same WebView rather than in an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // One second after each page finishes, the loading view is swapped for content;
                // the timer is registered through addDisposable, and the state check keeps a late
                // tick from touching a finishing or destroyed screen.
                addDisposable(Flowable
                        .timer(1000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (!isFinishing() && !isDestroyed() && commonView!=null){
                                    commonView.showContent();
                                }
                            }
                        }));
            }
        });

        // Non-empty postData turns the load into an HTTP POST of its bytes in the platform default
        // charset, with DOM storage also enabled; null or empty postData fetches url with GET.
        if (!TextUtils.isEmpty(postData)) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.postUrl(url, postData.getBytes());
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A result with no waiting callback is ignored.
            if (fileCallback == null && filePathCallback == null) {
                return;
            }
            // A cancelled or failed pick still answers with null so the page can ask again.
            if (resultCode != RESULT_OK) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
            if (resultCode == RESULT_OK) {
                // The result intent or its URI can be absent even when the pick succeeds.
                Uri uri = (data != null) ? data.getData() : null;
                if (fileCallback != null && uri != null) {
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown blanks the page, drops the cache and session cookies through the call that fits
        // the API level, and detaches the WebView from its parent before destroying it.
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
            if (IS_LOLLIPOP_OR_ABOVE) {
                CookieManager.getInstance().removeSessionCookies(null);
            } else {
                CookieManager.getInstance().removeSessionCookie();
            }
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the screen only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * @param context :上下文
     * @param url     :请求路径
     */
    public static void start(Context context, String url, String postData) {
        // postData may be null or empty, and url is then loaded with GET instead of POST.
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(URL_TAG_EXTRA, url);
        intent.putExtra(URL_POST_DATA_EXTRA, postData);
        context.startActivity(intent);
    }
}
