/*
 * Turns the cycle data held by a diagnose object into predictions stored in public fields: the
 * current phase, a pregnancy-possibility score for today, the days until several points in the
 * cycle, and 100-day tables of phase and score going forward and back. The day index D comes from
 * GetMenstruationDay and runs from 0 to the cycle length from GetPhysiologyCycle, and ovulation is
 * taken as half the cycle length. CalculateAll fills everything in a fixed order, because later
 * steps read fields set by earlier ones. Both the diagnose constructor and setBaseDiagnose run it.
 * When the diagnose reports a warning, only Reliability and Warning change.
 */
package com.norratix.smartMami;

public class outPutData {

    /**
     * Copied from the diagnose as it is; it is separate from PregnantPossibility, which this class
     * computes from the day tables.
     */
    public int PregnancyProb;
    public int PhysiologyPhase;
    /**
     * Score for today, from 0 to 92, chosen by PhysiologyPhase and D.
     */
    public int PregnantPossibility;

    public int DaysToOvulate;
    public int DaysToMenstruation;
    public int DaysToSafeOne;
    public int DaysToEasy;
    public int DaysToSafeTwo;
    public int FluProb;
    public int ExpectedDate;

    public boolean Warning;
    public int Reliability;

    /**
     * Index 0 is today and index i is i days ahead. Values are phases 0 to 3, plus 4 for the
     * ovulation day itself.
     */
    public int[] DayPhase;
    /**
     * Index 0 is also today, and index i is i days back.
     */
    public int[] PastDayPhase;
    public int[] PastPregnantPossibility;
    public int[] ForePregnantPossibility;

    private diagnose baseDiagnose;

    public outPutData(){
        // The arrays must exist before init, because init fills them.
        DayPhase=new int[100];
        PastDayPhase=new int[100];
        PastPregnantPossibility = new int[100];
        ForePregnantPossibility = new int[100];

        init();
    }

    public  outPutData(diagnose D1){
        DayPhase=new int[100];
        PastDayPhase=new int[100];
        PastPregnantPossibility = new int[100];
        ForePregnantPossibility = new int[100];

        init();
        baseDiagnose=D1;
        // CalculateAll may call DropWarning on D1, so building this object can change the diagnose
        // passed in.
        CalculateAll(D1);
    }

    /**
     * These defaults stay in place whenever CalculateAll takes the warning branch: day counts of
     * 365, phase 1, and every table entry 1.
     */
    private void init(){
        PhysiologyPhase = 1;
        PregnantPossibility = 0;

        DaysToOvulate = 365;
        DaysToMenstruation = 365;
        DaysToSafeOne = 365;
        DaysToEasy = 365;
        DaysToSafeTwo = 365;
        PregnancyProb = 0;
        ExpectedDate = 365;
        FluProb=0;
        for (int i = 0; i <=99 ; i++) {
            DayPhase [i]= 1;
            PastDayPhase [i]= 1;
            PastPregnantPossibility[i]=1;
            ForePregnantPossibility[i]=1;
        }

        Warning = false;
        Reliability = 0;
    }

    // Phase: 0 menstruation, 1 before the fertile window, 2 fertile window, 3 after the fertile window
    private void CalculatePhysiologyPhase(diagnose D1)
    {
        int D = D1.GetMenstruationDay();
        int CycleDay = D1.GetPhysiologyCycle();
        int menCycle=D1.get_menstruationCycle();

        int OvDay;
        // Integer division, so cycles of 28 and 29 both give 14.
        OvDay=CycleDay/2;

        // Fall back to 6 days when the menstruation length is implausible
        if (menCycle>=10||menCycle<=1)
        {
            menCycle=6;
        }

            // The tests are not chained with else, so a later match overrides an earlier one. With
            // menCycle 6 and OvDay 14: D 0–5 gives 0, 6–8 gives 1, 9–18 gives 2, and 19 and up
            // gives 3. In a short cycle the window can start inside menstruation, and then phase 2
            // wins.
            if (D <= menCycle - 1) {
                PhysiologyPhase = 0;
            }

            if (D > menCycle - 1 && D < OvDay - 5) {
                PhysiologyPhase = 1;
            }

            if (D <= OvDay + 4 && D >= OvDay - 5) {

                PhysiologyPhase = 2;
            }

            if (D > OvDay + 4) {
                PhysiologyPhase = 3;
            }
    }

    /**
     * Reads PhysiologyPhase, so CalculatePhysiologyPhase must run first.
     */
    private void CalculatePregnantPossibility(diagnose D1)
    {
        int D = D1.GetMenstruationDay();
        int CycleDay = D1.GetPhysiologyCycle();
        int OvDay;
        OvDay = CycleDay/2;

        // During menstruation the score equals D for days 0–5. Later menstruation days, possible
        // when menCycle is 7 to 9, keep 0.
        if(PhysiologyPhase==0) {
            PregnantPossibility = 0;
                if (D == 0) {
                    PregnantPossibility = 0;
                }

                if (D == 1) {
                    PregnantPossibility = 1;
                }

                if (D == 2) {
                    PregnantPossibility = 2;
                }
                if (D == 3) {
                    PregnantPossibility = 3;
                }
                if (D == 4) {
                    PregnantPossibility = 4;
                }
                if (D == 5) {
                    PregnantPossibility = 5;
                }
        }

        // Base 8, rising to 13, 21, 27 and 30 over the four days before the window opens at
        // OvDay-5. For a 28-day cycle, D 8 is OvDay-6 and scores 30.
        if(PhysiologyPhase==1) {
            PregnantPossibility = 8;
                if (D == OvDay - 6) {
                    PregnantPossibility = 30;
                }

                if (D == OvDay - 7) {
                    PregnantPossibility = 27;
                }

                if (D == OvDay - 8) {
                    PregnantPossibility = 21;
                }
                if (D == OvDay - 9) {
                    PregnantPossibility = 13;
                }
        }

        // Inside the window the score climbs to 92 on OvDay and then falls to 40 at OvDay+4. The
        // base of 60 is only a fallback, because every window day has its own value.
        if(PhysiologyPhase==2) {
            PregnantPossibility = 60;
                if (D == OvDay - 5) {
                    PregnantPossibility = 34;
                }

                if (D == OvDay - 4) {
                    PregnantPossibility = 45;
                }

                if (D == OvDay - 3) {
                    PregnantPossibility = 50;
                }
                if (D == OvDay - 2) {
                    PregnantPossibility = 58;
                }
                if (D == OvDay - 1) {
                    PregnantPossibility = 71;
                }
                if (D == OvDay + 0) {
                    PregnantPossibility = 92;
                }
                if (D == OvDay + 1) {
                    PregnantPossibility = 83;
                }
                if (D == OvDay + 2) {
                    PregnantPossibility = 68;
                }

                if (D == OvDay + 3) {
                    PregnantPossibility = 50;
                }

                if (D == OvDay + 4) {
                    PregnantPossibility = 40;
                }
        }

        // Right after the window the score drops from 30 to 13 over four days, then stays at 8.
        if( PhysiologyPhase==3) {
            PregnantPossibility = 8;
            if (D == OvDay + 5) {
                PregnantPossibility = 30;
            }

            if (D == OvDay + 6) {
                PregnantPossibility = 20;
            }

            if (D == OvDay + 7) {
                PregnantPossibility = 14;
            }
            if (D == OvDay + 8) {
                PregnantPossibility = 13;
            }
        }
    }

    private void CalculateDaysToOvulate(diagnose D1){
        int D=D1.GetMenstruationDay();
        int Dcycle=D1.GetPhysiologyCycle();
        // For Dcycle 28 and D 20: 14 - 20 = -6, plus 29 gives 23. A negative result is wrapped
        // once by Dcycle + 1.
        int DTO=Dcycle/2-D;
        // D runs from 0 to Dcycle, so the cycle has Dcycle+1 day indices, and a target already
        // passed is reached in the next cycle.
        if(DTO<0)DTO+=Dcycle+1;
        DaysToOvulate=DTO;
    }
    private void CalculateDaysToMenstruation(diagnose D1){
        int D=D1.GetMenstruationDay();
        int Dcycle=D1.GetPhysiologyCycle();
        // The count of steps until D wraps to 0: for a 28-day cycle at D 5, 28 - 5 + 1 = 24. No
        // wrap is needed because D never exceeds Dcycle.
        int DTM=Dcycle-D+1;
        DaysToMenstruation=DTM;
    }
    private void CalculateDaysToSafeOne(diagnose D1){
        int D=D1.GetMenstruationDay();
        int Dcycle=D1.GetPhysiologyCycle();
        // This counts to day 6 whatever the menstruation length. For D 10 of 28: -4 + 29 = 25.
        int DTS=6-D;
        if(DTS<0)DTS+=Dcycle+1;
        DaysToSafeOne=DTS;
    }
    private void CalculateDaysToEasy(diagnose D1){
        int D=D1.GetMenstruationDay();
        int Dcycle=D1.GetPhysiologyCycle();
        // Days to the window start at OvDay-5: for 28 at D 3, 14 - 5 - 3 = 6. It is 0 on the start
        // day itself.
        int DTE=Dcycle/2-5-D;
        if(DTE<0)DTE+=Dcycle+1;
        DaysToEasy=DTE;
    }
    private void CalculateDaysToSafeTwo(diagnose D1){
        int D=D1.GetMenstruationDay();
        int Dcycle=D1.GetPhysiologyCycle();
        // Days to OvDay+5, the first day of phase 3: for 28 at D 3, 14 + 5 - 3 = 16.
        int DTS=Dcycle/2+5-D;
        if(DTS<0)DTS+=Dcycle+1;
        DaysToSafeTwo=DTS;
    }

    private void CalculateDayPhase(diagnose D1)
    {
        int D=D1.GetMenstruationDay();
        int i;

        int Dcycle=D1.GetPhysiologyCycle();
        int menCycle=D1.get_menstruationCycle();
        int OvDay=Dcycle/2;

        // The same fallback as in CalculatePhysiologyPhase, so the tables agree with the current
        // phase.
        if (menCycle>=10||menCycle<=1)
        {
            menCycle=6;
        }

        //Calculate the future 100 days;
        for (i=0;i<=99;i++) {
            if (D<= menCycle-1) {
                DayPhase [i]= 0;
            }
            if (D > menCycle - 1 && D < OvDay - 5) {
                DayPhase [i]= 1;
            }
            if (D <= OvDay + 4 && D >= OvDay - 5) {
                DayPhase [i]= 2;
            }
            // Placed after the window test so that the ovulation day is marked 4 instead of 2.
            if (D == OvDay ) {
                DayPhase [i]= 4;
            }
            if (D > OvDay + 4) {
                DayPhase [i]= 3;
            }
            D++;

            // Wraps after the last index: for Dcycle 28, D 28 becomes 29 % 29 = 0.
            D %= Dcycle + 1;
        }


        //Calculate the past 100 days;
        D=D1.GetMenstruationDay();

        // Walks backwards from today, so PastDayPhase[0] equals DayPhase[0].
        for (i=0;i<=99;i++) {
            if (D <= menCycle-1) {
                PastDayPhase [i]= 0;
            }
            if (D > menCycle - 1 && D < OvDay - 5) {
                PastDayPhase [i]= 1;
            }
            if (D <= OvDay + 4 && D >= OvDay - 5) {

                PastDayPhase [i]= 2;
            }
            if (D == OvDay ) {
                PastDayPhase [i]= 4;
            }

            if (D > OvDay + 4) {
                PastDayPhase [i] = 3;
            }
            // Going back from day 0 lands on Dcycle, the last index of the previous cycle.
            D--;
            if(D<0)
                D=Dcycle;
        }
    }


    /**
     * Reads DayPhase and PastDayPhase, so it must follow CalculateDayPhase; otherwise every entry
     * would be scored as the init value, phase 1. D is stepped exactly as in CalculateDayPhase, so
     * at each index it matches the stored phase.
     */
    private void CalculatePastAndForePregnantPossibility(diagnose D1) {
        int D = D1.GetMenstruationDay();
        int Dcycle = D1.GetPhysiologyCycle();
        int OvDay;

        OvDay = Dcycle/2;

        for (int i=0;i<=99;i++) {
            if (DayPhase[i]==0) {
                ForePregnantPossibility[i] = 0;
                if (D == 0) {
                    ForePregnantPossibility[i] = 0;
                }

                if (D == 1) {
                    ForePregnantPossibility[i] = 1;
                }

                if (D == 2) {
                    ForePregnantPossibility[i] = 2;
                }
                if (D == 3) {
                    ForePregnantPossibility[i] = 3;
                }
                if (D == 4) {
                    ForePregnantPossibility[i] = 4;
                }
                if (D == 5) {
                    ForePregnantPossibility[i] = 5;
                }
            }
            if(DayPhase[i]==1) {
                ForePregnantPossibility[i] = 8;
                if (D == OvDay - 6) {
                    ForePregnantPossibility[i] = 30;
                }

                if (D == OvDay - 7) {
                    ForePregnantPossibility[i] = 27;
                }

                if (D == OvDay - 8) {
                    ForePregnantPossibility[i] = 21;
                }
                if (D == OvDay - 9) {
                    ForePregnantPossibility[i] = 13;
                }
            }
            // Phase 4, the ovulation day, is scored by the same window rules as phase 2.
            if(DayPhase[i]==2 ||DayPhase[i]==4) {
                ForePregnantPossibility[i] = 60;
                if (D == OvDay - 5) {
                    ForePregnantPossibility[i] = 34;
                }

                if (D == OvDay - 4) {
                    ForePregnantPossibility[i] = 45;
                }

                if (D == OvDay - 3) {
                    ForePregnantPossibility[i] = 50;
                }
                if (D == OvDay - 2) {
                    ForePregnantPossibility[i] = 58;
                }
                if (D == OvDay - 1) {
                    ForePregnantPossibility[i] = 71;
                }
                if (D == OvDay + 0) {
                    // The tables use 80 and 75 for OvDay and OvDay+1, where the today score uses
                    // 92 and 83.
                    ForePregnantPossibility[i] = 80;
                }
                if (D == OvDay + 1) {
                    ForePregnantPossibility[i] = 75;
                }
                if (D == OvDay + 2) {
                    ForePregnantPossibility[i] = 68;
                }

                if (D == OvDay + 3) {
                    ForePregnantPossibility[i] = 50;
                }

                if (D == OvDay + 4) {
                    ForePregnantPossibility[i] = 40;
                }
            }

            if(DayPhase[i]==3) {
                ForePregnantPossibility[i] = 8;
                if (D == OvDay + 5) {
                    ForePregnantPossibility[i] = 30;
                }

                if (D == OvDay + 6) {
                    ForePregnantPossibility[i] = 20;
                }

                if (D == OvDay + 7) {
                    ForePregnantPossibility[i] = 14;
                }
                if (D == OvDay + 8) {
                    ForePregnantPossibility[i] = 13;
                }
            }

            D++;
            D %= Dcycle + 1;
        }

        // Restarts from today for the backward walk, matching how PastDayPhase was filled.
        D = D1.GetMenstruationDay();
        Dcycle = D1.GetPhysiologyCycle();
        OvDay=Dcycle/2;
        for (int i=0;i<=99;i++) {
            if (PastDayPhase[i]==0) {
                PastPregnantPossibility[i] = 0;
                if (D == 0) {
                    PastPregnantPossibility[i] = 0;
                }

                if (D == 1) {
                    PastPregnantPossibility[i] = 1;
                }

                if (D == 2) {
                    PastPregnantPossibility[i] = 2;
                }
                if (D == 3) {
                    PastPregnantPossibility[i] = 3;
                }
                if (D == 4) {
                    PastPregnantPossibility[i] = 4;
                }
                if (D == 5) {
                    PastPregnantPossibility[i] = 5;
                }
            }
            if(PastDayPhase[i]==1) {
                PastPregnantPossibility[i] = 8;
                if (D == OvDay - 6) {
                    PastPregnantPossibility[i] = 30;
                }

                if (D == OvDay - 7) {
                    PastPregnantPossibility[i] = 27;
                }

                if (D == OvDay - 8) {
                    PastPregnantPossibility[i] = 21;
                }
                if (D == OvDay - 9) {
                    PastPregnantPossibility[i] = 13;
                }
            }
            if(PastDayPhase[i]==2 || PastDayPhase[i]==4) {
                PastPregnantPossibility[i] = 60;
                if (D == OvDay - 5) {
                    PastPregnantPossibility[i] = 34;
                }

                if (D == OvDay - 4) {
                    PastPregnantPossibility[i] = 45;
                }

                if (D == OvDay - 3) {
                    PastPregnantPossibility[i] = 50;
                }
                if (D == OvDay - 2) {
                    PastPregnantPossibility[i] = 58;
                }
                if (D == OvDay - 1) {
                    PastPregnantPossibility[i] = 71;
                }
                if (D == OvDay + 0) {
                    PastPregnantPossibility[i] = 80;
                }
                if (D == OvDay + 1) {
                    PastPregnantPossibility[i] = 75;
                }
                if (D == OvDay + 2) {
                    PastPregnantPossibility[i] = 68;
                }

                if (D == OvDay + 3) {
                    PastPregnantPossibility[i] = 50;
                }

                if (D == OvDay + 4) {
                    PastPregnantPossibility[i] = 40;
                }
            }

            if(PastDayPhase[i]==3) {
                PastPregnantPossibility[i] = 8;
                if (D == OvDay + 5) {
                    PastPregnantPossibility[i] = 30;
                }

                if (D == OvDay + 6) {
                    PastPregnantPossibility[i] = 20;
                }

                if (D == OvDay + 7) {
                    PastPregnantPossibility[i] = 14;
                }
                if (D == OvDay + 8) {
                    PastPregnantPossibility[i] = 13;
                }
            }
            D--;
            if(D<0)
                D=Dcycle;
        }

    }

    private void CalculatePregnancyProb(diagnose D1){
        PregnancyProb=D1.GetPregnancyProb();
    }

    private void CalculateExpectedDate(diagnose D1){
        ExpectedDate=D1.GetExpectedDate();
    }

    private void CalculateFluProb(diagnose D1){
        FluProb=D1.GetFluProb();
    }

    public void CalculateAll(diagnose D1)
    {

        // In the warning branch the predictions keep their earlier values, or the init defaults on
        // a fresh object.
        if (!D1.IsWarning()) {

            CalculatePhysiologyPhase(D1);

            // Must follow CalculatePhysiologyPhase, whose result it reads.
            CalculatePregnantPossibility(D1);

            CalculateDaysToOvulate(D1);

            CalculateDaysToMenstruation(D1);

            CalculateDaysToSafeOne(D1);

            CalculateDaysToEasy(D1);

            CalculateDaysToSafeTwo(D1);

            CalculateDayPhase(D1);

            CalculatePregnancyProb(D1);

            // Must follow CalculateDayPhase, whose arrays it scores.
            CalculatePastAndForePregnantPossibility(D1);

            CalculateExpectedDate(D1);

            CalculateFluProb(D1);

            Reliability = D1.GetReliability();
        }
        else
        {
            D1.DropWarning();
            Reliability=D1.GetReliability();
            // Nothing in the other branch resets this. Once set, it stays true until DropWarning
            // is called on this object.
            Warning = true;
        }
    }

    public boolean IsWarning() {
        return Warning;
    }

    /**
     * Clears only this object's flag; the diagnose has its own.
     */
    public void DropWarning() {
        Warning = false;
    }

    public int GetReliability() {
        return Reliability;
    }

    public int GetPhysiologyPhase() {
        return PhysiologyPhase;
    }

    public int GetPregnantPossibility() {
        return PregnantPossibility;
    }

    public int GetDaysToOvulate() {return  DaysToOvulate;}

    public int GetDaysToMenstruation() {return  DaysToMenstruation;}

    public int GetDaysToSafeOne() {
        return DaysToSafeOne;
    }

    public int GetDaysToEasy() {
        return DaysToEasy;
    }

    public int GetDaysToSafeTwo() {
        return DaysToSafeTwo;
    }

    /**
     * Returns the field's array itself, so changes made by the caller show up in this object.
     */
    public int[] GetDayPhase(){return DayPhase;}

    public int GetPregnancyProb(){return PregnancyProb;}

    public int GetExpectedDate(){return ExpectedDate;}

    public int GetFluProb(){return FluProb;}

    public diagnose getBaseDiagnose() {
        return baseDiagnose;
    }

    public void setBaseDiagnose(diagnose baseDiagnose) {
        this.baseDiagnose = baseDiagnose;
        // Recomputes at once from the new diagnose. A null argument makes CalculateAll throw a
        // NullPointerException at IsWarning.
        CalculateAll(baseDiagnose);
    }
}
