/*
 * Persists one cycle record under a unique string id. It holds start and end timestamps, period
 * and cycle lengths, three lists of CycleDateModel entries, one CycleDateModel link for the
 * ovulation date, and the cycleVer and mode values. Each public getter and setter delegates to a
 * realmGet$/realmSet$ pair, so a managed proxy can redirect the access to the database. Code
 * should therefore go through the public methods and not touch the fields. On a new unmanaged
 * instance the three lists start null and must be assigned before use.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.Cycle2ModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Cycle2Model extends RealmObject implements Cycle2ModelRealmProxyInterface {

    /**
     * PrimaryKey makes id unique in the table. Inserting a second object with an id already stored
     * fails, unless it goes through an update-style copy such as copyToRealmOrUpdate, which
     * replaces the stored object.
     */
    @PrimaryKey
    private String id;
    /**
     * Boxed Long dates can be null, which keeps "not set" apart from 0. The int fields default to
     * 0 and cannot express "not set".
     */
    private Long startDate;
    private Long endDate;
    private int periodDuration;
    private RealmList<CycleDateModel> periodDates;
    private RealmList<CycleDateModel> fertileWindow;
    /**
     * A single link to another object; null means no ovulation date is stored.
     */
    private CycleDateModel ovulationDate;
    private RealmList<CycleDateModel> sexDates;
    private Long mensStartDate;
    private Long mensEndDate;
    private int menstruationCycleLength;
    private int cycleVer;
    private String mode;


    /**
     * The context is injected before the setter calls so that a proxy's overrides run with it. The
     * three lists are then set to null, so a fresh object returns null from getPeriodDates,
     * getFertileWindow and getSexDates until a RealmList is assigned.
     */
    public Cycle2Model() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$periodDates(null);
        realmSet$fertileWindow(null);
        realmSet$sexDates(null);

    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Long realmGet$startDate() {
        return startDate;
    }

    @Override
    public Long realmGet$endDate() {
        return endDate;
    }

    @Override
    public int realmGet$periodDuration() {
        return periodDuration;
    }

    @Override
    public RealmList realmGet$periodDates() {
        return periodDates;
    }

    @Override
    public RealmList realmGet$fertileWindow() {
        return fertileWindow;
    }

    @Override
    public CycleDateModel realmGet$ovulationDate() {
        return ovulationDate;
    }

    @Override
    public RealmList realmGet$sexDates() {
        return sexDates;
    }

    @Override
    public Long realmGet$mensEndDate() {
        return mensEndDate;
    }

    @Override
    public Long realmGet$mensStartDate() {
        return mensStartDate;
    }

    @Override
    public int realmGet$menstruationCycleLength() {
        return menstruationCycleLength;
    }

    @Override
    public int realmGet$cycleVer() {
        return cycleVer;
    }

    @Override
    public String realmGet$mode() {
        return mode;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$startDate(Long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$endDate(Long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$periodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    @Override
    public void realmSet$periodDates(RealmList periodDates) {
        this.periodDates = periodDates;
    }

    @Override
    public void realmSet$fertileWindow(RealmList fertileWindow) {
        this.fertileWindow = fertileWindow;
    }

    @Override
    public void realmSet$ovulationDate(CycleDateModel ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    @Override
    public void realmSet$sexDates(RealmList sexDates) {
        this.sexDates = sexDates;
    }

    @Override
    public void realmSet$mensStartDate(Long mensStartDate) {
        this.mensStartDate = mensStartDate;
    }

    @Override
    public void realmSet$mensEndDate(Long mensEndDate) {
        this.mensEndDate = mensEndDate;
    }

    @Override
    public void realmSet$menstruationCycleLength(int menstruationCycleLength) {
        this.menstruationCycleLength = menstruationCycleLength;
    }

    @Override
    public void realmSet$cycleVer(int cycleVer) {
        this.cycleVer = cycleVer;
    }

    @Override
    public void realmSet$mode(String mode) {
        this.mode = mode;
    }


    public String getId() {
        return realmGet$id();
    }

    public Long getStartDate() {
        return realmGet$startDate();
    }

    public Long getEndDate() {
        return realmGet$endDate();
    }

    public int getPeriodDuration() {
        return realmGet$periodDuration();
    }

    /**
     * Null until setPeriodDates is called on an unmanaged instance, so callers that iterate or add
     * must check for null first; the same applies to getFertileWindow and getSexDates.
     */
    public RealmList<CycleDateModel> getPeriodDates() {
        return realmGet$periodDates();
    }

    public RealmList<CycleDateModel> getFertileWindow() {
        return realmGet$fertileWindow();
    }


    public CycleDateModel getOvulationDate() {
        return realmGet$ovulationDate();
    }

    public RealmList<CycleDateModel> getSexDates() {
        return realmGet$sexDates();
    }

    public Long getMensStartDate() {
        return realmGet$mensStartDate();
    }

    public Long getMensEndDate() {
        return realmGet$mensEndDate();
    }

    public int getMenstruationCycleLength() {
        return realmGet$menstruationCycleLength();
    }

    public int getCycleVer() {
        return realmGet$cycleVer();
    }

    public String getMode() {
        return realmGet$mode();
    }

    /**
     * Realm does not allow the primary key of a managed object to change, so set id before the
     * object is copied into the Realm.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setStartDate(Long startDate) {
        realmSet$startDate(startDate);
    }

    public void setEndDate(Long endDate) {
        realmSet$endDate(endDate);
    }

    public void setPeriodDuration(int periodDuration) {
        realmSet$periodDuration(periodDuration);
    }

    public void setPeriodDates(RealmList<CycleDateModel> periodDates) {
        realmSet$periodDates(periodDates);
    }

    public void setFertileWindow(RealmList<CycleDateModel> fertileWindow) {
        realmSet$fertileWindow(fertileWindow);
    }

    /**
     * Passing null clears the link; the CycleDateModel itself is not deleted by this call.
     */
    public void setOvulationDate(CycleDateModel ovulationDate) {
        realmSet$ovulationDate(ovulationDate);
    }

    public void setSexDates(RealmList<CycleDateModel> sexDates) {
        realmSet$sexDates(sexDates);
    }

    public void setMensStartDate(Long mensStartDate) {
        realmSet$mensStartDate(mensStartDate);
    }

    public void setMensEndDate(Long mensEndDate) {
        realmSet$mensEndDate(mensEndDate);
    }

    public void setMenstruationCycleLength(int menstruationCycleLength) {
        realmSet$menstruationCycleLength(menstruationCycleLength);
    }

    public void setCycleVer(int cycleVer) {
        realmSet$cycleVer(cycleVer);
    }

    public void setMode(String mode) {
        realmSet$mode(mode);
    }

}
