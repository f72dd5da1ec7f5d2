// Stand-in for the physics engine of MobikeView (com.mobike.library, not served here): it takes
// the sensor force and the random push the app gives it and moves nothing.
package com.mobike.library;

public class Mobike {
    Mobike() {
    }

    /** Sensor force along x and y; the stand-in simulates no bodies. */
    public void onUpdate(float x, float y) {
    }

    /** Random push to every body; the stand-in simulates no bodies. */
    public void onRandomChanged() {
    }
}
