/*
 * Logs in, sends a role report from the start screen and checks its fields against the account,
 * then calls reportUserInfo directly with dataType 7 and checks the toast and that no request
 * followed.
 */
package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;

import com.solvovex.sdk.ApiCommon;
import com.solvovex.sdk.bean.CommonUserExtraBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The game's reportUserInfo: the role reaches the server; a dataType outside 1..6 is refused. */
public class ReportTest extends SdkTestBase {

    @Test
    public void reportUserInfoSendsTheRole() {
        launch();
        login("player1", "secret1");

        click(activity, "main_report");
        waitFor(() -> reports().size() == 1);
        Map<String, String> report = reports().get(0);
        assertEquals("10001", report.get("roleID"));
        assertEquals("测试角色", report.get("roleName"));
        assertEquals("3", report.get("dataType"));
        assertEquals("1001", report.get("appid"));
        assertEquals(server.accounts.get("player1").uid, report.get("userid"));
        assertEquals("player1", report.get("uname"));

        CommonUserExtraBean wrong = new CommonUserExtraBean();
        // 7 is one past the allowed range of 1 to 6, which the toast text below names.
        wrong.setDataType(7);
        wrong.setRoleID("10001");
        ApiCommon.getInstance().reportUserInfo(activity, wrong);
        assertEquals("error datatype:7!上报数据datatype不能大于6也不能小于1", ShadowToast.getTextOfLatestToast());
        // The next role report, which goes out after the refused one would have, is the only one that follows it.
        click(activity, "main_report");
        // A second dataType-3 report arriving while the total stays at two shows that the refused
        // call sent nothing.
        waitFor(() -> sent("path", ROLE_REPORT, "dataType", "3").size() == 2);
        assertEquals(2, reports().size());
    }

    private List<Map<String, String>> reports() {
        return sent("path", ROLE_REPORT);
    }
}
