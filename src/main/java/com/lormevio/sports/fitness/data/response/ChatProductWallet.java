/*
 * Holds a chat detail, a list of product items and a wallet together in one object. The
 * constructor fills all three, and each can be read or replaced through its getter and setter.
 */
package com.lormevio.sports.fitness.data.response;

import java.util.List;

public class ChatProductWallet {
    private ChatDetail chatDetail;

    private List<TBProductItem> productItems;

    private MyWallet wallet;

    /**
     * Stores the three references as given, with no null check and no copy of the list, so a
     * caller that later changes the list also changes what getProductItems returns.
     */
    public ChatProductWallet(ChatDetail chatDetail, List<TBProductItem> productItems, MyWallet wallet) {
        this.chatDetail = chatDetail;
        this.productItems = productItems;
        this.wallet = wallet;
    }

    public ChatDetail getChatDetail() {
        return chatDetail;
    }

    public void setChatDetail(ChatDetail chatDetail) {
        this.chatDetail = chatDetail;
    }

    public List<TBProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<TBProductItem> productItems) {
        this.productItems = productItems;
    }

    public MyWallet getWallet() {
        return wallet;
    }

    public void setWallet(MyWallet wallet) {
        this.wallet = wallet;
    }
}
