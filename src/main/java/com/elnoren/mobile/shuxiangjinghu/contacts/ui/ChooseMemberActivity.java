/*
 * Shows a selection as one flat list and lets the user prune it. onCreateView reads the
 * SelPersonInfo argument, wraps each person, department and group in a ChooseMember and hands the
 * rows to ChooseMemberAdapter. Delete clicks come back through ChooseMemberCallback to
 * onMemberSelected, which keeps the rows and the selection in step and redraws the list and title.
 * The back button then returns whatever is left.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ChooseMember;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The members chosen so far (the "selPersonInfo" argument): persons, departments and groups, each
 * with a delete button. Leaving the page hands the remaining selection back as "selPersonInfo"
 * with RESULT_OK.
 */
public class ChooseMemberActivity extends BaseFragment implements View.OnClickListener {

    /**
     * The selection being edited; it is never null after onCreateView, and it is the object the
     * back button sends back.
     */
    private SelPersonInfo selection;
    /**
     * Rows given to the adapter, in person, department, group order; the title counts them.
     */
    private final List<ChooseMember> members = new ArrayList<ChooseMember>();
    private ChooseMemberAdapter adapter;
    private TextView titleView;
    private Button backButton;

    public static ChooseMemberActivity newInstance(Bundle args) {
        ChooseMemberActivity fragment = new ChooseMemberActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_member, container, false);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        backButton = (Button) view.findViewById(R.id.btnLeft);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        Bundle args = getArguments();
        // A missing bundle or argument falls back to a new SelPersonInfo, so the page opens empty
        // instead of failing.
        selection = args == null ? null : (SelPersonInfo) args.getParcelable("selPersonInfo");
        if (selection == null) {
            selection = new SelPersonInfo();
        }
        // Each kind is added in its own loop, so every person comes before every department, and
        // every department before every group.
        for (ContactPersonInfo person : selection.list_person) {
            members.add(new ChooseMember(person));
        }
        for (ContactsDepartmentInfo dept : selection.list_dept) {
            members.add(new ChooseMember(dept));
        }
        for (Group group : selection.list_group) {
            members.add(new ChooseMember(group));
        }
        adapter = new ChooseMemberAdapter(getActivity(), members);
        adapter.setListener(new ChooseMemberCallback(this));
        listView.setAdapter(adapter);
        updateTitle();
        return view;
    }

    private void updateTitle() {
        // The title counts the rows. For example, two persons and one department give 已选择(3).
        titleView.setText("已选择(" + members.size() + ")");
    }

    /** Takes the member out of the list and of the selection. */
    final void onMemberSelected(ChooseMember member) {
        // The row is removed by the ChooseMember's equals. The checks below then take the first
        // non-null wrapped item, in person, department, group order, out of the selection.
        members.remove(member);
        if (member.getPersonal() != null) {
            selection.removeItem(member.getPersonal());
        } else if (member.getDepartment() != null) {
            selection.removeItem(member.getDepartment());
        } else if (member.getGroup() != null) {
            selection.removeItem(member.getGroup());
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and the click is ignored once the fragment has no host
        // activity.
        if (v == backButton && getActivity() != null) {
            Intent data = new Intent();
            // The selection is sent even when nothing was removed, so the caller always gets
            // RESULT_OK with a selection.
            data.putExtra("selPersonInfo", selection);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
