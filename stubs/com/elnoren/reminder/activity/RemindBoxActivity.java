// Stand-in for the maker's reminder module (com.elnoren.reminder.activity): the list of stored reminders.
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.dao.RemindDao;
import com.elnoren.reminder.handler.ReminderHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored reminders, the latest first. A tap hands the reminder's item JSON to the
 * app's ReminderHandler, named by the application meta-data "com.elnoren.reminder.handler".
 */
public class RemindBoxActivity extends Activity {

    public static final String META_HANDLER = "com.elnoren.reminder.handler";

    ListView listView;
    TextView emptyView;
    final List<RemindBean> reminds = new ArrayList<RemindBean>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提醒");
        listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setText("暂无提醒");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRemind(reminds.get(position));
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reminds.clear();
        reminds.addAll(RemindDao.getInstance(this).list());
        adapter.clear();
        for (RemindBean bean : reminds) {
            adapter.add(bean.remindContent + "\n" + DateFormat.format("yyyy-MM-dd HH:mm", bean.happenTime));
        }
        adapter.notifyDataSetChanged();
        if (reminds.isEmpty() && emptyView.getParent() == null) {
            setContentView(emptyView);
        } else if (!reminds.isEmpty() && listView.getParent() == null) {
            setContentView(listView);
        }
    }

    void openRemind(RemindBean bean) {
        if (TextUtils.isEmpty(bean.getExtContent())) {
            return;
        }
        ReminderHandler handler = findHandler(this);
        if (handler != null) {
            handler.handle(this, bean.getExtContent());
        }
    }

    static ReminderHandler findHandler(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(META_HANDLER);
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            return (ReminderHandler) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.w("RemindBoxActivity", "no reminder handler", e);
            return null;
        }
    }
}
