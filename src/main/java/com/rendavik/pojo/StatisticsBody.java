/*
 * Gson-mapped wrapper holding one CountryRank and one WorldRank.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This a pojo class for statistics
 */

public class StatisticsBody implements Serializable {

    /**
     * The key is spelled cuntryRank and must match the JSON exactly; changing the annotation
     * string leaves this field null on parse.
     */
    @SerializedName("cuntryRank")
    private CountryRank cuntryRank;
    @SerializedName("worldRank")
    private WorldRank worldRank;

    public CountryRank getCuntryRank() {
        return cuntryRank;
    }

    public void setCuntryRank(CountryRank cuntryRank) {
        this.cuntryRank = cuntryRank;
    }

    public WorldRank getWorldRank() {
        return worldRank;
    }

    public void setWorldRank(WorldRank worldRank) {
        this.worldRank = worldRank;
    }

}
