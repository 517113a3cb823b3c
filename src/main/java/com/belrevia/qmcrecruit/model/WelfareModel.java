/*
 * Serializable holder for one company welfare entry: a numeric id, a full name and a short name,
 * each with a plain getter and setter. JobModel keeps a list of these, so this class must stay
 * Serializable for JobModel to serialize.
 */
package com.belrevia.qmcrecruit.model;

import java.io.Serializable;

/**
 * 福利model
 */

public class WelfareModel implements Serializable{

    /** 公司福利id */
    private int welfareSeq;

    /** 公司福利名字 */
    private String welfareName;

    /** 福利简称 */
    private String welfareAbbreviation;

    public int getWelfareSeq() {
        return welfareSeq;
    }

    public void setWelfareSeq(int welfareSeq) {
        this.welfareSeq = welfareSeq;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(String welfareName) {
        this.welfareName = welfareName;
    }

    public String getWelfareAbbreviation() {
        return welfareAbbreviation;
    }

    public void setWelfareAbbreviation(String welfareAbbreviation) {
        this.welfareAbbreviation = welfareAbbreviation;
    }
}
