package com.lormevio.sports.fitness;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.TokenManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.backend.BackendStandIn;

/** Runs the app under Robolectric against the backend stand-in on localhost. */
public final class AppRun {

    private static BackendStandIn backend;

    private AppRun() {
    }

    /**
     * The stand-in (one per test JVM, emptied for each test), with the app's base-URL setting
     * pointed at it and the per-process singletons dropped, as in a new process.
     */
    public static BackendStandIn backend() throws IOException {
        return backend(0);
    }

    /** The same on a given port (0 = any free port); the port counts only when the stand-in starts. */
    public static BackendStandIn backend(int port) throws IOException {
        if (backend == null) {
            backend = new BackendStandIn(port);
        }
        backend.reset();
        ShadowLog.stream = System.out;
        PreferenceUtils.instance = null;
        TokenManager.instance = null;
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

    public static void signIn(String token) {
        TokenManager.getInstance(app()).setToken(token);
        TokenManager.getInstance(app()).setRefreshToken("refresh-" + token);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the services the app started so far, as the system would. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            org.robolectric.Robolectric.buildService((Class) type, intent).create().startCommand(0, 1);
        }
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
