/*
 * Turns the days since the last period into one of 28 cycle states and gives every state a
 * probability by its ring distance from that state. initPredict must call
 * StatusAndTrue.createAllStartDate before trueToStatus, since the mapping reads the static
 * boundaries that call sets.
 */
package com.quateren.algorithm;

public class CalenderPrediction extends Prediction {

	@Override
	public InnerData initPredict(InputParams input) { 
		int lastMenstrualStartDay = input.getLastMenstrualStartDay();
		int physicalCycle = input.getPhysicalCycle();
		int menstrualCycle = input.getMenstrualCycle();
		StatusAndTrue.createAllStartDate(physicalCycle, menstrualCycle);
		int status = StatusAndTrue.trueToStatus(lastMenstrualStartDay);
		float[] statusProb = calculateStatusProb(status);
		InnerData innerdata = new InnerData(statusProb, physicalCycle, menstrualCycle, lastMenstrualStartDay);
		return innerdata;
	}
	
	/**
	 * @param status 
	 * 日历预测法根据当前状态，对剩余所有的状态生成对应的概率
	 */ 
	protected float[] calculateStatusProb(int status){
		float[] statusProb = new float[28];
		for(int i = 0; i<28; i++){
			//状态间距离
			statusProb[i] = SettingParams.CALENDER_STATUS_PROB[statusDistance(status, i)];
		}
		return statusProb;
	}
	
	/**
	 * 计算status1和status2之间在环形上的最短距离
	 * @param status1
	 * @param status2
	 * @return
	 */
	protected int statusDistance(int status1, int status2){
		// Distance around a ring of 28 states, so it runs 0 to 14; e.g. states 2 and 25 give
		// min(28-25+2, 25-2) = 5.
		return ( status1 < status2 )?
				min((28 - status2 + status1), (status2 - status1)):
					min((28 - status1 + status2), (status1 - status2));
	}
	
	protected int min(int number1, int number2){
		return (number1<=number2?number1:number2);
	}
}
