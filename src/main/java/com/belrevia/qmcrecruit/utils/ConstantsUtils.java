/*
 * Holds the app's fixed settings and lookup tables. It has the server endpoint addresses, most
 * built by joining one base address with a path. It also has keys for passing message data and
 * small switch-based lookups that turn numeric type codes from the data into display text or icon
 * resources. Each lookup falls back to an empty string or to 0 when the code has no case, so
 * callers get a blank value rather than an error.
 */
package com.belrevia.qmcrecruit.utils;

import com.belrevia.qmcrecruit.R;

/**
 *常量类
 */
public class ConstantsUtils {
    /**
     * Base address that every endpoint below built as URL+"..." extends, so changing it moves all
     * of those endpoints together.
     */
    public static final String URL= "http://www.recruit.example/apps/";
    public static final String WELCOME=URL+"welcome_message";//欢迎界面

    /**
     * Not built from URL, so changing the base address leaves this one unchanged.
     */
    public static final String NEWSURL= "http://www.recruit.example/xinwens/show_news/";//资讯接口
    public static final String AGREEMENTURL= "http://www.recruit.example/user_agreement.html";//服务协议接口
    /**
     * Ends in a slash, so a value a caller appends becomes a new path segment instead of running
     * into the name.
     */
    public static final String JOBLIST=URL+"job_type_list/";//职位列表
    public static final String HOTJOBList=URL+"job_hot_list/";//首页热门职位列表
    public static final String JOBDETAIL= URL+"job_detail/";//职位详情页
    public static final String APPLYJOB= URL+"join_job";//申请职位
    public static final String JOBACTIVITY= URL+"job_event/";//报名页面
    public static final String LOCATIONLIST= URL+"location_list";//城市列表
    public static final String REGISTER = URL+"register";//注册
    /**
     * Points at a different host and path from URL, so it must be updated on its own.
     */
    public static final String GETVERIFICATION = "http://app.recruit.example/app/user/verification";//获取验证码
    public static final String UPDATEUSERINFO = URL+"update_user_info";//更新用户信息
    public static final String MESSAGELIST = URL+"messages";//用户消息列表
    public static final String MESSAGEDETAIL = URL+"message_detail";//消息详情
    public static final String READMESSAGE = URL+"read_message";//消息已读
    public static final String BANNERLIST =  URL+"banner_list";//广告投放
    public static final String LOGIN =  URL+"login";//登录
    public static final String SEARCHHOTJOB =  URL+"search_hot_job";//搜索热门工作
    public static final String SEARCHHOTDISTRICT =  URL+"search_hot_district";//搜索热门区域
    public static final String SEARCHSHORTCUT =  URL+"search_shortcut";//快捷搜索
    public static final String MARKET =  URL+"market";//商家接口
    public static final String UPLOADLOGININFO =  URL+"user_login_info";//上传登录信息
    public static final String UPDATEAPP =  URL+"update_app";//app更新检查
    public static final String NEWSDETAIL = URL+"news_detail/";//资讯详情
    public static final String NEWSLIST = URL+"news/";//资讯列表




    public static final String OPENWEIXINAPPID= "WEIXIN_APP_ID_PLACEHOLDER";
    public static final int DIALOGTIMEOUT = 5000; //提示框时间
    /**
     * The three showmsg_* strings are shared key names, so the code that writes a value and the
     * code that reads it must use the same constant.
     */
    public static final String STitle = "showmsg_title";
    public static final String SMessage = "showmsg_message";
    public static final String BAThumbData = "showmsg_thumb_data";
    /**
     * Maps codes 2 to 7 to a category label; code 1 and any other value return "".
     */
    public static String getNewsTypeName(int  type){//资讯类型
        String newsTypeName = "";
        switch (type){
            case 2:
                newsTypeName = "职业指导";
                break;
            case 3:
                newsTypeName = "轻松一刻";
                break;
            case 4:
                newsTypeName = "简历指南";
                break;
            case 5:
                newsTypeName = "面试宝典";
                break;
            case 6:
                newsTypeName = "原创小说";
                break;
            case 7:
                newsTypeName = "岗位培训";
                break;
        }
        return newsTypeName;
    }
    /**
     * Codes 1 to 3 map to full-time, part-time and internship labels; anything else gives "".
     */
    public static String getJobTypeName(int  type){//职位类型
        String jobTypeName = "";
        switch (type){
            case 1:
                jobTypeName = "全职";
                break;
            case 2:
                jobTypeName = "兼职";
                break;
            case 3:
                jobTypeName = "实习";
                break;
        }
        return jobTypeName;
    }
    /**
     * Returns the pay period unit (month, day, hour) for codes 1 to 3; for example, code 2 gives
     * the "day" character, and an unknown code gives "".
     */
    public static String getJobSettlementCycle(int  settlementCycle){
        String jobSettlementCycleName = "";

        switch (settlementCycle){
            case 1:
                jobSettlementCycleName = "月";
                break;
            case 2:
                jobSettlementCycleName = "日";
                break;
            case 3:
                jobSettlementCycleName = "小时";
                break;
        }
        return jobSettlementCycleName;
    }
    /**
     * Returns a mipmap resource id for welfare codes 1, 2, 3, 6 and 7; codes 4, 5 and any other
     * value return 0, which is not a valid resource id.
     */
    public static int getWelfareIcon(int  welfareSeq){//福利图标
        int welfareIcon = 0;
        switch (welfareSeq){
            case 1:
                welfareIcon = R.mipmap.icon_baochi;
                break;
            case 2:
                welfareIcon = R.mipmap.icon_baozhu;
                break;
            case 3:
                welfareIcon = R.mipmap.icon_5x1j;
                break;
            case 6:
                welfareIcon =  R.mipmap.icon_youxiuyuangong;
                break;
            case 7:
                welfareIcon =  R.mipmap.icon_liwuhongbao;
                break;
        }
        return welfareIcon;
    }
    /**
     * Returns text for codes 1 to 3 and "" for any other code.
     */
    public static String getMessageTypeName(int  type){
        String messageTypeName = "";
        switch(type){
            case 1:
                messageTypeName = "月";
                break;
            case 2:
                messageTypeName = "日";
                break;
            case 3:
                messageTypeName = "小时";
                break;
        }
        return messageTypeName;
    }
}
