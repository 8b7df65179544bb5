/*
 * One day: its date, its weekday text and the plans scheduled that day.
 */
package com.hospital.municipal.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一周日期
 *
 */
public class MunicipalDate implements Serializable {

	public String date;
	public String week;
	public List<Plan> plans;
}
