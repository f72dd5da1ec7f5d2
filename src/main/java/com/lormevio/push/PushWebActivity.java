/*
 * Shows a web page whose URL and optional title come from intent extras, with a toolbar title and
 * a progress bar that hides once loading reaches 100. A new intent for an existing instance only
 * re-reads the extras and sets a flag. The reload itself happens in onResume, and only if the URL
 * differs from the one shown. Links with schemes other than http, https or about go to other apps
 * through ACTION_VIEW, as does the first link opened in a popup window.
 */
package com.lormevio.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lormevio.push.utils.LogUtils;

public class PushWebActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "WEBPAGE_TITLE";
    public static final String EXTRA_URL = "WEBPAGE_URL";

    public static final String EXTRA_NEED_TOKEN = "WEBPAGE_NEEDTOKEN";
    public static final String EXTRA_IS_FIRST_RECHARGE = "WEBPAGE_ISFIRST_RECHARGE";

    private static final String TAG = "PushWebActivity";
    private static final int PROGRESS_COMPLETE = 100;

    private WebView webView;
    private String url;
    private String title;
    private boolean needToken = false;
    private boolean isFirstRecharge = false;
    /**
     * Set only by onNewIntent and cleared by every onResume, so the first launch loads from
     * onCreate alone and the page is not loaded twice.
     */
    private boolean pendingLoad = false;

    private ProgressBar progressBar;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        // The page is not loaded here; onResume, which runs after a new intent is delivered, loads
        // it.
        pendingLoad = true;
    }

    @SuppressLint("setJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushweb);
        parseIntent(getIntent());
        setupToolbar();

        webView = (WebView) findViewById(R.id.alipay_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new PageWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so a new navigation after a finished
                // one makes it reappear.
                if (newProgress == PROGRESS_COMPLETE) {
                    progressBar.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.d(TAG, "title:" + title);

                // A title from the intent takes priority. Otherwise the first page title received
                // is kept, because the field is then non-empty and later titles are ignored.
                if (TextUtils.isEmpty(PushWebActivity.this.title)) {
                    PushWebActivity.this.title = title;
                    setTitle(title);
                }
            }

            // Links loaded in a new window are handed to an external viewer.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(PushWebActivity.this);
                view.addView(newWebView);
                // The transport carries the new WebView back to the engine, and sending the
                // message attaches it as the popup's target.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception ignored) {

                        }
                        // Returning true stops the popup view from loading the URL itself, even
                        // when no app could handle it.
                        return true;
                    }
                });
                return true;
            }
        });
        // With no URL extra the activity shows only the toolbar and an empty WebView.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload when the WebView already shows the same URL, for example when a
        // repeated notification opens the same page.
        if (pendingLoad && !TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
        pendingLoad = false;
    }

    private void parseIntent(Intent intent) {
        // Each extra is replaced, not merged, so a new intent without a title clears the earlier
        // title.
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        needToken = intent.getBooleanExtra(EXTRA_NEED_TOKEN, false);
        isFirstRecharge = intent.getBooleanExtra(EXTRA_IS_FIRST_RECHARGE, false);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.app_name));
        } else {
            setTitle(title);
        }
    }

    /**
     * Keeps http, https and about links inside this WebView and sends any other scheme, such as
     * mailto:, tel: or an app scheme, to an external activity.
     */
    class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                String scheme = Uri.parse(url).getScheme();
                // A URL with no scheme gives null and is loaded here like a web link.
                if (scheme != null && !"http".equalsIgnoreCase(scheme)
                        && !"https".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Loading explicitly and returning true keeps the WebView from navigating on its
                // own while the page still opens in this view.
                webView.loadUrl(url);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.i(TAG, "page finish");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detaches every view from the window, the WebView included, before the activity finishes.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-activity context, such as
     * a service or a receiver.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, PushWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
