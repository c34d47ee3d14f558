package com.dorlavo.beiligong.bean;

/**
 * A department of the school (GetDepartmentList).
 */
public class DepartmentBean {
	public int Sort;
	public String departmentid;
	public String departmentname;
}
