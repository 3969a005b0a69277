package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;

/**
 * Shows the flower counts of a resource from its petal flower.
 */
public class FlowerDataDialog extends SubFlowerDialog {

    public FlowerDataDialog(Context context) {
        super(context);
    }
}
