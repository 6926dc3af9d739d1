/*
 * Holds one user's input for the forecast chain: a 100-entry temperature series, a same-sized
 * saliva array, days since menstruation started, cycle lengths, health flags, a reliability score
 * and a warning flag. InputData cleans the temperature series by filling invalid entries from
 * neighbours or from an alternating high/low pattern. It then stores the scalar inputs and scores
 * how smooth the series is; the getters expose the stored values.
 */
package com.norratix.smartMami;

import com.norratix.smartMami.utils.MathUtils;

public class userData {
    public static final int NOMAL_CYCLE = 28;
    public static final int NOMAL_MENCYCLE = 6;
    public static final int INPUT_NUMBER = 100;
    public static final int FORECAST_DAY = 100;
	public static final int MAX_BBT = 44;
	public static final int MIN_BBT = 34;//34.0

	public float BBT[] = new float[INPUT_NUMBER];// basic body temperature of collected days right before today.
	public float SalivarRes[] = new float[INPUT_NUMBER];
	public int MenstruationStartDate = 365; // days since the start of the last menstruation of the user
	public int physiologyCycle = NOMAL_CYCLE;
	public int menCycle = NOMAL_MENCYCLE;
	public int healthStatus = 0;
	public int Reliability = 0;
	public boolean Warning = false;
	public static final int MIN_SALIVARES = 0;
	public static final int MAX_SALIVARES = 500;
	public static final float BBT_GROWTH = 0.5f;
	public static final float LOW_BBT = 36.42f;
	public static final float HIGH_BBT = 36.72f;
	
	/**
	 * Resets the same defaults as the field initializers: zeroed arrays, 365 days since
	 * menstruation, a 28-day cycle and 6 bleeding days.
	 */
	public userData(){
		//init P1
		for(int i=0;i<=INPUT_NUMBER -1;i++){
			BBT[i] = 0.0f;
			SalivarRes[i] = 0.0f;
		}
		MenstruationStartDate = 365;
		menCycle = NOMAL_MENCYCLE;
		physiologyCycle = NOMAL_CYCLE;
		healthStatus = 0;
		Reliability = 0;
		Warning = false;
	}

    public void inputData(String baseTemprature, String salivarRes, int daysToLastMenstual,
                          int menCycleIn, int physiologyCycleIn, int healthStatusIn){
    	InputData(MathUtils.StringToFloat(baseTemprature), MathUtils.StringToFloat(salivarRes),
		daysToLastMenstual, menCycleIn, physiologyCycleIn, healthStatusIn);
    }

	/**
	 * bbt must hold at least INPUT_NUMBER (100) values, or the copy loop throws. Values outside
	 * MIN_BBT..MAX_BBT inclusive count as missing and become 0.
	 */
	public void InputData( float[] bbt, float[] sr, int msd,
                           int menCycleIn, int physiologyCycleIn, int healthStatusIn){
		float BBT0[] = new float[INPUT_NUMBER];
		float SumDif = 0;
		int i;
		//Remove abnoraml Data
		for(i=0;i<=INPUT_NUMBER-1;i++){
			//remove 0r value abnormal value
			BBT0[i] = bbt[i];
			if(!(bbt[i]>=MIN_BBT && bbt[i]<=MAX_BBT))//error_detect process
				BBT0[i] = 0;//next error process
		}
		//manual setting abnormal value
		//first pass rule
		if(BBT0[0]==0){
			// An invalid first reading sets Warning and borrows the second reading, or a fixed
			// 36.57 if that one is invalid too.
			Warning = true;
			if(BBT0[1]!=0)
				BBT[0] = BBT0[1];
			else
				BBT[0] = 36.57f;
		}
		else
			BBT[0] = BBT0[0];
		//middle pass rule
		for(i=1;i<=INPUT_NUMBER -2;i++){
			// Gaps are filled from the filtered raw neighbours, not from already filled values, so
			// only isolated gaps get averaged.
			if(BBT0[i]!= 0)
				BBT[i] = BBT0[i];
			else if(BBT0[i-1]!=0 && BBT0[i+1]!=0)
				BBT[i] = (BBT0[i-1]+BBT0[i+1])/2;
			else{
				// Longer gaps get a synthetic value that alternates HIGH_BBT and LOW_BBT in 14-day
				// blocks, counted by distance from msd. With msd 20: i 30 gives 10/14 = 0, so
				// HIGH; i 40 gives 1, so LOW; i 5 gives 15/14 = 1 on the negative side, so HIGH.
				if(i - msd>=0){
					if((i - msd)/ (NOMAL_CYCLE/2) % 2 ==0)
						BBT[i]=HIGH_BBT;
					else
						BBT[i]=LOW_BBT;
				}
				else{
					if(-(i - msd)/ (NOMAL_CYCLE/2) % 2 ==0)
						BBT[i]=LOW_BBT;
					else
						BBT[i]=HIGH_BBT;
				}
			}
		}

		//last pass rule
		if(BBT0[INPUT_NUMBER-1]==0){
			// The last entry has no right neighbour to average with, so it uses only the synthetic
			// pattern.
			if(INPUT_NUMBER-1 - msd>=0){
				if((INPUT_NUMBER-1 - msd)/ (NOMAL_CYCLE/2) % 2 ==0)
					BBT[INPUT_NUMBER-1]=HIGH_BBT;
				else
					BBT[INPUT_NUMBER-1]=LOW_BBT;
			}
			else{
				if(-(INPUT_NUMBER-1 - msd)/ (NOMAL_CYCLE/2) % 2 ==0)
					BBT[INPUT_NUMBER-1]=LOW_BBT;
				else
					BBT[INPUT_NUMBER-1]=HIGH_BBT;
			}
		}
			
		else
			BBT[INPUT_NUMBER-1] = BBT0[INPUT_NUMBER-1];

		MenstruationStartDate = msd;
		menCycle = menCycleIn;
		physiologyCycle = physiologyCycleIn;
		healthStatus = healthStatusIn;
		//Reliability check
		 for (i = 1; i <= INPUT_NUMBER-2; i++) {
			 // SumDif adds up each absolute day-to-day change, plus 0.3 for every run of three
			 // equal values. After the cap at 40, Reliability lies between 60 and 100. A fully
			 // flat series scores 98 * 0.3 = 29.4, giving 71.
			 if (BBT[i] >= BBT[i - 1])
				 SumDif = BBT[i] + SumDif - BBT[i - 1];
			 else
				 SumDif = BBT[i - 1] + SumDif - BBT[i];
			 // penalize flat runs of three equal values
			 if (BBT[i] == BBT[i - 1] && BBT[i] == BBT[i + 1])
				 SumDif = SumDif + 0.3f;
		 }

		 if (SumDif > 40)
			 SumDif = 40;
		 Reliability = 100 - (int) SumDif;

		 // InputData only ever sets Warning and never clears it; DropWarning resets it.
		 if(msd>physiologyCycleIn){
			 Warning = true;
		 }
	}

	/**
	 * Returns the internal array itself, so writes through it change this object.
	 */
	public float[] getBBT() {
		return BBT;
	}

	public float[] getSalivarRes() {
		return SalivarRes;
	}

	public int getMenstruationStartDate() {
		return MenstruationStartDate;
	}
	
	public int get_menCycle(){
		return menCycle;
	}
	
	public int get_physiologyCycle(){
		return physiologyCycle;
	}
	
	public int get_healthStatus(){
		return healthStatus;
	}

	public boolean IsWarning(){
		return Warning;
	}
	public void DropWarning(){
		Warning = false;
	}
	
	public int GetReliability(){
		return Reliability;
	}
}
