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
    public void setSelectedCid(String cid)
    {
        String key = cid;
        if (cid == null)
        {
            key = "";
        }
        selectedCids = new HashMap<>();
        selectedCids.put(key, Boolean.valueOf(true));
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
            String parentCid;
            if (notebook.getPcid() == null)
            {
                parentCid = "";
            } else
            {
                parentCid = notebook.getPcid();
            }
            selectedCids.put(parentCid, Boolean.valueOf(true));
        }
    }

    public void setSelectedCids(Map<String, Boolean> cids)
    {
        selectedCids = cids;
    }

    public FolderListAdapter(Context context, List<NoteBook> list)
    {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        int iconRes = R.drawable.ic_folder_share;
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
        NoteBook notebook = items.get(position);
        holder.nameView.setText(notebook.getName());
        if (notebook.isShowIcon())
        {
            // Opened states 1, 2 and 3 keep the shared icon; any other state shows the private
            // icon.
            if (notebook.getOpenedState() != 1 && notebook.getOpenedState() != 2 && notebook.getOpenedState() != 3)
            {
                iconRes = R.drawable.ic_folder_private;
            }
        } else
        {
            // 0 removes the left drawable when the icon is hidden.
            iconRes = 0;
        }
        if (notebook.getSubNoteBookCount() > 0)
        {
            // The next button only appears for folders with sub-folders.
            holder.nextButton.setVisibility(View.VISIBLE);
            holder.nextButton.setOnClickListener(new SubFolderClickListener(this, notebook));
        } else
        {
            holder.nextButton.setVisibility(View.GONE);
        }
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        String cid = notebook.getCid();
        if (cid == null)
        {
            cid = "";
        }
        // Folders that cannot be chosen as the target are shown grayed out
        if (isSelectable(cid))
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_999999));
            // Only reached when the map contains cid, so get() is never null here. A false entry is
            // the folder being moved, and hiding its next button stops navigating into it.
            if (!selectedCids.get(cid).booleanValue())
            {
                holder.nextButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public boolean isSelectable(String cid)
    {
        // With no selection every folder can be chosen.
        if (selectedCids == null || selectedCids.isEmpty())
        {
            return true;
        }
        String key = cid;
        if (cid == null)
        {
            key = "";
        }
        return !selectedCids.containsKey(key);
    }

    private boolean isEqualIds(String id1, String id2)
    {
        return TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2) || TextUtils.equals(id1, id2);
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setFolderClickListener(FolderClickListener folderClickListener)
    {
        this.folderClickListener = folderClickListener;
    }
}
