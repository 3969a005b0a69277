/*
 * Tests the group info screen against canned server replies for group 77. setUp saves a logged-in
 * user, empties the group cache and registers the group's info and its (empty) member list. Each
 * test opens the screen with a Group whose GroupAuth decides which actions appear, and waits until
 * the name is shown. The tests then join the group, rename it through the name editor's result,
 * open the admin setting, or render the QR code. In the QR test the code is decoded with ZXing and
 * handed to the add-by-QR screen, which must show the same group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoFragmentTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private GroupInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.setId("2001");
        user.setLoginState(1);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        // The cache is shared across tests; clearing it means the lookups on id 77 only see what
        // this test's join put there.
        GroupCache.getInstance().clear();
        // The info reply describes group 77, named 读书会 with 5 members, not yet joined (status_join
        // 0) and with joining allowed.
        server.respond("group.example", "apis/circle/circleInfo", "{\"result\":1,\"data\":{\"id\":\"77\","
                + "\"name\":\"读书会\",\"mem_count\":5,\"status_join\":0,\"groupAuth\":{\"join\":1}}}");
        server.respond("group.example", "apis/circle/members", "{\"result\":1,\"data\":{\"list\":[]}}");
    }

    /**
     * Builds the group the screen is opened with, carrying the given auth, and returns once
     * tvGroupName shows 读书会, so later clicks hit a loaded screen.
     */
    private void open(GroupAuth auth) throws Exception {
        Group group = new Group();
        group.setId("77");
        group.setName("读书会");
        group.setMem_count(5);
        group.setGroupAuth(auth);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class);
        intent.putExtra("args", args);
        activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> "读书会".equals(((TextView) activity.findViewById(R.id.tvGroupName)).getText().toString()));
    }

    /** The group info of an admin: renaming (and so the admin rows) and the QR code allowed. */
    private void openAsAdmin() throws Exception {
        GroupAuth auth = new GroupAuth();
        auth.setModifyName(1);
        auth.setShowBarcode(1);
        open(auth);
    }

    /**
     * Depth-first search for the first TextView whose text equals the label and that is shown, or
     * null if there is none. isShown is false when the view or any ancestor is hidden, so rows
     * that exist in the layout but are hidden for this auth are skipped.
     */
    private static View row(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first ImageView in child order, counting the starting
     * view itself, or null if there is none.
     */
    private static ImageView image(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // The instanceof test comes before the cast in the loop condition, so a view that is not a
        // ViewGroup ends the loop without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The label must be found, because the loop dereferences it. Starting from the label, the loop
     * climbs to the nearest view that has a click listener, which may be the label itself or the
     * row that contains it.
     */
    private void click(String label) {
        View view = row(activity.getWindow().getDecorView(), label);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private void joinGroup() throws Exception {
        GroupAuth auth = new GroupAuth();
        auth.setJoin(1);
        open(auth);
        // Counted before the click, so the wait ends on the toast reporting this join.
        final int toasts = ShadowToast.shownToastCount();
        // With only the join right granted, btnRight is the button that sends the join request.
        activity.findViewById(R.id.btnRight).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void joiningAGroupAddsItToTheUsersGroups() throws Exception {
        // A successful join must show the msg, cache group 77 with status_join 1 and close the
        // screen.
        server.respond("group.example", "apis/circle/joinCircle", "{\"result\":1,\"msg\":\"加入成功\"}");
        joinGroup();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        Group joined = GroupCache.getInstance().get("77");
        assertNotNull(joined);
        assertEquals(1, joined.getStatus_join());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedJoinKeepsTheScreenWithTheReason() throws Exception {
        // A refused join must show the errorMsg, leave 77 out of the cache, keep the screen open
        // and leave btnRight enabled.
        server.respond("group.example", "apis/circle/joinCircle", "{\"result\":0,\"errorMsg\":\"小组已满\"}");
        joinGroup();
        assertEquals("小组已满", ShadowToast.getTextOfLatestToast());
        assertNull(GroupCache.getInstance().get("77"));
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btnRight).isEnabled());
    }

    @Test
    public void theEditedNameShowsOnTheGroupsPage() throws Exception {
        // The group passed in carries only id 77 and the rename right, so the name shown first
        // comes from the circleInfo reply.
        Group group = new Group();
        group.setId("77");
        GroupAuth auth = new GroupAuth();
        auth.setModifyName(1);
        group.setGroupAuth(auth);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("args", args);
        activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tvGroupName);
        TestUtil.waitFor(() -> "读书会".equals(name.getText().toString()));
        // The name row starts GroupNameEditActivity and passes it the group under args/groupInfo;
        // the test renames that copy as the editor would.
        activity.findViewById(R.id.rlGroupName).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupNameEditActivity.class.getName(), editor.getComponent().getClassName());
        Group edited = editor.getBundleExtra("args").getParcelable("groupInfo");
        edited.setName("新读书会");
        Bundle result = new Bundle();
        result.putParcelable("groupInfo", edited);
        // receiveResult feeds the editor's RESULT_OK and its args bundle back into the screen,
        // which must show 新读书会 without a new request.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("args", result));
        assertEquals("新读书会", name.getText().toString());
    }

    @Test
    public void theAdminRowOpensTheAdminSetting() throws Exception {
        openAsAdmin();
        // The admin rows are only shown when the rename right is granted, which openAsAdmin gives,
        // so the label search can find this one.
        click("设置管理员");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetGroupAdminActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", ((Group) started.getBundleExtra("args").getParcelable("groupInfo")).getId());
    }

    @Test
    public void theGroupsQrCodeScansBackToTheGroup() throws Exception {
        openAsAdmin();
        // The QR screen is built from the intent the info screen started, and the first ImageView
        // in its tree is taken as the code image.
        click("小组二维码");
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity qr = Robolectric.buildActivity(GroupQRCodeActivity.class, started).setup().get();
        Bitmap bitmap = ((BitmapDrawable) image(qr.getWindow().getDecorView()).getDrawable()).getBitmap();
        // getPixels fills width × height ARGB ints row by row with a stride of one row.
        // RGBLuminanceSource turns them into luminance, HybridBinarizer into black and white, and
        // QRCodeReader reads the encoded text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // The reply is registered after decoding but before the scan screen is built, because
        // building it sends the verifyQrcode request with the decoded text passed as the
        // "CaptureIsbn" extra.
        server.respond("group.example", "apis/circle/verifyQrcode",
                "{\"result\":1,\"data\":{\"id\":\"77\",\"name\":\"读书会\",\"mem_count\":5}}");
        final Activity scan = Robolectric.buildActivity(AddGroupByQRCodeActivity.class,
                new Intent(activity, AddGroupByQRCodeActivity.class).putExtra("CaptureIsbn", text)).setup().get();
        TestUtil.waitFor(() -> "读书会".equals(((TextView) scan.findViewById(R.id.tvGroupName)).getText().toString()));
    }
}
