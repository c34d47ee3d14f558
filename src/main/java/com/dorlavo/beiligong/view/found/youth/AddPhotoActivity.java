package com.dorlavo.beiligong.view.found.youth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.found.SelectGroupVisibleAdapter;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表照片: posts a photo from the gallery with a text; when photo groups are ticked
 * (SelectGroupVisibleAdapter), only their members see it.
 */
public class AddPhotoActivity extends PublicTextActivity implements AdapterView.OnItemClickListener {
	/**
	 * Request code of the gallery pick; onActivityResult ignores results with any other code.
	 */
	private static final int PICK = 1;
	private ImageView iv_photo;
	private Bitmap photo;
	/**
	 * The adapter reads this same array, so the groups appended in onSucceed reach it.
	 */
	private JSONArray groups = new JSONArray();
	private SelectGroupVisibleAdapter groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv_photo = (ImageView) findViewById(R.id.add_photo_image);
		iv_photo.setVisibility(View.VISIBLE);
		iv_photo.setOnClickListener(this);
		ListView lv_groups = (ListView) findViewById(R.id.add_photo_groups);
		lv_groups.setVisibility(View.VISIBLE);
		lv_groups.setOnItemClickListener(this);
		groupAdapter = new SelectGroupVisibleAdapter(groups, getLayoutInflater());
		lv_groups.setAdapter(groupAdapter);
		// Replies tagged "PhotoGroupList" are handled in onSucceed; any other reply goes to the
		// text-post handling.
		EBusinessType.PhotoGroupList.createModel(this).batching().requestData("PhotoGroupList");
	}

	@Override
	String getTitleText() {
		return "发表照片";
	}

	@Override
	BaseModel createPost() {
		// A photo is required here. The text may be empty, unlike a text post, because this
		// override skips the content check.
		if (photo == null) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			return null;
		}
		BaseModel post = EBusinessType.AddPhoto.createModel(this).batching()
				.putReqParam("content", et_content.getText().toString());
		// groupids is sent only when isSelect() holds. It is the JSON text of the ticked rows'
		// photogroupid values, e.g. ["3","8"].
		if (groupAdapter.isSelect()) {
			JSONArray ids = new JSONArray();
			for (int i = 0; i < groups.length(); i++) {
				if (groupAdapter.isSlelect(i)) {
					ids.put(groups.optJSONObject(i).optString("photogroupid"));
				}
			}
			post.putReqParam("groupids", ids.toString());
		}
		return post.addImageByteParam(Util.convertBitmapToByte(photo));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_photo_image) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves the earlier photo and image
		// unchanged.
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				photo = null;
			}
			if (photo != null) {
				iv_photo.setImageBitmap(photo);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap toggles the row's tick.
		groupAdapter.setIsSelect(position, !groupAdapter.isSlelect(position));
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		if (EBusinessType.PhotoGroupList == type) {
			JSONArray list = json.optJSONArray("photogrouplist");
			// A reply without photogrouplist adds nothing. Each reply appends to groups rather
			// than replacing them.
			for (int i = 0; list != null && i < list.length(); i++) {
				groups.put(list.optJSONObject(i));
			}
			groupAdapter.setAllUnSelect();
		} else {
			// Other replies, such as AddPhoto, get the text-post handling: a toast, then going
			// back on success.
			super.onSucceed(type, isCache, json, tag);
		}
	}
}
