/*
 * Wraps local private-message storage in RxJava Flowables. Each public method returns a cold
 * Flowable whose body runs the GreenDaoManager reads or writes only on subscription, on the
 * subscribing thread. It then emits one result and completes; the result is a status string or a
 * list, and a user lookup may emit nothing. Conversation rows and message rows are both keyed by
 * the pair of my user id and other user id. saveChatDetail drives the private helpers in a fixed
 * order: store both users, then update the conversation row from the last message, then store
 * every message.
 */
package com.lormevio.sports.fitness.privateletter;

import android.content.Context;
import android.text.TextUtils;

import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.ChatMemItem;
import com.lormevio.sports.fitness.data.response.ChatMsg;
import com.lormevio.sports.fitness.data.response.ChatUser;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterDetailData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterUser;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterDbHelper {
    private static final String TAG = "PrivateLetterDBHelper";

    /**
     * 删除会话
     *
     * @return 删除会话的结果
     */
    public static Flowable<String> removeConversation(final Context context, final String myUserId, final String otherUserId) {
        // The conversation row is deleted only if one is found for the pair, but the message rows
        // are deleted either way and the same success string is emitted; an exception thrown here
        // reaches onError through Flowable.create instead.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                PrivateLetterListData privateLetterListData = GreenDaoManager.getInstance(context).loadLatestLetterList(myUserId, otherUserId);
                if (privateLetterListData != null) {
                    GreenDaoManager.getInstance(context).deletePrivateLetterList(privateLetterListData.getId());
                }
                GreenDaoManager.getInstance(context).deleteLetterDetails(myUserId, otherUserId);
                e.onNext("操作成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 标记所有会话为已读
     *
     * @return 标记会话为已读的结果
     */
    public static Flowable<String> markConversationsRead(final Context context, final String myUserId) {
        // Every conversation of myUserId gets unread count 0 and the list is written back in one
        // batch; with no rows nothing is saved, but success is still emitted.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                List<PrivateLetterListData> privateLetterListDataList = GreenDaoManager.getInstance(context).loadLetterList(myUserId);
                if (!AppUtils.isListEmpty(privateLetterListDataList)) {
                    for (PrivateLetterListData privateLetterListData : privateLetterListDataList) {
                        privateLetterListData.setMsgUnReadCount(0);
                    }
                    GreenDaoManager.getInstance(context).savePrivateLetterLists(privateLetterListDataList);
                }
                e.onNext("操作成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 保存会话
     *
     * @param privateLetterListData 会话对象
     * @return 保存会话的结果
     */
    public static Flowable<String> saveConversation(final Context context, final PrivateLetterListData privateLetterListData) {
        // Saves the given row exactly as passed, with no lookup of an existing row for the pair.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                GreenDaoManager.getInstance(context).savePrivateLetterList(privateLetterListData);
                e.onNext("操作成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 清除会话
     *
     * @return 清除会话的结果
     */
    public static Flowable<String> clearConversation(final Context context, final PrivateLetterListData conversation) {
        // Unlike removeConversation, the row id comes straight from conversation with no lookup,
        // so conversation must be non-null; its two user ids select the messages to delete.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                GreenDaoManager.getInstance(context).deletePrivateLetterList(conversation.getId());
                GreenDaoManager.getInstance(context).deleteLetterDetails(conversation.getMyUserId(), conversation.getOtherUserId());
                e.onNext("删除成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 保存会话列表
     *
     * @param myUserId  单聊消息所属用户id
     * @param chatMemItems 会话列表
     * @return 保存会话列表的结果
     */
    public static Flowable<String> saveConversations(final Context context, final String myUserId, final List<ChatMemItem> chatMemItems) {
        // Merges server conversation summaries into stored rows one item at a time, then saves
        // them all in one batch; chatMemItems must be non-null.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                List<PrivateLetterListData> privateLetterListDataList = new ArrayList<>();
                for (ChatMemItem chatMemItem : chatMemItems) {
                    ChatUser otherUser = chatMemItem.getOtherUser();
                    ChatMsg msg = chatMemItem.getMsg();
                    // Items missing either the other user or the last message are skipped rather
                    // than saved half-filled.
                    if(otherUser == null || msg == null){
                        continue;
                    }
                    // Reusing the stored row for this pair keeps its database id and pinned state,
                    // so the save updates it instead of adding a row.
                    PrivateLetterListData privateLetterListData = GreenDaoManager.getInstance(context).loadLatestLetterList(myUserId, otherUser.getId());
                    if (privateLetterListData == null) {
                        privateLetterListData = new PrivateLetterListData();
                        privateLetterListData.setMsgIsSetTop(false);
                        // This 0 is overwritten below by the item's count, so the unread count
                        // always comes from the server item.
                        privateLetterListData.setMsgUnReadCount(0);
                    }
                    privateLetterListData.setMyUserId(myUserId);
                    privateLetterListData.setOtherAvatarUrl(otherUser.getAvatarUrl());
                    privateLetterListData.setOtherUserId(otherUser.getId());
                    privateLetterListData.setOtherUserName(otherUser.getName());
                    privateLetterListData.setMsgUnReadCount(chatMemItem.getCount());
                    privateLetterListData.setMsgId(msg.getId());
                    privateLetterListData.setMsgContent(msg.getContent());
                    privateLetterListData.setMsgCreateTime(msg.getCreateTime());
                    privateLetterListData.setGiftIconUrl(msg.getGiftIconUrl());
                    privateLetterListData.setMsgType(msg.getType());
                    privateLetterListData.setMsgIsSelf(msg.isSelf());
                    privateLetterListDataList.add(privateLetterListData);
                }
                // If every item was skipped, nothing is saved, but success is still emitted.
                if (!AppUtils.isListEmpty(privateLetterListDataList)) {
                    GreenDaoManager.getInstance(context).savePrivateLetterLists(privateLetterListDataList);
                }
                e.onNext("操作成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 加载会话列表
     *
     * @param myUserId 单聊消息所属用户id
     * @return 会话列表
     */
    public static Flowable<List<PrivateLetterListData>> loadConversations(final Context context, final String myUserId) {
        return Flowable.create(new FlowableOnSubscribe<List<PrivateLetterListData>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PrivateLetterListData>> e) throws Exception {
                // Read conversations come first, then unread ones, each in the order its query
                // returns; when both are empty an empty list is emitted, never null.
                List<PrivateLetterListData> readPrivateLetterListDataList = GreenDaoManager.getInstance(context).loadReadLetterList(myUserId);
                List<PrivateLetterListData> unreadPrivateLetterListDataList = GreenDaoManager.getInstance(context).loadUnreadLetterList(myUserId);
                List<PrivateLetterListData> privateLetterListDataList = new ArrayList<>();
                if (!AppUtils.isListEmpty(readPrivateLetterListDataList)) {
                    privateLetterListDataList.addAll(readPrivateLetterListDataList);
                }
                if (!AppUtils.isListEmpty(unreadPrivateLetterListDataList)) {
                    privateLetterListDataList.addAll(unreadPrivateLetterListDataList);
                }
                e.onNext(privateLetterListDataList);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 加载私信用户信息
     *
     * @param userId 用户id
     * @return 用户信息
     */
    public static Flowable<PrivateLetterUser> loadPrivateLetterUser(final Context context, final String userId) {
        return Flowable.create(new FlowableOnSubscribe<PrivateLetterUser>() {
            @Override
            public void subscribe(FlowableEmitter<PrivateLetterUser> e) throws Exception {
                // When no user is stored, the Flowable completes without emitting, so subscribers
                // must handle an empty result.
                PrivateLetterUser privateLetterUser = GreenDaoManager.getInstance(context).loadLatestPrivateLetterUser(userId);
                Logger.info(TAG, "----getPLUFlowable---- ");
                if (privateLetterUser != null) {
                    Logger.info(TAG, "privateLetterUser = " + privateLetterUser);
                    e.onNext(privateLetterUser);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 保存聊天记录
     *
     * @return 保存聊天记录的结果
     */
    public static Flowable<String> saveChatDetail(final Context context, final ChatDetail chatDetail) {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                Logger.info(TAG, "----inserPLDDFlowable---- ");

                // Runs in order: both users, then the conversation row built from the last
                // message, then every message row.
                saveUsers(context, chatDetail);
                saveLastMessage(context, chatDetail);
                saveDetailMessages(context, chatDetail);

                e.onNext("操作成功");
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 加载聊天记录
     *
     * @param myUserId    聊天记录所属用户id
     * @param otherUserId 聊天记录中用户id
     * @return 聊天记录集合
     */
    public static Flowable<List<PrivateLetterDetailData>> loadDetails(final Context context, final String myUserId, final String otherUserId) {
        return Flowable.create(new FlowableOnSubscribe<List<PrivateLetterDetailData>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PrivateLetterDetailData>> e) throws Exception {
                Logger.info(TAG, "----queryPLDDsFlowable---- ");
                // Takes at most 20 rows; a null or empty result becomes an empty list so the
                // reversal below is skipped.
                List<PrivateLetterDetailData> tempList = GreenDaoManager.getInstance(context).loadLatestLetterDetails(myUserId, otherUserId, 20);
                if (AppUtils.isListEmpty(tempList)) {
                    tempList = new ArrayList<>();
                }
                List<PrivateLetterDetailData> privateLetterDetailDataList = new ArrayList<>();
                // Reverses the fetched order, e.g. rows returned as [m3, m2, m1] are emitted as
                // [m1, m2, m3].
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    privateLetterDetailDataList.add(tempList.get(i));
                }
                // Loading the details also marks the conversation read by saving its unread count
                // as 0.
                PrivateLetterListData privateLetterListData = GreenDaoManager.getInstance(context).loadLatestLetterList(myUserId, otherUserId);
                if (privateLetterListData != null) {
                    privateLetterListData.setMsgUnReadCount(0);
                    GreenDaoManager.getInstance(context).savePrivateLetterList(privateLetterListData);
                }

                Logger.info(TAG, "privateLetterDetailDataList =  " + privateLetterDetailDataList);
                e.onNext(privateLetterDetailDataList);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    public static Flowable<List<PrivateLetterDetailData>> refreshDetails(final Context context, final String minMsgId, final String myUserId, final String otherUserId){
        return Flowable.create(new FlowableOnSubscribe<List<PrivateLetterDetailData>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PrivateLetterDetailData>> e) throws Exception {
                Logger.info(TAG, "----refreshPLDDsFlowable---- ");
                // Up to 20 rows relative to minMsgId, emitted in the order returned; unlike
                // loadDetails there is no reversal and the unread count is not touched.
                List<PrivateLetterDetailData> tempList = GreenDaoManager.getInstance(context).loadLetterDetailsAfter(myUserId, otherUserId, minMsgId, 20);
                if (AppUtils.isListEmpty(tempList)) {
                    tempList = new ArrayList<>();
                }
                Logger.info(TAG, "privateLetterDetailDataList = " + tempList);
                e.onNext(tempList);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    public static Flowable<List<PrivateLetterDetailData>> loadMoreDetails(final Context context, final String maxMsgId, final String myUserId, final String otherUserId){
        return Flowable.create(new FlowableOnSubscribe<List<PrivateLetterDetailData>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PrivateLetterDetailData>> e) throws Exception {
                Logger.info(TAG, "-----loadPLDDsFlowable-----");
                // Same shape as refreshDetails but anchored on maxMsgId through
                // loadLetterDetailsBefore.
                List<PrivateLetterDetailData> tempList = GreenDaoManager.getInstance(context).loadLetterDetailsBefore(myUserId, otherUserId, maxMsgId, 20);
                if (AppUtils.isListEmpty(tempList)) {
                    tempList = new ArrayList<>();
                }
                Logger.info(TAG, "privateLetterDetailDataList = " + tempList);
                e.onNext(tempList);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Both users must be non-null, since saveUser reads their ids.
     */
    private static void saveUsers(Context context, ChatDetail chatDetail) {
        ChatUser user = chatDetail.getUser();
        ChatUser otherUser = chatDetail.getOtherUser();

        saveUser(context, user);
        saveUser(context, otherUser);
    }

    private static void saveUser(Context context, ChatUser user) {
        PrivateLetterUser privateLetterUser = GreenDaoManager.getInstance(context).loadLatestPrivateLetterUser(user.getId());
        // Skips the write when avatar, name and id all match. A null avatar or name compares
        // equal only to null.
        if (privateLetterUser != null && TextUtils.equals(privateLetterUser.getAvatarUrl(), user.getAvatarUrl()) && TextUtils.equals(privateLetterUser.getUserName(), user.getName()) && privateLetterUser.getUserId().equals(user.getId())) {
            return;
        }
        // Reusing the stored entity makes the save overwrite it; a new entity is created only for
        // a user with no stored row.
        if (privateLetterUser == null) {
            privateLetterUser = new PrivateLetterUser();
        }
        privateLetterUser.setAvatarUrl(user.getAvatarUrl());
        privateLetterUser.setUserName(user.getName());
        privateLetterUser.setUserId(user.getId());
        GreenDaoManager.getInstance(context).savePrivateLetterUser(privateLetterUser);
    }

    private static void saveLastMessage(Context context, ChatDetail chatDetail) {
        ChatUser user = chatDetail.getUser();
        ChatUser otherUser = chatDetail.getOtherUser();
        List<ChatMsg> msgList = chatDetail.getChatMsgList();

        if(!AppUtils.isListEmpty(msgList)){
            // The last element is taken as the conversation's latest message, e.g. index 2 of
            // three messages, so the list is expected oldest to newest.
            ChatMsg chatMsg = msgList.get(msgList.size() - 1);
            // With four arguments this calls the private saveConversation overload, not the public
            // Flowable one.
            saveConversation(context, user, otherUser, chatMsg);
        }
    }

    /**
     * 保存会话
     */
    private static void saveConversation(Context context, ChatUser user, ChatUser otherUser, ChatMsg msg) {
        // The new row starts unpinned with unread count 0, and only id, pinned flag and pin time
        // are carried over from a stored row, so a stored unread count such as 5 is reset to 0.
        PrivateLetterListData privateLetterListData = toListData(user, otherUser, msg, false, 0);
        PrivateLetterListData oldPrivateLetterListData = GreenDaoManager.getInstance(context).loadLatestLetterList(user.getId(), otherUser.getId());
        if (oldPrivateLetterListData != null) {
            privateLetterListData.setId(oldPrivateLetterListData.getId());
            privateLetterListData.setMsgIsSetTop(oldPrivateLetterListData.isMsgIsSetTop());
            privateLetterListData.setMsgSetTopTime(oldPrivateLetterListData.getMsgSetTopTime());
        }
        GreenDaoManager.getInstance(context).savePrivateLetterList(privateLetterListData);
    }

    private static void saveDetailMessages(Context context, ChatDetail chatDetail) {
        ChatUser user = chatDetail.getUser();
        ChatUser otherUser = chatDetail.getOtherUser();
        List<ChatMsg> msgList = chatDetail.getChatMsgList();

        if(!AppUtils.isListEmpty(msgList)){
            List<PrivateLetterDetailData> privateLetterDetailDataList = new ArrayList<>();
            // Each message becomes one row and all rows are written in a single batch call; a null
            // or empty list writes nothing.
            for(ChatMsg msg : msgList){
                privateLetterDetailDataList.add(toDetailData(user, otherUser, msg));
            }
            GreenDaoManager.getInstance(context).savePrivateLetterDetails(privateLetterDetailDataList);
        }
    }

    /**
     * Each message row carries both users' id, name and avatar alongside the message id, content,
     * time, type, gift icon and self flag.
     */
    private static PrivateLetterDetailData toDetailData(ChatUser user, ChatUser otherUser, ChatMsg msg){
        PrivateLetterDetailData detailData = new PrivateLetterDetailData();
        detailData.setMyUserId(user.getId());
        detailData.setMyUserName(user.getName());
        detailData.setMyAvatarUrl(user.getAvatarUrl());
        detailData.setOtherUserId(otherUser.getId());
        detailData.setOtherUserName(otherUser.getName());
        detailData.setOtherAvatarUrl(otherUser.getAvatarUrl());
        detailData.setMsgId(msg.getId());
        detailData.setMsgContent(msg.getContent());
        detailData.setMsgCreateTime(msg.getCreateTime());
        detailData.setMsgType(msg.getType());
        detailData.setGiftIconUrl(msg.getGiftIconUrl());
        detailData.setMsgIsSelf(msg.isSelf());
        return detailData;
    }

    /**
     * Fills a conversation row from the other user's profile and the given message; only my user
     * id is stored for the owner, and the caller chooses the pinned flag and unread count.
     */
    private static PrivateLetterListData toListData(ChatUser user, ChatUser otherUser, ChatMsg msg, boolean isSetTop, int unReadCount){
        PrivateLetterListData listData = new PrivateLetterListData();
        listData.setMyUserId(user.getId());
        listData.setOtherUserId(otherUser.getId());
        listData.setOtherUserName(otherUser.getName());
        listData.setOtherAvatarUrl(otherUser.getAvatarUrl());
        listData.setMsgId(msg.getId());
        listData.setMsgContent(msg.getContent());
        listData.setMsgCreateTime(msg.getCreateTime());
        listData.setMsgType(msg.getType());
        listData.setGiftIconUrl(msg.getGiftIconUrl());
        listData.setMsgIsSelf(msg.isSelf());
        listData.setMsgIsSetTop(isSetTop);
        listData.setMsgUnReadCount(unReadCount);
        listData.setGiftIconUrl(msg.getGiftIconUrl());
        return listData;
    }
}
