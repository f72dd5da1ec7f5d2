/*
 * Holds one push message decoded from the JSON text that the Huawei and Xiaomi receivers parse.
 * fromJson copies the top-level fields and builds a PushAttach only when contentType is 1 and an
 * "attach" object is present. The receivers reject a pushid of 0 and otherwise pass the record to
 * PushControl for the duplicate check.
 */
package com.lormevio.push.data;

import org.json.JSONObject;

public class PushRecord {

    private String title;
    private String desc;
    private String target;
    private int type; 
    /**
     * fromJson does not read id, so it stays 0 unless setId is called.
     */
    private int id;
    
    private int pushid;
    private int contentType;
    private PushAttach attach;

    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public PushAttach getAttach() {
        return attach;
    }

    public void setAttach(PushAttach attach) {
        this.attach = attach;
    }



    /**
     * A null json leaves the object as it was. optString gives "" and optInt gives 0 for a missing
     * key, so a payload without "pushid" ends with pushid 0, which the receivers drop.
     */
    public void fromJson(JSONObject json) {
        if (json == null){
            return;
        }

        setTitle(json.optString("title"));
        setDesc(json.optString("desc"));
        setTarget(json.optString("target"));
        setType(json.optInt("type"));
        setPushid(json.optInt("pushid"));
        setContentType(json.optInt("contentType"));

        // This checks the field set just above, so it must come after setContentType. Example:
        // {"contentType":1,"attach":{...}} builds an attach; contentType 2 leaves attach
        // untouched.
        if (contentType == 1){
            PushAttach pushAttach = new PushAttach();
            JSONObject object = json.optJSONObject("attach");
            // When "attach" is missing or is not an object, optJSONObject returns null. The new
            // PushAttach is then discarded and attach is not assigned.
            if (object!=null){
                pushAttach.set_id(object.optString("_id"));
                pushAttach.setContent(object.optString("content"));
                pushAttach.setCreateTime(object.optString("createTime"));
                pushAttach.setImg(object.optString("img"));
                pushAttach.setUri(object.optString("uri"));
                pushAttach.setSubContent(object.optString("subContent"));
                // A missing "type" becomes 0 through optInt, not null.
                pushAttach.setType(object.optInt("type"));
                setAttach(pushAttach);
            }

        }


    }

    @Override
    public String toString() {
        return "PushRecord{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", target='" + target + '\'' +
                ", type=" + type +
                ", id=" + id +
                ", pushid=" + pushid +
                ", contentType=" + contentType +
                ", attach=" + attach +
                '}';
    }
}
