/*
 * Gson-mapped lesson entry with an id, name, points, rating, a lock flag and a nested list of
 * GameList objects. Every field carries both @SerializedName and @Expose, so each one is read and
 * written even by a Gson configured to skip fields without @Expose.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a POJO class for Lesson List
 */

public class LessonList implements Serializable{

    @SerializedName("lessonPoints")
    @Expose
    private String lessonPoints;
    /**
     * The JSON key here is lowercase lockstatus, unlike lockStatus in the other records, and the
     * accessor names follow it; the value is null when the key is absent.
     */
    @SerializedName("lockstatus")
    @Expose
    private Integer lockstatus;
    @SerializedName("lessonId")
    @Expose
    private String lessonId;
    @SerializedName("lessonName")
    @Expose
    private String lessonName;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("gameList")
    @Expose
    private ArrayList<GameList> gameList;

    /**
     * Points and rating are plain strings, with no numeric parsing.
     */
    public String getLessonPoints() {
        return lessonPoints;
    }

    public void setLessonPoints(String lessonPoints) {
        this.lessonPoints = lessonPoints;
    }

    public Integer getLockstatus() {
        return lockstatus;
    }

    public void setLockstatus(Integer lockstatus) {
        this.lockstatus = lockstatus;
    }

    public ArrayList<GameList> getGameList()
    {
        return gameList;
    }

    public void setGameList(ArrayList<GameList> gameList)
    {
        this.gameList = gameList;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

}
