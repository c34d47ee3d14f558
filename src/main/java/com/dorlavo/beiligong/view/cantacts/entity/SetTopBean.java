/*
 * Plain data holder with six string fields, each read and written through its own getter and
 * setter.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

public class SetTopBean{

	private String titlename;
	private String description;
	private String htmlurl;
	private String titleid;
	private String type;
	private String userId;
	
	public SetTopBean(){
		
	}
	
	/**
	 * Sets only title id, type and user id; title name, description and html url stay null until
	 * their setters run.
	 */
	public SetTopBean(String titleid,String type,String userId){
		this.titleid = titleid;
		this.type = type;
		this.userId = userId;
	}
	
	public String getDescription() {
		return description;
	}
	public String getHtmlurl() {
		return htmlurl;
	}
	public String getTitleid() {
		return titleid;
	}
	public String getTitlename() {
		return titlename;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}
	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
