package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.view.View;

/**
 * Opens the flower counts of the petal flower's resource (kept as the view's tag) under the title.
 */
class PetalClickListener implements View.OnClickListener {

    final FlowerPetalManager manager;
    final String title;

    PetalClickListener(FlowerPetalManager manager, String title) {
        this.manager = manager;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SubFlowerData) {
            manager.showFlowerDialog(title, (SubFlowerData) tag);
        }
    }
}
