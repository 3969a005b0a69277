package com.elnoren.mobile.shuxiangjinghu.webapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A title-bar button that a web page sets up: where it sits (0 right, 1 left), whether it shows,
 * its title or icon (with the icon's size in dp), the action it runs, and the items of its menu.
 */
public class WebAppButton {
    private int position;
    private int show = 1;
    private String title;
    private String icon;
    private int width;
    private int height;
    private String action;
    private List<WebAppButton> children = new ArrayList<WebAppButton>();

    /**
     * The button from the page's JSON {position, show, title, icon, width, height, action,
     * children:[...]}; null when it is not JSON.
     */
    public static WebAppButton parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static WebAppButton parse(JSONObject buttonJson) {
        WebAppButton button = new WebAppButton();
        button.position = buttonJson.optInt("position");
        button.show = buttonJson.optInt("show", 1);
        button.title = buttonJson.optString("title", null);
        button.icon = buttonJson.optString("icon", null);
        button.width = buttonJson.optInt("width", 24);
        button.height = buttonJson.optInt("height", 24);
        button.action = buttonJson.optString("action", null);
        JSONArray array = buttonJson.optJSONArray("children");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.optJSONObject(i);
                if (child != null) {
                    button.children.add(parse(child));
                }
            }
        }
        return button;
    }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getShow() { return show; }
    public void setShow(int show) { this.show = show; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public List<WebAppButton> getChildren() { return children; }
    public void setChildren(List<WebAppButton> children) { this.children = children; }
}
