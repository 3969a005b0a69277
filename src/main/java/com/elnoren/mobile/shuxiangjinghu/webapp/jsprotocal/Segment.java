package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

/**
 * One tab of a segment control that a page sets up: its title, the option it runs (an address or
 * script) and its place.
 */
class Segment {
    private String title;
    private String option;
    private int index;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getOption() { return option; }
    public void setOption(String option) { this.option = option; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
