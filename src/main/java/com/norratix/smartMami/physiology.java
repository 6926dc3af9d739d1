/*
 * Produces a fertility and health forecast as an outPutData. The string and array entry points run
 * the userData → feature → diagnose → outPutData chain on temperature and saliva data. When that
 * result carries a warning, or the last menstruation is more than 90 days back, they discard it
 * and return the calendar forecast instead. The calendar forecast reduces the day count to a
 * position in the cycle. From fixed rules it then fills today's values and FORECAST_DAY-long
 * forward and backward tables of phases and percentages, plus a flu value and warning from today's
 * temperature.
 */
package com.norratix.smartMami;

import com.norratix.smartMami.utils.MathUtils;

public class physiology {
	public physiology(){
	}

     
    /**
     * Convenience overload that passes null for both previous-day results.
     */
    public static outPutData forecastPhysiology(String baseTemprature, String salivarRes, int daysToLastMenstual, 
    		int daysMenCycle, int physiologyCycle, int healthStatus){
    	return forecastPhysiology(baseTemprature, salivarRes, daysToLastMenstual, null, null,
    			daysMenCycle, physiologyCycle, healthStatus);
    }
    
    /**
     * Strings are converted inside userData, and each later object is built from the previous one,
     * so the constructor order is the processing order.
     */
    public static outPutData forecastPhysiology(String baseTemprature, String salivarRes, int daysToLastMenstual, 
    		outPutData Yestoday, outPutData BeforeYestoday, int daysMenCycle, int physiologyCycle, int healthStatus){
    	userData data = new userData();
    	data.inputData(baseTemprature, salivarRes, daysToLastMenstual, daysMenCycle, physiologyCycle, healthStatus);
        feature fe = new feature(data);
        diagnose dia = new diagnose(fe);
        outPutData output = new outPutData(dia);
        // Fallback: a warning from the chain, or more than 90 days since menstruation, replaces
        // the measured result entirely with the calendar forecast built from the same inputs.
        if(output.IsWarning() || daysToLastMenstual > 90){
        	output = PhysiologyForecastByCanlendar(MathUtils.StringToFloat(baseTemprature), MathUtils.StringToFloat(salivarRes), 
    				daysToLastMenstual, daysMenCycle, physiologyCycle, healthStatus);
        }
        return output;
    }

	
	public static outPutData PhysiologyForecast( float[] BBT, float[] SalivaRes, int MenstruationDate,
            outPutData Yestoday, outPutData BeforeYestoday, int daysMenCycle, int physiologyCycle, int healthStatus){

		userData P1 = new userData();
		feature F1 = new feature();
		diagnose D1 = new diagnose();
		outPutData O1 = new outPutData();
	     
		// These four calls must run in this order, because each Create/Calculate step reads the
		// object filled by the step before it.
		P1.InputData(BBT, SalivaRes, MenstruationDate, daysMenCycle, physiologyCycle, healthStatus);
		F1.CreateFeature(P1);
		D1.CalculateDiagnose(F1);
		O1.CalculateAll(D1);
		if(O1.IsWarning() || MenstruationDate > 90){
	         O1 = PhysiologyForecastByCanlendar(BBT, SalivaRes, MenstruationDate, daysMenCycle, physiologyCycle, healthStatus);
		}
	    return O1;
	 }
	 
	 /**
	  * Requires daysPhysiologyCycle != -1, since the modulo by daysPhysiologyCycle+1 would
	  * otherwise divide by zero. BBT must have at least one element, since BBT[0] is read. The
	  * loops write FORECAST_DAY (100) entries into each day table of the result.
	  */
	 public static outPutData PhysiologyForecastByCanlendar( float[] BBT, float[] SalivaRes, int MenstruationDate,
		int daysMenCycle, int daysPhysiologyCycle, int healthStatus){

	   outPutData OD = new outPutData();
	   int i=0;
	   int Dcycle = daysPhysiologyCycle;
		// Bit 0 of healthStatus marks that menstruation is currently reported.
		int isMenstruationPhase = healthStatus & 0x01;
		int halfDaysPhysiologyCycle = daysPhysiologyCycle/2;

	   //Days Calculate
	   int CalculateMenstruationDate = MenstruationDate % (daysPhysiologyCycle + 1);
	   // The modulo by daysPhysiologyCycle+1 maps the day count into 0..daysPhysiologyCycle; for
	   // example, cycle 28 and 30 days give 30 % 29 = 1. A negative day count stays negative under
	   // Java's %, which raises the warning at the end. When menstruation is flagged on or after
	   // the expected bleeding days, the position restarts at day 0.
	   if(isMenstruationPhase>0 && CalculateMenstruationDate>=daysMenCycle)
		   CalculateMenstruationDate = 0; // restart the cycle when menstruation is reported

	   // A position equal to the cycle length is the only value that reaches the else branch, and
	   // it counts as one day before the next menstruation. For example, cycle 28 and day 10 give
	   // 18.
	   if(CalculateMenstruationDate < daysPhysiologyCycle)
	        OD.DaysToMenstruation = daysPhysiologyCycle - CalculateMenstruationDate;
	   else
	        OD.DaysToMenstruation = 1;
	   // Ovulation is taken at half the cycle, using integer division. Cycle 28 and day 20 give 14
	   // + 28 - 20 = 22 days to the next ovulation. Day 28 takes the else branch: 1 + 14 = 15.
	   if(CalculateMenstruationDate <= halfDaysPhysiologyCycle)
	        OD.DaysToOvulate = halfDaysPhysiologyCycle - CalculateMenstruationDate;
	   else if(CalculateMenstruationDate < daysPhysiologyCycle)
	        OD.DaysToOvulate = halfDaysPhysiologyCycle + daysPhysiologyCycle - CalculateMenstruationDate;
	   else
	        OD.DaysToOvulate = OD.DaysToMenstruation + halfDaysPhysiologyCycle;
	   // Same pattern for the end of the bleeding days (daysMenCycle). Day 3 with 6 bleeding days
	   // gives 3; day 10 in a 28-day cycle gives 28 + 6 - 10 = 24.
	   if(CalculateMenstruationDate <= daysMenCycle)
	        OD.DaysToSafeOne = daysMenCycle-CalculateMenstruationDate;
	   else if(CalculateMenstruationDate < daysPhysiologyCycle)
	        OD.DaysToSafeOne = daysPhysiologyCycle + daysMenCycle - CalculateMenstruationDate;
	   else
	        OD.DaysToSafeOne = OD.DaysToMenstruation + daysMenCycle;
	   // Same pattern, aimed at five days before the ovulation day.
	   if(CalculateMenstruationDate <= halfDaysPhysiologyCycle -5)
	        OD.DaysToEasy = halfDaysPhysiologyCycle - 5 - CalculateMenstruationDate;
	   else if(CalculateMenstruationDate < 28)
	        OD.DaysToEasy = halfDaysPhysiologyCycle -5 + daysPhysiologyCycle - CalculateMenstruationDate;
	   else
	        OD.DaysToEasy = OD.DaysToMenstruation + halfDaysPhysiologyCycle - 5;
	   // Same pattern, aimed at four days after the ovulation day.
	   if(CalculateMenstruationDate <= halfDaysPhysiologyCycle + 4)
	        OD.DaysToSafeTwo = halfDaysPhysiologyCycle + 4 - CalculateMenstruationDate;
	   else if(CalculateMenstruationDate < daysPhysiologyCycle)
	        OD.DaysToSafeTwo = halfDaysPhysiologyCycle + 4 + daysPhysiologyCycle - CalculateMenstruationDate;
	   else
	        OD.DaysToSafeTwo = OD.DaysToMenstruation + halfDaysPhysiologyCycle + 4;
	   //////////////////////////////////////////////////////////////////////
	   //Day Phase and Day Pa Calculate
	   if(CalculateMenstruationDate < daysMenCycle)
	        OD.PhysiologyPhase = 0; //fertility low
	   // The four tests run in sequence, so where ranges overlap (daysMenCycle at or above half
	   // the cycle) the later assignment wins. Cycle 28 with 6 bleeding days gives 0 for days 0-5,
	   // 1 for 6-13, 2 for 14-17 and 3 from 18.
	   if(CalculateMenstruationDate >= daysMenCycle &&
	        CalculateMenstruationDate < halfDaysPhysiologyCycle)
	        OD.PhysiologyPhase = 1; //fertility middle
	   if(CalculateMenstruationDate >= halfDaysPhysiologyCycle &&
	        CalculateMenstruationDate < halfDaysPhysiologyCycle + 4)
	        OD.PhysiologyPhase = 2; //fertility high
	   if(CalculateMenstruationDate >= halfDaysPhysiologyCycle + 4)
	        OD.PhysiologyPhase = 3; //fertility low
	   // The percentage is looked up by absolute cycle day 8-22, whatever the cycle length. Any
	   // other day, including a negative one, yields 0.
	   switch(CalculateMenstruationDate){
	    case 8:
	     OD.PregnantPossibility = 31;
	     break;
	    case 9:
	     OD.PregnantPossibility = 54;
	     break;
	    case 10:
	     OD.PregnantPossibility = 72;
	     break;
	    case 11:
	     OD.PregnantPossibility = 78;
	     break;
	    case 12:
	     OD.PregnantPossibility = 85;
	     break;
	    case 13:
	     OD.PregnantPossibility = 85;
	     break;
	    case 14:
	     OD.PregnantPossibility = 90;
	     break;
	    case 15:
	     OD.PregnantPossibility = 91;
	     break;
	    case 16:
	     OD.PregnantPossibility = 91;
	     break;
	    case 17:
	     OD.PregnantPossibility = 86;
	     break;
	    case 18:
	     OD.PregnantPossibility = 81;
	     break;
	    case 19:
	     OD.PregnantPossibility = 76;
	     break;
	    case 20:
	     OD.PregnantPossibility = 46;
	     break;
	    case 21:
	     OD.PregnantPossibility = 27;
	     break;
	    case 22:
	     OD.PregnantPossibility = 12;
	     break;
	    default:
	     OD.PregnantPossibility = 0;    //unlikely
	     break;
	   }

	   //////////////////////////////////////////////////////////////////////
	   // ForeCast fertility phases of the coming days
	   {
	     // Walks forward from today: DayPhase[0] is today, and each entry advances D by one,
	     // wrapping from daysPhysiologyCycle back to 0.
	     int D = CalculateMenstruationDate;
	     int OvDay=0;

	     // clamp the day index to the cycle length
	     if(D > Dcycle)
	      D = Dcycle;

	     //determine day
	     OvDay = Dcycle/2;
	     // Later tests override earlier ones: the ovulation day gets 4 over the window value 2,
	     // and a window that reaches into the bleeding days replaces 0 with 2. With cycle 28 and 6
	     // bleeding days the values are 0 for days 0-5, 1 for 6-8, 2 for 9-18 (except 4 on day 14)
	     // and 3 from day 19.
	     for(i=0; i <= userData.FORECAST_DAY -1; i++){
		       if(D < daysMenCycle)
		        OD.DayPhase[i] = 0; //fertility low
		       if(D >= daysMenCycle && D < OvDay -5)
			        OD.DayPhase[i] = 1; //fertility middle
		       if(D <= OvDay + 4 && D >= OvDay - 5)
		        OD.DayPhase[i] = 2; //fertility large
		       if(D == OvDay)
		        OD.DayPhase[i] = 4; //ovulated day
		       if(D > OvDay + 4)
		        OD.DayPhase[i] = 3; //fertility low
		       D = D + 1;
		       D = D % (Dcycle+1);
	     }

	   }

	   // ForeCast fertility phases of the past days
	   {
	     // Uses the same phase rules, walking backward: PastDayPhase[0] is today, and D steps
	     // down, wrapping from 0 to daysPhysiologyCycle.
	     int D = CalculateMenstruationDate;
	     int OvDay=0;

	     // clamp the day index to the cycle length
	     if(D > Dcycle)
	      D = Dcycle;

	     //determine day
	     OvDay = Dcycle/2;
	     for(i=0; i <= userData.FORECAST_DAY -1; i++){
		       if(D < daysMenCycle)
		        OD.PastDayPhase[i] = 0; //fertility low
		       if(D >= daysMenCycle && D < OvDay -5)
			        OD.PastDayPhase[i] = 1; //fertility middle
		       if(D <= OvDay + 4 && D >= OvDay - 5)
		        OD.PastDayPhase[i] = 2; //fertility large
		       if(D == OvDay)
		        OD.PastDayPhase[i] = 4; //ovulated day
		       if(D > OvDay + 4)
		        OD.PastDayPhase[i] = 3; //fertility low
		       D = D - 1;
		       if(D <0)
		        D = Dcycle;
	     }

	   }

	   // ForeCast Pregnant rates of the coming days
	   {
	     int D = CalculateMenstruationDate;
	     int OvDay=0;

	     // clamp the day index to the cycle length
	     if(D > Dcycle)
	      D = Dcycle;


	     //determine day
	     OvDay = Dcycle/2;
	     // fertility same to ForeCast above
	     for(i=0; i <= userData.FORECAST_DAY -1; i++){
	       // Reads DayPhase filled by the forward block above, so that block must run first. D
	       // repeats the same walk, so D and DayPhase[i] always refer to the same day. In phase 0
	       // the value equals the day index for days 0-5 and is 0 otherwise.
	       if (OD.DayPhase[i] ==0){
		        OD.ForePregnantPossibility[i] = 0;

	         if(D==0)
	          OD.ForePregnantPossibility[i] = 0;  //Low
	         if(D==1)
	          OD.ForePregnantPossibility[i] = 1;  //Low
	         if(D==2)
	          OD.ForePregnantPossibility[i] = 2;  //Low
	         if(D==3)
	          OD.ForePregnantPossibility[i] = 3;  //Low
	         if(D==4)
	          OD.ForePregnantPossibility[i] = 4;  //Low
	         if(D==5)
	          OD.ForePregnantPossibility[i] = 5;  //Low
	       }
	         // Phase 1 defaults to 8 and is raised for the four days from nine to six days before
	         // ovulation.
	         if (OD.DayPhase[i] ==1){
	          OD.ForePregnantPossibility[i] = 8;
	          if(D==OvDay - 6)
	           OD.ForePregnantPossibility[i] = 30;
	          if(D==OvDay - 7)
	           OD.ForePregnantPossibility[i] = 27;
	          if(D==OvDay - 8)
	           OD.ForePregnantPossibility[i] = 21;
	          if(D==OvDay - 9)
	           OD.ForePregnantPossibility[i] = 13;
	         }
	         // For the fertile window and the ovulation day the default is 60. Each day from five
	         // before to four after ovulation has its own value, peaking at 78 on the ovulation
	         // day.
	         if (OD.DayPhase[i] ==2 || OD.DayPhase[i] ==4){
	          OD.ForePregnantPossibility[i] = 60;
	          if(D==OvDay - 5)
	           OD.ForePregnantPossibility[i] = 34;
	          if(D==OvDay - 4)
	           OD.ForePregnantPossibility[i] = 45;
	          if(D==OvDay - 3)
	           OD.ForePregnantPossibility[i] = 50;
	          if(D==OvDay - 2)
	           OD.ForePregnantPossibility[i] = 56;
	          if(D==OvDay - 1)
	           OD.ForePregnantPossibility[i] = 66;
	          if(D==OvDay + 0)
	           OD.ForePregnantPossibility[i] = 78;
	          if(D==OvDay + 1)
	           OD.ForePregnantPossibility[i] = 63;
	          if(D==OvDay + 2)
	           OD.ForePregnantPossibility[i] = 58;
	          if(D==OvDay + 3)
	           OD.ForePregnantPossibility[i] = 50;
	          if(D==OvDay + 4)
	           OD.ForePregnantPossibility[i] = 40;
	         }
	         // Phase 3 defaults to 8, with higher values for the first four days after the window.
	         if (OD.DayPhase[i] ==3){
	          OD.ForePregnantPossibility[i] = 8;
	          if(D==OvDay + 5)
	           OD.ForePregnantPossibility[i] = 30;
	          if(D==OvDay + 6)
	           OD.ForePregnantPossibility[i] = 20;
	          if(D==OvDay + 7)
	           OD.ForePregnantPossibility[i] = 14;
	          if(D==OvDay + 8)
	           OD.ForePregnantPossibility[i] = 13;
	         }
	         // Advances exactly as the phase walk does, keeping the day index aligned with
	         // DayPhase.
	         D = D + 1;
	         D = D % (Dcycle+1);
	     	}
	   	}

	   	// Pregnant rates of the past days
	   	{
	     int D = CalculateMenstruationDate;
	     int OvDay=0;

	     // clamp the day index to the cycle length
	     if(D > Dcycle)
	      D = Dcycle;


	     //determine day
	     OvDay = Dcycle/2;
	     // fertility same to ForeCast above
	     for(i=0; i <= userData.FORECAST_DAY -1; i++){
	       // Mirrors the forward rates over PastDayPhase and the backward walk. The table around
	       // ovulation uses different values here, peaking at 80.
	       if (OD.PastDayPhase[i] ==0){
		        OD.PastPregnantPossibility[i] = 0;

	         if(D==0)
	          OD.PastPregnantPossibility[i] = 0;  //Low
	         if(D==1)
	          OD.PastPregnantPossibility[i] = 1;  //Low
	         if(D==2)
	          OD.PastPregnantPossibility[i] = 2;  //Low
	         if(D==3)
	          OD.PastPregnantPossibility[i] = 3;  //Low
	         if(D==4)
	          OD.PastPregnantPossibility[i] = 4;  //Low
	         if(D==5)
	          OD.PastPregnantPossibility[i] = 5;  //Low
	       }
	         if (OD.PastDayPhase[i] ==1){
	          OD.PastPregnantPossibility[i] = 8;
	          if(D==OvDay - 6)
	           OD.PastPregnantPossibility[i] = 30;
	          if(D==OvDay - 7)
	           OD.PastPregnantPossibility[i] = 27;
	          if(D==OvDay - 8)
	           OD.PastPregnantPossibility[i] = 21;
	          if(D==OvDay - 9)
	           OD.PastPregnantPossibility[i] = 13;
	         }
	         if (OD.PastDayPhase[i] ==2 || OD.PastDayPhase[i] ==4){
	          OD.PastPregnantPossibility[i] = 60;
	          if(D==OvDay - 5)
	           OD.PastPregnantPossibility[i] = 34;
	          if(D==OvDay - 4)
	           OD.PastPregnantPossibility[i] = 45;
	          if(D==OvDay - 3)
	           OD.PastPregnantPossibility[i] = 50;
	          if(D==OvDay - 2)
	           OD.PastPregnantPossibility[i] = 58;
	          if(D==OvDay - 1)
	           OD.PastPregnantPossibility[i] = 71;
	          if(D==OvDay + 0)
	           OD.PastPregnantPossibility[i] = 80;
	          if(D==OvDay + 1)
	           OD.PastPregnantPossibility[i] = 73;
	          if(D==OvDay + 2)
	           OD.PastPregnantPossibility[i] = 68;
	          if(D==OvDay + 3)
	           OD.PastPregnantPossibility[i] = 50;
	          if(D==OvDay + 4)
	           OD.PastPregnantPossibility[i] = 40;
	         }
	         if (OD.PastDayPhase[i] ==3){
	          OD.PastPregnantPossibility[i] = 8;
	          if(D==OvDay + 5)
	           OD.PastPregnantPossibility[i] = 30;
	          if(D==OvDay + 6)
	           OD.PastPregnantPossibility[i] = 20;
	          if(D==OvDay + 7)
	           OD.PastPregnantPossibility[i] = 14;
	          if(D==OvDay + 8)
	           OD.PastPregnantPossibility[i] = 13;
	         }

	         D = D - 1;
	         if(D <0)
	          D = Dcycle;
	      }
	   }
	   {

	     // Pregnant : make out after 1.5*cycle
	     if(MenstruationDate >= 1.5f * daysPhysiologyCycle){
	   // Pregnancy is only considered once the day count reaches 1.5 cycles. Cycle 28 gives a
	   // threshold of 42, where (42 - 10) * 2 = 64. From day 56 the value would be 92 and is
	   // capped at 91.
	   OD.PregnancyProb = (MenstruationDate - 10) * 2;
	      if(OD.PregnancyProb > 91)
	        OD.PregnancyProb = 91;
	     }
	     else
	      OD.PregnancyProb = 0; //unlikely

	     //Expectation time: Over 60%
	     if(OD.PregnancyProb >= 60){
	        // The due date is 280 days after the last menstruation; for example, day 42 gives 238.
	        // Below 60 percent, 365 is stored instead.
	        OD.ExpectedDate = 280 - MenstruationDate;
	       if(OD.ExpectedDate <0)
	        OD.ExpectedDate = 0;
	     }
	     else
	      OD.ExpectedDate = 365;
	   }


	   //////////////////////////////////////////////////////////////////////
	   // Flu probability from today's BBT
	   if(BBT[0] < 36.7)
	    OD.FluProb = 0;
	   // Flu probability climbs in 0.1-degree bands of today's temperature, from 0 below 36.7 to
	   // 100 at 37.7 and above.
	   if(BBT[0] >= 36.7 && BBT[0] < 36.8)
	    OD.FluProb = 5;
	   if(BBT[0] >= 36.8 && BBT[0] < 36.9)
	    OD.FluProb = 10;
	   if(BBT[0] >= 36.9 && BBT[0] < 37.0)
	    OD.FluProb = 20;
	   if(BBT[0] >= 37.0f && BBT[0] < 37.1)
	    OD.FluProb = 30;
	   if(BBT[0] >= 37.1 && BBT[0] < 37.2)
	    OD.FluProb = 40;
	   if(BBT[0] >= 37.2 && BBT[0] < 37.3)
	    OD.FluProb = 50;
	   if(BBT[0] >= 37.3 && BBT[0] < 37.4)
	    OD.FluProb = 60;
	   if(BBT[0] >= 37.4 && BBT[0] < 37.5)
	    OD.FluProb = 70;
	   if(BBT[0] >= 37.5 && BBT[0] < 37.6)
	    OD.FluProb = 80;
	   if(BBT[0] >= 37.6 && BBT[0] < 37.7)
	    OD.FluProb = 90;
	   if(BBT[0] >= 37.7)
	    OD.FluProb = 100;
		// Because && binds tighter than ||, the temperature test passes when BBT[0] lies strictly
		// between MIN_BBT and MAX_BBT or is exactly 0. A day count of 730 or more, a negative
		// cycle position, or a failed temperature test sets the warning with reliability 2.
		// Otherwise reliability is 67.
		if(MenstruationDate>=730 || CalculateMenstruationDate<0 || !(BBT[0]>userData.MIN_BBT && BBT[0]<userData.MAX_BBT || BBT[0]==0)){
			OD.Warning = true;
			OD.Reliability = 2;
		}
	   else{
			OD.Warning = false;
			OD.Reliability =67;
	   }

	 return OD;
	 }

}
