/*
 * Snapshot of video playback state: an int progress, the current time and duration as strings, a
 * buffer percentage and a network speed string. All five come from the constructor or from
 * setters.
 */
package com.lormevio.sports.fitness.data.common;

import android.support.annotation.Keep;

@Keep
public class OnlinePlayInfo {
    /**
     * No range check is made; progress and bufferPercentage accept any int, including negative
     * values.
     */
    private int progress;          //进度
    private String currentTime;     //当前播放的精确时间
    private String duration;        //视频时长，精确时间
    private int bufferPercentage;   //缓冲进度的百分比

    /**
     * Held as text; the code attaches no unit or format to it.
     */
    private String tcpSpeed;//实时网速

    public OnlinePlayInfo(int progress, String currentTime, String duration, int bufferPercentage, String tcpSpeed) {
        this.progress = progress;
        this.currentTime = currentTime;
        this.duration = duration;
        this.bufferPercentage = bufferPercentage;
        this.tcpSpeed = tcpSpeed;
    }

    /**
     * Leaves both ints at 0 and all three strings null.
     */
    public OnlinePlayInfo() {
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void setBufferPercentage(int bufferPercentage) {
        this.bufferPercentage = bufferPercentage;
    }

    public String getTcpSpeed() {
        return tcpSpeed;
    }

    public void setTcpSpeed(String tcpSpeed) {
        this.tcpSpeed = tcpSpeed;
    }

    @Override
    public String toString() {
        // Omits tcpSpeed, so a printed instance shows only four of its five fields.
        return "OnlinePlayInfo{" +
                "progress=" + progress +
                ", currentTime='" + currentTime + '\'' +
                ", duration='" + duration + '\'' +
                ", bufferPercentage=" + bufferPercentage +
                '}';
    }
}
