/*
 * Derives integer scores, mostly 0 to 100, and day counts from a userData's basal body temperature
 * (BBT) array and its menstruation data. CreateFeature runs the steps in a fixed order. The two
 * day counts since menstruation and ovulation come first, found by scanning temperature changes
 * weighted by the Trangle window; the cycle length, copied status values, flu scores and phase
 * scores follow, and the later steps read the earlier day counts. Phase scores are then rescaled
 * to percentages. Warning is shared state, set by the pregnancy step, by a scan that finds no day,
 * or when the input already carries a warning.
 */
package com.norratix.smartMami;

public class feature {
	
	private int OvulateFeature;
	private int MenstruationFeature;
	private int OvulatePhaseFeature;
	private int MenstruationPhaseFeature;
	private int FollicularPhaseFeature;
	private int LutealPhaseFeature;
	private int PregnancyFeature;
	private int FluFeature;
	private int FluBeforeFeature;
	private boolean Warning;
	private int DayAfterMenstruation;
	private int menstruationCycle;
	private int healthStatus;
	private int DayAfterOvulate;
	private int PhysiologyCycle;
	private int Reliability;
	private userData inputData;

	/**
	 * init runs first so any field a skipped or partial step leaves untouched holds its default.
	 */
	public feature(userData inputData)
	{
		init();
		this.inputData=inputData;
		CreateFeature(inputData);
	}
	/**
	 * Leaves inputData null and every field at its init default until setInputData is called.
	 */
	public feature()
	{
		init();
	}

	float Trangle(int x,int Max)//triangular weight: rises to Max at x==Max, falls back to 0 at x==2*Max
	{
		// With Max=14: x=10 gives 10, x=20 gives 8, and x=28 or any x of 0 or below gives 0.
		if ((x>0) && (x<Max*2))
		{
			if (x<=Max)
				return (float)x;
			else
				return (float)(Max*2-x);
		}
		else
			return 0.0f;
	}
	
	private void CreateOvulateFeature(userData inputData)
	{
		float[] BBT=inputData.getBBT();
//Feature means probability
		float D1=(BBT[0]-BBT[1])*100/0.5f;
		D1=D1+(BBT[1]-BBT[2])*50/0.5f;
		if (D1>=120.0f)
			D1=120.0f;
		if (D1<=0.0f)
			D1=0.0f;
		// The temperature score is scaled by the Trangle window over the start date, peaking at
		// day 14: with a start date of 7, a D1 of 80 becomes 40.
		OvulateFeature=(int)((Trangle(inputData.getMenstruationStartDate(),14)/14)*D1);
		if (OvulateFeature>100)
			OvulateFeature=100;
	}

	private void CreateMenstruationFeature(userData inputData)
	{
		float[] BBT=inputData.getBBT();

		// The same as the ovulation score with the signs reversed, so falling temperature raises
		// it.
		float D1=(BBT[1]-BBT[0])*100f/0.5f;
		D1=D1+(BBT[2]-BBT[1])*50f/0.5f;
		if (D1>=120f)
			D1=120f;
		if (D1<=0f)
			D1=0.0f;
		// A start date of 0 forces the full score; otherwise the window is 56 days wide and peaks
		// at 28.
		if (inputData.getMenstruationStartDate()==0)
			MenstruationFeature=100;
		else
		MenstruationFeature=(int)((Trangle(inputData.getMenstruationStartDate(),28)/28f)*D1);
		if (MenstruationFeature>100)
			MenstruationFeature=100;
	}


	private void CreateOvulatePhaseFeature(userData inputData)
	{
		// Reads DayAfterOvulate, so CreateDayAfterOvulate must have run; -1 or 365 falls outside
		// 0..5 and gives 0.
		int D1=DayAfterOvulate;

		if ((D1>=0) && (D1<6))
		{if (D1<4 && D1>=0) OvulatePhaseFeature=100;
			if (D1==4) OvulatePhaseFeature=80;
			if (D1==5) OvulatePhaseFeature=60;
		}
		else
			OvulatePhaseFeature=0;
	}

	private void CreateMenstruationPhaseFeature(userData inputData)
	{
		int D1=DayAfterMenstruation;
		int status=inputData.get_healthStatus();

		if ((D1>=0) && (D1<7))
		{if (D1<4 && D1>=0) MenstruationPhaseFeature=100;
			if (D1==4) MenstruationPhaseFeature=90;
			if (D1==5) MenstruationPhaseFeature=30;
			if (D1==6) MenstruationPhaseFeature=20;
		}
		else
			MenstruationPhaseFeature=0;
		// Bit 0 of the health status forces the full menstruation phase score whatever the day
		// count.
		if ((status&1)==1)
		{MenstruationPhaseFeature=100;}
		
	}

	private void CreateFollicularPhaseFeature(userData inputData)
	{
		
		int DM=DayAfterMenstruation;
		int DO=DayAfterOvulate;

		// Needs at least 4 days since menstruation and ovulation no nearer than menstruation; the
		// score peaks at day 10.
		if ((DM>=4) && (DO>=DM))
		{
			if (DM==4) FollicularPhaseFeature=10;
			if (DM==5) FollicularPhaseFeature=70;
			if (DM==6) FollicularPhaseFeature=80;
			if (DM==7) FollicularPhaseFeature=90;
			if (DM==8) FollicularPhaseFeature=90;
			if (DM==9) FollicularPhaseFeature=90;
			if (DM==10) FollicularPhaseFeature=100;
			if (DM==11) FollicularPhaseFeature=90;
			if (DM>11) FollicularPhaseFeature=80;
		}
		else
			FollicularPhaseFeature=0;
	}
	private void CreateLutealPhaseFeature(userData inputData)
	{
		int DM=DayAfterMenstruation;
		int DO=DayAfterOvulate;

		// Needs at least 5 days since ovulation and menstruation no nearer than ovulation; the
		// score peaks on days 9 to 11.
		if ((DM>=DO) && (DO>=5))
		{
			if (DO==5) LutealPhaseFeature=70;
			if (DO==6) LutealPhaseFeature=80;
			if (DO==7) LutealPhaseFeature=90;
			if (DO==8) LutealPhaseFeature=90;
			if (DO==9) LutealPhaseFeature=100;
			if (DO==10) LutealPhaseFeature=100;
			if (DO==11) LutealPhaseFeature=100;
			if (DO==12) LutealPhaseFeature=90;
			if (DO>12) LutealPhaseFeature=70;
		}
		else
			LutealPhaseFeature=0;
	}

	private void CreateEarlyPregnancyFeature(userData inputData)
	{
		inputData.getBBT();

		Warning=true;
		PregnancyFeature=0;
	}

	private void CreateFluFeature(userData inputData)
	{
		float[] BBT=inputData.getBBT();
			// Steps of 0.1 degree from 36.7: a reading of 36.95 gives 20. If no branch matches, as
			// for NaN, the previous value stays.
			if (BBT[0]<36.7) FluFeature=0;
			if ((BBT[0]>=36.7) && (BBT[0]<36.8)) FluFeature=5;
			if ((BBT[0]>=36.8) && (BBT[0]<36.9)) FluFeature=10;
			if ((BBT[0]>=36.9) && (BBT[0]<37.0)) FluFeature=20;
			if ((BBT[0]>=37.0) && (BBT[0]<37.1)) FluFeature=30;
			if ((BBT[0]>=37.1) && (BBT[0]<37.2)) FluFeature=40;
			if ((BBT[0]>=37.2) && (BBT[0]<37.3)) FluFeature=50;
			if ((BBT[0]>=37.3) && (BBT[0]<37.4)) FluFeature=60;
			if ((BBT[0]>=37.4) && (BBT[0]<37.5)) FluFeature=70;
			if ((BBT[0]>=37.5) && (BBT[0]<37.6)) FluFeature=80;
			if ((BBT[0]>=37.6) && (BBT[0]<37.7)) FluFeature=90;
			if (BBT[0]>=37.7) FluFeature=100;

	}
	private void CreateFluBeforeFeature(userData inputData)//before menstruation
	{
		float[] BBT=inputData.getBBT();
			// Readings of 43.0 or higher match no branch, so FluBeforeFeature keeps its previous
			// value (0 after init).
			if (BBT[1]<36.7) FluBeforeFeature=0;
			if ((BBT[1]>=36.7) && (BBT[1]<36.8)) FluBeforeFeature=5;
			if ((BBT[1]>=36.8) && (BBT[1]<36.9)) FluBeforeFeature=10;
			if ((BBT[1]>=36.9) && (BBT[1]<37.0)) FluBeforeFeature=20;
			if ((BBT[1]>=37.0) && (BBT[1]<37.1)) FluBeforeFeature=30;
			if ((BBT[1]>=37.1) && (BBT[1]<37.2)) FluBeforeFeature=40;
			if ((BBT[1]>=37.2) && (BBT[1]<37.3)) FluBeforeFeature=50;
			if ((BBT[1]>=37.3) && (BBT[1]<37.4)) FluBeforeFeature=60;
			if ((BBT[1]>=37.4) && (BBT[1]<37.5)) FluBeforeFeature=70;
			if ((BBT[1]>=37.5) && (BBT[1]<37.6)) FluBeforeFeature=80;
			if ((BBT[1]>=37.6) && (BBT[1]<37.7)) FluBeforeFeature=90;
			if ((BBT[1]>=37.7) && (BBT[1]<43.0f)) FluBeforeFeature=100;
	}


	private void CreateDayAfterMenstruation(userData inputData)
	{
		int i;
		float D1;

		int[] Feature = new int[100];
		float[] BBT=inputData.getBBT();
		int DayBefore=0;
		int MenstruationDate=inputData.getMenstruationStartDate();

		// The scan reads BBT up to index 99, so it needs at least 100 readings; start dates of 100
		// or below are copied unchanged.
		if (MenstruationDate>100)
		{
			for (i=0;i<=97;i++)
			{
				D1=(BBT[i+1]-BBT[i])*100.0f/0.5f;
				D1=D1+(BBT[i+2]-BBT[i+1])*50.0f/0.5f;
				if (D1>=120.0f)
					D1=120.0f;
				if (D1<=0.0)
					D1=0.0f;
				if (i==MenstruationDate)
					Feature[i]=100;
				else
				{
					Feature[i]=(int)((Trangle(i-MenstruationDate,28)/28.0f)*D1);
					// The score is damped by day index: ×0.9 for days 20–24, ×0.8 for 25–29, ×0.6
					// for 30–34, ×0.5 from 35 on, and 0 after 45.
					if ((i>=20) && (i<25)) Feature[i]=(int)(Feature[i]*0.9f);
					if ((i>=25) && (i<30)) Feature[i]=(int)(Feature[i]*0.8f);
					if ((i>=30) && (i<35)) Feature[i]=(int)(Feature[i]*0.6f);
					if (i>=35) Feature[i]=(int)(Feature[i]*0.5f);
					if (i>45) Feature[i]=0;
				}
			}

			// take the first day reaching 50, falling back to 40 and then 30
			for (i=0;i<=98;i++)
				if (Feature[i]>=50)
				{
					DayBefore=i;
					break;
				}
			// i reaches 99 only when the previous pass found no day; a break leaves i below 99, so
			// later passes are skipped.
			if (i==99)	for (i=0;i<=98;i++)
				if (Feature[i]>=40)
				{
					DayBefore=i;
					break;
				}
			if (i==99)	for (i=0;i<=98;i++)
				if (Feature[i]>=30)
				{
					DayBefore=i;
					break;
				}
			// No day reached 30, so 365 marks the count as not found.
			if (i==99)
			{
				Warning=true;
				DayAfterMenstruation=365;
			}
			else
			DayAfterMenstruation=DayBefore;
		}
		else
			DayAfterMenstruation=MenstruationDate;

	}

	private void create_menstruationCycle(userData inputData)
	{
		menstruationCycle = inputData.get_menCycle();
	}

	private void create_healthStatus(userData inputData)
	{
		healthStatus = inputData.get_healthStatus();
	}

	private void CreateDayAfterOvulate(userData inputData)
	{
		int i;
		float D1;

		int[] Feature = new int[100];
		float[] BBT=inputData.getBBT();
		int DayBefore=0;
		int D_Day;
		int MenstruationDate=inputData.getMenstruationStartDate();

		for (i=0;i<=97;i++)
		{
			D1=(BBT[i]-BBT[i+1])*100/0.5f;
			D1=D1+(BBT[i+1]-BBT[i+2])*50/0.5f;
			if (D1>=120.0f)
				D1=120.0f;
			if (D1<=0.0)
				D1=0.0f;
			// Days before the start date wrap by 28: with a start of 20, day 10 gets D_Day 18, and
			// Trangle(18,14)/14 is 10/14.
			if (i>=MenstruationDate)
				D_Day=i-MenstruationDate;
			else
				D_Day=i-MenstruationDate+28;//a month is taken as 28 days
			Feature[i]=(int)((Trangle(D_Day,14)/14)*D1);
			if ((i>=20) && (i<25)) Feature[i]=(int)(Feature[i]*0.9f);
			if ((i>=25) && (i<30)) Feature[i]=(int)(Feature[i]*0.8f);
			if ((i>=30) && (i<35)) Feature[i]=(int)(Feature[i]*0.6f);
			if (i>=35) Feature[i]=(int)(Feature[i]*0.5f);
			// Past day 45 this multiplies the earlier ×0.5, and each step truncates: a score of 80
			// becomes 40, then 12.
			if (i>45) Feature[i]=(int)(Feature[i]*0.3f);
		}

		// take the first day reaching 50, falling back to 40 and then 30
		for (i=0;i<=98;i++)
			if (Feature[i]>=50)
			{
				DayBefore=i;
				break;
			}
		if (i==99)	for (i=0;i<=98;i++)
			if (Feature[i]>=40)
			{
				DayBefore=i;
				break;
			}
		if (i==99)	for (i=0;i<=98;i++)
			if (Feature[i]>=30)
			{
				DayBefore=i;
				break;
			}
		if (i==99)
		{
			Warning=true;
			DayAfterOvulate=365;
		}
		else
		DayAfterOvulate=DayBefore;
	}

	private void CreatePhysiologyCycle(userData inputData)
	{
		int cycle=inputData.get_physiologyCycle();

		// Only a reported cycle of 28 is recomputed: twice the gap plus one, clamped to 25..35.
		// For example, 3 and 15 days give (12+1)*2=26, and a 365 sentinel gives 35.
		if (cycle==28)
		{
			PhysiologyCycle=DayAfterMenstruation-DayAfterOvulate;
			if (PhysiologyCycle<0)
				PhysiologyCycle=-PhysiologyCycle;
			PhysiologyCycle=(PhysiologyCycle+1)*2;
			if (PhysiologyCycle>=35)
				PhysiologyCycle=35;
			if (PhysiologyCycle<=25)
				PhysiologyCycle=25;
		}
		else
			PhysiologyCycle=cycle;
	}
	
	private void init()
	{

		OvulateFeature=0;
		
		MenstruationFeature=0;
		
		OvulatePhaseFeature=0;
		
		MenstruationPhaseFeature=0;
		
		FollicularPhaseFeature=0;
		
		LutealPhaseFeature=0;
		
		PregnancyFeature=0;
		
		FluFeature=0;
		
		FluBeforeFeature=0;
		
		// -1 marks a day count that has not been computed yet.
		DayAfterMenstruation=-1;
		
		menstruationCycle=6;
		
		healthStatus=0;
		
		DayAfterOvulate=-1;
		
		PhysiologyCycle=28;
		
		Warning=false;
		
		Reliability=0;

	}
	
	public void CreateFeature(userData inputData)
	{	int AllPhaseFeature;

		if (inputData.IsWarning()==false)
		{
			// The day counts must come before CreatePhysiologyCycle and the phase steps, which
			// read them.
			CreateDayAfterMenstruation(inputData);
			CreateDayAfterOvulate(inputData);
			CreatePhysiologyCycle(inputData);
			create_menstruationCycle(inputData);
			create_healthStatus(inputData);
			CreateEarlyPregnancyFeature(inputData);
			CreateFluFeature(inputData);
			CreateFluBeforeFeature(inputData);

			CreateOvulateFeature(inputData);
			CreateMenstruationFeature(inputData);
			CreateOvulatePhaseFeature(inputData);
			CreateMenstruationPhaseFeature(inputData);
			CreateFollicularPhaseFeature(inputData);
			CreateLutealPhaseFeature(inputData);
			Reliability=inputData.GetReliability();
			// A full menstruation score zeroes the other phases, so after rescaling menstruation
			// is 100 percent.
			if (MenstruationPhaseFeature==100)
				{	OvulatePhaseFeature=0;	FollicularPhaseFeature=0;	LutealPhaseFeature=0;
				}

			// normalize the phase features to percentages
			AllPhaseFeature=OvulatePhaseFeature+MenstruationPhaseFeature+FollicularPhaseFeature+LutealPhaseFeature;
			if (AllPhaseFeature>0)
			{
				// Integer division truncates: 80, 90, 10 and 0 sum to 180 and become 44, 50, 5 and
				// 0, summing to 99.
				OvulatePhaseFeature=(int)((OvulatePhaseFeature*100)/AllPhaseFeature);
				MenstruationPhaseFeature=(int)((MenstruationPhaseFeature*100)/AllPhaseFeature);
				FollicularPhaseFeature=(int)((FollicularPhaseFeature*100)/AllPhaseFeature);
				LutealPhaseFeature=(int)((LutealPhaseFeature*100)/AllPhaseFeature);
			}
			if (PregnancyFeature>100)
				PregnancyFeature=100;
			if (FluFeature>100)
				FluFeature=100;
			if (FluBeforeFeature>100)
				FluBeforeFeature=100;
			if (OvulateFeature>100)
				OvulateFeature=100;
			if (MenstruationFeature>100)
				MenstruationFeature=100;
			if (PregnancyFeature<0)
				PregnancyFeature=0;
			if (FluFeature<0)
				FluFeature=0;
			if (FluBeforeFeature<0)
				FluBeforeFeature=0;
			if (OvulateFeature<0)
				OvulateFeature=0;
			if (MenstruationFeature<0)
				MenstruationFeature=0;
		}
		else
		{
			// The input's warning is consumed; no feature is recomputed, so earlier values remain.
			inputData.DropWarning();
			Warning=true;
		}

	}

	public int getOvulateFeature()
	{return OvulateFeature;}
	
	public int getMenstruationFeature()
	{return MenstruationFeature;}
	
	public int getOvulatePhaseFeature()
	{return OvulatePhaseFeature;}
	
	public int getMenstruationPhaseFeature()
	{return MenstruationPhaseFeature;}
	
	public int getFollicularPhaseFeature()
	{return FollicularPhaseFeature;}
	
	public int getLutealPhaseFeature()
	{return LutealPhaseFeature;}
	
	public int getPregnancyFeature()
	{return PregnancyFeature;}
	
	public int getFluFeature()
	{return FluFeature;}
	
	public int getFluBeforeFeature()
	{return FluBeforeFeature;}
	
	public int getDayAfterMenstruation()
	{return DayAfterMenstruation;}

	public int get_menstruationCycle()
	{return menstruationCycle;}
	
	public int get_healthStatus()
	{return healthStatus;}

	public int getDayAfterOvulate()
	{return DayAfterOvulate;}
	
	public int getPhysiologyCycle()
	{return PhysiologyCycle;}
	
	public boolean IsWarning()
	{return Warning;}
	public void DropWarning()
	{Warning=false;}
	public int GetReliability()
	{return Reliability;}

	public userData getInputData() {
		return inputData;
	}

	public void setInputData(userData inputData) {
		this.inputData = inputData;
		// Recomputes at once without calling init, so fields a step does not overwrite keep the
		// values from the previous input.
		CreateFeature(this.inputData);
	}
	
}
