package com.dorlavo.beiligong.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.bean.DepartmentBean;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import standin.ApiServer;
import unnamed.Md5Util;

public class CoreTest extends TestBase {

	private LoginActivity loginPage(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, name);
		type(login, R.id.et_login_password, password);
		return login;
	}

	@Test
	public void loginOpensTheHomePageWithItsTabs() {
		LoginActivity login = loginPage("zhangsan", "123456");
		click(login, R.id.btn_login);
		Intent next = nextPage(login, MainActivity.class.getName());
		// Login stores the user id; the seeded user zhangsan has id 1.
		assertEquals("1", LocalBusiness.getUserId());
		assertEquals("zhangsan", LocalBusiness.getLoginInfo(login)[0]);

		MainActivity main = open(MainActivity.class, next);
		assertEquals("北理工", text(main, R.id.tv_beiligong));
		// The chosen tab's text takes title_background, and the other tabs' text differs from it.
		int chosen = main.getResources().getColor(R.color.title_background);
		assertEquals(chosen, ((TextView) main.findViewById(R.id.tv_beiligong)).getCurrentTextColor());
		click(main, R.id.rl_find);
		assertEquals(chosen, ((TextView) main.findViewById(R.id.tv_find)).getCurrentTextColor());
		assertTrue(((TextView) main.findViewById(R.id.tv_beiligong)).getCurrentTextColor() != chosen);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = loginPage("zhangsan", "");
		click(login, R.id.btn_login);
		assertEquals("用户名和密码不能为空！", toast());
		// Empty fields are refused before any request is made.
		assertTrue(server.calls.isEmpty());

		type(login, R.id.et_login_password, "654321");
		click(login, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login leaves no user id behind.
		assertEquals("", LocalBusiness.getUserId());
	}

	@Test
	public void homeShowsTheRedDotAndBackTwiceLogsOut() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = main.findViewById(R.id.iv_find_main_msg);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// The server's red-point answer sets the static count to 2 for user 1.
		assertEquals(2, MainActivity.zhiqingchunMsg);
		assertEquals(View.GONE, main.findViewById(R.id.main_note_num1).getVisibility());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns; the user stays signed in until the second one.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertEquals("1", LocalBusiness.getUserId());
		main.dispatchKeyEvent(back);
		assertEquals("", LocalBusiness.getUserId());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRedDotAnswerAfterTheHomePageClosedIsTakenQuietly() throws Exception {
		signIn("1");
		CountDownLatch closed = new CountDownLatch(1);
		// The answer is held until the page has been destroyed, so it arrives after the home page
		// closed.
		server.on("RedPointNotice", req -> {
			closed.await();
			return ApiServer.ok().put("dongtaicount", 5);
		});
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		closed.countDown();
		answered();
		// The late answer still updates the static count, without failing on the closed page.
		assertEquals(5, MainActivity.zhiqingchunMsg);
	}

	@Test
	public void jsonFillsTheBeanFromTheObjectPassedIn() throws Exception {
		// The JSON keys start with a capital letter, while the bean's fields are lower case.
		JSONObject json = new JSONObject().put("Departmentid", "3").put("Departmentname", "机电学院");
		DepartmentBean department = JsonUtil.parseJson2Bean(json, DepartmentBean.class);
		assertEquals("3", department.departmentid);
		assertEquals("机电学院", department.departmentname);
	}

	@Test
	public void resetPasswordChecksTheFieldsAndChangesThePassword() throws Exception {
		LoginActivity login = loginPage("lisi", "");
		click(login, R.id.tv_login_forget);
		ResetPwdActivity reset = open(ResetPwdActivity.class, nextPage(login));
		assertEquals("重置密码", text(reset, R.id.tv_title_name));

		type(reset, R.id.et_resetpwd_passwordone, "abc123");
		type(reset, R.id.et_resetpwd_passwordtwo, "abc124");
		click(reset, R.id.tv_resetpwd_submit);
		assertEquals("两次输入密码不一致！", toast());
		// Five characters, one short of the minimum of six.
		type(reset, R.id.et_resetpwd_passwordone, "abc12");
		type(reset, R.id.et_resetpwd_passwordtwo, "abc12");
		click(reset, R.id.tv_resetpwd_submit);
		assertEquals("密码太短，至少6个字符!", toast());
		// An underscore is neither a letter nor a digit.
		type(reset, R.id.et_resetpwd_passwordone, "abc_123");
		type(reset, R.id.et_resetpwd_passwordtwo, "abc_123");
		click(reset, R.id.tv_resetpwd_submit);
		assertEquals("请输入6-16位字母、数字!", toast());
		// None of the refused attempts reached the server.
		assertTrue(server.calls.isEmpty());

		type(reset, R.id.et_resetpwd_passwordone, "newpass1");
		type(reset, R.id.et_resetpwd_passwordtwo, "newpass1");
		click(reset, R.id.tv_resetpwd_submit);
		assertEquals("密码重置成功！", toast());
		// The server stores the MD5 of the new password, not the password itself.
		assertEquals(Md5Util.md5("newpass1"), server.store.find("users", "username", "lisi").getString("passwd"));
		nextPage(reset, LoginActivity.class.getName());

		// The old password no longer works after the reset.
		LoginActivity again = loginPage("lisi", "123456");
		click(again, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		type(again, R.id.et_login_password, "newpass1");
		click(again, R.id.btn_login);
		nextPage(again, MainActivity.class.getName());
		assertFalse(MyApplication.instance == null);
	}
}
