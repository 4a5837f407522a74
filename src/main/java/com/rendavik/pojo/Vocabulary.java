/*
 * Pairs one Section with its list of APT entries, read by Gson from the JSON keys section and apt.
 * Either one stays null when its key is absent.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One vocabulary section with its words (APT).
 */
public class Vocabulary implements Serializable {

    @SerializedName("section")
    private Section section;

    @SerializedName("apt")
    private ArrayList<APT> apt;

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object.
     */
    public ArrayList<APT> getApt() {
        return apt;
    }

    public void setApt(ArrayList<APT> apt) {
        this.apt = apt;
    }
}
