/*
 * Mutable width and height pair with an extra boolean flag.
 */
package com.lormevio.sports.fitness.data.common;

public class SizeFlag {

    private int width;
    private int height;
    /**
     * Not set by the constructor, so it starts false until setFlag(true) is called.
     */
    private boolean flag;

    /**
     * Stores the sizes as given; zero or negative values are kept.
     */
    public SizeFlag(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
