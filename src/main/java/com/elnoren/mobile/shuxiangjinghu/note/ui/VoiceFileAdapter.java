/*
 * Lists audio files with a name, a readable size and a check box. The box is ticked when the
 * file's absolute path appears in the separate selected list. The caller supplies both lists
 * through the constructor and setters; the adapter only reads them while binding rows. Row views
 * are reused through a holder kept in the view's tag.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceFileAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<File> files;
    /**
     * May be null; then no row is shown as selected.
     */
    private ArrayList<File> selectedFiles;
    private boolean multiSelect;

    public VoiceFileAdapter(ArrayList<File> files, Context context) {
        super();
        this.files = files;
        this.context = context;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(ArrayList<File> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files == null ? null : files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView nameText;
        TextView lengthText;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root.
            v = LayoutInflater.from(this.context).inflate(
                    R.layout.activity_voice_file_item, null);
            holder.checkBox = v.findViewById(R.id.cb_selected);
            holder.icon = v.findViewById(R.id.ivImage);
            holder.nameText = v.findViewById(R.id.tv_name);
            holder.lengthText = v.findViewById(R.id.tv_length);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // Unlike getCount, this assumes files is non-null. A null entry leaves the name and size
        // from the reused row in place.
        File file = files.get(position);
        if (file != null) {
            String name = file.getName();
            // An empty file name is shown as the placeholder text instead.
            if (name != null && !TextUtils.isEmpty(name)) {
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText("未知");
            }
            holder.lengthText.setText(formatSize(file.length()));
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        if (isSelected(file)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return v;
    }

    protected boolean isSelected(File file) {
        boolean result = false;
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return result;
        }
        for (File f : selectedFiles) {
            // Matching is by absolute path, not by object identity, so a new File for the same
            // path still counts as selected.
            if (f.getAbsolutePath().equals(file.getAbsolutePath()))
                return true;
        }
        return result;
    }

    protected String formatSize(long size) {
        String result = "";
        // Sizes use 1024-based units with one truncated decimal: 1536 gives 1.5KB, 3,670,016 gives
        // 3.5MB, and 500 gives 500B.
        if (size / 1024 > 0) {
            if (size / (1024 * 1024) > 0) {
                result = size / (1024 * 1024) + "."
                        + (size % (1024 * 1024) * 10) / (1024 * 1024) + "MB";
            } else {
                result = size / 1024 + "." + (size % 1024 * 10) / 1024 + "KB";
            }
        } else {
            result = size + "B";
        }
        return result;
    }
}
