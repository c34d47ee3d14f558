package com.dorlavo.beiligong.view.found;

import com.dorlavo.beiligong.PageDataKey;

/**
 * 找组织: the star clubs and the groups.
 */
public class ZhaoZuZhiActivity extends ZhaoXiaoYouActivity {
	@Override
	String initRows() {
		// Two rows, neither passing data.
		addRow("明星社团", PageDataKey.schoolShetuan, null);
		addRow("群组", PageDataKey.cantactsQun, null);
		return "找组织";
	}
}
