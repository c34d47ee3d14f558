package com.dorlavo.beiligong.view.found.youth;

import java.util.ArrayList;

/**
 * A post of the photo feed, as the server sends it (fields named as its JSON keys).
 */
public class YouthBean {
	/**
	 * Keys missing from the JSON leave the empty lists created below, not null.
	 */
	public String iconimg, userid, username, time, content, photoid;
	/** Whether the signed-in user likes the post. */
	public boolean meZan;
	public ArrayList<String> trumbimgurls = new ArrayList<String>();
	public ArrayList<zanlist> zanlist = new ArrayList<zanlist>();
	public ArrayList<Commentlist> commentlist = new ArrayList<Commentlist>();
}
