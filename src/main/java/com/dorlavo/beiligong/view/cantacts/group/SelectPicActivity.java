package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Picks up to "maxcount" pictures of the phone's gallery; answers "paths", their files.
 */
public class SelectPicActivity extends Activity {
	private final ArrayList<String> all = new ArrayList<String>();
	private final ArrayList<String> chosen = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pick);
		// Without maxcount, up to 9 pictures may be picked.
		final int max = getIntent().getIntExtra("maxcount", 9);
		final TextView title = (TextView) findViewById(R.id.pk_title);
		title.setText("选择图片 0/" + max);
		// The DATA column gives file paths, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		while (cursor != null && cursor.moveToNext()) {
			all.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		final GridView grid = (GridView) findViewById(R.id.pk_grid);
		grid.setVisibility(View.VISIBLE);
		// Three cells per row; on a 1080 px wide screen each is 360 px.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		grid.setAdapter(new Thumbs(size));
		grid.setOnItemClickListener((parent, view, position, id) -> {
			String path = all.get(position);
			// A tap toggles the picture. chosen keeps the order of picking, and the answer keeps
			// that order too.
			if (chosen.contains(path)) {
				chosen.remove(path);
			} else if (chosen.size() < max) {
				chosen.add(path);
			} else {
				// At the limit nothing is added, and the title count stays the same.
				Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
			}
			title.setText("选择图片 " + chosen.size() + "/" + max);
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		});
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		findViewById(R.id.pk_ok).setOnClickListener(v -> {
			// Confirming with nothing picked answers an empty list. Back sets no result.
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", chosen));
			finish();
		});
	}

	/** The gallery's pictures; a chosen one is dimmed. */
	private class Thumbs extends BaseAdapter {
		private final int size;

		Thumbs(int size) {
			this.size = size;
		}

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int position) {
			return all.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(SelectPicActivity.this);
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoader.getInstance().displayImage("file://" + all.get(position), image);
			// Half-transparent black dims a chosen picture. TRANSPARENT clears the dimming left on
			// a recycled view.
			image.setColorFilter(chosen.contains(all.get(position)) ? Color.argb(128, 0, 0, 0) : Color.TRANSPARENT);
			return image;
		}
	}
}
