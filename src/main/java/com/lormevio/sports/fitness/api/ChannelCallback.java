package com.lormevio.sports.fitness.api;

/**
 * Receives a string result tagged with the action id that produced it.
 */
@SuppressWarnings({"unused"})
public interface ChannelCallback {
    /**
     * handle result data
     * @param data
     * @param actionId
     */
    void onChannelResult(String data,int actionId);

}
