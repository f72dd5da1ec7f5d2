/*
 * Mutable model of one mood face choice: three int values for the normal, selected and GIF forms,
 * a selected flag and a position. The five-argument constructor sets all of them, while the no-arg
 * constructor leaves every int at 0 and the flag false.
 */
package com.lormevio.sports.fitness.data.common;

public class MoodFaceData {

    private int moodNormal;
    private int moodSelect;
    private int moodGif;

    private boolean mSelect;//是否选择
    /**
     * position has no getter or setter; only the five-argument constructor sets it and only
     * toString reads it.
     */
    private int position;//点击位置


    /**
     * Takes position first, unlike the field order, so arguments are easy to shift. For example,
     * new MoodFaceData(2, a, b, c, true) stores 2 as position and a as moodNormal.
     */
    public MoodFaceData(int position,int moodNormal, int moodSelect, int moodGif, boolean mSelect) {
        this.moodNormal = moodNormal;
        this.moodSelect = moodSelect;
        this.moodGif = moodGif;
        this.mSelect = mSelect;
        this.position = position;
    }

    public MoodFaceData() {
    }

    public int getMoodNormal() {
        return moodNormal;
    }

    public void setMoodNormal(int moodNormal) {
        this.moodNormal = moodNormal;
    }

    public int getMoodSelect() {
        return moodSelect;
    }

    public void setMoodSelect(int moodSelect) {
        this.moodSelect = moodSelect;
    }

    public int getMoodGif() {
        return moodGif;
    }

    public void setMoodGif(int moodGif) {
        this.moodGif = moodGif;
    }

    public boolean isMSelect() {
        return mSelect;
    }

    public void setMSelect(boolean mSelect) {
        this.mSelect = mSelect;
    }

    @Override
    public String toString() {
        return "MoodFaceData{" +
                "moodNormal=" + moodNormal +
                ", moodSelect=" + moodSelect +
                ", moodGif=" + moodGif +
                ", mSelect=" + mSelect +
                ", position=" + position +
                '}';
    }
}
