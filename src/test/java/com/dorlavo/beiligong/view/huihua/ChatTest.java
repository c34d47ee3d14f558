package com.dorlavo.beiligong.view.huihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.PushGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.PushMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqHeader;
import com.dorlavo.beiligong.im.Donsonim.ReqLogin;
import com.dorlavo.beiligong.im.Donsonim.ReqUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.Donsonim.RspHeader;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.receive.AlarmReceiver;
import com.dorlavo.beiligong.im.resend.IsHasLookManage;
import com.dorlavo.beiligong.im.resend.IsHasLookManage.ChatType;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity;
import com.dorlavo.beiligong.view.cantacts.group.CantactsSelectQunActivity;
import com.dorlavo.beiligong.view.found.SchoolPictrueScanActivity;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import standin.ImServer;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class ChatTest extends TestBase {
	/**
	 * Read from the app's resources so peers and the app use the same port.
	 */
	private static final int PORT = MyApplication.instance.getResources().getInteger(R.integer.im_port);
	private ImServer im;

	@Before
	public void startIm() throws Exception {
		// A new server per test, on the same store as the HTTP server so the tokens match.
		im = ImServer.start(PORT, server.store);
	}

	@After
	public void stopIm() throws Exception {
		// Stopped after each test so the next one can bind the port again.
		im.stop();
	}

	/** The other user: a plain protocol client of the stand-in, through the app's own Donsonim classes. */
	static class Peer {
		final Socket socket;
		final DataInputStream in;
		final int uin;

		Peer(String userid, String token) throws Exception {
			uin = Integer.parseInt(userid);
			socket = new Socket("127.0.0.1", PORT);
			// A 10-second read timeout makes a frame that never comes fail the test instead of
			// hanging it.
			socket.setSoTimeout(10000);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			// Waiting for the login answer means the peer is online before it sends or is sent
			// anything.
			send(Cmd.CMD_LOGIN, ReqLogin.newBuilder().setLogintoken(token).build());
			next(Cmd.CMD_LOGIN, null);
		}

		void send(Cmd cmd, MessageLite body) throws IOException {
			// A frame is the length-delimited header with uin and command, then the
			// length-delimited body, written in one call.
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			ReqHeader.newBuilder().setUin(uin).setCmd(cmd).build().writeDelimitedTo(frame);
			body.writeDelimitedTo(frame);
			socket.getOutputStream().write(frame.toByteArray());
		}

		/** The body of the next frame of cmd (frames of other commands are skipped). */
		<T> T next(Cmd cmd, Parser<T> parser) throws IOException {
			while (true) {
				RspHeader h = RspHeader.parseDelimitedFrom(in);
				// Every answer read here must carry ret 0; a refused request fails at this line,
				// so a test expecting one reads the header itself.
				assertEquals(0, h.getRet());
				// The body is read in full even when it is skipped, so the stream stays at a frame
				// boundary.
				byte[] body = new byte[CodedInputStream.readRawVarint32(in.read(), in)];
				in.readFully(body);
				if (h.getCmd() == cmd) {
					// A null parser throws the body away.
					return parser == null ? null : parser.parseFrom(body);
				}
			}
		}

		void sendText(int touin, String text) throws IOException {
			send(Cmd.CMD_UPMSG, ReqUpMsg.newBuilder().setTouin(touin).setMsg(msg(text)).build());
		}

		Msg msg(String text) {
			return Msg.newBuilder().addMessages(RichMsg.newBuilder().setType(MsgType.Msg_Text).setMsg(text))
					.setUsername(uin == 1 ? "张三" : "李四").build();
		}

		String nextText() throws IOException {
			return next(Cmd.CMD_PUSHMSG, PushMsg.PARSER).getMsg().getMessages(0).getMsg();
		}
	}

	private Peer peer(String userid) throws Exception {
		// Logs in with the user's token from the store.
		return new Peer(userid, server.store.find("users", "userid", userid).getString("token"));
	}

	/** One keep-alive tick, as MainActivity's repeating alarm sends it. */
	private static void tick() {
		// An explicit broadcast to AlarmReceiver, then idling the main looper so its handling has
		// run before this returns.
		MyApplication.instance.sendBroadcast(new Intent(MyApplication.instance, AlarmReceiver.class)
				.setAction("com.dorlavo.beiligong.alarmreceiver"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The conversations tab, opened in the home page. */
	private static Activity tab(MainActivity main) {
		click(main, R.id.rl_communicate);
		// Clicking the tab is what creates the conversations page inside the home page.
		return main.getLocalActivityManager().getActivity(PageDataKey.huihua);
	}

	private ChatActivity openChat(Activity from) {
		return open(ChatActivity.class, nextPage(from));
	}

	private ChatActivity chatWith(String friendId, String name) {
		// The chat page reads these parameters while it is created, so they are set before
		// building it.
		PageRouter.getParams(PageDataKey.chat).put("src_FriendId_s", friendId).put("src_FriendImId_s", friendId)
				.put("src_FriendName_s", name).put("src_FriendIcon_s", "");
		return Robolectric.buildActivity(ChatActivity.class).setup().get();
	}

	private static ListView list(Activity page, int id) {
		return (ListView) page.findViewById(id);
	}

	private static String text(ListView list, int row, int id) {
		// Measuring and laying out the list at 480 by 2000 makes its rows exist before they are
		// read.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return text(row(list, row), id);
	}

	private static void send(ChatActivity chat, String text) {
		type(chat, R.id.et_chat_content, text);
		click(chat, R.id.btn_chat_send);
	}

	@Test
	public void messageShowsUnreadInConversationsAndTheReplyGoesBack() throws Exception {
		signIn("2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlarmManager alarms = (AlarmManager) main.getSystemService(Activity.ALARM_SERVICE);
		// Firing the scheduled alarm by hand is what connects the app.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		waitFor(() -> im.isOnline(2));
		assertEquals(View.VISIBLE, tab(main).findViewById(R.id.tv_huihua_empty).getVisibility());
		// Leaving the conversations tab lets an incoming message raise the unread dot.
		click(main, R.id.rl_beiligong);

		Peer zhangsan = peer("1");
		// Smiley code 3 appears in text as [f003].
		zhangsan.sendText(2, "你好" + SmileyParser.getCode(3));
		View dot = main.findViewById(R.id.main_note_num1);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		Activity huihua = tab(main);
		ListView talks = list(huihua, R.id.lv_huihua);
		assertEquals(View.GONE, huihua.findViewById(R.id.tv_huihua_empty).getVisibility());
		assertEquals(View.VISIBLE, talks.getVisibility());
		assertEquals(1, talks.getCount());
		assertEquals("张三", text(talks, 0, R.id.tv_huihua_name));
		assertEquals("你好[f003]", text(talks, 0, R.id.tv_huihua_content));
		assertEquals("1", text(talks, 0, R.id.tv_huihua_unread));

		talks.performItemClick(null, 0, 0);
		ChatActivity chat = openChat(main);
		assertEquals("张三", text(chat, R.id.tv_title_name));
		assertEquals("你好[f003]", text(list(chat, R.id.lv_chat), 0, R.id.tv_chat_content));
		// Opening the chat marks the message read and hides the dot.
		waitFor(() -> dot.getVisibility() == View.GONE);

		send(chat, "收到");
		assertEquals("收到", zhangsan.nextText());
		ListView rows = list(chat, R.id.lv_chat);
		// The reply gets a message id once the server acknowledges it, and only then is its state
		// label hidden.
		waitFor(() -> Facade4db.getTalk(Facade4db.CHAT_PRIVATE, "1").get(1).getMsgId() > 0);
		assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_chat_state).getVisibility());
		assertTrue(im.offline(2).isEmpty());
	}

	@Test
	public void chatOpenedFromContactsSendsWithSmileysAndShowsTheReply() throws Exception {
		signIn("1");
		Peer lisi = peer("2");
		ChatActivity chat = chatWith("2", "李四");
		click(chat, R.id.btn_chat_smiley);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_smiley).getVisibility());
		type(chat, R.id.et_chat_content, "早");
		((EditText) chat.findViewById(R.id.et_chat_content)).setSelection(1);
		GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.vp_chat_smiley)).getChildAt(0);
		// Item 5 of the first smiley page inserts [f005].
		page.performItemClick(null, 5, 5);
		click(chat, R.id.btn_chat_send);
		assertEquals("早[f005]", lisi.nextText());

		lisi.sendText(1, "你也早");
		ListView rows = list(chat, R.id.lv_chat);
		waitFor(() -> rows.getCount() == 2);
		assertEquals("你也早", text(rows, 1, R.id.tv_chat_content));
		assertEquals("李四", text(rows, 1, R.id.tv_chat_name));
		// A message arriving while its chat is open counts as read.
		assertEquals(0, Facade4db.getAllNewMsgCount());
	}

	@Test
	public void messageSentWhileOfflineArrivesAtTheNextLogin() throws Exception {
		// User 2 is not connected, so the message is held in the server's offline queue.
		peer("1").sendText(2, "在吗");
		waitFor(() -> im.offline(2).size() == 1);

		signIn("2");
		// The tick logs the app in, which fetches the queued message and empties the queue.
		tick();
		waitFor(() -> Facade4db.getAllNewMsgCount() == 1);
		waitFor(() -> im.offline(2).isEmpty());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("在吗", text(list(tab(main), R.id.lv_huihua), 0, R.id.tv_huihua_content));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_note_num1).getVisibility());
	}

	@Test
	public void newsForwardedToAFriendArrivesAsTextInAConversationWithHerName() throws Exception {
		signIn("1");
		Peer lisi = peer("2");
		PageRouter.getParams(PageDataKey.selectContact).put("newsId_s", "7").put("newsTitle_s", "校庆公告")
				.put("newsUrl_s", "http://127.0.0.1/news/7");
		ListView friends = list(open(CantactsSelectActivity.class, null), R.id.lv_cantacts);
		waitFor(() -> friends.getCount() == 3);
		friends.performItemClick(null, 1, 0);
		Dialog shown = ShadowDialog.getLatestDialog();
		((TextView) shown.findViewById(R.id.et_share_news_content)).setText("推荐");
		shown.findViewById(R.id.btn_share_news_send).performClick();
		assertEquals("推荐\n校庆公告\nhttp://127.0.0.1/news/7", lisi.nextText());
		assertFalse(shown.isShowing());
		waitFor(() -> Facade4db.getTalk(Facade4db.CHAT_PRIVATE, "2").get(0).getState() == ChatEntity.SENT);
		HuihuaActivity talks = Robolectric.buildActivity(HuihuaActivity.class).setup().get();
		assertEquals("李四", text(list(talks, R.id.lv_huihua), 0, R.id.tv_huihua_name));
	}

	@Test
	public void aGroupsEarlierMessagesArriveAtLoginAndNewOnesGoToItsMembersOnly() throws Exception {
		Peer lisi = peer("2");
		// Sent before user 1 logs in, so it reaches user 1 only as an earlier group message at
		// login.
		lisi.send(Cmd.CMD_UPGRPMSG, ReqUpGrpMsg.newBuilder().setGrpid(1).setType(2).setMsg(lisi.msg("大家好")).build());
		lisi.next(Cmd.CMD_UPGRPMSG, null);

		signIn("1");
		tick();
		waitFor(() -> Facade4db.getAllNewMsgCount() == 1);
		HuihuaActivity talks = Robolectric.buildActivity(HuihuaActivity.class).setup().get();
		assertEquals("北理工羽毛球群", text(list(talks, R.id.lv_huihua), 0, R.id.tv_huihua_name));
		// The group's conversation takes the group picture from the server as its icon.
		assertEquals(server.base + "/img/pic1.png", Facade4db.getTalks().get(0).optString("icon"));
		list(talks, R.id.lv_huihua).performItemClick(null, 0, 0);
		ChatActivity chat = openChat(talks);
		assertEquals("北理工羽毛球群", text(chat, R.id.tv_title_name));
		ListView rows = list(chat, R.id.lv_chat);
		assertEquals(1, rows.getCount());
		assertEquals("大家好", text(rows, 0, R.id.tv_chat_content));

		send(chat, "欢迎");
		PushGrpMsg got = lisi.next(Cmd.CMD_PUSHGRPMSG, PushGrpMsg.PARSER);
		assertEquals(1, got.getGrpid());
		assertEquals("欢迎", got.getMsg().getMessages(0).getMsg());

		Peer wangwu = peer("3");
		wangwu.send(Cmd.CMD_UPGRPMSG, ReqUpGrpMsg.newBuilder().setGrpid(1).setType(2).setMsg(wangwu.msg("我也来")).build());
		// The header is read directly because next() would fail on the refusal; user 3 is not a
		// member of group 1.
		RspHeader refused = RspHeader.parseDelimitedFrom(wangwu.in);
		assertEquals(Cmd.CMD_UPGRPMSG, refused.getCmd());
		assertEquals("你不是群成员", refused.getMessage());
	}

	@Test
	public void aNewsItemForwardedToAGroupArrivesAsItsTitleAndLink() throws Exception {
		signIn("1");
		Peer lisi = peer("2");
		MainActivity main = open(MainActivity.class, null);
		PageNavigator.onResume(PageDataKey.zixunDetail);
		PageRouter.getParams(PageDataKey.selectContact).put("newsId_s", "7").put("newsTitle_s", "校庆公告")
				.put("newsUrl_s", "http://127.0.0.1/news/7");
		CantactsSelectActivity contacts = open(CantactsSelectActivity.class, null);
		click(contacts, R.id.tv_select_qun);
		CantactsSelectQunActivity groups = open(CantactsSelectQunActivity.class, nextPage(main));
		ListView list = list(groups, R.id.menuListView);
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		ChatActivity chat = openChat(main);

		PushGrpMsg got = lisi.next(Cmd.CMD_PUSHGRPMSG, PushGrpMsg.PARSER);
		assertEquals(1, got.getGrpid());
		assertEquals("校庆公告\nhttp://127.0.0.1/news/7", got.getMsg().getMessages(0).getMsg());
		assertEquals("校庆公告\nhttp://127.0.0.1/news/7", text(list(chat, R.id.lv_chat), 0, R.id.tv_chat_content));
	}

	@Test
	public void anAlbumPhotoForwardedToAFriendGoesAsAPictureAndShowsOnBothSides() throws Exception {
		signIn("1");
		Peer lisi = peer("2");
		// a news forward left unsent before: its page data goes with its page
		PageRouter.getParams(PageDataKey.selectContact).put("newsId_s", "7");
		// Finishing and destroying that page must drop its news id, or the photo below would be
		// forwarded as news.
		ActivityController<CantactsSelectActivity> left = Robolectric.buildActivity(CantactsSelectActivity.class).setup();
		left.get().finish();
		left.pause().stop().destroy();
		PageRouter.getParams(PageDataKey.schoolPictureScan).put("imageUrl",
				new ArrayList<String>(Arrays.asList(server.base + "/img/pic1.png"))).put("index", 0);
		SchoolPictrueScanActivity scan = Robolectric.buildActivity(SchoolPictrueScanActivity.class).setup().get();
		// A 40 by 20 red bitmap; showsRed reads its centre pixel at (20, 10).
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		scan.onLongClick(0, red);
		click(scan, R.id.menu_to_friend);
		CantactsSelectActivity contacts = open(CantactsSelectActivity.class, nextPage(scan));
		ListView friends = list(contacts, R.id.lv_cantacts);
		waitFor(() -> friends.getCount() == 3);
		assertEquals("李四", text(friends, 1, R.id.tv_cantact_name));
		friends.performItemClick(null, 1, 0);
		ChatActivity chat = openChat(scan);
		assertEquals("李四", text(chat, R.id.tv_title_name));

		RichMsg got = lisi.next(Cmd.CMD_PUSHMSG, PushMsg.PARSER).getMsg().getMessages(0);
		assertEquals(MsgType.Msg_Pic, got.getType());
		// The file named after the last slash of the message must already be among the uploads, so
		// the picture is uploaded before its address is sent.
		assertTrue(server.uploads.containsKey(got.getMsg().substring(got.getMsg().lastIndexOf('/') + 1)));
		ListView rows = list(chat, R.id.lv_chat);
		showsRed(rows, 0);
		// The same picture part is sent back to show a received picture too.
		lisi.send(Cmd.CMD_UPMSG, ReqUpMsg.newBuilder().setTouin(1).setMsg(Msg.newBuilder().addMessages(got)).build());
		waitFor(() -> rows.getCount() == 2);
		showsRed(rows, 1);
		// The conversation preview shows the picture label, not its address.
		assertEquals("[图片]", Facade4db.getTalks().get(0).getString("content"));
	}

	/** The row shows the red picture, not its address. */
	private static void showsRed(ListView rows, int row) {
		View view = row(rows, row);
		assertEquals(View.GONE, view.findViewById(R.id.tv_chat_content).getVisibility());
		ImageView picture = (ImageView) view.findViewById(R.id.iv_chat_picture);
		// Waits for the loaded bitmap and checks that its centre is strongly red, not merely that
		// some picture is set.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& Color.red(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(20, 10)) > 240);
	}

	@Test
	public void aRefusedLoginWaitsForANewTokenAndTheHeartBeats() throws Exception {
		signIn("2");
		// A stale token makes the server refuse the login.
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_TOKEN", "stale");
		tick();
		waitFor(() -> im.calls.size() == 1);
		for (int i = 0; i < 5; i++) {
			tick();
		}
		Thread.sleep(200);
		// Five more ticks after a refused login send nothing, so the server saw only the one
		// login; the sleep before this gives a stray request time to arrive.
		assertEquals("[0:CMD_LOGIN]", im.calls.toString());
		assertFalse(ImConnect.getInstance().isLogin());

		signIn("2");
		tick();
		waitFor(() -> ImConnect.getInstance().isLogin());
		// After a login, 30 ticks are enough for at least one heartbeat to be sent.
		for (int i = 0; i < 30; i++) {
			tick();
		}
		waitFor(() -> im.calls.contains("2:CMD_HEARTBEAT"));
	}

	@Test
	public void aRefusedOrUnansweredSendShowsFailedAndIsSentAgainAfterReconnecting() throws Exception {
		signIn("1");
		// User 99 does not exist, so the server refuses the message and its state becomes FAILED.
		ChatActivity nobody = chatWith("99", "无名");
		send(nobody, "喂");
		ListView rows = list(nobody, R.id.lv_chat);
		waitFor(() -> Facade4db.getTalk(Facade4db.CHAT_PRIVATE, "99").get(0).getState() == ChatEntity.FAILED);
		// the refusal is read on the connection's thread, which tells the page after it stores the state
		waitFor(() -> "发送失败".equals(text(rows, 0, R.id.tv_chat_state)));
		nobody.finish();

		ChatActivity chat = chatWith("2", "李四");
		// With the server stopped the send gets no answer; 11 seconds of main-looper time let its
		// wait for an answer run out, so it shows as failed.
		im.stop();
		waitFor(() -> !ImConnect.getInstance().isLogin());
		send(chat, "断线了");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		tick();
		assertEquals("发送失败", text(list(chat, R.id.lv_chat), 0, R.id.tv_chat_state));

		// Restarted on the same port; the next tick reconnects the app, which sends the failed
		// message again and then stores its id.
		im = ImServer.start(PORT, server.store);
		Peer lisi = peer("2");
		tick();
		assertEquals("断线了", lisi.nextText());
		waitFor(() -> Facade4db.getTalk(Facade4db.CHAT_PRIVATE, "2").get(0).getMsgId() > 0);
	}

	@Test
	public void aChatsSeenListGivesBackTheIdsKept() throws Exception {
		signIn("1");
		IsHasLookManage.addObject(ChatType.Privatechat, "lisi", 7);
		IsHasLookManage.addObject(ChatType.Privatechat, "lisi", 9);
		// Removing 7 leaves only 9 in the seen list of that chat.
		IsHasLookManage.removeObject(ChatType.Privatechat, "lisi", 7);
		Set<Integer> seen = IsHasLookManage.getHasLookList(ChatType.Privatechat, "lisi");
		assertEquals(Collections.singleton(9), seen);
	}
}
