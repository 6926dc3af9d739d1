/*
 * Adds a temperature check to the calendar prediction, where bbts[k] is the reading k days before
 * today. It looks back for a day whose calendar state is 12 to 16 and whose temperature rose 0.29
 * to 0.51 over the day before. That day is taken as state 14, and today's state is recomputed from
 * it before the 28 probabilities are built.
 */
package com.quateren.algorithm;

public class EasyBBTPrediction extends CalenderPrediction {

	//最近两天体温 top-1状态校正区间
	private static final float CORRECT_TEMP_GRAP_HIGH = 0.51f;
	private static final float CORRECT_TEMP_GRAP_LOW = 0.29f;
	private static final int CORRECT_STATUS_RANGE = 2;
	
	@Override
	public InnerData initPredict(InputParams input) {
		int lastMenstrualStartDay = input.getLastMenstrualStartDay();
		int physicalCycle = input.getPhysicalCycle();
		int menstrualCycle = input.getMenstrualCycle();
		float[] bbts = input.getBbts();
		//先计算出各个阶段开始，结束的时间
		StatusAndTrue.createAllStartDate(physicalCycle, menstrualCycle);
		//根据筛选的条件计算出当天所处阶段
		int status = StatusAndTrue.trueToStatus(lastMenstrualStartDay);
		// The three-argument overload runs here; the status passed in comes back unchanged when no
		// such rise is found.
		status = correctStatusByBbt(status, lastMenstrualStartDay, bbts);
        //先根据上次大姨妈时间产生各阶段的概率分布
		float[] statusProb = calculateStatusProb(status);//当前天的计算概率
		InnerData innerdata = new InnerData(statusProb, physicalCycle, menstrualCycle, lastMenstrualStartDay,bbts);
		return innerdata;
	}
	
	/**
	 * 根据最近两天的体温纠正状态
	 * @param status
	 * @param bbts
	 * @return
	 */
	protected int correctStatusByBbt(int status, float[] bbts){
		if(status < 12 || status > 16){         //状态不在预测区间，则不用判定体温
			return status;
		}
		if(null == bbts){ //如果没有体温数据，则直接返回当前状态
			return status;
		}
		//如果体温的数据不正确，则返回原状态
		if(!SettingParams.isTempOk(bbts[0]) || !SettingParams.isTempOk(bbts[1])){
			return status;
		}		
		// Newer minus older reading; e.g. 36.8 after 36.5 gives 0.3, inside the range, so the
		// state becomes 14.
		float bbtGrap = bbts[0] - bbts[1]; 
		if( bbtGrap >= CORRECT_TEMP_GRAP_LOW && 
			bbtGrap <= CORRECT_TEMP_GRAP_HIGH){
			//靠前的体温减去靠后的为上升的温度
			//只有当靠前的相对于靠后的为体温明显的上升才能判定为状态14
			status = 14;
		}
		return status;
	}
	
	/**
	 * 从今天往前查找处于状态12到16之间且体温明显上升的那一天，
	 * 把那一天视为状态14，并据此推算今天的状态
	 * @param status
	 * @param lastMenstrualStartDay
	 * @param bbts
	 * @return
	 */
	protected int correctStatusByBbt(int status, int lastMenstrualStartDay, float[] bbts){
		boolean isFind = false;
		int ndaysBefore = 0; //标记的是多少天以前
		for(; lastMenstrualStartDay >= 0; lastMenstrualStartDay--){
			int todayStatus = StatusAndTrue.trueToStatus(lastMenstrualStartDay);
			if(todayStatus >= 12 && todayStatus <= 16){
				try {
					// A missing or too-short bbts array throws here; the exception is caught and
					// the walk moves on to the next older day.
					float bbtGrap = bbts[ndaysBefore] - bbts[ndaysBefore+1];
					if( bbtGrap >= CORRECT_TEMP_GRAP_LOW &&
						bbtGrap <= CORRECT_TEMP_GRAP_HIGH){
					   //只有当靠前的相对于靠后的为体温明显的上升才能判定为状态14
					   isFind = true;
					   break;
					}
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
			// Counted on every day, not only days in states 12 to 16, so it stays the day offset
			// into bbts; a break skips it, leaving the found day's offset.
			ndaysBefore++;
		}
		if(isFind){
			//改变状态
			int ndaysBeforeToLastMenstrualStartDay = StatusAndTrue.statusToTrue(14);
			// E.g. with boundaries from 28 and 5, state 14 is day 14; a rise found 2 days back
			// makes today day 16, which maps to state 16.
			int todayToLastMenstrualStartDay = ndaysBeforeToLastMenstrualStartDay + ndaysBefore;
			status = StatusAndTrue.trueToStatus(todayToLastMenstrualStartDay);
		}
		return status;
		
	}
	
}
