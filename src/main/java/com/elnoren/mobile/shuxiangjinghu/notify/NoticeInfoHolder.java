/*
 * Holds the fields of one notice and turns them into form pairs for PublishTask. Every text field
 * and the two JSON arrays go through toParams, which only sends the fields that are set. The image
 * paths are not among those pairs: PublishTask reads them separately through getImages and sends
 * each one as a file part. CreateNoticeActivity fills a new holder for each publish attempt, so a
 * holder is not reused between sends.
 */
package com.elnoren.mobile.shuxiangjinghu.notify;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice being published: its text, its receivers (ids joined by commas, departments and
 * persons as JSON arrays), its attachment JSON and the local paths of its images. PublishTask
 * posts it.
 */
public class NoticeInfoHolder {
    /**
     * CreateNoticeActivity sets this to the logged-in user's id, and it refuses to build a holder
     * when no user is logged in.
     */
    private String creatorId;
    /**
     * Person uids joined with commas and no spaces, for example "u1,u2"; an empty string is still
     * sent, because only null is dropped.
     */
    private String memberIds;
    private String groupIds;
    private String bbsIds;
    private String clazzIds;
    /**
     * Sent as the JSONArray's toString text; a null array leaves the "persons" parameter out
     * entirely.
     */
    private JSONArray persons;
    /**
     * CreateNoticeActivity fills this with objects of the form {"deptId": ..., "deptName": ...},
     * one per chosen department, and always sets an array, even an empty one.
     */
    private JSONArray departments;
    private String title;
    private String content;
    /**
     * Set only when an existing notice is being edited, to that notice's id as text.
     */
    private String relatedId;
    /**
     * CreateNoticeActivity writes its int noticeType here as text, so the default of 0 arrives as
     * "0".
     */
    private String type;
    private String sourceTag;
    private String msgType;
    private String status;
    /**
     * JSON text of the attachment list; CreateNoticeActivity leaves it null when there are no
     * attachments, so the parameter is left out.
     */
    private String attachment;
    /**
     * Local file paths; PublishTask skips null entries and files that do not exist.
     */
    private String[] images;
    private String permission;
    private String receiveMode;
    private String source;
    /**
     * Set from the activity's dialogInput only when that input is non-empty.
     */
    private String verifyCode;

    /**
     * The form fields of the publish request; fields that were never set are left out.
     */
    public List<NameValuePair> toParams() {
        // Pairs are added in the fixed order below, so the multipart parts PublishTask builds
        // follow the same order.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        add(params, "creatorId", creatorId);
        add(params, "memberIds", memberIds);
        add(params, "groupIds", groupIds);
        add(params, "bbsIds", bbsIds);
        add(params, "clazzIds", clazzIds);
        // The arrays are turned into text here because NameValuePair carries only strings.
        add(params, "persons", persons == null ? null : persons.toString());
        add(params, "departments", departments == null ? null : departments.toString());
        add(params, "title", title);
        add(params, "content", content);
        add(params, "relatedId", relatedId);
        add(params, "type", type);
        add(params, "sourceTag", sourceTag);
        add(params, "msgType", msgType);
        add(params, "status", status);
        add(params, "attachment", attachment);
        add(params, "permission", permission);
        add(params, "receiveMode", receiveMode);
        add(params, "source", source);
        add(params, "verifyCode", verifyCode);
        return params;
    }

    /**
     * Only null is filtered out, so "" produces a pair with an empty value. For example, memberIds
     * "" is sent as memberIds= while a null title sends no title pair.
     */
    private static void add(List<NameValuePair> params, String name, String value) {
        if (value != null) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getMemberIds() { return memberIds; }
    public void setMemberIds(String memberIds) { this.memberIds = memberIds; }
    public String getGroupIds() { return groupIds; }
    public void setGroupIds(String groupIds) { this.groupIds = groupIds; }
    public String getBbsIds() { return bbsIds; }
    public void setBbsIds(String bbsIds) { this.bbsIds = bbsIds; }
    public String getClazzIds() { return clazzIds; }
    public void setClazzIds(String clazzIds) { this.clazzIds = clazzIds; }
    public JSONArray getPersons() { return persons; }
    public void setPersons(JSONArray persons) { this.persons = persons; }
    public JSONArray getDepartments() { return departments; }
    public void setDepartments(JSONArray departments) { this.departments = departments; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRelatedId() { return relatedId; }
    public void setRelatedId(String relatedId) { this.relatedId = relatedId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSourceTag() { return sourceTag; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
    public String[] getImages() { return images; }
    public void setImages(String[] images) { this.images = images; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public String getReceiveMode() { return receiveMode; }
    public void setReceiveMode(String receiveMode) { this.receiveMode = receiveMode; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
}
