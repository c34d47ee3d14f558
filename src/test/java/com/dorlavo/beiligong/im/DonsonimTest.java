package com.dorlavo.beiligong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;

import org.junit.Test;

public class DonsonimTest {

	/** The message MyDialog.sendMessage_Im builds survives the wire unchanged. */
	@Test
	public void upMsgRoundTrip() throws Exception {
		ReqUpMsg.Builder msg = ReqUpMsg.newBuilder();
		Msg.Builder uin21msg = Msg.newBuilder();
		RichMsg.Builder richsg = RichMsg.newBuilder();
		richsg.setMsg("校友新闻");
		richsg.setType(MsgType.Msg_Text);
		uin21msg.addMessages(richsg.build());
		uin21msg.setIconimg("http://127.0.0.1/img/a.png");
		uin21msg.setUsername("张三");
		msg.setMsg(uin21msg.build());
		// The recipient id goes through Integer.valueOf, so a non-numeric id would throw before
		// the message is built.
		msg.setTouin(Integer.valueOf("1002"));

		ReqUpMsg back = ReqUpMsg.parseFrom(msg.build().toByteArray());
		assertEquals(1002, back.getTouin());
		assertEquals(1, back.getMsg().getMessagesCount());
		assertEquals(MsgType.Msg_Text, back.getMsg().getMessages(0).getType());
		assertEquals("校友新闻", back.getMsg().getMessages(0).getMsg());
		assertEquals("http://127.0.0.1/img/a.png", back.getMsg().getIconimg());
		assertEquals("张三", back.getMsg().getUsername());
	}

	@Test
	public void cmdNumbers() {
		Cmd[] order = {Cmd.CMD_BEGIN, Cmd.CMD_LOGIN, Cmd.CMD_RELOGIN, Cmd.CMD_HEARTBEAT, Cmd.CMD_UPMSG, Cmd.CMD_PUSHMSG,
				Cmd.CMD_PUSHMSGACK, Cmd.CMD_UPGRPMSG, Cmd.CMD_PUSHGRPMSG, Cmd.CMD_PUSHGRPMSGACK, Cmd.CMD_OFFLINEMSG,
				Cmd.CMD_CHECKGRPMSG, Cmd.CMD_GETGRPMSG, Cmd.CMD_NOTICE, Cmd.CMD_NOTICEACK};
		// Wire numbers must stay 0 to 14 in this order; the mapping is checked in both directions.
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], Cmd.valueOf(i));
			assertEquals(i, order[i].getNumber());
		}
		// 15 is one past CMD_NOTICEACK, so the lookup returns null instead of throwing.
		assertNull(Cmd.valueOf(15));
	}
}
