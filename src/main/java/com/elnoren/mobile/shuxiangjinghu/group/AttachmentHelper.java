/*
 * Turns notes, topics, notices, resources, notebooks, cloud-disk files, groups and forwarded JSON
 * payloads into attachment lists for sharing. Each builder produces a list of one Attachment, tags
 * it with a numeric type and fills the matching typed payload. Note and topic inputs that already
 * carry attachments are returned as they are. For null or empty input most builders return null.
 * The region builder returns an empty list instead, and parse failures give null or an empty list
 * depending on the method. noteInfoFromAttachment reverses the note mapping.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.AttResource;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentHelper {
    public static List<Attachment> attachmentsFromNote(Context context, Note notebody) {
        // Passes rebuild=false, so a note's stored attachments are reused when it has any.
        return attachmentsFromNoteRebuild(context, notebody, false);
    }

    public static List<Attachment> attachmentsFromNoteRebuild(Context context,
                                                              Note notebody,
                                                              boolean rebuild) {
        List<Attachment> list;

        // A NoteInfo always takes the non-rebuild path, whatever the flag says; only other Note
        // types honor it.
        if (notebody instanceof NoteInfo) {
            list = attachmentsFromNoteInfo(context, (NoteInfo) notebody);
        } else {
            NoteInfo nb = NoteInfo.convertFromNote(notebody);

            // This branch needs a logged-in user, because the current user is dereferenced
            // directly to fill in the creator fields.
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();

            nb.setCreaterId(user.getId());
            nb.setCreaterName(user.getRealName());
            nb.setCreaterPic(user.getAvatarUrl());

            list = attachmentsFromNoteInfoRebuild(context, nb, rebuild);
        }
        return list;
    }

    public static List<Attachment> attachmentsFromNoteInfo(Context context, NoteInfo nb) {
        return attachmentsFromNoteInfoRebuild(context, nb, false);
    }

    /**
     * Returns null for a null note. Unless rebuild is set, it returns the note's existing
     * non-empty attachment list. Otherwise it builds a single type-2 note attachment from the
     * note's fields and content.
     */
    public static List<Attachment> attachmentsFromNoteInfoRebuild(Context context,
                                                                  NoteInfo nb,
                                                                  boolean rebuild) {
        List<Attachment> list = null;

        if (nb == null) {
            return list;
        } else if (!rebuild && nb.getAttachment() != null && !nb.getAttachment().isEmpty()) {
            list = nb.getAttachment();
        } else {
            AttNote an = new AttNote();

            an.setCreatorId(nb.getCreaterId());
            an.setCreatorName(nb.getCreaterName());
            an.setCid(nb.getCid());
            an.setTitle(nb.getTitle());
            // The note's update time becomes the attachment's create time; noteInfoFromAttachment
            // maps it back the other way.
            an.setCreateTime(nb.getUpdateTime());
            an.setCreatorAvatar(nb.getCreaterPic());

            // ContentItems parses the note's stored content so its images and plain text can be
            // pulled out separately.
            ContentItems contentItems =new ContentItems(context);
            contentItems.setContentText(nb.getContent());
            List<NoteImage> noteImages=contentItems.getAllNoteImages();
            // Each image with a non-blank thumbnail replaces the list with a new one-element list.
            // Images A, blank, C therefore leave only [C] on the attachment.
            for (NoteImage cn:noteImages) {
                if(!StringUtils.isBlank(cn.getLitimg())){
                    List<String> images = new ArrayList<String>();
                    images.add(cn.getLitimg());
                    an.setImages(images);
                }
            }

            String text = contentItems.getTxtContentText();
            // Keeps previews short: a 50-character text becomes its first 43 characters, while a
            // 45-character text is kept whole.
            if (text.length() > 45) {
                text = text.substring(0, 43);
            }
            an.setContentTxt(text);

            list = new ArrayList<Attachment>();
            Attachment att = new Attachment();
            // Type 2 is the value noteInfoFromAttachment checks for before reading the note
            // payload.
            att.setAttachmentType(2);
            att.setAtt_note(an);
            list.add(att);
        }
        return list;
    }

    /**
     * 仅从要转发的笔记附件中提取其核心属性。
     *
     * @param attachment 笔记类型的Attachment对象
     * @return NoteInfo instance with only cid, createrName, title, content,
     * updateTime and createrPic valued, or null
     */
    public static NoteInfo noteInfoFromAttachment(Attachment attachment) {
        // Returns null unless the attachment is type 2 and carries a note payload.
        if (attachment == null
                || attachment.getAttachmentType() != 2
                || attachment.getAtt_note() == null) {
            return null;
        }

        AttNote an = attachment.getAtt_note();

        NoteInfo nb = new NoteInfo();
        nb.setCid(an.getCid());
        nb.setCreaterName(an.getCreatorName());
        nb.setCid(an.getCid());
        nb.setTitle(an.getTitle());
        // The content restored here is the shortened preview text stored on the attachment, not
        // the full note body.
        nb.setContent(an.getContentTxt());
        nb.setUpdateTime(an.getCreateTime());
        nb.setCreaterPic(an.getCreatorAvatar());

        return nb;
    }


    /**
     * Returns null for a null topic and reuses its non-empty attachment list. Otherwise it builds
     * a type-1 topic attachment that embeds a summary of the topic's group.
     */
    public static List<Attachment> attachmentsFromTopic(Topic topicInfo) {
        if (topicInfo == null) {
            return null;
        }

        List<Attachment> list = null;

        if (topicInfo.getAttachment() != null && !topicInfo.getAttachment().isEmpty()) {
            list = (ArrayList<Attachment>) topicInfo.getAttachment();
        } else {
            AttGroup ag = new AttGroup();

            // Here the topic must have a group and a topic body; both are dereferenced without a
            // check.
            Group group = topicInfo.getGroup();
            ag.setId(group.getId());
            ag.setBbsId(group.getBbsid());
            ag.setName(group.getName());

            // Avatar choice: the logo image URL if it is non-empty, otherwise every group photo.
            // If neither exists, avatars are left unset.
            List<String> avatars = new ArrayList<String>();
            if (group.getLogo_img() != null) {
                String litimg = group.getLogo_img().getImgUrl();
                if (!StringUtils.isEmpty(litimg)) {
                    avatars.add(litimg);
                }
            }
            if (avatars.isEmpty()) {
                List<String> photos = group.getPhotoList();
                if (photos != null && !photos.isEmpty()) {
                    avatars.addAll(photos);
                }
            }
            if (!avatars.isEmpty()) {
                ag.setAvatars(avatars);
            }

            ag.setCreatorId(group.getCreaterId());
            ag.setCreatorName(group.getCreateRealName());
            ag.setCreateTime(group.getCreateTime());

            AttTopic at = new AttTopic();
            at.setAtt_group(ag);
            // Concatenating with the empty string turns the creator id into the String the setter
            // takes.
            at.setCreatorId("" + topicInfo.getTopicBody().getCreaterId());
            at.setCreatorName(topicInfo.getTopicBody().getCreaterName());
            if (!StringUtils.isEmpty(topicInfo.getTopicBody().getPhoto())) {
                at.setCreatorAvatar(topicInfo.getTopicBody().getPhoto());
            }
            if (!StringUtils.isEmpty(topicInfo.getTopicBody().getCreaterFacility())) {
                at.setCreatorOrganization(topicInfo.getTopicBody().getCreaterFacility());
            }
            at.setCreateTime(topicInfo.getTopicBody().getCreate_time());
            at.setId(topicInfo.getTopicBody().getId());
            // Title and content are copied from the topic body only when the topic-level title or
            // content is non-blank.
            if (!StringUtils.isBlank(topicInfo.getTitle())) {
                at.setTitle(topicInfo.getTopicBody().getTitle());
            }
            if (!StringUtils.isBlank(topicInfo.getContent())) {
                at.setContent(topicInfo.getTopicBody().getText_content());
            }

            List<String> imageUrls = new ArrayList<String>();
            // Every body image URL is collected in order; the images field stays unset when the
            // topic has none.
            List<TopicImage> listTopicImages = topicInfo.getTopicBody().getImg_data();
            if (listTopicImages != null && !listTopicImages.isEmpty()) {
                for (TopicImage img : listTopicImages) {
                    imageUrls.add(img.getImgUrl());
                }
            }
            if (!imageUrls.isEmpty()) {
                at.setImages(imageUrls);
            }

            list = new ArrayList<Attachment>();
            Attachment att = new Attachment();
            att.setAttachmentType(1);
            att.setAtt_topic(at);
            list.add(att);
        }

        return list;
    }

    /**
     * Returns null for empty input. Otherwise it reads cataid, the quoteInfo fields and the
     * content object into one AttSubject attachment with the caller's type. Any exception is
     * caught and null is returned, whether from malformed JSON or a missing quoteInfo or content
     * object.
     */
    public static List<Attachment> attachmentsFromSubjectJson(int attachmentType, String subjectJson) {
        if (StringUtils.isEmpty(subjectJson)) {
            return null;
        }

        List<Attachment> list = null;

        try {
            JSONObject json = new JSONObject(subjectJson);

            String cataid = json.optString("cataid");
            JSONObject quoteInfo = json.optJSONObject("quoteInfo");
            JSONObject content = json.optJSONObject("content");

            AttSubject subject = new AttSubject();
            subject.setUnifiedCateID(cataid);
            // optInt yields 0 when transferType is absent, so such a payload is filled as a
            // category-0 subject; categories other than 0 and 1 get only the id, category and
            // settings.
            subject.setCategory(quoteInfo.optInt("transferType"));
            subject.setCategoryName(quoteInfo.optString("transferTypeTitle"));
            if (subject.getCategory() == 0) {
                //subject
                subject.setSubjectLogo(quoteInfo.optString("transferLogo"));
                subject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                subject.setSubjectDescription(quoteInfo.optString("transferDescription"));
                subject.setSubjectLink(quoteInfo.optString("transferLink"));
            } else if (subject.getCategory() == 1) {
                //chapter
                subject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                subject.setSubjectLink(quoteInfo.optString("transferLink"));
                subject.setChapterLogo(quoteInfo.optString("transferLogo"));
                // For chapters the description key holds the chapter title, the content key its
                // description, and the description link the chapter link.
                subject.setChapterTitle(quoteInfo.optString("transferDescription"));
                subject.setChapterDescription(quoteInfo.optString("transferContent"));
                subject.setChapterLink(quoteInfo.optString("transferDescriptionLink"));

                subject.setTabBarShowFlag(quoteInfo.optString("tabBarShowFlag"));
            }
            // The whole content object is deserialized into SubjectSettings for every category.
            subject.setSettings(JsonHelper.getInstance().fromJson(content.toString(), SubjectSettings.class));

            list = new ArrayList<Attachment>();
            Attachment att = new Attachment();
            att.setAttachmentType(attachmentType);
            att.setAtt_subject(subject);
            list.add(att);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Never returns null. The list is empty for empty input, a missing content object, a null
     * deserialization result or any exception; otherwise it holds one Region attachment.
     */
    public static List<Attachment> attachmentsFromRegionJson(int attachmentType,
                                                             String regionJson) {
        List<Attachment> list = new ArrayList<Attachment>();

        if (!StringUtils.isEmpty(regionJson)) {
            try {
                JSONObject json = new JSONObject(regionJson);
                JSONObject content = json.optJSONObject("content");
                if (content != null) {
                    Region region = JsonHelper.getInstance().fromJson(content.toString(), Region.class);
                    if (region != null) {
                        Attachment att = new Attachment();
                        att.setAttachmentType(attachmentType);
                        att.setAtt_region(region);
                        list.add(att);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    public static List<Attachment> attachmentsFromNotice(Context context, NoticeInfo notice) {
        // Passes rebuild=false, although the rebuild builder does not read the flag.
        return attachmentsFromNoticeRebuild(context, notice, false);
    }

    /**
     * Changes the notice passed in. It clears both of its attachment fields, shortens its content,
     * and then wraps that same object as a type-8 attachment. A null notice gives null.
     */
    public static List<Attachment> attachmentsFromNoticeRebuild(Context context,
                                                                NoticeInfo notice,
                                                                boolean rebuild) {
        if (notice != null) {
            List<Attachment> alist = null;

            notice.setList_attachment(null);
            Attachment attachmentSource = new Attachment();
            attachmentSource.setAttachmentType(8);
            notice.setAttachment(null);
            notice.setList_attachment(null);
            String text = notice.getContent();
            // Content over 35 characters is cut to its first 33, so 40 characters become 33; null,
            // blank or short content is kept unchanged.
            text = !StringUtils.isBlank(text) && text.length() > 35 ? text.substring(0, 33) : text;
            notice.setContent(text);
            attachmentSource.setAtt_notice(notice);


            alist = new ArrayList<Attachment>();
            alist.add(attachmentSource);

            return alist;
        }
        return null;
    }

    /**
     * Returns null for a null resource, or when an app-type resource's content does not parse.
     * Every other path returns a one-element list.
     */
    public static List<Attachment> attachmentsFromResource(Context context, Resource resource) {
        if (resource == null) {
            return null;
        }

        // The dimension in pixels is written into the logo URL template, so with 120 both {WIDTH}
        // and {HEIGHT} become "120".
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_width);

        String cataid = resource.getCataid();
        List<Attachment> list = new ArrayList<Attachment>();
        Attachment attachment = new Attachment();
        // Both of these cataids parse into AppInfo and build the same subject; only the attachment
        // type differs, 3 or 6.
        if ("100000001".equals(cataid) || "100000006".equals(cataid)) {// 应用
            AppInfo appInfo = (AppInfo) ResourceUtils.parseContent(resource);
            if (appInfo == null) {
                return null;
            }

            //subject
            AttSubject subject = new AttSubject();
            subject.setSubjectLogo(appInfo.getLogoUrl()
                    .replace("{WIDTH}", "" + imageSize)
                    .replace("{HEIGHT}", "" + imageSize));
            subject.setSubjectTitle(appInfo.getName());
            subject.setSubjectDescription(appInfo.getAuthor());
            subject.setSubjectLink(appInfo.getUrl());

            SubjectSettings settings = new SubjectSettings();
            settings.setUseClientTool(appInfo.getUseClientTool());
            settings.setAid(appInfo.getAid());
            subject.setSettings(settings);

            if ("100000001".equals(cataid)) {
                attachment.setAttachmentType(3);
            } else if ("100000006".equals(cataid)) {
                attachment.setAttachmentType(6);
            }

            attachment.setAtt_subject(subject);
        } else if ("100000017".equals(cataid)) {
            AttResource attResource = new AttResource();
            // The raw resource content is copied unparsed into the type-11 resource payload.
            attResource.setContent(resource.getContent());
            attResource.setCreatorId(resource.getOwner());
            attachment.setAtt_resource(attResource);
            attachment.setAttachmentType(11);
        } else if ("100000019".equals(cataid)) {// 云盘
            Object obj = ResourceUtils.parseContent(resource);
            if (obj instanceof YunPan) {
                YunPan data = (YunPan) obj;
                AttCloudDiskFile cdFile = new AttCloudDiskFile();
                cdFile.setIcon(data.getIcon());
                cdFile.setDownPath(data.getDownPath());
                cdFile.setIsfile(data.isfile());
                cdFile.setModtime(data.getModtime());
                // The size string is parsed as a double for the formatted size; a non-numeric size
                // throws NumberFormatException, which is not caught here.
                cdFile.setFileSize(FileSizeFormatter.format(Double.parseDouble(data.getSize())));
                cdFile.setSize(data.getSize());
                cdFile.setSuffix(data.getSuffix());
                cdFile.setName(data.getName());
                cdFile.setFileId(data.getId());
                // When the data has no author or author id, the current user's name and id are
                // used, so a logged-in user is required in that case.
                if (!StringUtils.isEmpty(data.getAuthor()))
                    cdFile.setAuthor(data.getAuthor());
                else
                    cdFile.setAuthor(LoginManager.getInstance(context).getCurrentUser().getRealName());
                if (!StringUtils.isEmpty(data.getAuthorUID()))
                    cdFile.setUid(data.getAuthorUID());
                else
                    cdFile.setUid(LoginManager.getInstance(context).getCurrentUser().getId());
                cdFile.setParentPath(data.getParentPath());
                cdFile.setPuid(data.getPuid());
                attachment.setAtt_clouddisk(cdFile);
                attachment.setAttachmentType(18);
            }
        }
        // The attachment is added even if no branch set its type or payload, for example an
        // unmatched cataid or content that does not parse as YunPan.
        list.add(attachment);
        return list;
    }

    public static List<Attachment> attachmentsFromNoteBook(Context context, NoteBook notebook) {
        // Returns null for a null notebook; otherwise the notebook object itself becomes the
        // payload of a type-10 attachment.
        if (notebook == null) {
            return null;
        }
        List<Attachment> list = new ArrayList<Attachment>();
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(10);
        attachment.setAtt_notebook(notebook);
        list.add(attachment);
        return list;
    }

    /**
     * Returns null for empty input. A JSONException leaves the list empty, but only that exception
     * is caught. The content object becomes the ForwardSetting plus the knowledge id from
     * chapterid, and quoteInfo supplies the label, logo, URL, content and course name of a type-17
     * attachment.
     */
    public static List<Attachment> attachmentsFromCourseJson(String courseJson) {
        if (StringUtils.isEmpty(courseJson)) {
            return null;
        }
        List<Attachment> resList = new ArrayList<Attachment>();
        JSONObject json;
        try {
            json = new JSONObject(courseJson);

            AttCourse course = new AttCourse();

            JSONObject settings = json.optJSONObject("content");
            course.setforwardCourse(JsonHelper.getInstance().fromJson(settings.toString(), ForwardSetting.class));
            course.setKnowledgeId(settings.optString("chapterid"));
            JSONObject quoteInfo = json.optJSONObject("quoteInfo");
            course.setKnowledgeLabel(quoteInfo.optString("transferDescription"));
            course.setKnowledgeLogo(quoteInfo.optString("transferLogo"));
            course.setKnowledgeUrl(quoteInfo.optString("transferDescriptionLink"));
            course.setKnowledgeContent(quoteInfo.optString("transferContent"));
            course.setCourseName(quoteInfo.optString("transferTitle"));
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(17);
            attachment.setAtt_course(course);
            resList.add(attachment);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resList;
    }

    /**
     * Returns null for null data and builds one type-18 cloud-disk attachment. Only non-empty
     * values are copied, and the author, uid, fileId and info JSON come from the arguments rather
     * than from the data.
     */
    public static List<Attachment> attachmentsFromCloudDiskFile(Context context,
                                                                CloudDiskFile data,
                                                                String path,
                                                                String author,
                                                                String uid,
                                                                String fileId,
                                                                String infoJson) {
        if (data == null) {
            return null;
        }
        List<Attachment> list = new ArrayList<Attachment>();
        AttCloudDiskFile cdFile = new AttCloudDiskFile();

        if (!StringUtils.isEmpty(data.getSuffix()))
            cdFile.setSuffix(data.getSuffix());
        else
            cdFile.setSuffix(data.getName().substring((data.getName().lastIndexOf(".") + 1)));
        if (!StringUtils.isEmpty(data.getModtime()))
            cdFile.setModtime(data.getModtime());
        if (!StringUtils.isEmpty(data.getIcon())) cdFile.setIcon(data.getIcon());
        if (!StringUtils.isEmpty(data.getName())) cdFile.setName(data.getName());
        if (!StringUtils.isEmpty(data.getDownPath())) cdFile.setDownPath(data.getDownPath());
        // Both size fields are set only when the size is present; a non-numeric size throws
        // NumberFormatException from parseDouble.
        if (!StringUtils.isEmpty(data.getSize())) {
            cdFile.setFileSize(FileSizeFormatter.format(Double.parseDouble(data.getSize())));
            cdFile.setSize(data.getSize());
        }
        if (!StringUtils.isEmpty(author)) cdFile.setAuthor(author);
        // The data's parent path only gates this step; the value stored is the path argument.
        if (!StringUtils.isEmpty(data.getParentPath())) cdFile.setParentPath(path);
        if (!StringUtils.isEmpty(uid)) cdFile.setUid(uid);
        if (!StringUtils.isEmpty(fileId)) cdFile.setFileId(fileId);
        if (!StringUtils.isEmpty(infoJson)) cdFile.setInfoJsonStr(infoJson);
        cdFile.setPuid(data.getPuid());
        cdFile.setIsfile(data.isfile());
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(18);
        attachment.setAtt_clouddisk(cdFile);
        list.add(attachment);
        return list;
    }

    public static List<Attachment> attachmentsFromGroup(Group group) {
        // Returns null for a null group. Otherwise it builds a type-7 group-info attachment with
        // no share URL.
        if (group != null) {
            List<Attachment> list = new ArrayList<Attachment>();
            AttGroupInfo groupInfo = new AttGroupInfo();
            groupInfo.setGroupId(group.getId());
            groupInfo.setGroupName(group.getName());
            groupInfo.setBbsId(group.getBbsid());
            groupInfo.setShareUrl(null);
            // Without a photo list the logo is a one-element list holding the logo image's
            // thumbnail, so the logo image must be non-null here; otherwise the photo list is used
            // as it is.
            if (group.getPhotoList() == null) {
                List<String> avatars = new ArrayList<String>();
                avatars.add(group.getLogo_img().getLitimg());
                groupInfo.setGroupLogo(avatars);
            } else {
                groupInfo.setGroupLogo(group.getPhotoList());
            }

            groupInfo.setCreateTime(group.getCreateTime());
            groupInfo.setCreatorId(group.getCreaterId());
            groupInfo.setCreatorLogo(group.getLogo());
            groupInfo.setCreatorName(group.getCreateRealName());
            groupInfo.setInviteCode(group.getInviteCode());
            groupInfo.setCtype(group.getCtype());
            Attachment attachment = new Attachment();
            attachment.setAttachmentType(7);
            attachment.setAtt_group(groupInfo);
            list.add(attachment);
            return list;
        } else {
            return null;
        }

    }
}
