package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.youth.YouthActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 找校友: a list of the pages that find alumni; a row opens its page. The other Zhao pages list
 * theirs the same way.
 */
public class ZhaoXiaoYouActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * keys, datas and the adapter rows share an index. Add only through addRow to keep them
	 * aligned.
	 */
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_zhao);
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		// The adapter must exist before initRows runs in the setText below, since addRow writes to
		// it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.zhao_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		((TextView) findViewById(R.id.common_title_textview)).setText(initRows());
	}

	/** Adds this page's rows and returns its title. */
	String initRows() {
		// This row's key is the class name, not a PageDataKey constant.
		addRow("智青春", YouthActivity.class.getName(), null);
		addRow("按班级找校友", PageDataKey.banji, null);
		return "找校友";
	}

	/** A row that opens the page key, with data as the page's "data" when given. */
	final void addRow(String name, String key, JSONObject data) {
		keys.add(key);
		datas.add(data);
		adapter.add(name);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Data is put only when the row has some, and before open so the page can read it.
		if (datas.get(position) != null) {
			PageRouter.getParams(keys.get(position)).put("data", datas.get(position));
		}
		PageNavigator.open(keys.get(position));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_leftbutton) {
			PageNavigator.back();
		}
	}
}
