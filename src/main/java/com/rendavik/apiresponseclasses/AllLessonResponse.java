/*
 * Gson target for the lesson list reply, filled by the keys status, message and lessonList. It
 * declares its own Long status and message instead of extending StatusResponse, whose status is an
 * Integer. A key missing from the JSON leaves its field null.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;
import com.rendavik.pojo.LessonList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getAllLessons reply: the lessons with this user's points.
 */
public class AllLessonResponse implements Serializable {

    @SerializedName("status")
    private Long status;

    @SerializedName("message")
    private String message;

    @SerializedName("lessonList")
    private ArrayList<LessonList> lessonList;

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

    public ArrayList<LessonList> getLessonList() {
        return lessonList;
    }

    public void setLessonList(ArrayList<LessonList> lessonList) {
        this.lessonList = lessonList;
    }
}
