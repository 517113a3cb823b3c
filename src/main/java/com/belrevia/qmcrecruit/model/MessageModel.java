/*
 * Serializable message record with a title, subtitle, body, type label, send time and read flag.
 * Every value is held as received, with no parsing or validation.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/** 消息model */
public class MessageModel implements Serializable {

    /** 消息id */
    private String messageSeq;
    /** 消息标题 */
    private String messageTitle;
    /** 消息副标题 */
    private String messageSubtitle;
    /** 消息内容 */
    private String messageContent;
    /** 消息类型名称 */
    private String messageType;
    /** 发送时间 */
    private String sendMessageTime;
    /** 是否未读 */
    private boolean isNew;

    /**
     * The id is a String here, unlike the int ids on NewsModel and UserModel.
     */
    public String getMessageSeq() {
        return messageSeq;
    }

    public void setMessageSeq(String messageSeq) {
        this.messageSeq = messageSeq;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageSubtitle() {
        return messageSubtitle;
    }

    public void setMessageSubtitle(String messageSubtitle) {
        this.messageSubtitle = messageSubtitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * A display name for the type, not a numeric code.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Kept as text; nothing here parses or compares it as a time.
     */
    public String getSendMessageTime() {
        return sendMessageTime;
    }

    public void setSendMessageTime(String sendMessageTime) {
        this.sendMessageTime = sendMessageTime;
    }

    /**
     * The accessors are getIsNew/setIsNew rather than isNew(). It defaults to false, meaning read,
     * until set.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
