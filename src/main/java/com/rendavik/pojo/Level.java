/*
 * Describes a conversation level: its id, name and text as strings, plus lockStatus, all read by
 * Gson under the same key names. lockStatus is an Integer and stays null when the key is missing.
 * Unboxing a null throws, so lockStatus must be checked for null before any comparison with 1.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A conversation level. lockStatus 1 means free; any other value needs the subscription.
 */
public class Level implements Serializable {

    @SerializedName("levelId")
    private String levelId;

    @SerializedName("levelName")
    private String levelName;

    @SerializedName("levelText")
    private String levelText;

    @SerializedName("lockStatus")
    private Integer lockStatus;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }
}
