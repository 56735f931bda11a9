/*
 * Static fields that hand traffic-violation query data between screens: the results, the chosen
 * violation, a history record, a license and payment figures.
 */
package com.brirevel.car.steward.util;

import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.entity.IllegaHistory;

import java.util.List;

public class DataBuffer {
	/**
	 * -1 marks an int field that has not been set.
	 */
	public static final int DEFAULT_INT = -1;

	//违章查询结果信息
	public static List<Illega> illegas = null;

	//违章
	public static Illega illega = null;

	//历史查询详细信息
	public static IllegaHistory illegaHistory = null;

	public static String license = null;

	//代缴金额
	public static int payPrice = DEFAULT_INT;
	//分数
	public static int payScore = DEFAULT_INT;
	//手续费
	public static int poundage = DEFAULT_INT;


}
