/*
 * Mutable record of one filter entry: an int identifier, a name, a clicked flag and a position.
 * The single constructor sets all four, and each can be changed later through its setter.
 */
package com.lormevio.sports.fitness.data.common;

public class FilterInfo {
    private int effectInfo; //滤镜的id
    private boolean isClick; //是否点击
    private String effectName; //滤镜的name
    private int position; //点击位置

    public FilterInfo(int effectInfo, boolean isClick, String effectName, int position) {
        this.effectInfo = effectInfo;
        this.isClick = isClick;
        this.effectName = effectName;
        this.position = position;
    }

    public int getEffectInfo() {
        return effectInfo;
    }

    public void setEffectInfo(int effectInfo) {
        this.effectInfo = effectInfo;
    }

    /**
     * The field is named isClick, so the accessor pair is isClick() and setClick(boolean).
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Although effectInfo is an int, toString wraps it in single quotes like a string, so an
        // id of 3 prints as effectInfo='3'.
        return "FilterInfo{" +
                "effectInfo='" + effectInfo + '\'' +
                ", isClick=" + isClick +
                ", effectName='" + effectName + '\'' +
                ", position=" + position +
                '}';
    }
}
