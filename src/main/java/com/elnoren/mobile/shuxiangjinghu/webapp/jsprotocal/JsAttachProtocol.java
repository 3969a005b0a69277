/*
 * Connects a web page's request for an attachment menu to native pickers and sends the chosen
 * items back. onRequest shows or hides an OptionsPopupWindow built from buildAttachMenuItems.
 * AttachMenuListener maps a tapped label to one of the open or take methods, and each starts an
 * activity for result under its own request code. onActivityResult matches that code and hands the
 * returned images, notes, resources or cloud items to AttachmentSender, or passes web-app text
 * back through callbackWithInfo. The camera file path is stored in a field and in shared
 * preferences, so a photo result can still find its file when the field is null.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.forward.OptionsPopupWindow;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 附件选择菜单
 * CLIENT_SELECT_OPTION_BAR
 * */
public class JsAttachProtocol extends BaseJsClient {

    /**
     * Package-visible so AttachMenuListener and MenuDismissTask can read labels and the finishing
     * state directly.
     */
    Activity hostActivity;
    /**
     * Each picker has its own code so onActivityResult can tell results apart; two equal codes
     * would send a result to the wrong branch.
     */
    private static final int REQUEST_TAKE_PHOTO = 0xFE21;
    private static final int REQUEST_ALBUM = 0xFE22;

    public final static int REQUEST_NOTE = 0xFE25;
    public final static int REQUEST_RESOURCE = 0xFE26;
    private static final int REQUEST_CLOUD_DISK = 0xFE27;

    private static final int REQUEST_WEB_APP = 0xFE28;
    private static final int REQUEST_WEB_APP_URL = 0xFE29;

    /**
     * Passed to the album as imgMaxSize; selectedImages is also passed, so the album opens with
     * the last sent selection.
     */
    private int imageMaxSize = 9;
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    private AttachmentSender attachmentSender;
    private View anchorView;

    /**
     * anchorView is used only to position the cloud-disk menu; the attachment popup is shown over
     * the window's content view instead.
     */
    public JsAttachProtocol(Activity activity, WebClient webClient, View anchorView) {
        super(activity, webClient);
        this.hostActivity = activity;
        clientName = "CLIENT_SELECT_OPTION_BAR";
        this.anchorView = anchorView;
        attachmentSender = new AttachmentSender(activity);
    }

    @Override
    public void onRequest(String json) {
        // An empty payload is ignored. "show" equal to 1 opens the menu; any other value,
        // including a missing key (optInt gives 0), closes the current popup if there is one.
        // Malformed JSON is caught and printed.
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("show") == 1){
                    showAttachMenu();
                } else {
                    if (forwardMenu != null)
                        forwardMenu.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created when the object is built, so it posts to that thread's looper; AttachMenuListener
     * uses it to close the menu with a delay.
     */
    Handler handler = new Handler();

    /**
     * Holds the most recently shown popup, replaced on every showAttachMenu; both onRequest and
     * MenuDismissTask close whatever it holds at that moment.
     */
    OptionsPopupWindow forwardMenu;

    /**
     * 显示附件选择菜单
     */
    protected void showAttachMenu() {

        LinkedHashMap<String, Integer> forwardItems = buildAttachMenuItems();
        // The builder is protected and overridable, so a null or empty map means no menu is shown
        // and forwardMenu keeps its previous value.
        if (forwardItems == null || forwardItems.isEmpty()) {
            return;
        }
        forwardMenu = new OptionsPopupWindow(false, true);
        forwardMenu.setOptionListener(new AttachMenuListener(this));
        View contentView = hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        forwardMenu.show(hostActivity, contentView, forwardItems);

    }

    /**
     * 附件菜单项：名称与图标
     */
    protected LinkedHashMap<String, Integer> buildAttachMenuItems() {
        // LinkedHashMap keeps insertion order, so the menu lists the items in the order of these
        // puts; two equal labels would merge into one entry.
        LinkedHashMap<String, Integer> items = new LinkedHashMap<String, Integer>();
        items.put(hostActivity.getString(R.string.attach_yun_pan), R.drawable.item_att_file);
        items.put(hostActivity.getString(R.string.attach_my), R.drawable.item_chat_my);
        items.put(hostActivity.getString(R.string.attach_picture), R.drawable.image_icon);
        items.put(hostActivity.getString(R.string.attach_take_pic), R.drawable.photograph_icon);
        items.put(hostActivity.getString(R.string.attach_note), R.drawable.item_chat_note);
        items.put(hostActivity.getString(R.string.attach_resource), R.drawable.item_att_reslib);
        return items;
    }

    /**
     * 打开相册选择器
     */
    final void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(hostActivity, AlbumActivity.class);
        // The album receives the current selection and the limit of 9 images; its result comes
        // back under "selectedBmp".
        intent.putExtra("selectedBmp", selectedImages);
        intent.putExtra("imgMaxSize", imageMaxSize);
        hostActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private File photoFile;
    private String photoFileName;
    private static final String PREFS_ATTACH = "js_attach_protocol";
    private static final String KEY_PHOTO_PATH = "photoFilePath";

    /**
     * 拍照
     */
    final void takePhoto() {
        // Without mounted external storage only a toast is shown, and photoFile and the stored
        // path stay unchanged.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(hostActivity, R.string.msg_no_sdcard);
        } else {
            File file = new File(StoragePaths.ROOT_PATH + "/topicimg/");
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp has second precision, for example a name shaped like "yyyyMMdd
            // HHmmss.jpg", so two shots in the same second share one file name.
            photoFileName =  new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()) + ".jpg";
            photoFile = new File(file, photoFileName);
            // The path is saved before the camera starts, so onActivityResult can rebuild
            // photoFile from preferences if the field is null by then.
            hostActivity.getSharedPreferences(PREFS_ATTACH, Context.MODE_PRIVATE).edit().putString(KEY_PHOTO_PATH, photoFile.getPath()).apply();
            Uri photoUri = Uri.fromFile(photoFile);
            camera.putExtra("orientation", 0);
            // EXTRA_OUTPUT makes the camera write the image to photoFile, which is why the result
            // branch reads the file path rather than the returned intent.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            hostActivity.startActivityForResult(camera, REQUEST_TAKE_PHOTO);
        }
    }


    /**
     * 选择笔记
     */
    final void openNoteSelector() {
        // The note list runs inside FragmentContainerActivity in choice mode; the chosen notes
        // return under "listSelectedNote".
        Intent intent = new Intent(hostActivity, FragmentContainerActivity.class);
        intent.putExtra("fragment", NoteListFragment.class.getName());
        intent.putExtra("choiceModel", true);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_32);
        hostActivity.startActivityForResult(intent, REQUEST_NOTE);
    }

    /**
     * 选择我的资源
     */
    final void openResourceSelector() {
        List<String> enabledTypes = new ArrayList<String>();
        enabledTypes.add("100000017");
        enabledTypes.add("100000001");
        // Only the two listed type codes are enabled in the selector. createIntent may return
        // null, and then nothing is launched.
        Intent intent = ResourceSelectorFragment.createIntent(hostActivity, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
                false, enabledTypes, null, Integer.MAX_VALUE, false);
        if (intent != null) {
            hostActivity.startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }


    /**
     * Builds the same intent as openCloudDisk, with editMode inside a nested "args" bundle and
     * REQUEST_CLOUD_DISK as the code.
     */
    private void openCloudDiskEditor() {
        Intent intent = new Intent(hostActivity, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        hostActivity.startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * 打开云盘菜单
     */
    final void openCloudDiskMenu() {
        // The menu is anchored at anchorView. Its two actions lead to openCloudDisk or openWebApp
        // through CloudDiskMenuListener.
        CloudDiskMenu cloudDiskMenu = new CloudDiskMenu(getContext(), anchorView);
        cloudDiskMenu.show();
        cloudDiskMenu.setActionListener(new CloudDiskMenuListener(this));
    }

    /**
     * 选择云盘的资源
     */
    final void openCloudDisk() {
        // The picker returns a "data" bundle whose "selectedCloudList" is read in
        // onActivityResult.
        Intent intent = new Intent(getContext(), CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        hostActivity.startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /**
     * 打开网页应用，返回附加信息
     */
    final void openWebApp() {
        // Loads the web-app home with the client tool enabled; the page's returned "value" is
        // passed back to the web side as CLIENT_WEB_EXTRAINFO.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAppHome());
        params.setUseClientTool(1);
        params.setShowCloseBtnOnForwardPage(0);
        params.setShowCloseBtnOnForwardPage(0);
        Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        hostActivity.startActivityForResult(intent, REQUEST_WEB_APP);
    }

    /**
     * 打开资源网页，返回附加信息
     */
    final void openWebUrl() {
        // Unlike openWebApp, the URL and the client-tool flag go as plain extras rather than in
        // WebViewerParams; the result is handled the same way.
        Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
        intent.putExtra("url", ApiUrls.getWebAppEntry());
        intent.putExtra("useClientTool", 1);
        hostActivity.startActivityForResult(intent, REQUEST_WEB_APP_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first, then only the branch whose request code matches
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Reloads the saved path when photoFile is null. If no path was saved either, a
            // successful capture sends nothing.
            if (photoFile == null) {
                String path = hostActivity.getSharedPreferences(PREFS_ATTACH, Context.MODE_PRIVATE).getString(KEY_PHOTO_PATH, null);
                if (path != null) {
                    photoFile = new File(path);
                }
            }
            if (resultCode == Activity.RESULT_OK && photoFile != null) {
                // The list is cleared so only the new photo is sent; the one-item list also
                // becomes the album's starting selection next time.
                selectedImages.clear();
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(photoFile.getPath());
                selectedImages.add(imageItem);
                attachmentSender.sendAttachments(selectedImages, this);
            }

        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImages.clear();
                // The list is replaced by whatever the album returned, and an empty or missing
                // result still calls sendAttachments with an empty list.
                ArrayList<ImageItem> receivedData = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (receivedData != null && !receivedData.isEmpty()) {
                    selectedImages.addAll(receivedData);
                }
                attachmentSender.sendAttachments(selectedImages, this);
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The notes are copied into a new list, so sendNotes always gets a non-null list,
                // which is empty when nothing was chosen.
                ArrayList notes = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList mNotes = new ArrayList();
                if (notes != null && !notes.isEmpty()) mNotes.addAll(notes);
                attachmentSender.sendNotes(mNotes, this);
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Resources arrive nested in the "data" bundle under "selectedResource"; a missing
                // bundle or key sends an empty list.
                Bundle bundle = data.getBundleExtra("data");
                ArrayList mAttachments = new ArrayList();
                if (bundle != null) {
                    ArrayList attachments = bundle.getParcelableArrayList("selectedResource");
                    if (attachments != null && !attachments.isEmpty()) {
                        mAttachments.addAll(attachments);
                    }
                }
                attachmentSender.sendResources(mAttachments, this);
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                ArrayList mAttachments = new ArrayList();
                if (bundle != null) {
                    ArrayList items = bundle.getParcelableArrayList("selectedCloudList");
                    if (items != null && !items.isEmpty()) {
                        mAttachments.addAll(items);
                    }
                }
                // Cloud items go through sendAttachments, the same path used for images, not
                // through sendResources.
                attachmentSender.sendAttachments(mAttachments, this);

            }
        } else if (requestCode == REQUEST_WEB_APP) {
            if (resultCode == Activity.RESULT_OK) {
                // Both web-app branches forward the raw "value" string under the same name, so the
                // page cannot tell which screen produced it.
                String messageData = data.getStringExtra("value");
                callbackWithInfo("CLIENT_WEB_EXTRAINFO", messageData);
            }
        } else if (requestCode == REQUEST_WEB_APP_URL) {
            if (resultCode == Activity.RESULT_OK) {
                String messageData = data.getStringExtra("value");
                callbackWithInfo("CLIENT_WEB_EXTRAINFO", messageData);
            }
        }
    }
}
