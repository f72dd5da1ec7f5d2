/*
 * Holds the file name of the splash ad image in a mutable public static field.
 */
package com.lormevio.sports.fitness.presenter;

import com.pelrorex.tryfits.common.base.BaseViewModel;

public class SplashAdConfig extends BaseViewModel {

    public static String splashAdImageName = "splash_ad.png";

}
