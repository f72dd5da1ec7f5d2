package com.pelrorex.tryfits.common.base;

/**
 * Sink for the start/end, result and error of a request, fed by HttpSubscriber and
 * HttpCompletableObserver.
 */
public interface BaseEventPublisher {

    /**
     * loading is true when a request starts and false when it ends.
     */
    void publishState(int requestId, boolean loading);

    void publishMessage(LessonEvent event);

    void publishError(ApiResult result);
}
