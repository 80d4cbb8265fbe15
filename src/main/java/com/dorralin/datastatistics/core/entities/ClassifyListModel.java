/*
 * Category node that can nest sub-categories and be passed between Android components as a
 * Parcelable, writing its child list recursively.
 */
package com.dorralin.datastatistics.core.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 分类：可包含下级分类
 */
public class ClassifyListModel implements Parcelable {

	private String categoryId;
	private String categoryName;
	private ArrayList<ClassifyListModel> categoryList;

	public ClassifyListModel() {
	}

	/**
	 * Fields must be read in the order writeToParcel writes them: id, name, then the typed child
	 * list.
	 */
	protected ClassifyListModel(Parcel in) {
		categoryId = in.readString();
		categoryName = in.readString();
		// Reuses CREATOR for each child, so nested levels rebuild recursively. A list written as
		// null reads back as null.
		categoryList = in.createTypedArrayList(CREATOR);
	}

	public static final Creator<ClassifyListModel> CREATOR = new Creator<ClassifyListModel>() {
		@Override
		public ClassifyListModel createFromParcel(Parcel in) {
			return new ClassifyListModel(in);
		}

		@Override
		public ClassifyListModel[] newArray(int size) {
			return new ClassifyListModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryId);
		dest.writeString(categoryName);
		// Writes each child through its own writeToParcel, matching createTypedArrayList in the
		// Parcel constructor.
		dest.writeTypedList(categoryList);
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<ClassifyListModel> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<ClassifyListModel> categoryList) {
		this.categoryList = categoryList;
	}
}
