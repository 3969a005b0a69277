package com.elnoren.mobile.shuxiangjinghu.fanya.flower;

/**
 * The outcome of loading the course petal standard values, as the home page hears it.
 */
public class FlowerLoader {

    public interface Callback {
        void onProgress(int progress);

        void onLoadFailed();
    }
}
