// Stand-in for the maker's utility library (com.fanzhou.util): an AnimationListener whose callbacks subclasses pick.
package com.fanzhou.util;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
