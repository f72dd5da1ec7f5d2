/*
 * Holds a fetchable flag, a total, a count of consecutive days and a list of log entries, each
 * with time, text and an amount string. The outer class is Parcelable but the nested entries are
 * only Serializable. The list is therefore parcelled with writeList and readList, which store each
 * entry through Java serialisation instead of a CREATOR. Both methods handle the four fields in
 * the same order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class TbReceiverBean implements Parcelable {
    @Expose
    private boolean fetchAble;
    @Expose
    private int totalTB;
    @Expose
    private int continuousDays;
    @Expose
    private List<LogsBean> logs;

    public boolean isFetchAble() {
        return fetchAble;
    }

    public void setFetchAble(boolean fetchAble) {
        this.fetchAble = fetchAble;
    }

    public int getTotalTB() {
        return totalTB;
    }

    public void setTotalTB(int totalTB) {
        this.totalTB = totalTB;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.fetchAble ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalTB);
        dest.writeInt(this.continuousDays);
        // writeList writes the element count and then each entry through writeValue; a null list
        // writes the count -1.
        dest.writeList(this.logs);
    }

    public TbReceiverBean() {
    }

    protected TbReceiverBean(Parcel in) {
        this.fetchAble = in.readByte() != 0;
        this.totalTB = in.readInt();
        this.continuousDays = in.readInt();
        // readList adds entries to an existing list, so one has to be created first; after a null
        // list was written, the count -1 adds nothing and logs comes back empty, not null.
        this.logs = new ArrayList<LogsBean>();
        in.readList(this.logs, LogsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TbReceiverBean> CREATOR = new Parcelable.Creator<TbReceiverBean>() {
        @Override
        public TbReceiverBean createFromParcel(Parcel source) {
            return new TbReceiverBean(source);
        }

        @Override
        public TbReceiverBean[] newArray(int size) {
            return new TbReceiverBean[size];
        }
    };

    /**
     * Serializable so that writeList can store each entry in the parcel; it has no CREATOR of its
     * own.
     */
    @Keep
    public static class LogsBean implements Serializable {
        @Expose
        private String time;
        @Expose
        private String text;
        /**
         * Gson matches the field name, so this amount comes from the JSON key "TB" as a string,
         * not a number.
         */
        @Expose
        private String TB;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTB() {
            return TB;
        }

        public void setTB(String TB) {
            this.TB = TB;
        }
    }
}
