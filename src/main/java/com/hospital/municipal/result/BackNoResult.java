package com.hospital.municipal.result;

/**
 * 退号
 *
 */
public class BackNoResult extends Result {
    /**
     * Code : 200
     * ErrMsg : 退号成功
     */

    public String Code;
    public String ErrMsg;
}
