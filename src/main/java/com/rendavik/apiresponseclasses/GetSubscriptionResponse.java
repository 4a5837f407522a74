package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.SubDetails;

import java.io.Serializable;

/**
 * getSubscription reply: status 1 with the purchase while one is held.
 */
public class GetSubscriptionResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private SubDetails data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SubDetails getData() {
        return data;
    }

    public void setData(SubDetails data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetSubscriptionResponse{status=" + status + ", message='" + message + "', data=" + data + '}';
    }
}
