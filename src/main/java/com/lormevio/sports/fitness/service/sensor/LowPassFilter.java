package com.lormevio.sports.fitness.service.sensor;

/**
 * Low-pass filter for sensor readings: each output value moves from its last value towards the
 * new reading by alpha (0 keeps the history, 1 follows the reading). The first reading is taken
 * as is.
 */
public class LowPassFilter {

    private float alpha = 0.5f;

    private float[] output;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float[] filter(float[] input) {
        // A change in reading length starts the filter over with the new reading.
        if (output == null || output.length != input.length) {
            output = input.clone();
        } else {
            for (int i = 0; i < input.length; i++) {
                // With alpha 0.5, a last value of 10 and a reading of 20 give 15.
                output[i] = output[i] + alpha * (input[i] - output[i]);
            }
        }
        // A copy is returned so callers cannot change the filter state.
        return output.clone();
    }
}
