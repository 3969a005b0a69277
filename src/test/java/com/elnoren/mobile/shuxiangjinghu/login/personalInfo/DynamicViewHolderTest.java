/*
 * Builds a DynamicDataInfo of type 1 whose topic has no group, and checks that a DynamicViewHolder
 * still shows the topic's title. One case goes through DynamicAdapter's create-and-bind path; the
 * other binds the holder directly after setting an empty source.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A group topic whose group the feed left out still shows as a row. */
@RunWith(RobolectricTestRunner.class)
public class DynamicViewHolderTest {

    /**
     * No group is ever set on the topic; the creator id is given both as a number on the topic and
     * as a string on the info.
     */
    private static DynamicDataInfo topicWithoutGroup() {
        Topic4Newest topic = new Topic4Newest();
        topic.setTitle("读书会");
        topic.setCreaterId(2001);
        topic.setCreaterName("张三");
        DynamicDataInfo info = new DynamicDataInfo();
        info.setType(1);
        info.setCreateId("2001");
        info.setTopic(topic);
        return info;
    }

    /**
     * JUnit makes a new instance for each test method, so each case gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    private DynamicViewHolder holder(DynamicAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView with a layout manager is the parent for inflating the row; view type 0
        // is passed.
        return (DynamicViewHolder) adapter.onCreateViewHolder(list, 0);
    }

    private static String title(DynamicViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.tv_note_title)).getText().toString();
    }

    @Test
    public void inTheListOfAPersonsDynamics() {
        DynamicAdapter adapter = new DynamicAdapter(activity, Collections.singletonList(topicWithoutGroup()));
        DynamicViewHolder holder = holder(adapter);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("读书会", title(holder));
    }

    @Test
    public void inTheGroupAvatarLayout() {
        // A null list is enough for this adapter because the holder is bound directly, not through
        // the adapter.
        DynamicViewHolder holder = holder(new DynamicAdapter(activity, null));
        holder.setSource("");
        holder.bind(topicWithoutGroup());
        assertEquals("读书会", title(holder));
    }
}
