/*
 * Checks that ContactFetcher keeps uids queued after a failed fetch and asks for them again with
 * its next request. The first loadPersons runs with no scripted answer; the test waits until uid
 * 5002 shows one retry and is no longer in flight. It then scripts an answer and asks only for
 * 5001. It expects both uids stored, the pending queue emptied and 5002 saved to the contact
 * table.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.fanzhou.task.TaskCallback2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactFetcherTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Scans the fetcher's pending queue for the uid and returns null when it is absent, which the
     * final check relies on to prove the queue was drained.
     */
    private static ContactFetcher.PendingUid pending(ContactFetcher fetcher, String uid) {
        for (ContactFetcher.PendingUid p : fetcher.pending) {
            if (uid.equals(p.getUid())) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void storesTheFetchedContactsAndAsksAgainForThoseAFailedFetchMissed() throws Exception {
        // getInstance hands back a shared fetcher, so the pending state left by the first call
        // carries over to the second.
        final ContactFetcher fetcher = ContactFetcher.getInstance(RuntimeEnvironment.getApplication());
        final int[] failedCalls = new int[1];

        // the server does not answer: nothing is stored, the uids stay queued
        fetcher.loadPersons(Arrays.asList("5001", "5002"), new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                // The test expects this callback never to run: a failed fetch reports nothing back
                // to its caller.
                failedCalls[0]++;
            }
        });
        TestUtil.waitFor(() -> pending(fetcher, "5002").getRetryCount() == 1
                && !pending(fetcher, "5002").isInFlight());

        // asked for 5001 again, 5002 comes along
        server.respond("api.site.example", "apis/contacts/getContactsByUid.jspx", "{\"result\":1,\"msg\":["
                + "{\"uid\":\"5001\",\"puid\":\"p5001\",\"name\":\"王五\"},"
                + "{\"uid\":\"5002\",\"puid\":\"p5002\",\"name\":\"赵六\"}]}");
        final Object[] stored = new Object[1];
        fetcher.loadPersons(Arrays.asList("5001"), new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                stored[0] = result;
            }
        });
        TestUtil.waitFor(() -> stored[0] != null);

        assertEquals(0, failedCalls[0]);
        // Two persons come back although only 5001 was asked for, because 5002 was still pending
        // and rides along.
        assertEquals(2, ((List<?>) stored[0]).size());
        assertTrue(pending(fetcher, "5001") == null && pending(fetcher, "5002") == null);
        ContactPersonInfo saved = ContactManager.getInstance(RuntimeEnvironment.getApplication()).getContact("5002");
        assertEquals("赵六", saved.getName());
        // Contacts saved through this fetcher are expected to carry cata 8.
        assertEquals(8, saved.getCata());
    }
}
