package com.dorlavo.beiligong.view.found.bank;

/**
 * One field of the publish form: the typed text, or a picked item's name and id.
 */
public class DataDic {
	/**
	 * Starts empty, never null. Typed fields leave id empty.
	 */
	public String id = "";
	public String name = "";
}
