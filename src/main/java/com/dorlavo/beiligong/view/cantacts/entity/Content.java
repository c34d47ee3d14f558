/*
 * Holds a string letter, a JSON object and a boolean tag; the constructor sets the first two, and
 * setObjetc replaces the object.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import org.json.JSONObject;

public class Content {
    private String letter;
    private JSONObject object;
    /**
     * Never set by the constructor, so it stays false until setTag is called.
     */
    private boolean tag;

    public Content(String letter, JSONObject object){
        this.letter = letter;
        this.object = object;
    }

    public String getLetter() {
        return letter;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setObjetc(JSONObject object) {
        this.object = object;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
