/*
 * Lets the user pick a destination for a set of groups, moves each group on the server, and
 * returns the outcome to the caller. onCreate fills toMove either from the children of the
 * "editFolderId" folder or from the "movedIdList" extra. It also builds targets as the root
 * followed by the root's folders, so a list row's position is its targets index. A tap in
 * onItemClick starts one background task that sends one move request per group and keeps only the
 * groups the server confirmed; onPostExecute packs them into the result bundle and finishes. The
 * moving flag stops a second tap from starting another task while one is running.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves groups into a folder (or out to the top level). Option "move": the groups of
 * "movedIdList"; option "edit": the groups of the folder "editFolderId". The user picks the
 * target; each group is moved on the server. The result bundle ("result") holds the moved ids
 * ("newFolderList") and whether anything moved ("moved").
 */
public class GroupListEditorActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Ids of the groups to move; filled once in onCreate and only read afterwards, including from
     * the background task.
     */
    private final ArrayList<GroupId> toMove = new ArrayList<GroupId>();
    /**
     * Destination choices, aligned by index with the list rows: index 0 is the root, the rest are
     * folders directly under the root.
     */
    private final List<Group> targets = new ArrayList<Group>();
    /**
     * Set on the first tap and cleared in onPostExecute, both on the main thread, so the moves
     * cannot be started twice at once.
     */
    private boolean moving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list_editor);
        // Falls back to an empty bundle so the lookups below never run on null; with no extras the
        // else branch finds no "movedIdList" and nothing is queued.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        GroupManager manager = GroupManager.getInstance(this);
        if ("edit".equals(extras.getString("option"))) {
            GroupId folderId = extras.getParcelable("editFolderId");
            // A missing id or a folder no longer in the tree leaves toMove empty.
            Group folder = folderId == null ? null : manager.findGroup(folderId.getId());
            if (folder != null && folder.getList() != null) {
                for (Group g : folder.getList()) {
                    GroupId id = new GroupId();
                    id.setId(g.getId());
                    id.setBbsId(g.getBbsid());
                    id.setIsFolder(g.getIsFolder());
                    id.setFolderId(folderId.getFolderId());
                    toMove.add(id);
                }
            }
        } else {
            ArrayList<GroupId> ids = extras.getParcelableArrayList("movedIdList");
            if (ids != null) {
                toMove.addAll(ids);
            }
        }
        Group root = manager.getRootGroup();
        // The root goes first so that position 0 means moving out of every folder; onItemClick
        // relies on this to send folder id "0".
        targets.add(root);
        if (root.getList() != null) {
            for (Group g : root.getList()) {
                // Only top-level folders are offered; folders nested inside other folders are not
                // scanned.
                if (g.getIsFolder() == 1) {
                    targets.add(g);
                }
            }
        }
        List<String> names = new ArrayList<String>();
        for (Group g : targets) {
            // Identity comparison: the root row gets a fixed label instead of the root's own name.
            names.add(g == root ? "移出文件夹" : g.getName());
        }
        ((TextView) findViewById(R.id.tvTitle)).setText("移动到");
        findViewById(R.id.btnLeft).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lvFolder);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (moving) {
            return;
        }
        moving = true;
        final Group target = targets.get(position);
        final String uid = ApiUrls.getUid(this);
        // Position 0 maps to "0", the id newRoot gives the root; any other position uses the
        // chosen folder's id.
        final String folderId = position == 0 ? "0" : target.getId();
        new AsyncTask<Void, Void, ArrayList<GroupId>>() {
            @Override
            protected ArrayList<GroupId> doInBackground(Void... params) {
                ArrayList<GroupId> moved = new ArrayList<GroupId>();
                // Requests run one after another, and a failure (an exception or a result other
                // than 1) skips only that group: with 3 groups and one failing, moved ends with 2
                // entries.
                for (GroupId g : toMove) {
                    try {
                        JSONObject json = new JSONObject(HttpUtils.get(ApiUrls.getMoveGroupUrl(uid, g.getId(), folderId)));
                        if (json.optInt("result") == 1) {
                            GroupId movedId = new GroupId();
                            movedId.setId(g.getId());
                            movedId.setBbsId(g.getBbsId());
                            movedId.setIsFolder(g.getIsFolder());
                            // parseLong turns "0" into 0; an id that is not a number also becomes
                            // 0.
                            movedId.setFolderId(parseLong(folderId));
                            moved.add(movedId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return moved;
            }

            @Override
            protected void onPostExecute(ArrayList<GroupId> moved) {
                moving = false;
                // For example, 3 queued and 2 moved shows the partial-failure toast, and the
                // result still carries the 2 moved ids.
                if (moved.size() < toMove.size()) {
                    Toast.makeText(GroupListEditorActivity.this, "部分小组移动失败", Toast.LENGTH_SHORT).show();
                }
                Bundle result = new Bundle();
                result.putParcelableArrayList("newFolderList", moved);
                // Both flags are true as soon as at least one group moved.
                result.putBoolean("moved", !moved.isEmpty());
                result.putBoolean("changed", !moved.isEmpty());
                Intent data = new Intent();
                data.putExtra("result", result);
                // RESULT_OK is returned even when nothing moved, so callers read "moved" to tell.
                setResult(RESULT_OK, data);
                finish();
            }
        }.execute();
    }

    /**
     * Any string that Long.parseLong rejects, including null, yields 0.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
