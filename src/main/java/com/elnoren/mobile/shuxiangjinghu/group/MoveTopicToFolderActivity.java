package com.elnoren.mobile.shuxiangjinghu.group;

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
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a topic into one of its group's topic folders. Extras: "folder" (the folders), "topic",
 * "group" and "mfolder" (the folder the topic is in, or none). On success the result carries the
 * topic as "needFulsh" and the chosen folder as "folder".
 */
public class MoveTopicToFolderActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private final List<TopicFolder> folders = new ArrayList<TopicFolder>();
    private Topic topic;
    private Group group;
    private TopicFolder currentFolder;
    private boolean moving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_topic_folder);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<TopicFolder> list = extras.getParcelableArrayList("folder");
            if (list != null) {
                folders.addAll(list);
            }
            topic = extras.getParcelable("topic");
            group = extras.getParcelable("group");
            currentFolder = extras.getParcelable("mfolder");
        }
        ((TextView) findViewById(R.id.tvTitle)).setText("移动到文件夹");
        findViewById(R.id.btnLeft).setOnClickListener(this);
        List<String> names = new ArrayList<String>();
        for (TopicFolder f : folders) {
            names.add(currentFolder != null && currentFolder.getId() == f.getId() ? f.getName() + "（当前）" : f.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lvFolder);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        findViewById(R.id.tvEmpty).setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TopicFolder target = folders.get(position);
        if (moving || topic == null || group == null) {
            return;
        }
        if (currentFolder != null && currentFolder.getId() == target.getId()) {
            Toast.makeText(this, "话题已在该文件夹中", Toast.LENGTH_SHORT).show();
            return;
        }
        moving = true;
        final String url = ApiUrls.getMoveTopicToFolderUrl(ApiUrls.getUid(this), group.getId(), topic.getId(),
                target.getId());
        new AsyncTask<Void, Void, TData<String>>() {
            @Override
            protected TData<String> doInBackground(Void... params) {
                return PraiseTask.toData(HttpUtils.get(url));
            }

            @Override
            protected void onPostExecute(TData<String> result) {
                moving = false;
                if (isFinishing()) {
                    return;
                }
                if (result.getResult() == 1) {
                    Intent data = new Intent();
                    data.putExtra("needFulsh", topic);
                    data.putExtra("folder", target);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    String msg = result.getErrorMsg() != null ? result.getErrorMsg() : "移动失败";
                    Toast.makeText(MoveTopicToFolderActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
