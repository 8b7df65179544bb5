/*
 * Adds a data list of Doctor entries to the base ret and msg.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.Doctor;

import java.util.List;

/**
 * 医生
 *
 */
public class DoctorResult extends Result {
	
	public List<Doctor> data;
}
