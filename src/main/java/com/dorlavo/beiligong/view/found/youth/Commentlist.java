package com.dorlavo.beiligong.view.found.youth;

/**
 * A comment of a post; beihuifupeopleid/beihuifupeoplename are empty unless it replies to someone.
 */
public class Commentlist {
	/**
	 * Field names match the JSON keys that Gson fills them from.
	 */
	public String commentid, commentpeopleid, commentpeoplename, beihuifupeopleid, beihuifupeoplename,
			commenttime, commentcontent;
}
