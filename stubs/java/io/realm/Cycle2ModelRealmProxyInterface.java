// Stand-in for the interface that Realm's annotation processor generates for Cycle2Model (see Realm.java).
package io.realm;

import com.valmerel.android.models.realm.CycleDateModel;

public interface Cycle2ModelRealmProxyInterface {

    String realmGet$id();
    Long realmGet$startDate();
    Long realmGet$endDate();
    int realmGet$periodDuration();
    RealmList realmGet$periodDates();
    RealmList realmGet$fertileWindow();
    CycleDateModel realmGet$ovulationDate();
    RealmList realmGet$sexDates();
    Long realmGet$mensEndDate();
    Long realmGet$mensStartDate();
    int realmGet$menstruationCycleLength();
    int realmGet$cycleVer();
    String realmGet$mode();
    void realmSet$id(String id);
    void realmSet$startDate(Long startDate);
    void realmSet$endDate(Long endDate);
    void realmSet$periodDuration(int periodDuration);
    void realmSet$periodDates(RealmList periodDates);
    void realmSet$fertileWindow(RealmList fertileWindow);
    void realmSet$ovulationDate(CycleDateModel ovulationDate);
    void realmSet$sexDates(RealmList sexDates);
    void realmSet$mensStartDate(Long mensStartDate);
    void realmSet$mensEndDate(Long mensEndDate);
    void realmSet$menstruationCycleLength(int menstruationCycleLength);
    void realmSet$cycleVer(int cycleVer);
    void realmSet$mode(String mode);
}
