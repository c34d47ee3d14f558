package com.dorlavo.beiligong.view.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文档: the Excel lists exported for the user (UserToExcel); a tap opens the file.
 */
public class MyExcelDocument extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private JSONArray excels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		MePage.show(this, "我的文档").addView(listView);
		listView.setOnItemClickListener(this);
		EBusinessType.UserToExcel.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The array is kept so a tap reads the URL at the same position. The names keep the
		// reply's order.
		excels = json.optJSONArray("excellist");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < excels.length(); i++) {
			names.add(excels.optJSONObject(i).optString("excelname") + "  " + excels.optJSONObject(i).optString("time"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The file opens in whatever app handles ACTION_VIEW for the URL. If no app can,
		// startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(excels.optJSONObject(position).optString("excelurl"))));
	}
}
