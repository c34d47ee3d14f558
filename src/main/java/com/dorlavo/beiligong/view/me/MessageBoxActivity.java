package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 消息盒子: how many chat messages, requests and greetings are still unread.
 */
public class MessageBoxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = MePage.show(this, "消息盒子");
		// The counts are read once, when the page opens, and don't update while it is shown.
		MePage.row(body, "未读消息：" + Facade4db.getAllNewMsgCount(), null);
		MePage.row(body, "未读申请：" + Facade4db.getNewShenqingMsgCount(), null);
		MePage.row(body, "未读招呼：" + Facade4db.getNewDazhaohuMsgCount(), null);
	}
}
