/*
 * Builds one paged, pull-to-refresh list of activities for a single type, and opens the detail
 * page when a row is tapped. The constructor inflates the view, wires the refresh and load-more
 * listeners, and sends the first request. request sends typeid and the current page, and onSucceed
 * appends each non-empty huodonglist through datasHelp and then refreshes the adapter. page is the
 * only paging state: refresh sets it to 1, load-more adds one, and a cancel or error takes one
 * away.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class ItemHuodong implements AdapterView.OnItemClickListener, IBusinessHandle {

    private LayoutInflater inflater;
    private View retView;
    private RefreshListView lv_huodong_list;
    private HuodongAdapter adapter;

    /**
     * The adapter and datasHelp are both built on this array, and onItemClick reads rows from it
     * by position.
     */
    private JSONArray datas;
    JsonArrayHelper datasHelp;
    private Context context;
    int page = 1;
    private JSONObject type;
    private static final String TAG = "ItemHuodong";

    public ItemHuodong(Context context, JSONObject type) {
        this.type = type;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        retView = inflater.inflate(R.layout.item_huodong, null);
        lv_huodong_list = (RefreshListView) retView.findViewById(R.id.lv_huodong_list);

        datas = new JSONArray();
        datasHelp = new JsonArrayHelper(datas);
        lv_huodong_list.setonRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Clears the loaded rows and restarts from page 1 before requesting again.
                datasHelp.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                request(false);
            }
        });
        lv_huodong_list.setonLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                // Moves to the next page. If that request is cancelled or fails, onCancel or
                // onErrorResult steps page back.
                page = page + 1;
                request(false);
            }
        });
        lv_huodong_list.setPageCount(20);
        adapter = new HuodongAdapter(context, datas);
        lv_huodong_list.setAdapter(adapter);

        lv_huodong_list.setOnItemClickListener(this);
        // Loads page 1 as soon as the item is built.
        request(true);
    }

    /**
     * Does nothing when type is null. Otherwise it requests the current page of this type's list,
     * and the reply arrives in onSucceed, onErrorResult or onCancel.
     */
    final void request(boolean isCache) {
        if (type != null) {
            EBusinessType.HuodongList.createModel(this)
                    .putReqParam("userid", LocalBusiness.getUserId())
                    .putReqParam("token", LocalBusiness.getUserToken())
                    .putReqParam("typeid", type.optString("typeid"))
                    .putReqParam("page", page).requestData();

        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public View getView() {
        return retView;
    }

    @Override
    public void onCancel(EBusinessType businessType, Object userData) {
        // Ends both loading indicators and steps page back, so the next load-more asks for the
        // same page again.
        lv_huodong_list.onLoadComplete(page);
        lv_huodong_list.onRefreshComplete(page);
        page--;
    }

    @Override
    public void onErrorResult(EBusinessType businessType,
            String resultCode, String resultMessage, Object userData) {
        lv_huodong_list.onLoadComplete(page);
        page--;
        lv_huodong_list.onRefreshComplete(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 点击位置减1后才是数据下标
        position = position - 1;

        // Passes the row's huodongid as huodongId, which the detail page reads in onCreate.
        PageParams pageParams = PageRouter.getParams(PageDataKey.huodongDetailActivity);
        datas.optJSONObject(position).optString("huodongid");
        pageParams.put("huodongId", datas.optJSONObject(position).optString("huodongid"));
        PageNavigator.open(PageDataKey.huodongDetailActivity);
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isLocale,
            JSONObject data, Object userData) {
        if (data != null) {
            if (EBusinessType.HuodongList == businessType) {
                // An empty huodonglist appends nothing. The indicators are ended below in either
                // case.
                if (data.optJSONArray("huodonglist").length() > 0) {
                    datasHelp.append(data.optJSONArray("huodonglist"));
                    adapter.notifyDataSetChanged();
                    lv_huodong_list.onLoadComplete(page);
                    lv_huodong_list.onRefreshComplete(page);
                }
            }

            lv_huodong_list.onLoadComplete(page);
            lv_huodong_list.onRefreshComplete(page);
        }
    }
}
