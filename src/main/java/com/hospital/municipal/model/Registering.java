/*
 * A booking record that holds department, doctor, visit date and times, fees, patient and
 * insurance details as strings. getCityType turns the insurance code into a display label.
 */
package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 挂号
 *
 */
public class Registering implements Serializable {
	
	/**
	 * HospitalCode : SLDQ
	 * DepartId : 105
	 * DepartName : 普通外科门诊
	 * SeeDoctorDate : 20160702
	 * DoctorName : 张某某
	 * DoctorId : 5001
	 * EndTime : 17：30
	 * BeginTime :08：30
	 * RegistryFee : 7.5
	 * ExpertsFee : 0
	 * ClinicFee : 0
	 * UserId : 1169
	 * Yy : 1
	 * SickInsureType : 1
	 * IsExpert : 0
	 * SickName : xiaoming
	 * ReserveNo : 2
	 * getTime : 8:20
	 **/
	public String HospitalCode;
	public String DepartId;
	public String DepartName;
	public String SeeDoctorDate;
	public String DoctorName;
	public String DoctorId;
	public String EndTime;
	public String BeginTime;
	public String RegistryFee;
	public String ExpertsFee;
	public String ClinicFee;
	public String IMEI;
	public String UserId;
	public String Phone;
	public String Yy;
	public String SickInsureType;
	public String IsExpert;
	public String SickName;
	public String CardNo;
	public String ReserveNo;

	public String dateName;
	public String getTime;


	/**
	 * Maps SickInsureType to a label: "1" gives 市民卡, "2" gives 园区医保, and every other value, null
	 * included, gives 自费.
	 */
	public String getCityType() {
		String cityType;
		// Calling equals on the literal keeps a null SickInsureType from throwing.
		if ("1".equals(SickInsureType)) {
			cityType = "市民卡";
		} else if ("2".equals(SickInsureType)) {
			cityType = "园区医保";
		} else {
			cityType = "自费";
		}
		return cityType;
	}
}
