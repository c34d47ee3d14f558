package com.dorlavo.beiligong.view.found.youth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/**
 * Puts the smiley tapped in a grid of smileys into a text box, at the cursor; the grid's first
 * cell is smiley number first.
 */
public class SmileAddAction {
	/**
	 * first is the smiley number of grid position 0. YouthActivity passes 0 because its grid lists
	 * smileys from 0.
	 */
	public void addAction(GridView grid, final EditText editText, final int first) {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CharSequence smiley = YouthSmileyParser.getInstance().addSmileySpans(YouthSmileyParser.getCode(first + position));
				// getSelectionStart is -1 without a cursor, so the insert then goes at the start.
				// The inserted text carries the image span, so the box shows the smiley.
				editText.getText().insert(Math.max(editText.getSelectionStart(), 0), smiley);
			}
		});
	}
}
