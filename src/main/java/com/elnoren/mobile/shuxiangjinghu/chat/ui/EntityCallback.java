package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.task.TaskCallbackAdapter;

/**
 * A task callback that hands on the task's result as a typed entity: status 1 with the data when
 * there is a result, 0 without data otherwise.
 */
public abstract class EntityCallback<T> extends TaskCallbackAdapter {

    public abstract void execute(int statusCode, String message, T data);

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        if (result == null) {
            execute(0, "获取数据失败", null);
        } else {
            execute(1, null, (T) result);
        }
    }
}
