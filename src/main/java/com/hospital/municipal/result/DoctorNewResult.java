/*
 * Adds a data list of DoctorNew entries to the base ret and msg.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.DoctorNew;

import java.util.List;

/**
 * 医生
 *
 */
public class DoctorNewResult extends Result {
	
	public List<DoctorNew> data;
}
