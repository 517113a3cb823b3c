/*
 * Turns JSON response strings from the recruitment server into model objects (news, jobs, banners,
 * users, messages, cities and search shortcuts) or into simple booleans and strings. Each public
 * static method parses one response shape on its own, and the methods share no state, so they can
 * be called in any order. Almost every method first reads the integer "flag" and throws an
 * Exception carrying the server's "msg" when it equals 1; only then is "data" read. Coded integers
 * such as job, news and message types are turned into display names through ConstantsUtils while
 * the objects are being filled.
 */
package com.belrevia.qmcrecruit.utils;

import com.belrevia.qmcrecruit.model.BannerModel;
import com.belrevia.qmcrecruit.model.HotDistrictModel;
import com.belrevia.qmcrecruit.model.HotJobModel;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.LocationModel;
import com.belrevia.qmcrecruit.model.MessageModel;
import com.belrevia.qmcrecruit.model.NewsModel;
import com.belrevia.qmcrecruit.model.SearchShortcutModel;
import com.belrevia.qmcrecruit.model.UserModel;
import com.belrevia.qmcrecruit.model.WelfareModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析工具类
 */
public class AnalyzeUtils {
	
	private final String TAG = "AnalyzeUtils";

	/**
	 * 解析新闻数据
	 * @param newsJson
	 * @return
	 * @throws Exception
	 */
	public static List<NewsModel> getNewsList(String newsJson) throws Exception{
		List<NewsModel> newsList = new ArrayList<NewsModel>();
		JSONObject obj = new JSONObject(newsJson);
		// A flag of 1 marks a failed request, so the server's message becomes the exception text
		// and nothing else is parsed. Any other flag value, including 0 or 2, falls through to the
		// data read, and a missing "flag" key makes getInt throw before this check.
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// The list sits one level deep, under data.newsList, unlike the job and banner parsers,
		// where "data" is itself the array.
		JSONArray array = obj.getJSONObject("data").getJSONArray("newsList");
		int len = array.length();
		for (int i=0; i<len; i++) {
			NewsModel newsModel = new NewsModel();
			// Each array element wraps its fields in an "Info_new" object, so a bare news object
			// without that wrapper makes getJSONObject throw and aborts the whole list.
			JSONObject newsInfo = array.getJSONObject(i).getJSONObject("Info_new");
			newsModel.setNewsSeq(newsInfo.getInt("news_seq"));
			newsModel.setNewsTitle(newsInfo.getString("news_title"));
			newsModel.setNewsPicture(newsInfo.getString("news_picture"));
			// The numeric news_type is stored only as the name ConstantsUtils returns, so the raw
			// code is not kept on the model.
			newsModel.setNewsType(ConstantsUtils.getNewsTypeName(newsInfo.getInt("news_type")));
			newsModel.setNewsDigest(newsInfo.getString("news_digest"));
			newsModel.setNewsReadNum(newsInfo.getInt("news_read_num"));
			newsList.add(newsModel);
		}
		return newsList;
	}
	
	/**
	 * 解析新闻详细内容
	 * @param newsDetailJson
	 * @return
	 * @throws Exception
	 */
	public static NewsModel getNewsDetail(String newsDetailJson) throws Exception{
		NewsModel newsModel = new NewsModel();
		JSONObject obj = new JSONObject(newsDetailJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// Only the title is taken from data.Info_new; every other NewsModel field stays at
		// whatever the NewsModel constructor leaves.
		newsModel.setNewsTitle(obj.getJSONObject("data").getJSONObject("Info_new").getString("news_title"));
		return newsModel;
	}
	
	/**
	 * 解析阅读消息
	 * @param readMessageJson
	 * @return
	 * @throws Exception
	 */
	public static boolean getReadMessage(String readMessageJson) throws Exception{
		JSONObject obj = new JSONObject(readMessageJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// The result is whatever boolean the server put in "data"; a failure flag never reaches
		// this line because it throws first.
		return obj.getBoolean("data");
	}
	
	/**
	 * 解析为你推荐的岗位内容
	 * @param hotJobJson
	 * @return
	 * @throws Exception
	 */
	public static List<JobModel> getHotJobList(String hotJobJson) throws Exception{
		List<JobModel> jobList = new ArrayList<JobModel>();
		JSONObject obj = new JSONObject(hotJobJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// Here "data" is the array itself, whereas getJobList expects it under data.jobList; the
		// per-job parsing below is otherwise the same in both.
		JSONArray array = obj.getJSONArray("data");
		for (int i=0; i<array.length(); i++) {
			// A new welfare list is made for each job so that one job's welfare entries never end
			// up in another job's model.
			ArrayList<WelfareModel> welfareModels = new ArrayList<WelfareModel>();
			
			JobModel jobModel = new JobModel();
			JSONObject data = array.getJSONObject(i);
			
			JSONObject jobInfo = data.getJSONObject("Info_job");
			// Store name, picture and company come from the sibling "V_store_detail" object, and
			// job terms from "Info_job". Both must be present in every element or the parse stops
			// with an exception.
			JSONObject storeInfo = data.getJSONObject("V_store_detail");
			JSONArray welfareArray = data.getJSONArray("Info_welfare");
			
			jobModel.setJobSeq(jobInfo.getInt("job_seq"));
			jobModel.setJobName(jobInfo.getString("job_name"));
			jobModel.setStoreName(storeInfo.getString("store_name"));
			jobModel.setJobType(ConstantsUtils.getJobTypeName(jobInfo.getInt("job_type")));
			jobModel.setJobPay(jobInfo.getInt("job_pay"));
			jobModel.setJobSettlementCycle(ConstantsUtils.getJobSettlementCycle(jobInfo.getInt("job_settlement_cycle")));
			// The reward is read as a long while the pay is read as an int, so a pay value beyond
			// the int range fails here but a reward of that size does not.
			jobModel.setJobReward(jobInfo.getLong("job_reward"));
			jobModel.setJobTime(jobInfo.getString("job_time"));
			jobModel.setJobRest(jobInfo.getString("job_rest"));
			jobModel.setJobRequirement(jobInfo.getString("job_requirement"));
			jobModel.setJobReadNum(jobInfo.getInt("job_read_num"));
			jobModel.setStoreTitlePictures(storeInfo.getString("store_picture"));
			jobModel.setCompanyName(storeInfo.getString("company_name"));
			
			for (int j=0; j<welfareArray.length(); j++) {
				WelfareModel welfareModel = new WelfareModel();
				// Each welfare entry nests its fields inside "V_welfare_detail". The detail parser
				// reads the same fields straight from the entry with no wrapper, so the two
				// layouts are not interchangeable.
				welfareModel.setWelfareSeq(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getInt("welfare_seq"));
				welfareModel.setWelfareName(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getString("welfare_name"));
				welfareModel.setWelfareAbbreviation(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getString("welfare_abbreviation"));
				welfareModels.add(welfareModel);
			}
			
			jobModel.setWelfares(welfareModels);
			
			jobList.add(jobModel);
		}
		return jobList;
	}

	/**
	 * 解析列表中的第一个岗位，列表为空时返回null
	 * @param jobActivityJson
	 * @return
	 * @throws Exception
	 */
	public static JobModel getJobActivity(String jobActivityJson) throws Exception {
		// The model is created up front and replaced by null when the list is empty, so callers
		// must test for null. For example, data = [] gives null, while data = [a, b] fills the
		// model from a alone.
		JobModel jobModel = new JobModel();
		JSONObject obj = new JSONObject(jobActivityJson);
		
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONArray array = obj.getJSONArray("data");
		if (array.length() == 0) {
			jobModel = null;
		} else {
			JSONObject data = array.getJSONObject(0);
			JSONObject jobInfo = data.getJSONObject("Info_job");
			JSONObject storeInfo = data.getJSONObject("V_store_detail");
			jobModel.setJobSeq(jobInfo.getInt("job_seq"));
			jobModel.setJobName(jobInfo.getString("job_name"));
			jobModel.setStoreName(storeInfo.getString("store_name"));
			// Unlike the list parsers, this one also reads the store address, the end date and the
			// accept count, but not welfare entries.
			jobModel.setStoreAddress(storeInfo.getString("store_address"));
			jobModel.setJobType(ConstantsUtils.getJobTypeName(jobInfo
					.getInt("job_type")));
			jobModel.setJobPay(jobInfo.getInt("job_pay"));
			jobModel.setJobSettlementCycle(ConstantsUtils
					.getJobSettlementCycle(jobInfo
							.getInt("job_settlement_cycle")));

			jobModel.setJobReward(jobInfo.getLong("job_reward"));
			jobModel.setJobTime(jobInfo.getString("job_time"));
			jobModel.setJobRest(jobInfo.getString("job_rest"));
			jobModel.setJobRequirement(jobInfo.getString("job_requirement"));
			jobModel.setJobReadNum(jobInfo.getInt("job_read_num"));
			jobModel.setStoreTitlePictures(storeInfo.getString("store_picture"));
			jobModel.setCompanyName(storeInfo.getString("company_name"));
			jobModel.setJobendDate(jobInfo.getString("job_endDate"));
			// accept_count sits on the array element itself, beside Info_job and V_store_detail,
			// not inside either of them.
			jobModel.setAcceptCount(data.getInt("accept_count"));
		}
		return jobModel;
	}

	/**
	 * 解析岗位
	 * @param jobJson
	 * @return
	 * @throws Exception
	 */
	public static List<JobModel> getJobList(String jobJson) throws Exception{
		List<JobModel> jobList = new ArrayList<JobModel>();
		JSONObject obj = new JSONObject(jobJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// An empty jobList yields an empty list rather than null, so callers can iterate the
		// result without a null check.
		JSONArray array = obj.getJSONObject("data").getJSONArray("jobList");
		int len = array.length();
		for (int i=0; i<len; i++) {
			ArrayList<WelfareModel> welfareModels = new ArrayList<WelfareModel>();
			
			JobModel jobModel = new JobModel();
			JSONObject data = array.getJSONObject(i);
			
			JSONObject jobInfo = data.getJSONObject("Info_job");
			JSONObject storeInfo = data.getJSONObject("V_store_detail");
			JSONArray welfareArray = data.getJSONArray("Info_welfare");
			
			jobModel.setJobSeq(jobInfo.getInt("job_seq"));
			jobModel.setJobName(jobInfo.getString("job_name"));
			jobModel.setStoreName(storeInfo.getString("store_name"));
			jobModel.setJobType(ConstantsUtils.getJobTypeName(jobInfo.getInt("job_type")));
			jobModel.setJobPay(jobInfo.getInt("job_pay"));
			jobModel.setJobSettlementCycle(ConstantsUtils.getJobSettlementCycle(jobInfo.getInt("job_settlement_cycle")));
			jobModel.setJobReward(jobInfo.getLong("job_reward"));
			jobModel.setJobTime(jobInfo.getString("job_time"));
			jobModel.setJobRest(jobInfo.getString("job_rest"));
			jobModel.setJobRequirement(jobInfo.getString("job_requirement"));
			jobModel.setJobReadNum(jobInfo.getInt("job_read_num"));
			jobModel.setStoreTitlePictures(storeInfo.getString("store_picture"));
			jobModel.setCompanyName(storeInfo.getString("company_name"));
			
			for (int j=0; j<welfareArray.length(); j++) {
				WelfareModel welfareModel = new WelfareModel();
				welfareModel.setWelfareSeq(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getInt("welfare_seq"));
				welfareModel.setWelfareName(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getString("welfare_name"));
				welfareModel.setWelfareAbbreviation(welfareArray.getJSONObject(j).getJSONObject("V_welfare_detail").getString("welfare_abbreviation"));
				welfareModels.add(welfareModel);
			}
			
			jobModel.setWelfares(welfareModels);
			
			jobList.add(jobModel);
		}
		return jobList;
	}
	
	/**
	 * 解析岗位详细内容
	 * @param jobDetailJson
	 * @return
	 * @throws Exception
	 */
	public static JobModel getJobDetail(String jobDetailJson) throws Exception{
		JobModel jobModel = new JobModel();
		ArrayList<WelfareModel> welfareModels = new ArrayList<WelfareModel>();
		// Both collections are created before the flag check, so on a failure flag they are simply
		// discarded along with the exception.
		ArrayList<String> storePictures = new ArrayList<String>();
		JSONObject obj = new JSONObject(jobDetailJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONObject data = obj.getJSONObject("data");
		JSONObject jobInfo = data.getJSONObject("Info_job");
		JSONObject storeInfo = data.getJSONObject("V_store_detail");
		JSONArray welfareArray = data.getJSONArray("Info_welfare");
		// Four sections of "data" are read: Info_job, V_store_detail, Info_welfare and
		// Info_store_picture. All four must exist even when the two arrays are empty.
		JSONArray pictureArray = data.getJSONArray("Info_store_picture");
		
		jobModel.setJobSeq(jobInfo.getInt("job_seq"));
		jobModel.setJobName(jobInfo.getString("job_name"));
		jobModel.setStoreName(storeInfo.getString("store_name"));
		jobModel.setStoreAddress(storeInfo.getString("store_address"));
		jobModel.setJobType(ConstantsUtils.getJobTypeName(jobInfo.getInt("job_type")));
		jobModel.setJobPay(jobInfo.getInt("job_pay"));
		jobModel.setJobSettlementCycle(ConstantsUtils.getJobSettlementCycle(jobInfo.getInt("job_settlement_cycle")));
		
		jobModel.setJobReward(jobInfo.getLong("job_reward"));
		jobModel.setJobTime(jobInfo.getString("job_time"));
		jobModel.setJobRest(jobInfo.getString("job_rest"));
		jobModel.setJobRequirement(jobInfo.getString("job_requirement"));
		jobModel.setJobReadNum(jobInfo.getInt("job_read_num"));
		// store_picture is kept as the single title picture, separate from the gallery list
		// gathered from Info_store_picture below.
		jobModel.setStoreTitlePictures(storeInfo.getString("store_picture"));
		jobModel.setCompanyName(storeInfo.getString("company_name"));
		jobModel.setJobendDate(jobInfo.getString("job_endDate"));
		
		for (int i=0; i<welfareArray.length(); i++) {
			WelfareModel welfareModel = new WelfareModel();
			// In the detail response, welfare fields are read directly from each array element,
			// and the abbreviation is not read, so it stays at its default on these models.
			welfareModel.setWelfareSeq(welfareArray.getJSONObject(i).getInt("welfare_seq"));
			welfareModel.setWelfareName(welfareArray.getJSONObject(i).getString("welfare_name"));
			welfareModels.add(welfareModel);
		}
		jobModel.setWelfares(welfareModels);
		
		for (int i=0; i<pictureArray.length(); i++) {
			// Each picture element holds another "Info_store_picture" object whose picture_name is
			// collected, giving a plain list of name strings in server order.
			storePictures.add(pictureArray.getJSONObject(i).getJSONObject("Info_store_picture").getString("picture_name"));
		}
		jobModel.setStorePictures(storePictures);
		
		// accept_count is read from "data" itself, after both arrays are processed, so a missing
		// count still throws after all the other fields have been set.
		jobModel.setAcceptCount(data.getInt("accept_count"));
		
		return jobModel;
	}
	
	/**
	 * 解析广告位数据
	 * @param bannerJson
	 * @return
	 * @throws Exception
	 */
	public static List<BannerModel> getBannerList(String bannerJson) throws Exception{
		List<BannerModel> bannerList = new ArrayList<BannerModel>();
		JSONObject obj = new JSONObject(bannerJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONArray array = obj.getJSONArray("data");
		for (int i=0; i<array.length(); i++) {
			BannerModel bannerModel = new BannerModel();
			JSONObject data = array.getJSONObject(i).getJSONObject("Info_banner");
			bannerModel.setBannerSeq(data.getInt("banner_seq"));
			bannerModel.setBannerPicture(data.getString("banner_picture"));
			bannerModel.setBannerType(data.getInt("banner_type"));
			bannerModel.setBannerUrl(data.getString("banner_url"));
			// forward_seq is read as a string while banner_seq and banner_type are integers;
			// setForwardSeq takes the text as given.
			bannerModel.setForwardSeq(data.getString("forward_seq"));
			bannerList.add(bannerModel);
		}
		return bannerList;
	}
	
	/**
	 * 解析验证码
	 * @param validationJson 
	 * @return
	 * @throws Exception
	 */
	public static String getValidationCode(String validationJson) throws Exception{
		JSONObject obj = new JSONObject(validationJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// Only the "code" field inside "data" is returned, so other members of "data" are ignored.
		return obj.getJSONObject("data").getString("code");
	}
	
	/**
	 * 解析用户详细信息
	 * @param userJson
	 * @return
	 * @throws Exception
	 */
	public static UserModel getUserDetail(String userJson) throws Exception{
		UserModel userModel = new UserModel();
		
		JSONObject obj = new JSONObject(userJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONObject data = obj.getJSONObject("data");
		// Location data comes from the separate "Info_location" object, which must be present even
		// when the user has no origin set.
		JSONObject userInfo = data.getJSONObject("Info_user");
		JSONObject locationInfo = data.getJSONObject("Info_location");
		
		userModel.setUserSeq(userInfo.getInt("user_seq"));
		
		// Optional fields are compared with the literal text "null". When it matches, the setter
		// is skipped and the model keeps its own default value.
		if (!userInfo.getString("user_name").equals("null")) 
			userModel.setName(userInfo.getString("user_name"));
		
		userModel.setAvatar(userInfo.getString("user_avatar"));
		
		// Sex 0 leaves the field unset; 1 maps to the first label and any other nonzero value,
		// such as 2, maps to the second.
		if (userInfo.getInt("user_sex") != 0) 
			userModel.setSex(userInfo.getInt("user_sex") == 1 ? "男" : "女");
		
		if (!userInfo.getString("user_identity").equals("null")) 
			userModel.setIdentity(userInfo.getString("user_identity"));
		userModel.setPhone(userInfo.getString("user_phone"));
		userModel.setPoints(userInfo.getInt("user_points"));
		userModel.setScore(userInfo.getLong("user_score"));
		if (!userInfo.getString("user_birthday").equals("null")) 
			userModel.setBirthday(userInfo.getString("user_birthday"));
		// The text is checked first because a "null" value cannot be read with getInt. It is then
		// replaced by -1 so callers can tell "not set" apart from a real value such as 0 years.
		if (!userInfo.getString("user_workyear").equals("null")) 
			userModel.setWorkYear(userInfo.getInt("user_workyear"));
		else 
			userModel.setWorkYear(-1);
		
		// Qualification, marriage and origin follow the same rule as work year: a numeric code
		// when present, or -1 when the text is "null".
		if (!userInfo.getString("user_qualification").equals("null")) 
			userModel.setQualification(userInfo.getInt("user_qualification"));
		else 
			userModel.setQualification(-1);
		
		if (!userInfo.getString("user_marriage").equals("null")) 
			userModel.setMarriage(userInfo.getInt("user_marriage"));
		else 
			userModel.setMarriage(-1);
		
		if (!userInfo.getString("user_origin").equals("null")) 
			userModel.setOrigin(userInfo.getInt("user_origin"));
		else 
			userModel.setOrigin(-1);
		
		// The origin name is filled only when the server returns a real location name, independent
		// of whether the origin code above was -1.
		if (!locationInfo.getString("location_name").equals("null")) 
			userModel.setOriginName(locationInfo.getString("location_name"));
		
		return userModel;
	}
	
	/**
	 * 解析消息列表
	 * @param messageJson
	 * @return
	 * @throws Exception
	 */
	public static List<MessageModel> getMessagesList(String messageJson) throws Exception{
		List<MessageModel> messageList = new ArrayList<MessageModel>();
		JSONObject obj = new JSONObject(messageJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONArray array = obj.getJSONObject("data").getJSONArray("messageList");
		int len = array.length();
		for (int i=0; i<len; i++) {
			MessageModel messageModel = new MessageModel();
			JSONObject userMessage = array.getJSONObject(i).getJSONObject("V_user_message");
			// message_seq is read as text even though other sequence fields in this class are
			// integers, so the message model stores it as a string.
			messageModel.setMessageSeq(userMessage.getString("message_seq"));
			messageModel.setMessageTitle(userMessage.getString("message_title"));
			messageModel.setMessageSubtitle(userMessage.getString("message_subtitle"));
			messageModel.setMessageContent(userMessage.getString("message_content"));
			messageModel.setMessageType(ConstantsUtils.getMessageTypeName(userMessage.getInt("message_type")));
			messageModel.setSendMessageTime(userMessage.getString("send_datetime"));
			// is_read 0 marks the message as new; any other value, such as 1 or 2, marks it as
			// already read.
			messageModel.setIsNew(userMessage.getInt("is_read") == 0);
			messageList.add(messageModel);
		}
		return messageList;
	}
	
	/**
	 * 解析消息内容
	 * @param messageDetailJson
	 * @return
	 * @throws Exception
	 */
	public static MessageModel getMessageDetail(String messageDetailJson) throws Exception{
		MessageModel messageModel = new MessageModel();
		JSONObject obj = new JSONObject(messageDetailJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONObject messageInfo = obj.getJSONObject("data").getJSONObject("V_user_message");
		messageModel.setMessageSeq(messageInfo.getString("message_seq"));
		messageModel.setMessageTitle(messageInfo.getString("message_title"));
		messageModel.setMessageSubtitle(messageInfo.getString("message_subtitle"));
		messageModel.setMessageContent(messageInfo.getString("message_content"));
		messageModel.setMessageType(ConstantsUtils.getMessageTypeName(messageInfo.getInt("message_type")));
		messageModel.setSendMessageTime(messageInfo.getString("send_datetime"));
		// Same field mapping as one entry of getMessagesList, but the single message sits directly
		// under data.V_user_message.
		messageModel.setIsNew(messageInfo.getInt("is_read") == 0);
		return messageModel;
	}

	/**
	 * 解析用户信息更新状态
	 * @param updateUserJson
	 * @return
	 * @throws Exception
	 */
	public static boolean getUpdateUserState(String updateUserJson) throws Exception{
		JSONObject obj = new JSONObject(updateUserJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// Same flag-then-boolean pattern as the other status parsers; the boolean is taken from
		// "data" as the server sent it.
		return obj.getBoolean("data");
	}
	
	/**
	 * 解析城市列表
	 * @param locationJson
	 * @return
	 * @throws Exception
	 */
	public static List<LocationModel> getLocationList(String locationJson) throws Exception{
		// The pinyin converter is fetched once through CharacterParser.getInstance() before the
		// loop and then reused for every city name.
		CharacterParser characterParser = CharacterParser.getInstance();
		List<LocationModel> locationList = new ArrayList<LocationModel>();
		JSONObject obj = new JSONObject(locationJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONArray data = obj.getJSONArray("data");
		int len = data.length();
		for (int i=0; i<len; i++) {
			JSONObject locationInfo = data.getJSONObject(i).getJSONObject("Info_location");
			LocationModel locationModel = new LocationModel();
			locationModel.setLocationSeq(locationInfo.getInt("location_seq"));
			locationModel.setLocationName(locationInfo.getString("location_name"));
			
			// The first letter of the name's pinyin becomes the index letter. A name whose pinyin
			// starts with "b" gets "B", while one whose first character is a digit or symbol gets
			// "#".
			String pinyin = characterParser.getSelling(locationInfo.getString("location_name"));
			// substring(0, 1) assumes getSelling returns at least one character for every location
			// name.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				locationModel.setSortLetters(sortString);
			}
			else {
				locationModel.setSortLetters("#");
			}
			
			locationList.add(locationModel);
		}
		return locationList;
	}
	
	/**
	 * 解析最新版本更新
	 * @param updateJson
	 * @return
	 * @throws Exception
	 */
	public static String getUpdateApp(String updateJson) throws Exception {
		JSONObject obj = new JSONObject(updateJson);
		// Here the flag check is reversed: flag 1 returns the "data" text, and every other flag
		// returns an empty string instead of throwing. No "msg" is read.
		return obj.getInt("flag") == 1  ? obj.getString("data") : "";
	}
	
	/**
	 * 解析搜索快捷键的模型
	 * @param searchShortcutJson
	 * @return
	 * @throws Exception
	 */
	public static SearchShortcutModel getShortcutModel(String searchShortcutJson) throws Exception {
		SearchShortcutModel searchShortcutModel = new SearchShortcutModel();
		// Both lists are filled first and then attached to the shortcut model only after both
		// arrays have been parsed, so a failure in either array means no model is returned.
		List<HotDistrictModel>hotDistrictModels = new ArrayList<HotDistrictModel>();
		List<HotJobModel> hotJobModels = new ArrayList<HotJobModel>();
		JSONObject obj = new JSONObject(searchShortcutJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		JSONObject data = obj.getJSONObject("data");
		JSONArray arrayDistricts = data.getJSONArray("hotDistrict");
		int len = arrayDistricts.length();
		for (int i=0; i<len;i++) {
			HotDistrictModel hotDistrictModel = new HotDistrictModel();
			// Each hot district element is an object carrying an integer id and a name.
			hotDistrictModel.setId(arrayDistricts.getJSONObject(i).getInt("id"));
			hotDistrictModel.setName(arrayDistricts.getJSONObject(i).getString("name"));
			hotDistrictModels.add(hotDistrictModel);
		}
		JSONArray arrayJobs = data.getJSONArray("hotJob");
		len = arrayJobs.length();
		for (int i=0; i<len;i++) {
			HotJobModel hotJobModel = new HotJobModel();
			// hotJob is an array of plain strings rather than objects, so each string becomes only
			// the name of a new HotJobModel.
			hotJobModel.setName(arrayJobs.getString(i));
			hotJobModels.add(hotJobModel);
		}
		searchShortcutModel.setHotDistrictModels(hotDistrictModels);
		searchShortcutModel.setHotJobModels(hotJobModels);
		return searchShortcutModel;
	}
	
	/**
	 * 解析岗位申请状态
	 * @param applyJson
	 * @return
	 * @throws Exception
	 */
	public static boolean getApplyState(String applyJson) throws Exception {
		JSONObject obj = new JSONObject(applyJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// The apply result is the boolean in "data"; a refusal reported with flag 1 arrives as an
		// exception carrying the server's message, not as false.
		return obj.getBoolean("data");
	} 
	
	/**
	 * 解析是否显示欢迎页面
	 * @param welcomeJson
	 * @return
	 * @throws Exception
	 */
	public static boolean getWelcome(String welcomeJson) throws Exception {
		JSONObject obj = new JSONObject(welcomeJson);
		if (obj.getInt("flag") == 1) {
			throw new Exception(obj.getString("msg"));
		}
		// A true "data" value tells the caller to show the welcome page; as in the other methods,
		// a flag of 1 throws before "data" is read.
		return obj.getBoolean("data");
	} 
}
