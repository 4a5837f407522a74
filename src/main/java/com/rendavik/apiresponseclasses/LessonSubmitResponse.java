package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * lessonSubmit reply: the user's points over all lessons and in this lesson.
 */
public class LessonSubmitResponse implements Serializable {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("totalPoints")
    private Integer totalPoints;

    @SerializedName("lessonPoints")
    private String lessonPoints;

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

    public String getLessonPoints() {
        return lessonPoints;
    }

    public void setLessonPoints(String lessonPoints) {
        this.lessonPoints = lessonPoints;
    }
}
