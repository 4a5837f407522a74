/*
 * Gson target for the statistics reply. It declares its own Long status and message instead of
 * extending StatusResponse. It keeps totalPoints as a String, unlike the Integer totalPoints of
 * the game and lesson submit replies. The other figures sit in a StatisticsBody under the key
 * "body"; any missing key leaves its field null.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.StatisticsBody;

import java.io.Serializable;

/**
 * statistics reply: the user's points and the country and world ranks.
 */
public class StatisticsResponse implements Serializable {

    @SerializedName("status")
    private Long status;

    @SerializedName("message")
    private String message;

    @SerializedName("totalPoints")
    private String totalPoints;

    @SerializedName("body")
    private StatisticsBody body;

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public StatisticsBody getBody() {
        return body;
    }

    public void setBody(StatisticsBody body) {
        this.body = body;
    }
}
