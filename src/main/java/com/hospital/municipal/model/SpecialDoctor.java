package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 特色科室专家
 *
 */
public class SpecialDoctor implements Serializable {

	/**
	 * doctor_id : 10503
	 * doctor_name : 医生一号
	 * hospitalcode : 1
	 * depart_id : 105
	 * depart_name : 乳腺科
	 * remark : 我就是凑个数
	 * doctorsex : 0
	 * doctorinro : 普通外科
	 */

	public String doctor_id;
	public String doctor_name;
	public String hospitalcode;
	public String depart_id;
	public String depart_name;
	public String img;
	public String remark;
	public String doctorsex;
	public String doctorinro;

	public String getDoctorsex() {
		if ("2".equals(doctorsex)) {
			return "女";
		} else {
			return "男";
		}
	}
}
