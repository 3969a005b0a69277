/*
 * Builds one scrolling list out of five sections (book room resources, courses, groups, notes with
 * notebooks, and contacts), each laid out as a header separator, its rows, then a "more"
 * separator, all read from lists the caller passes in and keeps. getCount and getItem treat the
 * sixteen row and separator lists as one concatenation in a fixed order. getItemViewType sorts
 * each item into an ItemType, by its class or, for separators, by its
 * MineSearchFragment.SeparatorId, and getView inflates or reuses the matching layout and hands it
 * to a bind method. Rows come from the lists the constructor receives as recommendations, while
 * header counts come from the search-result lists. Clicks go to listener objects built with a
 * reference to this adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonItemView;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.SourceConfig;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookItem;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteItem;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

public class MineSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The three callback fields are package-private, so other classes in this package can read
     * them. They are filled only through the setters near the end of the class and stay null until
     * those setters are called.
     */
    ResourceCallback resourceListener;
    OnSeparatorClickListener separatorListener;
    ContactActionListener contactListener;

    // Recommend
    private List<Resource> shelfResources;
    /**
     * Holds the recommended courses passed to the constructor. These are the rows shown in the
     * course section, placed right after courseSeparators in getItem's order.
     */
    private List<Resource> recentResources;

    /**
     * Group rows in the list, taken from the constructor's recommendGroups.
     */
    private List<Group> shelfGroups;

    /**
     * Notebook rows, which getItem places before shelfNotes inside the note section.
     */
    private List<NoteBook> shelfNoteBooks;

    /**
     * Note rows, placed after the notebooks and before moreNoteSeparators.
     */
    private List<Note> shelfNotes;

    /**
     * Contact rows, the last data section before moreContactSeparators.
     */
    private List<ContactPersonInfo> recentContacts;

    // Search
    private List<Resource> bookRoomResources;
    /**
     * Search results are never shown as rows. bindSeparator reads only their sizes, to print the
     * "(n)" count beside a section header.
     */
    private List<Resource> courseResources;
    private List<Group> groupResources;

    /**
     * noteResources and noteBookResources are added together for the single note header count.
     */
    private List<Note> noteResources;
    private List<NoteBook> noteBookResources;

    private List<ContactPersonInfo> contactResources;

    // Separators
    private List<SeparatorItem> bookRoomSeparators;
    /**
     * Each "more" list sits directly after its section's rows. getItemViewType maps these ids to
     * MORE_SEPARATOR, so they are drawn by bindMore rather than bindSeparator.
     */
    private List<SeparatorItem> moreResourceSeparators;
    private List<SeparatorItem> courseSeparators;
    private List<SeparatorItem> moreCourseSeparators;
    private List<SeparatorItem> groupSeparators;
    private List<SeparatorItem> moreGroupSeparators;
    private List<SeparatorItem> noteSeparators;
    private List<SeparatorItem> moreNoteSeparators;
    private List<SeparatorItem> contactSeparators;
    private List<SeparatorItem> moreContactSeparators;

    /**
     * Each adapter builds its own instance in the constructor. bindContact asks it, once per bound
     * contact row, whether that uid is a friend.
     */
    protected ContactManager contactManager;

    /**
     * Parameter order differs from field names: recommend* lists become the shelf/recent row
     * lists, and search* lists only feed header counts. Every list must be non-null, because
     * getCount and getItem call size() on them all without checks.
     */
    public MineSearchAdapter(Context context,
                             List<Resource> searchBookRooms, List<Resource> recommendBookRooms,
                             List<SeparatorItem> bookRoomSeparators, List<SeparatorItem> moreResourceSeparators,
                             List<SeparatorItem> courseSeparators, List<Resource> searchCourses, List<Resource> recommendCourses,
                             List<SeparatorItem> moreCourseSeparators,
                             List<SeparatorItem> groupSeparators, List<Group> searchGroups, List<Group> recommendGroups,
                             List<SeparatorItem> moreGroupSeparators,
                             List<SeparatorItem> noteSeparators, List<Note> searchNotes, List<Note> recommentNotes,
                             List<NoteBook> searchNoteBooks, List<NoteBook> recommendNoteBooks,
                             List<SeparatorItem> moreNoteSeparators,
                             List<SeparatorItem> contactSeparators, List<ContactPersonInfo> searchContacts,
                             List<ContactPersonInfo> recommendContacts, List<SeparatorItem> moreContactSeparators) {
        this.context = context;
        // Inflater is created once from the given context and reused for every row inflated in
        // getView.
        inflater = LayoutInflater.from(context);

        // Lists are kept by reference, not copied, so a caller who changes them must then call
        // notifyDataSetChanged for getCount and getItem to pick up the new sizes.
        this.shelfResources = recommendBookRooms;
        this.recentResources = recommendCourses;
        this.shelfGroups = recommendGroups;
        this.shelfNoteBooks = recommendNoteBooks;
        this.shelfNotes = recommentNotes;
        this.recentContacts = recommendContacts;

        // These six references are read only in bindSeparator, so changing them alters header
        // counts but no rows.
        this.bookRoomResources = searchBookRooms;
        this.courseResources = searchCourses;
        this.groupResources = searchGroups;
        this.noteResources = searchNotes;
        this.noteBookResources = searchNoteBooks;
        this.contactResources = searchContacts;

        this.bookRoomSeparators = bookRoomSeparators;
        this.moreResourceSeparators = moreResourceSeparators;
        this.courseSeparators = courseSeparators;
        this.moreCourseSeparators = moreCourseSeparators;
        this.groupSeparators = groupSeparators;
        this.moreGroupSeparators = moreGroupSeparators;
        this.noteSeparators = noteSeparators;
        this.moreNoteSeparators = moreNoteSeparators;
        this.contactSeparators = contactSeparators;
        this.moreContactSeparators = moreContactSeparators;

        // Built from the adapter's context, before any row can be bound.
        contactManager = new ContactManager(context);
    }

    @Override
    public int getViewTypeCount() {
        // Returns seven, one per ItemType constant. ListView needs each getItemViewType result to
        // fall in 0 to count minus one, which holds because every view type is an ordinal of this
        // same enum.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen from the concrete item class, so getItem must run first. A
        // separator's type depends on its id, not on which list held it.
        Object item = getItem(position);
        int viewType;
        if (item instanceof SeparatorItem) {
            SeparatorItem separator = (SeparatorItem) item;
            // Only the five header ids (BOOK_ROOM, COURSE, NOTE, GROUP, CONTACT) give
            // COMMON_SEPARATOR. For example, a SeparatorItem with id MORE_GROUP.ordinal() falls to
            // the MORE_GROUP test and becomes MORE_SEPARATOR.
            if (separator.getId() == MineSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
                viewType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
                viewType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.COURSE.ordinal()) {
                viewType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
                viewType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.NOTE.ordinal()) {
                viewType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
                viewType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.GROUP.ordinal()) {
                viewType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
                viewType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (separator.getId() == MineSearchFragment.SeparatorId.CONTACT.ordinal()) {
                viewType = ItemType.COMMON_SEPARATOR.ordinal();
            } else {
                // Reached by MORE_CONTACT and by any id matching none of the tests above, so an
                // unknown separator id is drawn as a "more" row.
                viewType = ItemType.MORE_SEPARATOR.ordinal();
            }
        } else if (item instanceof Resource) {
            viewType = ItemType.RESOURCE.ordinal();
        } else if (item instanceof Group) {
            viewType = ItemType.GROUP.ordinal();
        } else if (item instanceof Note) {
            viewType = ItemType.NOTE.ordinal();
        } else if (item instanceof NoteBook) {
            viewType = ItemType.NOTEBOOK.ordinal();
        } else {
            // Anything that is neither a separator, Resource, Group, Note nor NoteBook is typed
            // CONTACT, and getView will cast it to ContactPersonInfo.
            viewType = ItemType.CONTACT.ordinal();
        }
        return viewType;
    }

    @Override
    public int getCount() {
        // Sums all sixteen lists in the order getItem walks them. For example, with one header,
        // three shelf resources, one "more" item and every other list empty, the count is 5.
        return bookRoomSeparators.size() + shelfResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + recentResources.size() + moreCourseSeparators.size() +
                groupSeparators.size() + shelfGroups.size() + moreGroupSeparators.size() +
                noteSeparators.size() + shelfNoteBooks.size() + shelfNotes.size() + moreNoteSeparators.size() +
                contactSeparators.size() + recentContacts.size() + moreContactSeparators.size();
    }

    @Override
    public Object getItem(int position) {
        // Each branch compares position against the running total of list sizes up to and
        // including one list, then subtracts the total before that list to get its index. Example
        // with sizes 1, 3, 1 for the first three lists and 1, 2 for the next two: position 0 is
        // the book room header, 1 to 3 are shelfResources 0 to 2, 4 is the "more" item, 5 is
        // courseSeparators 0, and 6 gives recentResources index 6 minus 5 equals 1.
        if (position < bookRoomSeparators.size()) {
            return bookRoomSeparators.get(position);
        } else if (position < bookRoomSeparators.size() + shelfResources.size()) {
            return shelfResources.get(position - bookRoomSeparators.size());
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size()) {
            // Subtracting the first two sizes rebases the position. With sizes 1 and 3, position 4
            // maps to index 0 here.
            return moreResourceSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size()) {
            return courseSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size()) {
            return recentResources.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size()) {
            return moreCourseSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() + recentResources.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size()) {
            return groupSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size()) {
            return shelfGroups.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size()) {
            return moreGroupSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size()) {
            return noteSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size() + shelfNoteBooks.size()) {
            // Notebooks come before notes in the note section, so a note's index subtracts
            // shelfNoteBooks.size() as well.
            return shelfNoteBooks.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size() + shelfNoteBooks.size() +
                shelfNotes.size()) {
            return shelfNotes.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size() +
                            shelfNoteBooks.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size() + shelfNoteBooks.size() +
                shelfNotes.size() + moreNoteSeparators.size()) {
            return moreNoteSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size() +
                            shelfNoteBooks.size() + shelfNotes.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size() + shelfNoteBooks.size() +
                shelfNotes.size() + moreNoteSeparators.size() + contactSeparators.size()) {
            return contactSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size() +
                            shelfNoteBooks.size() + shelfNotes.size() + moreNoteSeparators.size()));
        } else if (position < bookRoomSeparators.size() + shelfResources.size() +
                moreResourceSeparators.size() + courseSeparators.size() + recentResources.size() +
                moreCourseSeparators.size() + groupSeparators.size() + shelfGroups.size() +
                moreGroupSeparators.size() + noteSeparators.size() + shelfNoteBooks.size() +
                shelfNotes.size() + moreNoteSeparators.size() + contactSeparators.size() +
                this.recentContacts.size()) {
            // Uses this.recentContacts, the same list that getCount counts as the contact rows.
            return this.recentContacts.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size() +
                            shelfNoteBooks.size() + shelfNotes.size() + moreNoteSeparators.size() +
                            contactSeparators.size()));
        } else {
            // Any position past every earlier section lands here. A position at or beyond getCount
            // gives an index past the end of moreContactSeparators, and List.get then throws
            // IndexOutOfBoundsException.
            return moreContactSeparators.get(position -
                    (bookRoomSeparators.size() + shelfResources.size() +
                            moreResourceSeparators.size() + courseSeparators.size() +
                            recentResources.size() + moreCourseSeparators.size() + groupSeparators.size() +
                            shelfGroups.size() + moreGroupSeparators.size() + noteSeparators.size() +
                            shelfNoteBooks.size() + shelfNotes.size() + moreNoteSeparators.size() +
                            contactSeparators.size() + this.recentContacts.size()));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from a row of the same view type, which is what
        // makes each cast of convertView or its tag below hold.
        int viewType = getItemViewType(position);
        if (viewType == ItemType.COMMON_SEPARATOR.ordinal()) {
            SeparatorViewHolder holder;
            if (convertView == null) {
                // Holder-based types store their holder as the view tag on first inflation, so
                // later reuse only reads the tag and skips findViewById.
                convertView = inflater.inflate(R.layout.common_search_separator, null);
                holder = new SeparatorViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SeparatorViewHolder) convertView.getTag();
            }
            bindSeparator(holder, (SeparatorItem) getItem(position), position);
        } else if (viewType == ItemType.RESOURCE.ordinal()) {
            ResourceViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_resource, null);
                holder = new ResourceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResourceViewHolder) convertView.getTag();
            }
            Resource resource = (Resource) getItem(position);
            // Course and class content get their own binders. Every other resource content goes to
            // bindResource, which inspects the same content again.
            Object res = ResourceUtils.getContent(resource);
            if (res instanceof Clazz) {
                bindClazz(holder, (Clazz) res, resource);
            } else if (res instanceof Course) {
                bindCourse(holder, (Course) res, resource);
            } else {
                bindResource(holder, resource);
            }
        } else if (viewType == ItemType.GROUP.ordinal()) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            bindGroup(holder, (Group) getItem(position));
        } else if (viewType == ItemType.NOTEBOOK.ordinal()) {
            // The notebook row view is its own class, constructed directly with no inflation or
            // holder. A recycled NOTEBOOK view is cast and rebound.
            if (convertView == null) {
                convertView = new NoteBookItem(parent.getContext());
            }
            NoteBookItem noteBookItem = (NoteBookItem) convertView;
            noteBookItem.setNoteBook((NoteBook) getItem(position));
            noteBookItem.setSearchMode(true);
        } else if (viewType == ItemType.NOTE.ordinal()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_note, null);
            }
            // The root of R.layout.item_note must be a NoteItem for this cast. Choice mode and the
            // option view are reset on every bind, since a recycled row may carry settings from
            // another use.
            NoteItem noteItem = (NoteItem) convertView;
            noteItem.setChoiceModel(false);
            noteItem.setNote((Note) getItem(position), true);
            noteItem.optionView.setVisibility(View.GONE);
        } else if (viewType == ItemType.CONTACT.ordinal()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_person, null);
            }
            // The root of item_person must be a PersonItemView. All of its state is reset inside
            // bindContact.
            PersonItemView personItemView = (PersonItemView) convertView;
            bindContact(personItemView, (ContactPersonInfo) getItem(position));
        } else if (viewType == ItemType.MORE_SEPARATOR.ordinal()) {
            MoreViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_more, null);
                holder = new MoreViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }
            bindMore(holder, (SeparatorItem) getItem(position));
        }
        // For an unrecognized view type the incoming convertView is returned unchanged.
        // getItemViewType only produces ItemType ordinals, so each one has a branch above.
        return convertView;
    }

    private void bindContact(PersonItemView view, final ContactPersonInfo contactPersonInfo) {
        // Friend state is looked up once and drives the button style, its text, the click listener
        // and the value passed to bind. Because these are always written as a set, a recycled row
        // cannot keep a stale mix.
        final boolean isFriend = contactManager.isFriend(contactPersonInfo.getUid());
        if (isFriend) {
            view.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
            view.attentionView.setTextColor(
                    context.getResources().getColor(R.color.account_gray));
        } else {
            view.attentionView.setBackgroundResource(R.drawable.blue_btn_border_5);
            view.attentionView.setTextColor(
                    context.getResources().getColor(R.color.normal_blue));
        }
        view.attentionView.setText(
                isFriend ? context.getString(R.string.pcenter_message_addfirend_Added)
                        : context.getString(R.string.pcenter_message_addfirend_addFriend));
        // A new listener is created per bind, carrying this adapter, the friend flag and the
        // contact, so a click acts on the contact currently shown rather than one from an earlier
        // use of the view.
        view.attentionView.setOnClickListener(new ContactItemClickListener(this,
                isFriend, contactPersonInfo));
        view.setSelect(false);
        view.setChecked(false);
        view.inviteView.setVisibility(View.GONE);
        // The second argument is 1 for a friend and 0 otherwise.
        view.bind(contactPersonInfo, isFriend ? 1 : 0);
        view.showActionButtons(false, false);
    }

    private void bindGroup(GroupViewHolder holder, Group group) {
        // The content line is made visible first because a previous bind of this recycled row may
        // have hidden it in the member-count check below.
        holder.contentView.setVisibility(View.VISIBLE);
        // The listener is cleared before any state change on the recycled checkbox, so no earlier
        // row's listener can fire for this one.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.GONE);
        // A logo object takes priority. Its thumbnail is used when present, and otherwise the
        // avatar is built from the group's photo list.
        if (group.getLogo_img() != null) {
            holder.groupAvatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.groupAvatar.setImage(group.getPhotoList());
        }
        // Unread count comes from the shared GroupManager instance. Any positive count shows the
        // tip view, and zero or a negative count hides it.
        int count = GroupManager.getInstance(context).getUnreadCount(group.getId());
        if (count > 0) {
            holder.messageTip.setVisibility(View.VISIBLE);
        } else {
            holder.messageTip.setVisibility(View.GONE);
        }
        // A top value of 0 hides the tag. Any other value shows the localized top label.
        if (group.getTop() == 0) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setText(context.getString(R.string.grouplist_Top));
            holder.tagView.setVisibility(View.VISIBLE);
        }
        // The tag image is hidden only when showActivity is exactly 1. For example, 0 or 2 both
        // show it.
        if (group.getShowActivity() != 1) {
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }
        holder.nameView.setText(group.getName());
        // A member count above 2,000,000 hides the line. Otherwise it reads the "shared with"
        // text, the count and the "people" text joined by single spaces, for example 35 members
        // gives the two strings around " 35 ".
        if (group.getMem_count() > 2000000) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            // SharedWithNumPerson
            String msg = context.getString(R.string.grouplist_Sharedwith) + " " +
                    group.getMem_count() + " " + context.getString(R.string.grouplist_people);
            holder.contentView.setText(msg);
        }
        // A topic count of zero shows empty text rather than "0", and any other value shows its
        // decimal form.
        int topicCount = group.getTopic_Count();
        if (topicCount == 0) {
            holder.topicCountView.setText("");
        } else {
            holder.topicCountView.setText(topicCount + "");
        }
        // Hide options
        holder.option1.setVisibility(View.GONE);
        holder.option2.setVisibility(View.GONE);
        holder.option3.setVisibility(View.GONE);
        // Swiping is switched off, and the options are then pushed past the right edge, so a
        // search row never shows group actions.
        setSlideable(holder.root, false);
        hideOptionsOffscreen(holder);
    }

    private void hideOptionsOffscreen(GroupViewHolder holder) {
        // Measuring with UNSPECIFIED specs lets the options container report its natural width,
        // whatever the row's current layout.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.optionsContainer.measure(w, h);
        int width = holder.optionsContainer.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        // A negative right margin equal to that width pushes the container past the row's right
        // edge. For example, a measured width of 240 px gives rightMargin -240. The
        // itemContainer's layout params must be MarginLayoutParams for the cast above.
        lp.rightMargin = -width;
        holder.itemContainer.setLayoutParams(lp);
    }

    private void setSlideable(View view, boolean slideable) {
        // The call only happens when the row root is a ViewSwipeListItem. Other root views are
        // left untouched.
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(slideable);
        }
    }

    private void bindCourse(ResourceViewHolder holder, Course course, Resource resource) {
        // Title, author and position are all hidden first and then turned back on as data is
        // filled, so a recycled row keeps nothing from a different resource.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);

        // Course image URL is passed as is. An empty one shows the default drawable (see
        // loadAvatar).
        loadAvatar(holder.iconAvatar, course.imageurl, R.drawable.ic_elnoren_default);

        String name = course.name;
        holder.titleView.setText(name);
        holder.titleView.setVisibility(View.VISIBLE);

        String teacher = course.teacherfactor;
        // Unlike bindClazz, the teacher line is shown even when the teacher text is blank.
        holder.authorView.setText(teacher);
        holder.authorView.setVisibility(View.VISIBLE);

        // The folder line appears only when a callback is set, it returns a folder, that folder
        // has FolderInfo, and the name is not blank. Failing any step leaves positionView hidden
        // from the reset above.
        if (resourceListener != null) {
            Resource folder = resourceListener.getShelfFolder(resource);
            if (folder != null) {
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(folder);
                if (folderInfo != null) {
                    String folderName = folderInfo.getFolderName();
                    if (!StringUtils.isBlank(folderName)) {
                        holder.positionView.setText(folderName);
                        holder.positionView.setVisibility(View.VISIBLE);
                        // Course rows attach ResourceActionListener, class rows
                        // ResourceSelectListener and other resources ResourceCheckListener, each
                        // given this adapter and the folder.
                        holder.positionView.setOnClickListener(new ResourceActionListener(this,
                                folder));
                    }
                }
            }
        }
    }

    private void bindClazz(ResourceViewHolder holder, Clazz clazz, Resource resource) {
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);

        // Every text and image comes from the class's nested course, so clazz.course must be
        // non-null.
        loadAvatar(holder.iconAvatar, clazz.course.imageurl, R.drawable.ic_elnoren_default);

        String name = clazz.course.name;
        holder.titleView.setText(name);
        holder.titleView.setVisibility(View.VISIBLE);

        String teacher = clazz.course.teacherfactor;
        // Teacher is shown only when non-blank, so a blank value leaves the author line hidden
        // from the reset.
        if (!StringUtils.isBlank(teacher)) {
            holder.authorView.setText(teacher);
            holder.authorView.setVisibility(View.VISIBLE);
        }
        if (resourceListener != null) {
            Resource folder = resourceListener.getShelfFolder(resource);
            if (folder != null) {
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(folder);
                if (folderInfo != null) {
                    String folderName = folderInfo.getFolderName();
                    if (!StringUtils.isBlank(folderName)) {
                        holder.positionView.setText(folderName);
                        holder.positionView.setVisibility(View.VISIBLE);
                        holder.positionView.setOnClickListener(new ResourceSelectListener(this,
                                folder));
                    }
                }
            }
        }
    }

    private void bindResource(ResourceViewHolder holder, Resource resource) {
        // Resets shared fields before dispatch, because each binder below only turns on what its
        // type uses.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.authorView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);

        // Content is fetched again from the resource. Folder, app, channel, video, web, region,
        // cloud, topic and note content each have a binder, and other types get none, so only the
        // reset above applies.
        Object res = ResourceUtils.getContent(resource);

        if (res instanceof FolderInfo) {
            bindFolder(holder, resource, (FolderInfo) res);
        } else if (res instanceof AppInfo) {
            bindApp(holder, resource, (AppInfo) res);
        } else if (res instanceof RssChannelInfo) {
            bindRssChannel(holder, resource, (RssChannelInfo) res);
        } else if (res instanceof ResVideo) {
            bindVideo(holder, resource, (ResVideo) res);
        } else if (res instanceof ResWeb) {
            bindWeb(holder, resource, (ResWeb) res);
        } else if (res instanceof Region) {
            bindRegion(holder, resource, (Region) res);
        } else if (res instanceof YunPan) {
            bindYunPan(holder, resource, (YunPan) res);
        } else if (res instanceof ResTopic) {
            bindTopic(holder, resource, (ResTopic) res);
        } else if (res instanceof ResNote) {
            bindNote(holder, resource, (ResNote) res);
        }
        // Folder-name line added to every non-course resource, using the same checks as bindCourse
        // and bindClazz.
        if (resourceListener != null) {
            Resource folder = resourceListener.getShelfFolder(resource);
            if (folder != null) {
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(folder);
                if (folderInfo != null) {
                    String folderName = folderInfo.getFolderName();
                    if (!StringUtils.isBlank(folderName)) {
                        holder.positionView.setText(folderName);
                        holder.positionView.setVisibility(View.VISIBLE);
                        holder.positionView.setOnClickListener(new ResourceCheckListener(this,
                                folder));
                    }
                }
            }
        }
    }


    private void bindFolder(ResourceViewHolder holder, Resource resource, FolderInfo folderInfo) {
        // Logo is loaded first. For the non-matching cataid branch, share types 0 and 2 then
        // replace it with a local folder drawable, while other share types keep the loaded logo.
        String avatar = folderInfo.getLogopath();
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_elnoren_default);
        // The cataid is compared as a literal string. A match shows the folder name with no
        // share-type icon.
        if (StringUtils.isEqual(resource.getCataid(), "100000014")) {
            holder.titleView.setText(folderInfo.getFolderName());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            if (folderInfo.getShareType() == 0) {
                holder.iconAvatar.setImageResource(R.drawable.ic_folder_share);
            } else if (folderInfo.getShareType() == 2) {
                holder.iconAvatar.setImageResource(R.drawable.ic_folder_private);
            }
            holder.titleView.setText(folderInfo.getFolderName());
            holder.titleView.setVisibility(View.VISIBLE);
            // Author is hidden again here even though bindResource already hid it.
            holder.authorView.setVisibility(View.GONE);
        }
    }

    private void bindApp(ResourceViewHolder holder, Resource resource, AppInfo app) {
        // Default logo and description both depend on the app's cataid. Three cataids pick a
        // built-in drawable by app id, one uses the author and one the unit as description, and
        // all others leave it null.
        String cataid = app.getCataId();
        holder.titleView.setText(app.getName());
        holder.titleView.setVisibility(View.VISIBLE);
        String desc = null;
        String logoUrl = app.getLogoUrl();
        int defaultLogo = R.drawable.ic_elnoren_default;
        if (StringUtils.isEqual(cataid, "0")
                || StringUtils.isEqual(cataid, "100000009")
                || StringUtils.isEqual(cataid, "100000003")) {
            // App ids are matched against the literal "tushu" and against string resources, so the
            // chosen drawable follows the resource values for the current locale.
            if (StringUtils.isEqual(app.getAppId(), "tushu")) {
                defaultLogo = R.drawable.home_icon_bookshelf;
            } else if (StringUtils.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_book_mark))) {
                defaultLogo = R.drawable.ic_resource_bookmark;
            } else if (StringUtils.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_course))) {
                defaultLogo = R.drawable.ic_resource_course;
            } else if (StringUtils.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_cloud))) {
                defaultLogo = R.drawable.ic_resource_cloud;
            } else if (StringUtils.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_down))) {
                defaultLogo = R.drawable.img_downloadcenter;
            }
        } else if (StringUtils.isEqual(cataid, "100000001")) {
            desc = app.getAuthor();
        } else if (StringUtils.isEqual(cataid, "100000006")) {
            desc = app.getUnit();
        }
        // The author line is always made visible, even when desc is null. TextView.setText(null)
        // shows empty text, so the line shows nothing.
        holder.authorView.setText(desc);
        holder.authorView.setVisibility(View.VISIBLE);
        // The avatar is loaded last so the default chosen above is its fallback.
        loadAvatar(holder.iconAvatar, logoUrl, defaultLogo);
    }

    private void bindRssChannel(ResourceViewHolder holder, Resource resource, RssChannelInfo item) {
        // Title starts hidden. Only the cataid "100000011" branch turns it visible, also adding a
        // play tag and the video owner as author.
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        int defaultLogo = R.drawable.ic_elnoren_default;
        if (StringUtils.isEqual(resource.getCataid(), "100000005")) {
            holder.titleView.setText(item.getChannel());
        } else if (StringUtils.isEqual(resource.getCataid(), "100000011")) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_play_tag, 0);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.authorView.setText(item.getVideoOwner());
            holder.authorView.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual(resource.getCataid(), "100000012")) {
            // For "100000012" the default icon becomes the audio drawable and the title gets a
            // play tag, without changing its visibility.
            defaultLogo = R.drawable.iv_audio_nomal;
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_play_tag, 0);
        }

        // Avatar uses the logo URL, falling back to the image URL when the logo is empty.
        String avatar = item.getLogoUrl();
        if (StringUtils.isEmpty(avatar)) {
            avatar = item.getImgUrl();
        }
        loadAvatar(holder.iconAvatar, avatar, defaultLogo);
    }

    private void bindVideo(ResourceViewHolder holder, Resource resource, ResVideo item) {
        String avatar = item.getImgUrl();
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_elnoren_default);
        // Video titles always carry the play tag as a right compound drawable. bindResource clears
        // it first on the next bind.
        holder.titleView.setText(item.getTitle());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(item.getCreator());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindWeb(ResourceViewHolder holder, Resource resource, ResWeb item) {
        // Web rows fall back to the webview drawable when the logo URL is empty.
        String avatar = item.getResLogo();
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_resource_webview);
        holder.titleView.setText(item.getResTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        // Author starts as an empty string and is replaced only when a source config exists. The
        // line is shown only for a non-empty author.
        String author = "";
        SourceConfig sourceConfig = item.getSourceConfig();
        if (sourceConfig != null) {
            author = sourceConfig.getAuthor();
        }
        if (!StringUtils.isEmpty(author)) {
            holder.authorView.setText(author);
            holder.authorView.setVisibility(View.VISIBLE);
        }
    }

    private void bindRegion(ResourceViewHolder holder, Resource resource, Region item) {
        String avatar = item.getAppLogo();
        // Region rows use the app logo, name and creator name, with the generic default icon.
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_elnoren_default);
        holder.titleView.setText(item.getName());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(item.getCreatorName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindYunPan(ResourceViewHolder holder, Resource resource, YunPan item) {
        String avatar = item.getIcon();
        // Cloud rows fall back to the cloud file drawable when the icon URL is empty.
        loadAvatar(holder.iconAvatar, avatar, R.drawable.cloud_file_defualt_pic);
        holder.titleView.setText(item.getName());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(item.getAuthor());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindTopic(ResourceViewHolder holder, Resource resource, ResTopic item) {
        String avatar = null;
        // No URL is passed for topics, so loadAvatar gets null alongside the topic drawable.
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_resource_topic);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(item.getCreaterName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindNote(ResourceViewHolder holder, Resource resource, ResNote item) {
        String avatar = null;
        // Notes get the same treatment as topics, with the note drawable as the default.
        loadAvatar(holder.iconAvatar, avatar, R.drawable.ic_resource_note);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(item.getCreaterName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void loadAvatar(GroupAvatar avatar, String url, int defaultIcon) {
        // The avatar is made visible and given image type 3 on every call. Every resource binder
        // above goes through this method.
        avatar.setVisibility(View.VISIBLE);
        avatar.setImageType(3);
        // An empty URL sets the default drawable directly, with no load request.
        if (StringUtils.isEmpty(url)) {
            avatar.setImageResource(defaultIcon);
        } else {
            // A non-empty URL is first passed through ErrorUtils.getImageUrl with 100, 100 and 1,
            // and the result is loaded with the same default drawable as fallback.
            url = ErrorUtils.getImageUrl(url, 100, 100, 1);
            avatar.loadImage(url, defaultIcon);
        }
    }

    private void bindMore(MoreViewHolder holder, SeparatorItem item) {
        // The view is hidden, filled, then shown, and a fresh AdapterItemClickListener is attached
        // each bind. A recycled "more" row therefore always reacts to the item now bound.
        holder.separatorView.setVisibility(View.GONE);
        holder.separatorView.setText(item.getTitle());
        holder.separatorView.setVisibility(View.VISIBLE);
        // The listener receives this adapter and the separator item.
        holder.separatorView.setOnClickListener(new AdapterItemClickListener(this, item));
    }

    private void bindSeparator(SeparatorViewHolder holder, SeparatorItem item, int position) {
        // Header views are hidden and then filled. Only the divider's final state depends on the
        // position.
        holder.separatorView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
        holder.separatorView.setText(item.getTitle());
        holder.countView.setVisibility(View.GONE);
        // Counts come from search lists, not from the rows below the header. For example, 12
        // search results with 3 recommended rows shows "(12)" above 3 rows.
        if (item.getId() == MineSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
            holder.countView.setText("(" + bookRoomResources.size() + ")");
        } else if (item.getId() == MineSearchFragment.SeparatorId.COURSE.ordinal()) {
            holder.countView.setText("(" + courseResources.size() + ")");
        } else if (item.getId() == MineSearchFragment.SeparatorId.GROUP.ordinal()) {
            holder.countView.setText("(" + groupResources.size() + ")");
        } else if (item.getId() == MineSearchFragment.SeparatorId.NOTE.ordinal()) {
            // The note header sums notebooks and notes: 4 notebooks and 9 notes show "(13)".
            holder.countView.setText("(" + (noteBookResources.size() + noteResources.size()) + ")");
        } else {
            // Only COMMON_SEPARATOR ids reach this method, and of those only CONTACT is left, so
            // this branch shows the search contact count.
            holder.countView.setText("(" + contactResources.size() + ")");
        }

        holder.countView.setVisibility(View.VISIBLE);

        // The header at position 0 has no divider above it. Every later header, for example the
        // course header at position 5, shows one.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.separatorView.setVisibility(View.VISIBLE);
    }

    public void setOnSeparatorClickListener(OnSeparatorClickListener listener) {
        // Stored only. The shown code never calls it, and separator clicks go through
        // AdapterItemClickListener.
        this.separatorListener = listener;
    }

    public void setFriendValidateListener(ContactActionListener listener) {
        // Stores the contact callback in the package-private contactListener field.
        this.contactListener = listener;
    }

    public void setResourceCallback(ResourceCallback resourceListener) {
        // Must be set before rows bind if folder lines are wanted. Rows bound while it is null
        // show no folder line.
        this.resourceListener = resourceListener;
    }

    public interface OnSeparatorClickListener {
        /**
         * Receives the separator item tied to a clicked row.
         */
        void onSeparatorClick(SeparatorItem item);
    }

    public interface ContactActionListener {
        /**
         * Receives a contact and a boolean flag.
         */
        void onFriendAction(ContactPersonInfo item, boolean check);
    }

    /**
     * getShelfFolder may return null, meaning the row shows no folder line. openResource is given a folder
     * Resource.
     */
    public interface ResourceCallback {
        /**
         * Called once per resource row on every bind, so it runs on each scroll that rebinds a
         * row.
         */
        Resource getShelfFolder(Resource resource);

        /**
         * The listener classes built in bindCourse, bindClazz and bindResource all get the folder
         * Resource.
         */
        void openResource(Resource folder);
    }

    /**
     * Holds the views of R.layout.item_group, looked up once when the layout is inflated and
     * reused while the row is recycled.
     */
    static class GroupViewHolder {
        View root;
        LinearLayout itemContainer;
        CheckBox checkBox;
        RelativeLayout avatarContainer;
        GroupAvatar groupAvatar;
        TextView messageTip;
        TextView nameView;
        TextView contentView;
        TextView topicCountView;
        TextView tagView;
        ImageView tagImageView;
        LinearLayout optionsContainer;
        TextView option1;
        TextView option2;
        TextView option3;

        /**
         * Every id must exist in item_group. A missing id leaves its field null, and bindGroup
         * would then fail on first use.
         */
        GroupViewHolder(View view) {
            root = view;
            itemContainer = view.findViewById(R.id.itemContainer);
            checkBox = view.findViewById(R.id.cb_selector);
            avatarContainer = view.findViewById(R.id.rl_avatar);
            groupAvatar = view.findViewById(R.id.ga_avatar);
            messageTip = view.findViewById(R.id.tv_message_tip);
            nameView = view.findViewById(R.id.tv_name);
            contentView = view.findViewById(R.id.tv_content);
            topicCountView = view.findViewById(R.id.tv_topic_count);
            tagView = view.findViewById(R.id.tv_tag);
            tagImageView = view.findViewById(R.id.iv_tag2);
            optionsContainer = view.findViewById(R.id.ll_options);
            option1 = view.findViewById(R.id.tv_option);
            option2 = view.findViewById(R.id.tv_option2);
            option3 = view.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Holds item_search_resource's views, shared by the course, class and generic resource
     * binders.
     */
    static class ResourceViewHolder {
        TextView titleView;
        TextView authorView;
        TextView positionView;
        GroupAvatar iconAvatar;
        ImageView folderIcon;

        /**
         * Lookups run once per inflated row, so rebinding costs no findViewById calls.
         */
        ResourceViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
            authorView = view.findViewById(R.id.tv_author);
            positionView = view.findViewById(R.id.tv_resource_position);
            iconAvatar = view.findViewById(R.id.ga_icon);
            folderIcon = view.findViewById(R.id.iv_folder);
        }
    }

    /**
     * The "more" layout holds a single text view, which is also the click target.
     */
    static class MoreViewHolder {
        TextView separatorView;

        MoreViewHolder(View view) {
            separatorView = view.findViewById(R.id.tv_separator);
        }
    }

    /**
     * Header views: title, divider line and count text, all set in bindSeparator.
     */
    static class SeparatorViewHolder {
        TextView separatorView;
        View dividerView;
        TextView countView;

        SeparatorViewHolder(View view) {
            separatorView = view.findViewById(R.id.tv_separator);
            dividerView = view.findViewById(R.id.divide_view);
            countView = view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Ordinals are the view-type ints, and getViewTypeCount counts the constants, so adding a
     * constant needs a matching branch in getView and getItemViewType.
     */
    private enum ItemType {
        COMMON_SEPARATOR,
        MORE_SEPARATOR,
        RESOURCE,
        NOTE,
        NOTEBOOK,
        GROUP,
        CONTACT,
    }
}
