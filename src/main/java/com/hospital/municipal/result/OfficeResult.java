/*
 * Adds a data list of Office entries to the base ret and msg.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.Office;

import java.util.List;

/**
 * 科室
 *
 */
public class OfficeResult extends Result {
	
	public List<Office> data;
}
