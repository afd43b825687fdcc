/*
 * Stores one cycle record for Realm: an id, six start/end timestamps for the mens, period and
 * fertility ranges, an ovulation timestamp, a second fertility window, a cycle length, a period
 * duration, a default fertility value and fifteen per-day fertility values. Every public getter
 * and setter forwards to a matching realmGet$ or realmSet$ accessor instead of touching the field.
 * On a managed Realm proxy, the overriding accessors read and write the stored row. On an object
 * made with new, the plain fields hold the state. No method derives or checks a value, so callers
 * must supply every field themselves.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmObject;
import io.realm.CycleModelRealmProxyInterface;

public class CycleModel extends RealmObject implements CycleModelRealmProxyInterface {
    /**
     * Not annotated as a primary key, so Realm neither keeps ids unique nor requires one; a record
     * whose id was never set reads back null.
     */
    private String id;
    /**
     * All six are plain long timestamps that default to 0. Nothing here fixes their unit or checks
     * that a start precedes its end, so a record with only some setters called keeps 0 in the
     * others.
     */
    private long mensStartDate, mensEndDate, periodStartDate, periodEndDate, fertilityStartDate, fertilityEndDate;
    /**
     * Both default to 0 and accept any int, negatives included; cycleLength is never computed from
     * the stored dates, so it need not match the span between any of them.
     */
    private int cycleLength, periodDuration;
    /**
     * Stored on its own; no method ties it to fertilityStartDate, fertilityEndDate or the
     * c-prefixed window below.
     */
    private long ovulationDate;
    /**
     * A second window beside fertilityStartDate and fertilityEndDate; the two pairs are set
     * independently and may hold different ranges.
     */
    private long cFertilityWindowStart, cFertilityWindowEnd;
    /**
     * Defaults to 0.0 when never set, and no accessor here falls back to it for a day whose own
     * value is unset.
     */
    private double fertilityDefault;
    /**
     * Fifteen per-day values, each its own stored column with its own accessor pairs rather than a
     * list, so adding a sixteenth day needs a new field, getter, setter, realmGet$ and realmSet$;
     * any day never set reads 0.0.
     */
    private double fertilityDay1, fertilityDay2, fertilityDay3, fertilityDay4, fertilityDay5, fertilityDay6, fertilityDay7, fertilityDay8, fertilityDay9, fertilityDay10,fertilityDay11,fertilityDay12,fertilityDay13,fertilityDay14,fertilityDay15;

    /**
     * For a managed proxy instance this check is true and the call binds the object to its Realm
     * context before any accessor runs; for an instance made with new it is false and the fields
     * stay ordinary Java state.
     */
    public CycleModel() {
        if (this instanceof io.realm.internal.RealmObjectProxy)
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Reads through realmGet$id so a managed proxy's override supplies the stored value; reading
     * the field directly would bypass the database for managed instances.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * On a managed instance this write must run inside a Realm write transaction; on an unmanaged
     * instance it only assigns the field.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public long getMensStartDate() {
        return realmGet$mensStartDate();
    }

    public void setMensStartDate(long mensStartDate) {
        realmSet$mensStartDate(mensStartDate);
    }

    public long getMensEndDate() {
        return realmGet$mensEndDate();
    }

    public void setMensEndDate(long mensEndDate) {
        realmSet$mensEndDate(mensEndDate);
    }

    public long getPeriodStartDate() {
        return realmGet$periodStartDate();
    }

    public void setPeriodStartDate(long periodStartDate) {
        realmSet$periodStartDate(periodStartDate);
    }

    public long getPeriodEndDate() {
        return realmGet$periodEndDate();
    }

    public void setPeriodEndDate(long periodEndDate) {
        realmSet$periodEndDate(periodEndDate);
    }

    public long getFertilityStartDate() {
        return realmGet$fertilityStartDate();
    }

    public void setFertilityStartDate(long fertilityStartDate) {
        realmSet$fertilityStartDate(fertilityStartDate);
    }

    public long getFertilityEndDate() {
        return realmGet$fertilityEndDate();
    }

    public void setFertilityEndDate(long fertilityEndDate) {
        realmSet$fertilityEndDate(fertilityEndDate);
    }

    /**
     * Returned exactly as stored: after setCycleLength(28) this gives 28, and after
     * setCycleLength(-5) it gives -5, since no range is enforced.
     */
    public int getCycleLength() {
        return realmGet$cycleLength();
    }

    public void setCycleLength(int cycleLength) {
        realmSet$cycleLength(cycleLength);
    }

    public int getPeriodDuration() {
        return realmGet$periodDuration();
    }

    public void setPeriodDuration(int periodDuration) {
        realmSet$periodDuration(periodDuration);
    }

    public long getOvulationDate() {
        return realmGet$ovulationDate();
    }

    public void setOvulationDate(long ovulationDate) {
        realmSet$ovulationDate(ovulationDate);
    }

    public long getcFertilityWindowStart() {
        return realmGet$cFertilityWindowStart();
    }

    public void setcFertilityWindowStart(long cFertilityWindowStart) {
        realmSet$cFertilityWindowStart(cFertilityWindowStart);
    }

    public long getcFertilityWindowEnd() {
        return realmGet$cFertilityWindowEnd();
    }

    public void setcFertilityWindowEnd(long cFertilityWindowEnd) {
        realmSet$cFertilityWindowEnd(cFertilityWindowEnd);
    }

    public double getFertilityDefault() {
        return realmGet$fertilityDefault();
    }

    public void setFertilityDefault(double fertilityDefault) {
        realmSet$fertilityDefault(fertilityDefault);
    }

    /**
     * Each day follows the same pattern: on an unmanaged record, setFertilityDay3(0.4) stores 0.4
     * in fertilityDay3, and getFertilityDay3() returns 0.4 until it is set again; other days are
     * unaffected.
     */
    public double getFertilityDay1() {
        return realmGet$fertilityDay1();
    }

    public void setFertilityDay1(double fertilityDay1) {
        realmSet$fertilityDay1(fertilityDay1);
    }

    public double getFertilityDay2() {
        return realmGet$fertilityDay2();
    }

    public void setFertilityDay2(double fertilityDay2) {
        realmSet$fertilityDay2(fertilityDay2);
    }

    public double getFertilityDay3() {
        return realmGet$fertilityDay3();
    }

    public void setFertilityDay3(double fertilityDay3) {
        realmSet$fertilityDay3(fertilityDay3);
    }

    public double getFertilityDay4() {
        return realmGet$fertilityDay4();
    }

    public void setFertilityDay4(double fertilityDay4) {
        realmSet$fertilityDay4(fertilityDay4);
    }

    public double getFertilityDay5() {
        return realmGet$fertilityDay5();
    }

    public void setFertilityDay5(double fertilityDay5) {
        realmSet$fertilityDay5(fertilityDay5);
    }

    public double getFertilityDay6() {
        return realmGet$fertilityDay6();
    }

    public void setFertilityDay6(double fertilityDay6) {
        realmSet$fertilityDay6(fertilityDay6);
    }

    public double getFertilityDay7() {
        return realmGet$fertilityDay7();
    }

    public void setFertilityDay7(double fertilityDay7) {
        realmSet$fertilityDay7(fertilityDay7);
    }

    public double getFertilityDay8() {
        return realmGet$fertilityDay8();
    }

    public void setFertilityDay8(double fertilityDay8) {
        realmSet$fertilityDay8(fertilityDay8);
    }

    public double getFertilityDay9() {
        return realmGet$fertilityDay9();
    }

    public void setFertilityDay9(double fertilityDay9) {
        realmSet$fertilityDay9(fertilityDay9);
    }

    public double getFertilityDay10() {
        return realmGet$fertilityDay10();
    }

    public void setFertilityDay10(double fertilityDay10) {
        realmSet$fertilityDay10(fertilityDay10);
    }

    public double getFertilityDay11() {
        return realmGet$fertilityDay11();
    }

    public void setFertilityDay11(double fertilityDay11) {
        realmSet$fertilityDay11(fertilityDay11);
    }

    public double getFertilityDay12() {
        return realmGet$fertilityDay12();
    }

    public void setFertilityDay12(double fertilityDay12) {
        realmSet$fertilityDay12(fertilityDay12);
    }

    public double getFertilityDay13() {
        return realmGet$fertilityDay13();
    }

    public void setFertilityDay13(double fertilityDay13) {
        realmSet$fertilityDay13(fertilityDay13);
    }

    public double getFertilityDay14() {
        return realmGet$fertilityDay14();
    }

    public void setFertilityDay14(double fertilityDay14) {
        realmSet$fertilityDay14(fertilityDay14);
    }

    public double getFertilityDay15() {
        return realmGet$fertilityDay15();
    }

    public void setFertilityDay15(double fertilityDay15) {
        realmSet$fertilityDay15(fertilityDay15);
    }

    /**
     * The realmGet$ and realmSet$ pairs are the only methods that touch the fields; a managed
     * proxy overrides them, so these plain bodies run only for unmanaged instances.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public long realmGet$mensStartDate() {
        return mensStartDate;
    }

    @Override
    public void realmSet$mensStartDate(long mensStartDate) {
        this.mensStartDate = mensStartDate;
    }

    @Override
    public long realmGet$mensEndDate() {
        return mensEndDate;
    }

    @Override
    public void realmSet$mensEndDate(long mensEndDate) {
        this.mensEndDate = mensEndDate;
    }

    @Override
    public long realmGet$periodStartDate() {
        return periodStartDate;
    }

    @Override
    public void realmSet$periodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    @Override
    public long realmGet$periodEndDate() {
        return periodEndDate;
    }

    @Override
    public void realmSet$periodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    @Override
    public long realmGet$fertilityStartDate() {
        return fertilityStartDate;
    }

    @Override
    public void realmSet$fertilityStartDate(long fertilityStartDate) {
        this.fertilityStartDate = fertilityStartDate;
    }

    @Override
    public long realmGet$fertilityEndDate() {
        return fertilityEndDate;
    }

    @Override
    public void realmSet$fertilityEndDate(long fertilityEndDate) {
        this.fertilityEndDate = fertilityEndDate;
    }

    @Override
    public int realmGet$cycleLength() {
        return cycleLength;
    }

    @Override
    public void realmSet$cycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    @Override
    public int realmGet$periodDuration() {
        return periodDuration;
    }

    @Override
    public void realmSet$periodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    @Override
    public long realmGet$ovulationDate() {
        return ovulationDate;
    }

    @Override
    public void realmSet$ovulationDate(long ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    /**
     * The c-prefixed window's accessors work like the others, defaulting to 0 and storing whatever
     * long is passed.
     */
    @Override
    public long realmGet$cFertilityWindowStart() {
        return cFertilityWindowStart;
    }

    @Override
    public void realmSet$cFertilityWindowStart(long cFertilityWindowStart) {
        this.cFertilityWindowStart = cFertilityWindowStart;
    }

    @Override
    public long realmGet$cFertilityWindowEnd() {
        return cFertilityWindowEnd;
    }

    @Override
    public void realmSet$cFertilityWindowEnd(long cFertilityWindowEnd) {
        this.cFertilityWindowEnd = cFertilityWindowEnd;
    }

    @Override
    public double realmGet$fertilityDefault() {
        return fertilityDefault;
    }

    @Override
    public void realmSet$fertilityDefault(double fertilityDefault) {
        this.fertilityDefault = fertilityDefault;
    }

    @Override
    public double realmGet$fertilityDay1() {
        return fertilityDay1;
    }

    @Override
    public void realmSet$fertilityDay1(double fertilityDay1) {
        this.fertilityDay1 = fertilityDay1;
    }

    @Override
    public double realmGet$fertilityDay2() {
        return fertilityDay2;
    }

    @Override
    public void realmSet$fertilityDay2(double fertilityDay2) {
        this.fertilityDay2 = fertilityDay2;
    }

    @Override
    public double realmGet$fertilityDay3() {
        return fertilityDay3;
    }

    @Override
    public void realmSet$fertilityDay3(double fertilityDay3) {
        this.fertilityDay3 = fertilityDay3;
    }

    @Override
    public double realmGet$fertilityDay4() {
        return fertilityDay4;
    }

    @Override
    public void realmSet$fertilityDay4(double fertilityDay4) {
        this.fertilityDay4 = fertilityDay4;
    }

    @Override
    public double realmGet$fertilityDay5() {
        return fertilityDay5;
    }

    @Override
    public void realmSet$fertilityDay5(double fertilityDay5) {
        this.fertilityDay5 = fertilityDay5;
    }

    @Override
    public double realmGet$fertilityDay6() {
        return fertilityDay6;
    }

    @Override
    public void realmSet$fertilityDay6(double fertilityDay6) {
        this.fertilityDay6 = fertilityDay6;
    }

    @Override
    public double realmGet$fertilityDay7() {
        return fertilityDay7;
    }

    @Override
    public void realmSet$fertilityDay7(double fertilityDay7) {
        this.fertilityDay7 = fertilityDay7;
    }

    @Override
    public double realmGet$fertilityDay8() {
        return fertilityDay8;
    }

    @Override
    public void realmSet$fertilityDay8(double fertilityDay8) {
        this.fertilityDay8 = fertilityDay8;
    }

    @Override
    public double realmGet$fertilityDay9() {
        return fertilityDay9;
    }

    @Override
    public void realmSet$fertilityDay9(double fertilityDay9) {
        this.fertilityDay9 = fertilityDay9;
    }

    @Override
    public double realmGet$fertilityDay10() {
        return fertilityDay10;
    }

    @Override
    public void realmSet$fertilityDay10(double fertilityDay10) {
        this.fertilityDay10 = fertilityDay10;
    }
    /**
     * Days 11 to 15 use the same direct field access as days 1 to 10.
     */
    @Override
    public double realmGet$fertilityDay11() {
        return fertilityDay11;
    }

    @Override
    public void realmSet$fertilityDay11(double fertilityDay11) {
        this.fertilityDay11 = fertilityDay11;
    }

    @Override
    public double realmGet$fertilityDay12() {
        return fertilityDay12;
    }

    @Override
    public void realmSet$fertilityDay12(double fertilityDay12) {
        this.fertilityDay12 = fertilityDay12;
    }

    @Override
    public double realmGet$fertilityDay13() {
        return fertilityDay13;
    }

    @Override
    public void realmSet$fertilityDay13(double fertilityDay13) {
        this.fertilityDay13 = fertilityDay13;
    }

    @Override
    public double realmGet$fertilityDay14() {
        return fertilityDay14;
    }

    @Override
    public void realmSet$fertilityDay14(double fertilityDay14) {
        this.fertilityDay14 = fertilityDay14;
    }

    @Override
    public double realmGet$fertilityDay15() {
        return fertilityDay15;
    }

    @Override
    public void realmSet$fertilityDay15(double fertilityDay15) {
        this.fertilityDay15 = fertilityDay15;
    }

    /**
     * Builds a one-line summary of the id and ten other values: the six range timestamps,
     * ovulation, both c-prefixed window bounds and the default fertility. It reads through
     * realmGet$, so a managed instance prints its stored values. cycleLength, periodDuration and
     * the fifteen day values are left out. For a new CycleModel with only the id set to "a", the
     * text starts "CyclePojo [id = a, mensStart = 0".
     */
    @Override
    public String toString() {
        return "CyclePojo [id = "+realmGet$id()+", mensStart = "+realmGet$mensStartDate()+", mensEnd = "+realmGet$mensEndDate()+
                ", periodStart = "+realmGet$periodStartDate()+", periodEnd = "+ realmGet$periodEndDate() +
                ", fertilityStart = "+realmGet$fertilityStartDate()+", fertilityEnd = "+realmGet$fertilityEndDate()+", ovulation_date = "+realmGet$ovulationDate()+
                ", cFStart"+ realmGet$cFertilityWindowStart()+", cFEnd"+realmGet$cFertilityWindowEnd()+", ferDef"+realmGet$fertilityDefault()+
                "]";
    }
}
