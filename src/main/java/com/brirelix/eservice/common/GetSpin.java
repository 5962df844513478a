/*
 * Supplies fixed option lists for three spinners, chosen by the type codes below. Each list is
 * made of SpinEntity pairs of a submitted code and a display label.
 */
package com.brirelix.eservice.common;

import com.brirelix.eservice.entity.SpinEntity;

import java.util.ArrayList;
import java.util.List;

public class GetSpin {
	/** 证件类型 */
	public static int ZJLXSPIN = 300;
	/** 被保人关系 */
	public static int BARGXSPIN = 301;
	/** 理赔类型 */
	public static int LPLXSPIN = 302;
	
	public static List<SpinEntity> getSpinValue(int type){
		// Each branch walks two parallel arrays, pairing value[i] with name[i]. The first entry is
		// a prompt with an empty value, and both arrays must stay the same length since index i is
		// read from each.
		if(type == ZJLXSPIN){//证件类型
			String[] zjlxName = {"--请您选择--", "身份证", "护照", "警官证", "军官证（武）",
								 "军官证（总）", "军官证（后）", "军官证（参）", 
								 "军官证（政）", "军官证（委）", "军官证（科）", 
								 "军官证（装）", "军官证（海）", "军官证（空）", 
								 "军官证（炮）", "军官证（学）", "士兵证", "其他"};
			String[] zjlxValue = {"", "0", "13", "68", "30", "25", "10", "1", "24", "31", "95", "14", "6",  "3",  "26", "42", "65", "00"};
			List<SpinEntity> list = new ArrayList<SpinEntity>();
			for (int i = 0; i < zjlxName.length; i++) {
				SpinEntity ct = new SpinEntity(zjlxValue[i], zjlxName[i]);
				list.add(ct);
			}
			return list;
		}else if(type==BARGXSPIN){
			String[] gxName={"--请您选择--", "本人", "代理人", "续期人员", "其他"};
			String[] gxValue={"", "030000", "030001", "100000", "030006"};
			List<SpinEntity> list = new ArrayList<SpinEntity>();
			for (int i = 0; i < gxName.length; i++) {
				SpinEntity ct = new SpinEntity(gxValue[i], gxName[i]);
				list.add(ct);
			}
			return list;
		}else if(type==LPLXSPIN){
			String[] lplxName={"--请您选择--", "疾病住院医疗", "意外伤害医疗", "重大疾病", "意外身故", "疾病身故", "意外残疾",
							 "疾病残疾", "免交保费", "提前给付", "年金领取"};
			String[] lplxValue={"", "04", "14", "01", "05", "15", "03", "13", "06", "02", "07"};
			List<SpinEntity> list = new ArrayList<SpinEntity>();
			for (int i = 0; i < lplxName.length; i++) {
				SpinEntity ct = new SpinEntity(lplxValue[i], lplxName[i]);
				list.add(ct);
			}
			return list;
		}
		// Any other type yields null rather than an empty list, so callers must check for it.
		return null;
	}
}
