package com.dorlavo.beiligong.view.found.bank;

import android.view.View;

import com.dorlavo.beiligong.R;

/**
 * The company tab of the publish form, written into the shared PublishBean.
 */
public class PublishItem_gongsi {

	/**
	 * Fills only the c_ fields. Size and nature are picked from the stored lists ZhiweiShuxinList4
	 * and ZhiweiShuxinList5.
	 */
	public PublishItem_gongsi(View root, PublishActivity activity, PublishBean bean) {
		PublishItem_zhiwei.watch(root, R.id.et_publ_company, bean.c_name);
		PublishItem_zhiwei.pick(root, R.id.tv_publ_guimo, activity, "ZhiweiShuxinList4", bean.c_guimo);
		PublishItem_zhiwei.pick(root, R.id.tv_publ_xingzhi, activity, "ZhiweiShuxinList5", bean.c_xingzhi);
		PublishItem_zhiwei.watch(root, R.id.et_publ_fanwei, bean.c_fanwei);
		PublishItem_zhiwei.watch(root, R.id.et_publ_wangzhi, bean.c_wangzhi);
		PublishItem_zhiwei.watch(root, R.id.et_publ_dizhi, bean.c_dizhi);
		PublishItem_zhiwei.watch(root, R.id.et_publ_jieshao, bean.c_gongsijieshao);
		PublishItem_zhiwei.watch(root, R.id.et_publ_email, bean.c_email);
	}
}
