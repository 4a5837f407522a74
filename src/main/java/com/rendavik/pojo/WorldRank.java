/*
 * Gson-mapped world ranking with the same three keys and field types as CountryRank, though the
 * two classes share no supertype.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WorldRank implements Serializable {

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

    /**
     * Returns the stored list reference directly, not a copy; it is null when topTenRankers is
     * missing from the JSON.
     */
    public ArrayList<TopTenRankers> getTopTenRankers() {
        return topTenRankers;
    }

    public void setTopTenRankers(ArrayList<TopTenRankers> topTenRankers) {
        this.topTenRankers = topTenRankers;
    }

}
