// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.notification.PushNotificationBuilder
// (not served here): the look of push notifications; the stand-in shows none.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
