package com.pelrorex.tryfits.common.utils;

/**
 * Holder types for images picked for a post.
 */
public class CreateImageItemUtils {

    /**
     * One picked image, by its file path.
     */
    public static class ImageItem {

        /**
         * Not checked for null or existence here.
         */
        private final String path;

        public ImageItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
