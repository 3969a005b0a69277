/*
 * Receives the chapters picked in the resource selector and returns them to the web page as the
 * CLIENT_OUTPUT_CHAPTER result through the owning OutputChapterProtocol. A null or empty selection
 * sends nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.shuxiangjinghu.resource.EmptyChildrenListener;
import com.fanzhou.common.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ChapterCallback extends EmptyChildrenListener {
    OutputChapterProtocol owner;

    ChapterCallback(OutputChapterProtocol owner) {
        this.owner=owner;
    }
    @Override
    public void onChildren(List<ChildrenBean> selectedItems, String classId) {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Each item's id becomes a string, e.g. ids 12 and 15 give the list "12", "15".
            List<String> knowledgeArray= new ArrayList<>();
            for (int i=0;i<selectedItems.size();i++){
                        knowledgeArray.add(selectedItems.get(i).getId()+"");
            }

            try {
                // The list is serialized to JSON text and stored as a string value, then the whole
                // object is stringified again under selectInfo, so the page receives
                // string-encoded JSON nested inside JSON.
                String knowledgeIdsArray=JsonHelper.getInstance().toJson(knowledgeArray);
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("knowledgeids",knowledgeIdsArray);
                jsonObject.put("ztid",classId);
                String jsonResult = jsonObject.toString();
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("selectInfo", jsonResult);
                String params = paramsJson.toString();
                owner.sendResult("CLIENT_OUTPUT_CHAPTER", params );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
