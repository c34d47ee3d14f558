package com.dorlavo.beiligong.view.found.bank.city;

/**
 * One chosen item of a job-board filter (city, position, industry, recruit type): the id sent
 * with a search and the name shown.
 */
public class SelectBean {
	public String id;
	public String name;

	/**
	 * PostionActivity matches entries by id with equals, so id should not be null.
	 */
	public SelectBean(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
