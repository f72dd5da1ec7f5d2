/*
 * A Handler that holds its owner only through a weak reference, so that queued messages do not
 * keep it reachable. handleMessage returns early once the owner is collected.
 */
package com.pelrorex.tryfits.common.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public WeakReference<Object> reference;

    public WeakHandler(Object object) {
        this.reference = new WeakReference<>(object);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(getReference()==null){return;}

    }
    public Object getReference(){
        return reference.get();
    }
}
