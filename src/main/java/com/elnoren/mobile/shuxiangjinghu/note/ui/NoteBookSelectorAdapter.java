/*
 * Binds the rows of the notebook selector list. Each row shows the notebook's name, an optional
 * folder icon and a sharing summary worked out from its opened state. A next button appears when
 * the notebook has sub-notebooks; tapping it reaches the selection listener through
 * NoteBookItemClickListener. The row whose cid matches the current cid is shown in grey. Recycled
 * rows get their child views back from a ViewHolder kept in the view's tag.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.fanzhou.ui.BaseListAdapter;

import java.util.List;

public class NoteBookSelectorAdapter extends BaseListAdapter<NoteBook> {

    protected Context context;
    /**
     * Cid of the row to show in grey. Until setCurrentCid is called, it matches the root entry the
     * fragment builds, whose cid is "-1".
     */
    private String currentCid = "-1";
    private ContactManager2 contactFormatter;
    private int openedStateFilter;
    /**
     * Package-visible so NoteBookItemClickListener can read it. It may be null.
     */
    NoteBookClickListener selectionListener;

    public interface NoteBookClickListener{
        void onNoteBookSelected(NoteBook noteBook);
    }

    public NoteBookSelectorAdapter(Context context, List<NoteBook> items) {
        super(context, items);
        this.context = context;
        contactFormatter = new ContactManager2(context);
    }

    public void setCurrentCid(String currentCid) {
        this.currentCid = currentCid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a new row. A recycled row gets its holder back from
        // the tag, so every view property below is set in both branches to clear what the previous
        // row left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_book_selector_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.nextButton = (Button) convertView.findViewById(R.id.btnNext);
            holder.introduction = (TextView) convertView.findViewById(R.id.tvIntroduction);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoteBook noteBook = items.get(position);
        holder.name.setText(noteBook.getName());
        // An icon of 0 means no icon, and the icon view is hidden below.
        int icon = 0;
        String privateString = context.getString(R.string.note_private);
        String introduction = null;
        // States 1, 2 and 3 are shared variants and use the share icon. A negative state, such as
        // the root entry's -1, gets no icon and no text. State 0, or anything above 3, counts as
        // private.
        if (noteBook.getOpenedState() == 1) {
            introduction = context.getString(R.string.note_SharewithFriends);
            icon = R.drawable.ic_folder_share;
        } else if (noteBook.getOpenedState() == 2) {
            introduction = context.getString(R.string.note_SharewithsomeFriends);
        	String friendsGroupIds = noteBook.getFriendsGroupIds();
			if (friendsGroupIds != null
					&& !TextUtils.isEmpty(friendsGroupIds)) {
				// Comma-separated group ids such as "12,15" become ["12","15"] and are turned into
				// group names. If no names come back, the generic shared-with-some text stays.
				String[] idArray = friendsGroupIds.split(",");
				String names = contactFormatter.getGroupNames(idArray);
				if (!TextUtils.isEmpty(names)) {
					introduction = "共享给" + names;
				}
			}
            icon = R.drawable.ic_folder_share;
        } else if (noteBook.getOpenedState() == 3) {
            introduction = context.getString(R.string.note_SharewithPublic);
            icon = R.drawable.ic_folder_share;
        } else if (noteBook.getOpenedState() < 0) {
            icon = 0;
        } else {
            introduction = privateString;
            icon = R.drawable.ic_folder_private;
        }
        // With showIcon off, the row loses its icon here and its introduction at the check below,
        // whatever its state.
        if(!noteBook.isShowIcon()){
        	icon = 0;
        }
        
        if(noteBook.getSubNoteBookCount()>0){
        	holder.nextButton.setVisibility(View.VISIBLE);
        	// A new listener is set on every bind, because a recycled button may still hold the
        	// previous row's notebook.
        	holder.nextButton.setOnClickListener(new NoteBookItemClickListener(this,noteBook));
        } else {
        	holder.nextButton.setVisibility(View.GONE);
        }

        if (icon > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(introduction) && noteBook.isShowIcon()) {
            holder.introduction.setVisibility(View.VISIBLE);
            holder.introduction.setText(introduction);
        } else {
            holder.introduction.setVisibility(View.GONE);
        }
        // the current notebook is shown greyed out
        if (isSameCid(currentCid, noteBook.getCid())) {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_999999));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        return convertView;
    }

    /**
     * Null and empty cids count as equal to each other; any other pair must match exactly.
     */
    private boolean isSameCid(String cid1, String cid2) {
        return (TextUtils.isEmpty(cid1) && TextUtils.isEmpty(cid2)) ||
                TextUtils.equals(cid1, cid2);
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView introduction;
        public Button nextButton;
    }

    public void setOpenedStateFilter(int openedStateFilter) {
        this.openedStateFilter = openedStateFilter;
    }

    public int getOpenedStateFilter() {
        return openedStateFilter;
    }

    public void setSelectionListener(NoteBookClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
