package com.dorlavo.beiligong.view.cantacts;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * The contacts tab.
 */
public class CantactsActivity extends BaseActivity {
	/** Handles BACK inside the tab; false lets the tab host handle it. */
	public boolean onDownBack() {
		return false;
	}
}
