/*
 * Converts between days since the period began and 28 cycle states, using boundary days held in
 * static fields. States 0-4 span the period, 5-8 the next segment, 9-13 the days up to ovulation,
 * 14-18 the days after it and 19-27 the rest. createAllStartDate must run first with the cycle
 * lengths, and the boundaries are shared by every caller until its next call. trueToStatus scales
 * each day segment linearly onto its state range, and statusToTrue maps back.
 */
package com.quateren.algorithm;

/**
* 求解状态和对应的日期(与月经开始时间的距离)
*/

/*background 几个变量的定义
 * 0代表月经开始时间
 * 5代表安全前期开始期,
 * 9代表易孕期开始时间
 * 14表示排卵日期
 * 19表示安全后期开始时间
 * 28表示这个周期一共有多少天,也就是下一次来例假将要开始的那个时间
*/

public class StatusAndTrue  
{	
    //数值状态类，把整个周期分为六个阶段
    private static int menstrualStartDate = 0;
	
    /**
     * These defaults equal what createAllStartDate(28, 5) sets.
     */
    private static int safetyOneStartDate = 5;   	
    private static int easyStartDate = 9;    		
    private static int safetyTwoStartDate = 19;   	
    private static int ovulateDate = 14;   		
    private static int cycleEndDate = 28;   	

    
    /**根据物理周期和月经周期长度计算各阶段开始结束日期
     * @param physicalCycle
     * @param menstrualCycle
     */
    public static void createAllStartDate(int physicalCycle,int menstrualCycle){
    	// The four conditions on physicalCycle - menstrualCycle - 9 never overlap and cover every
    	// value, so exactly one branch runs. For example, 28 and 5 give 14, which produces
    	// boundaries at 5, 9, 14 (ovulation), 19 and 28.
    	if(physicalCycle - menstrualCycle - 9 >= 10)
    	{
        	menstrualStartDate = 0;//月经起始时间
        	safetyOneStartDate = menstrualStartDate + menstrualCycle;   //安全前期起始时间
        	// Here the fertile window is always 10 days and starts 19 days before cycle end; e.g.
        	// 35 and 5 give boundaries 5, 16, 21, 26, 35.
        	easyStartDate = safetyOneStartDate + physicalCycle - menstrualCycle - 10 - 9;  //易孕期起始时间
        	ovulateDate = easyStartDate + 5;   //排卵期
        	safetyTwoStartDate = easyStartDate + 10;  //安全后期起始时间
        	cycleEndDate = physicalCycle;   //周期结束时间
    	}
    	
    	if(physicalCycle - menstrualCycle - 9 <10 && physicalCycle - menstrualCycle - 9 >= 5)
    	{
        	
    		menstrualStartDate = 0;//月经起始时间
        	safetyOneStartDate = menstrualStartDate + menstrualCycle;  //安全前期起始时间，同时按照边界要求把易孕期起始时间也定了
        	// There is no gap between the period end and the window; e.g. 25 and 7 give a window
        	// from 7 to 16 with ovulation at day 11.
        	easyStartDate = safetyOneStartDate;
        	safetyTwoStartDate = easyStartDate + physicalCycle - menstrualCycle - 9; //减去中间9天的差值
        	ovulateDate = safetyTwoStartDate  - 5;  //排卵期开始时间
        	cycleEndDate = physicalCycle;
    	}
		if(physicalCycle - menstrualCycle - 9 < 5 && physicalCycle - menstrualCycle - 9 > 0){
        	
    		menstrualStartDate = 0;
        	safetyOneStartDate = menstrualStartDate + menstrualCycle;
        	easyStartDate = safetyOneStartDate;
        	safetyTwoStartDate = easyStartDate + physicalCycle - menstrualCycle - 9;
        	// Ovulation equals the window end, so the 14-18 segment is empty and no day maps to
        	// states 14 to 18 here.
        	ovulateDate = safetyTwoStartDate;
        	cycleEndDate = physicalCycle;
		}
		
		if(physicalCycle - menstrualCycle - 9 <= 0){
			  menstrualStartDate = 0;
			  safetyOneStartDate = menstrualStartDate + menstrualCycle;
			  easyStartDate = safetyOneStartDate;
			  safetyTwoStartDate = easyStartDate;
			  // All later boundaries collapse onto the period end, leaving only the period segment
			  // and the last segment.
			  ovulateDate = safetyTwoStartDate;
			  cycleEndDate = physicalCycle ;
		}
    }
    
    

   /**根据物理周期查找状态
    * @param lastMenstrualDay
    * @return
    */
   public static int trueToStatus(int lastMenstrualDay){
		int todayStatus = trueToStatusHelp(lastMenstrualDay);
		if(todayStatus == 14){
			// Java's % keeps the sign, so day 0 gives -1, which the helper wraps to cycleEndDate -
			// 1.
			int yestodayStatus = trueToStatusHelp((lastMenstrualDay - 1) % cycleEndDate);
			// When the day before also maps to 14, this day becomes 15, so only the first day
			// mapped to 14 keeps it.
			if(todayStatus == yestodayStatus)
				todayStatus = (todayStatus+1) % 28; 
		}
		return todayStatus;
	}
	
	   private static int trueToStatusHelp(int lastMenstrualDay){
		   int status = 0;
		   float statusRateTrue;
		   while(lastMenstrualDay < 0) //如果是负数就绕回来
		   {
			   // Negative offsets wrap forward by whole cycles.
			   lastMenstrualDay += cycleEndDate;
		   }
		   // Days past the cycle end wrap back into 0 to cycleEndDate - 1.
		   if(lastMenstrualDay >= cycleEndDate){
			   lastMenstrualDay = (lastMenstrualDay  - cycleEndDate)%cycleEndDate; 
		   }

		   // Each segment's range check excludes empty segments, so a zero width never reaches the
		   // division.
		   if(lastMenstrualDay >= menstrualStartDate &&lastMenstrualDay < safetyOneStartDate){
			   statusRateTrue = (float) 5/(safetyOneStartDate - menstrualStartDate);
			   // E.g. a 7-day period scales by 5/7, so day 3 gives (int)2.14 = 2, as the cast
			   // truncates.
			   status = (int)(0+ statusRateTrue *(lastMenstrualDay - menstrualStartDate)); //状态区间是[0, 5)
		   }
		   if(lastMenstrualDay >= safetyOneStartDate &&lastMenstrualDay < easyStartDate){
			   statusRateTrue = (float) 4/(easyStartDate - safetyOneStartDate);   
			   status = (int)(5+ statusRateTrue *(lastMenstrualDay - safetyOneStartDate));  //状态区间是[5, 9)
		   }
		   if(lastMenstrualDay >= easyStartDate &&lastMenstrualDay < ovulateDate){		   
			   statusRateTrue = (float) 5/(ovulateDate - easyStartDate); 
			   status = (int)(9+ statusRateTrue *(lastMenstrualDay - easyStartDate)); //状态区间是[9, 14)
		   }
		   if(lastMenstrualDay >= ovulateDate &&lastMenstrualDay< safetyTwoStartDate){                  
			   statusRateTrue = (float) 5/(safetyTwoStartDate - ovulateDate); 
			   status = (int)(14+ statusRateTrue *(lastMenstrualDay - ovulateDate)); //状态区间是[14, 19)
		   }
		   if(lastMenstrualDay >= safetyTwoStartDate &&lastMenstrualDay< cycleEndDate){
			   // The nine states 19-27 are spread over the days left; e.g. boundaries from 35 and
			   // 5 give 9/9 per day, so day 30 is state 23.
			   statusRateTrue = (float) (9)/(cycleEndDate- safetyTwoStartDate);
			   status = (int)(19+ statusRateTrue *(lastMenstrualDay - safetyTwoStartDate)); //状态区间是[19, 28)
		   }
		   if(lastMenstrualDay >= ovulateDate &&lastMenstrualDay< safetyTwoStartDate){
			   if(lastMenstrualDay == ovulateDate){
				   status = 14;
			   }
		   }  
		   // Stays 0 if no segment held the day.
		   return status; 
	   }
     
       /**根据状态查找物理周期
 * @param status
 * @return
 */
public static int statusToTrue(int status){
    	   int lastMenstrualDay = statusToTrueHelp(status);
           // For 14, the helper's answer is replaced by the first day from 0 to cycleEndDate that
           // trueToStatus maps to 14, which matches the one-day rule there; if no day does, the
           // helper's value stays.
           if(status == 14){
        	   for(int i = 0; i <= cycleEndDate; i++){
        		   if(14 == trueToStatus(i)){
        			   lastMenstrualDay = i;
        			   break;
        		   }         		   
        	   }
           }
    	   return lastMenstrualDay;
       }
       
       public static int statusToTrueHelp(int status){
		   int lastMenstrualDay = 0;
		   float trueRateStatus;
		   /*################################### Calculate how many days from the last menstrualDay ########################################*/
		   	if(status >= 0 &&status< 5){				
				trueRateStatus =  (float)(safetyOneStartDate-menstrualStartDate)/5;
				// Math.round rounds halves up; e.g. a 7-day period gives 1.4 days per state, so
				// state 3 is day round(4.2) = 4.
				lastMenstrualDay = Math.round((menstrualStartDate+(0+status)*trueRateStatus));
	    	}
			if(status >= 5 && status< 9){
				trueRateStatus =  (float)(easyStartDate-safetyOneStartDate)/4;
				lastMenstrualDay = Math.round(safetyOneStartDate+(status-5)*trueRateStatus);
			}
			if(status >= 9 &&status< 14){
				trueRateStatus =  (float)(ovulateDate-easyStartDate)/5;
				lastMenstrualDay = Math.round(easyStartDate+(status-9)*trueRateStatus);
			}	
			if(status >= 14 && status< 19){
				trueRateStatus =  (float)(safetyTwoStartDate-ovulateDate)/5;
				lastMenstrualDay = Math.round(ovulateDate+(status-14)*trueRateStatus);
			}
			//状态9到19按整个易孕期线性换算，覆盖上面两段的结果
			if(status >= 9 && status< 19){
				// E.g. boundaries from 28 and 5 give (19-9)/10 = 1 day per state, so state 12 is
				// day 12.
				trueRateStatus =  (float)(safetyTwoStartDate-easyStartDate)/10;
				lastMenstrualDay = Math.round(easyStartDate+(status-9)*trueRateStatus);
			}
			
			if(status >= 19 &&status< 28){
				trueRateStatus =  (float)(cycleEndDate-safetyTwoStartDate)/9;
				lastMenstrualDay = Math.round(safetyTwoStartDate+(status-19)*trueRateStatus);
			}
			if(status >= 14 && status< 19){
				if(status == 14){
					   // State 14 is pinned to the ovulation day after the override above.
					   lastMenstrualDay = ovulateDate;
				}
			} 
		   		   		 		   		   
		   return lastMenstrualDay;		   
	   }    
       
	   public static int getMenstrualStartDate() {
			return menstrualStartDate;
		}
		/**
		 * These setters move one boundary without recomputing the others, and the next
		 * createAllStartDate call overwrites them.
		 */
		public static void setMenstrualStartDate(int menstrualStartDateIn) {
			StatusAndTrue.menstrualStartDate = menstrualStartDateIn;
		}
		public static int getSafetyOneStartDate() {
			return safetyOneStartDate;
		}
		public static void setSafetyOneStartDate(int safetyOneStartDateIn) {
			StatusAndTrue.safetyOneStartDate = safetyOneStartDateIn;
		}
		public static int getEasyStartDate() {
			return easyStartDate;
		}
		public static void setEasyStartDate(int easyStartDateIn) {
			StatusAndTrue.easyStartDate = easyStartDateIn;
		}
		public static int getSafetyTwoStartDate() {
			return safetyTwoStartDate;
		}
		public static void setSafetyTwoStartDate(int safetyTwoStartDateIn) {
			StatusAndTrue.safetyTwoStartDate = safetyTwoStartDateIn;
		}
		public static int getOvulateDate() {
			return ovulateDate;
		}
		public static void setOvulateDate(int ovulateDateIn) {
			StatusAndTrue.ovulateDate = ovulateDateIn;
		}
	
		public static int getCycleEndDate() {
			return cycleEndDate;
		}
		public static void setCycleEndDate(int cycleEndDataIn) {
			StatusAndTrue.cycleEndDate = cycleEndDataIn;
		}    
}
