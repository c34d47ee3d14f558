package com.dorlavo.beiligong.view.found.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * The position filter of the job search, and the plain list page of the other filter pickers:
 * lists the items BankActivity stored (LocalBusiness.saveAreaOrWorkType); a tap adds the item to,
 * or takes it from, the filter list that BankActivity shows again on its return.
 */
public class PostionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private final String listKey;
	private final String title;
	/**
	 * This is BankActivity's own list, not a copy. Taps change it directly, so no confirm step is
	 * needed.
	 */
	private final ArrayList<SelectBean> chosen;
	private JSONArray items;

	public PostionActivity() {
		this("zhiweiList", "职位", BankActivity.zhiweiList);
	}

	protected PostionActivity(String listKey, String title, ArrayList<SelectBean> chosen) {
		this.listKey = listKey;
		this.title = title;
		this.chosen = chosen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_picker);
		((TextView) findViewById(R.id.tv_picker_title)).setText(title);
		findViewById(R.id.tv_picker_ok).setOnClickListener(this);
		items = AreaUtil.table(this, listKey);
		List<String> names = AreaUtil.names(items);
		ListView list = (ListView) findViewById(R.id.lv_picker);
		// The ListView toggles the check marks itself; onItemClick keeps chosen in step.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < names.size(); i++) {
			// Items already chosen start checked, matched by id. This relies on names[i] being the
			// name of items[i].
			list.setItemChecked(i, indexOf(items.optJSONObject(i).optString("id")) >= 0);
		}
		list.setOnItemClickListener(this);
	}

	/**
	 * Linear search by id; returns -1 when the id is absent.
	 */
	private int indexOf(String id) {
		for (int i = 0; i < chosen.size(); i++) {
			if (chosen.get(i).id.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = items.optJSONObject(position);
		// A tap toggles the item: one already chosen is removed, otherwise it is added.
		int i = indexOf(item.optString("id"));
		if (i >= 0) {
			chosen.remove(i);
		} else {
			chosen.add(new SelectBean(item.optString("id"), item.optString("name")));
		}
	}

	@Override
	public void onClick(View v) {
		// The only listened button is ok. It just goes back, since chosen is already up to date.
		PageNavigator.back();
	}
}
