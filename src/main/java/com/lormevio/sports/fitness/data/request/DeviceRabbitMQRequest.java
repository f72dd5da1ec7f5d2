/*
 * Request type with no fields, so Gson serializes an instance as an empty JSON object.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

@Keep
public class DeviceRabbitMQRequest {
}
