/*
 * Represents one chat message with an id, content, creation time as text, an integer type, a gift
 * icon URL and a boolean isSelf flag. It is parsed from JSON and is Parcelable, so ChatDetail can
 * carry the messages as a typed list.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ChatMsg implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String content;

    @Expose
    private String createTime;

    @Expose
    private int type;

    @Expose
    private String giftIconUrl;

    @Expose
    private boolean isSelf;

    public ChatMsg() {
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public boolean isSelf() {
        return isSelf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.type);
        dest.writeString(this.giftIconUrl);
        // The flag is stored as a byte, 1 for true and 0 for false, using a call available on
        // every API level; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
    }

    protected ChatMsg(Parcel in) {
        // Reads in writeToParcel's order: three strings, an int, another string, then the flag
        // byte.
        this.id = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.type = in.readInt();
        this.giftIconUrl = in.readString();
        this.isSelf = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatMsg> CREATOR = new Parcelable.Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel source) {
            return new ChatMsg(source);
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
