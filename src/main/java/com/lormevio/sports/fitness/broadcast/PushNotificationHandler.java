/*
 * Receives push callbacks. deliverRecord turns a notification-type PushRecord into a
 * NotificationAttach and hands it to NotificationHelper. The two onCommandResult overloads take a
 * push id for one of four channels numbered 0 to 3. One overload uploads the id through
 * NotificationSyncService, and the other stores it in shared preferences. A single lazily created
 * instance is shared through getInstance.
 */
package com.lormevio.sports.fitness.broadcast;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormevio.push.PushCallback;
import com.lormevio.push.data.PushAttach;
import com.lormevio.push.data.PushRecord;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.NotificationHelper;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

/**
 * 推送回调，处理通知消息并记录各渠道的推送 id
 */

public class PushNotificationHandler implements PushCallback {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PushNotificationHandler instance;

    public static PushNotificationHandler getInstance() {
        if (instance == null) {
            synchronized (PushNotificationHandler.class) {
                if (instance == null) {
                    instance = new PushNotificationHandler();
                }
            }
        }
        return instance;
    }

    private PushNotificationHandler() {
    }

    @Override
    public boolean deliverRecord(Context context, PushRecord record) {
        if (record == null) {
            return false;
        }
        // The return value tells the caller whether this handler consumed the record; any other
        // content type is left untouched and yields false.
        boolean yes = NotificationHelper.isPushNotification(record.getContentType());
        if (yes) {
            // getAttach() is read without a null check, so a notification-type record is expected
            // to carry an attach.
            PushAttach src = record.getAttach();
            NotificationAttach dest = new NotificationAttach();
            dest.set_id(src.get_id());
            dest.setContent(src.getContent());
            dest.setCreateTime(src.getCreateTime());
            dest.setSubContent(src.getSubContent());
            dest.setImg(src.getImg());
            dest.setType(src.getType());
            dest.setUri(src.getUri());
            // The context reaches NotificationHelper only as a WeakReference.
            NotificationHelper.handleNotificationArrived(new WeakReference<>(context), dest);
        }
        return yes;
    }

    /**
     * @param channel 0 个推, 1 EMUI, 2 MIUI, 3 Flyme
     */
    @Override
    public void onCommandResult(Context context, String pushId, int channel) {
        // Only the slot for the given channel is filled and the rest stay null, e.g. channel 2
        // uploads (null, null, pushId, null); any other channel value uploads four nulls.
        String pushIdForGeTui = null;
        String pushIdForEmui = null;
        String pushIdForMiui = null;
        String pushIdForFlyme = null;
        if (channel == 0) {
            pushIdForGeTui = pushId;
        } else if (channel == 1) {
            pushIdForEmui = pushId;
        } else if (channel == 2) {
            pushIdForMiui = pushId;
        } else if (channel == 3) {
            pushIdForFlyme = pushId;
        }// end of else if
        NotificationSyncService.getInstance(context).uploadPushIds(pushIdForGeTui, pushIdForEmui, pushIdForMiui, pushIdForFlyme);
    }

    /**
     * 保存推送 id
     *
     * @param context
     * @param pushId
     * @param channel 跟上面一致
     * @param success
     */
    @Override
    public void onCommandResult(Context context, String pushId, int channel, boolean success) {
        // Each channel writes its own preference key, so ids from different channels are kept side
        // by side; the success flag is not consulted.
        SharedPreferences.Editor editor = PreferenceUtils.getInstance(context).getPreferences().edit();
        if (channel == 0) {
            editor.putString("PUSH_ID_KEY_FOR_GETUI", pushId);
        } else if (channel == 1) {
            editor.putString("PUSH_ID_KEY_FOR_EMUI", pushId);
        } else if (channel == 2) {
            editor.putString("PUSH_ID_KEY_FOR_MIUI", pushId);
        } else if (channel == 3) {
            editor.putString("PUSH_ID_KEY_FOR_FLYME", pushId);
        }// end of else if
        // apply() writes asynchronously; an unknown channel still reaches here with no changes and
        // is logged.
        editor.apply();
        Logger.info("MessageHandler", "pushId = " + pushId + ", channel = " + channel);
    }

}
