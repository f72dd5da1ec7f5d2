/*
 * Public-field model of one sticker: an int resource id, an optional path, an optional thumbnail
 * id and a selected flag. Five constructors cover different subsets of these fields, and any field
 * a constructor skips keeps its Java default: 0, null or false.
 */
package com.lormevio.sports.fitness.data.common;

public class StikerResourceData {

    public int resourceId;
    public String path;
    public int thumbnailRid;    //缩略图资源id
    /**
     * selected has no getter or setter; callers use the public field directly.
     */
    public boolean selected;    //是否为选中状态


    /**
     * Path form; thumbnailRid stays 0 and selected stays false.
     */
    public StikerResourceData(int resourceId, String path) {
        this.resourceId = resourceId;
        this.path = path;
    }

    public StikerResourceData(int resourceId, String path, boolean selected) {
        this.resourceId = resourceId;
        this.path = path;
        this.selected = selected;
    }

    /**
     * Sets only resourceId; path stays null and thumbnailRid stays 0.
     */
    public StikerResourceData(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Thumbnail form without a path. For example, new StikerResourceData(5, 9) gives path null and
     * selected false.
     */
    public StikerResourceData(int resourceId, int thumbnailRid) {
        this.resourceId = resourceId;
        this.thumbnailRid = thumbnailRid;
    }

    public StikerResourceData(int resourceId, int thumbnailRid, boolean selected) {
        this.resourceId = resourceId;
        this.thumbnailRid = thumbnailRid;
        this.selected = selected;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getThumbnailRid() {
        return thumbnailRid;
    }

    public void setThumbnailRid(int thumbnailRid) {
        this.thumbnailRid = thumbnailRid;
    }

    @Override
    public String toString() {
        // Labels use mResourceId, mPath and mThumbnailRid rather than the field names, and
        // selected is not printed.
        return "StikerResourceData{" +
                "mResourceId=" + resourceId +
                ", mPath='" + path + '\'' +
                ", mThumbnailRid=" + thumbnailRid +
                '}';
    }
}
