/*
 * Shows one activity's detail page. onCreate builds the views and requests the detail by the
 * huodongId page parameter. onSucceed stores the response in data, fills the views through setData
 * and shows or hides the sign-up bar. The bottom buttons send a sign-up request (type 0) or a
 * follow request (type 1) through sendBmOrGz, which records the type in bmOrGz so that onSucceed
 * knows whether to flip isBm or isSave. Tapping the attendee count requests the detail again with
 * isReqbaoming set, and that response opens the attendee list page instead of refilling the views.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoadStackManager;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

// 活动详情页

public class HuodongDetailActivtiy extends BaseActivity {


    private TextView tv_huodong_detail_title;
    private TextView tv_huodong_detail_time;
    private TextView tv_huodong_detail_place;
    private TextView tv_huodong_detail_attend;
    private TextView tv_deadline;
    private ImageView iv_huodong_detail;
    private WebView wv_huodong_detail_content;
    private ImageView iv_huodong_detail_bottom_save;
    private ImageView iv_huodong_detail_bottom_bm;
    /**
     * These mirror the follow and sign-up state on screen: setData sets them from isguanzhu and
     * isbaoming, and onSucceed flips them after each successful request.
     */
    private boolean isSave = false, isBm = false;

    /**
     * Set to true once any sign-up or follow request succeeds.
     */
    private boolean bmgzFlag = false; // 表示报名或者关注成功
    private int bmOrGz = -1; // 表示请求的种类 0表示报名或取消报名；1表示关注或取消关注

    // 获取详情得到的数据
    private JSONObject data;
    /**
     * Count shown in the attend label. Each detail response resets it from baoming, and each
     * successful sign-up or cancel changes it by one.
     */
    private int baomingCount = 0;
    private boolean isReqbaoming = false; // 标记是否查看报名人


    /**
     * Splits endTimeS in the form yyyy/MM/dd HH:mm:ss on the space, the slashes and the colons. It
     * returns true while the current time is not after that moment, which means sign-up is still
     * open. Input with no space, or with too few date or time parts, throws
     * ArrayIndexOutOfBoundsException, and a part that is not a number throws
     * NumberFormatException.
     */
    private boolean isEnding(String endTimeS) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        String[] data_end = endTimeS.split(" ");

        String[] end_year = data_end[0].split("/");
        String[] end_time = data_end[1].split(":");

        Calendar nextCallendar = Calendar.getInstance();
        // Calendar months start at 0, so month 05 becomes 4. set leaves the milliseconds at the
        // current instant's value from getInstance.
        nextCallendar.set(Integer.valueOf(end_year[0]), Integer.valueOf(end_year[1]) - 1, Integer.valueOf(end_year[2]),
                Integer.valueOf(end_time[0]), Integer.valueOf(end_time[1]), Integer.valueOf(end_time[2]));
        Date endDate = nextCallendar.getTime();
        Date nowDate = new Date();
        Log.i("endDate", "endDate" + endDate);
        Log.i("nowDate", "nowDate" + nowDate);
        Log.i("nowDate", "nowDate" + endDate.after(nowDate));

        return nowDate.after(endDate) ? false : true;
    }

    /**
     * Builds the shown time range by dropping the year and the seconds. For example, a start with
     * date part Y/05/20 and time 09:30:00, and an end of Y/05/21 18:00:00, give 05-20 09:30 --
     * 05-21 18:00. Each input needs a space, three date parts and at least two time parts, or an
     * index exception is thrown.
     */
    public String dataFormat(String starttime, String endtime) {

        String[] break_s = starttime.split(" ");
        String[] break_e = endtime.split(" ");
        String[] data_s = break_s[0].split("/");
        String[] data_e = break_e[0].split("/");
        String[] time_s = break_s[1].split(":");
        String[] time_e = break_e[1].split(":");

        return data_s[1] + "-" + data_s[2] + " " + time_s[0] + ":" + time_s[1] + " -- "
                + data_e[1] + "-" + data_e[2] + " " + time_e[0] + ":" + time_e[1];
    }

    /**
     * Must run after setContentView and before any response arrives, because onSucceed and setData
     * write into these views. It also registers this activity as the click listener for the attend
     * label, the back button and both bottom bars.
     */
    public void initView() {
        tv_deadline = (TextView) findViewById(R.id.tv_deadline);
        tv_huodong_detail_title = (TextView) findViewById(R.id.tv_huodong_detail_title);
        tv_huodong_detail_time = (TextView) findViewById(R.id.tv_huodong_detail_time);
        tv_huodong_detail_place = (TextView) findViewById(R.id.tv_huodong_detail_place);
        tv_huodong_detail_attend = (TextView) findViewById(R.id.tv_huodong_detail_attend);
        tv_huodong_detail_attend.setOnClickListener(this);
        iv_huodong_detail = (ImageView) findViewById(R.id.iv_huodong_detail);

        findViewById(R.id.tv_back).setOnClickListener(this);

        iv_huodong_detail_bottom_save = (ImageView) findViewById(R.id.iv_huodong_detail_bottom_save);
        findViewById(R.id.bottom_save).setOnClickListener(this);

        iv_huodong_detail_bottom_bm = (ImageView) findViewById(R.id.iv_huodong_detail_bottom_bm);
        findViewById(R.id.bottom_bm).setOnClickListener(this);

        wv_huodong_detail_content = (WebView) findViewById(R.id.wv_huodong_detail_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_huodong_detail_attend: // 查看所有报名人
                // The attendee list comes from a fresh detail request. This flag makes onSucceed
                // forward that response to the list page.
                isReqbaoming = true;
                requestData(selfData.getString("huodongId"));
                break;
            case R.id.tv_back:
                PageNavigator.back();
                break;
            case R.id.bottom_save:
                if (data == null) { // the detail has not come yet
                    break;
                }
                // Both branches send type 1, so one request serves both follow and unfollow.
                // onSucceed then picks the message, icon and label from the current isSave.
                if (!isSave) {
                    sendBmOrGz(1);
                } else {
                    sendBmOrGz(1);
                }
                break;
            // Needs data to be loaded first; a tap before the detail response arrives does nothing.
            case R.id.bottom_bm:
                if (data == null) {
                    break;
                }

                //判断活动是否已经结束
                if (data.optJSONObject("huodongdetail").optInt("zhuangtai") != 2) {


                    // 报名要判断时间是否截止，已报名的可以直接取消报名
                    boolean isCanClick = isEnding(data.optJSONObject("huodongdetail").optString("applyendtime"));
                    Log.i("zhangsan", "isCanClick=" + isCanClick + "");
                    // Past the deadline, a user who has already signed up (isbaoming 1) can still
                    // send the request, and it acts as a cancel.
                    if (isCanClick || data.optJSONObject("huodongdetail").optInt("isbaoming") == 1) {
                        sendBmOrGz(0);
                    } else {
                        // 提示报名时间已截止
                        Toast.makeText(this, "报名时间已截止", Toast.LENGTH_SHORT).show();
                    }

                } else if (data.optJSONObject("huodongdetail").optInt("zhuangtai") == 2) {
                    Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_details);
        initView();
        // The id comes from this page's parameters; for example, ItemHuodong.onItemClick puts
        // huodongId into the params for this page.
        String huodongId = selfData.getString("huodongId");
        if (huodongId.equals("") && huodongId == null) {
            requestData("");
        } else {
            requestData(huodongId);
        }
    }

    @Override
    public void onErrorResult(EBusinessType businessType,
                              String resultCode, String resultMessage, Object userData) {
        if (EBusinessType.HuodongBaomingOrGuanzhu.equals(businessType)) {
            Toast.makeText(HuodongDetailActivtiy.this, "发送请求失败", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes through PageNavigator.back; repeats from holding the key
        // are ignored. Returning false leaves the event unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            PageNavigator.back();
        }
        return false;
    }

    @Override
    public void onSucceed(EBusinessType businessType, boolean isLocale,
                          JSONObject data, Object userData) {

        // The response parameter shadows the field. Only the detail branch below copies it into
        // this.data.
        if (EBusinessType.HuodongBaomingOrGuanzhu.equals(businessType)) {

            bmgzFlag = true;

            // bmOrGz holds the type from the most recent sendBmOrGz call, and that type decides
            // which toggle this reply flips.
            switch (bmOrGz) {
                case 0: { // 报名
                    if (isBm == false) {
                        // Example: if the detail reported baoming 12, a successful sign-up shows 共
                        // 13人, and a later successful cancel shows 12 again.
                        baomingCount++;
                        Toast.makeText(HuodongDetailActivtiy.this, "报名成功", Toast.LENGTH_SHORT).show();
                        tv_huodong_detail_attend.setText("已报名" + "\n" + "共 " + baomingCount + "人");
                        iv_huodong_detail_bottom_bm.setBackgroundResource(R.drawable.quxiaobaoming);
                        ((TextView) findViewById(R.id.tv_bottom_bm)).setText("取消报名");
                        isBm = true;
                    } else {
                        baomingCount--;
                        Toast.makeText(HuodongDetailActivtiy.this, "取消报名", Toast.LENGTH_SHORT).show();
                        tv_huodong_detail_attend.setText("已报名" + "\n" + "共 " + baomingCount + "人");
                        iv_huodong_detail_bottom_bm.setBackgroundResource(R.drawable.baoming);
                        ((TextView) findViewById(R.id.tv_bottom_bm)).setText("报名");
                        isBm = false;
                    }
                    break;
                }
                case 1: { // 关注
                    if (isSave == false) {
                        Toast.makeText(HuodongDetailActivtiy.this, "关注成功", Toast.LENGTH_SHORT).show();
                        iv_huodong_detail_bottom_save.setBackgroundResource(R.drawable.quxiaoguanzhu);
                        ((TextView) findViewById(R.id.tv_bottom_save)).setText("取消关注");
                        isSave = true;
                    } else {
                        Toast.makeText(HuodongDetailActivtiy.this, "取消关注", Toast.LENGTH_SHORT).show();
                        iv_huodong_detail_bottom_save.setBackgroundResource(R.drawable.guanzhu);
                        ((TextView) findViewById(R.id.tv_bottom_save)).setText("关注");
                        isSave = false;
                    }
                    break;
                }
            }

        }

        if (EBusinessType.HuodongDetail.equals(businessType)) {
            this.data = data;
            // Splitting on colons gives date-and-hour, minutes and seconds. Joining the first two
            // drops the seconds, for example Y/05/20 18:00. A value with no colon throws here.
            String[] timemend = this.data.optJSONObject("huodongdetail").optString("applyendtime").split(":");
            tv_deadline.setText("报名截止：" + timemend[0] + ":" + timemend[1]);
            // For an attendee-list request, this passes the count and the baomingrenlist array to
            // the list page and skips setData, so the views keep their previous contents.
            if (isReqbaoming) {
                PageParams pageParams = PageRouter.getParams(PageDataKey.baomingPeopleListActivty);
                pageParams.put("baoming", this.data.optJSONObject("huodongdetail").optInt("baoming"));
                this.data.optJSONObject("huodongdetail").optInt("baoming");
                pageParams.put("baomingrenlist", this.data.optJSONObject("huodongdetail").optJSONArray("baomingrenlist"));
                this.data.optJSONObject("huodongdetail").optJSONArray("baomingrenlist");

                PageNavigator.open(PageDataKey.baomingPeopleListActivty);
                isReqbaoming = false;
            } else {
                setData(data.optJSONObject("huodongdetail"));
            }

            // When iscanbaoming is 0, the whole sign-up bar is hidden.
            if (this.data.optJSONObject("huodongdetail").optInt("iscanbaoming") == 0) {//0为不能报名
                findViewById(R.id.bottom_bm).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom_bm).setVisibility(View.VISIBLE);
            }
            // Later sign-up toggles count from this fresh server value.
            baomingCount = this.data.optJSONObject("huodongdetail").optInt("baoming");

        }

    }

    // 请求数据
    public void requestData(String huodongId) {
        // Requests one activity's detail with the user's id and token. The reply reaches onSucceed
        // as HuodongDetail.
        EBusinessType.HuodongDetail.createModel(this).
                putReqParam("huodongid", huodongId).
                putReqParam("userid", LocalBusiness.getUserId()).
                putReqParam("token", LocalBusiness.getUserToken())
                .requestData();
    }

    // 请求关注或报名的数据
    // type 0表示报名或取消报名；1表示关注或取消关注
    public void sendBmOrGz(int type) {
        // The type is stored before sending so the reply can be routed. This requires data to be
        // set, because the activity id is read from it; onClick checks for that before calling.
        bmOrGz = type;
        EBusinessType.HuodongBaomingOrGuanzhu.createModel(this).
                putReqParam("token", LocalBusiness.getUserToken()).
                putReqParam("userid", LocalBusiness.getUserId()).
                putReqParam("type", type).
                putReqParam("huodongid", data.optJSONObject("huodongdetail").optString("huodongid")).requestData();

    }

    /**
     * Fills the page from the huodongdetail object: title, address, count label, time range, cover
     * image, web content and both toggle buttons.
     */
    public void setData(JSONObject data) {
        String title = data.optString("huodongname");
        tv_huodong_detail_title.setText(data.optString("huodongname"));
        String place = data.optString("address");
        tv_huodong_detail_place.setText(data.optString("address"));

        tv_huodong_detail_attend.setText("已报名" + "\n" + "共 " + data.optString("baoming") + "人");

        // The image callback below uses this local copy of the image view.
        final ImageView iv_huodong_detail = this.iv_huodong_detail;

        tv_huodong_detail_time.setText(dataFormat(data.optString("starttime"), data.optString("endtime")));

        // The image loads asynchronously. A null bitmap leaves the view unchanged.
        ImageLoadStackManager.getInstance().loadImage(data.optString("thrumb"), new ImageLoadCallback() {

            @Override
            public void onLoadSuccee(String data, Bitmap bitmap) {
                if (bitmap != null) {
                    iv_huodong_detail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_huodong_detail.setImageBitmap(bitmap);
                }
            }
        });

        wv_huodong_detail_content.loadUrl(data.optString("contenturl"));

        // Only the on states set the label text. The off branches change just the icon and the
        // flag, so the label keeps whatever the layout or an earlier call set.
        if (data.optInt("isguanzhu") == 1) {
            isSave = true;
            iv_huodong_detail_bottom_save.setBackgroundResource(R.drawable.quxiaoguanzhu);
            ((TextView) findViewById(R.id.tv_bottom_save)).setText("取消关注");
        } else {
            isSave = false;
            iv_huodong_detail_bottom_save.setBackgroundResource(R.drawable.guanzhu);
        }

        if (data.optInt("isbaoming") == 1) {
            isBm = true;
            iv_huodong_detail_bottom_bm.setBackgroundResource(R.drawable.quxiaobaoming);
            ((TextView) findViewById(R.id.tv_bottom_bm)).setText("取消报名");
        } else {
            isBm = false;
            iv_huodong_detail_bottom_bm.setBackgroundResource(R.drawable.baoming);
        }
    }
}
