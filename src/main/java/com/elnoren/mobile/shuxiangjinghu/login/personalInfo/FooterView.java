package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Context;
import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

/**
 * Footer of the user's page: shows whether the profile is shielded and hands shield changes and
 * the report row to the listener. refreshProfile redraws it from the profile, for example after
 * a failed change.
 */
public class FooterView extends UserSettingsView {

    public interface FooterItemClickListener extends SettingsItemListener {
        void onFooterClick();
    }

    FooterItemClickListener listener;
    private boolean binding;

    public FooterView(Context context) {
        super(context);
        reportView.setOnClickListener(new NullSafeClickListener(this));
        shieldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!binding && listener != null) {
                    listener.onShieldChanged(isChecked);
                }
            }
        });
    }

    public void setmFooterItemClickListener(FooterItemClickListener listener) {
        this.listener = listener;
    }

    public void bindProfile(UserProfile profile) {
        if (profile == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        binding = true;
        shieldSwitch.setChecked(profile.getIsShield() == 1);
        binding = false;
    }

    public void refreshProfile(UserProfile profile) {
        bindProfile(profile);
    }
}
