/*
 * A Fragment that builds the mailbox page in code: a bar with back, title and write buttons, an
 * empty-state label and a list. mails and rows are filled side by side, so a list position picks
 * the mail at that same index. onResume refreshes MailManager, copies its mails and rebuilds one
 * text row per mail in the manager's order. A tap marks the mail read, shows it in a dialog and
 * reruns onResume so the unread mark goes away.
 */
package com.elnoren.mobile.shuxiangjinghu.mail.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.mail.Mail;
import com.elnoren.mobile.shuxiangjinghu.mail.manager.MailManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The mailbox page: the mails of the box, newest first; a mail opens on a tap. */
public class MailBoxActivity extends Fragment {

    /**
     * Index-parallel to rows; the click listener relies on position i in the list being
     * mails.get(i).
     */
    private final List<Mail> mails = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Opaque white (alpha FF), so nothing behind the fragment shows through.
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is left to the host activity, which decides whether to pop this fragment or
                // close.
                getActivity().onBackPressed();
            }
        });
        bar.addView(back);
        TextView title = new TextView(getActivity());
        title.setText("邮箱");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button write = new Button(getActivity());
        write.setText("写邮件");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compose opens as its own activity; coming back resumes this fragment, and
                // onResume reloads the box so a sent mail appears.
                startActivity(new Intent(getActivity(), CreateMailActivity.class));
            }
        });
        bar.addView(write);
        root.addView(bar);
        emptyView = new TextView(getActivity());
        emptyView.setText("暂无邮件");
        emptyView.setGravity(Gravity.CENTER);
        // 24 dp in pixels, e.g. 48 px at a density of 2.0.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(pad, pad, pad, pad);
        root.addView(emptyView);
        ListView list = new ListView(getActivity());
        // The adapter wraps the rows list itself, so clearing and refilling rows then calling
        // notifyDataSetChanged updates the list; each string goes into text1 of the two-line row.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMail(mails.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MailManager manager = MailManager.getInstance(getActivity());
        // refresh runs to completion here before the copy, so the rows below come from the freshly
        // read box.
        manager.refresh();
        mails.clear();
        mails.addAll(manager.getMails());
        rows.clear();
        // A mail whose subject is "Hi" and which is unread becomes "● Hi  " followed by its time
        // as yyyy-MM-dd HH:mm; a read mail gets no dot.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (Mail mail : mails) {
            rows.add((mail.isRead() ? "" : "● ") + mail.getSubject() + "  " + format.format(new Date(mail.getTime())));
        }
        adapter.notifyDataSetChanged();
        // The label shows only when the box is empty and hides as soon as one mail exists.
        emptyView.setVisibility(mails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showMail(Mail mail) {
        // The server marks the mail read and the manager refreshes before the dialog opens.
        MailManager.getInstance(getActivity()).markRead(mail);
        new AlertDialog.Builder(getActivity())
                .setTitle(mail.getSubject())
                .setMessage("发件人：" + mail.getFrom() + "\n收件人：" + mail.getReceivers() + "\n\n" + mail.getContent())
                .setPositiveButton("确定", null)
                .show();
        // Calling onResume directly rebuilds the rows from the refreshed box, so the dot
        // disappears from the tapped mail.
        onResume();
    }
}
