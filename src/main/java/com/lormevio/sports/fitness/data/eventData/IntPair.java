/*
 * Mutable holder for two ints. ONE, TWO and THREE are plain constants with no tie to either field
 * in this class.
 */
package com.lormevio.sports.fitness.data.eventData;

public class IntPair {
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    private int first;
    private int second;

    /**
     * Leaves second at its default 0, so a reader cannot tell an unset second from a real zero.
     */
    public IntPair(int first) {
        this.first = first;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
