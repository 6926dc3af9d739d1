/*
 * Copies day counts, cycle lengths, pregnancy and flu scores and a reliability from a feature,
 * derives an expected date from them, and the getters pass these values on. A feature that carries
 * a warning gives only its reliability: its warning is cleared there and raised here instead.
 */
package com.norratix.smartMami;

/**
 * Takes the day counts, cycle lengths and scores from one feature and hands them to outPutData.
 * A warning on the feature is moved here, as feature does with its userData.
 */
public class diagnose {

	private int MenstruationDay;
	private int PhysiologyCycle;
	private int menstruationCycle;
	private int PregnancyProb;
	private int ExpectedDate;
	private int FluProb;
	private int Reliability;
	private boolean Warning;

	public diagnose(feature F1)
	{
		init();
		CalculateDiagnose(F1);
	}
	public diagnose()
	{
		init();
	}

	private void init()
	{
		MenstruationDay=0;
		PhysiologyCycle=userData.NOMAL_CYCLE;
		menstruationCycle=userData.NOMAL_MENCYCLE;
		PregnancyProb=0;
		// 365 stands for no expected date, as in outPutData.
		ExpectedDate=365;
		FluProb=0;
		Reliability=0;
		Warning=false;
	}

	public void CalculateDiagnose(feature F1)
	{
		// On the warning branch the other fields keep their earlier values, which are init's
		// defaults for a new object.
		if (F1.IsWarning()==false)
		{
			MenstruationDay=F1.getDayAfterMenstruation();
			PhysiologyCycle=F1.getPhysiologyCycle();
			menstruationCycle=F1.get_menstruationCycle();
			PregnancyProb=F1.getPregnancyFeature();
			FluProb=F1.getFluFeature();
			// Days left of 280 from the start of menstruation once pregnancy is likely (60 or more).
			if (PregnancyProb>=60)
			{
				// Example: day 30 gives 250, while day 300 would give -20 and is clamped to 0.
				ExpectedDate=280-MenstruationDay;
				if (ExpectedDate<0)
					ExpectedDate=0;
			}
			else
				ExpectedDate=365;
			Reliability=F1.GetReliability();
		}
		else
		{
			F1.DropWarning();
			Reliability=F1.GetReliability();
			// Warning is only set here, so a later call without a warning leaves it true until
			// DropWarning is called.
			Warning=true;
		}
	}

	public int GetMenstruationDay()
	{return MenstruationDay;}

	public int GetPhysiologyCycle()
	{return PhysiologyCycle;}

	public int get_menstruationCycle()
	{return menstruationCycle;}

	public int GetPregnancyProb()
	{return PregnancyProb;}

	public int GetExpectedDate()
	{return ExpectedDate;}

	public int GetFluProb()
	{return FluProb;}

	public int GetReliability()
	{return Reliability;}

	public boolean IsWarning()
	{return Warning;}
	public void DropWarning()
	{Warning=false;}
}
