/*
 * Tracks a process-wide day or night mode and maps resource ids to their night variants. Static
 * state holds the mode, the listeners told about each change and a cache of night ids by type and
 * name. Each instance, attached to an Activity, adds or removes a dimming View over the window.
 * setMode changes only that overlay; the static mode changes only through setCurrentMode.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SkinManager {
    /**
     * Appended to a resource name to find its night version; for example, color title_bg becomes
     * title_bg_n.
     */
    private static final String RESOURCE_SUFFIX = "_n";
    public static final String SKIN_PREF_KEY = "appSkin";
    public final static int MODE_DAY = 0;
    public final static int MODE_NIGHT = 1;
    /**
     * Shared by all instances and notified in registration order.
     */
    private static List<SkinChangeListener> listeners = new LinkedList<SkinChangeListener>();
    /**
     * Keyed by resource type name, then by suffixed name; a value is the found id, or 0 when no
     * night resource exists.
     */
    private static HashMap<String, HashMap<String, Integer>> nightResCache = new HashMap<String, HashMap<String, Integer>>();
    private static int currentMode = MODE_DAY;
    protected WindowManager windowManager;
    private View nightView = null;
    private boolean nightFloatShown;
    private Activity activity;

    public static SkinManager getInstance() {
        // Returns a new instance on every call, so overlay state belongs to each instance and is
        // not shared.
        return new SkinManager();
    }

    public interface SkinChangeListener {
        public void onSkinChanged();

        /** Re-applies the theme's colours and backgrounds; called after onSkinChanged. */
        default void onThemeChanged() {
        }
    }

    /**
     * Must be called before setMode, because the overlay methods use the activity and window
     * manager set here.
     */
    public SkinManager attach(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return this;
    }

    public void setMode(int mode) {
        // Any mode other than MODE_DAY shows the overlay.
        if (mode == MODE_DAY) {
            hideNightFloat();
        } else {
            showNightFloat();
        }
    }

    protected void showNightFloat() {
        if (!nightFloatShown) {
            //添加一个用于变暗屏幕的 View，它不获取焦点，也不接受 Touch。
            // add a floatView
            final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, 24, PixelFormat.TRANSPARENT);
            windowParams.gravity = Gravity.BOTTOM;
            // With bottom gravity, lifts the overlay 10 pixels from the bottom edge.
            windowParams.y = 10;
            nightView = new View(activity);
            nightView.setBackgroundResource(R.color.night_float_color);
            windowManager.addView(nightView, windowParams);
            //标记已添加，避免重复添加。
            nightFloatShown = true;
        }

    }

    protected void hideNightFloat() {
        // Does nothing when this instance has no overlay.
        if (nightView != null) {
            windowManager.removeView(nightView);
            nightView = null;
            nightFloatShown = false;
        }
    }

    //切换模式并通知监听者
    public static void setCurrentMode(int newMode) {
        // Setting the mode it already has notifies nobody.
        if (currentMode != newMode) {
            currentMode = newMode;
            if (listeners.size() > 0) {
                Iterator<SkinChangeListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    SkinManager.SkinChangeListener listener =
                            iterator.next();
                    // Each listener gets onSkinChanged, then onThemeChanged, before the next one
                    // is called; listeners must not add or remove listeners here, because the list
                    // is being iterated.
                    listener.onSkinChanged();
                    listener.onThemeChanged();
                }
            }
        }
    }

    public static int getNightResId(Context context, int resId) {
        //使用当前模式
        return getNightResIdForMode(context, resId, getCurrentMode());
    }


    //根据模式获取真实资源id（非日间模式时取名称加 "_n" 的资源）
    public static int getNightResIdForMode(Context context, int resId, int mode) {
        // Day mode returns the id unchanged without touching resources or the cache.
        if (mode != MODE_DAY) {
            //非日间模式
            String resName = context.getResources().getResourceEntryName(resId);
            String resTypeString = context.getResources().getResourceTypeName(resId);

            // A new per-type map is stored only after the lookup below.
            HashMap<String, Integer> hashMap = nightResCache.get(resTypeString);
            if (hashMap == null) {
                hashMap = new HashMap<String, Integer>();
            }
            Integer destId = hashMap.get(resName + RESOURCE_SUFFIX);
            // A cached 0 counts as a miss and is looked up again. getIdentifier returns 0 when no
            // "_n" resource exists, and the original id is then returned.
            if (destId != null && destId != 0) {
                resId = destId;
            } else {
                try {
                    // Looks in the app's own package; in night mode, layout item_row resolves to
                    // layout item_row_n if it exists, and otherwise 0.
                    destId = context.getResources().getIdentifier((resName + RESOURCE_SUFFIX),
                            resTypeString, context.getPackageName());
                    hashMap.put(resName + RESOURCE_SUFFIX, destId);
                    nightResCache.put(resTypeString, hashMap);
                    if (destId != 0) {
                        resId = destId;
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return resId;
    }

    public static int getNightColor(Context context, int resId) {
        // Uses the mode current at call time, so colours fetched earlier are not updated after
        // setCurrentMode.
        return context.getResources().getColor(getNightResId(context, resId));
    }

    public static int getNightColorForMode(Context context, int resId, int mode) {
        return context.getResources().getColor(getNightResIdForMode(context, resId, mode));
    }

    public static void addListener(SkinChangeListener listener) {
        // A listener already present by equals is not added again, so it is notified once per
        // change.
        if (!SkinManager.listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(SkinChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static int getCurrentMode() {
        return currentMode;
    }

}
