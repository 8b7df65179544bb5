/*
 * A server answer whose data is one day's schedule of slots.
 */
package com.hospital.municipal.result;

public class DayPlanResult extends Result {

	public DayPlan data;
}
