/*
 * Reacts to flower state changes by reloading the owner's flower count only when the state is 2;
 * every other state and a dismissal are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

/**
 * 花朵事件回调
 * 处理花朵状态变化事件
 */
class FlowerEventCallback implements FlowerManager.FlowerCallback {

    final PersonalCenterFragment owner;

    FlowerEventCallback(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFlowerStateChanged(int state) {
        if (state == 2) {
            owner.loadFlowerCount();
        }
    }

    @Override
    public void onFlowerDismissed() {
    }
}
