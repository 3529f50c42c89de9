/*
 * Holds one chat entry's display fields (avatar, contact, messenger, date, status) as strings plus
 * an int id, with getters and setters. Four constructors each fill a different subset of these
 * fields. Any field a constructor skips stays null, or 0 for id, until a setter assigns it.
 */
package com.quavavia.btslovechat.core.pojo;

public class FakeChatPOJO {
    private String avatar;
    private String contact;
    private String messenger;
    /**
     * date is public while the other fields are private, so callers can write it directly as well
     * as through setDate.
     */
    public String date;
    private int id;
    private String status;
    /**
     * Sets only messenger and id; avatar, contact, date and status stay null.
     */
    public FakeChatPOJO(String messenger, int id) {
        this.messenger = messenger;
        this.id = id;
    }
    /**
     * id is not taken here and stays 0.
     */
    public FakeChatPOJO(String avatar, String contact, String messenger, String date, String status) {
        this.avatar = avatar;
        this.contact = contact;
        this.messenger = messenger;
        this.date = date;
        this.status = status;
    }
    /**
     * Sets only id and avatar; contact, messenger, date and status stay null.
     */
    public FakeChatPOJO(int id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }
    public FakeChatPOJO(int id, String avatar, String contact, String messenger, String date, String status) {
        this.id = id;
        this.avatar = avatar;
        this.contact = contact;
        this.messenger = messenger;
        this.date = date;
        this.status = status;
    }
    public String getAvatar() {
        return this.avatar;
    }

    public String getContact() {
        return this.contact;
    }

    public String getDate() {
        return this.date;
    }

    public int getId() {
        return this.id;
    }

    public String getMessenger() {
        return this.messenger;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
