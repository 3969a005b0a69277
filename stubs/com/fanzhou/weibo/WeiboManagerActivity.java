// Stand-in for the maker's weibo module (com.fanzhou.weibo): the weibo account manager of another product; opens and shows what it was handed.
package com.fanzhou.weibo;

import com.fanzhou.ui.ExtrasViewerActivity;

public class WeiboManagerActivity extends ExtrasViewerActivity {
    @Override
    protected String getScreenTitle() {
        return "微博管理";
    }
}
