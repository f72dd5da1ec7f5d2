/*
 * Sorts notification type values into three message lists, and copies the same eight fields
 * between NotificationAttach and each list's table row type. A pushed notification goes through
 * handleNotificationArrived. Its type picks a list, GreenDaoManager stores it unless a row with
 * the same id and type already exists, and two preference values keyed by list index record that
 * the list has something new and how many items were added. hasNew, getAddCount and the two clear
 * methods read and reset those values, and listsOf expands LIST_ALL to the three lists.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;

import com.pelrorex.tryfits.common.data.Enum.NotificationType;
import com.pelrorex.tryfits.common.data.Enum.PushContentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.CommentNotification;
import com.pelrorex.tryfits.common.db.entity.InteractionNotification;
import com.pelrorex.tryfits.common.db.entity.SystemNotification;
import com.pelrorex.tryfits.common.event.EventBusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Sorts notification types into the three message lists, converts between the list items and
 * their table rows, and keeps the per-list "new" flag and the count of pushed notifications.
 * <p>
 * List index (the tabs and tables): 0 interactions, 1 comments, 2 system; -1 means all lists.
 */
public final class NotificationHelper {

    public static final int LIST_INTERACTION = 0;
    public static final int LIST_COMMENT = 1;
    public static final int LIST_SYSTEM = 2;
    public static final int LIST_ALL = -1;

    /**
     * Each prefix is followed by the list index, e.g. KEY_HAS_NEW plus LIST_COMMENT gives
     * NOTIFICATION_HAS_NEW_1.
     */
    private static final String KEY_HAS_NEW = "NOTIFICATION_HAS_NEW_";
    private static final String KEY_ADD_COUNT = "NOTIFICATION_ADD_COUNT_";

    private NotificationHelper() {
    }

    /**
     * System notices and the team notices, which the system list shows with their accept and
     * reject actions.
     */
    public static boolean isSystemType(int type) {
        return type == NotificationType.SYSTEM.getValue()
                || type == NotificationType.TEAM_INVITE.getValue()
                || type == NotificationType.TEAM_ACCEPTED.getValue()
                || type == NotificationType.TEAM_REJECTED.getValue()
                || type == NotificationType.TEAM_MOMENT.getValue();
    }

    public static boolean isCommentType(int type) {
        return type == NotificationType.COMMENT_MOMENT.getValue()
                || type == NotificationType.COMMENT_REPLY.getValue()
                || type == NotificationType.COMMENT_REPOST_MOMENT.getValue();
    }

    public static boolean isInteractionType(int type) {
        return type == NotificationType.LIKE_MOMENT.getValue()
                || type == NotificationType.LIKE_COMMENT.getValue()
                || type == NotificationType.FOLLOW.getValue()
                || type == NotificationType.LIKE_REPOST_MOMENT.getValue();
    }

    /**
     * Types about a user rather than a post (follows and team invitations); they have no post
     * image.
     */
    public static boolean isUserActionType(int type) {
        // This set cuts across the lists: FOLLOW also belongs to the interaction list, and the
        // team types also belong to the system list.
        return type == NotificationType.FOLLOW.getValue()
                || type == NotificationType.TEAM_INVITE.getValue()
                || type == NotificationType.TEAM_ACCEPTED.getValue()
                || type == NotificationType.TEAM_REJECTED.getValue();
    }

    public static boolean isPushNotification(int contentType) {
        return contentType == PushContentType.notification.getValue();
    }

    /**
     * The list index of a notification type, or -1 for an unknown type.
     */
    private static int listOf(int type) {
        // The three sets name no type in common, so the order of these checks does not change the
        // result.
        if (isInteractionType(type)) {
            return LIST_INTERACTION;
        } else if (isCommentType(type)) {
            return LIST_COMMENT;
        } else if (isSystemType(type)) {
            return LIST_SYSTEM;
        }
        // LIST_ALL doubles as the unknown marker here, and handleNotificationArrived drops any
        // type that returns it.
        return LIST_ALL;
    }

    public static NotificationAttach commentToAttach(NotificationAttach attach, CommentNotification n) {
        // A null attach gives a new object. A given one is overwritten in place and returned, so
        // callers can reuse an existing item.
        attach = attach == null ? new NotificationAttach() : attach;
        attach.set_id(n.getNId());
        attach.setCreateTime(n.getCreateTime());
        attach.setType(n.getType());
        attach.setContent(n.getContent());
        attach.setImg(n.getImg());
        attach.setUri(n.getUri());
        attach.setSubContent(n.getSubContent());
        attach.setUnRead(n.getUnRead());
        return attach;
    }

    /**
     * Same eight fields as commentToAttach, read from an interaction row.
     */
    public static NotificationAttach interactionToAttach(NotificationAttach attach, InteractionNotification n) {
        attach = attach == null ? new NotificationAttach() : attach;
        attach.set_id(n.getNId());
        attach.setCreateTime(n.getCreateTime());
        attach.setType(n.getType());
        attach.setContent(n.getContent());
        attach.setImg(n.getImg());
        attach.setUri(n.getUri());
        attach.setSubContent(n.getSubContent());
        attach.setUnRead(n.getUnRead());
        return attach;
    }

    /**
     * Same eight fields as commentToAttach, read from a system row.
     */
    public static NotificationAttach systemToAttach(NotificationAttach attach, SystemNotification n) {
        attach = attach == null ? new NotificationAttach() : attach;
        attach.set_id(n.getNId());
        attach.setCreateTime(n.getCreateTime());
        attach.setType(n.getType());
        attach.setContent(n.getContent());
        attach.setImg(n.getImg());
        attach.setUri(n.getUri());
        attach.setSubContent(n.getSubContent());
        attach.setUnRead(n.getUnRead());
        return attach;
    }

    /**
     * The row must not be null. All eight of its fields are overwritten from the attach, so
     * nothing from an earlier use of the row survives in them.
     */
    public static CommentNotification attachToComment(CommentNotification n, NotificationAttach attach) {
        n.setNId(attach.get_id());
        n.setCreateTime(attach.getCreateTime());
        n.setType(attach.getType());
        n.setContent(attach.getContent());
        n.setImg(attach.getImg());
        n.setUri(attach.getUri());
        n.setSubContent(attach.getSubContent());
        // The unread state is read from the row with getUnRead and from the attach with isUnRead,
        // so a round trip through both methods keeps it.
        n.setUnRead(attach.isUnRead());
        return n;
    }

    public static InteractionNotification attachToInteraction(InteractionNotification n, NotificationAttach attach) {
        n.setNId(attach.get_id());
        n.setCreateTime(attach.getCreateTime());
        n.setType(attach.getType());
        n.setContent(attach.getContent());
        n.setImg(attach.getImg());
        n.setUri(attach.getUri());
        n.setSubContent(attach.getSubContent());
        n.setUnRead(attach.isUnRead());
        return n;
    }

    public static SystemNotification attachToSystem(SystemNotification n, NotificationAttach attach) {
        n.setNId(attach.get_id());
        n.setCreateTime(attach.getCreateTime());
        n.setType(attach.getType());
        n.setContent(attach.getContent());
        n.setImg(attach.getImg());
        n.setUri(attach.getUri());
        n.setSubContent(attach.getSubContent());
        n.setUnRead(attach.isUnRead());
        return n;
    }

    /**
     * Makes one new row per item, in list order. A null list throws NullPointerException, and an
     * empty list gives an empty result.
     */
    public static List<CommentNotification> attachesToComments(List<NotificationAttach> attaches) {
        List<CommentNotification> list = new ArrayList<>();
        for (NotificationAttach attach : attaches) {
            list.add(attachToComment(new CommentNotification(), attach));
        }
        return list;
    }

    /**
     * Same rules as attachesToComments.
     */
    public static List<InteractionNotification> attachesToInteractions(List<NotificationAttach> attaches) {
        List<InteractionNotification> list = new ArrayList<>();
        for (NotificationAttach attach : attaches) {
            list.add(attachToInteraction(new InteractionNotification(), attach));
        }
        return list;
    }

    /**
     * Same rules as attachesToComments.
     */
    public static List<SystemNotification> attachesToSystems(List<NotificationAttach> attaches) {
        List<SystemNotification> list = new ArrayList<>();
        for (NotificationAttach attach : attaches) {
            list.add(attachToSystem(new SystemNotification(), attach));
        }
        return list;
    }

    /**
     * A pushed notification: stored in its list unless already there, its list marked new and
     * counted, and the red dot turned on.
     */
    public static void handleNotificationArrived(WeakReference<Context> contextRef, NotificationAttach attach) {
        // The context is held weakly; once it has been collected, the push is dropped without
        // being stored.
        Context context = contextRef.get();
        // getType is an Integer, and a null value would fail when unboxed for listOf.
        if (context == null || attach == null || attach.getType() == null) {
            return;
        }
        int list = listOf(attach.getType());
        if (list == LIST_ALL) {
            return;
        }
        GreenDaoManager manager = GreenDaoManager.getInstance(context);
        // The duplicate check comes before saving and counting, so a push delivered twice is
        // stored and counted only once.
        if (manager.hasNotification(attach.get_id(), attach.getType())) {
            return;
        }
        manager.saveNotification(attach);
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        // Example: a comment push while the comment count is 2 sets NOTIFICATION_HAS_NEW_1 to true
        // and NOTIFICATION_ADD_COUNT_1 to 3.
        prefs.putBoolean(KEY_HAS_NEW + list, true);
        prefs.putInt(KEY_ADD_COUNT + list, prefs.getInt(KEY_ADD_COUNT + list, 0) + 1);
        // Posted after the preferences are written, so a subscriber that then reads hasNew or
        // getAddCount already sees this notification.
        EventBusUtils.post(new NotificationAddSuccess(true));
    }

    public static boolean hasNew(Context context, int list) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        // For LIST_ALL, one list with its flag set is enough to return true.
        if (list == LIST_ALL) {
            return prefs.getBoolean(KEY_HAS_NEW + LIST_INTERACTION, false)
                    || prefs.getBoolean(KEY_HAS_NEW + LIST_COMMENT, false)
                    || prefs.getBoolean(KEY_HAS_NEW + LIST_SYSTEM, false);
        }
        return prefs.getBoolean(KEY_HAS_NEW + list, false);
    }

    /**
     * Resets only the flags; the add counts stay until clearHasNewAndCount.
     */
    public static void clearHasNew(Context context, int list) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        for (int i : listsOf(list)) {
            prefs.putBoolean(KEY_HAS_NEW + i, false);
        }
    }

    /**
     * Resets the flag and the count of each list that listsOf gives, so LIST_ALL clears all three
     * lists.
     */
    public static void clearHasNewAndCount(Context context, int list) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        for (int i : listsOf(list)) {
            prefs.putBoolean(KEY_HAS_NEW + i, false);
            prefs.putInt(KEY_ADD_COUNT + i, 0);
        }
    }

    /**
     * How many pushed notifications were added to the list's table since its count was cleared.
     */
    public static int getAddCount(Context context, int list) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        // Example: list counts of 2, 0 and 3 give 5 for LIST_ALL.
        if (list == LIST_ALL) {
            int sum = 0;
            for (int i : listsOf(list)) {
                sum += prefs.getInt(KEY_ADD_COUNT + i, 0);
            }
            return sum;
        }
        return prefs.getInt(KEY_ADD_COUNT + list, 0);
    }

    private static int[] listsOf(int list) {
        // Any value other than LIST_ALL is used as a single index as given, so keys are built from
        // it without a range check.
        return list == LIST_ALL ? new int[]{LIST_INTERACTION, LIST_COMMENT, LIST_SYSTEM} : new int[]{list};
    }
}
