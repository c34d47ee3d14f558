/*
 * Broadcast receiver for push messages. Each broadcast re-arms a 10-second repeating alarm aimed
 * at AlarmService and saves a non-empty client id, and for action 10001 it turns the JSON payload
 * into a notification with a custom layout. showNotification relies on onReceive having stored the
 * notification manager first. Messages of types 1 and 3 share notification id 0 and replace each
 * other, while other types get fresh ids from static counters shared by all instances in the
 * process. The business callbacks are empty, and getContext returns the context of the last
 * broadcast.
 */
package com.dorlavo.beiligong.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.StringUtil;

public class GexinSdkMsgReceiver extends BroadcastReceiver implements
		IBusinessHandle {

	/**
	 * Static, so the last received id is visible app-wide and is overwritten on each broadcast.
	 */
	public static String clientid;
	private NotificationManager nm;
	/**
	 * Counters for PendingIntent request codes and notification ids; they start again at 1 when
	 * the process restarts.
	 */
	private static int requestCode = 1;
	private static int id = 1;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 每10秒重复触发 AlarmService
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmService.class), 0);
		long elapsedRealtime = SystemClock.elapsedRealtime();
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						elapsedRealtime, 10000L, alarmIntent);
		Bundle bundle = intent.getExtras();
		this.context = context;
		clientid = bundle.getString("clientid");
		if(!StringUtil.isEmpty(clientid)){
			LocalBusiness.setClientId(clientid);
		}
		Log.d("GexinSdkDemo", "clientid=" + clientid);
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				showNotification(context, data, intent);
				Log.d("GexinSdkDemo", "Got Payload:" + data);
			}
			break;
		default:
			break;
		}
	}

	private void showNotification(Context context, String data, Intent intent) {
		LogUtil.info("servicep", "showNotification173");
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.push_notify);
		view.setImageViewResource(R.id.notification_push, R.drawable.ic_launcher);
		// 接收消息内容
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e1) {
			// Malformed JSON leaves json null, so no notification is shown.
			e1.printStackTrace();
		}
		if (json != null) {
			JSONObject msg = json.optJSONObject("msg");
			Log.e("push", String.valueOf(msg));
			if (msg != null) {
				// A missing msgtype reads as 0 and takes the else branches below.
				int msgtype = msg.optInt("msgtype");
				String content = msg.optString("content");
				String msglink = msg.optString("msglink");
				if (msgtype == 1) {
					view.setTextViewText(R.id.notification_title, "北理工");
				}else if (msgtype == 2){
					view.setTextViewText(R.id.notification_title, "北理工资讯");			
				} else {
					view.setTextViewText(R.id.notification_title, "北理工通知");
				}
				view.setTextViewText(R.id.notification_message, content);
				Notification notification = new Notification();
				notification.contentView = view;
				// 设置通知自动取消
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.icon = R.drawable.ic_launcher_icon;
				notification.tickerText = content;
				 notification.defaults=Notification.DEFAULT_SOUND;
				notification.sound=Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
				Intent in = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("msgtype", msgtype);
				bundle.putString("msglink", msglink);
				in.putExtras(bundle);
				in.putExtra("msglink", msglink);
				in.putExtra("msgtype", msgtype);
				String topage = "";
				// With no stored user id the tap opens the login screen; otherwise the main screen
				// opens in a new task.
				if(LocalBusiness.getUserId() == null || "".equals(LocalBusiness.getUserId())){
					topage = "com.dorlavo.beiligong.view.LoginActivity";					
				}else{
					topage = "com.dorlavo.beiligong.view.MainActivity";
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
					Log.e("topage", topage);
				// Types 1 and 3 reuse request code 0 and id 0, so each new one replaces the one
				// shown and FLAG_UPDATE_CURRENT swaps in its extras. By contrast, two type-2
				// messages get ids 1 and 2, and both stay visible.
				if(msgtype == 1 || msgtype == 3){
					in.setComponent(new ComponentName("com.dorlavo.beiligong",
							topage));
					notification.contentIntent = PendingIntent.getActivity(
							context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
					nm.notify(0, notification);
				}else{
					in.setComponent(new ComponentName("com.dorlavo.beiligong",
							topage));
					notification.contentIntent = PendingIntent.getActivity(
							context, requestCode++, in,
							PendingIntent.FLAG_UPDATE_CURRENT);
					nm.notify(id++, notification);
				}
			}
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject jsonObject, Object tag) {
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String message, Object tag) {
	}

	@Override
	public void onCancel(EBusinessType businessType, Object tag) {
	}

	@Override
	public Context getContext() {
		return this.context;
	}
}
