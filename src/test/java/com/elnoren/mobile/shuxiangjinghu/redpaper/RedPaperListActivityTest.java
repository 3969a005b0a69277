/*
 * Checks the reward list screen and two ways of reaching reward data. The list is opened with
 * category 1, sid topic9 and a count of 2, and its adapter grows one page at a time from the
 * rewardList endpoint. A failed first page shows a reload view and the server's message. The last
 * test opens the list from a user's resources fragment, then selects a red-packet attachment in a
 * chat whose pay-status answer reports it as unpaid.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RedPaperListActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * One reward on page 1 of 2, with allCount 2. Every request gets this same page, which is why
     * a second load leaves two entries in the adapter.
     */
    private static final String PAGE = "{\"result\":1,\"msg\":{\"list\":[{\"uid\":\"7\",\"puid\":\"p7\",\"name\":\"李四\","
            + "\"fee\":\"5\"}],\"allCount\":2,\"page\":1,\"pageCount\":2}}";

    /**
     * Saves user 1001 without a login state; the chat part of the last test logs in under the same
     * id.
     */
    private static void login() {
        UserInfo user = new UserInfo();
        user.setId("1001");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    private static RedPaperListActivity open() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPaperListActivity.class)
                .putExtra("category", 1).putExtra("sid", "topic9").putExtra("redPaperCount", 2);
        return Robolectric.buildActivity(RedPaperListActivity.class, intent).setup().get();
    }

    private static void waitForCount(final RedPaperListActivity activity, final int count) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.adapter.getCount() == count;
            }
        });
    }

    @Test
    public void listsTheRewardsPageByPage() throws Exception {
        server.respond("api.site.example", "apis/reward/rewardList.jspx", PAGE);
        RedPaperListActivity activity = open();
        // Only the first character is compared, so the rest of the title text is not fixed by this
        // test; it is expected to begin with 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString().substring(0, 1));
        waitForCount(activity, 1);
        assertEquals("李四", ((RedPaper) activity.adapter.getItem(0)).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // loadData(true) is expected to append a page. Because the same canned page answers it,
        // one more entry arrives and the count becomes 2.
        activity.loadData(true);
        waitForCount(activity, 2);
    }

    @Test
    public void aFailedFirstPageOffersAReload() throws Exception {
        server.respond("api.site.example", "apis/reward/rewardList.jspx", "{\"result\":0,\"errorMsg\":\"加载失败了\"}");
        final RedPaperListActivity activity = open();
        final View reload = activity.findViewById(R.id.reload);
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("加载失败了", ShadowToast.getTextOfLatestToast());

        server.respond("api.site.example", "apis/reward/rewardList.jspx", PAGE);
        reload.performClick();
        // The reload view hides as soon as it is clicked, before the second answer arrives.
        assertEquals(View.GONE, reload.getVisibility());
        waitForCount(activity, 1);
    }
    @Test
    public void aUsersResourcesShowWhoRewardedAndAnUnpaidRedPacketIsToldInTheChat() throws Exception {
        // This answer uses data rather than msg and has no page fields; it lists two rewarders for
        // the resources fragment.
        server.respond("api.site.example", "apis/reward/rewardList.jspx", "{\"result\":1,\"data\":{\"list\":["
                + "{\"uid\":\"7\",\"name\":\"李四\"},{\"uid\":\"8\",\"name\":\"王五\"}],\"allCount\":2}}");
        login();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ResourceFragment resources = new ResourceFragment();
        Bundle args = new Bundle();
        args.putString("uid", "9");
        args.putString("name", "赵六");
        resources.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, resources).commitNow();
        final TextView rewarded = (TextView) host.findViewById(R.id.tv_content);
        // Clicking the shown line is expected to start RedPaperListActivity, whose title again
        // begins with 2.
        TestUtil.waitFor(() -> rewarded.isShown());
        rewarded.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        RedPaperListActivity list = Robolectric.buildActivity(RedPaperListActivity.class, next).setup().get();
        assertEquals("2", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString().substring(0, 1));

        // A red packet sent in a chat and not paid yet.
        server.respond("api.site.example", "apis/redpacket/payStatus.jspx", "{\"status\":0,\"msg\":\"红包尚未支付\"}");
        // The chat login as 1001 is awaited before the chat screen is built.
        EMChatManager.getInstance().login("1001", "pwd", null);
        TestUtil.waitFor(() -> "1001".equals(EMChatManager.getInstance().getCurrentUser()));
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("imUsername", "7");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, chatIntent).setup().get();
        // Choosing the red-packet entry starts a screen for a result. The test answers it with an
        // attachment of type 19 and id rp1, then expects the pay-status message to appear as a
        // toast.
        chat.onAttachmentSelected(R.string.attach_red_packet);
        Attachment packet = new Attachment();
        packet.setAttachmentType(19);
        packet.setId("rp1");
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("attachment", packet));
        TestUtil.waitFor(() -> "红包尚未支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
