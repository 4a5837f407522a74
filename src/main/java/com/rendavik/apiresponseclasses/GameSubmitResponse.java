/*
 * Extends StatusResponse with one Integer, totalPoints, which stays null when the reply leaves it
 * out.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

/**
 * gameSubmit reply: the user's points over all lessons.
 */
public class GameSubmitResponse extends StatusResponse {

    @SerializedName("totalPoints")
    private Integer totalPoints;

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }
}
