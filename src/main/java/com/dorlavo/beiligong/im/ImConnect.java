package com.dorlavo.beiligong.im;

import android.content.Intent;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.GrpInfo;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.PushGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.PushMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqCheckGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqGetGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqHeader;
import com.dorlavo.beiligong.im.Donsonim.ReqHeartBeat;
import com.dorlavo.beiligong.im.Donsonim.ReqLogin;
import com.dorlavo.beiligong.im.Donsonim.ReqOfflineMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqPushGrpMsgAck;
import com.dorlavo.beiligong.im.Donsonim.ReqPushMsgAck;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.Donsonim.RspCheckGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspGetGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspHeader;
import com.dorlavo.beiligong.im.Donsonim.RspHeartBeat;
import com.dorlavo.beiligong.im.Donsonim.RspLogin;
import com.dorlavo.beiligong.im.Donsonim.RspOfflineMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpMsg;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.google.protobuf.MessageLite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LogUtil;
import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * The long connection to the IM server (settings im_host, im_port) for the signed-in user. A frame
 * is a length-delimited header (ReqHeader from the client, RspHeader from the server) followed by
 * the length-delimited body of its cmd; an answer with ret != 0 has no body. It connects and logs
 * in with the user's token when a tick (AlarmReceiver) or a send finds it closed, then fetches the
 * offline messages and those of the user's groups (GetAllGroupList); every message received is
 * stored through Facade4db, acknowledged and announced with the NEW_MESSAGE broadcast.
 */
public class ImConnect {
	/**
	 * This broadcast carries no extras.
	 */
	public static final String NEW_MESSAGE = "com.dorlavo.beiligong.im.NEW_MESSAGE";
	/** Ticks (one a second) between two heartbeats. */
	static final int HEARTBEAT_TICKS = 30;
	/** How many offline or group messages are asked for at a time. */
	static final int COUNT = 20;
	private static final String TAG = "ImConnect";
	private static ImConnect instance;
	/** Connects and writes, one frame after another. */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/** Sent chat records not answered yet, by seq (the record id); sent again after each login. */
	private final Map<Integer, MessageLite> pending = new LinkedHashMap<Integer, MessageLite>();
	/** The user's groups and clubs by type and id ("2/1"): name and icon, as GetAllGroupList gave them. */
	private final Map<String, String[]> groupNames = new ConcurrentHashMap<String, String[]>();
	private Socket socket;
	/**
	 * The user this connection belongs to; "" until the first open().
	 */
	private String uin = "", token = "";
	/**
	 * refused: the server rejected this token; no new connection is made until the user or the
	 * token changes.
	 */
	private boolean login, refused;
	private int ticks;

	public static synchronized ImConnect getInstance() {
		if (instance == null) {
			instance = new ImConnect();
		}
		return instance;
	}

	public synchronized boolean isLogin() {
		return login;
	}

	/** The alarm tick: keeps the connection of the signed-in user, beats the heart, times out sends. */
	public void onTick() {
		synchronized (this) {
			// open() runs first, so a change of user resets the connection before any heartbeat.
			// Ticks count only while logged in: 30 ticks of one second make one heartbeat every 30
			// s.
			if (open() && login && ++ticks >= HEARTBEAT_TICKS) {
				ticks = 0;
				write(Cmd.CMD_HEARTBEAT, 0, ReqHeartBeat.newBuilder().setToken(token).build());
			}
		}
		// Called outside the lock; a true result is announced like a new message.
		if (ResendChatHelper.check()) {
			announce();
		}
	}

	/** Sends a request; a chat record (CMD_UPMSG, CMD_UPGRPMSG, seq = its id) is kept until answered. */
	public synchronized void sendImInfo(Cmd cmd, int seq, MessageLite message) {
		// open() comes before queueing, because a change of user clears pending.
		boolean open = open();
		if (cmd == Cmd.CMD_UPMSG || cmd == Cmd.CMD_UPGRPMSG) {
			// Kept even while offline; loggedIn sends it.
			pending.put(seq, message);
		}
		// While not logged in, a chat record waits in pending, and any other command is dropped.
		if (open && login) {
			write(cmd, seq, message);
		}
	}

	/** Closes the connection (a new user or none signed in). */
	public synchronized void close() {
		if (socket != null) {
			closed(socket);
		}
	}

	/** Follows the signed-in user: true when a connection is up or under way. */
	private boolean open() {
		// Checked on every call: a sign-out or a new sign-in closes the old connection and drops
		// its pending records and group names.
		if (!LocalBusiness.getUserId().equals(uin) || !LocalBusiness.getUserToken().equals(token)) {
			close();
			pending.clear();
			groupNames.clear();
			uin = LocalBusiness.getUserId();
			token = LocalBusiness.getUserToken();
			refused = false;
		}
		// A non-null socket means connecting, connected or logging in; only closed() clears it.
		if (socket != null) {
			return true;
		}
		if (uin.length() == 0 || refused) {
			return false;
		}
		// Assigned before connecting, so later callers do not start a second connection.
		final Socket s = new Socket();
		socket = s;
		// The connect runs on the writer, so the login frame queued below is written only after
		// connect returns. If the connect fails, that write fails on the closed socket and calls
		// closed() again, which changes nothing.
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// 5000 ms connect timeout.
					s.connect(new InetSocketAddress(UrlConst.getImHost(), UrlConst.getImPort()), 5000);
				} catch (IOException e) {
					LogUtil.e(TAG, "connect: " + e);
					closed(s);
					return;
				}
				// One reader thread per connection; it ends when the socket closes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						read(s);
					}
				}, TAG).start();
			}
		});
		// login becomes true only when the server answers this frame.
		write(Cmd.CMD_LOGIN, 0, ReqLogin.newBuilder().setLogintoken(token).setDevicetype(1).build());
		return true;
	}

	private synchronized void closed(Socket s) {
		// Only the current socket resets the state, so a late failure of an old socket leaves a
		// newer one alone.
		if (socket == s) {
			socket = null;
			login = false;
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	private void write(Cmd cmd, int seq, MessageLite body) {
		// Captured now: the frame goes to the connection that is current at the call, even if it
		// is replaced before the write. Callers hold the lock.
		final Socket s = socket;
		final ByteArrayOutputStream frame = new ByteArrayOutputStream();
		try {
			// uin must be a decimal number; a text that is not one throws NumberFormatException.
			ReqHeader.newBuilder().setVer(1).setSeq(seq).setUin(Integer.parseInt(uin)).setApptoken(token).setCmd(cmd)
					.build().writeDelimitedTo(frame);
			body.writeDelimitedTo(frame);
		} catch (IOException never) {
			throw new IllegalStateException(never);
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					s.getOutputStream().write(frame.toByteArray());
				} catch (IOException e) {
					// A failed write closes the connection; the next tick or send reconnects.
					closed(s);
				}
			}
		});
	}

	private void read(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			RspHeader h;
			// null means a clean end of the stream, which ends the loop.
			while ((h = RspHeader.parseDelimitedFrom(in)) != null) {
				if (received(s, h, in)) {
					announce();
				}
			}
		} catch (IOException e) {
			// A read error, or an unexpected cmd thrown as IOException, closes the connection.
			LogUtil.e(TAG, "read: " + e);
		}
		closed(s);
	}

	/** Handles one frame from the server; true when it stored or changed a chat record. */
	private boolean received(Socket s, RspHeader h, InputStream in) throws IOException {
		Cmd cmd = h.getCmd();
		// A refused answer has no body, so nothing more is read for this frame.
		if (h.getRet() != 0) {
			LogUtil.e(TAG, cmd + " refused: " + h.getMessage());
			// After a refused login, open() makes no new connection until the user or the token
			// changes.
			if (cmd == Cmd.CMD_LOGIN) {
				synchronized (this) {
					refused = true;
				}
				closed(s);
			}
			// A refused chat record is answered with msgid 0, and the change is announced.
			return (cmd == Cmd.CMD_UPMSG || cmd == Cmd.CMD_UPGRPMSG) && answered(h.getSeq(), 0);
		}
		boolean news = false;
		switch (cmd) {
		case CMD_LOGIN:
			// The body is read even when unused, to keep the stream at the start of the next
			// frame.
			RspLogin.parseDelimitedFrom(in);
			// loggedIn ignores the answer if s is no longer the current connection.
			loggedIn(s);
			break;
		case CMD_HEARTBEAT:
			RspHeartBeat.parseDelimitedFrom(in);
			break;
		case CMD_UPMSG:
			news = answered(h.getSeq(), RspUpMsg.parseDelimitedFrom(in).getMsgid());
			break;
		case CMD_UPGRPMSG:
			news = answered(h.getSeq(), RspUpGrpMsg.parseDelimitedFrom(in).getMsgid());
			break;
		case CMD_PUSHMSG:
			PushMsg p = PushMsg.parseDelimitedFrom(in);
			news = store(p);
			// The ack is sent even for a duplicate that writeTalk did not store, so the server
			// stops pushing it.
			send(Cmd.CMD_PUSHMSGACK, ReqPushMsgAck.newBuilder().setFromuin(p.getFromuin()).setMsgid(p.getMsg().getMsgid()).build());
			break;
		case CMD_PUSHGRPMSG:
			PushGrpMsg g = PushGrpMsg.parseDelimitedFrom(in);
			news = store(g);
			send(Cmd.CMD_PUSHGRPMSGACK, ReqPushGrpMsgAck.newBuilder().setGrpid(g.getGrpid()).setType(g.getType())
					.setMsgid(g.getMsg().getMsgid()).build());
			break;
		case CMD_OFFLINEMSG:
			// Asking from msgid on acknowledges the messages up to it; an empty answer ends the fetch.
			RspOfflineMsg offline = RspOfflineMsg.parseDelimitedFrom(in);
			for (PushMsg m : offline.getMessagesList()) {
				news |= store(m);
			}
			if (offline.getMessagesCount() > 0) {
				// Asks for the next page from the last msgid.
				send(Cmd.CMD_OFFLINEMSG, ReqOfflineMsg.newBuilder().setMsgid(offline.getMsgid()).setCount(COUNT).build());
			}
			break;
		case CMD_CHECKGRPMSG:
			RspCheckGrpMsg check = RspCheckGrpMsg.parseDelimitedFrom(in);
			for (GrpInfo info : check.getGrpinfoList()) {
				// Only groups with messages past their read id are fetched, starting from that id.
				if (info.getMsgid() > info.getReadid()) {
					send(Cmd.CMD_GETGRPMSG, ReqGetGrpMsg.newBuilder().setGrpid(info.getGrpid()).setType(check.getType())
							.setMsgid(info.getReadid()).setCount(COUNT).build());
				}
			}
			break;
		case CMD_GETGRPMSG:
			RspGetGrpMsg got = RspGetGrpMsg.parseDelimitedFrom(in);
			for (PushGrpMsg m : got.getMessagesList()) {
				news |= store(m);
			}
			if (got.getMessagesCount() > 0) {
				// The last message gives grpid and type; everything up to got.getMsgid() is
				// acknowledged.
				PushGrpMsg last = got.getMessages(got.getMessagesCount() - 1);
				send(Cmd.CMD_PUSHGRPMSGACK, ReqPushGrpMsgAck.newBuilder().setGrpid(last.getGrpid()).setType(last.getType())
						.setMsgid(got.getMsgid()).build());
				// A full page may have more behind it: 20 asks again, 7 ends the fetch.
				if (got.getMessagesCount() == COUNT) {
					send(Cmd.CMD_GETGRPMSG, ReqGetGrpMsg.newBuilder().setGrpid(last.getGrpid()).setType(last.getType())
							.setMsgid(got.getMsgid()).setCount(COUNT).build());
				}
			}
			break;
		default:
			// An unknown cmd ends the connection.
			throw new IOException("unexpected " + cmd);
		}
		return news;
	}

	private synchronized void send(Cmd cmd, MessageLite body) {
		// Dropped while there is no connection.
		if (socket != null) {
			write(cmd, 0, body);
		}
	}

	/** Logged in: sends the unanswered records again, fetches offline messages and those of the user's groups and clubs. */
	private synchronized void loggedIn(Socket s) {
		// A login answer from an old connection is ignored.
		if (socket != s) {
			return;
		}
		login = true;
		ticks = 0;
		for (Map.Entry<Integer, MessageLite> e : pending.entrySet()) {
			// The command is chosen by the body's class: ReqUpMsg goes as a private record, any
			// other body as a group record.
			write(e.getValue() instanceof Donsonim.ReqUpMsg ? Cmd.CMD_UPMSG : Cmd.CMD_UPGRPMSG, e.getKey(), e.getValue());
		}
		// Starting from msgid 0 acknowledges nothing yet.
		write(Cmd.CMD_OFFLINEMSG, 0, ReqOfflineMsg.newBuilder().setMsgid(0).setCount(COUNT).build());
		// For each type: one GetAllGroupList request, then one CMD_CHECKGRPMSG.
		for (final int type : new int[] { 2, 3 }) {
			RequestParams params = new RequestParams();
			params.put("type", type);
			params.put("userid", uin);
			params.put("token", token);
			// The answer may arrive after the connection has changed; send() then uses whatever
			// connection is current.
			SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetAllGroupList", params, new RequestCallback() {
				@Override
				public void onSuccess(String t) {
					try {
						JSONArray groups = new JSONObject(t).getJSONArray("grouplist");
						ReqCheckGrpMsg.Builder check = ReqCheckGrpMsg.newBuilder().setType(type);
						for (int i = 0; i < groups.length(); i++) {
							JSONObject group = groups.getJSONObject(i);
							check.addGrpid(group.optInt("groupid"));
							// The key is type, "/", group id, e.g. "2/15"; store(PushGrpMsg) looks
							// names up in the same form. A missing groupid reads as 0.
							groupNames.put(type + "/" + group.optInt("groupid"),
									new String[] { group.optString("groupname"), group.optString("groupiconurl") });
						}
						send(Cmd.CMD_CHECKGRPMSG, check.build());
					} catch (JSONException e) {
						LogUtil.e(TAG, "GetAllGroupList: " + e);
					}
				}
			});
		}
	}

	private boolean answered(int seq, int msgId) {
		synchronized (this) {
			// Removed under the lock; ResendChatHelper is called outside it.
			pending.remove(seq);
		}
		ResendChatHelper.onAnswer(seq, msgId);
		// Always true: an answer changes the record's state.
		return true;
	}

	private boolean store(PushMsg p) {
		String from = String.valueOf(p.getFromuin());
		// A private conversation is keyed by the sender's uin; the name and icon from the message
		// keep the list current.
		Facade4db.saveTalk(Facade4db.CHAT_PRIVATE, from, p.getMsg().getUsername(), p.getMsg().getIconimg(), 0);
		return Facade4db.writeTalk(Facade4db.CHAT_PRIVATE, entity(from, p.getFromuin(), p.getMsg()));
	}

	private boolean store(PushGrpMsg g) {
		String group = String.valueOf(g.getGrpid());
		String[] known = groupNames.get(g.getType() + "/" + group);
		// A group missing from GetAllGroupList gets an empty name, which leaves its stored name
		// unchanged.
		Facade4db.saveTalk(Facade4db.CHAT_GROUP, group, known == null ? "" : known[0], known == null ? "" : known[1], g.getType());
		return Facade4db.writeTalk(Facade4db.CHAT_GROUP, entity(group, g.getFromuin(), g.getMsg()));
	}

	private ChatEntity entity(String talkId, int fromUin, Msg msg) {
		ChatEntity e = new ChatEntity();
		e.setFromId(talkId);
		e.setUserName(msg.getUsername());
		e.setUserIcon(msg.getIconimg());
		StringBuilder content = new StringBuilder();
		for (RichMsg rich : msg.getMessagesList()) {
			content.append(rich.getMsg());
			// The parts are joined with no separator, and imag follows the last part only.
			e.setImag(rich.getType() == MsgType.Msg_Pic);
		}
		e.setContent(content.toString());
		// Seconds to milliseconds; 1000L keeps the product a long, e.g. 1700000000 gives
		// "1700000000000".
		e.setChatTime(String.valueOf(msg.getTime() * 1000L));
		// A record whose sender is this user counts as sent, not received, and is stored read.
		e.setComeMsg(!String.valueOf(fromUin).equals(uin));
		e.setMsgId(msg.getMsgid());
		e.setState(ChatEntity.SENT);
		return e;
	}

	private static void announce() {
		MyApplication.instance.sendBroadcast(new Intent(NEW_MESSAGE));
	}
}
