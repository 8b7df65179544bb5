/*
 * Adds a data list of Date35 entries to the base ret and msg.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.Date35;

import java.util.List;

/**
 * 35天日期
 *
 */
public class Date35Result extends Result {
	
	public List<Date35> data;
}
