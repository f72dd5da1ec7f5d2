package com.lormevio.sports.fitness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.activity.LoginActivity;
import com.lormevio.sports.fitness.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendStandIn;

/** S2: the launcher finds the domain, loads its start data and opens login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch(BackendStandIn backend) throws Exception {
        AppRun.domains(backend);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.runStartedServices();
        AppRun.await("the splash to move on", () -> Shadows.shadowOf(splash.get()).peekNextStartedActivity() != null);
        return Shadows.shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void withoutTokenOpensLogin() throws Exception {
        BackendStandIn backend = AppRun.backend();
        Intent next = launch(backend);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("requests: " + backend.requests());
    }

    @Test
    public void withTokenOpensHome() throws Exception {
        BackendStandIn backend = AppRun.backend();
        AppRun.signIn("t1");
        Intent next = launch(backend);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
