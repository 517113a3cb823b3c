/*
 * Holds one banner: its picture, a numeric type that picks what a tap opens, and either a web
 * address or the id of the item to open.
 */
package com.belrevia.qmcrecruit.model;

/** 广告位model */
public class BannerModel {

    /** 广告id */
    private int bannerSeq;
    /** 广告图片 */
    private String bannerPicture;
    /** 广告类型：1资讯 2无 3职位 4网页 */
    private int bannerType;
    /** 网页地址 */
    private String bannerUrl;
    /** 跳转的资讯或职位id */
    private String forwardSeq;

    public void setBannerSeq(int bannerSeq) {
        this.bannerSeq = bannerSeq;
    }

    public String getBannerPicture() {
        return bannerPicture;
    }

    public void setBannerPicture(String bannerPicture) {
        this.bannerPicture = bannerPicture;
    }

    /**
     * Returned as stored; nothing here checks it against the listed values.
     */
    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Kept as text, not an int like bannerSeq, and returned as stored without conversion.
     */
    public String getForwardSeq() {
        return forwardSeq;
    }

    public void setForwardSeq(String forwardSeq) {
        this.forwardSeq = forwardSeq;
    }
}
