/*
 * Sends a form POST through WebUtils.doPost and checks both ends: the server's lastParams must
 * show the jobName that arrived at /apps/search_hot_job, and the returned body must parse through
 * AnalyzeUtils into a hot-job list whose first entry has that name.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;

import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebUtilsTest extends AppTestBase {
    @Test
    public void postsFormParamsAndThrowsOnNon2xx() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("jobName", "店长");
        String body = WebUtils.doPost(context(), "http://www.any-host.example/apps/search_hot_job", params);
        assertEquals("店长", server.lastParams("/apps/search_hot_job").get("jobName"));
        assertEquals("店长", AnalyzeUtils.getHotJobList(body).get(0).getJobName());
        // A path the server has no answer for must come back as an IOException; reaching fail()
        // means doPost returned a body for a non-2xx reply.
        try {
            WebUtils.doPost(context(), "http://www.any-host.example/apps/no_such_path", null);
            fail();
        } catch (IOException expected) {
        }
    }
}
