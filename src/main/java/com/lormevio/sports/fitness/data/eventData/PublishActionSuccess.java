package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * 在动态/帖子发布成功后发出的event
 */
@Keep
public class PublishActionSuccess {
}
