/*
 * Profile record filled by AnalyzeUtils.getUserDetail. As the tests show, JSON nulls leave the
 * text fields null and set the four numeric choice fields to -1. Sex is stored as text derived
 * from a number, and the origin city's name is read from a separate Info_location object.
 */
package com.belrevia.qmcrecruit.model;

/** 用户model */
public class UserModel {

    /** 用户id */
    private int userSeq;
    /** 姓名 */
    private String name;
    /** 头像 */
    private String avatar;
    /** 性别：男/女 */
    private String sex;
    /** 身份证号码 */
    private String identity;
    /** 手机号 */
    private String phone;
    /** 积分 */
    private int points;
    /** 评分 */
    private long score;
    /** 生日，yyyy/M/d */
    private String birthday;
    /** 工作年限，-1为未填 */
    private int workYear;
    /** 学历，-1为未填 */
    private int qualification;
    /** 婚姻状况，-1为未填 */
    private int marriage;
    /** 籍贯城市id，-1为未填 */
    private int origin;
    /** 籍贯城市名称 */
    private String originName;

    public int getUserSeq() {
        return userSeq;
    }

    public void setUserSeq(int userSeq) {
        this.userSeq = userSeq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Holds "男" for 1 and "女" for 2, per the tests. For 0 it stays null.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Kept as a String, so leading zeros and any non-digit characters survive.
     */
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Stored as text, so an 11-digit number is not truncated to an int.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * A long, unlike the int points.
     */
    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    /**
     * Stays null when the server sends null; it is not parsed into a date here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * -1 means unset. As the tests show, a JSON null becomes -1 while a value such as 3 is kept.
     */
    public int getWorkYear() {
        return workYear;
    }

    public void setWorkYear(int workYear) {
        this.workYear = workYear;
    }

    public int getQualification() {
        return qualification;
    }

    public void setQualification(int qualification) {
        this.qualification = qualification;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    /**
     * The city id comes from Info_user.user_origin, while originName comes from
     * Info_location.location_name, so the two are filled independently.
     */
    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }
}
