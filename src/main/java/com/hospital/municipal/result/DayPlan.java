/*
 * One day's schedule as parsed from the server's JSON: the day's label and the list of time slots
 * offered on it.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.Plan;

import java.io.Serializable;
import java.util.List;

public class DayPlan implements Serializable {

	/**
	 * date : 星期一
	 * list : [{"TotalNum":50,"StartTime":"08:00:00","EndTime":"11:30:00","LeftNum":1},{"TotalNum":50,"StartTime":"15:00:00","EndTime":"17:00:00","LeftNum":50}]
	 */

	public String date;
	public List<Plan> list;
}
