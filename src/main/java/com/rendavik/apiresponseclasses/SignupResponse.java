package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.LoginDetails;

import java.io.Serializable;

/**
 * signup reply: the new account's userId.
 */
public class SignupResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("userDetails")
    private LoginDetails userDetails;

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

    public LoginDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(LoginDetails userDetails) {
        this.userDetails = userDetails;
    }
}
