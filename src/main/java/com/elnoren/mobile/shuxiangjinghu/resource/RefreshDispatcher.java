/*
 * Process-wide singleton that holds one public RefreshListener. setListener replaces any earlier
 * listener, and notifyListener forwards to it or does nothing while none is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

public class RefreshDispatcher {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static RefreshDispatcher instance =new RefreshDispatcher();
    public interface RefreshListener {
        void onRefresh();
    }

    private RefreshDispatcher() {
    }

    public static RefreshDispatcher getInstance() {
        return instance;
    }


    public RefreshListener listener;

    /**
     * 通知监听器更新
     */
    public void notifyListener() {

        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
}
