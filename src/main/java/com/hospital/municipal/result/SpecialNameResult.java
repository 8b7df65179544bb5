/*
 * Extends Result, adding one public list of SpecialName entries named data.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.SpecialName;

import java.util.List;

/**
 * 特色科室
 *
 */
public class SpecialNameResult extends Result {
	
	public List<SpecialName> data;
}
