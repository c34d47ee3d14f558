package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.PageDataKey;

/**
 * 找工作: the job board.
 */
public class ZhaoGongZuoActivity extends ZhaoXiaoYouActivity {
	@Override
	String initRows() {
		// One row, the job bank page, passing no data.
		addRow("人力银行", PageDataKey.bankActivity, null);
		return "找工作";
	}
}
