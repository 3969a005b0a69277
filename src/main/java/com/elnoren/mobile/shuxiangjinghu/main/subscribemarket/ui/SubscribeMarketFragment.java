package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.market.MarketFragment;

/**
 * One page of a subscribe market: the market list of MarketFragment for the "url" argument.
 */
public class SubscribeMarketFragment extends MarketFragment {
}
