/*
 * Runs on the loader's background thread when a load finishes, and hands the raw result to
 * DataParser with an element class chosen by loader id. Loader 3843 maps to SharedData, 3844 to
 * TalentData, and 3845 to SubscribePublicCnt through parseList4. Any other id is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class MineFragmentDataCompleteListener implements DataLoader.OnCompleteListener {

    private final MineFragment fragment;

    MineFragmentDataCompleteListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int loader, Result result) {
        switch (loader) {
            case 3843:
                DataParser.parseList(fragment.getActivity(), result,
                        SharedData.class);
                break;
            case 3844:
                DataParser.parseList(fragment.getActivity(), result,
                        TalentData.class);
                break;
            case 3845:
                DataParser.parseList4(fragment.getActivity(), result,
                        SubscribePublicCnt.class);
                break;
            default:
                break;
        }
    }
}
