/*
 * Loads one red packet by the id in its arguments, then either shows it or hands it off to a web
 * page. Once the activity is created, the fragment requests the packet's JSON on an executor
 * shared by all instances, and OpenPacketCallback passes the result to showPacket. The open
 * button, the detail link and a status of -1 all lead to openPacketUrl, which starts the web
 * viewer and finishes this activity. The close button just finishes it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketForOpen;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.OpenRedPacketViewHolder;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.util.ErrorUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OpenRedPacketFragment extends BaseFragment2 {

    /**
     * Static and single-threaded, so packet requests from every instance of this fragment run one
     * at a time, in the order they were submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private String redPacketId;
    private int mode;
    OpenRedPacketViewHolder viewHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle that holds redPacketId.
        redPacketId = args.getString("redPacketId");
        mode = args.getInt(ExtraKeys.EXTRA_FROM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_open_red_packet, null);
        viewHolder = new OpenRedPacketViewHolder(content);
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewHolder is already set when loadPacket shows its loading
        // view.
        loadPacket(redPacketId);
    }

    private void loadPacket(String redPacketId) {
        viewHolder.loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.buildRedPacketUrl(redPacketId);
        new AsyncJsonTask<>(activity.getApplicationContext(), url, RedPacketForOpen.class, new OpenPacketCallback(this)).executeOnExecutor(executor, new String[0]);
    }

    void showPacket(RedPacketForOpen packet) {
        // Status -1 skips the in-app view completely and opens the packet page with openNow false.
        if (packet.getStatus() == -1) {
            openPacketUrl(packet.getId(), false);
        } else {
            viewHolder.packetLayout.setVisibility(View.VISIBLE);
            bindUserHead(packet);
            viewHolder.nameView.setText(packet.getName());
            // Status 1 shows the title and a clickable open button. Any other status hides the
            // open button, description and title, and shows the packet's content text instead.
            if (packet.getStatus() == 1) {
                viewHolder.titleView.setText(packet.getTitle());
                viewHolder.openView.setOnClickListener(new ConfirmOpenListener(this, packet));

            } else {
                viewHolder.openView.setVisibility(View.GONE);
                viewHolder.descView.setVisibility(View.GONE);
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(packet.getContent());
            }

            // Type 3 hides the detail link with INVISIBLE, which keeps its space in the layout.
            // Other types link the detail view to the packet page, and type 1 also sets a fixed
            // description text.
            if (packet.getPacketType() == 3) {
                viewHolder.detailView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.detailView.setOnClickListener(new ViewPacketListener(this, packet));
                if (packet.getPacketType() == 1) {
                    viewHolder.descView.setText("发了一个拼手气红包");
                }
            }

            viewHolder.closeView.setOnClickListener(new CloseClickListener(this));
        }
    }

    private void bindUserHead(RedPacketForOpen packet) {
        ErrorUtils.loadImage(activity, viewHolder.avatarView, packet.getPicture(), R.drawable.icon_user_head_portrait);
        viewHolder.avatarView.setOnClickListener(new UserProfileClickListener(this, packet));
    }

    void openPacketUrl(String redPacketId, boolean openNow) {
        WebViewerParams params = new WebViewerParams();
        // openNow becomes 1 or 0 in the URL: 1 comes from the open button, and 0 comes from status
        // -1 or the detail link.
        params.setUrl(ApiUrls.buildOpenUrl(redPacketId, openNow ? 1 : 0));
        params.setUseClientTool(3);
        params.setCanPull(true);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
        // Finishing here means the red-packet screen never stays underneath the web page.
        activity.finish();
    }

}
