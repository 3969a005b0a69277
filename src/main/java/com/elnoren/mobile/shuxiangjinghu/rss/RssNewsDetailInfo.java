/*
 * A plain bean holding one article's id, title, author, publication date, body content and link,
 * set and read field by field with no logic of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * The full text of an article as the reader shows it.
 */
public class RssNewsDetailInfo {

    private String id;
    private String title;
    private String author;
    /**
     * Kept as the text it was given; nothing here parses or checks the date.
     */
    private String pubDate;
    private String content;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
