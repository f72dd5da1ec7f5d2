/*
 * Lint-checked set of allowed push channel ints, limited to the four PushConstants channel values
 * and kept in source only.
 */
package com.lormevio.push.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PushConstants.CHANNEL_XIAOMI, PushConstants.CHANNEL_HUAWEI, PushConstants.CHANNEL_GETUI, PushConstants.CHANNEL_MEIZU})
@Retention(RetentionPolicy.SOURCE)
public @interface PushChannel {
}
