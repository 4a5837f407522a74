/*
 * Gson-mapped country ranking with a rank, a user total and a list of TopTenRankers, using the
 * same keys and shape as WorldRank.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This a pojo class for country rank
 */

public class CountryRank implements Serializable {

    /**
     * The rank and the total arrive as strings and are never converted here, so callers must parse
     * them before doing any arithmetic.
     */
    @SerializedName("myRank")
    private String myRank;
    @SerializedName("totalUsers")
    private String totalUsers;
    @SerializedName("topTenRankers")
    private ArrayList<TopTenRankers> topTenRankers;


    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public String getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(String totalUsers) {
        this.totalUsers = totalUsers;
    }

    public ArrayList<TopTenRankers> getTopTenRankers() {
        return topTenRankers;
    }

    public void setTopTenRankers(ArrayList<TopTenRankers> topTenRankers) {
        this.topTenRankers = topTenRankers;
    }

}
