/*
 * A plain holder for one mail, made of getter and setter pairs with no logic. time is a long and
 * read a boolean. MailTable has columns for time, receivers, subject, content and read, but none
 * for id or from.
 */
package com.elnoren.mobile.shuxiangjinghu.mail;

/** A mail of the mailbox: from and to whom, subject, text, when, and whether it was read. */
public class Mail {
    private long id;
    private String from;
    private String receivers;
    private String subject;
    private String content;
    private long time;
    private boolean read;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
