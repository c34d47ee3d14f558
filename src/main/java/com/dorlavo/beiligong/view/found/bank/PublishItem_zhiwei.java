package com.dorlavo.beiligong.view.found.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.AreaUtil;

import org.json.JSONArray;

/**
 * The position tab of the publish form: typed fields and pickers over the lists BankActivity
 * stored (TypeList, ZhiweiShuxinList), written into the shared PublishBean.
 */
public class PublishItem_zhiwei {

	/**
	 * Fills only the z_ fields. Type, industry and recruit type use the same stored lists as the
	 * search filters.
	 */
	public PublishItem_zhiwei(View root, PublishActivity activity, PublishBean bean) {
		watch(root, R.id.et_publ_name, bean.z_name);
		pick(root, R.id.tv_publ_leibie, activity, "zhiweiList", bean.z_zhiweileixing);
		pick(root, R.id.tv_publ_hangye, activity, "hangyeList", bean.z_hangyeleibie);
		pick(root, R.id.tv_publ_zhaopin, activity, "zhaopinList", bean.z_zhaopinleixing);
		pick(root, R.id.tv_publ_yuexin, activity, "ZhiweiShuxinList0", bean.z_yuexing);
		pick(root, R.id.tv_publ_didian, activity, "ZhiweiShuxinList1", bean.z_gongzuodidian);
		pick(root, R.id.tv_publ_xueli, activity, "ZhiweiShuxinList2", bean.z_xueli);
		pick(root, R.id.tv_publ_jingyan, activity, "ZhiweiShuxinList3", bean.z_gongzuojingyan);
		watch(root, R.id.et_publ_renshu, bean.z_zhaopinrenshu);
		watch(root, R.id.et_publ_yaoqiu, bean.z_yaoqiu);
	}

	/** Keeps the typed text in the field's name. */
	static void watch(View root, int id, final DataDic field) {
		((EditText) root.findViewById(id)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed text goes to name only; id is left as it was.
				field.name = s.toString();
			}
		});
	}

	/** A tap offers the items of the stored list; the chosen one's id and name go to the field. */
	static void pick(View root, int id, final Activity activity, final String listKey, final DataDic field) {
		// Final, so the inner listeners can reach it.
		final TextView view = (TextView) root.findViewById(id);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored list is read again on each tap, so the dialog shows what is stored at
				// that moment.
				final JSONArray items = AreaUtil.table(activity, listKey);
				new AlertDialog.Builder(activity).setItems(AreaUtil.names(items).toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the names array, which is assumed to be in items order.
						field.id = items.optJSONObject(which).optString("id");
						field.name = items.optJSONObject(which).optString("name");
						// The view shows the picked name.
						view.setText(field.name);
					}
				}).show();
			}
		});
	}
}
