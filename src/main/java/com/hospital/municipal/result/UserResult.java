/*
 * Extends Result, adding one public list of User entries named data.
 */
package com.hospital.municipal.result;

import com.hospital.municipal.model.User;

import java.util.List;

/**
 * 用户
 *
 */
public class UserResult extends Result {

	public List<User> data;
}
