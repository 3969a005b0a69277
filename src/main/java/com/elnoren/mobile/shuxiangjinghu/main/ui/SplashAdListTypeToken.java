/*
 * Gson TypeToken subclass that captures List<SplashAdvertisement> as its generic type, for parsing
 * a list of splash ads.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.main.Model.SplashAdvertisement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SplashAdListTypeToken extends TypeToken<List<SplashAdvertisement>> {
    final Logo logo;

    SplashAdListTypeToken(Logo logo) {
        this.logo = logo;
    }
}
