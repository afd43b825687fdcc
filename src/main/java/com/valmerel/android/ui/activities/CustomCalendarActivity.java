/*
 * Paints a six-week grid from the cycles held in RealmDataStore, using two pieces of state that
 * every redraw reads: shownMonth and selectedDate. onCreate builds the weekday header and the 42
 * day cells once; drawMonth then only rewrites their text, tag, colour and weight, so it can run
 * after each month change, tap, reload or network reply. The server calls form a chain:
 * onButtonEarlyClicked fetches a question, askQuestion shows it, sendAnswer posts the reply, and
 * loadAllCycles replaces the stored cycles and redraws. An AddPeriod result also ends in
 * loadAllCycles.
 */
package com.valmerel.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.constants.ExtraKeys;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.realm.CycleDateModel;
import com.valmerel.android.models.response.AnswerApiResponse;
import com.valmerel.android.models.response.GetAllCycleResponse;
import com.valmerel.android.models.response.PeriodEarlyQuestionResponse;
import com.valmerel.android.models.response.ReminderQuestion;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.github.clans.fab.FloatingActionButton;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Month calendar of the stored cycles: period days red, ovulation blue, fertile days green. A tap
 * selects a day. The menu opens AddPeriod to add (from the selected day), edit or delete a period,
 * and the early/late button asks the server whether the period of the selected day (today when
 * none) came early or late and sends the answer. Every change reloads all cycles and redraws.
 * Opened with "path" = "reminder" it asks the early/late question at once.
 */
public class CustomCalendarActivity extends AppCompatActivity {

    /**
     * Redraw of an open calendar from the stored cycles.
     */
    public interface ReloadAction {
        /**
         * Implemented by drawMonth, so a call repaints from whatever is stored without making any
         * network request.
         */
        void reload();
    }

    /**
     * Set while a calendar is open; CycleProfileFragment calls it after reloading all cycles.
     */
    public static ReloadAction reloadAction;

    /**
     * The request code for AddPeriod. The result code AddPeriod answers with is also 7, and
     * onActivityResult checks both.
     */
    private static final int REQUEST_PERIOD = 7;

    @BindView(R.id.menu_delete)
    FloatingActionButton menuDelete;
    @BindView(R.id.menu_edit)
    FloatingActionButton menuEdit;
    @BindView(R.id.menu_add)
    FloatingActionButton menuAdd;
    @BindView(R.id.btn_early_late)
    Button btnEarlyLate;
    /**
     * Covers the screen during each request and is hidden on every callback path, except that a
     * successful answer leaves it showing for loadAllCycles.
     */
    @BindView(R.id._rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.menu_dummy)
    FloatingActionButton menuDummy;

    private TextView monthTitle;
    /**
     * buildGrid fixes the child order: indexes 0 to 6 hold the weekday names and 7 to 48 the day
     * cells, which drawMonth addresses by index.
     */
    private GridLayout daysGrid;
    /**
     * Midnight of the first day of the month on screen.
     */
    private Calendar shownMonth;
    /**
     * Midnight of the tapped day, 0 when none is selected.
     */
    private long selectedDate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_calendar);
        ButterKnife.bind(this);
        monthTitle = findViewById(R.id.tv_month_title);
        daysGrid = findViewById(R.id.gl_days);
        findViewById(R.id.tv_prev_month).setOnClickListener(v -> changeMonth(-1));
        findViewById(R.id.tv_next_month).setOnClickListener(v -> changeMonth(1));
        menuDummy.setVisibility(View.GONE);
        rlProgress.setVisibility(View.GONE);

        // shownMonth must be set before buildGrid, which reads its first day of week. For example,
        // 17 March 14:05 becomes 17 March 00:00, and setting day 1 then gives 1 March 00:00.
        shownMonth = startOfDay(System.currentTimeMillis());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        buildGrid();
        // This static field holds a reference to the activity until onDestroy clears it.
        reloadAction = this::drawMonth;
        drawMonth();

        Bundle extras = getIntent().getExtras();
        // A launch from a reminder asks at once; selectedDate is still 0 at this point, so the
        // question is about today.
        if (extras != null && "reminder".equals(extras.getString("path"))) {
            onButtonEarlyClicked(btnEarlyLate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that the static field no longer refers to a destroyed activity.
        reloadAction = null;
    }

    /**
     * One row of weekday names, then six weeks of day cells.
     */
    private void buildGrid() {
        // getShortWeekdays is indexed by the Calendar constants 1 to 7, with index 0 unused, hence
        // the +1 after the modulo. With Monday (2) as the first day, i=0 gives 1%7+1=2, Monday,
        // and i=6 gives 7%7+1=1, Sunday.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = shownMonth.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            daysGrid.addView(newCell(weekdays[(firstDay - 1 + i) % 7 + 1]));
        }
        // Six rows of seven fit any month: a 31-day month that starts in the last column needs
        // only 6+31=37 cells.
        for (int i = 0; i < 42; i++) {
            TextView cell = newCell("");
            cell.setOnClickListener(this::onDayClicked);
            daysGrid.addView(cell);
        }
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(this);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // A width of 0 with column weight 1 makes all cells share the row width equally.
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        params.width = 0;
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setText(text);
        return cell;
    }

    private void changeMonth(int months) {
        // No day clamping can happen because shownMonth always sits on day 1. For example, 1
        // January minus one month is 1 December of the year before.
        shownMonth.add(Calendar.MONTH, months);
        drawMonth();
    }

    private void drawMonth() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));
        Calendar day = (Calendar) shownMonth.clone();
        // Steps back to the first day of the week by (DAY_OF_WEEK - firstDay + 7) % 7 days. A
        // month starting on Wednesday (4) with Sunday (1) first backs up 3 days; a month starting
        // on Sunday with Monday first backs up (1-2+7)%7=6 days.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (int i = 0; i < 42; i++) {
            // Adding 7 skips the weekday-name row.
            TextView cell = (TextView) daysGrid.getChildAt(7 + i);
            boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            long date = day.getTimeInMillis();
            cell.setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
            // Only days of this month carry their midnight millis as a tag. onDayClicked ignores a
            // null tag, so blank cells cannot be selected.
            cell.setTag(inMonth ? date : null);
            cell.setBackgroundColor(inMonth ? dayColor(date) : Color.TRANSPARENT);
            // selectedDate survives month changes, but it shows bold only while its own month is
            // on screen.
            cell.setTypeface(null, inMonth && date == selectedDate ? Typeface.BOLD : Typeface.NORMAL);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Edit and delete appear only when some cycle is stored; add keeps the visibility the
        // layout gives it.
        int periodMenu = RealmDataStore.hasCycles() ? View.VISIBLE : View.GONE;
        menuEdit.setVisibility(periodMenu);
        menuDelete.setVisibility(periodMenu);
    }

    /**
     * The first match wins, in the order period, ovulation, fertile window, so a day found in two
     * lists takes the earlier colour. A day outside every stored cycle stays transparent.
     */
    private int dayColor(long date) {
        Cycle2Model cycle = RealmDataStore.findCycleForDate(date);
        if (cycle == null) {
            return Color.TRANSPARENT;
        }
        if (containsDay(cycle.getPeriodDates(), date)) {
            return ContextCompat.getColor(this, R.color.calendar_period_day);
        }
        if (cycle.getOvulationDate() != null && isSameDay(cycle.getOvulationDate().getDate(), date)) {
            return ContextCompat.getColor(this, R.color.blue_light);
        }
        if (containsDay(cycle.getFertileWindow(), date)) {
            return ContextCompat.getColor(this, R.color.green);
        }
        return Color.TRANSPARENT;
    }

    private static boolean containsDay(List<CycleDateModel> dates, long date) {
        if (dates != null) {
            for (CycleDateModel model : dates) {
                if (isSameDay(model.getDate(), date)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Normalises the stored time to local midnight and compares it with date, which must already
     * be a midnight value. A null millis never matches.
     */
    private static boolean isSameDay(Long millis, long date) {
        return millis != null && startOfDay(millis).getTimeInMillis() == date;
    }

    /**
     * Uses the default time zone, the same one that shownMonth and the cell tags come from, so
     * midnight values compare equal.
     */
    private static Calendar startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void onDayClicked(View cell) {
        if (cell.getTag() != null) {
            // The tag is a boxed Long, and the cast unboxes it.
            selectedDate = (long) cell.getTag();
            drawMonth();
        }
    }

    /**
     * Bound to the delete, edit and add buttons.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_add:
                openAddPeriod("add");
                break;
            case R.id.menu_edit:
                openAddPeriod("edit");
                break;
            case R.id.menu_delete:
                openAddPeriod("delete");
                break;
            default:
                break;
        }
    }

    /**
     * Adding starts from the selected day when it is not in the future. Editing and deleting let
     * AddPeriod offer the nearby cycles.
     */
    private void openAddPeriod(String action) {
        boolean isAdd = action.equals("add");
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.action, action);
        // Sends the selected day only when adding, and only if it is not after now; otherwise it
        // sends 0. A selected today passes because its midnight lies before now, while a selected
        // tomorrow sends 0.
        bundle.putLong(ExtraKeys.startValue, isAdd && selectedDate != 0 && selectedDate <= System.currentTimeMillis() ? selectedDate : 0);
        bundle.putBoolean(ExtraKeys.isAdd, isAdd);
        bundle.putInt(ExtraKeys.periodDuration, 0);
        Intent intent = new Intent(this, AddPeriod.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQUEST_PERIOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddPeriod answers 7 after a period was added, changed or deleted.
        if (requestCode == REQUEST_PERIOD && resultCode == 7) {
            loadAllCycles();
        }
    }

    /**
     * Bound to the early/late button.
     */
    void onButtonEarlyClicked(View view) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNetworkDialog(this);
            return;
        }
        // With no day selected, the request uses today's midnight, the same form the cell tags
        // use.
        final long date = selectedDate != 0 ? selectedDate : startOfDay(System.currentTimeMillis()).getTimeInMillis();
        Cycle2Model cycle = RealmDataStore.findCycleForDate(date);
        // An empty string is sent when no stored cycle covers the date.
        final String cycleId = cycle != null ? cycle.getId() : "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", AppUtils.formatDate(date));
            jsonObject.put("cycle_id", cycleId);
            rlProgress.setVisibility(View.VISIBLE);
            RetrofitClientFactory.createRetrofit(this, "period_early_late_question").create(APIInterface.class)
                    .getIsAnyEarlyLate(jsonObject.toString()).enqueue(new Callback<PeriodEarlyQuestionResponse>() {
                @Override
                public void onResponse(Call<PeriodEarlyQuestionResponse> call, Response<PeriodEarlyQuestionResponse> response) {
                    rlProgress.setVisibility(View.GONE);
                    PeriodEarlyQuestionResponse body = response.body();
                    // status is unboxed here, and every check must pass before the question is
                    // asked. Otherwise a non-empty error code goes to handleErrorCode, and
                    // anything else, including a failed HTTP status with no body, shows the
                    // no-question toast.
                    if (response.isSuccessful() && body != null && body.getStatus() && body.getErrorCode() == null
                            && body.getData() != null && body.getData().getReminderQuestions() != null) {
                        askQuestion(body.getData().getReminderQuestions(), date, cycleId);
                    } else if (body != null && body.getErrorCode() != null && !body.getErrorCode().toString().equals("")) {
                        AppUtils.handleErrorCode(CustomCalendarActivity.this, body.getErrorCode().toString());
                    } else {
                        AppUtils.showToastText(CustomCalendarActivity.this, getString(R.string.no_early_late_question));
                    }
                }

                @Override
                public void onFailure(Call<PeriodEarlyQuestionResponse> call, Throwable t) {
                    rlProgress.setVisibility(View.GONE);
                    AppUtils.showMessageDialog(CustomCalendarActivity.this, getString(R.string.generic_failure_msg));
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Only the two buttons send an answer; closing the dialog any other way sends nothing.
     */
    private void askQuestion(ReminderQuestion question, long date, String cycleId) {
        new AlertDialog.Builder(this)
                .setMessage(question.getQuestion())
                .setPositiveButton(R.string.yes, (dialog, which) -> sendAnswer(question.getId(), true, date, cycleId))
                .setNegativeButton(R.string.no, (dialog, which) -> sendAnswer(question.getId(), false, date, cycleId))
                .show();
    }

    /**
     * Carries the same date and cycle id as the question, so the answer refers to the day that was
     * asked about.
     */
    private void sendAnswer(String questionId, boolean answer, long date, String cycleId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", AppUtils.formatDate(date));
            jsonObject.put("question_id", questionId);
            jsonObject.put("answer", answer);
            jsonObject.put("cycle_id", cycleId);
            rlProgress.setVisibility(View.VISIBLE);
            RetrofitClientFactory.createRetrofit(this, "answer_questions").create(APIInterface.class)
                    .storeReminderAnswer(jsonObject.toString()).enqueue(new Callback<AnswerApiResponse>() {
                @Override
                public void onResponse(Call<AnswerApiResponse> call, Response<AnswerApiResponse> response) {
                    AnswerApiResponse body = response.body();
                    // On success the progress overlay is left showing; loadAllCycles shows it
                    // again and hides it when the cycles arrive.
                    if (body != null && body.getErrorCode() != null && !body.getErrorCode().toString().equals("")) {
                        rlProgress.setVisibility(View.GONE);
                        AppUtils.handleErrorCode(CustomCalendarActivity.this, body.getErrorCode().toString());
                    } else {
                        // The answer may move the period, so the cycles are fetched again.
                        loadAllCycles();
                    }
                }

                @Override
                public void onFailure(Call<AnswerApiResponse> call, Throwable t) {
                    rlProgress.setVisibility(View.GONE);
                    AppUtils.showMessageDialog(CustomCalendarActivity.this, getString(R.string.generic_failure_msg));
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Replaces the stored cycles with the server's and records the cycle version, then redraws.
     */
    private void loadAllCycles() {
        rlProgress.setVisibility(View.VISIBLE);
        // The request body is an empty JSON object, {}.
        RetrofitClientFactory.createRetrofit(this, "get_all_cycles").create(APIInterface.class)
                .getAllCycles(new JSONObject().toString()).enqueue(new Callback<GetAllCycleResponse>() {
            @Override
            public void onResponse(Call<GetAllCycleResponse> call, Response<GetAllCycleResponse> response) {
                rlProgress.setVisibility(View.GONE);
                GetAllCycleResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getStatus() && body.getErrorCode() == null
                        && body.getCycleData() != null) {
                    // The stored cycles are cleared only after a complete successful reply, so a
                    // failure keeps the old ones. Clearing before saving drops any cycles the
                    // server no longer has.
                    RealmDataStore.clearCycles();
                    RealmDataStore.saveCycles(body.getCycleData().getCycles());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CustomCalendarActivity.this).edit();
                    editor.putInt("GET_CYCLE_VERSION", body.getCycleData().getCycleVer());
                    editor.apply();
                }
                // Redraws on every branch, so a failed reload still shows the stored cycles and
                // the correct menu state.
                drawMonth();
            }

            @Override
            public void onFailure(Call<GetAllCycleResponse> call, Throwable t) {
                rlProgress.setVisibility(View.GONE);
                drawMonth();
            }
        });
    }
}
