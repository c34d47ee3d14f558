package com.dorlavo.beiligong.view.found.bank;

/** The industry filter of the job search. */
public class HangyeActivity extends PostionActivity {
	public HangyeActivity() {
		// Industries are stored under hangyeList, and the choices go into BankActivity.hangyeList.
		super("hangyeList", "行业", BankActivity.hangyeList);
	}
}
