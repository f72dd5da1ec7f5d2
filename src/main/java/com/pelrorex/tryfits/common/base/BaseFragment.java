/*
 * Abstract base for fragment screens. onCreateView inflates getLayoutId and binds the views;
 * onViewCreated then runs initData, initStatusBar, initViews, creates the view model, registers on
 * the event bus if asked, and calls loadData, in that order. The view model class is found by
 * resolving the type argument T through the subclass chain and is created by reflection. Its
 * message, state and error streams are observed on the main thread and routed to onMessageEvent,
 * onStateEvent and onErrorEvent. Visibility changes from setUserVisibleHint and onHiddenChanged
 * trigger a one-time lazyLoad, and state events show a delayed progress dialog.
 */
package com.pelrorex.tryfits.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment counterpart of the screen base: inflates and binds the layout, creates the page's view
 * model from the type argument and delivers its results, states and errors on the main thread.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {

    /**
     * A request that ends within this delay cancels the pending show, so no dialog is drawn for
     * it.
     */
    private static final long PROGRESS_DELAY_MILLIS = 500;

    protected Activity baseActivity;

    private T viewModel;

    private CompositeDisposable disposables = new CompositeDisposable();

    private Unbinder unbinder;

    /**
     * Set once lazyLoad has run and never reset, so lazyLoad runs at most once per fragment
     * instance.
     */
    private boolean firstVisibleDispatched;

    private Dialog progressDialog;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    private final Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task runs up to 500 ms after it was posted, by which time the fragment may be
            // detached or its activity finishing, and a dialog needs a live window.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            // The dialog is created once and reused for later requests.
            if (progressDialog == null) {
                ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                progressDialog = dialog;
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before any init hook runs, so subclasses can use it in initData and initViews.
        baseActivity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initStatusBar(view);
        initViews(view);
        // Created after initViews and before loadData, so loadData can already send requests
        // through the view model.
        loadViewModel();
        if (usesEventBus()) {
            EventBusUtils.register(this);
        }
        loadData();
        // A page that is already visible when its view is created gets lazyLoad here; a page
        // created off screen waits for setUserVisibleHint or onHiddenChanged.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchFirstVisible(true);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void initData(Bundle arguments) {
    }

    protected void initStatusBar(View statusBar) {
    }

    /**
     * Creates the view model named by the type argument, hands it the context and subscribes to its
     * streams.
     */
    protected void loadViewModel() {
        // When the view is recreated, the existing view model and its subscriptions are kept; only
        // its context is pointed at the current activity.
        if (viewModel != null) {
            viewModel.setContext(getActivity());
            return;
        }
        viewModel = createViewModel();
        if (viewModel == null) {
            return;
        }
        viewModel.setContext(getActivity());
        // Each subscription is added to disposables, which onDestroy clears.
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

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        // Maps each type parameter to the argument supplied for it while walking from the concrete
        // class up to BaseFragment. Example: Page extends StatusBarFragment<LoginModel> binds
        // StatusBarFragment's T to LoginModel; then StatusBarFragment extends BaseFragment<T>
        // finds that T in the map and binds BaseFragment's T to LoginModel as well.
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> cls = getClass();
        while (cls != null && cls != BaseFragment.class) {
            Type superType = cls.getGenericSuperclass();
            Class<?> superClass = cls.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] variables = superClass.getTypeParameters();
                for (int i = 0; i < arguments.length && i < variables.length; i++) {
                    Type argument = arguments[i];
                    // A type variable already bound by a lower class is replaced by its value, so
                    // the binding passes through generic classes in between.
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(variables[i], argument);
                }
            }
            cls = superClass;
        }
        // This is missing or still a type variable when no class in the chain fixed T, and then no
        // view model is made.
        Type type = bindings.get(BaseFragment.class.getTypeParameters()[0]);
        // A parameterized model type such as Model<X> is reduced to its raw class.
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            return null;
        }
        Class<?> modelClass = (Class<?>) type;
        // A class that is not a BaseViewModel or is abstract cannot be used, so null is returned
        // and the fragment runs without a view model.
        if (!BaseViewModel.class.isAssignableFrom(modelClass) || Modifier.isAbstract(modelClass.getModifiers())) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; a reflective failure is rethrown
            // unchecked with the class name.
            return (T) modelClass.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }

    protected void loadData() {
    }

    public void refresh() {
        loadData();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected boolean usesEventBus() {
        return false;
    }

    protected void onMessageEvent(LessonEvent event) {
    }

    protected void onStateEvent(StatusEvent event) {
        // The event's isSticky value serves as the show flag: true schedules the dialog, false
        // cancels any pending show and hides it.
        showProgressDelayed(event.isSticky());
    }

    protected void onErrorEvent(ApiResult result) {
    }

    protected T getViewModel() {
        return viewModel;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // A disposed composite would dispose anything added to it at once, so a new one replaces
        // it.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Shows the loading dialog after a short delay, so quick requests do not flash it; false hides
     * it.
     */
    protected void showProgressDelayed(boolean show) {
        // Any earlier pending show is cancelled first, so calls in quick succession restart the
        // delay and do not queue two shows.
        progressHandler.removeCallbacks(showProgressTask);
        if (show) {
            progressHandler.postDelayed(showProgressTask, PROGRESS_DELAY_MILLIS);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called once, the first time the page is shown to the user.
     */
    public void dispatchFirstVisible(boolean visibleToUser) {
        if (visibleToUser && !firstVisibleDispatched) {
            firstVisibleDispatched = true;
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    protected void updatePageVisibility(boolean visibleToUser) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, for example from a pager adapter; with no view
        // yet, the first-visible dispatch is left to onViewCreated.
        if (getView() == null) {
            return;
        }
        updatePageVisibility(isVisibleToUser);
        dispatchFirstVisible(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageVisibility(!hidden);
        dispatchFirstVisible(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending show so the dialog cannot appear after the view is gone.
        progressHandler.removeCallbacks(showProgressTask);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        disposables.clear();
        // Clearing the view model's disposables cancels its running requests, so they stop
        // publishing to this destroyed fragment.
        if (viewModel != null) {
            viewModel.clearDisposables();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
