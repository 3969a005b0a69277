/*
 * Builds the font-size settings screen in code: a title and a radio group with one button per
 * entry of FONT_SIZES, their generated ids kept in fontSizeRadioIds by position so an index can be
 * turned into a button. refreshSettings loads the stored index into the shared
 * SettingsPrefs.fontSizeIndex, clamps it and checks the matching button. The change listener is
 * attached only after that first check, and onResume posts a SettingsActivityRunnable to the group
 * when needRefresh is set.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

/** 设置: the reading font size (small, medium, large, extra large). */
public class SettingsActivity extends Activity {

    private static final String[] FONT_SIZES = {"小", "中", "大", "特大"};

    Context context;
    /**
     * Parallel to FONT_SIZES: entry i holds the view id generated for the button labelled
     * FONT_SIZES[i].
     */
    int[] fontSizeRadioIds = new int[FONT_SIZES.length];
    /**
     * Cleared by refreshSettings; when it is set, onResume posts a SettingsActivityRunnable.
     */
    boolean needRefresh;
    private RadioGroup fontSizeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 16 dp converted to pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("字体大小");
        root.addView(title);
        fontSizeGroup = new RadioGroup(this);
        for (int i = 0; i < FONT_SIZES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids are generated at run time, so fontSizeRadioIds is the only way to map an index
            // to its button.
            button.setId(View.generateViewId());
            button.setText(FONT_SIZES[i]);
            fontSizeRadioIds[i] = button.getId();
            fontSizeGroup.addView(button);
        }
        root.addView(fontSizeGroup);
        setContentView(root);
        // The initial check happens before the listener is attached, so RadioCheckListener is not
        // called for it.
        refreshSettings();
        fontSizeGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
    }

    /** Shows the stored font size. */
    void refreshSettings() {
        // Writes the stored value back into the shared SettingsPrefs field, passing the current
        // index as the fallback argument.
        SettingsPrefs.fontSizeIndex = RssPrefs.getFontSize(context, SettingsPrefs.fontSizeIndex);
        // Clamps into 0..3 so a bad stored value can't index past fontSizeRadioIds: 7 becomes 3,
        // -1 becomes 0.
        int index = Math.max(0, Math.min(FONT_SIZES.length - 1, SettingsPrefs.fontSizeIndex));
        fontSizeGroup.check(fontSizeRadioIds[index]);
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            fontSizeGroup.post(new SettingsActivityRunnable(this));
        }
    }
}
