/*
 * Unit tests for AnalyzeUtils, run under Robolectric because the parser uses Android's org.json.
 * Fixtures are single-quoted JSON strings, which org.json accepts. ok() wraps them in the success
 * envelope. The tests check error-flag handling, job and welfare nesting, user defaults, and city
 * index letters.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;

import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.LocationModel;
import com.belrevia.qmcrecruit.model.UserModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AnalyzeUtils 用的是 Android 的 org.json，所以在 Robolectric 下运行 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeUtilsTest {
    /**
     * A job fragment without surrounding braces, so tests can splice it into objects. Note that
     * accept_count and V_store_detail are siblings of Info_job rather than inside it.
     */
    private static final String JOB = "'Info_job':{'job_seq':5,'job_name':'前台接待','job_type':1,'job_pay':4800,"
            + "'job_settlement_cycle':1,'job_reward':250,'job_time':'t','job_rest':'r','job_requirement':'q',"
            + "'job_read_num':1,'job_endDate':'2030-01-01 00:00:00'},'accept_count':25,"
            + "'V_store_detail':{'store_name':'s','store_address':'a','store_picture':'p','company_name':'c'}";
    /**
     * A flat welfare object. List responses wrap it in V_welfare_detail, while the detail response
     * uses it as is.
     */
    private static final String WELFARE = "{'welfare_seq':3,'welfare_name':'五险一金','welfare_abbreviation':'五险'}";

    /**
     * Builds the success envelope: flag 0, an empty msg, and the given raw JSON as data.
     */
    private static String ok(String data) {
        return "{'flag':0,'msg':'','data':" + data + "}";
    }

    @Test
    public void errorFlagThrowsItsMessage() {
        String err = "{'flag':1,'msg':'岗位不存在','data':null}";
        // The explicit type witness lets lambdas with different return types share a single list.
        for (Callable<?> parse : Arrays.<Callable<?>>asList(() -> AnalyzeUtils.getJobDetail(err),
                () -> AnalyzeUtils.getApplyState(err), () -> AnalyzeUtils.getUserDetail(err))) {
            try {
                parse.call();
                // fail() throws AssertionError, which is not an Exception, so it escapes the catch
                // below and fails the test.
                fail();
            } catch (Exception e) {
                // A non-zero flag must surface the server's msg as the exception message,
                // unchanged.
                assertEquals("岗位不存在", e.getMessage());
            }
        }
    }

    @Test
    public void welfareIsWrappedInListsAndFlatInDetail() throws Exception {
        // Each list item nests its welfare under V_welfare_detail, and both getHotJobList and
        // getJobList must unwrap it.
        String item = "[{" + JOB + ",'Info_welfare':[{'V_welfare_detail':" + WELFARE + "}]}]";
        for (List<JobModel> jobs : Arrays.asList(AnalyzeUtils.getHotJobList(ok(item)),
                AnalyzeUtils.getJobList(ok("{'jobList':" + item + "}")))) {
            assertEquals(3, jobs.get(0).getWelfares().get(0).getWelfareSeq());
            assertEquals("五险", jobs.get(0).getWelfares().get(0).getWelfareAbbreviation());
        }
        JobModel detail = AnalyzeUtils.getJobDetail(ok("{" + JOB + ",'Info_welfare':[" + WELFARE + "],"
                + "'Info_store_picture':[{'Info_store_picture':{'picture_name':'a.png'}}]}"));
        assertEquals("五险一金", detail.getWelfares().get(0).getWelfareName());
        assertEquals("[a.png]", detail.getStorePictures().toString());
        assertEquals(25, detail.getAcceptCount());
    }

    @Test
    public void getJobActivityGivesFirstJobOrNullWhenEmpty() throws Exception {
        // An empty data array must give null rather than throw.
        assertNull(AnalyzeUtils.getJobActivity(ok("[]")));
        JobModel job = AnalyzeUtils.getJobActivity(ok("[{" + JOB + "}]"));
        assertEquals(5, job.getJobSeq());
        assertEquals(25, job.getAcceptCount());
    }

    /**
     * The name, origin and city arguments are raw JSON literals, so "null" means JSON null and
     * "'张伟'" a string. The origin argument fills all four numeric choice fields at once.
     */
    private static UserModel user(String name, int sex, String origin, String city) throws Exception {
        return AnalyzeUtils.getUserDetail(ok("{'Info_user':{'user_seq':1,'user_name':" + name + ",'user_avatar':null,"
                + "'user_sex':" + sex + ",'user_identity':null,'user_phone':'13800000000','user_points':0,'user_score':0,"
                + "'user_birthday':null,'user_workyear':" + origin + ",'user_qualification':" + origin + ","
                + "'user_marriage':" + origin + ",'user_origin':" + origin + "},'Info_location':{'location_name':" + city + "}}"));
    }

    @Test
    public void userNullFieldsStayUnsetAndNumbersDefaultToMinusOne() throws Exception {
        // Sex 0 with null everywhere else: every text field stays null and every numeric choice
        // becomes -1.
        UserModel unset = user("null", 0, "null", "null");
        assertNull(unset.getName());
        assertNull(unset.getSex());
        assertNull(unset.getIdentity());
        assertNull(unset.getBirthday());
        assertNull(unset.getOriginName());
        assertEquals(Arrays.asList(-1, -1, -1, -1), Arrays.asList(unset.getWorkYear(), unset.getQualification(),
                unset.getMarriage(), unset.getOrigin()));
        UserModel set = user("'张伟'", 2, "3", "'广州'");
        assertEquals("张伟", set.getName());
        assertEquals("女", set.getSex());
        // Sex 1 maps to "男" and 2 to "女".
        assertEquals("男", user("'张伟'", 1, "3", "'广州'").getSex());
        assertEquals(Arrays.asList(3, 3, 3, 3), Arrays.asList(set.getWorkYear(), set.getQualification(),
                set.getMarriage(), set.getOrigin()));
        assertEquals("广州", set.getOriginName());
    }

    @Test
    public void locationLettersAreUppercasePinyinInitialsOrHash() throws Exception {
        StringBuilder letters = new StringBuilder();
        for (LocationModel l : AnalyzeUtils.getLocationList(ok("[{'Info_location':{'location_seq':1,'location_name':'北京'}},"
                + "{'Info_location':{'location_seq':2,'location_name':'xian'}},"
                + "{'Info_location':{'location_seq':3,'location_name':'1号城'}},"
                + "{'Info_location':{'location_seq':4,'location_name':'长沙'}}]"))) {
            letters.append(l.getSortLetters());
        }
        // Expected letters, one per city in order: B for 北京, X for xian uppercased, # for 1号城 with
        // its leading digit, and C for 长沙 via its in-word reading.
        assertEquals("BX#C", letters.toString());
    }
}
