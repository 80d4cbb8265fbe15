/*
 * Indicator node that can hold sub-indicators and travel between Android components as a
 * Parcelable. StatisticsListAdapter shows its name and uses a non-empty indicatorList to show the
 * arrow.
 */
package com.dorralin.datastatistics.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 指标：可包含下级指标
 */
public class IndicatorListModel implements Parcelable {

	private String includeType;
	private String indicatorId;
	private String indicatorName;
	private String pnames;
	private ArrayList<IndicatorListModel> indicatorList;

	public IndicatorListModel() {
	}

	/**
	 * Read order must match writeToParcel: includeType, indicatorId, indicatorName, pnames, then
	 * the children. Changing one side alone shifts every later field.
	 */
	protected IndicatorListModel(Parcel in) {
		includeType = in.readString();
		indicatorId = in.readString();
		indicatorName = in.readString();
		pnames = in.readString();
		// The child list is rebuilt through CREATOR, recursing one level at a time. A null list
		// round-trips as null, which the list adapter treats as no children.
		indicatorList = in.createTypedArrayList(CREATOR);
	}

	public static final Creator<IndicatorListModel> CREATOR = new Creator<IndicatorListModel>() {
		@Override
		public IndicatorListModel createFromParcel(Parcel in) {
			return new IndicatorListModel(in);
		}

		@Override
		public IndicatorListModel[] newArray(int size) {
			return new IndicatorListModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(includeType);
		dest.writeString(indicatorId);
		dest.writeString(indicatorName);
		dest.writeString(pnames);
		// Children go last, after every string field, in step with the reading constructor.
		dest.writeTypedList(indicatorList);
	}

	public String getIncludeType() {
		return includeType;
	}

	public void setIncludeType(String includeType) {
		this.includeType = includeType;
	}

	public String getIndicatorId() {
		return indicatorId;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	public String getIndicatorName() {
		return indicatorName;
	}

	public void setIndicatorName(String indicatorName) {
		this.indicatorName = indicatorName;
	}

	public String getPnames() {
		return pnames;
	}

	public void setPnames(String pnames) {
		this.pnames = pnames;
	}

	public ArrayList<IndicatorListModel> getIndicatorList() {
		return indicatorList;
	}

	public void setIndicatorList(ArrayList<IndicatorListModel> indicatorList) {
		this.indicatorList = indicatorList;
	}
}
