/*
 * Carries an int code, an optional position and an optional typed payload; LessonPresenter posts
 * one with its request id and the loaded lesson.
 */
package com.pelrorex.tryfits.common.base;

public class LessonEvent<T> {

    private int code;
    private int position;
    private T payload;

    public LessonEvent(int code, int position, T payload) {
        this.code = code;
        this.position = position;
        this.payload = payload;
    }

    /**
     * Position stays 0 here, and payload stays null in the constructors that omit it.
     */
    public LessonEvent(int code, T payload) {
        this.code = code;
        this.payload = payload;
    }

    public LessonEvent(int code, int position) {
        this.code = code;
        this.position = position;
    }

    public LessonEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
