/*
 * The real-time schedule reply: a date, its display name, and the RealTimePlan slots for that
 * date, on top of the base ret and msg.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.RealTimePlan;

import java.util.List;

/**
 * 实时排班
 *
 */
public class RealTimeResult extends Result {
	
	/**
	 * date : 2016-07-04
	 * data : [{"DepartId":"1","LeftNum":"0","EndTime":"11:00","HospitalCode":"SLDQ","StartTime":"08:00","TotalNum":"6","Registryfee":0,"Chinicfee":8},{"DepartId":"2","LeftNum":"6","EndTime":"11:00","HospitalCode":"SLDQ","StartTime":"08:00","TotalNum":"6","Registryfee":0,"Chinicfee":8}]
	 */

	public String date;
	public String dateName;
	/**
	 * Each element holds one slot's department, times, counts and fees as strings.
	 */
	public List<RealTimePlan> data;
}
