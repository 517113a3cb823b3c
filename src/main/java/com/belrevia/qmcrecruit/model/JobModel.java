/*
 * Serializable data holder for one part-time job posting, covering store, company, pay, schedule,
 * requirements, pictures and welfare details. Each is kept in a private field with a plain getter
 * and setter. No setter validates or converts its input, and the two lists are stored and returned
 * by reference, so a caller that mutates them changes the model. Serialization needs every field
 * to be serializable, which holds for the Strings, ArrayList and WelfareModel used here.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兼职岗位Model
 */

public class JobModel implements Serializable{

    /** 岗位编号 */
    private String jobNumber;

    /** 兼职门店id  */
    private int storeSeq;

    /** 报名结束日期 */
    private String jobendDate;

    /** 兼职岗位id */
    private int jobSeq;
    /** 公司名称 */
    private String companyName;
    /** 门店名称*/
    private String storeName;
    /** 兼职岗位名称 */
    private String jobName;
    /** 兼职岗位类型  */
    private String jobType;
    /** 兼职工资 */
    private int jobPay;
    /** 兼职工资结算周期 */
    private String jobSettlementCycle;
    /** 兼职岗位奖励，单位为元 */
    private float jobReward;
    /**  兼职工作时间  */
    private String jobTime;
    /** 兼职休息时间 */
    private String jobRest;
    /** 兼职招聘要求 */
    private String jobRequirement;
    /** 兼职阅读人数 */
    private int jobReadNum;
    /** 兼职门店图片集 */
    private ArrayList<String> storePictures;
    /**  兼职门店题图 */
    private String storeTitlePictures;
    /** 兼职门店地址 */
    private String storeAddress;

    /**
     * Kept as a plain String; this class neither parses nor checks its format.
     */
    private String location;


    /** 公司logo */
    private String companyLogo;
    /** 公司福利列表 */
    private ArrayList<WelfareModel> welfares;
    /** 报名人数 */
    private int acceptCount;

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * Id fields are int, so an instance never given one reads 0, which cannot be told apart from a
     * real id of 0.
     */
    public int getStoreSeq() {
        return storeSeq;
    }

    public void setStoreSeq(int storeSeq) {
        this.storeSeq = storeSeq;
    }

    /**
     * The end date is kept as an unparsed String, so comparing or sorting dates needs parsing by
     * the caller.
     */
    public String getJobendDate() {
        return jobendDate;
    }

    public void setJobendDate(String jobendDate) {
        this.jobendDate = jobendDate;
    }

    public int getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(int jobSeq) {
        this.jobSeq = jobSeq;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    /**
     * Pay is a whole int, while jobReward below is a float that can hold fractional amounts such
     * as 2.5.
     */
    public int getJobPay() {
        return jobPay;
    }

    public void setJobPay(int jobPay) {
        this.jobPay = jobPay;
    }

    public String getJobSettlementCycle() {
        return jobSettlementCycle;
    }

    public void setJobSettlementCycle(String jobSettlementCycle) {
        this.jobSettlementCycle = jobSettlementCycle;
    }

    public float getJobReward() {
        return jobReward;
    }

    public void setJobReward(float jobReward) {
        this.jobReward = jobReward;
    }

    /**
     * Work and rest times are free text with no structure imposed here.
     */
    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobRest() {
        return jobRest;
    }

    public void setJobRest(String jobRest) {
        this.jobRest = jobRest;
    }

    public String getJobRequirement() {
        return jobRequirement;
    }

    public void setJobRequirement(String jobRequirement) {
        this.jobRequirement = jobRequirement;
    }

    public int getJobReadNum() {
        return jobReadNum;
    }

    public void setJobReadNum(int jobReadNum) {
        this.jobReadNum = jobReadNum;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setStorePictures was never called.
     */
    public ArrayList<String> getStorePictures() {
        return storePictures;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through this model.
     */
    public void setStorePictures(ArrayList<String> storePictures) {
        this.storePictures = storePictures;
    }

    public String getStoreTitlePictures() {
        return storeTitlePictures;
    }

    public void setStoreTitlePictures(String storeTitlePictures) {
        this.storeTitlePictures = storeTitlePictures;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    /**
     * Shares the list the same way as the pictures list: the returned list is the stored one and
     * may be null.
     */
    public ArrayList<WelfareModel> getWelfares() {
        return welfares;
    }

    public void setWelfares(ArrayList<WelfareModel> welfares) {
        this.welfares = welfares;
    }

    /**
     * Defaults to 0 when never set, so a zero count does not show that a value was ever assigned.
     */
    public int getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }
}
