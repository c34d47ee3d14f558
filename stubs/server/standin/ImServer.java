// Stand-in for the IM server (the real one can't be had), on 127.0.0.1 at the app's im_port: frames of a
// length-delimited Donsonim ReqHeader/RspHeader and the length-delimited body of its cmd (none on a refusal).
// Logs users in by the userid and token of the Store's users, relays one-to-one messages (kept for the
// receiver until acknowledged, handed out on CMD_OFFLINEMSG) and group messages (kept per group, relayed to the
// group's members in the Store's groupMembers; a non-member's is refused), answers heartbeats.
package standin;

import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.GrpInfo;
import com.dorlavo.beiligong.im.Donsonim.Msg;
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
import com.dorlavo.beiligong.im.Donsonim.ReqUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspCheckGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspGetGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspHeader;
import com.dorlavo.beiligong.im.Donsonim.RspHeartBeat;
import com.dorlavo.beiligong.im.Donsonim.RspLogin;
import com.dorlavo.beiligong.im.Donsonim.RspOfflineMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpGrpMsg;
import com.dorlavo.beiligong.im.Donsonim.RspUpMsg;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImServer {
	private final Store store;
	private final ServerSocket listen;
	private final Map<Integer, Socket> online = new HashMap<Integer, Socket>();
	/** Each user's one-to-one messages not acknowledged yet, in order. */
	private final Map<Integer, List<PushMsg>> offline = new HashMap<Integer, List<PushMsg>>();
	private final Map<String, Group> groups = new HashMap<String, Group>();
	private int lastMsgId;
	/** The commands received, in order, as "uin:CMD" (uin 0 before login). */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static class Group {
		final List<PushGrpMsg> log = new ArrayList<PushGrpMsg>();
		final Map<Integer, Integer> readid = new HashMap<Integer, Integer>();
	}

	private ImServer(int port, Store store) throws IOException {
		this.store = store;
		listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket s = listen.accept();
					new Thread(() -> serve(s), "ImServer-conn").start();
				}
			} catch (IOException closed) {
			}
		}, "ImServer");
		accept.start();
	}

	public static ImServer start(int port, Store store) throws IOException {
		return new ImServer(port, store);
	}

	/** Stops listening and drops every connection (the messages it keeps stay). */
	public synchronized void stop() throws IOException {
		listen.close();
		for (Socket s : online.values()) {
			s.close();
		}
		online.clear();
	}

	public synchronized boolean isOnline(int uin) {
		return online.containsKey(uin);
	}

	/** The one-to-one messages kept for uin (not acknowledged yet). */
	public synchronized List<PushMsg> offline(int uin) {
		return new ArrayList<PushMsg>(queue(uin));
	}

	private void serve(Socket s) {
		int uin = 0;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			ReqHeader h;
			while ((h = ReqHeader.parseDelimitedFrom(in)) != null) {
				int first = in.read();
				if (first < 0) {
					break;
				}
				byte[] body = new byte[CodedInputStream.readRawVarint32(first, in)];
				in.readFully(body);
				synchronized (this) {
					calls.add(uin + ":" + h.getCmd());
					if (h.getCmd() == Cmd.CMD_LOGIN) {
						uin = login(s, h, ReqLogin.parseFrom(body));
					} else if (uin == 0) {
						send(s, h, 401, "not logged in", null);
					} else {
						handle(s, uin, h, body);
					}
				}
				if (uin == 0) {
					break;
				}
			}
		} catch (IOException e) {
		}
		synchronized (this) {
			if (online.get(uin) == s) {
				online.remove(uin);
			}
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	private int login(Socket s, ReqHeader h, ReqLogin req) throws IOException {
		JSONObject user = store.find("users", "userid", h.getUin());
		if (user == null || !user.optString("token").equals(req.getLogintoken())) {
			send(s, h, 401, "登录失败", null);
			return 0;
		}
		Socket old = online.put(h.getUin(), s);
		if (old != null) {
			old.close();
		}
		send(s, h, 0, null, RspLogin.newBuilder().setToken(req.getLogintoken()).build());
		return h.getUin();
	}

	private void handle(Socket s, int uin, ReqHeader h, byte[] body) throws IOException {
		int now = (int) (System.currentTimeMillis() / 1000);
		switch (h.getCmd()) {
		case CMD_HEARTBEAT:
			send(s, h, 0, null, RspHeartBeat.newBuilder().setToken(ReqHeartBeat.parseFrom(body).getToken()).build());
			break;
		case CMD_UPMSG: {
			ReqUpMsg req = ReqUpMsg.parseFrom(body);
			if (store.find("users", "userid", req.getTouin()) == null) {
				send(s, h, 404, "没有这个用户", null);
				break;
			}
			Msg msg = req.getMsg().toBuilder().setMsgid(++lastMsgId).setTime(now).setUserid(String.valueOf(uin)).build();
			PushMsg push = PushMsg.newBuilder().setFromuin(uin).setMsg(msg).build();
			queue(req.getTouin()).add(push);
			send(s, h, 0, null, RspUpMsg.newBuilder().setMsgid(lastMsgId).setTime(now).setTouin(req.getTouin()).build());
			push(req.getTouin(), Cmd.CMD_PUSHMSG, push);
			break;
		}
		case CMD_PUSHMSGACK: {
			ReqPushMsgAck ack = ReqPushMsgAck.parseFrom(body);
			queue(uin).removeIf(p -> p.getMsg().getMsgid() == ack.getMsgid());
			break;
		}
		case CMD_OFFLINEMSG: {
			// Asking from msgid on acknowledges the messages up to it.
			ReqOfflineMsg req = ReqOfflineMsg.parseFrom(body);
			List<PushMsg> queue = queue(uin);
			queue.removeIf(p -> p.getMsg().getMsgid() <= req.getMsgid());
			RspOfflineMsg.Builder rsp = RspOfflineMsg.newBuilder().setMsgid(req.getMsgid()).setReadid(req.getMsgid());
			for (PushMsg p : queue.subList(0, Math.min(req.getCount(), queue.size()))) {
				rsp.addMessages(p).setMsgid(p.getMsg().getMsgid());
			}
			send(s, h, 0, null, rsp.build());
			break;
		}
		case CMD_UPGRPMSG: {
			ReqUpGrpMsg req = ReqUpGrpMsg.parseFrom(body);
			if (!GroupApi.isMember(store, String.valueOf(req.getGrpid()), String.valueOf(uin))) {
				send(s, h, 403, "你不是群成员", null);
				break;
			}
			Group g = group(req.getGrpid(), req.getType());
			int msgid = g.log.size() + 1;
			Msg msg = req.getMsg().toBuilder().setMsgid(msgid).setTime(now).setUserid(String.valueOf(uin)).build();
			PushGrpMsg push = PushGrpMsg.newBuilder().setGrpid(req.getGrpid()).setType(req.getType()).setFromuin(uin)
					.setMsg(msg).setAtuserid(req.getAtuserid()).build();
			g.log.add(push);
			if (g.readid.getOrDefault(uin, 0) == msgid - 1) {
				g.readid.put(uin, msgid);
			}
			send(s, h, 0, null, RspUpGrpMsg.newBuilder().setMsgid(msgid).setTime(now).setGrpid(req.getGrpid())
					.setType(req.getType()).build());
			for (JSONObject member : store.where("groupMembers", "groupid", req.getGrpid())) {
				if (member.optInt("userid") != uin) {
					push(member.optInt("userid"), Cmd.CMD_PUSHGRPMSG, push);
				}
			}
			break;
		}
		case CMD_PUSHGRPMSGACK: {
			ReqPushGrpMsgAck ack = ReqPushGrpMsgAck.parseFrom(body);
			group(ack.getGrpid(), ack.getType()).readid.merge(uin, ack.getMsgid(), Math::max);
			break;
		}
		case CMD_CHECKGRPMSG: {
			ReqCheckGrpMsg req = ReqCheckGrpMsg.parseFrom(body);
			RspCheckGrpMsg.Builder rsp = RspCheckGrpMsg.newBuilder().setType(req.getType());
			for (int grpid : req.getGrpidList()) {
				Group g = group(grpid, req.getType());
				rsp.addGrpinfo(GrpInfo.newBuilder().setGrpid(grpid).setMsgid(g.log.size())
						.setReadid(g.readid.getOrDefault(uin, 0)));
			}
			send(s, h, 0, null, rsp.build());
			break;
		}
		case CMD_GETGRPMSG: {
			ReqGetGrpMsg req = ReqGetGrpMsg.parseFrom(body);
			Group g = group(req.getGrpid(), req.getType());
			int from = Math.min(req.getMsgid(), g.log.size());
			List<PushGrpMsg> part = g.log.subList(from, Math.min(from + req.getCount(), g.log.size()));
			send(s, h, 0, null, RspGetGrpMsg.newBuilder().addAllMessages(part).setMsgid(from + part.size()).build());
			break;
		}
		default:
			send(s, h, 400, "不支持的命令", null);
		}
	}

	private List<PushMsg> queue(int uin) {
		return offline.computeIfAbsent(uin, k -> new ArrayList<PushMsg>());
	}

	private Group group(int grpid, int type) {
		return groups.computeIfAbsent(type + ":" + grpid, k -> new Group());
	}

	private void push(int uin, Cmd cmd, MessageLite body) {
		Socket to = online.get(uin);
		if (to != null) {
			try {
				write(to, RspHeader.newBuilder().setCmd(cmd).setIsPush(1).build(), body);
			} catch (IOException e) {
			}
		}
	}

	private static void send(Socket s, ReqHeader h, int ret, String message, MessageLite body) throws IOException {
		RspHeader.Builder rsp = RspHeader.newBuilder().setRet(ret).setSeq(h.getSeq()).setCmd(h.getCmd());
		if (message != null) {
			rsp.setMessage(message);
		}
		write(s, rsp.build(), body);
	}

	private static void write(Socket s, RspHeader header, MessageLite body) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		header.writeDelimitedTo(frame);
		if (body != null) {
			body.writeDelimitedTo(frame);
		}
		s.getOutputStream().write(frame.toByteArray());
	}
}
