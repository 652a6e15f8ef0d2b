/*
 * Parcelable creator that rebuilds IndicatorFragment.TabInfo through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Parcel;
import android.os.Parcelable;

class TabInfoCreator implements Parcelable.Creator {

	@Override
	public IndicatorFragment.TabInfo createFromParcel(Parcel source) {
		return new IndicatorFragment.TabInfo(source);
	}

	@Override
	public IndicatorFragment.TabInfo[] newArray(int size) {
		return new IndicatorFragment.TabInfo[size];
	}

}
