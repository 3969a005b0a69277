package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the confirmed course: the server removes it, and OperationCallback removes the stored
 * row and tells the lists.
 */
class DeleteCourseListener implements DialogInterface.OnClickListener {

    final CourseActionListener owner;
    final Resource resource;

    DeleteCourseListener(CourseActionListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        List<Resource> courses = new ArrayList<Resource>();
        courses.add(resource);
        ResourceManager.getInstance().removeCourses(owner.fragment.getActivity(), courses,
                new OperationCallback(owner.fragment));
    }
}
