/*
 * Static helpers that move data between API response models and the Realm database. Heart-rate,
 * sleep and BMI helpers take a Realm from the caller, leave it open, and convert entries to and
 * from HRObject, SleepObject and BMIObject rows. Cycle helpers open the default Realm themselves,
 * close it through try-with-resources or finally, and return detached copies made with
 * copyFromRealm, so callers can keep using results after that Realm is closed. Date lookups match
 * a date against the mensStartDate to mensEndDate span of stored Cycle2Model rows, and saveCycles
 * writes with copyToRealmOrUpdate, so a cycle whose primary key already exists is overwritten.
 */
package com.valmerel.android.realm;

import android.util.Log;

import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiSeries;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateResponse;
import com.valmerel.android.models.realm.BMIObject;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.realm.CycleDateModel;
import com.valmerel.android.models.realm.CycleModel;
import com.valmerel.android.models.realm.HRObject;
import com.valmerel.android.models.realm.IndexingModel;
import com.valmerel.android.models.realm.SleepObject;
import com.valmerel.android.models.response.Cycle2;
import com.valmerel.android.models.response.CycleDate2;
import com.valmerel.android.utilities.AppUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RealmDataStore {

    /**
     * Each entry's date string goes through AppUtils.parseDateMillis and its value through
     * Long.parseLong, then the row is inserted in its own transaction. A failure inside the try
     * cancels only that row, so earlier rows stay committed; parsing runs before the try, so a
     * value Long.parseLong rejects throws out of the method and ends the loop with earlier rows
     * kept.
     */
    public static void saveHeartRateData(Realm realm, HeartRateResponse data){

        for (int x = 0; x < data.getEntries().size(); x++){

            HRObject object = new HRObject();
            object.setDateTime(AppUtils.parseDateMillis(data.getEntries().get(x).getDateTime()));
            object.setValue(Long.parseLong(data.getEntries().get(x).getValue()));

            try {

                realm.beginTransaction();
                realm.copyToRealm(object);
                realm.commitTransaction();

            } catch (Exception e) {
                realm.cancelTransaction();
            }
        }

    }

    /**
     * Returns every stored heart-rate row, turning the millisecond dateTime and long value back
     * into decimal strings, so a row (1500000000000, 72) becomes the entry "1500000000000" / "72"
     * rather than the date format that saveHeartRateData parsed. The size check after the loop
     * means an empty table yields null, never a response with an empty entry list.
     */
    public static HeartRateResponse getHeartRateData(Realm realm, long startDate)
    {
        List<HeartRateResponse.HeartRateEntry> heartRateDataList = new ArrayList<>();

        RealmResults<HRObject> hrObjectList = realm.where(HRObject.class).findAll();

        for(int i=0; i< hrObjectList.size(); i++){
            HeartRateResponse.HeartRateEntry hrEntryObject = new HeartRateResponse.HeartRateEntry();
            hrEntryObject.setDateTime("" + hrObjectList.get(i).getDateTime());
            hrEntryObject.setValue("" + hrObjectList.get(i).getValue());
            heartRateDataList.add(hrEntryObject);
        }

        if (hrObjectList.size() > 0) {
            HeartRateResponse response = new HeartRateResponse();
            response.setEntries(heartRateDataList);
            return response;
        }

        return null;
    }

    /**
     * Same conversion as getHeartRateData, limited to rows whose dateTime lies between startDate
     * and endDate with both ends inclusive; if startDate is greater than endDate nothing matches
     * and null is returned.
     */
    public static HeartRateResponse getHeartRateDataInRange(Realm realm, long startDate, long endDate)
    {
        List<HeartRateResponse.HeartRateEntry> heartRateDataList = new ArrayList<>();

        RealmResults<HRObject> hrObjectList = realm.where(HRObject.class).greaterThanOrEqualTo("dateTime", startDate).lessThanOrEqualTo("dateTime", endDate).findAll();

        for(int i=0; i< hrObjectList.size(); i++){
            HeartRateResponse.HeartRateEntry hrEntryObject = new HeartRateResponse.HeartRateEntry();
            hrEntryObject.setDateTime("" + hrObjectList.get(i).getDateTime());
            hrEntryObject.setValue("" + hrObjectList.get(i).getValue());
            heartRateDataList.add(hrEntryObject);
        }

        if (hrObjectList.size() > 0) {
            HeartRateResponse response = new HeartRateResponse();
            response.setEntries(heartRateDataList);
            return response;
        }

        return null;
    }


    /**
     * Converts every server Cycle2 into a Cycle2Model first and only then opens the default Realm,
     * writing each cycle in its own transaction. Start and end dates are copied into both
     * startDate/endDate and mensStartDate/mensEndDate, and the date lookups in this class query
     * only the mens fields. Any exception is printed and swallowed: a failure during conversion
     * saves nothing, while a failure during writing keeps the cycles already committed.
     */
    public static void saveCycles(ArrayList<Cycle2> cycles) {
        try {
            ArrayList<Cycle2Model> cycleList = new ArrayList<>();
            for (int i = 0; i < cycles.size(); i++) {
                Cycle2 obj = cycles.get(i);
                Cycle2Model cycle = new Cycle2Model();
                int periodDuration = obj.getPeriodDuration();
                int menstruationLength = obj.getMenstruationCycleLength();
                int cycleVersion = obj.getCycleVer();
                long cycleStartDate = obj.getStartDate();
                long cycleEndDate = obj.getEndDate();
                ArrayList<CycleDate2> cycleDates = obj.getPeriodDates();
                ArrayList<CycleDate2> fertileDates = obj.getFertileWindow();
                ArrayList<CycleDate2> sexDates = obj.getSexDates();
                CycleDate2 ovulationDate = obj.getOvulationDate();
                cycle.setId(obj.getId());
                cycle.setPeriodDuration(periodDuration);
                cycle.setCycleVer(cycleVersion);
                cycle.setMenstruationCycleLength(menstruationLength);
                cycle.setStartDate(cycleStartDate);
                cycle.setMensStartDate(cycleStartDate);
                cycle.setEndDate(cycleEndDate);
                cycle.setMensEndDate(cycleEndDate);
                cycle.setMode(obj.getMode());
                RealmList<CycleDateModel> cycleDateList = new RealmList<>();
                // Period, fertile and sex date lists are set only when non-null and non-empty, so
                // an empty or missing list from the server leaves that model field at whatever
                // Cycle2Model starts with.
                if (cycleDates != null && cycleDates.size() > 0) {
                    for (int j = 0; j < cycleDates.size(); j++) {
                        CycleDate2 dDate = cycleDates.get(j);
                        CycleDateModel dateModel = new CycleDateModel(dDate.getDate(), dDate.getFertilityPercentage());
                        cycleDateList.add(dateModel);
                    }
                    cycle.setPeriodDates(cycleDateList);
                }
                RealmList<CycleDateModel> fertileDateList = new RealmList<>();
                if (fertileDates != null && fertileDates.size() > 0) {
                    for (int j = 0; j < fertileDates.size(); j++) {
                        CycleDate2 dDate = fertileDates.get(j);
                        CycleDateModel dateModel = new CycleDateModel(dDate.getDate(), dDate.getFertilityPercentage());
                        fertileDateList.add(dateModel);
                    }
                    cycle.setFertileWindow(fertileDateList);
                }
                RealmList<CycleDateModel> sexDateList = new RealmList<>();
                if (sexDates != null && sexDates.size() > 0) {
                    for (int j = 0; j < sexDates.size(); j++) {
                        CycleDate2 dDate = sexDates.get(j);
                        CycleDateModel dateModel = new CycleDateModel(dDate.getDate(), dDate.getFertilityPercentage());
                        sexDateList.add(dateModel);
                    }
                    cycle.setSexDates(sexDateList);
                }
                // Unlike the list entries, the ovulation date is also skipped when its inner date
                // is null.
                if (ovulationDate != null && ovulationDate.getDate() != null) {
                    CycleDateModel dateModel = new CycleDateModel(ovulationDate.getDate(), ovulationDate.getFertilityPercentage());
                    cycle.setOvulationDate(dateModel);
                }
                cycleList.add(cycle);
            }
            // copyToRealmOrUpdate replaces a stored cycle with the same primary key instead of
            // adding a second row, and one transaction per cycle means a later failure does not
            // roll back earlier ones.
            try (Realm realm = Realm.getDefaultInstance()) {
                for (Cycle2Model cycle : cycleList) {
                    realm.executeTransaction((Realm realm2) -> realm2.copyToRealmOrUpdate(cycle));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches cycles with mensStartDate <= date <= mensEndDate and returns a detached copy of the
     * one that started latest; for cycles spanning 100..130 and 120..150, date 125 returns the one
     * starting at 120. With no match first() throws on the empty result, and the catch prints it
     * and returns null.
     */
    public static Cycle2Model findCycleForDate(long date) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Log.d("CycleApp", "PASS DATA " + date);
            return realm.copyFromRealm(realm.where(Cycle2Model.class)
                    .greaterThanOrEqualTo("mensEndDate", date)
                    .lessThanOrEqualTo("mensStartDate", date)
                    .findAllSorted("mensStartDate", Sort.DESCENDING)
                    .first());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The copy is made before the try block closes the Realm, since a managed object would no
     * longer be readable after that.
     */
    public static Cycle2Model getCycleById(String cycleId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Cycle2Model cycle = realm.where(Cycle2Model.class)
                    .equalTo("id", cycleId)
                    .findFirst();
            return cycle != null ? realm.copyFromRealm(cycle) : null;
        }
    }

    /**
     * Same lookup as getCycleById: the stored cycle with this id, or null.
     */
    public static Cycle2Model findCycleById(String cycleId) {
        return getCycleById(cycleId);
    }

    /**
     * Reads the cycle containing date inside executeTransaction, passing it out through a
     * one-element array because a lambda may only capture effectively final locals. findFirst
     * takes whichever matching row comes first, not the latest start as findCycleForDate does.
     * With no containing cycle it falls back to findEarliestCycleFrom, the earliest-starting cycle
     * ending after date, and returns the fixed fallback 4 when that also finds nothing.
     */
    public static int getPeriodDuration(long date) {
        final Cycle2Model[] cycleResult = {null};
        Log.d("CycleApp", "PASS DATA " + date);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                cycleResult[0] = realm2.where(Cycle2Model.class)
                        .greaterThanOrEqualTo("mensEndDate", date)
                        .lessThanOrEqualTo("mensStartDate", date)
                        .findFirst();
                if (cycleResult[0] != null) {
                    cycleResult[0] = realm2.copyFromRealm(cycleResult[0]);
                }
            });
        }
        Cycle2Model result = cycleResult[0];
        if (result == null) {
            result = findEarliestCycleFrom(date);
            if (result == null)
                return 4;
        }
        return result.getPeriodDuration();
    }

    /**
     * Returns the mensStartDate of the latest cycle with mode "user" starting on or before date;
     * user cycles starting at 100 and 200 give 100 for date 150. With no match first() throws
     * inside the transaction, the catch prints it, cycleResult stays null and 0 is returned.
     */
    public static long getLastUserCycleStart(long date) {
        final Cycle2Model[] cycleResult = {null};
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                cycleResult[0] = realm2.copyFromRealm(realm2.where(Cycle2Model.class)
                        .lessThanOrEqualTo("mensStartDate", date)
                        .and()
                        .equalTo("mode", "user")
                        .findAllSorted("mensStartDate", Sort.DESCENDING)
                        .first());
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cycleResult[0] != null) {
            return cycleResult[0].getMensStartDate();
        } else {
            return 0;
        }
    }

    /**
     * Returns a copy of the cycle with the latest mensStartDate strictly before date, or null; a
     * cycle starting exactly at date is excluded, so starts 100 and 200 with date 200 give the
     * cycle at 100.
     */
    public static Cycle2Model findLatestCycleStartingAt(long date) {
        final Cycle2Model[] cycleResult = {null};
        Log.d("CycleApp", "PASS DATA " + date);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                RealmResults<Cycle2Model> found = realm2.where(Cycle2Model.class)
                        .lessThan("mensStartDate", date)
                        .findAllSorted("mensStartDate", Sort.DESCENDING);
                // isEmpty is checked first because first() throws on an empty result, which would
                // abort the transaction and escape this method.
                if (!found.isEmpty()) {
                    cycleResult[0] = realm2.copyFromRealm(found.first());
                }
            });
        }
        return cycleResult[0];
    }

    /**
     * Among cycles whose mensEndDate is strictly after date, returns a copy of the one with the
     * earliest mensStartDate, or null. That includes a cycle containing date as well as later
     * ones, while a cycle ending exactly on date is excluded.
     */
    public static Cycle2Model findEarliestCycleFrom(long date) {
        final Cycle2Model[] cycleResult = {null};
        Log.d("CycleApp", "PASS DATA " + date);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                RealmResults<Cycle2Model> found = realm2.where(Cycle2Model.class)
                        .greaterThan("mensEndDate", date)
                        .findAllSorted("mensStartDate", Sort.ASCENDING);
                if (!found.isEmpty()) {
                    cycleResult[0] = realm2.copyFromRealm(found.first());
                }
            });
        }
        return cycleResult[0];
    }

    /**
     * Returns detached copies of every stored cycle in no requested order; an empty store gives an
     * empty list.
     */
    public static List<Cycle2Model> getAllCycles() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(Cycle2Model.class).findAll());
        }
    }

    /**
     * Returns copies of cycles starting strictly before fromDate, oldest start first; starts 100,
     * 200 and 300 with fromDate 250 give the cycles at 100 and 200.
     */
    public static List<Cycle2Model> getCyclesFromDate(long fromDate) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(Cycle2Model.class)
                    .lessThan("mensStartDate", fromDate)
                    .findAllSorted("mensStartDate", Sort.ASCENDING));
        }
    }

    /**
     * Runs exactly the same query as getCyclesFromDate: cycles starting strictly before fromDate,
     * ascending by mensStartDate.
     */
    public static List<Cycle2Model> getCyclesSince(long fromDate) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(Cycle2Model.class)
                    .lessThan("mensStartDate", fromDate)
                    .findAllSorted("mensStartDate", Sort.ASCENDING));
        }
    }

    /**
     * Inserts the model, or overwrites the stored row with the same primary key, in one
     * transaction on the default Realm.
     */
    public static void saveIndexing(IndexingModel model) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                realm2.copyToRealmOrUpdate(model);
            });
        }
    }

    /**
     * Stores the record returned when the health profile is saved, as saveIndexing does.
     */
    public static void saveHealthProfile(IndexingModel model) {
        saveIndexing(model);
    }

    /**
     * Deletes every Cycle2Model row in a single transaction, so a failure removes none of them;
     * finally closes the Realm even when the transaction throws, and the exception still reaches
     * the caller.
     */
    public static void deleteAllCycles() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction((Realm realm2) -> {
                realm2.where(Cycle2Model.class).findAll().deleteAllFromRealm();
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Removes every stored cycle before a fresh set is saved; same as deleteAllCycles.
     */
    public static void clearCycles() {
        deleteAllCycles();
    }

    public static boolean hasCycles() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return !realm.where(Cycle2Model.class).findAll().isEmpty();
        }
    }

    /**
     * Removes the stored cycle with this id and answers whether there was one. AddPeriod calls it
     * for cycles the server has deleted, since saving the server's cycles never removes any.
     */
    public static boolean deleteCycle(String cycleId) {
        // The one-element array carries deleteAllFromRealm's answer out of the lambda; if the
        // transaction throws, finally closes the Realm and the exception propagates instead of a
        // result.
        final Boolean[] result = {false};
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction((Realm realm2) -> {
                result[0] = realm2.where(Cycle2Model.class)
                        .equalTo("id", cycleId)
                        .findAll()
                        .deleteAllFromRealm();
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return result[0];
    }

    /**
     * Clears the Cycle2Model, CycleModel, BMIObject, SleepObject, HRObject and IndexingModel
     * tables in one transaction, so a failure leaves all six untouched; the Realm is closed in
     * finally either way.
     */
    public static void deleteAllData()
    {
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();

            realm.executeTransaction((Realm rp) -> {
                rp.delete(Cycle2Model.class);
                rp.delete(CycleModel.class);
                rp.delete(BMIObject.class);
                rp.delete(SleepObject.class);
                rp.delete(HRObject.class);
                rp.delete(IndexingModel.class);
            });

        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Same per-row transaction pattern as saveHeartRateData, but values go through
     * Double.parseDouble, so "22.5" is stored as 22.5; a value it rejects throws before the try
     * and ends the loop, keeping earlier rows.
     */
    public static void saveBmiData(Realm realm, BmiSeries data){

        for (int x = 0; x < data.getEntries().size(); x++){

            BMIObject object = new BMIObject();
            object.setDateTime(AppUtils.parseDateMillis(data.getEntries().get(x).getDateTime()));
            object.setValue(Double.parseDouble(data.getEntries().get(x).getValue()));

            try {

                realm.beginTransaction();
                realm.copyToRealm(object);
                realm.commitTransaction();

            } catch (Exception e) {
                realm.cancelTransaction();
            }
        }

    }

    /**
     * Returns all stored BMI rows with millisecond date strings and the double's string form as
     * value, so 22.5 becomes "22.5" and 23 becomes "23.0"; null when no rows exist.
     */
    public static BmiSeries getBmiData(Realm realm, long startDate)
    {
        List<BmiSeries.BmiEntry> bmiDataList = new ArrayList<>();

        RealmResults<BMIObject> bmiObjectList = realm.where(BMIObject.class).findAll();

        for(int i=0; i< bmiObjectList.size(); i++){
            BmiSeries.BmiEntry bmiEntryObject = new BmiSeries.BmiEntry();
            bmiEntryObject.setDateTime("" + bmiObjectList.get(i).getDateTime());
            bmiEntryObject.setValue("" + bmiObjectList.get(i).getValue());
            bmiDataList.add(bmiEntryObject);
        }

        if (bmiObjectList.size() > 0) {
            BmiSeries response = new BmiSeries();
            response.setEntries(bmiDataList);
            return response;
        }

        return null;
    }

    /**
     * Same as getBmiData, restricted to rows whose dateTime lies between startDate and endDate
     * inclusive; null when none fall in that range.
     */
    public static BmiSeries getBmiDataInRange(Realm realm, long startDate, long endDate)
    {
        List<BmiSeries.BmiEntry> bmiDataList = new ArrayList<>();

        RealmResults<BMIObject> bmiObjectList = realm.where(BMIObject.class).greaterThanOrEqualTo("dateTime", startDate).lessThanOrEqualTo("dateTime", endDate).findAll();

        for(int i=0; i< bmiObjectList.size(); i++){
            BmiSeries.BmiEntry bmiEntryObject = new BmiSeries.BmiEntry();
            bmiEntryObject.setDateTime("" + bmiObjectList.get(i).getDateTime());
            bmiEntryObject.setValue("" + bmiObjectList.get(i).getValue());
            bmiDataList.add(bmiEntryObject);
        }

        if (bmiObjectList.size() > 0) {
            BmiSeries response = new BmiSeries();
            response.setEntries(bmiDataList);
            return response;
        }

        return null;
    }


    /**
     * Sleep entries arrive in the HeartRateResponse shape and are stored as SleepObject rows with
     * a long value, one transaction per entry, with the same parse and failure behaviour as
     * saveHeartRateData.
     */
    public static void saveSleepData(Realm realm, HeartRateResponse data){

        for (int x = 0; x < data.getEntries().size(); x++){

            SleepObject object = new SleepObject();

            object.setDateTime(AppUtils.parseDateMillis(data.getEntries().get(x).getDateTime()));
            object.setValue(Long.parseLong(data.getEntries().get(x).getValue()));

            try {

                realm.beginTransaction();
                realm.copyToRealm(object);
                realm.commitTransaction();

            } catch (Exception e) {
                realm.cancelTransaction();
            }
        }

    }

    /**
     * Rebuilds a HeartRateResponse from every SleepObject row, with dates and values as decimal
     * strings; null when no sleep rows exist.
     */
    public static HeartRateResponse getSleepData(Realm realm, long startDate)
    {
        List<HeartRateResponse.HeartRateEntry> sleepDataList = new ArrayList<>();

        RealmResults<SleepObject> sleepObjectList = realm.where(SleepObject.class).findAll();

        for(int i=0; i< sleepObjectList.size(); i++){
            HeartRateResponse.HeartRateEntry sleepEntryObject = new HeartRateResponse.HeartRateEntry();
            sleepEntryObject.setDateTime("" + sleepObjectList.get(i).getDateTime());
            sleepEntryObject.setValue("" + sleepObjectList.get(i).getValue());
            sleepDataList.add(sleepEntryObject);
        }

        if (sleepObjectList.size() > 0) {
            HeartRateResponse response = new HeartRateResponse();
            response.setEntries(sleepDataList);
            return response;
        }

        return null;
    }

    /**
     * Like getSleepData, but only rows whose dateTime lies between startDate and endDate,
     * inclusive at both ends.
     */
    public static HeartRateResponse getSleepDataInRange(Realm realm, long startDate, long endDate)
    {
        List<HeartRateResponse.HeartRateEntry> sleepDataList = new ArrayList<>();

        RealmResults<SleepObject> sleepObjectList = realm.where(SleepObject.class).greaterThanOrEqualTo("dateTime", startDate).lessThanOrEqualTo("dateTime", endDate).findAll();

        for(int i=0; i< sleepObjectList.size(); i++){
            HeartRateResponse.HeartRateEntry sleepEntryObject = new HeartRateResponse.HeartRateEntry();
            sleepEntryObject.setDateTime("" + sleepObjectList.get(i).getDateTime());
            sleepEntryObject.setValue("" + sleepObjectList.get(i).getValue());
            sleepDataList.add(sleepEntryObject);
        }

        if (sleepObjectList.size() > 0) {
            HeartRateResponse response = new HeartRateResponse();
            response.setEntries(sleepDataList);
            return response;
        }

        return null;
    }

    /**
     * Finds the cycle containing date with the latest start first, as findCycleForDate does, and
     * returns its id. Unlike that method, emptiness is checked before first(), so no exception is
     * thrown, and the result is the empty string rather than null when no cycle contains date.
     */
    public static String getCycleId(long date) {
        final Cycle2Model[] cycleResult = {null};
        Log.d("CycleApp", "PASS DATA " + date);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction((Realm realm2) -> {
                RealmResults<Cycle2Model> found = realm2.where(Cycle2Model.class)
                        .greaterThanOrEqualTo("mensEndDate", date)
                        .lessThanOrEqualTo("mensStartDate", date)
                        .findAllSorted("mensStartDate", Sort.DESCENDING);
                if (!found.isEmpty()) {
                    cycleResult[0] = realm2.copyFromRealm(found.first());
                }
            });
        }
        if (cycleResult[0] != null)
            return cycleResult[0].getId();
        return "";
    }
}
