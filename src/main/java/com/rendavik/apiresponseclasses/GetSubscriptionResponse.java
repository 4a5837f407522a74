/*
 * Holds the purchase under the key "data" beside the inherited status and message. toString prints
 * all three, writing data through its own toString, or "null" when it is absent.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.SubDetails;

/**
 * getSubscription reply: status 1 with the purchase while one is held.
 */
public class GetSubscriptionResponse extends StatusResponse {

    @SerializedName("data")
    private SubDetails data;

    public SubDetails getData() {
        return data;
    }

    public void setData(SubDetails data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetSubscriptionResponse{status=" + getStatus() + ", message='" + getMessage() + "', data=" + data + '}';
    }
}
