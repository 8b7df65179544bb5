package com.hospital.municipal.model;

import java.io.Serializable;

/**
 * 科室
 *
 */
public class Office implements Serializable {
    /**
     * HospitalCode : SLDQ
     * DepartId : 105
     * DepartName : 普通外科门诊
     * DepartType : 0
     * RegistryFee : 0
     * ClinicFee : 0
     * BabyAge : 6
     * MZKS : 普通外科
     */
    public String HospitalCode;
    public String DepartId;
    public String DepartName;
    public String DepartType;
    public String RegistryFee;
    public String ClinicFee;
    public String BabyAge;
    public String MZKS;

}
