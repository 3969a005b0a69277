/*
 * Hosts a ShareNoteListFragment in the common fragment container, giving it the intent extras
 * merged with any nested "args" bundle. The fragment is added only on first creation, so after
 * recreation no second copy is stacked.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class NoteListResultActivity extends FragmentHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            Bundle nestedArgs = getIntent().getBundleExtra("args");
            if (nestedArgs != null) {
                // Nested keys overwrite top-level extras with the same name. With no extras at
                // all, args stays null.
                args.putAll(nestedArgs);
            }
        }
        if (savedInstanceState == null) {
            ShareNoteListFragment fragment = new ShareNoteListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, fragment)
                    .commit();
        }
    }
}
