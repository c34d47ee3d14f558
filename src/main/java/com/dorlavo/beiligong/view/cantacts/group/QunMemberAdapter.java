package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * The member strip of the group page: one cell a member (a tap opens the profile), then "成员"
 * (all members) and, for admins, "管理"; none of these once the user has left (isDel).
 */
public class QunMemberAdapter extends BaseAdapter {
	private final Context context;
	private final JSONArray members;
	private int mType;
	private String groupId, groupHolderid;
	private boolean isGroupAdmin, isMember, isDel;

	public QunMemberAdapter(Context context, JSONArray members, int type) {
		this.context = context;
		this.members = members;
		this.mType = type;
	}

	@Override
	public int getCount() {
		// Example with 5 members: an admin gets 7 cells (成员 at 5, 管理 at 6), others get 6, and
		// after isDel only the 5 members remain.
		return members.length() + (isDel ? 0 : isGroupAdmin ? 2 : 1);
	}

	@Override
	public Object getItem(int position) {
		// For the extra cells this returns null.
		return members.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_qun_member, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.iv_member_icon);
		TextView name = (TextView) view.findViewById(R.id.tv_member_name);
		final JSONObject member = members.optJSONObject(position);
		// A null member marks an extra cell. Position members.length() is 成员; the one after it is
		// 管理.
		if (member != null) {
			name.setText(member.optString("username"));
			ImageLoader.getInstance().displayImage(member.optString("iconimg"), icon, MyApplication.headPic);
		} else {
			icon.setImageResource(position == members.length() ? R.drawable.menu_chengyuan : R.drawable.menu_ziliao);
			name.setText(position == members.length() ? "成员" : "管理");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter's context must be a QunDetailActivity.
				QunDetailActivity act = (QunDetailActivity) context;
				if (member != null) {
					PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", member.optString("userid"));
					PageNavigator.open(PageDataKey.peopleInfo);
				} else if (position == members.length()) {
					act.memberGroup();
				} else {
					act.memberManger();
				}
			}
		});
		return view;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setmTyep(int type) {
		mType = type;
	}

	public void setIsGroupAdmin(boolean isGroupAdmin) {
		this.isGroupAdmin = isGroupAdmin;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	public void setGroupHolderid(String groupHolderid) {
		this.groupHolderid = groupHolderid;
	}

	/**
	 * None of these setters redraws the list, so the caller must call notifyDataSetChanged for the
	 * count to change.
	 */
	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
	}
}
