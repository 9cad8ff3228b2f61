/*
 * Holds one entry for an app listing: an id, name, description, icon image, download address and
 * banner image. Each is a plain string with a getter and setter and no checks, so any field stays
 * null until it is set.
 */
package com.app.sister.bean.user;

public class FoundModel {
	private String Id;
	private String AppName;
	private String AppDescription;
	private String AppImage;
	private String DownloadUrl;
	private String BannerImage;
	
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getAppDescription() {
		return AppDescription;
	}
	public void setAppDescription(String appDescription) {
		AppDescription = appDescription;
	}
	public String getAppImage() {
		return AppImage;
	}
	public void setAppImage(String appImage) {
		AppImage = appImage;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
	public String getBannerImage() {
		return BannerImage;
	}
	public void setBannerImage(String bannerImage) {
		BannerImage = bannerImage;
	}
	
	
	
	
}
