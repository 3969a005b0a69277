package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * The resource edit launcher as the resource editor screens name it: the same process-wide
 * instance as ResourceEditLauncher, plus the group whose folder is being edited.
 */
public class ResourceEditorIntentFactory extends ResourceEditLauncher {
    private Group editGroup;

    public static ResourceEditorIntentFactory getInstance() {
        return (ResourceEditorIntentFactory) ResourceEditLauncher.getInstance();
    }

    /** The group of the resources the next edit screen works on. */
    public void setEditConfig(Group group) {
        this.editGroup = group;
    }

    public Group getEditConfig() {
        return editGroup;
    }

    /** Edit screen for the given folder of the configured group. */
    public Intent createEditIntent(Context context, Resource folder) {
        Intent intent = createEditIntent(context, editGroup);
        intent.putExtra("folder", folder);
        return intent;
    }
}
