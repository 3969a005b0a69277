package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.core.AppHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The forward options of an editor and their order: the options the forward screen knows, the
 * ones used last first (ForwardActivity.shareTo records each use).
 */
public class ForwardOptionsPanel {
    static final String PREFS = "forward_options";
    static final String KEY_ORDER = "order";

    /** The options this panel lays out, in their first order. */
    static final String[] KNOWN_OPTIONS = {
            ForwardActivity.FORWARD_OPTION_ALWAYS_LISTED, ForwardActivity.FORWARD_OPTION_GROUP,
            ForwardActivity.FORWARD_OPTION_NOTEBOOK, ForwardActivity.OPTION_WECHAT,
            ForwardActivity.OPTION_WECHAT_MOMENTS, ForwardActivity.OPTION_QQ, ForwardActivity.OPTION_COLLECT
    };

    final ForwardEditorActivity editor;

    public ForwardOptionsPanel(ForwardEditorActivity editor) {
        this.editor = editor;
    }

    /** Remembers that option was used: it moves to the front. */
    static void recordUse(Context context, String option) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<String> order = readOrder(prefs);
        order.remove(option);
        order.add(0, option);
        StringBuilder sb = new StringBuilder();
        for (String o : order) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(o);
        }
        prefs.edit().putString(KEY_ORDER, sb.toString()).apply();
    }

    private static List<String> readOrder(SharedPreferences prefs) {
        List<String> order = new ArrayList<String>();
        String stored = prefs.getString(KEY_ORDER, "");
        if (stored.length() > 0) {
            Collections.addAll(order, stored.split("\n"));
        }
        for (String known : KNOWN_OPTIONS) {
            if (!order.contains(known)) {
                order.add(known);
            }
        }
        return order;
    }

    /**
     * Keeps the options the panel knows and sorts them, the ones used last first; the others are
     * removed from the list.
     */
    public static void sortOptions(List<ForwardOption> options) {
        Context context = AppHolder.appContext;
        final List<String> order = context == null ? java.util.Arrays.asList(KNOWN_OPTIONS)
                : readOrder(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        java.util.Iterator<ForwardOption> it = options.iterator();
        while (it.hasNext()) {
            if (!order.contains(it.next().getOption())) {
                it.remove();
            }
        }
        Collections.sort(options, new Comparator<ForwardOption>() {
            @Override
            public int compare(ForwardOption a, ForwardOption b) {
                return order.indexOf(a.getOption()) - order.indexOf(b.getOption());
            }
        });
    }
}
