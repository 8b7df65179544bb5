/*
 * A patient entry with id, insurance type, IMEI, name, card and phone, plus a selected flag.
 */
package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 用户
 *
 */
public class User implements Serializable {

	/**
	 * primary_user : 1
	 * uid : 3
	 * sick_insure_type : 2
	 * selected : false  当点击界面时，此项改为true,初始值为false
	 */

	public String primary_user;
	public String uid;
	public String sick_insure_type;
	public String imei;
	public String sick_name;
	public String card_no;
	public String phone;
	public boolean selected;

	/**
	 * True only when primary_user is exactly "1". A null or any other value gives false.
	 */
	public boolean isSelf() {
		return "1".equals(primary_user);
	}
}
