/*
 * Feeds a list view with person rows taken from a SelPersonInfo. The constructor and every
 * notifyDataSetChanged call first refresh the SelPersonInfo with updateData(true) and then swap in
 * a new list from getPersonList. Because of this, the view re-reads data only through that
 * override. getView recycles rows through a PersonViewHolder stored in each row's tag, and it
 * fills only the avatar image.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ContactPersonAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * Replaced as a whole by loadPersons and never edited in place. getCount and getPerson both
     * read it, so it must be set before the adapter is attached.
     */
    private List<ContactPersonInfo> persons;
    private SelPersonInfo selInfo;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private SelectionListener listener;
    private ImageSize avatarLoader;

    public ContactPersonAdapter3(Context context, SelPersonInfo selInfo) {
        this.context = context;
        this.selInfo = selInfo;
        int avatarWidth = context.getResources().getInteger(
                R.integer.avatar_width);
        int avatarHeight = context.getResources().getInteger(
                R.integer.avatar_height);
        avatarLoader = new ImageSize(avatarWidth, avatarHeight);
        // The refresh must come before loadPersons so the list it returns reflects current data.
        // notifyDataSetChanged keeps the same order.
        selInfo.updateData(true);
        loadPersons();
    }

    private void loadPersons() {
        persons = selInfo.getPersonList(11);
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    public ContactPersonInfo getPerson(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so after a reload the same id may name a different person.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sel_search_person, null);
            holder = new PersonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }
        Object obj = getPerson(position);
        if (obj instanceof ContactPersonInfo) {
            ContactPersonInfo person = (ContactPersonInfo) obj;
            ErrorUtils.loadImage(context, holder.avatarView, person.getPic(), R.drawable.icon_user_head_portrait);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshing the source before calling super is what makes a plain notifyDataSetChanged
        // call show new data. Without it the old list would stay on screen.
        selInfo.updateData(true);
        loadPersons();
        super.notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onItemChosen(Object person);
    }

    public static class PersonViewHolder {

        public View itemView;
        public CircleImageView avatarView;
        public CircleImageView tagView;
        public ImageView deleteView;            //删除按钮

        public PersonViewHolder(View itemView) {
            this.itemView = itemView;
            avatarView = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            tagView = (CircleImageView) itemView.findViewById(R.id.ivTag);
            deleteView = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }
}
