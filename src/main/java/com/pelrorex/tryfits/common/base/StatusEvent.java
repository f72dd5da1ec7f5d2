/*
 * Holds an int event type, a sticky flag and an optional data object, all mutable after
 * construction.
 */
package com.pelrorex.tryfits.common.base;

public class StatusEvent {

    private int type;

    /**
     * Stays false unless a constructor or setSticky sets it; the (type, data) constructor is
     * always non-sticky.
     */
    private boolean sticky = false;

    private Object data;

    public StatusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves data null; use the three-argument constructor to set both.
     */
    public StatusEvent(int type, boolean sticky) {
        this.type = type;
        this.sticky = sticky;
    }

    public StatusEvent(int type, boolean sticky, Object data) {
        this.type = type;
        this.sticky = sticky;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
