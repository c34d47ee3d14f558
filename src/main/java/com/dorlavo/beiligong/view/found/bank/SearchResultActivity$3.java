package com.dorlavo.beiligong.view.found.bank;

import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Opens the detail screen for the tapped row, handing over its JSONObject through PageRouter.
 */
class SearchResultActivity$3
    implements android.widget.AdapterView.OnItemClickListener
{

    final SearchResultActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // the list's header row shifts positions by one
        PageRouter.getParams(PageDataKey.PostionDetilActivity).put("postionlist_jo", activity.getDataArray.optJSONObject(i - 1));
        PageNavigator.open(PageDataKey.PostionDetilActivity);
    }

    SearchResultActivity$3(SearchResultActivity activity)
    {
        this.activity = activity;
    }
}
