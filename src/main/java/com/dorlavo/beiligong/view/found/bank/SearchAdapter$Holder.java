package com.dorlavo.beiligong.view.found.bank;

import android.widget.TextView;

/**
 * Carries one row's text views for SearchAdapter.getView, kept as the row view's tag.
 */
public class SearchAdapter$Holder
{

    final SearchAdapter adapter;
    TextView tv_compp;
    TextView tv_money;
    TextView tv_name;
    TextView tv_time;
    TextView tv_xueli;

    public SearchAdapter$Holder(SearchAdapter adapter)
    {
        this.adapter = adapter;
    }
}
