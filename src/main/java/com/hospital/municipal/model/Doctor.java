package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 医生
 *
 */
public class Doctor implements Serializable {

	/**
	 * aveworktime : 4小时
	 * departname : 门诊科室
	 * departid : 102
	 * hospitalcode : SLDQ
	 * doctorid : 7001
	 * doctorname : 张某某
	 * doctorsex : 0
	 * doctorrank : 主治医生
	 * isexpert : 0
	 * doctorintor : 个人简历个人简历个人简历个人简历个人简历
	 * doctorinro ：技术专长技术专长
	 * remark ：备注
	 */

	public String aveworktime;
	public String departname;
	public String departid;
	public String hospitalcode;
	public String doctorid;
	public String doctorname;
	public String doctorsex;
	public String doctorrank;
	public String isexpert;
	public String remark;

	public String img;
	public String doctorintor;
	public String doctorinro;

	public String getDoctorsex() {
		if ("2".equals(doctorsex)) {
			return "女";
		} else {
			return "男";
		}
	}

	public String getDoctorrank() {
		if (doctorrank == null) return "";
		return doctorrank;
	}

	public String getDepartname() {
		if (departname == null) return "";
		return departname;
	}
}
