/*
 * One schedule slot as the server sends it: doctor, department, three fees, remaining and total
 * counts, start and end times, all kept as strings.
 */
package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 排班
 *
 */
public class Plan implements Serializable {

	/**
	 * DoctorId : 206
	 * DepartId : 104
	 * Chinicfee : 10.00
	 * Registryfee : 8.00
	 * Expertsfee : 2.00
	 * HospitalCode : SLDQ
	 * LeftNum : 6
	 * TotalNum : 50
	 * StartTime : 08:00:00
	 * EndTime : 11:30:00
	 */

	public String DoctorId;
	public String DepartId;
	public String Chinicfee;
	public String Registryfee;
	public String Expertsfee;

	public String HospitalCode;
	public String LeftNum;
	public String TotalNum;


	/**
	 * 开始时间 08:00:00
	 */
	public String StartTime;
	/**
	 * 结束时间 11:30:00
	 */
	public String EndTime;

	/**
	 * This field is separate from HospitalCode, and the two names differ only in letter case.
	 */
	public String Hospitalcode;
	public String dateName;

	public String getBeginTime;
	public String getEndTime;
}
