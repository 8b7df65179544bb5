/*
 * Tells real-time registration apart from queued, numbered registration.
 */
package com.hospital.municipal.view;

public enum RegisteringType {
    RegisteringTypeNow,         // 实时挂号
    RegisteringTypeTime         // 排号挂号
}
