package com.hospital.municipal.result;

public class PlanResult1 extends Result {

	public PlanResult2 data;
}
