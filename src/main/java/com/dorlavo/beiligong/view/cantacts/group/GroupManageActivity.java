/*
 * A management menu for one group or club. onCreate reads the group id, admin flag, admin list,
 * type and owner id from this page's params, then sets the title and builds a fixed menu of five
 * items. A row click copies the group data into a fresh Bundle and opens the matching screen. The
 * click positions in itemClickListener must follow the order in which initMenus adds its items.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.ItemMenu;
import com.dorlavo.beiligong.view.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class GroupManageActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private ListView listView;

	/**
	 * groupId and masterlist come from the "groupId" and "adminArray" params, and mFlag is a fixed
	 * label passed to the activity list.
	 */
	String groupId, masterlist,mFlag;
	boolean isAdmin;
	int type;

	/**
	 * Owner id read from the "QunZhuid" param and forwarded unchanged to every screen opened from
	 * the menu.
	 */
	int QunZhuid;

	private MenuListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);

		groupId = selfData.getString("groupId");
		isAdmin = selfData.getBoolean("isAdmin");
		masterlist = selfData.getString("adminArray");
		type = selfData.getInt("type");
		QunZhuid = selfData.getInt("QunZhuid");
		mFlag = "校友活动";
		// initView must run first, because initMenus sets the adapter on the listView it finds.
		initView();
		initMenus();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every click builds a new Bundle with the shared keys. This page's type goes under
			// "mtype", because case 0 uses "type" for its own value 1.
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupId);
			bundle.putString("masterlist", masterlist);
			bundle.putInt("QunZhuid", QunZhuid);
			bundle.putInt("mtype", type);
			// Positions follow initMenus: 0 动态, 1 活动, 2 成员, 3 修改资料, 4 exit.
			switch (position) {
			case 0:
				bundle.putInt("type", 1);
				openActivity(DongtaiListActivity.class, bundle);
				break;

			case 1:
				bundle.putStringArrayList("anages",selfData.getStringArrayList("anages"));
				bundle.putString("flag", mFlag);
				openActivity(ActivityListActivity.class, bundle);
				break;

			case 2:
				bundle.putString("allData", selfData.getString("allData"));
				openActivity(MemberActivity.class, bundle);
				break;

			case 3:
				// Editing is offered only to admins and only when type is not 3. Everyone else
				// gets a toast instead.
				if (isAdmin && type != 3) {
					PageParams params = PageRouter
							.getParams(PageDataKey.updateGroup);
					params.put("groupId", groupId);
					PageNavigator.open(PageDataKey.updateGroup);
				} else {
					AndroidUtils.Toast(GroupManageActivity.this, "您没有权限修改！");
				}

				break;

			case 4:
				openActivity(ExitGroupActivity.class, bundle);
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.menuListView);

		back.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);

		// A type other than 2 or 3 leaves the title text as it is in the layout.
		if (type == 2) {
			title.setText("群组管理");
		} else if (type == 3) {
			title.setText("社团管理");
		}
	}

	private void initMenus() {
		List<ItemMenu> list = new ArrayList<ItemMenu>();
		list.add(new ItemMenu(R.drawable.menu_dongtai, "动态",
				R.drawable.more, false));
		list.add(new ItemMenu(R.drawable.menu_huodong, "活动",
				R.drawable.more, false));
		list.add(new ItemMenu(R.drawable.menu_chengyuan, "成员",
				R.drawable.more, false));
		list.add(new ItemMenu(R.drawable.menu_ziliao, "修改资料",
				R.drawable.more, false));
		// Type 2 labels the exit row as leaving a group, and any other type labels it as leaving a
		// club. The exit row also passes 0 and true where the other rows pass R.drawable.more and
		// false.
		list.add(new ItemMenu(R.drawable.menu_tuichu,
				type == 2 ? "退出群组" : "退出社团",
				0, true));
		adapter = new MenuListAdapter(list, this);
		listView.setAdapter(adapter);
	}
}
