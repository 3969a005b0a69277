/*
 * Runs a unit search screen: every change of the search text, and the empty keyword once at start,
 * launches a background request for matching units and cancels the one before. The finished task
 * refills both the units list and the adapter's names from the same result, so one list position
 * picks the same unit in both. Tapping a row returns that UnitInfo as the "unit" extra with
 * RESULT_OK; the back button returns RESULT_CANCELED with no data.
 */
package com.elnoren.mobile.shuxiangjinghu.unit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the unit (school, library) to sign in to: the units whose name contains the
 * typed text. The chosen unit goes back as the result extra "unit".
 */
public class CitiesActivity extends Activity {

    /**
     * Parallel to the adapter's rows: index i here is the unit whose name shows at row i.
     */
    private final List<UnitInfo> units = new ArrayList<UnitInfo>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    /**
     * The task still running, if any, kept so that the next search can cancel it.
     */
    private SearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_select);
        ((TextView) findViewById(R.id.tvTitle)).setText("选择单位");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tvNoData);
        ListView listView = (ListView) findViewById(R.id.lvUnit);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Valid only while units and the adapter hold the same result, which onPostExecute
                // keeps by refilling both together.
                data.putExtra("unit", units.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        EditText searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so adding or deleting spaces around the text starts a new search for
                // the same keyword.
                search(s.toString().trim());
            }
        });
        // Empty keyword, so the list is filled before the user types anything.
        search("");
    }

    private void search(String keyword) {
        if (searchTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so an older, slower reply never
            // overwrites the list of a newer search.
            searchTask.cancel(true);
        }
        searchTask = new SearchTask();
        searchTask.execute(keyword);
    }

    /** Loads the units for a keyword: {"result":1,"msg":[{"id","name","dxfid"},...]}. */
    private class SearchTask extends AsyncTask<String, Void, List<UnitInfo>> {
        @Override
        protected List<UnitInfo> doInBackground(String... params) {
            List<UnitInfo> result = new ArrayList<UnitInfo>();
            String content = HttpUtils.getContent(ApiUrls.getUnitSearchUrl(params[0]));
            // No reply, null or empty, gives an empty list, which shows the empty view.
            if (TextUtils.isEmpty(content)) {
                return result;
            }
            try {
                JSONObject json = new JSONObject(content);
                JSONArray array = json.optJSONArray("msg");
                if (array == null) {
                    // Takes the units from "data" when there is no "msg" array; with neither, the
                    // loop does not run and the list stays empty.
                    array = json.optJSONArray("data");
                }
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    UnitInfo unit = new UnitInfo();
                    // optString gives "" for a missing key, so the fields set here are never null.
                    unit.setId(item.optString("id"));
                    unit.setName(item.optString("name"));
                    unit.setDxfid(item.optString("dxfid"));
                    result.add(unit);
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON drops everything, even units already read, and
                // the screen shows no data.
                result.clear();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<UnitInfo> result) {
            units.clear();
            units.addAll(result);
            adapter.clear();
            for (UnitInfo unit : result) {
                adapter.add(unit.getName());
            }
            adapter.notifyDataSetChanged();
            // The empty view shows alike for no match, a failed request or a bad reply.
            emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
