package com.hospital.municipal.result;

/**
 * 挂号
 *
 */
public class RegisteringResult extends Result {
	
	/**
	 * getTime : 8:20
	 * MsgType : 2
	 * ErrMsg : 2016-07-06,挂号成功!
	 * ReserveNo : 2
	 * Id : 5
	 */

	public String getTime;
	public String MsgType;
	public String ErrMsg;
	public String ReserveNo;
	public String Id;
}
