/*
 * Holds one name string and has no behaviour.
 */
package com.hospital.municipal.model;

/**
 * 专家
 *
 */
public class Expert {

	public String name;
}
