/*
 * Opens a dedicated search activity for the section whose separator was clicked, passing the
 * fragment's current keyword. A separator is matched by comparing its id with
 * MineSearchFragment.SeparatorId ordinals, so separator ids must be created from those ordinals.
 * An id matching none of them opens nothing. The layout of the extras differs per target and must
 * match what each activity reads.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.MyCourseSearchActivity;

/**
 * 搜索更多点击监听器
 * 处理搜索结果分组项点击事件
 */
class SearchMoreClickListener implements MineSearchAdapter.OnSeparatorClickListener {

    final MineSearchFragment fragment;

    SearchMoreClickListener(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeparatorClick(SeparatorItem item) {
        if (item.getId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
            // 资源分组点击
            Intent intent = new Intent(fragment.getActivity(), MySubDataSearchActivity.class);
            // Resource and course searches get the keyword under "key" in a bundle nested as the
            // "args" extra.
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            intent.putExtra("args", bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
            // 课程分组点击
            Intent intent = new Intent(fragment.getActivity(), MyCourseSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            intent.putExtra("args", bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
            // 群组分组点击
            Intent intent = new Intent(fragment.getActivity(), GroupSearchActivity.class);
            // Group search takes the keyword under "keyword" directly in the intent extras, not
            // nested under "args".
            Bundle bundle = new Bundle();
            bundle.putString("keyword", fragment.keyword);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
            // 笔记分组点击
            Intent intent = new Intent(fragment.getActivity(), NoteSearchActivity.class);
            // Note search gets "key" plus EXTRA_FROM set to SOURCE_TYPE_34; the bundle is nested
            // under "args" and also copied flat into the extras by putExtras.
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_34);
            intent.putExtra("args", bundle);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_CONTACT.ordinal()) {
            // 联系人分组点击
            Intent intent = new Intent(fragment.getActivity(), ContactPersonSearchActivity.class);
            // Contacts use the same double layout as notes, nested under "args" and flat, but
            // without EXTRA_FROM.
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            intent.putExtra("args", bundle);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }
    }
}
