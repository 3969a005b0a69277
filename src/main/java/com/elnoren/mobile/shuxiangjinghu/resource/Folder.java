/*
 * One node of a folder tree that Android can pass in a Parcel: it pairs a resource with its parsed
 * FolderInfo, a resource count and a list of child Folder nodes. writeToParcel and the protected
 * Parcel constructor handle the fields in the same order. Children travel through writeList and
 * readList, so a whole subtree is written and rebuilt in one pass.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the folder tree: the folder resource, its parsed FolderInfo, its sub-folders and the number of resources it holds.
 */
public class Folder implements Parcelable {

    private Resource resource;
    private FolderInfo folderInfo;
    /**
     * Starts empty, so getSubList returns a list rather than null until setSubList replaces it.
     */
    private List<Folder> subList = new ArrayList<Folder>();
    private int resourceCount;

    public Folder() {
    }

    protected Folder(Parcel in) {
        resource = in.readParcelable(Resource.class.getClassLoader());
        folderInfo = in.readParcelable(FolderInfo.class.getClassLoader());
        subList = new ArrayList<Folder>();
        // Folder's class loader lets readList rebuild each child Folder, which in turn reads its
        // own children.
        in.readList(subList, Folder.class.getClassLoader());
        resourceCount = in.readInt();
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public List<Folder> getSubList() {
        return subList;
    }

    public void setSubList(List<Folder> subList) {
        this.subList = subList;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(resource, flags);
        dest.writeParcelable(folderInfo, flags);
        // Each child is written as a value through its own writeToParcel, so nesting goes as deep
        // as the tree does.
        dest.writeList(subList);
        dest.writeInt(resourceCount);
    }

    public static final Parcelable.Creator CREATOR = new FolderCreator();

}
