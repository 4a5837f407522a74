/*
 * Wraps the account under the JSON key "details", in the same LoginDetails shape that the login
 * and signup replies use.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.LoginDetails;

/**
 * getProfile reply.
 */
public class GetProfileResponse extends StatusResponse {

    @SerializedName("details")
    private LoginDetails details;

    public LoginDetails getDetails() {
        return details;
    }

    public void setDetails(LoginDetails details) {
        this.details = details;
    }
}
