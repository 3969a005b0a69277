package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.widget.Button;

/**
 * An activity whose title bar holds the confirm button that an embedded person list drives.
 */
public interface ButtonSource {

    Button getButton();
}
