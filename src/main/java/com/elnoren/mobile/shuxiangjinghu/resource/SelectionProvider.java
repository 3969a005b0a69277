/*
 * Supplies the resource selector with a fresh one-element list holding the fragment's root
 * resource, and resolves the tree root from the folder that is currently open.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.ArrayList;
import java.util.List;

class SelectionProvider implements ResourceManager.ResourceProvider {
    final CourseFragment owner;

    SelectionProvider(CourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public List<Resource> getResources() {
        List<Resource> data = new ArrayList<Resource>();
        data.add(owner.rootResource);
        return data;
    }

    @Override
    public Resource getRootResource() {
        return ResourceManager.findRoot(owner.currentFolder);
    }
}
