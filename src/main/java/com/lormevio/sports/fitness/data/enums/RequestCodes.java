/*
 * Distinct int codes so image and camera requests can be told apart.
 */
package com.lormevio.sports.fitness.data.enums;

public class RequestCodes {
    public static final int REQUEST_IMAGE = 12;
    public static final int REQUEST_CAMERA = 13;
}
