package com.elnoren.mobile.shuxiangjinghu.fanya.flower;

/**
 * The course petals: their names by type and the listener a petal screen tells when the page
 * behind it should reload.
 */
public class FlowerHelper {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final String[] PETAL_NAMES = {"签到", "作业", "讨论", "测验", "视频", "阅读",
            "互动"};

    /** The name of the petal type (1 based), "花瓣" plus the number for unknown types. */
    public static String getPetalName(int type) {
        if (type >= 1 && type <= PETAL_NAMES.length) {
            return PETAL_NAMES[type - 1];
        }
        return "花瓣" + type;
    }
}
