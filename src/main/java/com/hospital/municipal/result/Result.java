/*
 * Base of every reply type: ret carries the status code, msg the message.
 */
package com.hospital.municipal.result;

/**
 * 服务器返回结果基类
 */
public class Result {
	public int ret;
	public String msg;
}
