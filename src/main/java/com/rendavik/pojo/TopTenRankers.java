/*
 * Gson-mapped entry of the topTenRankers lists in CountryRank and WorldRank, made of a name,
 * points and an image reference, all strings.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopTenRankers implements Serializable
{

    @SerializedName("rankerName")
    private String rankerName;
    /**
     * Points stay as text, so sorting on this value compares strings, for example "9" sorts after
     * "10", unless callers parse it first.
     */
    @SerializedName("rankerPoints")
    private String rankerPoints;
    @SerializedName("rankerImage")
    private String rankerImage;

    public String getRankerName() {
        return rankerName;
    }

    public void setRankerName(String rankerName) {
        this.rankerName = rankerName;
    }

    public String getRankerPoints() {
        return rankerPoints;
    }

    public void setRankerPoints(String rankerPoints) {
        this.rankerPoints = rankerPoints;
    }

    public String getRankerImage() {
        return rankerImage;
    }

    public void setRankerImage(String rankerImage) {
        this.rankerImage = rankerImage;
    }

}
