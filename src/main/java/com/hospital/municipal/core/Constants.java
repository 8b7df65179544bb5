/*
 * Central table of constants: server endpoint URLs, preference keys, a doctor-type value and the
 * keys that screens use to hand data to one another. Every URL is SERVER_BASE_URL plus a fixed
 * path. The base is read once, when the class is first initialized, from the system property
 * municipal.server.url, with a built-in default. The http managers pick one URL per call and pass
 * it to BaseHttpManager.post.
 */
package com.hospital.municipal.core;

public final class Constants {

	/**
	 * A static final int or String set from a literal is a compile-time constant, so its value is
	 * copied into every class that reads it; after changing this or the two strings below,
	 * recompile those readers too.
	 */
	public static final int MUNICIPAL_SUCCESS_CODE = 1;

	public static final String MUNICIPAL_ID = "SLDQ";
	public static final String HOSPTIAL_NAME = "示例诊疗中心";

	// pref name

	// 记住登录状态的
	public static final String PREF_LOGIN_TYPE = "municipal.pref.login.type";
	/**
	 * Both preference keys share the municipal.pref prefix; editing either string changes the key
	 * under which the login state is saved and read, so values stored under the old key stop being
	 * found.
	 */
	public static final String PREF_LOGIN_ID = "municipal.pref.login.id";

	// municipal doctor type
	public static final String MUNICIPAL_DOCTOR_SPECIAL_TYPE = "special";

	// server api urls: the system property municipal.server.url points the app at another server
	public static final String SERVER_BASE_URL = System.getProperty("municipal.server.url",
			"http://203.0.113.10:8889/V1/");
	/**
	 * These URLs are not compile-time constants because the base comes from System.getProperty.
	 * They are computed at class initialization in declaration order, which is why the base must
	 * be declared first. The default base ends in a slash, so the paths carry none: a property
	 * value ending in V1 instead of V1/ would join into a path ending V1BackNo.
	 */
	public static final String SERVER_BACKNO_URL = SERVER_BASE_URL + "BackNo";

	/* 排班信息 URL */
	public static final String SERVER_DOCTORWORKINFO_DOCTORDEPART_URL = SERVER_BASE_URL
			+ "DoctorWorkInfo/DoctorDepart";

	/* 号源信息 URL */
	public static final String SERVER_DTNOINFO_URL = SERVER_BASE_URL
			+ "DtNoInfo";

	/* 科室信息 URL */
	public static final String SERVER_DEPARTINFO_URL = SERVER_BASE_URL
			+ "DepartInfo";
	public static final String SERVER_DEPARTINFO_DEPARTTYPE_URL = SERVER_BASE_URL
			+ "DepartInfo/DepartType";
	/**
	 * Despite its name, this resolves to the DoctorInfo/DepartId path;
	 * DoctorManager.getAllDoctorListByDepartId posts here and parses a DoctorResult.
	 */
	public static final String SERVER_DEPARTINFO_DEPARTID_URL = SERVER_BASE_URL
			+ "DoctorInfo/DepartId";
	public static final String SERVER_DEPARTWORKINFO_URL = SERVER_BASE_URL
			+ "DepartWorkInfo";

	/* 医生信息 URL */
	public static final String SERVER_DOCTORINFO_URL = SERVER_BASE_URL
			+ "DoctorInfo";
	/**
	 * Used by DoctorManager.getAllZJ.
	 */
	public static final String SERVER_DOCTORINFO_ZJ_URL = SERVER_BASE_URL
			+ "DoctorInfo/ZJ";

	/* 约号信息 URL */
	public static final String SERVER_YYNO_URL = SERVER_BASE_URL + "YyNo";
	/**
	 * This is the my sub-path of the YyNo endpoint that DoctorManager.submitProfessor posts to;
	 * RegisteringManager.getRegisteringListByType reads it.
	 */
	public static final String SERVER_YYNO_MY_URL = SERVER_BASE_URL + "YyNo/my";

	/* 挂号信息 URL */
	public static final String SERVER_GHINFO_URL = SERVER_BASE_URL + "GhInfo";

	/* 用户 URL */
	public static final String SERVER_USER_LOGIN_URL = SERVER_BASE_URL
			+ "User/login";
	public static final String SERVER_USER_REGISTER_URL = SERVER_BASE_URL
			+ "User/add";
	public static final String SERVER_USER_RESET_URL = SERVER_BASE_URL
			+ "User/reset";
	public static final String SERVER_USER_GET_VALIDATE_CODE_URL = SERVER_BASE_URL
			+ "User/getValidateCode";
	public static final String SERVER_USER_GET_COMMON_URL = SERVER_BASE_URL
			+ "User/getCommon";
	public static final String SERVER_USER_GET_IDS_URL = SERVER_BASE_URL
			+ "User/getIds";
	public static final String SERVER_USER_ADD_COMMON_URL = SERVER_BASE_URL
			+ "User/addCommon";
	/**
	 * The delete, add and index URLs use the Person path, not User.
	 */
	public static final String SERVER_USER_DELETE_URL = SERVER_BASE_URL
			+ "Person/del";
	public static final String SERVER_USER_ADD_URL = SERVER_BASE_URL
			+ "Person/add";
	public static final String SERVER_USER_INDEX_URL = SERVER_BASE_URL
			+ "Person/index";
	/**
	 * Same string as SERVER_BACKNO_URL; RegisteringManager.backNo uses this name, so changing only
	 * one of the two leaves them pointing at different paths.
	 */
	public static final String SERVER_USER_BACK_NO_URL = SERVER_BASE_URL
			+ "BackNo";
	public static final String SERVER_USER_DEL_COMMON_URL = SERVER_BASE_URL
			+ "User/delCommon";
	
	/* 特需服务 */
	public static final String SERVER_SPECIAL_DOCTOR_DAY_URL = SERVER_BASE_URL
			+ "VIPClinic/day";
	/**
	 * DoctorManager.getSpecialDoctorByDate posts here and parses a Date35Result, the same class
	 * used for the Unite day35 and DtNoInfo week5Check responses.
	 */
	public static final String SERVER_SPECIAL_DOCTOR_DAY35_URL = SERVER_BASE_URL
			+ "VIPClinic/day35";
	public static final String SERVER_SPECIAL_DOCTOR_LIST_URL = SERVER_BASE_URL
			+ "VIPClinic/doctor";
	public static final String SERVER_SPECIAL_LIST_URL = SERVER_BASE_URL
			+ "VIPClinic/name";

	/* 联合门诊 */
	public static final String SERVER_UNITE_DAY_URL = SERVER_BASE_URL
			+ "Unite/day";
	public static final String SERVER_UNITE_DAY35_URL = SERVER_BASE_URL
			+ "Unite/day35";

	/* 号源查询 */
	public static final String SERVER_DOCTOR_DAY_URL = SERVER_BASE_URL + "DtNoInfo/day";
	/**
	 * Shared by DoctorManager.getDoctorByDate, which parses a Date35Result, and
	 * OfficeManager.getOfficeByDate, which parses a RealTimeResult from the same path.
	 */
	public static final String SERVER_WEEK_35_URL = SERVER_BASE_URL + "DtNoInfo/week5Check";
	public static final String SERVER_SPECIAL_DTNOINFO_DAY35_DOCTORS_URL = SERVER_BASE_URL + "DtNoInfo/day35Doctors";
	public static final String SERVER_DTNOINFO_DEPARTID_URL = SERVER_BASE_URL + "DtNoInfo/DepartId";
	
	/**
	 * DoctorManager.getDoNoInfoWeekInfo posts here and parses a PlanResult.
	 */
	public static final String SERVER_DTNOINFO_WEEK_URL = SERVER_BASE_URL + "DtNoInfo/week";
	
	/* 从注册到登录页面 */
	public static final String ACTION_REG_TO_LOGIN_ID = "municipal.action.reg.to.login.id";
	/* 从首页到什么预约、特需、联合门诊预约 */
	public static final String ACTION_MAIN_REGISTERING_TYPE = "municipal.action.main.registering.type";

	/* 从什么预约、特需、联合门诊预约到科室、医生列表页面 */
	public static final String ACTION_REGISTERING_TO_DOCTOR_TYPE = "municipal.action.registering.doctor.type";
	/**
	 * The action strings are keys, not URLs; each value must differ from every other key used
	 * alongside it, or data stored under one would replace the other.
	 */
	public static final String ACTION_REGISTERING_TO_DOCTOR = "municipal.action.registering.doctor";

	/* 从专家预约到提交页面 */
	public static final String ACTION_REGISTERING_TO_SUBMIT = "municipal.action.registering.submit";

	/* 从注册到用户列表页面 */
	public static final String ACTION_REG_TO_USER_LIST = "municipal.action.reg.to.user.list";
	
	/* 从其他页面到我的页面 */
	public static final String ACTION_OTHER_TO_MINE= "municipal.action.other.to.mine";
	
	/*
	 * 从科室、医生列表元素到排班列表页面
	 */
	public static final String ACTION_DOCTOR_TO_DOCTOR_INFO = "municipal.action.doctor.doctor.info";
	public static final String ACTION_DOCTOR_TO_DOCTOR_OFFICE = "municipal.action.doctor.doctor.office";
	public static final String ACTION_DOCTOR_TO_DOCTOR_OFFICE_TYPE = "municipal.action.doctor.doctor.office.type";
	public static final String ACTION_DOCTOR_TO_DOCTOR_INFO_DATE = "municipal.action.doctor.doctor.info.date";

	/* 从科室、医生列表元素到排班信息的具体日期安排 */
	public static final String ACTION_DOCTOR_TO_INFO_PLAN = "municipal.action.doctor.info.plan";

	/* 从医生列表到日期页面 */
	public static final String ACTION_DOCTOR_LIST_TO_DATE = "municipal.action.doctor.list.to.date";
	public static final String ACTION_DOCTOR_LIST_TO_DATE_OFFICE = "municipal.action.doctor.list.to.date.office";

	/* 从日期页面到排班页面 */
	public static final String ACTION_DATE_TO_PLAN_DATE = "municipal.action.date.to.plan.date";
	public static final String ACTION_DATE_TO_PLAN_DATE_TYPE = "municipal.action.date.to.plan.date.type";
	public static final String ACTION_DATE_TO_PLAN_DOCTOR = "municipal.action.date.to.plan.doctor";
	public static final String ACTION_DATE_TO_PLAN_OFFICE = "municipal.action.date.to.plan.office";

	/*
	 * 从特需预约页面到医生列表页面
	 */
	public static final String ACTION_SPECIAL_TO_DOCTOR_LIST = "municipal.action.special.to.doctor.list";

	/*
	 * 从联合门诊到医生列表页面
	 */
	public static final String ACTION_UNION_TO_DATE_ID = "municipal.action.union.to.date.id";
	public static final String ACTION_UNION_TO_DATE_NAME = "municipal.action.union.to.date.name";
	public static final String ACTION_UNION_TO_DATE_DATE = "municipal.action.union.to.date.date";

	/*
	 * 科室就诊时间安排列表元素到专家就诊列表
	 */
	public static final String ACTION_PLAN_TO_PROFESSOR_ITEM = "municipal.action.plan.professor.item";
	/**
	 * The names can mislead: this OFFICE key holds a value ending in item.doctor, while
	 * ACTION_PLAN_TO_PROFESSOR_ITEM_DOCTOR ends in item.doctor2; only the strings decide which
	 * data is read.
	 */
	public static final String ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE = "municipal.action.plan.professor.item.doctor";
	public static final String ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE_REAL_TIME = "municipal.action.plan.professor.office.real.time";

	/**
	 * 从预约信息里转来的
	 */
	public static final String ACTION_PLAN_TO_PROFESSOR_ITEM_DOCTOR = "municipal.action.plan.professor.item.doctor2";
	
	public static final String ACTION_PLAN_TO_PROFESSOR_ITEM_REAL_TIME = "municipal.action.plan.professor.item.real.time";

	// result的
	/* 专家就诊列表元素到结果界面 */
	public static final String ACTION_PLAN_TO_PROFESSOR_RESULT = "municipal.action.plan.professor.result";
	public static final String ACTION_PLAN_TO_PROFESSOR_RESULT_REAL_TIME = "municipal.action.plan.professor.result.real.time";
	public static final String ACTION_PLAN_TO_PROFESSOR_RESULT_DATE = "municipal.action.plan.professor.result.date";

	/* result到我的预约（list） */
	public static final String ACTION_USER_TO_REG_RESULT = "municipal.action.user.to.reg.result";
	

	/* 从预约到当前列表 */
	public static final String ACTION_REGISTERING_LIST_TO_LIST= "municipal.action.registering.list.to.list";
	/* 从我的到当前列表修改人 */
	public static final String ACTION_MINE_LIST_TO_UPDATE = "municipal.action.mine.list.to.update";
	
}
