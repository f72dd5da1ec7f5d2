// Stand-in for the Getui class com.igexin.sdk.message.GTTransmitMessage (not served here): a
// pass-through message as the run hands it in.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final String clientId;
    private final String taskId;
    private final byte[] payload;

    public GTTransmitMessage(String clientId, String taskId, byte[] payload) {
        this.clientId = clientId;
        this.taskId = taskId;
        this.payload = payload;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTaskId() {
        return taskId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
