/*
 * Static wrappers over the default greenrobot EventBus instance for registering subscribers,
 * posting normal and sticky events and querying or removing sticky events. Register and unregister
 * first check isRegistered, so repeated or unmatched calls do nothing. The Activity and Fragment
 * overloads behave the same as the Object one.
 */
package com.pelrorex.tryfits.common.event;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * event bus utility
 */
public class EventBusUtils {
  /**
   * register event handler subscriber
   */
  public static void register(Activity activity) {
    EventBus eventBus = EventBus.getDefault();
    // EventBus throws if the same subscriber is registered twice, so this guard makes a second
    // call harmless.
    if (!eventBus.isRegistered(activity)) {
      eventBus.register(activity);
    }
  }

  /**
   * register event handler subscriber
   */
  public static void register(Fragment fragment) {
    EventBus eventBus = EventBus.getDefault();
    if (!eventBus.isRegistered(fragment)) {
      eventBus.register(fragment);
    }
  }

  /**
   * register event handler subscriber
   */
  public static void register(Object subscriber) {
    EventBus eventBus = EventBus.getDefault();
    if (!eventBus.isRegistered(subscriber)) {
      eventBus.register(subscriber);
    }
  }

  /**
   * unregister event handler subscriber
   */
  public static void unregister(Activity activity) {
    EventBus eventBus = EventBus.getDefault();
    // Only objects currently registered are passed on, so calling this more than once is harmless.
    if (eventBus.isRegistered(activity)) {
      eventBus.unregister(activity);
    }
  }

  /**
   * unregister event handler subscriber
   */
  public static void unregister(Fragment fragment) {
    EventBus eventBus = EventBus.getDefault();
    if (eventBus.isRegistered(fragment)) {
      eventBus.unregister(fragment);
    }
  }

  /**
   * unregister event handler subscriber
   */
  public static void unregister(Object subscriber) {
    EventBus eventBus = EventBus.getDefault();
    if (eventBus.isRegistered(subscriber)) {
      eventBus.unregister(subscriber);
    }
  }

  /**
   * post message
   */
  public static void post(Object event) {
    EventBus eventBus = EventBus.getDefault();
    eventBus.post(event);
  }

  /**
   * post sticky event
   */
  public static void postSticky(Object event) {
    EventBus eventBus = EventBus.getDefault();
    // EventBus keeps the most recent sticky event per class, so a later postSticky of the same
    // class replaces it.
    eventBus.postSticky(event);
  }

  /**
   * test if has subscriber
   */
  public static boolean hasSubscriber(Object event) {
    EventBus eventBus = EventBus.getDefault();
    // Looks up by the event's runtime class, so a null event throws NullPointerException.
    return eventBus.hasSubscriberForEvent(event.getClass());
  }

  /**
   * get sticky event
   */
  public static <T> T getStickyEvent(Class<T> eventType) {
    EventBus eventBus = EventBus.getDefault();
    // Returns null when no sticky event of that type has been posted.
    return eventBus.getStickyEvent(eventType);
  }

  /**
   * remove sticky event
   */
  public static <T> T removeStickyEvent(Class<T> eventType) {
    EventBus eventBus = EventBus.getDefault();
    // Returns the removed event, or null when none was stored.
    return eventBus.removeStickyEvent(eventType);
  }

  /**
   * remove all sticky event
   */
  public static void removeAllStickyEvents() {
    EventBus eventBus = EventBus.getDefault();
    eventBus.removeAllStickyEvents();
  }
}
