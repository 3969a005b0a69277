/*
 * Calls the group and notebook forward presenters directly against a stubbed forward endpoint and
 * records each callback in order. forwardToGroup and forwardToNotebook build a topic source, wire
 * a recording callback and publish; waitForEnd returns once a start and one closing event are
 * heard. The tests show how each presenter reports success, a server refusal and an empty answer.
 * The group presenter passes a refusal's errorMsg to handleError. The notebook presenter instead
 * cancels and toasts the errorMsg, and on success it hands over the raw response JSON.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiServerRule;
import com.elnoren.mobile.shuxiangjinghu.TestUtil;
import com.fanzhou.loader.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Forwarding a topic into groups and into a notebook, and what the editor hears back. */
@RunWith(RobolectricTestRunner.class)
public class ForwardPresenterTest {

    /**
     * The group and notebook forwards both post to this path on the notes.example host.
     */
    private static final String PATH = "apis/note/forward";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback events in arrival order, e.g. ["start", "done:转发成功"]; cleared by hand when a test
     * publishes twice.
     */
    private final List<String> heard = new ArrayList<String>();

    private void waitForEnd() throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one entry means the start and one ending event have both arrived.
                return heard.size() > 1;
            }
        });
    }

    /**
     * Type 1 source naming topic t-9; both forward kinds share it.
     */
    private static SourceInfo topic() {
        SourceInfo source = new SourceInfo();
        source.setType(1);
        source.setSource_topicId("t-9");
        return source;
    }

    private void forwardToGroup() {
        SourceCircle circle = new SourceCircle();
        circle.setCircleId("c-3");
        DestinationInfo4Group destination = new DestinationInfo4Group();
        destination.setType(1);
        // The destination lists a single circle, c-3.
        destination.setSource_circles(Collections.singletonList(circle));
        FormParams4Group params = new FormParams4Group();
        params.setTitle("转发的话题");
        params.setContent("大家看看");
        params.setSourceInfo(topic());
        params.setDestinationInfo(destination);
        ForwardGroupPresenter presenter = new ForwardGroupPresenter(context);
        presenter.setCallback(new ForwardGroupPresenter.Callback() {
            @Override
            public void onPublishStart() {
                heard.add("start");
            }

            @Override
            public void onPublishCancel() {
                heard.add("cancel");
            }

            @Override
            public void handleResultData(Result result) {
                heard.add("done:" + result.getMessage());
            }

            @Override
            public void handleError(Result result) {
                heard.add("error:" + result.getMessage());
            }
        });
        presenter.publish(params);
    }

    private void forwardToNotebook() {
        FormParams4Notebook params = new FormParams4Notebook();
        params.setTitle("转发的话题");
        params.setSourceInfo(topic());
        // An empty notebook destination is enough for the stubbed endpoint.
        params.setDestinationInfo(new DestinationInfo4NoteBook());
        ForwardNotebookPresenter presenter = new ForwardNotebookPresenter(context);
        presenter.setCallback(new ForwardNotebookPresenter.Callback() {
            @Override
            public void onPublishStart() {
                heard.add("start");
            }

            @Override
            public void onPublishCancel() {
                heard.add("cancel");
            }

            @Override
            public void handleResponse(String resultJson) {
                heard.add("done:" + resultJson);
            }
        });
        presenter.publish(params);
    }

    @Test
    public void forwardsATopicIntoAGroup() throws Exception {
        server.respond("notes.example", PATH, "{\"result\":1,\"msg\":\"转发成功\"}");
        forwardToGroup();
        waitForEnd();
        // Success passes the server's msg to handleResultData after onPublishStart.
        assertEquals(java.util.Arrays.asList("start", "done:转发成功"), heard);
    }

    @Test
    public void groupRefusalCarriesTheServerMessageAndNoAnswerLetsTheUserRetry() throws Exception {
        server.respond("notes.example", PATH, "{\"result\":0,\"errorMsg\":\"没有权限\"}");
        forwardToGroup();
        waitForEnd();
        // A result of 0 reaches handleError carrying the errorMsg text.
        assertEquals("error:没有权限", heard.get(1));

        heard.clear();
        // An empty body counts as no answer: the presenter cancels and toasts a retry message
        // instead of calling handleError.
        server.respond("notes.example", PATH, "");
        forwardToGroup();
        waitForEnd();
        assertEquals("cancel", heard.get(1));
        assertEquals("网络不给力，请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardsIntoANotebookAndShowsARefusal() throws Exception {
        server.respond("notes.example", PATH, "{\"result\":1,\"msg\":\"ok\"}");
        forwardToNotebook();
        waitForEnd();
        // The notebook presenter hands back the raw response JSON rather than a parsed message.
        assertTrue(heard.get(1), heard.get(1).startsWith("done:{\"result\":1"));

        heard.clear();
        server.respond("notes.example", PATH, "{\"result\":0,\"errorMsg\":\"笔记本已删除\"}");
        forwardToNotebook();
        waitForEnd();
        // A notebook refusal ends in onPublishCancel, with the server's errorMsg shown as a toast.
        assertEquals("cancel", heard.get(1));
        assertEquals("笔记本已删除", ShadowToast.getTextOfLatestToast());
    }
}
