/*
 * Carries the new account under the key "userDetails", using the same LoginDetails type as the
 * login and profile replies.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.LoginDetails;

/**
 * signup reply: the new account's userId.
 */
public class SignupResponse extends StatusResponse {

    @SerializedName("userDetails")
    private LoginDetails userDetails;

    public LoginDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(LoginDetails userDetails) {
        this.userDetails = userDetails;
    }
}
