package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * The group page's menu: members, management, new post, new activity. publishType is what was last
 * chosen to publish (0 a post, 1 an activity), which the page reloads on return.
 */
public class QunDetailPoppupWindow implements View.OnClickListener {
	private final QunDetailActivity act;
	private PopupWindow popup;
	public int publishType = 0;

	public QunDetailPoppupWindow(QunDetailActivity act) {
		this.act = act;
	}

	public void setContentView() {
		View view = act.getLayoutInflater().inflate(R.layout.popup_qun_menu, null);
		for (int id : new int[] { R.id.tv_menu_member, R.id.tv_menu_manage, R.id.tv_menu_dongtai, R.id.tv_menu_huodong }) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Focusable, so the back key and outside touches reach the popup.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable, here transparent, is what lets a touch outside dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAsDropDown(act.findViewById(R.id.iv_title_popupwindow));
	}

	@Override
	public void onClick(View v) {
		// Closed first, whichever entry was tapped.
		popup.dismiss();
		switch (v.getId()) {
		case R.id.tv_menu_member:
			act.memberGroup();
			break;
		case R.id.tv_menu_manage:
			act.memberManger();
			break;
		case R.id.tv_menu_dongtai:
			// Set before the publish page opens, so the return knows to reload posts.
			publishType = 0;
			act.sendDongTai();
			break;
		// Covers tv_menu_huodong, the only other view given this listener.
		default:
			publishType = 1;
			act.sendSing();
			break;
		}
	}
}
