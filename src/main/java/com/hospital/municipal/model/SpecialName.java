/*
 * A department id and name pair, both kept as strings.
 */
package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 特色科室
 *
 */
public class SpecialName implements Serializable {
	
	/**
	 * depart_id : 105
	 * depart_name : 乳腺科
	 */

	public String depart_id;
	public String depart_name;
}
