/*
 * Carries the 28 state probabilities with the cycle lengths, the days since the last period and
 * optional temperatures from one prediction stage to the next. isOk is recomputed by
 * checkInnerData whenever statusProb is set through a constructor or setStatusProb. The other
 * setters do not revalidate, and setIsOk overrides the flag directly.
 */
package com.quateren.algorithm;

/**
 * 内部传递的类，用以在周期的三个阶段传递变量的类
 */
public class InnerData {
	//各个状态的概率分布 (index,Prob)
	private float[] statusProb;
	//物理周期长度
	private int physicalCycle;
	//月经周期长度
	private int menstrualCycle;
	//上次月经开始距离今天过去的天数
	private int lastMenstrualDay;
	/**
	 * Left null by the four-argument constructor.
	 */
	private float[] bbts = null;
	private boolean isOk = true;
	
	public InnerData(float[] statusProb, int physicalCycle,
			int menstrualCycle, int lastMenstrualDay, float[] bbts){
		this.statusProb = statusProb;
		this.physicalCycle = physicalCycle;
		this.menstrualCycle = menstrualCycle;
		this.lastMenstrualDay = lastMenstrualDay;
		this.bbts = bbts;
		checkInnerData();
	}
	
	public InnerData(float[] statusProb, int physicalCycle,
			int menstrualCycle, int lastMenstrualDay){
		this(statusProb, physicalCycle, menstrualCycle, lastMenstrualDay, null);
	}
	
	public float[] getStatusProb() {
		return statusProb;
	}
	
	public void setStatusProb(float[] statusProb) {
		this.statusProb = statusProb;
		checkInnerData();
	}
	
	public int getPhysicalCycle() {
		return physicalCycle;
	}
	public void setPhysicalCycle(int physicalCycle) {
		this.physicalCycle = physicalCycle;
	}
	public int getMenstrualCycle() {
		return menstrualCycle;
	}
	public void setMenstrualCycle(int menstrualCycle) {
		this.menstrualCycle = menstrualCycle;
	}
	public int getLastMenstrualDay() {
		return lastMenstrualDay;
	}
	public void setLastMenstrualDay(int lastMenstrualDay) {
		this.lastMenstrualDay = lastMenstrualDay;
	}
	public float[] getBbts() {
		return bbts;
	}
	public void setBbts(float[] bbts) {
		this.bbts = bbts;
	}
	public boolean getIsOk() {
		return isOk;
	}

	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}	
	
	public int getMaxProbStatusIndex(){
		// Strict > keeps the first index on ties; needs at least 28 entries whatever isOk says.
		int maxIndex = 0;
		for(int i=0; i< 28; i++)
			if(this.statusProb[i] > this.statusProb[maxIndex])
				maxIndex = i;
		return maxIndex;
	}
	
	/**
	 * 检查InnerData数据是否合理
	 */
	private void checkInnerData(){
		// Reset first so an earlier failure does not stick; any value outside 0 to 100, or a
		// length other than 28, sets it false.
		isOk = true;
		int length = 0;
		for(float i:statusProb){
			if((i>100)||i<0)
				isOk = false;
			length ++;
		}
		if(length != 28)
			isOk = false;
	}
	
}
