/*
 * Binds folder rows for a folder-picking list: getView shows each ConversationFolder's name, gives
 * every row except the first a private-folder icon, and greys out the row whose id matches
 * selectedId. Each row's hidden next button gets a FolderNextClickListener that reports its folder
 * to the listener set through setListener. Call setSelectedId and setListener before the list is
 * drawn so rows pick them up.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.fanzhou.ui.BaseListAdapter;

import java.util.List;

public class ConversationFolderAdapter extends BaseListAdapter<ConversationFolder> {

    private Context context;
    /**
     * Kept only for callers through the getter and setter; getView colours rows by selectedId
     * instead.
     */
    private int selectedPosition;
    OnFolderSelectedListener listener;
    /**
     * Null until setSelectedId; a null or empty value matches any folder whose id is also null or
     * empty.
     */
    private String selectedId = null;

    public ConversationFolderAdapter(Context context, List<ConversationFolder> datas) {
        super(context, datas);
        this.context = context;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_folder_item_layout, null);
            holder = new FolderViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(R.id.btnNext);
            // Hidden as soon as the row is created; the listener attached below fires only if
            // something makes the button visible.
            holder.nextButton.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        final ConversationFolder folder = items.get(position);
        holder.nameView.setText(folder.getName());
        int resId = 0;
        // Row 0 keeps resId 0, which clears any icon left over from a recycled view; every other
        // row gets the private-folder icon.
        if (position != 0) {
            resId = R.drawable.ic_note_folder_private;
        }
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

        // Both branches set a colour so a recycled row never keeps the grey from an earlier
        // binding.
        if(isSameFolder(selectedId, folder.getId())){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // A new listener on each bind keeps recycled rows pointing at the folder now shown, not
        // the one bound before.
        holder.nextButton.setOnClickListener(new FolderNextClickListener(this, folder));
        return convertView;
    }

    /**
     * 是否为同一文件夹
     */
    private boolean isSameFolder(String folder1,String folder2){
        // Null and empty are treated as equal: with selectedId null, a folder whose id is ""
        // counts as the same folder, while "a" and "b" do not.
        return (TextUtils.isEmpty(folder1) && TextUtils.isEmpty(folder2))
                || TextUtils.equals(folder1, folder2);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(ConversationFolder folder);
    }

    public class FolderViewHolder {
        public TextView nameView;
        public Button nextButton;
    }
}
