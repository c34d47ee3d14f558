package com.dorlavo.beiligong.view.found.bank.zhaopin;

import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.PostionActivity;

/** The recruit-type filter of the job search. */
public class ZhaoPinActivity extends PostionActivity {
	public ZhaoPinActivity() {
		// All behaviour comes from PostionActivity; this only supplies its three arguments.
		super("zhaopinList", "招聘类型", BankActivity.zhaopinList);
	}
}
