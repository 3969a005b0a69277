package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Makes the fragment that shows a student the shared courseware inside the course chat.
 */
public class StudentPptFragmentFactory {

    public static Fragment newInstance(Bundle args) {
        return ScreenShareFragment.newInstance(args);
    }
}
