/*
 * Tells a doctor's introduction view apart from their visiting schedule.
 */
package com.hospital.municipal.view;

public enum DoctorType {
    DoctorTypeInfo,         // 主治介绍
    DoctorTypePlan          // 出诊安排
}
