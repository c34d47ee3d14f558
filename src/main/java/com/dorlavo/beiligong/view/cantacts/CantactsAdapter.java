package com.dorlavo.beiligong.view.cantacts;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * The user's contacts A-Z (entity.Content rows; a letter heads the first row of its letter),
 * filtered by the search text. A tap shows the contact's actions (call, profile, chat), which
 * CantactViewHanlder carries out.
 */
public class CantactsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, TextWatcher {
	private final Activity activity;
	private final CantactViewHanlder hanlder;
	/**
	 * all holds every loaded contact in sorted order. shown is the filtered subset the list draws,
	 * rebuilt by filter().
	 */
	private final List<Content> all = new ArrayList<Content>();
	private final List<Content> shown = new ArrayList<Content>();

	public CantactsAdapter(Activity activity, CantactViewHanlder hanlder) {
		this.activity = activity;
		this.hanlder = hanlder;
	}

	/** Loads the user's contacts, leaving out those whose id is in banIds. */
	public void load(final List<String> banIds) {
		RequestParams params = new RequestParams();
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		// If a reply does not parse, it is only logged and the list keeps what it had.
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetFriendList", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					setData(new JSONObject(t).optJSONArray("friendlist"), banIds);
				} catch (JSONException e) {
					LogUtils.e(e.toString());
				}
			}
		});
	}

	void setData(JSONArray array, List<String> banIds) {
		all.clear();
		// A missing friendlist gives an empty list rather than an error.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject contact = array.optJSONObject(i);
			// Banned ids are matched against the contact's userid as a string.
			if (banIds != null && banIds.contains(contact.optString("userid"))) {
				continue;
			}
			String name = contact.optString("username");
			// Example: "zhang" goes under "Z". An empty name, or one starting with a digit or a
			// Chinese character, goes under "#".
			char c = name.length() == 0 ? '#' : Character.toUpperCase(name.charAt(0));
			all.add(new Content(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#", contact));
		}
		// Contacts are sorted by letter, then by name. "#" has a lower code than "A", so those
		// rows come first.
		Collections.sort(all, new Comparator<Content>() {
			@Override
			public int compare(Content a, Content b) {
				int byLetter = a.getLetter().compareTo(b.getLetter());
				return byLetter != 0 ? byLetter : a.getObject().optString("username").compareTo(b.getObject().optString("username"));
			}
		});
		// Each load starts from the unfiltered list.
		filter("");
	}

	private void filter(String text) {
		shown.clear();
		String last = null;
		for (Content content : all) {
			// Matching is a case-sensitive substring of the name; the empty text matches every
			// contact.
			if (content.getObject().optString("username").contains(text)) {
				// The heading is worked out over the filtered rows, so a letter heads its first
				// visible row even when earlier rows are filtered out.
				content.setTag(!content.getLetter().equals(last));
				last = content.getLetter();
				shown.add(content);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Content getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_cantact, parent, false);
		}
		Content content = shown.get(position);
		TextView letter = (TextView) view.findViewById(R.id.tv_letter);
		letter.setText(content.getLetter());
		// Recycled rows are set either way, so a row never keeps the letter of an earlier use.
		letter.setVisibility(content.isTag() ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.tv_cantact_name)).setText(content.getObject().optString("username"));
		ImageLoader.getInstance().displayImage(content.getObject().optString("iconimg"),
				(ImageView) view.findViewById(R.id.iv_cantact_icon), MyApplication.headPic);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row has id -1. Contacts have their index in shown as id, as getItemId gives.
		if (id >= 0) {
			onPick(shown.get((int) id).getObject());
		}
	}

	/** A contact was tapped: shows its actions; the window's root view carries the contact. */
	protected void onPick(JSONObject contact) {
		// The dialog is built on the parent activity when this page sits inside another, such as
		// the tab host.
		Activity host = activity.getParent() == null ? activity : activity.getParent();
		View view = host.getLayoutInflater().inflate(R.layout.dialog_cantact, null);
		final Dialog dialog = Util.createDialog(host, view);
		((TextView) view.findViewById(R.id.tv_cantact_name)).setText(contact.optString("username"));
		View.OnClickListener action = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hanlder.onClick(v);
				dialog.dismiss();
			}
		};
		for (int id : new int[] { R.id.tv_contact_call, R.id.tv_contact_info, R.id.tv_contact_chat }) {
			view.findViewById(id).setOnClickListener(action);
		}
		// The mobile number goes with the call view as its tag; the whole contact goes on the
		// window's root view below.
		view.findViewById(R.id.tv_contact_call).setTag(contact.optString("mobile"));
		dialog.show();
		dialog.getWindow().getDecorView().setTag(contact);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit refilters from all; leading and trailing spaces are ignored.
		filter(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
