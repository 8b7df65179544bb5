package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 医生
 *
 */
public class DoctorNew implements Serializable {

	/**
	 * Hospitalcode : SLDQ
	 * DepartId : 102
	 * DoctorId : 7001
	 * DoctorName : 张某某
	 * DoctorSex : 0
	 * DoctorRank : 主治医生
	 * IsExpert : 0
	 * DoctorIntor : 个人简历个人简历个人简历个人简历个人简历
	 * DoctorInro : 技术专长技术专长
	 * Remark : 备注
	 * aveworktime : 4小时
	 */

	public String Hospitalcode;
	public String DepartId;
	public String DoctorId;
	public String DoctorName;
	public String DoctorSex;
	public String DoctorRank;
	public String IsExpert;
	public String img;
	public String DoctorIntor;
	public String DoctorInro;
	public String remark;
	public String AVeworktime;

	public String getDoctorsex() {
		if ("2".equals(DoctorSex)) {
			return "女";
		} else {
			return "男";
		}
	}
}
