/*
 * Subscriber contract whose onEvent handles BaseEvent messages delivered on the Android main
 * thread.
 */
package com.pelrorex.tryfits.common.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * run back on main thread
 */
public interface MainThreadEventSubscriber<T> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEvent(BaseEvent<T> baseEvent);
}
