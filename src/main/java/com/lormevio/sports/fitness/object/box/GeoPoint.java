/*
 * Holds a longitude and latitude pair as private doubles, with no accessors.
 */
package com.lormevio.sports.fitness.object.box;

public class GeoPoint {

    private double longitude;
    private double latitude;
}
