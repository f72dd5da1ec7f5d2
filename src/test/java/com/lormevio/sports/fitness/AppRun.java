package com.lormevio.sports.fitness;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.application.Fitness;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendStandIn;

/** Runs the app under Robolectric against the backend stand-in on localhost. */
public final class AppRun {

    private static BackendStandIn backend;

    private AppRun() {
    }

    /**
     * The stand-in (one per test JVM, emptied for each test), with the app's base-URL setting
     * pointed at it and the per-process state (singletons, event bus, run flag) dropped, as in a
     * new process.
     */
    public static BackendStandIn backend() throws Exception {
        return backend(0);
    }

    /** The same on a given port (0 = any free port); the port counts only when the stand-in starts. */
    public static BackendStandIn backend(int port) throws Exception {
        // The app's own start-up (Fitness.onCreate) builds the network client in the background.
        Field init = Fitness.class.getDeclaredField("initSubscription");
        init.setAccessible(true);
        await("the app's start-up", () -> {
            try {
                Disposable started = (Disposable) init.get(app());
                return started == null || started.isDisposed();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Work the last test left running (a screen's polling interval) stops with its threads.
        Schedulers.shutdown();
        Schedulers.start();
        if (backend == null) {
            backend = new BackendStandIn(port);
        }
        backend.reset();
        ShadowLog.stream = System.out;
        PreferenceUtils.instance = null;
        TokenManager.instance = null;
        setStatic(EventBus.class, "defaultInstance", null);
        RunWorkService.stopped = true;
        setStatic(GreenDaoManager.class, "instance", null);
        setStatic(AppUtils.class, "lastClickTime", 0L);
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        // The device's process list, which the push set-up reads to find the main process.
        ActivityManager.RunningAppProcessInfo main = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(main));
        // As the debug screen switches servers: the setting, then the running client.
        PreferenceUtils.getInstance(app()).putString(PrefKeys.KEY_BASE_URL, backend.baseUrl());
        HttpManager.getInstance().setBaseUrl(backend.baseUrl());
        return backend;
    }

    /** The domain list and ping that the splash's domain check asks for: the stand-in itself. */
    public static void domains(BackendStandIn backend) {
        String servers = "[{\"domain\":\"http://127.0.0.1\",\"port\":" + backend.baseUrl().replaceAll(".*:", "") + "}]";
        backend.answer("GET /app_domain.json", 200, "{\"servers\":\""
                + Base64.encodeToString(servers.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\"}");
        backend.answer("GET /ping", 200, "{}");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void signIn(String token) {
        TokenManager.getInstance(app()).setToken(token);
        TokenManager.getInstance(app()).setRefreshToken("refresh-" + token);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a gallery app that answers the screens' pick-an-image intent. */
    public static void addGalleryApp() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter pickImage = new IntentFilter(Intent.ACTION_PICK);
        pickImage.addCategory(Intent.CATEGORY_DEFAULT);
        pickImage.addDataType("image/*");
        Shadows.shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        Shadows.shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, pickImage);
    }

    /** The first view under root of the given type that is shown, depth first. */
    public static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && root.isShown() && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, test);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static TextView text(View root, String text) {
        return find(root, TextView.class, t -> text.contentEquals(t.getText()));
    }

    /** Taps the row of the popup on screen that reads text. */
    public static void pick(String text) {
        PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
        TextView row = text(popup.getContentView(), text);
        assertTrue("no row " + text, row != null);
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the services the app started so far, as the system would. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            org.robolectric.Robolectric.buildService((Class) type, intent).create().startCommand(0, 1);
        }
    }

    /** Measures and lays a view out at the given size, as the window would, so its rows exist. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lets the main looper and the app's background threads run until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
