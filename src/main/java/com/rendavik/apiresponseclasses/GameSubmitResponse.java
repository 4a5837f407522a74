package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * gameSubmit reply: the user's points over all lessons.
 */
public class GameSubmitResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("totalPoints")
    private Integer totalPoints;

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

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }
}
