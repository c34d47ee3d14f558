package com.dorlavo.beiligong.view.cantacts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;

/**
 * The contacts tab: the entries to the alumni association, the school clubs, the groups and the
 * teams, then the user's contacts A-Z with a search.
 */
public class CantactsActivity extends BaseActivity {
	CantactViewHanlder hanlder;
	CantactsAdapter adapter;
	EditText search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_main);
		hanlder = new CantactViewHanlder(this);
		adapter = new CantactsAdapter(this, hanlder);
		search = (EditText) findViewById(R.id.et_cantacts_search);
		search.addTextChangedListener(adapter);
		findViewById(R.id.tv_cantacts_search).setOnClickListener(this);
		findViewById(R.id.tv_cantacts_search_cancel).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.lv_cantacts);
		// The header is not selectable. It puts list positions one ahead of the adapter's, so
		// clicks go by id instead.
		list.addHeaderView(top(list), null, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		// null: no contact is left out on this tab.
		adapter.load(null);
	}

	/** The rows above the contacts. */
	View top(ListView list) {
		View top = getLayoutInflater().inflate(R.layout.cantacts_top, list, false);
		hanlder.setTopView(top);
		return top;
	}

	@Override
	public void onClick(View v) {
		// Both search buttons come here: the search one opens the search and the cancel one closes
		// it.
		showSearch(v.getId() == R.id.tv_cantacts_search);
	}

	private void showSearch(boolean show) {
		hanlder.chargeSearchState(show);
		findViewById(R.id.tv_cantacts_search).setVisibility(show ? View.GONE : View.VISIBLE);
		if (!show) {
			// Clearing the text makes the adapter's watcher show all contacts again.
			search.setText("");
			hanlder.hideKeyboard(search);
		}
	}

	/** Handles BACK inside the tab: it closes the search; false lets the tab host handle it. */
	public boolean onDownBack() {
		if (search.getVisibility() != View.VISIBLE) {
			return false;
		}
		showSearch(false);
		return true;
	}
}
