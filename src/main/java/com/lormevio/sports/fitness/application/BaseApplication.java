package com.lormevio.sports.fitness.application;

import com.lormevio.sports.fitness.data.objectBox.ObjectBoxModelFactory;
import com.pelrorex.tryfits.common.application.CommonApplication;

import io.objectbox.BoxStore;

/**
 * Application base of the app: opens the ObjectBox store once per process for the run records.
 */
public class BaseApplication extends CommonApplication {

    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        boxStore = ObjectBoxModelFactory.createModel().androidContext(this).build();
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }
}
