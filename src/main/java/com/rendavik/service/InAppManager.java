/*
 * Holds one lazily created shared object with a purchase flag, which starts false, and a text
 * field. getInstance builds it on the first call and returns that same object afterwards.
 */
package com.rendavik.service;

public class InAppManager {

    private static InAppManager single_instance = null;
    public String s;
    public Boolean IsPurchased;


    private InAppManager() {
        s = "Hello I am a string part of Singleton class";
        IsPurchased = false;
    }

    // static method to create instance of Singleton class
    public static InAppManager getInstance() {
        if (single_instance == null) {
            single_instance = new InAppManager();
        }

        return single_instance;
    }


}
