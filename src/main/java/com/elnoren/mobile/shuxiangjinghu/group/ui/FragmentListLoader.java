package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.elnoren.core.BaseFragment2;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads a TDataList page off the main thread and, while the fragment is still added, puts its
 * rows in the list (the adapter's data) and shows the empty view when there are none; a failed
 * load or a refusal shows its message and keeps the list.
 */
final class FragmentListLoader {

    private FragmentListLoader() {
    }

    /** type: the TDataList&lt;T&gt; type to parse the reply as. */
    static <T> void load(final BaseFragment2 fragment, final Handler handler, final String url, final Type type,
                         final List<T> list, final BaseAdapter adapter, final View emptyView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TDataList<T> data = null;
                try {
                    data = new Gson().fromJson(HttpUtils.getContent(url), type);
                } catch (Exception e) {
                    data = null;
                }
                final TDataList<T> result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isAdded()) {
                            return;
                        }
                        if (result == null || result.getResult() != 1 || result.getData() == null) {
                            ToastUtils.show(fragment.activity, result == null ? "加载失败了" : result.getErrorMsg());
                            return;
                        }
                        list.clear();
                        list.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }
}
