/*
 * Wraps a non-cancelable share dialog that previews a news page in a WebView with its title and an
 * optional typed note, and sends the result as a text chat message to one friend. setData must run
 * before sending, since it sets the title, loads the URL and sets friendId. Pressing send stores a
 * ChatEntity through Facade4db, registers it with the resend helper, then builds a ReqUpMsg and
 * hands it to ImConnect. Each of the two buttons closes the dialog.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.Util;

import java.util.Date;

public class MyDialog implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private WebView wv_share_news_content;
	private EditText et_share_news_content;
	private TextView tv_share_news_title;
	private static final String TAG = "MyDialog";
	private String friendId;
	private ResendChatHelper iResendChatManage;
	private Dialog dialog;
	private String newsId;
	private View shareView;
	public MyDialog(Context context, LayoutInflater inflater,
			ResendChatHelper iResendChatManage) {
		this.context = context;
		this.inflater = inflater;
		this.iResendChatManage = iResendChatManage;
		initShareDialog();
	}

	/**
	 * Current time as epoch milliseconds in decimal, used as the chat time.
	 */
	private String getTime() {
		Date date = new Date();
		return date.getTime() + "";
	}

	private void initShareDialog() {
		shareView = inflater.inflate(R.layout.share_dialog_layout, null);

		dialog = Util.createDialog(context, shareView);
		// Not cancelable, so back presses and outside taps leave it open; only the two buttons
		// dismiss it.
		this.dialog.setCancelable(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog window is centred on screen.
		dialog.getWindow().setGravity(Gravity.CENTER);
		tv_share_news_title = (TextView) shareView
				.findViewById(R.id.tv_share_news_title);
		wv_share_news_content = (WebView) shareView
				.findViewById(R.id.wv_share_news_content);
		et_share_news_content = (EditText) shareView
				.findViewById(R.id.et_share_news_content);
		shareView.findViewById(R.id.btn_share_empty).setOnClickListener(this);
		shareView.findViewById(R.id.btn_share_news_send).setOnClickListener(this);
	}

	/**
	 * Builds an outgoing text entry (not incoming, not an image) tied to friendId and writes it to
	 * the local talk store before returning it for sending.
	 */
	private ChatEntity send(String chatTime, String content) {
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setFromId(friendId);
		chatEntity.setChatTime(chatTime);
		chatEntity.setComeMsg(false);
		chatEntity.setImag(false);
		chatEntity.setContent(content);
		Facade4db.writeTalk(0, chatEntity);
		return chatEntity;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_empty:
			dialog.dismiss();
			break;
		case R.id.btn_share_news_send:
			String words = et_share_news_content.getText().toString().trim();
			// Text is the trimmed note plus a newline when the note is non-empty, then the title,
			// a newline and the WebView's current URL. For example, note "look", title "News" and
			// URL u give "look\nNews\nu", while an empty note gives "News\nu".
			sendMessage_Im(send(getTime(), (words.length() > 0 ? words + "\n" : "") + tv_share_news_title.getText() + "\n"
					+ wv_share_news_content.getUrl()));
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public void sendMessage_Im(ChatEntity chat) {

		// The chat is registered with the resend helper before anything is sent.
		iResendChatManage.inSendMessage_Im(chat);
		Log.e("fan", "发送1047");
		// Wraps the content as a single Msg_Text RichMsg carrying the local user's picture and
		// screen name, then sends it to friendId under CMD_UPMSG keyed by the chat's id.
		ReqUpMsg.Builder msg = ReqUpMsg.newBuilder();
		Msg.Builder body = Msg.newBuilder();
		RichMsg.Builder richMsg = RichMsg.newBuilder();
		richMsg.setMsg(chat.getContent());
		richMsg.setType(MsgType.Msg_Text);
		body.addMessages(richMsg.build());
		body.setIconimg(LocalBusiness.getUserPic(context));
		body.setUsername(LocalBusiness.getUserScreenName(context));
		msg.setMsg(body.build());

		// friendId must be a decimal integer string or Integer.valueOf throws
		// NumberFormatException; it stays null until setData runs.
		msg.setTouin(Integer.valueOf(friendId));

		ReqUpMsg request = msg.build();
		ImConnect.getInstance().sendImInfo(Cmd.CMD_UPMSG, chat.getId(), request);
	}

	public void setData(String newsTitle, String newsUrl, String friendId,
			String newsId, int viewId) {
		this.tv_share_news_title.setText(newsTitle);
		// The URL sent later is read back from the WebView with getUrl, so it reflects the page
		// the WebView is showing at send time rather than this argument.
		this.wv_share_news_content.loadUrl(newsUrl);
		this.friendId = friendId;
		this.newsId = newsId;
	}

	public void show() {
		dialog.show();
	}
}
