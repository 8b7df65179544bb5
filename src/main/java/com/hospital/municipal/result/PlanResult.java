/*
 * Adds a data list of DayPlan entries to the base ret and msg.
 */
package com.hospital.municipal.result;

import java.util.List;

/**
 * 一周排班
 *
 */
public class PlanResult extends Result {
	
	public List<DayPlan> data;
}
