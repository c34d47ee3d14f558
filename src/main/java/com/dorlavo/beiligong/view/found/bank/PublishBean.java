package com.dorlavo.beiligong.view.found.bank;

/**
 * The publish form's state, filled by both tabs: z_ fields for the position, c_ for the company.
 */
public class PublishBean {
	/**
	 * Every field starts as an empty DataDic, so the tabs write into them without null checks.
	 */
	public DataDic z_name = new DataDic(), z_zhiweileixing = new DataDic(), z_hangyeleibie = new DataDic(),
			z_zhaopinleixing = new DataDic(), z_yuexing = new DataDic(), z_gongzuodidian = new DataDic(),
			z_xueli = new DataDic(), z_gongzuojingyan = new DataDic(), z_zhaopinrenshu = new DataDic(),
			z_yaoqiu = new DataDic();
	public DataDic c_name = new DataDic(), c_guimo = new DataDic(), c_xingzhi = new DataDic(),
			c_fanwei = new DataDic(), c_wangzhi = new DataDic(), c_dizhi = new DataDic(),
			c_gongsijieshao = new DataDic(), c_email = new DataDic();
}
