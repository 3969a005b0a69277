package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The four-petal flower of a resource: subscriptions, praise, topics and reads.
 */
public class ViewSubPetal extends PetalView {

    public ViewSubPetal(Context context) {
        super(context);
    }

    public ViewSubPetal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable createTask(int count, float[] ratios, int[] stages) {
        return new SubPetalBitmapTask(this, count, ratios, stages);
    }
}
