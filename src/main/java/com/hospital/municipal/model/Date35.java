package com.hospital.municipal.model;

/**
 * 35天日期
 *
 */
public class Date35 {
	
	/**
	 * 星期几
	 */
	public String date;
	
	/**
	 * 是否能看病 0:看病 1:不能, 2:无效
	 */
	public int Work;
}
