package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status and message every reply carries: status 1 is success, anything else comes with a
 * message.
 */
public class StatusResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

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
}
