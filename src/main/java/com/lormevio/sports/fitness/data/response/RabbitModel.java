/*
 * Response class declared with no fields, so it holds no data.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

@Keep
public class RabbitModel {
}
