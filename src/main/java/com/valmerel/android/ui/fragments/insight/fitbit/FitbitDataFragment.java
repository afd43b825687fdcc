/*
 * Shows a user's Fitbit health summary (BMI, latest heart rate, sleep duration and times) and lets
 * them connect, sync or disconnect the account. On view creation or a successful login result, it
 * shows the granted scopes and starts one request per granted scope. The replies come back through
 * onBodyMeasurementLoaded, onResult and onError, which fill the data-bound layout. The binding's
 * loading flag is shared state: it is set false while requests run and true again once the sleep
 * reply or an error arrives, and onResume uses it to decide whether the data layout may be shown.
 * Card taps open detail fragments over the content container, passing the last loaded height and
 * weight to the BMI screen.
 */
package com.valmerel.android.ui.fragments.insight.fitbit;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.databinding.FragmentFitbitDataBinding;
import com.valmerel.android.fitbit_lib.RootActivity;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.fitbitmodel.FitbitScopeData;
import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiData;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateIntradayResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.models.SleepResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.fitbitrequests.FitbitActivityRequest;
import com.valmerel.android.fitbit_lib.fitbit_api.services.FitbitHeartRateClient;
import com.valmerel.android.fitbit_lib.fitbit_api.services.FitbitLoginLauncher;
import com.valmerel.android.fitbit_lib.fitbit_api.fitbitrequests.FitbitLoader;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AccessToken;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.utilities.AppUtils;
import com.google.common.base.Joiner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FitbitDataFragment extends Fragment implements View.OnClickListener,FitbitApiCallback, FitbitLoader.FitbitScopeCallback {

    /**
     * Cached in onViewCreated; every helper and callback below uses it, so none of them may run
     * before the view is created.
     */
    private Activity activity;
    private FragmentFitbitDataBinding binding;
    private Boolean hasArguments = false;
    /**
     * Height and weight are kept as strings because they are only forwarded to BmiDataFragment as
     * arguments. They stay empty until a body measurement arrives, and onClick checks weight for
     * that.
     */
    private String height="";
    private String weight="";

    public FitbitDataFragment(){
    }

    /**
     * The arguments bundle is empty, so the "type" check in onViewCreated is false for instances
     * made here.
     */
    public static FitbitDataFragment newInstance() {

        Bundle args = new Bundle();

        FitbitDataFragment fragment = new FitbitDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showScopes(){
        AccessToken token = FitbitAuthManager.getAccessToken();
        // The scopes come from the stored access token, so the caller must already have checked
        // that a user is logged in.
        binding.setLabel(Joiner.on(", ").join(token.getScopes()));
    }

    /**
     * Without a network connection only the network dialog is shown. For a user whose gender is
     * "male", a dialog is shown in place of the login, and its positive button opens the partner
     * invite. Any other gender starts the Fitbit login activity.
     */
    private  void connectFitbit(){
        if(AppUtils.isNetworkAvailable(activity))
        {
            if(ElaApp.getGender(activity).equals("male")) {
                String messageString = activity.getResources().getString(R.string.male_alert_msg);
                String title = activity.getResources().getString(R.string.btm_invite_partner_title);
                // With a partner already linked, the message changes and the positive button reads
                // OK, but it still opens the invite screen.
                if (ElaApp.hasPartner(activity))
                {
                    messageString = activity.getResources().getString(R.string.male_alert_msg_if_partner_connected);
                    title = activity.getResources().getString(R.string.ok);
                }
                new AlertDialog.Builder(activity)
                        .setTitle(null)
                        .setMessage(messageString)
                        .setCancelable(false)
                        .setPositiveButton(title, (dialog, which) -> {
                            InvitePartnerFragment fragment = new InvitePartnerFragment();
                            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            // The invite screen is added over android.R.id.content with a back
                            // stack entry, so Back closes it and returns here.
                            fragmentTransaction.add(android.R.id.content, fragment);
                            fragmentTransaction.commit();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {

                        })
                        .show();
            } else {
                Intent intent = new Intent(activity, RootActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path","ela_tracker");
                intent.putExtras(bundle);
                // Request code 1 is the value onActivityResult checks before reloading data after
                // login.
                startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
            }
        }
        else
        {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * FitbitLoader.load always runs first. The heart rate, sleep and activity requests each start
     * only if the token holds the matching scope. A MissingScopesException from any call stops the
     * sequence, so later requests are not started, and the missing scope names are listed in a
     * toast joined by "`, `".
     */
    private void fetchFitbitData(){
        try {
            FitbitLoader.load(activity, this);
           if(FitbitAuthManager.getAccessToken().getScopes().contains(Scope.heartrate)) FitbitHeartRateClient.requestHeartRate(activity,this);
           if(FitbitAuthManager.getAccessToken().getScopes().contains(Scope.sleep)) FitbitLoginLauncher.load(activity, this);
           if(FitbitAuthManager.getAccessToken().getScopes().contains(Scope.activity)) FitbitActivityRequest.load(activity, this);
        } catch (MissingScopesException e) {
            Toast.makeText(activity, String.format(getString(R.string.scopes_missing_format), Joiner.on("`, `").join(e.getMissingScopes())), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This has to happen before any click or callback, because they all use the cached
        // activity.
        activity = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar is set as the support action bar, so the options menu still works even
        // though the toolbar itself is hidden.
        toolbar.setVisibility(View.GONE);

        AppUtils.prepareActivity(activity);
        if (getArguments() != null && getArguments().getString("type") != null) {
            hasArguments = true;
        }

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.tab_insight);

        view.findViewById(R.id.cv_temp).setOnClickListener(this);
        view.findViewById(R.id.cv_sleep).setOnClickListener(this);
        view.findViewById(R.id.cv_heart).setOnClickListener(this);
        view.findViewById(R.id.cv_calories).setOnClickListener(this);
        view.findViewById(R.id.iv_connect).setOnClickListener(this);
        view.findViewById(R.id.btn_connect).setOnClickListener(this);
        view.findViewById(R.id.iv_sync).setOnClickListener(this);
        // Starts in the loaded state. When logged in, it is switched to loading and the data
        // layout stays hidden until the sleep response or an error arrives.
        binding.setLoading(true);
        binding.layoutInfo.setVisibility(View.GONE);
        // When logged out, nothing is fetched; onResume then shows the connect layout.
        if(FitbitAuthManager.isLoggedIn()) {
            showScopes();
            fetchFitbitData();
            // Hiding the data layout here means the screen stays blank until onResult gets the
            // sleep reply or onError runs.
            binding.setLoading(false);
            binding.layoutData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBodyMeasurementLoaded(BmiData bmi) {

        // Height is divided by 100 before squaring. A height of 170 and a weight of 65 give 1.7
        // and 65.0, so the BMI is 65 / 2.89 ≈ 22.491.
        double heightInMeters = bmi.getHeight()/100.0;
        double weightInKg =  bmi.getWeight();

        // These strings are what the BMI card later passes on, for example "1.7" and "65.0".
        height = heightInMeters+"";
        weight = weightInKg +"";

        double bmiCal = weightInKg/(heightInMeters*heightInMeters);

        // Round to two decimal places
        Double cal = (double)Math.round(bmiCal * 100) / 100;

        binding.tvBmi.setText(cal+"");

    }

    @Override
    public void onResult(final Object data) {
        if(data instanceof FitbitScopeData[]){

        }
        else if(data instanceof HeartRateIntradayResponse){
            HeartRateIntradayResponse response = (HeartRateIntradayResponse) data;
            // Only the first entry is read. An empty entry list shows no reading.
            if(response.getEntries().isEmpty()) {
                binding.tvHeartRate.setText("--");
                return;
            }
            String bpmValue = response.getEntries().get(0).getValue().getBpm()+"";
            String date = response.getEntries().get(0).getDateTime();

            try
            {
                // The entry date arrives in yyyy-MM-dd form and is shown in dd MMM yyyy form. If
                // parsing fails, only the stack trace is printed and the previous date stays.
                SimpleDateFormat formatter1=new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter2=new SimpleDateFormat("dd MMM yyyy");
                Date date1=formatter1.parse(date);
                binding.setDate(formatter2.format(date1.getTime()));
            }
            catch (ParseException e){
                e.printStackTrace();
            }

            // If the bpm is a null reference, string concatenation turns it into the text "null",
            // and that case shows "--" like an empty reading.
            if(bpmValue!=null&&!bpmValue.equals("null")) {
                binding.tvHeartRate.setText(bpmValue + " BPM");
            }else{
                binding.tvHeartRate.setText("--");
            }
        }
        else if(data instanceof SleepResponse){

            try {
                SleepResponse response = (SleepResponse) data;
                // An exception anywhere in this block, such as a null summary or an unparseable
                // start time, is caught below. The fields set before it keep their new values.
                binding.tvSleepDuration.setText(AppUtils.formatMinutes(response.getSummary().getTotalMinutesAsleep()));

                if(response.getSleep().size() == 0){
                    binding.setSleepStartTime("--");
                    binding.setSleepEndTime("--");
                }
                else {
                    // Only the first sleep record is used. Its start time gives the shown start,
                    // and the end is computed rather than read from the reply.
                    Date date = AppUtils.parseDateTime( response.getSleep().get(0).getStartTime());
                    binding.setSleepStartTime(date.getHours()+"h "+date.getMinutes()+"m");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // The end time is the start plus the record's duration in minutes. A start of
                    // 23h 30m with 480 minutes gives 7h 30m, and the Calendar rolls over midnight.
                    // Minutes are not zero-padded, so five past seven shows as 7h 5m.
                    calendar.add(Calendar.MINUTE, response.getSleep().get(0).getDurationMinutes());
                    date = calendar.getTime();
                    binding.setSleepEndTime(date.getHours()+"h "+date.getMinutes()+"m");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            finally
            {
                // Runs even when parsing failed, so the screen never stays stuck in the loading
                // state after a sleep reply.
                binding.setLoading(true);
                binding.layoutData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String message) {
        // An error ends loading the same way a sleep reply does, so the data layout becomes
        // visible with whatever values were filled in so far.
        binding.setLoading(true);
        binding.layoutData.setVisibility(View.VISIBLE);
        AppUtils.showToastText(activity,message);
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showToastText(activity,message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login from the request started in connectFitbit (code 1) triggers a
        // reload. A cancelled login leaves the screen as it was.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && FitbitAuthManager.isLoggedIn()) {
                showScopes();
                fetchFitbitData();
                binding.setLoading(false);
                binding.layoutData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The transaction is begun up front and committed only at the end. Branches that return
        // early leave it uncommitted, so nothing is shown for them.
        Fragment fragment = null;
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

        switch (v.getId()){

            case R.id.cv_heart:
                fragment = new HeartRateDataFragment();
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(R.id.content, fragment);
                break;
            case R.id.cv_sleep:
                fragment = new SleepDataFragment();
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(R.id.content, fragment);
                break;
            case R.id.cv_temp:
                // The temperature card has no detail screen; the tap is ignored.
                return;
            case R.id.cv_calories:
                fragment = new BmiDataFragment();
                transaction.addToBackStack(null);
                Bundle bundle = new Bundle();
                bundle.putString("height", height);
                bundle.putString("weight", weight);
                // The values passed on are the strings from onBodyMeasurementLoaded, or empty
                // strings if no measurement has arrived yet.
                fragment.setArguments(bundle);

                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(R.id.content, fragment);
                // Only open the BMI details once a weight has been loaded
                if(weight.equals("")) {
                    return;
                }
                break;

            case R.id.iv_connect:
            case R.id.btn_connect:
                // Female users must be premium to connect; otherwise a popup is shown with slider
                // index 5. Users of any other gender go straight to connectFitbit, which handles
                // the male case itself.
                if (ElaApp.getGender(activity).equalsIgnoreCase("female")) {
                    if (ElaApp.isPremiumUser(activity)) {
                        connectFitbit();
                    } else {
                        AppUtils.showSliderPopup(activity, 5);
                    }
                } else {
                    connectFitbit();
                }
                return;

            case R.id.iv_sync:
                if(FitbitAuthManager.isLoggedIn()) {
                    // Both layouts are hidden while a reload is in flight. The sleep callback, or
                    // an error, shows the data again.
                    binding.setLoading(false);
                    binding.layoutConnect.setVisibility(View.GONE);
                    binding.layoutData.setVisibility(View.GONE);
                    showScopes();
                    fetchFitbitData();
                } else {
                    // When logged out, a sync tap just shows the connect prompt again.
                    binding.layoutConnect.setVisibility(View.VISIBLE);
                    binding.layoutData.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }
        // Reached only by the heart, sleep and BMI cases, once a weight is known.
        transaction.commit();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called because onCreateView enables the options menu. onPrepareOptionsMenu then chooses
        // whether connect or disconnect is visible.
        inflater.inflate(R.menu.menu_insight, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The binding is created here, before onViewCreated, which depends on it already being
        // set.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fitbit_data, container, false);
        View v = binding.getRoot();
        setHasOptionsMenu(true);
        return v;
    }

    /**
     * Sets the loading flag back to true so that onResume and later logins start from the idle
     * state. It then logs out and shows the connect layout in place of the data.
     */
    public void onLogoutClick()
    {
        binding.setLoading(true);
        FitbitAuthManager.logout(activity);
        binding.layoutConnect.setVisibility(View.VISIBLE);
        binding.layoutData.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Applies the same premium gate for female users as the connect buttons in onClick. The
        // super result is returned in every case, so this method never reports the item as handled
        // itself.
        switch (item.getItemId()) {
            case R.id.connect:
                if (ElaApp.getGender(activity).equalsIgnoreCase("female")) {
                    if (ElaApp.isPremiumUser(activity)) {
                        connectFitbit();
                    } else {
                        AppUtils.showSliderPopup(activity, 5);
                    }
                } else {
                    connectFitbit();
                }
                break;

            case R.id.disconnect:
                onLogoutClick();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The check is done only on the disconnect item. The connect item is assumed to be in the
        // same menu whenever disconnect is present.
        if (menu.findItem(R.id.disconnect) != null) {
            if (FitbitAuthManager.isLoggedIn()) {
                menu.findItem(R.id.disconnect).setVisible(true);
                menu.findItem(R.id.connect).setVisible(false);
            } else {
                menu.findItem(R.id.disconnect).setVisible(false);
                menu.findItem(R.id.connect).setVisible(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The data layout is made visible only if the loading flag is true, meaning no fetch is
        // still in progress. A resume during a sync therefore keeps the data hidden until the
        // reply arrives.
        if(FitbitAuthManager.isLoggedIn()) {
            binding.layoutConnect.setVisibility(View.GONE);
            if(binding.getLoading()) binding.layoutData.setVisibility(View.VISIBLE);
        } else {
            // Logged out hides both the data and info layouts, leaving only the connect prompt.
            binding.layoutConnect.setVisibility(View.VISIBLE);
            binding.layoutData.setVisibility(View.GONE);
            binding.layoutInfo.setVisibility(View.GONE);
        }

    }
}
