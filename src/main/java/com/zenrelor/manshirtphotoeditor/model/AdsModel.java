/*
 * Plain data holder for one promoted app: its id, name, store link, logo, size, download count and
 * rating, all kept as strings, each with a setter and each but the id with a getter.
 */
package com.zenrelor.manshirtphotoeditor.model;

/**
 * One promoted app of the exit screen.
 */
public class AdsModel {

    /**
     * Every field stays null until its setter is called.
     */
    private String app_id, app_name, android_link, app_logo, app_size, download, rating;

    public void setApp_id(String app_id) { this.app_id = app_id; }

    public String getApp_name() { return app_name; }

    public void setApp_name(String app_name) { this.app_name = app_name; }

    public String getAndroid_link() { return android_link; }

    public void setAndroid_link(String android_link) { this.android_link = android_link; }

    public String getApp_logo() { return app_logo; }

    public void setApp_logo(String app_logo) { this.app_logo = app_logo; }

    public String getApp_size() { return app_size; }

    public void setApp_size(String app_size) { this.app_size = app_size; }

    public String getDownload() { return download; }

    public void setDownload(String download) { this.download = download; }

    public String getRating() { return rating; }

    public void setRating(String rating) { this.rating = rating; }
}
