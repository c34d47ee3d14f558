package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;
import com.dorlavo.beiligong.view.cantacts.entity.SetTopBean;
import com.dorlavo.beiligong.view.cantacts.group.ActivityListActivity;
import com.dorlavo.beiligong.view.cantacts.group.DongtaiListActivity;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * The group page's pinned rows (up to three posts or activities, type "0" a post) and its title
 * bar and tab bar as the list scrolls.
 */
public class QunDetailHanlder {
	private final QunDetailActivity act;
	/** The pinned items shown, in row order. */
	public List<SetTopBean> setData = new ArrayList<SetTopBean>();

	public QunDetailHanlder(QunDetailActivity act) {
		this.act = act;
	}

	/** Shows the pinned rows when there are any. */
	public void visibleTop() {
		act.findViewById(R.id.lv_zhiding).setVisibility(setData.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Replaces the pinned items and fills the rows in order. Rows beyond the items are hidden, and
	 * items beyond the rows stay in setData but get no row.
	 */
	public void setTopData(JSONArray array, List<QunDetailView> rows) {
		setData.clear();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			SetTopBean bean = new SetTopBean(item.optString("titleid"), item.optString("type"), item.optString("userId"));
			bean.setTitlename(item.optString("titlename"));
			bean.setDescription(item.optString("description"));
			bean.setHtmlurl(item.optString("htmlurl"));
			setData.add(bean);
		}
		for (int i = 0; i < rows.size(); i++) {
			QunDetailView row = rows.get(i);
			boolean shown = i < setData.size();
			row.getRow().setVisibility(shown ? View.VISIBLE : View.GONE);
			if (shown) {
				// Type "0" is a post; any other type is shown as an activity.
				row.getTypeText().setText("0".equals(setData.get(i).getType()) ? "[动态]" : "[活动]");
				row.getTitleText().setText(setData.get(i).getTitlename());
			}
			// The last row never shows a divider. A row's divider shows only when the next row
			// also holds an item.
			if (i + 1 < rows.size()) {
				row.getLine().setVisibility(i + 1 < setData.size() ? View.VISIBLE : View.GONE);
			}
		}
		visibleTop();
	}

	/** Opens the pinned item of row i. */
	public void goDynamicAndSign(int i, String groupId, String postUrl) {
		// i indexes setData, so it must be below setData.size().
		SetTopBean bean = setData.get(i);
		if ("0".equals(bean.getType())) {
			// The parameter is put before open so the post page finds dynamicid when it starts.
			PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", bean.getTitleid());
			PageNavigator.open(PageDataKey.postDetail);
		} else {
			goHotActivityDetail(bean.getUserId(), groupId, bean.getTitleid(), postUrl);
		}
	}

	/** Opens all the group's posts (type "0") or activities. */
	public void goDynamicDetail(String type) {
		boolean posts = "0".equals(type);
		Intent intent = new Intent(act, posts ? DongtaiListActivity.class : ActivityListActivity.class);
		// The group comes from this page's own data, not from an argument.
		intent.putExtra("groupId", act.selfData.getString("groupId"));
		intent.putExtra("type", 1);
		intent.putExtra("masterlist", "null");
		intent.putExtra("flag", "hehe");
		intent.putStringArrayListExtra("anages", new ArrayList<String>());
		act.startActivity(intent);
	}

	public void goHotActivityDetail(String userId, String groupId, String activityId, String postUrl) {
		Intent intent = new Intent(act, HotActivityDetail.class);
		intent.putExtra("UserID", userId);
		intent.putExtra("groupid", groupId);
		intent.putExtra("Id", activityId);
		intent.putExtra("PostUrl", postUrl);
		act.startActivity(intent);
	}

	/** Shows the second tab bar once the header (with the group's counts) has scrolled away. */
	public void setTopVisivle(View topView) {
		// A header that has been detached from the list counts as scrolled away.
		boolean away = topView.getParent() == null || topView.getBottom() <= 0;
		act.findViewById(R.id.rl_title_dt_hd).setVisibility(away ? View.VISIBLE : View.GONE);
	}

	/** The title bar turns solid as the cover scrolls away. */
	public void setTopBackgroud(View topView, ImageView left, ImageView right) {
		PostDetailHanlder.fade(topView, act.findViewById(R.id.rl_qun_title));
	}
}
