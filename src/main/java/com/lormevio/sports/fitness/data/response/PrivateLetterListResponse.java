/*
 * Plain holder that joins a list of ChatMemItem with a list of NewMessage counts, set through the
 * two-argument constructor. Neither field has @Expose, so a Gson instance that requires @Expose
 * skips both.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PrivateLetterListResponse {

    private List<ChatMemItem> chatMemItems;

    private List<NewMessage> newMessages;

    public PrivateLetterListResponse() {
    }

    public PrivateLetterListResponse(List<ChatMemItem> chatMemItems, List<NewMessage> newMessages) {
        this.chatMemItems = chatMemItems;
        this.newMessages = newMessages;
    }

    public List<ChatMemItem> getChatMemItems() {
        return chatMemItems;
    }

    public List<NewMessage> getNewMessages() {
        return newMessages;
    }
}
