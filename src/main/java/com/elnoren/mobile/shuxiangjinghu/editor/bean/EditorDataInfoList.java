package com.elnoren.mobile.shuxiangjinghu.editor.bean;

import java.util.ArrayList;

/** The editor's data: a list of entries (JSON array). */
public class EditorDataInfoList extends ArrayList<EditorDataInfo> {
}
