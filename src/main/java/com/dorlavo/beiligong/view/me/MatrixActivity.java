/*
 * Shows one image full screen in a MatrixImageView. The image address comes from the "imageurl"
 * intent extra, which MeActivity fills with the avatar address, and the view is then given this
 * activity.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.MatrixImageView;
import com.dorlavo.beiligong.view.BaseActivity;

public class MatrixActivity extends BaseActivity {

	private MatrixImageView matrix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matrix);
		matrix = (MatrixImageView) findViewById(R.id.matrix);
		String imageurl = getIntent().getStringExtra("imageurl");
		BitmapUtil.setImageBitmap(matrix, "hand.png",imageurl);
		matrix.setActivity(this);
	}

}
