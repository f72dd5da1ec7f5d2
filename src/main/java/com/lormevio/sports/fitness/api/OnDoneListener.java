/*
 * Callback whose single no-argument method signals that work has finished.
 */
package com.lormevio.sports.fitness.api;

public interface OnDoneListener {
    void onDone();
}
