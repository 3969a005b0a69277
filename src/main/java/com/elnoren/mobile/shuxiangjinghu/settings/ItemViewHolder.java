/*
 * Plain holder pairing a row's title TextView with its CheckBox.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder {

    TextView titleView;
    CheckBox checkBox;
}
