/*
 * Pairs a payload of any type with an integer view type, so that one list can feed a RecyclerView
 * adapter with several row layouts; CourseDetailAdapter switches on these TYPE_ constants.
 */
package com.lormevio.sports.fitness.adapter;

public class AdapterItem<T> {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_ACTION = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_NO_VIP = 3;
    public int viewType;
    public T data;

    /**
     * Defaults to TYPE_ACTION when no type is given.
     */
    public AdapterItem(T data) {
        this.viewType = TYPE_ACTION;
        this.data = data;
    }

    public AdapterItem(T data, int type) {
        this.data = data;
        this.viewType = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
