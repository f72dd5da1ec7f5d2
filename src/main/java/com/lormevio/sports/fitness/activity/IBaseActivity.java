package com.lormevio.sports.fitness.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.EventBusManager;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: builds the content under a shared toolbar, binds the views, creates the
 * screen's presenter from the type argument and delivers its results, states and errors on the
 * main thread.
 */
public abstract class IBaseActivity<T extends BaseViewModel> extends AppCompatActivity {

    private static final long PROGRESS_DELAY_MILLIS = 500;

    protected String tag = getClass().getSimpleName();

    protected boolean isPaused;

    private T viewModel;

    private CompositeDisposable disposables = new CompositeDisposable();

    private Unbinder unbinder;

    private Toolbar toolbar;

    private TextView titleTextView;

    private TextView endTextView;

    private boolean ownToolbar;

    private Dialog progressDialog;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    private final Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!isAttached()) {
                return;
            }
            if (progressDialog == null) {
                ProgressDialog dialog = new ProgressDialog(IBaseActivity.this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                progressDialog = dialog;
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        if (usesAppEventBus()) {
            EventBusManager.getInstance().pushActivity(this);
        }
        setupContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        viewModel = createViewModel();
        handleIntent(getIntent());
        initData(savedInstanceState);
        if (usesStatusBar()) {
            StatusBarHelper.setStatusBar(this, getStatusBarBgColor(), !isFitsSystemWindows());
        }
        initToolbar();
        applyStatusBar();
        onToolbarReady();
        initToolbarEnd();
        updateToolbarVisibility();
        initView();
        observeViewModel();
        if (usesEventBus() || hasSubscriberMethods()) {
            EventBusUtils.register(this);
        }
        loadData();
        afterCreate();
    }

    /**
     * The layout is used as is when it has its own toolbar; otherwise it is placed under the shared
     * toolbar.
     */
    private void setupContentView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View content = inflater.inflate(layoutId, root, false);
        toolbar = content.findViewById(R.id.mToolbar);
        ownToolbar = toolbar != null;
        if (ownToolbar) {
            setContentView(content);
        } else {
            View bar = inflater.inflate(R.layout.layout_base_toolbar, root, false);
            toolbar = (Toolbar) bar;
            root.addView(bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            root.addView(content, params);
            setContentView(root);
        }
        titleTextView = toolbar.findViewById(R.id.toolbar_mid_textview);
        endTextView = toolbar.findViewById(R.id.toolbar_end_textview);
        ViewGroup contentParent = findViewById(android.R.id.content);
        if (contentParent != null && contentParent.getChildCount() > 0) {
            contentParent.getChildAt(0).setFitsSystemWindows(isFitsSystemWindows());
        }
    }

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> cls = getClass();
        while (cls != null && cls != IBaseActivity.class) {
            Type superType = cls.getGenericSuperclass();
            Class<?> superClass = cls.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] variables = superClass.getTypeParameters();
                for (int i = 0; i < arguments.length && i < variables.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(variables[i], argument);
                }
            }
            cls = superClass;
        }
        Type type = bindings.get(IBaseActivity.class.getTypeParameters()[0]);
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            return null;
        }
        Class<?> modelClass = (Class<?>) type;
        if (!BaseViewModel.class.isAssignableFrom(modelClass) || Modifier.isAbstract(modelClass.getModifiers())) {
            return null;
        }
        try {
            T model = (T) modelClass.newInstance();
            model.setContext(this);
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }

    private boolean hasSubscriberMethods() {
        for (Class<?> cls = getClass(); cls != null && cls != IBaseActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void beforeCreate() {
    }

    protected abstract int getLayoutId();

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    protected void afterCreate() {
    }

    protected String getTitleText() {
        return null;
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    protected boolean usesStatusBar() {
        return true;
    }

    protected int getStatusBarBgColor() {
        return Color.WHITE;
    }

    protected void applyStatusBar() {
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected int getNavigationIconRes() {
        return R.drawable.black_navigation_icon;
    }

    protected int getMenuRes() {
        return 0;
    }

    protected int getPopupThemeRes() {
        return 0;
    }

    protected boolean onMenuItemSelected(MenuItem item, int itemId) {
        return false;
    }

    /**
     * Title, navigation, menu and end action of the toolbar.
     */
    protected void initToolbar() {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle("");
        String title = getTitleText();
        if (titleTextView != null) {
            titleTextView.setText(title);
        } else if (title != null) {
            toolbar.setTitle(title);
        }
        if (isBackEnabled() && getNavigationIconRes() != 0) {
            toolbar.setNavigationIcon(getNavigationIconRes());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
        if (getPopupThemeRes() != 0) {
            toolbar.setPopupTheme(getPopupThemeRes());
        }
        if (getMenuRes() != 0) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(getMenuRes());
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onMenuItemSelected(item, item.getItemId());
                }
            });
        }
        if (endTextView != null) {
            endTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEndClick(v);
                }
            });
        }
    }

    protected void onToolbarReady() {
    }

    protected void initToolbarEnd() {
    }

    protected void onEndClick(View view) {
    }

    /**
     * The shared toolbar is shown only while it has something to show.
     */
    private void updateToolbarVisibility() {
        if (ownToolbar || toolbar == null) {
            return;
        }
        boolean hasTitle = titleTextView != null && !TextUtils.isEmpty(titleTextView.getText());
        boolean hasEnd = endTextView != null && !TextUtils.isEmpty(endTextView.getText());
        toolbar.setVisibility(hasTitle || hasEnd || getMenuRes() != 0 ? View.VISIBLE : View.GONE);
    }

    protected void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        addDisposable(viewModel.getSuccessFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LessonEvent>() {
                    @Override
                    public void accept(LessonEvent event) {
                        onMessageEvent(event);
                    }
                }));
        addDisposable(viewModel.getStateFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatusEvent>() {
                    @Override
                    public void accept(StatusEvent event) {
                        onStateEvent(event);
                    }
                }));
        addDisposable(viewModel.getErrorFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) {
                        onErrorEvent(result);
                    }
                }));
    }

    protected void onMessageEvent(LessonEvent event) {
    }

    protected void onStateEvent(StatusEvent event) {
        showProgressDelayed(event.isSticky());
    }

    protected void onErrorEvent(ApiResult result) {
    }

    /**
     * Opts the screen into the stack that clearTasks finishes.
     */
    protected boolean usesAppEventBus() {
        return false;
    }

    protected boolean usesEventBus() {
        return false;
    }

    public T getViewModel() {
        return viewModel;
    }

    public T getPresenter() {
        return viewModel;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Shows the loading dialog after a short delay, so quick requests do not flash it; false hides
     * it.
     */
    public void showProgressDelayed(boolean show) {
        progressHandler.removeCallbacks(showProgressTask);
        if (show) {
            progressHandler.postDelayed(showProgressTask, PROGRESS_DELAY_MILLIS);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Finishes every screen that opted in through usesAppEventBus.
     */
    public void clearTasks() {
        EventBusManager.getInstance().finishAll();
    }

    public boolean isAttached() {
        return !isFinishing() && !isDestroyed();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getEndTextView() {
        return endTextView;
    }

    public void setTitleText(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
        updateToolbarVisibility();
    }

    public void setToolbarTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setEndText(CharSequence text) {
        if (endTextView != null) {
            endTextView.setText(text);
        }
        updateToolbarVisibility();
    }

    protected void setEndEnabled(boolean enabled) {
        if (endTextView != null) {
            endTextView.setEnabled(enabled);
        }
    }

    public void setTitleTextColorRes(int colorRes) {
        if (titleTextView != null) {
            titleTextView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setToolbarTitleColor(int colorRes) {
        setTitleTextColorRes(colorRes);
    }

    public void setNavigationIconRes(int iconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    public void setNavigationIcon(int iconRes) {
        setNavigationIconRes(iconRes);
    }

    public void setToolbarBackgroundColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    public void setStatusBarColorRes(int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setStatusBarColor(int color) {
        StatusBarHelper.setStatusBar(this, color, !isFitsSystemWindows());
    }

    public void setStatusBarColor2(int color) {
        setStatusBarColor(color);
    }

    public int resolveThemeColor(int attr) {
        TypedArray array = obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, Color.WHITE);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacks(showProgressTask);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBusUtils.unregister(this);
        disposables.clear();
        if (viewModel != null) {
            viewModel.clearDisposables();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
