/*
 * Opens SystemAppEditActivity with a Resource whose cfid says which folder it is in, taps the
 * folder row, and reads back the Resource that the activity returns as its result. A cfid of 0 is
 * shown as the root and -1 as the system app folder. One tap switches between them, so 0 becomes
 * -1 and -1 becomes 0.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving a system app between the root and the system app folder. */
@RunWith(RobolectricTestRunner.class)
public class SystemAppEditActivityTest {

    /**
     * Only the key, cataid and cfid are set; the key is checked on the way back to show that the
     * same resource returns.
     */
    private SystemAppEditActivity open(long cfid) {
        Resource resource = new Resource();
        resource.setKey("app1");
        resource.setCataid("100000001");
        resource.setCfid(cfid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemAppEditActivity.class);
        intent.putExtra("resource", resource);
        return Robolectric.buildActivity(SystemAppEditActivity.class, intent).setup().get();
    }

    private Resource returned(SystemAppEditActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries a bundle under data, and the Resource is inside that bundle
        // under resource.
        Bundle data = shadowOf(activity).getResultIntent().getBundleExtra("data");
        // The bundle is given the app's class loader so it can find the Resource class when it
        // reads the parcelable.
        data.setClassLoader(Resource.class.getClassLoader());
        return data.getParcelable("resource");
    }

    @Test
    public void anAppInTheRootMovesOutOfIt() {
        SystemAppEditActivity activity = open(0);
        assertEquals("根目录", ((TextView) activity.findViewById(R.id.tvFolderName)).getText().toString());
        activity.findViewById(R.id.llFolder).performClick();
        // The tap itself ends the screen; there is no separate save step.
        assertTrue(activity.isFinishing());
        Resource resource = returned(activity);
        assertEquals("app1", resource.getKey());
        assertEquals(-1, resource.getCfid());
    }

    @Test
    public void anAppInTheSystemFolderMovesToTheRootAndBackLeavesItAlone() {
        SystemAppEditActivity activity = open(-1);
        assertEquals("系统应用", ((TextView) activity.findViewById(R.id.tvFolderName)).getText().toString());
        activity.findViewById(R.id.llFolder).performClick();
        assertEquals(0, returned(activity).getCfid());

        SystemAppEditActivity other = open(-1);
        // btnLeft leaves without a move, so the result is cancelled and there is no Resource to
        // read.
        other.findViewById(R.id.btnLeft).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
