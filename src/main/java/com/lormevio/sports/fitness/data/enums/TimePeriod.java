/*
 * No explicit codes, so ordinal() gives year 0, quarter 1, month 2.
 */
package com.lormevio.sports.fitness.data.enums;

public enum TimePeriod {
    year,
    quarter,
    month
}
