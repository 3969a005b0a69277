package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;

import com.elnoren.fanya.common.model.CourseProjectorScreenInfo;

/**
 * The teacher's projector screen of a lesson: shows the projected file (argument
 * "courseProjectorSreenInfo") in place of the students' courseware page.
 */
public class ProjectorScreenFragment extends ScreenShareFragment {

    public static ProjectorScreenFragment newInstance(Bundle args) {
        ProjectorScreenFragment fragment = new ProjectorScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String buildUrl(Bundle args) {
        CourseProjectorScreenInfo info = args.getParcelable("courseProjectorSreenInfo");
        if (info != null && info.getFilepath() != null && info.getFilepath().length() > 0) {
            return info.getFilepath();
        }
        return super.buildUrl(args);
    }
}
