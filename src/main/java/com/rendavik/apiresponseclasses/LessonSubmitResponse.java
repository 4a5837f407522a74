/*
 * Extends StatusResponse with the points after a lesson is submitted. totalPoints is read as an
 * Integer while lessonPoints is kept as a String, so the two need different handling when they are
 * shown or compared.
 */
package com.rendavik.apiresponseclasses;

import com.google.gson.annotations.SerializedName;

/**
 * lessonSubmit reply: the user's points over all lessons and in this lesson.
 */
public class LessonSubmitResponse extends StatusResponse {

    @SerializedName("totalPoints")
    private Integer totalPoints;

    @SerializedName("lessonPoints")
    private String lessonPoints;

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
