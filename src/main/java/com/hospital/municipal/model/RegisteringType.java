/*
 * A booked appointment entry for listing. getSeeDoctorDate joins the visit date and start time.
 */
package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 预约挂号类别
 *
 */
public class RegisteringType implements Serializable {

	/**
	 * Id : 1
	 * DepartName : 普通外科门诊
	 * SeeDoctorDate : 20160702
	 * IsExpert : 0
	 * Createdate : 2016-07-06
	 * SickName : xiaoming
	 */

	public String Id;
	public String DepartName;
	public String SeeDoctorDate;
	public String DoctorName;
	public String IsExpert;
	public String Createdate;
	public String Hosptial = "示例医院";
	public String SickName;
	public String ReserveNo;

	public String beginTime;


	/**
	 * Joins SeeDoctorDate, a space and beginTime. For example, 20160702 and 08:30 give "20160702
	 * 08:30", and a null part prints as "null".
	 */
	public String getSeeDoctorDate() {
		return SeeDoctorDate + " " + beginTime;
	}
}
