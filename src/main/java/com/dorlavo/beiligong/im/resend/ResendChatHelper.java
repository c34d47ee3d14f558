package com.dorlavo.beiligong.im.resend;

import android.os.SystemClock;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Watches the records being sent: a record the server has not answered within TIMEOUT is marked
 * failed (ImConnect sends it again once it is logged in again, and the answer marks it sent).
 */
public class ResendChatHelper {
	/**
	 * In milliseconds: a record still unanswered 10 s after it was handed over is failed by the
	 * next check.
	 */
	static final long TIMEOUT = 10000;
	/** Records being sent (by record id) and when they were handed over. */
	private static final Map<Integer, Long> sending = new HashMap<Integer, Long>();

	public void inSendMessage_Im(ChatEntity chat) {
		synchronized (sending) {
			// elapsedRealtime is used, not wall time, so a clock change can't fail or keep
			// records. Handing the same id over again restarts its wait.
			sending.put(chat.getId(), SystemClock.elapsedRealtime());
		}
	}

	/** The server's answer to record id: its msgid, or 0 when it refused the record. */
	public static void onAnswer(int id, int msgId) {
		synchronized (sending) {
			// The record is removed first, so later checks no longer see it.
			sending.remove(id);
		}
		Facade4db.setState(id, msgId > 0 ? ChatEntity.SENT : ChatEntity.FAILED, msgId);
	}

	/** Marks the records unanswered for too long failed; true when there were any. */
	public static boolean check() {
		boolean failed = false;
		synchronized (sending) {
			for (Iterator<Map.Entry<Integer, Long>> it = sending.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, Long> e = it.next();
				// Example: handed over at 5000 ms and checked at 15001 ms, 10001 > 10000, so the
				// record is failed.
				if (SystemClock.elapsedRealtime() - e.getValue() > TIMEOUT) {
					it.remove();
					Facade4db.setState(e.getKey(), ChatEntity.FAILED, 0);
					failed = true;
				}
			}
		}
		return failed;
	}
}
