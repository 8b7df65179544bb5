package com.hospital.municipal.result;

/**
 * 验证码
 *
 */
public class ValidateCodeResult extends Result {
	
	/**
	 * reCode : 1001
	 */
	public String reCode;
}
