package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

/** The guide shown once after a major version change; its button closes it. */
public class NewhandNavigationActivity extends Activity {

    /** The guide page: it closes through the activity that hosts it. */
    public static class NavigationPanel {

        /** What hosts a panel. */
        public interface PanelHost {
            Activity getActivity();
        }

        private final View view;

        public NavigationPanel(View view, PanelHost host) {
            this.view = view;
            view.findViewById(R.id.btnNavigationStart).setOnClickListener(new NavigationBackClickListener(host));
        }

        public View getView() {
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhand_navigation);
        new NavigationPanel(findViewById(R.id.vNavigationPanel), new NavigationPanel.PanelHost() {
            @Override
            public Activity getActivity() {
                return NewhandNavigationActivity.this;
            }
        });
    }
}
