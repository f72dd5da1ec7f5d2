/*
 * A Handler that forwards each message to a listener it holds only weakly, so queued messages
 * don't keep the listener alive. Once the listener has been collected, the next message empties
 * the queue and drops the reference. The implicit Handler constructor binds to the calling
 * thread's Looper, so create must run on a thread that has one.
 */
package com.pelrorex.tryfits.common.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PageLoader extends Handler {

    public static PageLoader create(MessageListener listener) {
        PageLoader loader = new PageLoader(listener);
        return loader;
    }

    private final WeakReference<MessageListener> callbackRef;

    private PageLoader(MessageListener listener) {
        callbackRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MessageListener listener = getCallback();
        // The listener is gone, so every pending message and runnable is removed and none is
        // delivered later.
        if (listener == null) {
            clearCallback();
        } else {
            listener.onMessage(msg);
        }
    }

    public MessageListener getCallback() {
        return callbackRef.get();
    }

    public void clearCallback() {
        removeCallbacksAndMessages(null);
        callbackRef.clear();
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
