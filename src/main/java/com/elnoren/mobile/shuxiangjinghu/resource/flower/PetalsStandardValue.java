/*
 * Wraps a list of PetalStandardValueItem rows together with a load result code and a version
 * number, and parcels all three so the set can travel between Android components. The list is
 * parcelled with the typed-list calls, which use PetalStandardValueItem.CREATOR to rebuild each
 * row.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PetalsStandardValue implements Parcelable {

    private List<PetalStandardValueItem>flower;
    
    private int loadResult;
    private int version;
    public PetalsStandardValue() {
    
	}
    /**
     * Reads the list first, then loadResult, then version, matching writeToParcel. A null list
     * written by writeTypedList comes back as null rather than as an empty list.
     */
    protected PetalsStandardValue(Parcel in) {
        flower = in.createTypedArrayList(PetalStandardValueItem.CREATOR);
        loadResult = in.readInt();
        version = in.readInt();
    }

    public static final Creator<PetalsStandardValue> CREATOR = new PetalsStandardValueCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the parcel constructor; the ints follow the list, so reordering
     * would misread them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(flower);
        dest.writeInt(loadResult);
        dest.writeInt(version);
    }

    public List<PetalStandardValueItem> getFlower() {
        return flower;
    }

    public void setFlower(List<PetalStandardValueItem> flower) {
        this.flower = flower;
    }
	public int getLoadResult() {
		return loadResult;
	}
	public void setLoadResult(int loadResult) {
		this.loadResult = loadResult;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
