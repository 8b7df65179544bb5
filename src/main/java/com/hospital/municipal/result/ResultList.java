/*
 * Generic list reply: a Result whose data is a list of T.
 */
package com.hospital.municipal.result;

import java.util.List;

/**
 * <p>
 * Description: ResultList
 */
public class ResultList<T> extends Result {
	
	public List<T> data;
}
