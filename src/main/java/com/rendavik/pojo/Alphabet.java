/*
 * Gson-mapped pair of one MasterAlphabet and its list of SubAlphabet entries, read from the master
 * and subAlphabets keys.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a pojo class for Alphabet list
 */

public class Alphabet implements Serializable
{

    @SerializedName("master")
    private MasterAlphabet master;
    @SerializedName("subAlphabets")
    private ArrayList<SubAlphabet> subAlphabets;

    public MasterAlphabet getMaster()
    {
        return master;
    }

    public void setMaster(MasterAlphabet master)
    {
        this.master = master;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null if the key was absent.
     */
    public ArrayList<SubAlphabet> getSubAlphabets() {
        return subAlphabets;
    }

    public void setSubAlphabets(ArrayList<SubAlphabet> subAlphabets)
    {
        this.subAlphabets = subAlphabets;
    }
}
