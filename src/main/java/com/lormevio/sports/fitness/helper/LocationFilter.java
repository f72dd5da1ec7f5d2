/*
 * Judges whether a new location fix from the AMap library is believable compared with the previous
 * fix. It works out a speed from the distance and time between the two fixes, checks it against
 * the reported GPS speed, and also checks the reported accuracy. All methods are static and hold
 * no state.
 */
package com.lormevio.sports.fitness.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

public class LocationFilter {


    public static final boolean ENABLE_SPEED_CHECK = false;

    public static final boolean ENABLE_DISTANCE_CHECK = false;


    public static final boolean ENABLE_ACCURACY_CHECK = false;

    //精确度
    public static final float MAX_ACCURACY = 50.0f;

    //最大距离
    public static final float MAX_JUMP_DISTANCE = 50.0f;

    //速度差异
    public static final float MAX_SPEED_DIFF = 10.0f;
    //最大速度
    public static final float MAX_SPEED = 20.0f;
    //最小速度
    public static final float MIN_SPEED = 0.2f;

    public static final float MIN_DISTANCE = 0.5f;




    /**
     * 通过gps提供的速度，来判断某次定位是否有效
     */
    public static boolean isValidMove(AMapLocation lastLocation, AMapLocation currentLocation) {

        // Uses &= rather than &&, so the accuracy check runs even when the speed check has already
        // failed; the result is true only if both pass.
        boolean result = isSpeedConsistent(lastLocation, currentLocation);
        result &= isAccurate(lastLocation);
        return result;
    }

    public static boolean isSpeedConsistent(AMapLocation lastLocation, AMapLocation currentLocation) {

        DPoint lastDPoint = new DPoint(lastLocation.getLatitude(),
                lastLocation.getLongitude());
        DPoint currentDPoint = new DPoint(currentLocation.getLatitude(),
                currentLocation.getLongitude());
        //计算点与点之间的距离（单位：米）
        float distance = CoordinateConverter.calculateLineDistance(lastDPoint, currentDPoint);

        //计算两点时间差（单位：秒）
        float mTimeDiff = Math.abs(lastLocation.getTime() - currentLocation.getTime()) / 1000.0f;

        //计算速度（单位：米/秒）
        float speed = distance / mTimeDiff;


        // Example: 30 m in 3 s gives 10 m/s. With a previous GPS speed of 5 m/s the gap is 5,
        // which is under 10, both speeds lie between 0.2 and 20, and 30 m exceeds 0.5, so the
        // result is true. Equal timestamps give a zero time gap, which makes speed Infinity or
        // NaN, and that fails these bounds.
        boolean isSpeedConsistent =
                //对比计算速度与实际GPS速度，差值须小于10 米/秒
                Math.abs(speed - lastLocation.getSpeed()) < MAX_SPEED_DIFF
                //过滤掉速度过快的点
                && speed < MAX_SPEED
                //过滤掉速度过慢的点
                && speed > MIN_SPEED
                //过滤掉速度过快的点
                && lastLocation.getSpeed() < MAX_SPEED
                //过滤掉速度过慢的点
                && lastLocation.getSpeed() > MIN_SPEED
                && distance > MIN_DISTANCE;
        return isSpeedConsistent;

    }

    public static boolean isAccurate(AMapLocation lastLocation) {
        boolean isAccuracy = lastLocation.getAccuracy() < MAX_ACCURACY;
        return isAccuracy;
    }

}
