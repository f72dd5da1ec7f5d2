package com.lormevio.sports.fitness.api;

/**
 * It is a simple class for action.
 */
@SuppressWarnings({"unused"})
public interface ActionCallback {

    // Reports an action by type and id, with its display text and extra data as strings.
    void onAction(int type,String text, int actionId, String data);

}
