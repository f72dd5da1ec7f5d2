/*
 * Subscriber contract whose onEvent handles BaseEvent messages on the same thread that posted
 * them.
 */
package com.pelrorex.tryfits.common.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * posting thread event
 */
public interface PostingEventSubscriber<T> {

    @Subscribe(threadMode = ThreadMode.POSTING)
    void onEvent(BaseEvent<T> baseEvent);
}
