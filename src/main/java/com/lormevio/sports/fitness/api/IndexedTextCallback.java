/*
 * Callback that passes an action id, a text and an Integer value.
 */
package com.lormevio.sports.fitness.api;

@SuppressWarnings({"unused"})
public interface IndexedTextCallback {
    void onIndexedText(int actionId, String text, Integer data);
}
