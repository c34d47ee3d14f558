package com.dorlavo.beiligong.view.found.bank.city;

import com.dorlavo.beiligong.view.cantacts.group.DynamicBean;
import com.dorlavo.beiligong.view.found.youth.zanlist;

import java.util.Iterator;
import java.util.List;

/** Takes a user's entries out of a list of likes. */
public class ListUtil {
	/** Removes the likes of the user from a post's like list. */
	public static void removeGroupPostLikes(List<DynamicBean.ZanList> list, String userId) {
		// Iterator.remove allows removing entries during the loop; list.remove inside a for-each
		// would throw ConcurrentModificationException. Every match is removed, not just the first.
		for (Iterator<DynamicBean.ZanList> it = list.iterator(); it.hasNext();) {
			// userId must not be null. An entry whose userid is null never matches.
			if (userId.equals(it.next().userid)) {
				it.remove();
			}
		}
	}

	/** Removes the likes of the user from a feed post's like list. */
	public static void removeFeedPostLikes(List<zanlist> list, String userId) {
		for (Iterator<zanlist> it = list.iterator(); it.hasNext();) {
			if (userId.equals(it.next().userid)) {
				it.remove();
			}
		}
	}
}
