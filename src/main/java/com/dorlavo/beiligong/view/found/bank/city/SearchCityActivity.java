package com.dorlavo.beiligong.view.found.bank.city;

import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.PostionActivity;

/** The city filter of the job search, over the stored work-place list (ZhiweiShuxinList type 1). */
public class SearchCityActivity extends PostionActivity {
	public SearchCityActivity() {
		// Cities come from ZhiweiShuxinList1, the same list as the publish form's work-place
		// picker.
		super("ZhiweiShuxinList1", "城市", BankActivity.cityList);
	}
}
