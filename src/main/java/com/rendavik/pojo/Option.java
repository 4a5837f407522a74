package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a game: its text, the image or audio file name ("" when none) and, in game
 * 1, the translated text that is dragged onto it.
 */
public class Option implements Serializable {

    @SerializedName("text")
    private String text;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("translatedText")
    private String translatedText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
