/*
 * Serializable holder for the outcome of editing a topic: its id, the updated text and the new
 * images and attachments.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import java.io.Serializable;
import java.util.List;

public class TopicEditResult implements Serializable{
    private int topicId;
    private String updateText;
    private List<TopicImage> img_data;
    private List<Attachment> attachments;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public String getUpdateText() {
        return updateText;
    }

    /**
     * Despite the get prefix, this one-argument overload stores updateText; it is the only method
     * that writes that field.
     */
    public void getUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
