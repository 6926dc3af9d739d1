/*
 * Holds one user's entries for one day and is annotated for the xUtils database layer as table
 * userRecordTable, with phyid as its @Id key. The calendar day is held twice, as the recordDate
 * string and the recordTime millisecond value. Both constructors that take a day fill the two
 * together, and UserDataManager uses recordTime to decide whether a saved record is today's.
 * Equality and hashing depend only on userid and recordDate.
 */
package com.quateren.meiyun.engine.model;

import com.quateren.meiyun.utils.DateCommonUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;
import java.util.Random;

@Table(name = "userRecordTable")
public class DataRecord {


    /**
     * phyid is the row key and takes no part in equals or hashCode.
     */
    @Id
    private int phyid;

    private String userid;
    private String recordDate;
    private float bbt;
    private float resistanceSaliva;

    private String ovulationTime;
    /**
     * The int fields below are plain stored values; nothing in this class checks their range.
     */
    private int whetherAuntlsCome;
    private int menstrualCycle;
    private int whetherLove;
    private int leucorrheaSituation;
    private int bleedingAmount;
    private int whetherCold;

    private int drunk;

    private int whetherSleepLate;


    private int whetherleucorrhea;
    private int whetherDysmenorrhea;

    private int whetherBelly;

    private String auntStartTime;
    private String auntGoTime;

    private float weight;

    /**
     * UserDataManager.getMaxVerion asks the DAO for the highest version among a user's records.
     */
    private int version;

    /**
     * Starts at 0 for every new record until setUploadState changes it.
     */
    private int uploadState = 0;

    /**
     * One Random shared by all instances; setRandom replaces it for every record at once.
     */
    private static Random random = new Random();

    /**
     * Leaves userid and recordDate null, so both must be set before equals or hashCode is called
     * on this record.
     */
    public DataRecord() {}

    public DataRecord(String userId, final String recordDate) {
        this.userid = userId;
        this.recordDate = recordDate;
        // Parses the date string into milliseconds so recordTime and recordDate describe the same
        // day.
        this.recordTime = DateCommonUtils.getDateFromString(recordDate).getTime();
    }

    public DataRecord(String userId, final Date tempDate) {
        this.userid = userId;
        // The reverse of the string constructor: the Date is turned into the recordDate string,
        // and its exact millisecond value is kept in recordTime, including any time of day.
        this.recordDate = DateCommonUtils.getDateString(tempDate);
        this.recordTime = tempDate.getTime();

    }

    /**
     * Milliseconds of the record's day; saveDataRecord and prediction turn it back into a Date.
     */
    private long recordTime;

    public static Random getRandom() {
        return random;
    }

    public static void setRandom(Random random) {
        DataRecord.random = random;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getPhyid() {
        return phyid;
    }

    public void setPhyid(int phyid) {
        this.phyid = phyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRecordDate() {
        return recordDate;
    }

    /**
     * Changing recordDate alone leaves recordTime pointing at the old day. It also changes
     * equality and the hash, so a record already used as a HashSet entry or HashMap key would no
     * longer be found.
     */
    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public float getBbt() {
        return bbt;
    }

    public void setBbt(float bbt) {
        this.bbt = bbt;
    }

    public float getResistanceSaliva() {
        return resistanceSaliva;
    }

    public void setResistanceSaliva(float resistanceSaliva) {
        this.resistanceSaliva = resistanceSaliva;
    }

    public String getOvulationTime() {
        return ovulationTime;
    }

    public void setOvulationTime(String ovulationTime) {
        this.ovulationTime = ovulationTime;
    }

    public int getWhetherAuntlsCome() {
        return whetherAuntlsCome;
    }

    public void setWhetherAuntlsCome(int whetherAuntlsCome) {
        this.whetherAuntlsCome = whetherAuntlsCome;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public int getWhetherLove() {
        return whetherLove;
    }

    public void setWhetherLove(int whetherLove) {
        this.whetherLove = whetherLove;
    }

    public int getLeucorrheaSituation() {
        return leucorrheaSituation;
    }

    public void setLeucorrheaSituation(int leucorrheaSituation) {
        this.leucorrheaSituation = leucorrheaSituation;
    }

    public int getBleedingAmount() {
        return bleedingAmount;
    }

    public void setBleedingAmount(int bleedingAmount) {
        this.bleedingAmount = bleedingAmount;
    }

    public int getWhetherCold() {
        return whetherCold;
    }

    public void setWhetherCold(int whetherCold) {
        this.whetherCold = whetherCold;
    }

    public int getWhetherSleepLate() {
        return whetherSleepLate;
    }

    public void setWhetherSleepLate(int whetherSleepLate) {
        this.whetherSleepLate = whetherSleepLate;
    }

    public int getWhetherleucorrhea() {
        return whetherleucorrhea;
    }

    public void setWhetherleucorrhea(int whetherleucorrhea) {
        this.whetherleucorrhea = whetherleucorrhea;
    }

    public String getAuntStartTime() {
        return auntStartTime;
    }

    public void setAuntStartTime(String auntStartTime) {
        this.auntStartTime = auntStartTime;
    }

    public String getAuntGoTime() {
        return auntGoTime;
    }

    public void setAuntGoTime(String auntGoTime) {
        this.auntGoTime = auntGoTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getRecordTime() {
        return recordTime;
    }

    /**
     * Sets only the timestamp; recordDate is not updated to match.
     */
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getDrunk() {
        return drunk;
    }

    public void setDrunk(int drunk) {
        this.drunk = drunk;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWhetherDysmenorrhea() {
        return whetherDysmenorrhea;
    }

    public void setWhetherDysmenorrhea(int whetherDysmenorrhea) {
        this.whetherDysmenorrhea = whetherDysmenorrhea;
    }

    public int getWhetherBelly() {
        return whetherBelly;
    }

    public void setWhetherBelly(int whetherBelly) {
        this.whetherBelly = whetherBelly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataRecord that = (DataRecord) o;

        // Two records for the same user and day are equal even when phyid or any measured value
        // differs.
        if (!userid.equals(that.userid)) return false;
        return recordDate.equals(that.recordDate);

    }

    @Override
    public int hashCode() {
        int result = userid.hashCode();
        // Standard 31 multiplier over the same two fields as equals: if userid hashes to 2 and
        // recordDate to 5, the result is 2 * 31 + 5 = 67.
        result = 31 * result + recordDate.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists most fields; recordTime, drunk, weight, whetherDysmenorrhea and whetherBelly are
        // not printed.
        return "DataRecord{" +
                "phyid=" + phyid +
                ", userid='" + userid + '\'' +
                ", recordDate='" + recordDate + '\'' +
                ", bbt=" + bbt +
                ", resistanceSaliva=" + resistanceSaliva +
                ", ovulationTime='" + ovulationTime + '\'' +
                ", whetherAuntlsCome=" + whetherAuntlsCome +
                ", menstrualCycle=" + menstrualCycle +
                ", whetherLove=" + whetherLove +
                ", leucorrheaSituation=" + leucorrheaSituation +
                ", whetherleucorrhea=" + whetherleucorrhea +
                ", bleedingAmount=" + bleedingAmount +
                ", whetherCold=" + whetherCold +
                ", whetherSleepLate=" + whetherSleepLate +
                ", auntStartTime='" + auntStartTime + '\'' +
                ", auntGoTime='" + auntGoTime + '\'' +
                ", version=" + version +
                ", uploadState=" + uploadState +
                '}';
    }
}
