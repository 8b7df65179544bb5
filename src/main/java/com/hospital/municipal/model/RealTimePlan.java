package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 实时排班
 *
 */
public class RealTimePlan implements Serializable {

	/**
	 * DepartId : 1
	 * EndTime : 11:00
	 * TotalNum : 6
	 * LeftNum : 0
	 * StartTime : 08:00
	 * Chinicfee : 8
	 * Registryfee : 0
	 * Hospitalcode : SLDQ
	 */

	public String DepartId;
	public String EndTime;
	public String TotalNum;
	public String LeftNum;
	public String StartTime;
	public String Chinicfee;
	public String Registryfee;
	public String Hospitalcode;
}
