/*
 * Shows a web page inside the app in a WebView. The address comes from an intent extra, or from a
 * "link" deep link whose url parameter points at the app's own server host. The page loads at once
 * unless the deep link set auth to true. In that case afterCreate asks the view model for a web
 * token, onMessageEvent writes it as a webToken cookie for the page's host and only then loads the
 * page, and a reload listener repeats the token request. Status and error events drive the
 * CommonView overlay, which switches to the content one second after each page finishes, and on
 * destroy the WebView is detached and destroyed.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.ConfigLoadPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public class WebActivity extends IBaseActivity<ConfigLoadPresenter> {

    private static final String TAG = "WebActivity";
    /**
     * API 21 check that picks the asynchronous cookie calls and enables the mixed-content setting.
     */
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    /**
     * Extra key read by handleIntent and written by start.
     */
    public static final String URL_KEY = "URL_TAG";
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.commonView)
    CommonView commonView;
    /**
     * Page to load: the URL_KEY extra, possibly null, unless a matching deep link replaces it.
     */
    private String url;
    /**
     * Set only from a deep link's auth parameter; when true the page waits for a token and session
     * cookies are cleared on destroy.
     */
    private boolean needsAuth = false;

    @Override
    protected String getPageName() {
        return "Web链接页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_main_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra(URL_KEY);
        Uri uri = intent.getData();
        // The deep-link url replaces the extra only when the host is "link" and the url passes
        // isAppPage; otherwise the extra stays and needsAuth stays false.
        if (uri != null && "link".equals(uri.getHost()) && isAppPage(uri.getQueryParameter("url"))) {
            url = uri.getQueryParameter("url");
            String auth = uri.getQueryParameter("auth");
            if (auth != null) {
                // parseBoolean ignores case, so "TRUE" gives true while "1" or "yes" give false.
                needsAuth = Boolean.parseBoolean(auth);
            }
        }
    }

    /**
     * A link from outside may only open the app's own server: its pages get JavaScript, file
     * access and the token cookie.
     */
    private static boolean isAppPage(String link) {
        // A null link parses as empty, which has no scheme, so the result is false.
        Uri page = Uri.parse(link == null ? "" : link);
        // Hosts compare exactly with String.equals; port and path are not checked, so any port or
        // path on the base URL's host passes.
        return ("https".equals(page.getScheme()) || "http".equals(page.getScheme())) && page.getHost() != null
                && page.getHost().equals(Uri.parse(PrefKeys.getInstance().getBaseUrl()).getHost());
    }

    @Override
    protected void initView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        // 是否阻塞加载网络图片 协议http or https
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true); //支持js
        settings.setSupportZoom(false);  //设置是否支持变焦
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // LOAD_NO_CACHE makes every load go to the network, so a page loaded after the token
        // arrives is not served from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports becomes the screen title; a null title leaves the
                // current one.
                if (title != null) {
                    setTitleText(title);
                }
            }
        });
        if (IS_LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http, https and about go to whatever app handles them through
                // ACTION_VIEW, for example a tel: link; a URL with no scheme stays in the WebView.
                String scheme = Uri.parse(url).getScheme();
                if (scheme != null && !"http".equalsIgnoreCase(scheme)
                        && !"https".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // If no app takes the link the error is only logged, and true is still
                        // returned so the WebView does not try to load it.
                        Logger.error(TAG, e.toString());
                    }
                    return true;
                }
                // Loading it here and returning true keeps web links inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, without a prompt.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page schedules a one-second timer, delivered on the main thread,
                // and hands it to addDisposable.
                addDisposable(Flowable.timer(1000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The timer can fire after the screen closes, so the activity
                                // state and the bound view are checked first.
                                if (!isDestroyed() && !isFinishing() && commonView != null) {
                                    commonView.showContent();
                                }
                            }
                        }));
            }

        });

        // Reads url and needsAuth, so handleIntent must have set them before this runs.
        startLoading();

    }

    public void startLoading() {
        // With auth the page is not loaded here; loading waits for the token event in
        // onMessageEvent.
        if (needsAuth) {
            // 绑定事件
            bindReloadListener();
        } else {
            loadUrl();
        }
    }

    private void loadUrl() {
        mWebView.loadUrl(url);
    }

    private void injectTokenCookie(String token) {

        // createInstance must precede CookieSyncManager.getInstance in the pre-Lollipop branch.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Logs only whether a cookie exists, not its value.
        Logger.info(TAG, "新增之前的cookies：" + (cookieManager.getCookie(url) != null));

        // URI.create throws IllegalArgumentException on a malformed url.
        String host = URI.create(url).getHost();
        // With token abc and host h the cookie is webToken=abc;Domain=h;path=/; having no Expires
        // it is a session cookie, which onDestroy removes.
        StringBuilder sBuilder = new StringBuilder("webToken=");
        sBuilder.append(token).append(";Domain=").append(host).append(";path=/");

        if (IS_LOLLIPOP) {
            // The callback label names the cookie and domain but not the token.
            LogValueCallback logValueCallback = new LogValueCallback("webToken;Domain=" + host);
            cookieManager.setCookie(url, sBuilder.toString(), logValueCallback);
            // setCookie here is asynchronous and reports through the callback; flush writes the
            // cookie to storage.
            cookieManager.flush();
        } else {
            cookieManager.setCookie(url, sBuilder.toString());
            CookieSyncManager.getInstance().sync();
        }

        Logger.info(TAG, "添加后在cookies：" + (cookieManager.getCookie(url) != null));
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 1 is taken as the token reply and its payload is cast to AccessTokenResponse; the
        // cookie is set before loadUrl so the page request can send it.
        if (event.getCode() == 1) {
            AccessTokenResponse response = (AccessTokenResponse) event.getPayload();
            injectTokenCookie(response.getToken());
            loadUrl();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only sticky events of type 1 show the loading overlay; others are ignored.
        if (event.getType() == 1 && event.isSticky()) {
            commonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only results with code 1 reach the overlay: a successful one still shows its message
        // text, a failed one shows the error view.
        if (result.getCode() == 1) {
            if (result.isSuccess()) {
                commonView.showMessage(result.getErrorMessage());
            } else {
                commonView.showError(result.getErrorMessage());
            }
        }
    }

    @Override
    protected void afterCreate() {
        // First token request; onMessageEvent loads the page when it answers. Without a view model
        // nothing is requested until the reload listener is used.
        if (needsAuth && getViewModel() != null) {
            getViewModel().loadWebTokens();
        }
    }

    /**
     * 绑定加载失败的reload事件
     */
    private void bindReloadListener() {
        // Reload repeats the token request rather than reloading the page, so the page loads again
        // through onMessageEvent.
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadWebTokens();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and closes the screen only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Only screens that used a token clear cookies; removeSessionCookies drops every
            // session cookie, webToken included, not just this host's.
            if (needsAuth) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.setAcceptCookie(true);
                    if (IS_LOLLIPOP) {
                        cookieManager.removeSessionCookies(new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                logResult((Boolean) value);
                            }

                            public void logResult(Boolean value) {
                                Logger.info(TAG, "Boolean = " + value);
                            }
                        });
                    } else {
                        cookieManager.removeSessionCookie();
                    }
                    Logger.info(TAG, "清除后的 cookies：" + (cookieManager.getCookie(url) != null));
                }
            }

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // The WebView is detached from its parent before destroy; nulling the field makes the
            // check above skip this block on any later pass.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class that logs the boolean a cookie call reports, prefixed with its label.
     */
    class LogValueCallback implements ValueCallback<Boolean> {

        String message;

        @Override
        public void onReceiveValue(Boolean value) {
            logResult(value);
        }

        public LogValueCallback(String message) {
            this.message = message;
        }

        public void logResult(Boolean value) {
            Logger.info(TAG, message + "：" + value);
        }

    }

    /**
     * Opens the page from the extra alone, so needsAuth stays false and no token is requested.
     */
    public static void start(Context context, String url) {
        Intent data = new Intent(context, WebActivity.class);
        data.putExtra(WebActivity.URL_KEY, url);
        context.startActivity(data);
    }
}
