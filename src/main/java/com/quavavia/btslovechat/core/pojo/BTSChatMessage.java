/*
 * Holds one stored chat message, with constructors that fill fields and getters that read them.
 * There are no setters, so a message is fixed once built. The larger constructors delegate
 * downward: the ten-argument form calls the seven-argument form, which calls the six-argument form
 * and then sets isMe.
 */
package com.quavavia.btslovechat.core.pojo;

/**
 * One row of tb_savemsg. position is the id of the contact whose conversation holds the message.
 * Each constructor fills only its own fields; the others stay null, or 0.
 */
public class BTSChatMessage {
    private int id;
    private int position;
    private String body;
    private String isMe;
    private String uriAvatar;
    private int color;
    private int type;
    private String sticker;
    private int like;
    private String date;

    public BTSChatMessage() {
    }

    public BTSChatMessage(int position, String uriAvatar) {
        this.position = position;
        this.uriAvatar = uriAvatar;
    }

    /**
     * uriAvatar stays null, and color and type stay 0.
     */
    public BTSChatMessage(int position, String body, String isMe, String sticker, String date) {
        this.position = position;
        this.body = body;
        this.isMe = isMe;
        this.sticker = sticker;
        this.date = date;
    }

    /**
     * Shared fields come from the seven-argument form. Then id, sticker and like are set, which no
     * smaller constructor takes.
     */
    public BTSChatMessage(int id, int position, String body, String isMe, String uriAvatar, int color, int type, String sticker, int like, String date) {
        this(position, body, isMe, uriAvatar, color, type, date);
        this.id = id;
        this.sticker = sticker;
        this.like = like;
    }

    /**
     * isMe is set after the six-argument form returns, because that form does not take it.
     */
    public BTSChatMessage(int position, String body, String isMe, String uriAvatar, int color, int type, String date) {
        this(position, body, uriAvatar, color, type, date);
        this.isMe = isMe;
    }

    /**
     * isMe and sticker stay null here, and id and like stay 0.
     */
    public BTSChatMessage(int position, String body, String uriAvatar, int color, int type, String date) {
        this.position = position;
        this.body = body;
        this.uriAvatar = uriAvatar;
        this.color = color;
        this.type = type;
        this.date = date;
    }

    public int getId() {
        return this.id;
    }

    public int getPosition() {
        return this.position;
    }

    public String getBody() {
        return this.body;
    }

    public String getIsMe() {
        return this.isMe;
    }

    public String getUriAvatar() {
        return this.uriAvatar;
    }

    public int getColor() {
        return this.color;
    }

    public int getType() {
        return this.type;
    }

    public String getSticker() {
        return this.sticker;
    }

    public String getDate() {
        return this.date;
    }
}
