/*
 * Parses one inbox message from JSON and keeps a local selection flag for list screens. The read
 * state can be changed locally through setIsRead, while the other parsed values stay as they
 * arrived.
 */
package com.hotel.roccoforte.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An inbox message. date is "yyyy-MM-dd HH:mm:ss"; isRead and isDelete are 0/1 flags.
 * selected is list state only and is not part of the JSON.
 */
public class Notification {

    private int idNotification;
    private String title;
    private String message;
    private String date;
    private int isRead;
    private int isDelete;
    /**
     * Starts false for every parsed notification and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Every key except "is_delete" is required and throws JSONException when absent. A missing
     * "is_delete" reads as 0.
     */
    public Notification(JSONObject jsonObject) throws JSONException {
        this.idNotification = jsonObject.getInt("id_notification");
        this.title = jsonObject.getString("title");
        this.message = jsonObject.getString("message");
        this.date = jsonObject.getString("date");
        this.isRead = jsonObject.getInt("is_read");
        this.isDelete = jsonObject.optInt("is_delete");
    }

    public int getIdNotification() {
        return idNotification;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
