/*
 * Callback that receives a single string value.
 */
package com.lormevio.sports.fitness.api;

@SuppressWarnings({"unused", "SameParameterValue"})
public interface StringCallback {

    void onString(String string);
}
