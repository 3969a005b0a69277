package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

/**
 * The footer's actions on the user's page: shield changes and the report row act like the
 * blacklist settings.
 */
class UserActivesFragment_FooterClick extends BlacklistSwitchListener implements FooterView.FooterItemClickListener {

    UserActivesFragment_FooterClick(UserActivesFragment fragment) {
        super(fragment);
    }

    @Override
    public void onFooterClick() {
        onReport();
    }
}
