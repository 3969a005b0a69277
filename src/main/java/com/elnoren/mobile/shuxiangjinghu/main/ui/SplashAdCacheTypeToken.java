/*
 * Gson TypeToken subclass whose generic superclass records List<SplashAdvertisement>, so Gson can
 * deserialize a list of ads.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.main.Model.SplashAdvertisement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SplashAdCacheTypeToken extends TypeToken<List<SplashAdvertisement>> {
    final Logo logo;

    SplashAdCacheTypeToken(Logo logo) {
        this.logo = logo;
    }
}
