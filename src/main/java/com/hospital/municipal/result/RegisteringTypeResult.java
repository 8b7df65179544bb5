/*
 * Extends Result, adding one public list of RegisteringType entries named data.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.RegisteringType;

import java.util.List;

/**
 * 预约挂号类别
 *
 */
public class RegisteringTypeResult extends Result {

	public List<RegisteringType> data;
}
