/*
 * Generic event bus message pairing an optional action string with an optional typed payload;
 * either may be null depending on the constructor used.
 */
package com.pelrorex.tryfits.common.event;

/**
 * event bus base event
 */
public class BaseEvent<T> {

    private String action;

    private T eventObject;

    public BaseEvent(){

    }

    public BaseEvent(String action){
        this.action = action;
    }

    /**
     * When T is String, a single String argument matches both this and the action constructor, so
     * the compiler rejects the call as ambiguous.
     */
    public BaseEvent(T eventObject){

        this.eventObject = eventObject;
    }

    public BaseEvent(String action, T eventObject){
        this.action = action;
        this.eventObject = eventObject;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getEventObject() {
        return eventObject;
    }

    public void setEventObject(T eventObject) {
        this.eventObject = eventObject;
    }

    @Override
    public String toString() {
        return "BaseEvent{" +
                "action='" + action + '\'' +
                ", eventObject=" + eventObject +
                '}';
    }
}
