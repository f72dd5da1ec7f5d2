/*
 * Tracks open activities in a process-wide stack of weak references and finishes them on request.
 * A lazily created singleton holds the stack. Every member except getInstance is synchronized on
 * that instance, so pushes, pops and finishes from several threads run one at a time.
 * releaseStackIfEmpty sets the stack field to null when it is empty, and the next push rebuilds
 * it, so each method checks for null first. Weak references let a listed activity be garbage
 * collected; such entries are dropped without being finished.
 */
package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class EventBusManager {

    private static final String TAG = "StackManager";
    /**
     * Declaring the field volatile, together with the double-checked lock in getInstance, makes a
     * fully built instance visible to threads that skip the lock.
     */
    private static volatile EventBusManager instance;
    private Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                    Logger.info(TAG, "堆栈管理器实例被创建");
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 after the stack has been released.
     */
    public synchronized int getSize() {
        return activityStack == null ? 0 : activityStack.size();
    }

    /**
     * 结束一个Activity（带转场动画）并将其移出栈
     */
    public synchronized void removeActivity(WeakReference<Activity> wrActivity) {
        // WeakReference does not override equals. Removal therefore matches only the same
        // reference object that pushActivity stored, such as one returned by peekActivity.
        if (wrActivity.get() == null) {
            if (activityStack != null) {
                activityStack.remove(wrActivity);
            }
        } else {
            Activity activity = wrActivity.get();
            // The isFinishing check stops an activity that is already finishing from being
            // finished again. finishAfterTransition plays the exit transition where supported and
            // otherwise simply finishes.
            if (!activity.isFinishing()) {
                ActivityCompat.finishAfterTransition(activity);
            }
            if (activityStack != null && activityStack.remove(wrActivity)) {
                Logger.info(TAG, activity + "被弹出栈");
                releaseStackIfEmpty();
            }
        }
    }

    /**
     * Returns the top reference without removing it, or null when the stack is empty or released.
     * The referent may already have been cleared.
     */
    public synchronized WeakReference<Activity> peekActivity() {
        if (activityStack != null && activityStack.size() != 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activityStack == null) { // 栈清空后会被销毁，此处需要重建
            activityStack = new Stack<>();
            Logger.info(TAG, "栈被重建");
        }
        if (activityStack.add(new WeakReference<>(activity))) {
            Logger.info(TAG, activity + "被压入栈");
        }
    }

    /**
     * 弹出并销毁一个Activity
     */
    public synchronized void popActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            // pop takes the top entry off the stack before the activity is finished.
            WeakReference<Activity> wrActivity = activityStack.pop();
            // The referent was collected, so there is nothing to finish.
            if (wrActivity.get() == null) {
                activityStack.remove(wrActivity);
            } else {
                Activity activity = wrActivity.get();
                if (!activity.isFinishing()) {
                    ActivityCompat.finishAfterTransition(activity);
                }
                if (activityStack.remove(wrActivity)) {
                    Logger.info(TAG, activity + "被弹出栈");
                    releaseStackIfEmpty();
                }
            }
        }
    }

    /**
     * Finish所有Activity
     */
    public synchronized void finishAll() {
        // Each pass handles the current top entry. Calling the synchronized popActivity from here
        // is allowed because Java monitors are reentrant.
        while (activityStack != null && !activityStack.isEmpty()) {
            popActivity();
        }
    }

    public synchronized void releaseStackIfEmpty() {
        if (activityStack != null && activityStack.size() == 0) {
            activityStack = null;
            Logger.info(TAG, "栈已清空，并且被销毁");
        }
    }
}
