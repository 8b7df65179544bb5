package com.hospital.municipal.result;

/**
 * 登陆
 *
 */
public class LoginResult extends Result {

	/**
	 * id : 1000
	 */
	public String id;
}
