package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.fanzhou.ui.BaseListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists folders as move targets and grays out the ones that cannot be chosen.
 */
public class FolderListAdapter extends BaseListAdapter<NoteBook>
{
    public class ViewHolder
    {

        public TextView nameView;
        public Button nextButton;
    }

    public interface FolderClickListener
    {

        void onFolderClick(NoteBook notebook);
    }


    private Context context;
    private int selectedIndex;
    /**
     * Maps folder cids to a flag: true marks the current parent, false the folder being moved.
     * Null cids are stored as "".
     */
    private Map<String, Boolean> selectedCids;
    FolderClickListener folderClickListener;

    /**
     * Marks only this cid as not selectable; null stands for the root and is stored as "".
     */
    public void setSelectedCid(String s)
    {
        String s1 = s;
        if (s == null)
        {
            s1 = "";
        }
        selectedCids = new HashMap<>();
        selectedCids.put(s1, Boolean.valueOf(true));
    }

    /**
     * Blocks both the book itself and its parent, so a folder cannot be moved into itself or its
     * current place.
     */
    public void setSelectedBook(NoteBook notebook)
    {
        selectedCids = new HashMap<>();
        if (notebook != null)
        {
            selectedCids.put(notebook.getCid(), Boolean.valueOf(false));
            String s;
            if (notebook.getPcid() == null)
            {
                s = "";
            } else
            {
                s = notebook.getPcid();
            }
            selectedCids.put(s, Boolean.valueOf(true));
        }
    }

    public void setSelectedCids(Map<String, Boolean> map)
    {
        selectedCids = map;
    }

    public FolderListAdapter(Context context1, List<NoteBook> list)
    {
        super(context1, list);
        context = context1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        int j = R.drawable.ic_folder_share;
        ViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.move_folder_item_layout, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)view.findViewById(R.id.tvName);
            holder.nextButton = (Button)view.findViewById(R.id.btnNext);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        NoteBook notebook = items.get(i);
        holder.nameView.setText(notebook.getName());
        if (notebook.isShowIcon())
        {
            // Opened states 1, 2 and 3 keep the shared icon; any other state shows the private
            // icon.
            if (notebook.getOpenedState() != 1 && notebook.getOpenedState() != 2 && notebook.getOpenedState() != 3)
            {
                j = R.drawable.ic_folder_private;
            }
        } else
        {
            // 0 removes the left drawable when the icon is hidden.
            j = 0;
        }
        if (notebook.getSubNoteBookCount() > 0)
        {
            // 0 is VISIBLE and 8 is GONE. The next button only appears for folders with
            // sub-folders.
            holder.nextButton.setVisibility(0);
            holder.nextButton.setOnClickListener(new SubFolderClickListener(this, notebook));
        } else
        {
            holder.nextButton.setVisibility(8);
        }
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(j, 0, 0, 0);
        String s1 = notebook.getCid();
        if (s1 == null)
        {
            s1 = "";
        }
        // Folders that cannot be chosen as the target are shown grayed out
        if (isSelectable(s1))
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_999999));
            // Only reached when the map contains s1, so get() is never null here. A false entry is
            // the folder being moved, and hiding its next button stops navigating into it.
            if (!selectedCids.get(s1).booleanValue())
            {
                holder.nextButton.setVisibility(8);
            }
        }
        return view;
    }

    public boolean isSelectable(String s)
    {
        // With no selection every folder can be chosen.
        if (selectedCids == null || selectedCids.isEmpty())
        {
            return true;
        }
        String s1 = s;
        if (s == null)
        {
            s1 = "";
        }
        return !selectedCids.containsKey(s1);
    }

    private boolean isEqualIds(String s, String s1)
    {
        return TextUtils.isEmpty(s) && TextUtils.isEmpty(s1) || TextUtils.equals(s, s1);
    }

    public void setSelectedIndex(int i)
    {
        selectedIndex = i;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setFolderClickListener(FolderClickListener folderclicklistener)
    {
        folderClickListener = folderclicklistener;
    }
}
