package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The five-petal flower of a user: visits, notes and topics, follows, subscriptions and reading
 * time.
 */
public class ViewUserPetal extends PetalView {

    public ViewUserPetal(Context context) {
        super(context);
    }

    public ViewUserPetal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable createTask(int count, float[] ratios, int[] stages) {
        return new UserPetalBitmapTask(this, count, ratios, stages);
    }
}
