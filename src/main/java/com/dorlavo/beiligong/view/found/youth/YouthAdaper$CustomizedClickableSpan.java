package com.dorlavo.beiligong.view.found.youth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

//创建一个可点击View ，文本样式加入点击事件。
class YouthAdaper$CustomizedClickableSpan extends ClickableSpan {
	final YouthAdaper adapter;
	private zanlist item;

	public  YouthAdaper$CustomizedClickableSpan(YouthAdaper adapter, zanlist zanlist) {
		this.adapter=adapter;
		this.item=zanlist;
	}
	@Override
	public void onClick(View widget) {
		YouthActivity.refeshTag=false;   
		PageParams page = PageRouter.getParams(PageDataKey.myPhoto);
		page.put("friendId", item.userid);
		PageNavigator.open(PageDataKey.myPhoto);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(adapter.icontext.getResources().getColor(R.color.titlerestext));
		ds.setAlpha(200);
	}

}
