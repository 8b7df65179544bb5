/*
 * Extends Result, adding one public list of SpecialDoctor entries named data.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.SpecialDoctor;

import java.util.List;

/**
 * 特色科室专家
 *
 */
public class SpecialDoctorResult extends Result {
	
	public List<SpecialDoctor> data;
}
