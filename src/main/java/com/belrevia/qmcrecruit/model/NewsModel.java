/*
 * Serializable news item holding the fields a list row or detail screen needs: id, title, picture,
 * type label, summary and read count.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/** 资讯model */
public class NewsModel implements Serializable {

    /** 资讯id */
    private int newsSeq;
    /** 资讯标题 */
    private String newsTitle;
    /** 资讯图片 */
    private String newsPicture;
    /** 资讯类型名称 */
    private String newsType;
    /** 资讯摘要 */
    private String newsDigest;
    /** 阅读人数 */
    private int newsReadNum;

    /**
     * A numeric id, unlike MessageModel's String id.
     */
    public int getNewsSeq() {
        return newsSeq;
    }

    public void setNewsSeq(int newsSeq) {
        this.newsSeq = newsSeq;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    /**
     * A picture reference stored as given; it is not resolved or checked here.
     */
    public String getNewsPicture() {
        return newsPicture;
    }

    public void setNewsPicture(String newsPicture) {
        this.newsPicture = newsPicture;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsDigest() {
        return newsDigest;
    }

    public void setNewsDigest(String newsDigest) {
        this.newsDigest = newsDigest;
    }

    /**
     * Returned as stored; nothing here increments it.
     */
    public int getNewsReadNum() {
        return newsReadNum;
    }

    public void setNewsReadNum(int newsReadNum) {
        this.newsReadNum = newsReadNum;
    }
}
