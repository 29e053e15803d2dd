/*
 * Mutable album record holding identifiers, a cover path, a picture count and a list of ImageItem
 * entries.
 */
package com.selroria.baseapp.czl.bean;

import java.util.ArrayList;

/** 相册 */
public class ImageBucket {
	private String albumID;
	private String albumName;
	private String firstPicPath;
	/**
	 * Stored apart from fileImageList; setting the list does not update this count, so callers
	 * must keep the two in step themselves.
	 */
	private int picCount;
	private ArrayList<ImageItem> fileImageList;

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	/**
	 * Returns the stored list reference, not a copy.
	 */
	public ArrayList<ImageItem> getFileImageList() {
		return fileImageList;
	}

	public void setFileImageList(ArrayList<ImageItem> fileImageList) {
		this.fileImageList = fileImageList;
	}
}
