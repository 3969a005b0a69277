/*
 * Lists the classes of the user's courses with a check box each and returns the checked ones.
 * onCreate seeds the chosen class ids from the incoming extra, then starts CourseLoadTask, which
 * fetches the course list, flattens it to classes and fills the list on the main thread. Clicks
 * toggle ids in the chosen set and the adapter redraws from it; OK builds the result in
 * finishWithSelection, back returns RESULT_CANCELED. The chosen set may hold ids of classes that
 * never appear in the list.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the classes of the user's courses that a notice or homework goes to. Handed the classes
 * chosen so far ("selectedClazzItems") and the chosen persons ("selectedItems"); returns both,
 * the classes as now chosen and the persons unchanged.
 */
public class SelClazzReceiverActivity extends FragmentHost {

    /**
     * Filled only by CourseLoadTask; the adapter and the click handler index into it by position.
     */
    private final List<Clazz> clazzes = new ArrayList<Clazz>();
    /**
     * Ids of the checked classes, kept apart from the list so that a selection survives the load
     * replacing the list.
     */
    private final Set<String> selectedIds = new HashSet<String>();
    private ClazzAdapter adapter;
    private View waitView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanya_sel_clazz);
        ((TextView) findViewById(R.id.tvTitle)).setText("选择班级");
        waitView = findViewById(R.id.pbWait);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        ListView listView = (ListView) findViewById(R.id.lvClazz);
        adapter = new ClazzAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clazzId = clazzes.get(position).id;
                // remove returns false when the id was not chosen, so one click toggles: checked
                // classes are unchecked and unchecked ones checked.
                if (!selectedIds.remove(clazzId)) {
                    selectedIds.add(clazzId);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // Read before the load starts, so the first drawn list already shows the earlier choice.
        readSelection();
        new CourseLoadTask().execute(ApiUrls.getMyCourseListUrl(this));
    }

    private void readSelection() {
        Serializable extra = getIntent().getSerializableExtra("selectedClazzItems");
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                // Entries that are not classes or have no id are skipped.
                if (o instanceof Clazz && ((Clazz) o).id != null) {
                    selectedIds.add(((Clazz) o).id);
                }
            }
        }
    }

    /**
     * Listed classes come first, in list order, then classes from the incoming extra that are
     * still chosen but were not listed. E.g. with A and B listed, B and C chosen and an extra of
     * [C, C], the result is [B, C]: listedIds.add returns false for the second C, which keeps it
     * out.
     */
    private void finishWithSelection() {
        ArrayList<Clazz> chosen = new ArrayList<Clazz>();
        Set<String> listedIds = new HashSet<String>();
        for (Clazz clazz : clazzes) {
            listedIds.add(clazz.id);
            if (selectedIds.contains(clazz.id)) {
                chosen.add(clazz);
            }
        }
        Serializable extra = getIntent().getSerializableExtra("selectedClazzItems");
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof Clazz && selectedIds.contains(((Clazz) o).id)
                        && listedIds.add(((Clazz) o).id)) {
                    chosen.add((Clazz) o);
                }
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedClazzItems", chosen);
        // The persons are passed back as they came; when none were handed in, the key is left out.
        ArrayList<? extends android.os.Parcelable> persons =
                getIntent().getParcelableArrayListExtra("selectedItems");
        if (persons != null) {
            data.putParcelableArrayListExtra("selectedItems", persons);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Loads the user's courses and lists the classes of each. */
    private class CourseLoadTask extends AsyncTask<String, Void, List<Clazz>> {

        @Override
        protected List<Clazz> doInBackground(String... params) {
            List<Clazz> result = new ArrayList<Clazz>();
            // No response text gives an empty list, which then shows the empty view.
            String text = HttpUtils.get(params[0]);
            if (text == null) {
                return result;
            }
            try {
                JSONObject responseJson = new JSONObject(text.trim());
                JSONArray array = null;
                // The first of these keys holding an array is used; if none does, the result is
                // empty.
                for (String key : new String[]{"channelList", "list", "data", "courses", "result"}) {
                    array = responseJson.optJSONArray(key);
                    if (array != null) {
                        break;
                    }
                }
                if (array == null) {
                    return result;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.optJSONObject(i);
                    if (entry == null) {
                        continue;
                    }
                    // An entry with a content object is parsed from that object, otherwise the
                    // entry itself is the course.
                    JSONObject content = entry.optJSONObject("content");
                    Course course = JsonHelper.getInstance().fromJson(
                            (content != null ? content : entry).toString(), Course.class);
                    // Courses that fail to parse or have no classes are skipped.
                    if (course == null || course.clazzList == null) {
                        continue;
                    }
                    for (Clazz clazz : course.clazzList) {
                        // Each class gets a link to its course and the course id when it lacks
                        // them, so its row can show the course name and the result carries the
                        // course.
                        if (clazz.course == null) {
                            clazz.course = course;
                        }
                        if (clazz.courseid == null) {
                            clazz.courseid = course.id;
                        }
                        result.add(clazz);
                    }
                }
            } catch (Exception e) {
                // On a parse error the classes gathered before it are still returned.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Clazz> result) {
            // Runs on the main thread; the views of a finishing activity are left alone.
            if (isFinishing()) {
                return;
            }
            waitView.setVisibility(View.GONE);
            clazzes.clear();
            // The new classes replace the list, while the chosen ids stay as they were.
            clazzes.addAll(result);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(clazzes.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class ClazzAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return clazzes.size();
        }

        @Override
        public Object getItem(int position) {
            return clazzes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, as the list is only ever replaced as a whole.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, inflating a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelClazzReceiverActivity.this)
                        .inflate(R.layout.fanya_sel_clazz_item, parent, false);
            }
            // The check box is set from the chosen ids on every draw, so a reused row never keeps
            // another class's state.
            Clazz clazz = clazzes.get(position);
            ((TextView) convertView.findViewById(R.id.tvClazzName)).setText(clazz.name);
            ((TextView) convertView.findViewById(R.id.tvCourseName))
                    .setText(clazz.course != null ? clazz.course.name : "");
            ((CheckBox) convertView.findViewById(R.id.cbClazz))
                    .setChecked(selectedIds.contains(clazz.id));
            return convertView;
        }
    }
}
