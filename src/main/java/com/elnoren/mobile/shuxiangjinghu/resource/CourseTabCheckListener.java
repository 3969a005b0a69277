/*
 * Keeps ResCourseActivity's two-page pager and its left indicator in step with the radio group.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class CourseTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    CourseTabCheckListener(ResCourseActivity activity) {
        this.activity = activity;
    }
    
    final ResCourseActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read back from the group instead of using checkedId; any button other
        // than rbtnLeft selects page 1 and hides the indicator.
        if (group.getCheckedRadioButtonId() == R.id.rbtnLeft) {
            // Passing false switches the page without the smooth-scroll animation.
            activity.viewPager.setCurrentItem(0, false);
            activity.leftIndicator.setVisibility(View.VISIBLE);
        } else {
            activity.viewPager.setCurrentItem(1, false);
            activity.leftIndicator.setVisibility(View.GONE);
        }
    }
}
