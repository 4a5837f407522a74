/*
 * Gson-mapped body of the login response, holding the status code, message, user details and
 * subscription details. Each JSON key is bound to its field with @SerializedName. It implements
 * Serializable, so the LoginDetails and SubDetails it references must also be serializable for
 * Java serialization to succeed.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.LoginDetails;
import com.rendavik.pojo.SubDetails;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    /**
     * Boxed, so a response without "status" leaves it null. Unboxing that null value would throw.
     */
    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is "userDetails", but the field and its accessors are named body.
     */
    @SerializedName("userDetails")
    private LoginDetails body;

    @SerializedName("subDetails")
    private SubDetails subDetails;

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

    public LoginDetails getBody() {
        return body;
    }

    public SubDetails getSubDetails() {
        return subDetails;
    }

    public void setSubDetails(SubDetails subDetails) {
        this.subDetails = subDetails;
    }

    public void setBody(LoginDetails body) {
        this.body = body;
    }
}
