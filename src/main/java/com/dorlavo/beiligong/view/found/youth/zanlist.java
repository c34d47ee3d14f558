package com.dorlavo.beiligong.view.found.youth;

/**
 * One user who likes a post.
 */
public class zanlist {
	/**
	 * Names match the JSON keys of a zanlist entry, for Gson.
	 */
	public String userid, username;
}
