/*
 * Model that sends every request without extra parameter checks.
 */
package com.dorlavo.beiligong.model;

import unnamed.PageParams;

public   class SimpleModel extends BaseModel {

	@Override
	protected boolean beforeRequestData(PageParams requestParam) {
		return true;
	}

	@Override
	public BaseModel batching() {
		return super.batching();
	}

}
