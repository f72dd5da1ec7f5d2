/*
 * Describes a music track. The id, name, subtitle, URL, MD5 and size come from JSON, while
 * progress, stateType, current and selectType are app-side state changed through setters.
 * compareTo orders tracks using only the current flag and stateType.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class Music implements Comparable<Music> {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String subtitle;

    @Expose
    private String url;

    @Expose
    private String md5;

    @Expose
    private int size;

    private int progress;

    private int stateType;

    private boolean current;

    private boolean selectType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isSelectType() {
        return selectType;
    }

    public void setSelectType(boolean selectType) {
        this.selectType = selectType;
    }

    /**
     * The current track comes first, then the downloaded ones; the rest keep their order.
     */
    @Override
    public int compareTo(Music other) {
        // Example: comparing the current track A with a non-current B returns -1, so A sorts first
        // whatever their states.
        if (current != other.current) {
            return current ? -1 : 1;
        }
        // Only stateType 1 counts as downloaded, so among non-current tracks, one in state 1 sorts
        // before one in state 0 or 2.
        boolean downloaded = stateType == 1;
        boolean otherDownloaded = other.stateType == 1;
        if (downloaded != otherDownloaded) {
            return downloaded ? -1 : 1;
        }
        // Returning 0 for all other pairs keeps their input order only under a stable sort such as
        // Collections.sort.
        return 0;
    }
}
