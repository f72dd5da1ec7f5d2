/*
 * Holds the values of one stored message as plain mutable fields, each with a getter and a setter
 * that only read or assign it, with no validation or copying, and toString joins all eleven fields
 * into one line for logs. Nothing is shared between instances, and an instance is not
 * synchronized, so a caller that fills it on one thread and reads it on another must hand it over
 * itself.
 */
package com.lormevio.push.data;

/**
 * One row of the msgrecord table (columns in MessageControl.MessageColumn).
 */
public class MessageData {

    /**
     * Every field keeps the Java default, null for the strings and 0 for the numbers, until its
     * setter is called, so a getter cannot tell an unset value from a set null or 0.
     */
    private String appSessionId;
    private long timemillis;
    private int type;
    private int source;
    private String appUserId;
    private String servicername;
    private String serviceHeaderImg;
    private String content;
    private String userSessionId;
    private String sessionId;
    private int viewType;

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public long getTimemillis() {
        return timemillis;
    }

    public void setTimemillis(long timemillis) {
        this.timemillis = timemillis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getServicername() {
        return servicername;
    }

    public void setServicername(String servicername) {
        this.servicername = servicername;
    }

    public String getServiceHeaderImg() {
        return serviceHeaderImg;
    }

    public void setServiceHeaderImg(String serviceHeaderImg) {
        this.serviceHeaderImg = serviceHeaderImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not; a null string prints inside
        // the quotes, e.g. content='null', which looks the same as the text "null".
        return "MessageData{appSessionId='" + appSessionId + "', timemillis=" + timemillis
                + ", type=" + type + ", source=" + source + ", appUserId='" + appUserId
                + "', servicername='" + servicername + "', serviceHeaderImg='" + serviceHeaderImg
                + "', content='" + content + "', userSessionId='" + userSessionId
                + "', sessionId='" + sessionId + "', viewType=" + viewType + "}";
    }
}
