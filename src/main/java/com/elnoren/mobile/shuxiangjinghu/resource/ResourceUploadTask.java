/*
 * Adds resources to a user's folder on the server and mirrors the result in the local database.
 * The resources are first filtered; the rest are posted as a JSON array in a multipart form along
 * with puid and cfid, and srcFolderId in mode 1. In mode 1 the response is parsed as a Resource
 * whose folder info receives stored copies of the sent items. Otherwise only the status is parsed,
 * and the caller's first resource is stored under cfid. On status 1 UploadSuccessTask is posted,
 * and the run ends by posting UploadDoneTask, which answers the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class ResourceUploadTask implements Runnable {
    final ResourceFavoriteManager outer;
    final List resources;
    final Context context;
    final UserInfo user;
    /**
     * Mode 1 reads a Resource from the response and stores the items under its folder; any other
     * value only reads a status.
     */
    final int mode;
    /**
     * Sent as the target folder id. Outside mode 1 it is also the folder the first resource is
     * stored under locally.
     */
    final long cfid;
    /**
     * Shared with UploadDoneTask, which reads its status after this run.
     */
    final Result result;
    final Context appContext;
    final ResourceFavoriteManager.ResultCallback callback;
    /**
     * UploadDoneTask hands successText to the callback on status 1 and failText otherwise.
     */
    final String successText;
    final String failText;

    ResourceUploadTask(ResourceFavoriteManager outer, List resources, Context context, UserInfo user, int mode, long cfid, Result result, Context appContext, ResourceFavoriteManager.ResultCallback callback, String successText, String failText) {
        this.outer = outer;
        this.resources = resources;
        this.context = context;
        this.user = user;
        this.mode = mode;
        this.cfid = cfid;
        this.result = result;
        this.appContext = appContext;
        this.callback = callback;
        this.successText = successText;
        this.failText = failText;
    }

    @Override
    public void run() {
        // Holds the items that pass the filter; the caller's list itself is not modified.
        final List<Resource> uploadResources = new ArrayList<>();
        for (Resource resource : (List<Resource>) this.resources) {
            // Skips cataid 100000017, the value createRootFolder uses, and anything already stored
            // for this user and unit. Example: three given and one already stored means two are
            // sent.
            if (!StringUtils.equals(resource.getCataid(), "100000017") && !ResourceDao2.getInstance(this.context).exists(this.user.getId(), this.user.getUnitId(), resource.getKey(), resource.getCataid())) {
                uploadResources.add(resource);
            }
        }
        // When nothing passes, no request is made and UploadDoneTask reports the Result exactly as
        // the caller passed it.
        if (!uploadResources.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Resource res : uploadResources) {
                try {
                    JSONObject entry = new JSONObject();
                    entry.put("key", res.getKey());
                    entry.put("cataid", res.getCataid());
                    entry.put("content", res.getContent());
                    // source stays 0 when the content is not a JSON object or has no _source_ key;
                    // a parse failure is only logged.
                    int source = 0;
                    try {
                        source = new JSONObject(res.getContent()).optInt("_source_");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entry.put("source", source);
                    jsonArray.put(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                final String url = ApiUrls.getUploadUrl();
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("puid", new StringBody(this.user.getPuid(), Charset.forName("UTF-8")));
                if (this.mode == 1) {
                    // Mode 1 takes srcFolderId from the first filtered item's cfid only.
                    entity.addPart("srcFolderId", new StringBody("" + uploadResources.get(0).getCfid(), Charset.forName("UTF-8")));
                }
                // Numbers are sent as decimal strings, and every part is encoded in UTF-8.
                entity.addPart("cfid", new StringBody("" + this.cfid, Charset.forName("UTF-8")));
                entity.addPart("data", new StringBody(jsonArray.toString(), Charset.forName("UTF-8")));
                try {
                    String raw = HttpUtils.post(url, entity);
                    this.result.setRawData(raw);
                    // Mode 1 expects a resource object back; other modes expect only a status.
                    if (this.mode == 1) {
                        DataParser.parseObject(this.context, this.result, Resource.class);
                    } else {
                        DataParser.parseResultStatus(this.context, this.result);
                    }
                } catch (Exception e) {
                    // Request and parse failures go to DataParser.processError with the shared
                    // result, and the status check below still runs.
                    DataParser.processError(this.context, this.result, e, null);
                }
                // Local writes happen only after the server reports status 1.
                if (this.result.getStatus() == 1) {
                    if (this.mode == 1) {
                        // In mode 1, getData holds the object that parseObject produced.
                        Resource folderResource = (Resource) this.result.getData();
                        folderResource.setOwner(this.user.getId());
                        folderResource.setUnitId(this.user.getUnitId());
                        // The new folder takes the order one past the current max and its items
                        // take the orders just below it. Example: max order 10 and 3 items gives
                        // the folder 11 and a start of 11 - 4 = 7, so the items get 8, 9 and 10.
                        int order = ResourceDao2.getInstance(this.context).getMaxOrder() + 1;
                        folderResource.setOrder(order);
                        ResourceDao2.getInstance(this.context).insert(folderResource);
                        // The items are filed under the cfid taken from the returned resource's
                        // folder info, not under this.cfid.
                        FolderInfo fi = ResourceUtils.toFolderInfo(folderResource);
                        order -= uploadResources.size() + 1;
                        for (Resource item : uploadResources) {
                            // store a copy under the new folder, then restore the caller's values
                            long oldCfid = item.getCfid();
                            String owner = item.getOwner();
                            String unitId = item.getUnitId();
                            int oldOrder = item.getOrder();
                            item.setCfid(fi.getCfid());
                            item.setOwner(this.user.getId());
                            item.setUnitId(this.user.getUnitId());
                            order++;
                            item.setOrder(order);
                            // Checked again with the new owner and unit, so an item that already
                            // has a row is not inserted twice.
                            if (!ResourceDao2.getInstance(this.context).exists(item.getOwner(), item.getUnitId(), item.getKey(), item.getCataid())) {
                                ResourceDao2.getInstance(this.context).insert(item);
                            }
                            item.setCfid(oldCfid);
                            item.setOwner(owner);
                            item.setUnitId(unitId);
                            item.setOrder(oldOrder);
                        }
                    } else {
                        // Outside mode 1, only the first of the original, unfiltered resources is
                        // stored locally. It goes under this.cfid one past the current max order.
                        int maxOrder = ResourceDao2.getInstance(this.context).getMaxOrder() + 1;
                        // Taken from this.resources, so it is the caller's first item even if the
                        // filter kept it out of the upload.
                        Resource first = (Resource) this.resources.get(0);
                        // store a copy under the target folder, then restore the caller's values
                        long oldCfid = first.getCfid();
                        String oldOwner = first.getOwner();
                        String oldUnitId = first.getUnitId();
                        int oldOrder = first.getOrder();
                        first.setCfid(this.cfid);
                        first.setOwner(this.user.getId());
                        first.setUnitId(this.user.getUnitId());
                        first.setOrder(maxOrder);
                        // Inserted only when no row exists yet for this user, unit, key and
                        // cataid.
                        if (!ResourceDao2.getInstance(this.context).exists(first.getOwner(), first.getUnitId(), first.getKey(), first.getCataid())) {
                            ResourceDao2.getInstance(this.context).insert(first);
                        }
                        first.setCfid(oldCfid);
                        first.setOwner(oldOwner);
                        first.setUnitId(oldUnitId);
                        first.setOrder(oldOrder);
                    }
                    // Posted before UploadDoneTask on the same handler, so the refresh is queued
                    // ahead of the callback.
                    this.outer.handler.post(new UploadSuccessTask(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.outer.handler.post(new UploadDoneTask(this));
    }
}
