/*
 * Lets the user browse external storage and tick files, then returns their absolute paths.
 * onCreate wires the views and opens the storage root. A row tap either calls openDir, which
 * refills the shared files list, or toggle, which edits selectedPaths, and both make FileAdapter
 * redraw. selectedPaths survives folder changes, so files ticked in different folders are sent
 * together. Back walks up one folder at a time until the storage root, and the upload button
 * returns the list under "paths" with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Picks files on the phone to upload to the cloud disk: folders open on a tap, files are ticked,
 * and the bottom panel with the count and "上传" slides in while something is ticked. The paths
 * go back as the "paths" string list.
 */
public class FileManagerActivity extends FragmentHost implements View.OnClickListener {
    /**
     * The bottom panel that toggle slides in and out; the animation listeners made there are given
     * this activity.
     */
    View panelView;
    private TextView countView;
    private TextView pathView;
    private File currentDir;
    /**
     * Rows of the current folder in display order; its indexes are the list positions used by
     * FileAdapter and the click listener.
     */
    private final List<File> files = new ArrayList<File>();
    /**
     * Absolute paths of ticked files in tick order, kept across folder changes; this list object
     * itself goes into the result intent.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        ((TextView) findViewById(R.id.tvTitle)).setText("手机文件");
        findViewById(R.id.btnLeft).setOnClickListener(this);
        panelView = findViewById(R.id.rlPanel);
        countView = (TextView) findViewById(R.id.tvCount);
        pathView = (TextView) findViewById(R.id.tvPath);
        findViewById(R.id.btnUpload).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lvFiles);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    toggle(file);
                }
            }
        });
        // Starts at the external storage root, which onBackPressed also treats as the top.
        openDir(Environment.getExternalStorageDirectory());
    }

    private void openDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        files.clear();
        // listFiles gives null when the folder can't be read, which leaves the list empty instead
        // of failing.
        File[] list = dir.listFiles();
        if (list != null) {
            // Folders come before files, and each group is ordered by name ignoring case:
            // "Music/", "b.txt", "A.txt" sort to Music, A.txt, b.txt.
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : list) {
                // Hidden entries are dropped after sorting, so they never show.
                if (!f.isHidden()) {
                    files.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(File file) {
        boolean wasEmpty = selectedPaths.isEmpty();
        // remove returns false when the path was not ticked, so one call both unticks and detects
        // the add case.
        if (!selectedPaths.remove(file.getAbsolutePath())) {
            selectedPaths.add(file.getAbsolutePath());
        }
        countView.setText("已选" + selectedPaths.size() + "个文件");
        // The panel moves only when the count crosses zero: 0 to 1 slides it up from one own
        // height below, 1 to 0 slides it down, and 1 to 2 only changes the count text.
        if (wasEmpty && !selectedPaths.isEmpty()) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(200);
            in.setAnimationListener(new ShowAnimationListener(this));
            panelView.startAnimation(in);
        } else if (!wasEmpty && selectedPaths.isEmpty()) {
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            out.setDuration(200);
            out.setAnimationListener(new HideAnimationListener(this));
            panelView.startAnimation(out);
        }
        // Redraw so each row's check box follows selectedPaths.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            onBackPressed();
        } else if (v.getId() == R.id.btnUpload) {
            Intent data = new Intent();
            data.putStringArrayListExtra("paths", selectedPaths);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        File root = Environment.getExternalStorageDirectory();
        // Goes up one level unless at the storage root or at a folder with no parent; only then
        // does Back leave the screen.
        if (currentDir != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FileManagerActivity.this).inflate(R.layout.item_cloud_file, parent, false);
            }
            File file = files.get(position);
            String name = file.getName();
            // Extension after the last dot; a dot at index 0 does not count, so ".nomedia" gives
            // "" and "a.tar.gz" gives "gz".
            String suffix = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
            ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(
                    CloudDiskParser.getIconRes(suffix, file.isFile()));
            ((TextView) convertView.findViewById(R.id.tvName)).setText(file.isFile()
                    ? name + "  " + FileSizeFormatter.formatSize(file.length()) : name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            // Only files get a check box, and its state is set on every bind because a recycled
            // row still holds the previous row's state.
            checkBox.setVisibility(file.isFile() ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedPaths.contains(file.getAbsolutePath()));
            return convertView;
        }
    }
}
