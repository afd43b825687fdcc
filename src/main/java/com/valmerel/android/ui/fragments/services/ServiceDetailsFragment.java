/*
 * Shows the detail screen for one clinic or one doctor, with a way to have those details sent to
 * the user's phone by SMS. loadDetails takes an id and mode from the fragment arguments or from a
 * view-intent URI and sends one request. detailsCallback then parses the JSON part of the reply
 * with Gson into serviceDetail or doctorDetail, calls initViews, and calls the binder for that
 * mode. Each list section starts with two or three rows and is expanded or collapsed in place
 * through onClick. The floating button either sends the details straight away, using a saved
 * number, or opens a bottom sheet that collects a number and, for +91, checks it with an OTP that
 * SmsReceiver can fill in. Firebase App Indexing gets a view action between start and stop, and
 * each indexed link is saved in Realm.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.services.ClinicsAdapter;
import com.valmerel.android.adapter.services.DoctorsAdapter;
import com.valmerel.android.adapter.services.PhotosAdapter;
import com.valmerel.android.adapter.services.SpecializationAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.DoctorDetails;
import com.valmerel.android.models.ServiceDetail;
import com.valmerel.android.models.realm.IndexingModel;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

public class ServiceDetailsFragment extends Fragment implements View.OnClickListener {
    private CustomRatingBar ratingBar;
    private RecyclerView branchesRecycler;
    /**
     * Stays empty until detailsCallback copies the loaded entity's share URL here. The App
     * Indexing URL and action are built from it.
     */
    private String shareUrl = "";
    /**
     * servicesList, specializationList and amenitiesList are the same instances the adapters hold,
     * so the load-more and collapse methods clear and refill them and then notify.
     * doctorServicesList keeps the doctor's full service list so collapseServices can rebuild the
     * first rows from it.
     */
    private ArrayList<String> servicesList, specializationList, amenitiesList, doctorServicesList;
    private ArrayList<ServiceDetail.Review> reviewsList;
    private ArrayList<ServiceDetail.Branch> branchesList;
    /**
     * clinicsList wraps the doctor's single clinic. displayedClinics is the list the clinics
     * adapter shows, capped at three rows.
     */
    private ArrayList<DoctorDetails.Clinic> clinicsList, displayedClinics;
    private TextView titleView, reviewsCountView, ratesView, writeReviewView;
    /**
     * onClick flips this flag and swaps the icon. Nothing else reads it or stores it.
     */
    private boolean bookmarked = false;
    private ImageView bookmarkIcon, closeIcon, closeOtpIcon;
    private FloatingActionButton filterFab;
    private EditText mobileInput, otpInput;
    /**
     * requestType is "get_clinic" or "get_doctor", chosen in loadDetails and passed to the review
     * popup as "type". mode is "clinic_details" or "doctor_details", or null when the "mode"
     * argument is absent.
     */
    private String requestType, mode;
    private ServiceAdapter servicesAdapter;
    private Activity hostActivity;
    private ServiceDetail serviceDetail;
    private DoctorDetails doctorDetail;
    private AmenityAdapter amenitiesAdapter;
    private ReviewAdapter reviewsAdapter;
    private BranchAdapter branchesAdapter;
    private SpecializationAdapter specializationAdapter;
    private ClinicsAdapter clinicsAdapter;
    private View rootView;
    private NestedScrollView scrollView;
    private ElaProgressBar progressBar;
    private BroadcastReceiver smsReceiver;
    private Spinner countryCodeSpinner;
    /**
     * mobile holds the number from the dialog, country code included, and is reused by the OTP
     * calls and the preference write. smsApiName is chosen per mode in requestDetailsBySms.
     */
    private String mobile, smsApiName;
    /**
     * Set true when onViewCreated registers the receiver, and set false only by SmsReceiver after
     * it accepts an OTP message. While it stays true, onResume registers a new receiver whenever
     * smsReceiver has been cleared.
     */
    private boolean receiverRegistered;
    private Dialog bottomSheet;
    private PhoneNumberUtil phoneUtil;
    private RelativeLayout enterNumberLayout, enterOtpLayout;
    private Button sendOtpButton, verifyOtpButton;
    /**
     * The loaded clinic's or doctor's name. It is used as both the index name and the description.
     */
    private String entityName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_service_detail, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onViewCreated and again in onResume after a pause.
        // receiverRegistered is not reset here, so clearing smsReceiver is what stops closeDetails
        // or a later onPause from unregistering it again, and what lets onResume register it anew.
        if (receiverRegistered && smsReceiver != null)
            hostActivity.unregisterReceiver(smsReceiver);
        smsReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again only while OTP auto-fill is still wanted and onPause has dropped the old
        // receiver. Passing BROADCAST_SMS as the broadcast permission means only senders holding
        // that permission can reach it.
        if (receiverRegistered && smsReceiver == null) {
            smsReceiver = new SmsReceiver();
            hostActivity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                    "android.permission.BROADCAST_SMS", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Evaluates as (clinic loaded with a non-empty name) or (doctor loaded with a non-empty
        // name). On the first start the request is usually still in flight, so both are null and
        // detailsCallback starts the action itself once the data arrives.
        if (serviceDetail != null && serviceDetail.getName() != null && !serviceDetail.getName().equalsIgnoreCase("")
                || doctorDetail != null && doctorDetail.getName() != null && !doctorDetail.getName().equalsIgnoreCase(""))
        {
            indexContent();
            com.google.firebase.appindexing.FirebaseUserActions.getInstance().start(buildIndexable());
        }
    }

    @Override
    public void onStop() {
        // Uses the same name check as onStart, so an action is ended only when one could have been
        // started for a loaded entity.
        if (serviceDetail != null && serviceDetail.getName() != null && !serviceDetail.getName().equalsIgnoreCase("")
                || doctorDetail != null && doctorDetail.getName() != null && !doctorDetail.getName().equalsIgnoreCase(""))
            com.google.firebase.appindexing.FirebaseUserActions.getInstance().end(buildIndexable());
        super.onStop();
    }

    /**
     * Builds a new view action from the current entityName and shareUrl on each call. This lets
     * onStart and onStop describe the same entity as long as those fields are unchanged.
     */
    private com.google.firebase.appindexing.Action buildIndexable() {
        return com.google.firebase.appindexing.builders.Actions.newView(entityName, shareUrl);
    }

    /**
     * Publishes the loaded entity to the on-device App Index, with its name also used as the
     * description and the entry marked as not working offline. The update is asynchronous. Its
     * success listener stores the link and title through RealmDataStore, and its failure listener
     * only logs.
     */
    private void indexContent() {
        com.google.firebase.appindexing.Indexable indexable =
                new com.google.firebase.appindexing.Indexable.Builder()
                        .setName(entityName)
                        .setDescription(entityName)
                        .setMetadata(new com.google.firebase.appindexing.Indexable.Metadata.Builder().setWorksOffline(false))
                        .setUrl(shareUrl)
                        .build();

        // The Play services Task returns at once. The listeners below run when the update
        // finishes, and by then the fields they read may hold newer values.
        Task<Void> task =
                com.google.firebase.appindexing.FirebaseAppIndex.getInstance().update(indexable);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Remember the indexed link locally
                IndexingModel _indexingModel = new IndexingModel();
                _indexingModel.setmLink(shareUrl);
                _indexingModel.setmTitle(entityName);
                RealmDataStore.saveIndexing(_indexingModel);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //Handle Failure
                Log.e("MedoraCare", "App Indexing API: Failed to add " + entityName + " to index. " +
                        e.getMessage());
            }
        });
    }

    /**
     * Watches incoming SMS messages for the OTP while receiverRegistered is set, and types the
     * code into otpInput. It unregisters itself after the first matching message.
     */
    private class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //---get the SMS message passed in---
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //---retrieve the SMS message received---
                StringBuilder msgBody = new StringBuilder();
                // The "pdus" extra holds one raw PDU for each part of a possibly multipart
                // message. The loop decodes each part and joins the bodies in order, so a code
                // split across parts is read whole.
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msgBody.append(msgs[i].getMessageBody());
                }
                // The message is accepted only when the first part's sender address contains the
                // fixed suffix and the joined text contains the otp_msg_body string. Every other
                // SMS is ignored, and the receiver stays registered.
                if (msgs[0].getOriginatingAddress().contains("-MEDORA") && msgBody.toString().contains(context.getString(R.string.otp_msg_body)))
                {
                    // Takes the first six characters of the joined body as the code, so the
                    // message must begin with it.
                    otpInput.setText(msgBody.substring(0, 6));
                    // Unregisters through the broadcast's context, then clears both
                    // receiverRegistered and smsReceiver. After that, onPause, onResume and
                    // closeDetails all leave the receiver alone.
                    if (receiverRegistered)
                        context.unregisterReceiver(smsReceiver);

                    receiverRegistered = false;
                    smsReceiver = null;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every later method reaches the activity through this cached field, so onViewCreated must
        // run before any of them.
        hostActivity = getActivity();
        setupToolbar();
        AppUtils.restartToSplash(hostActivity);
        AppUtils.hideKeyboard(hostActivity, view);
        scrollView = (NestedScrollView) view.findViewById(R.id.sv_services_details);
        progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
        // The bookmark stays hidden from the start; initViews hides it again after binding.
        view.findViewById(R.id.bookmark_iv).setVisibility(View.GONE);
        // The receiver is registered as soon as the view exists, before any dialog asks for a
        // number. It writes to otpInput, which showMobileDialog assigns.
        smsReceiver = new SmsReceiver();
        hostActivity.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                "android.permission.BROADCAST_SMS", null);
        receiverRegistered = true;
        // Starts the asynchronous details request. Everything that depends on the reply happens
        // later, in detailsCallback.
        loadDetails();

        // Hides the floating button once the page is scrolled down and shows it again only at the
        // very top, where scrollY is 0. filterFab is assigned by initViews when details arrive.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                if (scrollY > 0)
                    filterFab.hide();
                else
                    filterFab.show();
            }
        });
    }


    /**
     * Makes the layout's toolbar the support action bar, with no title and an up arrow; the entity
     * name goes in titleView instead. Tapping the arrow runs closeDetails, which pops this
     * fragment off the back stack.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) hostActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) hostActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDetails();
            }
        });
    }

    /**
     * Handles the details reply. The response string holds a prefix, the literal separator
     * "|*+^+*|", and then the JSON body, which is taken as element 1 of the split.
     */
    private RequestCallback detailsCallback = new RequestCallback() {
        @Override
        public void onComplete(String action, String response) {
            try {
                // Parses the body once only to check it. A reply without the separator throws
                // ArrayIndexOutOfBoundsException and a malformed body throws JSONException, and
                // both reach the catch below, which shows the no-result label.
                new JSONObject(response.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                Log.e("Jordan", response);
                // When the fragment is no longer visible, the reply is dropped entirely. No field
                // is filled and nothing is indexed.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    // The mode picks the Gson target type. Any other mode parses nothing, leaves
                    // both detail objects null, and makes initViews and the binders do nothing
                    // visible.
                    if (mode != null && mode.equals("clinic_details")) {
                        Gson gson = new Gson();
                        serviceDetail = gson.fromJson(response.split("\\|\\*\\+\\^\\+\\*\\|")[1], ServiceDetail.class);
                        entityName = serviceDetail.getName();
                        shareUrl = serviceDetail.getShareUrl();
                    } else if (mode != null && mode.equals("doctor_details")) {
                        Gson gson = new Gson();
                        doctorDetail = gson.fromJson(response.split("\\|\\*\\+\\^\\+\\*\\|")[1], DoctorDetails.class);
                        entityName = doctorDetail.getName();
                        shareUrl = doctorDetail.getShareUrl();
                    }
                    // initViews must run before the binders, because it looks up titleView,
                    // reviewsCountView, ratingBar and ratesView, which they write to.
                    initViews();

                    // Every mode other than "doctor_details" takes the clinic path, which also
                    // draws the clinic's overall rating.
                    if (mode != null && mode.equals("doctor_details"))
                        bindDoctorLayout();
                    else {
                        bindClinicDetails();
                        showRating();
                    }
                    // Indexing happens here because onStart usually ran before any name was known.
                    // The action started here is ended by onStop.
                    indexContent();
                    com.google.firebase.appindexing.FirebaseUserActions.getInstance().start(buildIndexable());
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or binding lands here, including one raised
                // partway through binding. The no-result label is then shown over whatever was
                // already drawn.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    rootView.findViewById(R.id.tv_no_resuult).setVisibility(View.VISIBLE);
                }
            }
        }

        // A failed request only hides the spinner. No message or no-result label is shown.
        @Override
        public void onFailure(String action, String response) {
            if (isVisible())
                progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Sets up the doctor layout by hiding every clinic-only card first. It then shows the doctor
     * cards when the doctor has a name, or shows the no-result state when the name is null or
     * empty.
     */
    public void bindDoctorLayout() {

        rootView.findViewById(R.id.layout_clinic).setVisibility(View.GONE);
        rootView.findViewById(R.id.cv_treatment_cost).setVisibility(View.GONE);
        rootView.findViewById(R.id.cv_doctor).setVisibility(View.GONE);
        rootView.findViewById(R.id.cv_photos).setVisibility(View.GONE);
        rootView.findViewById(R.id.cv_branches).setVisibility(View.GONE);
        rootView.findViewById(R.id.cv_amenties).setVisibility(View.GONE);

        // A doctor with a null or empty name counts as not found. The details, the floating button
        // and the bookmark are hidden, and the no-result label is shown.
        if (doctorDetail.getName() != null && !doctorDetail.getName().equals("")) {
            rootView.findViewById(R.id.dr_details).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cv_spl).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cv_clinic).setVisibility(View.VISIBLE);
            // The specialisation toggles get their listeners only here, since those cards exist
            // only in doctor mode.
            rootView.findViewById(R.id.iv_load_more_spl).setOnClickListener(this);
            rootView.findViewById(R.id.iv_hide_more_specealization).setOnClickListener(this);
            bindDoctorViews();
        } else {
            rootView.findViewById(R.id.tv_no_resuult).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bookmark_iv).setVisibility(View.GONE);
            rootView.findViewById(R.id.details_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_fab_filter).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the doctor card from doctorDetail. Each section is hidden when its data is missing or
     * empty, and otherwise handed to the shared show methods.
     */
    private void bindDoctorViews() {
        titleView.setText(doctorDetail.getName());

        // A fresh list on each bind, so a second call does not add the clinic twice.
        clinicsList = new ArrayList<>();
        TextView name = (TextView) rootView.findViewById(R.id.dr_name);
        name.setText(doctorDetail.getName());

        TextView availability = (TextView) rootView.findViewById(R.id.tv_availability);
        availability.setText(doctorDetail.getTiming());

        // Joins at most the first two qualifications with ", ". For example ["MBBS","MD","MS"]
        // gives "MBBS, MD", and an empty list gives "".
        String Qualification = "";
        for (int i = 0; i < doctorDetail.getQualifications().size(); i++) {
            if (i < 2) {
                Qualification = Qualification + (i == 0 ? "" : ", ") + doctorDetail.getQualifications().get(i);
            }
        }
        TextView qualification = (TextView) rootView.findViewById(R.id.qualification);
        qualification.setText(Qualification);

        TextView experience = (TextView) rootView.findViewById(R.id.tv_exp);
        experience.setText(String.valueOf(doctorDetail.getExp()) + hostActivity.getResources().getString(R.string.yr_exp_tag));

        CustomRatingBar drRatingBar = (CustomRatingBar) rootView.findViewById(R.id.rating_bar);
        // The raw rating is divided by 20 for the bar. A rating of 90 gives a score of 4.5 and, on
        // the next line, the label "(4.5)"; a rating of 80 shows as "(4.0)" because it is
        // formatted as a float.
        drRatingBar.setScore(doctorDetail.getRating() / 20f);

        TextView ratingText = (TextView) rootView.findViewById(R.id.rating_bar_text_doc);
        ratingText.setText("(" + doctorDetail.getRating() / 20f + ")");

        // Only the first photo is loaded. An empty list leaves the image view unset.
        if (doctorDetail.getPhoto().size() > 0)
            AppUtils.loadFrescoImage(doctorDetail.getPhoto().get(0), (SimpleDraweeView) rootView.findViewById(R.id.iv_doctor_image));

        if (doctorDetail.getSpecilities() == null || doctorDetail.getSpecilities().size() == 0)
            rootView.findViewById(R.id.cv_spl).setVisibility(View.GONE);
        else
            showSpecializations(doctorDetail.getSpecilities());


        // The doctor has a single clinic, so it is wrapped in a one-element list to reuse
        // showClinics. That list never holds more than three entries, so the clinics load-more
        // branch is not taken here.
        if (doctorDetail.getClinic() == null)
            rootView.findViewById(R.id.cv_clinic).setVisibility(View.GONE);
        else {
            clinicsList.add(doctorDetail.getClinic());
            showClinics(clinicsList);
        }


        // Services arrive as one comma-separated string. "a, b ,c" splits into ["a"," b ","c"],
        // and showServices trims each entry for display.
        if (doctorDetail.getServices() == null || doctorDetail.getServices().equals(""))
            rootView.findViewById(R.id.cv_services).setVisibility(View.GONE);
        else {
            String[] service = doctorDetail.getServices().split(",");

            showServices(new ArrayList<String>(Arrays.asList(service)));
            // The specialisations load-more button is shown as soon as there are two or more
            // specialisations, which is looser than the more-than-three rule in
            // showSpecializations. This check runs only when the services are non-empty.
            if (doctorDetail.getSpecilities() != null && doctorDetail.getSpecilities().size() > 1) {
                rootView.findViewById(R.id.iv_load_more_spl).setVisibility(View.VISIBLE);
            }
        }

        // With no reviews, the "no reviews" label is shown and the count is formatted with 0.
        if (doctorDetail.getReviews().size() == 0) {
            rootView.findViewById(R.id.no_reviews).setVisibility(View.VISIBLE);
            reviewsCountView.setText(String.format(getResources().getString(R.string.reviews), 0));
        } else {
            reviewsCountView.setText(String.format(getResources().getString(R.string.reviews), doctorDetail.getReviews().size()));
            showReviews(doctorDetail.getReviews());
        }
    }


    /**
     * Works out what to load and sends one request, whose reply goes to detailsCallback. A
     * non-empty "Action" argument carries a URI under "data". Without one, "id", "latlong" and
     * "mode" are read directly from the arguments.
     */
    public void loadDetails() {
        try {
            Bundle _bundle = getArguments();
            String action = "";
            Uri appUri = null;
            String _entityID, _geo = "0,0";
            requestType = "";

            // The URI is read only when the action argument is non-empty.
            if (_bundle != null && _bundle.getString("Action") != null && !_bundle.getString("Action").equalsIgnoreCase("")) {
                action = _bundle.getString("Action");
                appUri = Uri.parse(_bundle.getString("data"));
            }
            // For a view intent the mode is guessed from the URI text. Any occurrence of "c/" or
            // "clinic_details/" anywhere in the whole string selects clinic mode, and everything
            // else selects doctor mode. The last path segment is the id, and the location stays
            // "0,0".
            if (android.content.Intent.ACTION_VIEW.equals(action) && appUri != null) {
                if (appUri.toString().contains("c/") || appUri.toString().contains("clinic_details/"))
                    mode = "clinic_details";
                else
                    mode = "doctor_details";
                _entityID = appUri.getLastPathSegment();
                // Kept as the "id" argument, which requestDetailsBySms reads.
                _bundle.putString("id", _entityID);
            } else {
                // Reached for ordinary navigation. With no arguments at all, this call on the null
                // bundle throws into the catch below, so no request is sent and the spinner never
                // appears.
                _entityID = _bundle.getString("id");
                _geo = _bundle.getString("latlong");
                mode = _bundle.getString("mode");
            }

            // Any mode other than "clinic_details", including null, requests a doctor.
            requestType = mode != null && mode.equals("clinic_details") ? "get_clinic" : "get_doctor";

            progressBar.setVisibility(View.VISIBLE);
            JSONObject requestJson = new JSONObject();
            // The id and location go into the body only when arguments exist. On the view-intent
            // path the location is the "0,0" default.
            if (getArguments() != null) {
                requestJson.put("id", _entityID);
                requestJson.put("latlong", _geo);
            }

            Log.d("MedoraCare", requestJson.toString());
            new ConnectivityRequestTask(hostActivity, requestType, requestJson.toString(), detailsCallback).execute();
        } catch (Exception e) {
            Log.e("Medora", "Exception during create json to get post detail at: " + e.getMessage());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills the clinic header and its sections from serviceDetail, and does nothing while it is
     * null. Each list section is hidden when empty and otherwise handed to its show method, which
     * applies the first-rows limit.
     */
    public void bindClinicDetails() {
        if (serviceDetail != null) {
            TextView name = (TextView) rootView.findViewById(R.id.name_tv);
            name.setText(serviceDetail.getName());

            TextView address = (TextView) rootView.findViewById(R.id.tv_address);
            address.setText(serviceDetail.getAddress());

            // The logo is loaded only when it is non-empty; otherwise the layout's default image
            // stays.
            if (serviceDetail.getLogo() != null && !serviceDetail.getLogo().equalsIgnoreCase("")) {
                AppUtils.loadFrescoImage(serviceDetail.getLogo(), (SimpleDraweeView) rootView.findViewById(R.id.iv_clinic));
            }

            titleView.setText(serviceDetail.getName());
            if (serviceDetail == null || serviceDetail.getServices().size() == 0)
                rootView.findViewById(R.id.cv_services).setVisibility(View.GONE);
            else
                showServices(serviceDetail.getServices());

            if (serviceDetail.getPhotos().size() == 0)
                rootView.findViewById(R.id.cv_photos).setVisibility(View.GONE);
            else {
                showPhotos(serviceDetail.getPhotos());
            }

            if (serviceDetail.getDoctors().size() == 0)
                rootView.findViewById(R.id.cv_doctor).setVisibility(View.GONE);
            else
                showDoctors(serviceDetail.getDoctors());

            if (serviceDetail.getBranches().size() == 0)
                rootView.findViewById(R.id.cv_branches).setVisibility(View.GONE);
            else
                showBranches(serviceDetail.getBranches());

            // With no reviews, the empty label is shown and the count is formatted with 0;
            // otherwise the count is the full list size, even though only three rows are drawn at
            // first.
            if (serviceDetail.getReviews().size() == 0) {
                rootView.findViewById(R.id.no_reviews).setVisibility(View.VISIBLE);
                reviewsCountView.setText(String.format(getResources().getString(R.string.reviews), 0));
            } else {
                reviewsCountView.setText(String.format(getResources().getString(R.string.reviews), serviceDetail.getReviews().size()));
                showReviews(serviceDetail.getReviews());
            }

            if (serviceDetail.getThis_clinic_treatment_costs().size() == 0)
                rootView.findViewById(R.id.cv_treatment_cost).setVisibility(View.GONE);
            else
                showTreatmentCosts(serviceDetail.getThis_clinic_treatment_costs());

            if (serviceDetail.getAmenties().size() == 0)
                rootView.findViewById(R.id.cv_amenties).setVisibility(View.GONE);
            else
                showAmenities(serviceDetail.getAmenties());
        }
    }

    /**
     * Runs in both modes once a detail object exists. It reveals the details layout, attaches the
     * shared toggle, share, address, review and bookmark listeners, and caches the header views
     * the binders write to.
     */
    public void initViews() {
        if (serviceDetail != null || doctorDetail != null) {
            rootView.findViewById(R.id.details_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_load_more).setOnClickListener(this);
            rootView.findViewById(R.id.iv_hide_more).setOnClickListener(this);
            rootView.findViewById(R.id.iv_load_more_branch).setOnClickListener(this);

            rootView.findViewById(R.id.iv_hide_more_branch).setOnClickListener(this);
            rootView.findViewById(R.id.iv_load_more_amenties).setOnClickListener(this);
            rootView.findViewById(R.id.iv_hide_more_amenties).setOnClickListener(this);
            rootView.findViewById(R.id.iv_load_more_reviews).setOnClickListener(this);
            rootView.findViewById(R.id.iv_hide_more_reviews).setOnClickListener(this);
            rootView.findViewById(R.id.share_iv).setOnClickListener(this);
            rootView.findViewById(R.id.address_tv).setOnClickListener(this);

            bookmarkIcon = (ImageView) rootView.findViewById(R.id.bookmark_iv);
            bookmarkIcon.setOnClickListener(this);

            // The bookmark gets a click listener but stays hidden, so its toggle cannot be reached
            // from this layout.
            bookmarkIcon.setVisibility(View.GONE);

            titleView = (TextView) rootView.findViewById(R.id.title_tv);
            ratingBar = (CustomRatingBar) rootView.findViewById(R.id.iv_ratings);
            ratesView = (TextView) rootView.findViewById(R.id.tv_rates);
            reviewsCountView = (TextView) rootView.findViewById(R.id.tv_reviews);

            writeReviewView = (TextView) rootView.findViewById(R.id.tv_write_review);
            writeReviewView.setOnClickListener(this);

            filterFab = (FloatingActionButton) rootView.findViewById(R.id.btn_fab_filter);
            // The floating button asks the server to send the details by SMS. When no mobile
            // number is saved, the number dialog opens first; otherwise the saved number is used
            // straight away.
            filterFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ElaApp.getMobile(hostActivity).equals("")) {
                        showMobileDialog();
                    } else {
                        requestDetailsBySms(ElaApp.getMobile(hostActivity));
                    }
                }
            });
        }
    }

    /**
     * Opens a branch as a new details fragment in clinic mode. The clicked row's adapter position
     * indexes branchesList, the list the recycler currently shows.
     */
    private void openBranch(View v) {
        int position = branchesRecycler.getChildAdapterPosition(v);
        ServiceDetail.Branch branch = branchesList.get(position);
        // Queues the pop of this fragment and releases its receiver before the new fragment is
        // added. Both the pop and the commit are asynchronous and run in that order.
        closeDetails();
        Fragment fragment = new ServiceDetailsFragment();
        FragmentTransaction transaction = ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", branch.getId());
        bundle.putString("latlong", branch.getLatlong());
        // Copies the current mode. Branch rows exist only in clinic mode, so this yields
        // "clinic_details" in practice.
        bundle.putString("mode", mode.equals("clinic_details") ? "clinic_details" : "doctor_details");
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // Adds on top of R.id.content with a back-stack entry and fade animations both ways.
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    /**
     * Releases the SMS receiver with the same guard as onPause, then pops the back stack. Clearing
     * smsReceiver keeps a later onPause from unregistering it a second time.
     */
    public void closeDetails() {
        if (receiverRegistered && smsReceiver != null)
            hostActivity.unregisterReceiver(smsReceiver);
        smsReceiver = null;
        getFragmentManager().popBackStack();
    }

    /**
     * Shows at most three trimmed services and shows the load-more button when there are more than
     * three. For example, five services show three rows with load-more visible, and two services
     * show two rows with no button.
     */
    public void showServices(ArrayList<String> servicesList) {
        if (mode.equals("doctor_details"))
            doctorServicesList = servicesList;
        int numberOfItems = servicesList.size();
        numberOfItems = numberOfItems > 3 ? 3 : numberOfItems;
        if (servicesList.size() > 3)
            rootView.findViewById(R.id.iv_load_more).setVisibility(View.VISIBLE);
        // A new list is built on each call and handed to a new adapter. The load-more and collapse
        // methods then change this same instance and call notify.
        this.servicesList = new ArrayList<>();

        for (int i = 0; i < numberOfItems; i++) {
            this.servicesList.add(servicesList.get(i).trim());
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_services);

        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        servicesAdapter = new ServiceAdapter(this.servicesList);
        recyclerView.setAdapter(servicesAdapter);

    }

    /**
     * Rebuilds the first three services from the full source list, which is doctorServicesList in
     * doctor mode. It needs at least three entries, which holds when the hide button was reached
     * through load-more after showServices saw more than three.
     */
    public void collapseServices() {
        servicesList.clear();
        for (int i = 0; i < 3; i++) {
            servicesList.add(mode.equals("doctor_details") ? doctorServicesList.get(i) : serviceDetail.getServices().get(i));
        }
        rootView.findViewById(R.id.iv_hide_more).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_load_more).setVisibility(View.VISIBLE);
        servicesAdapter.notifyDataSetChanged();
    }

    /**
     * All photos go into one horizontal list, with no load-more limit. Twenty offscreen item views
     * are kept cached for smoother side scrolling.
     */
    public void showPhotos(ArrayList<String> photos) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.setLayoutManager(layoutManager);

        PhotosAdapter photosAdapter = new PhotosAdapter(hostActivity, photos);
        recyclerView.setAdapter(photosAdapter);

    }

    /**
     * The header shows the doctor count through the doctors_profile format string. Every doctor is
     * listed in one horizontal, cached list.
     */
    public void showDoctors(ArrayList<ServiceDetail.Doctor> doctors) {
        TextView doctorsCountView = (TextView) rootView.findViewById(R.id.tv_doctors);
        doctorsCountView.setText(String.format(getResources().getString(R.string.doctors_profile), doctors.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_profile_doctor);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(layoutManager);

        DoctorsAdapter profileAdapter = new DoctorsAdapter(hostActivity, doctors);
        recyclerView.setAdapter(profileAdapter);

    }

    /**
     * Shows at most two branches and shows the branch load-more button when there are more than
     * two. The recycler is kept in a field because openBranch maps a clicked row back to its
     * position.
     */
    public void showBranches(ArrayList<ServiceDetail.Branch> branches) {
        int numberOfItems = branches.size();
        numberOfItems = numberOfItems > 2 ? 2 : numberOfItems;

        if (branches.size() > 2)
            rootView.findViewById(R.id.iv_load_more_branch).setVisibility(View.VISIBLE);
        branchesList = new ArrayList<>();

        for (int i = 0; i < numberOfItems; i++) {
            branchesList.add(branches.get(i));
        }
        branchesRecycler = (RecyclerView) rootView.findViewById(R.id.rv_branches);

        branchesRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(hostActivity);
        branchesRecycler.setLayoutManager(layoutManager);

        branchesAdapter = new BranchAdapter(branchesList);
        branchesRecycler.setAdapter(branchesAdapter);

    }

    /**
     * Restores the first two branches. It is reached only after load-more, which appears only when
     * there are more than two branches.
     */
    public void collapseBranches() {
        branchesList.clear();
        for (int i = 0; i < 2; i++) {
            branchesList.add(serviceDetail.getBranches().get(i));
        }
        rootView.findViewById(R.id.iv_hide_more_branch).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_load_more_branch).setVisibility(View.VISIBLE);
        branchesAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first two source entries are examined, and blank ones are dropped. For ["", " ",
     * "Wifi"] both examined entries are blank, so the list is empty and the card is hidden even
     * though the load-more button was set visible because the source has three entries.
     */
    public void showAmenities(ArrayList<String> Amenities) {
        int numberOfItems = Amenities.size();
        numberOfItems = numberOfItems > 2 ? 2 : numberOfItems;
        if (Amenities.size() > 2)
            rootView.findViewById(R.id.iv_load_more_amenties).setVisibility(View.VISIBLE);

        // A new list on each call, shared with the new adapter for later in-place refills.
        this.amenitiesList = new ArrayList<>();
        for (int i = 0; i < numberOfItems; i++)
            if (!Amenities.get(i).trim().equalsIgnoreCase(""))
                amenitiesList.add(Amenities.get(i).trim());
        if (amenitiesList.isEmpty()) {
            rootView.findViewById(R.id.cv_amenties).setVisibility(View.GONE);
        } else {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_amenties);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(layoutManager);

            amenitiesAdapter = new AmenityAdapter(amenitiesList);
            recyclerView.setAdapter(amenitiesAdapter);
        }
    }

    /**
     * Restores the first two untrimmed entries without filtering blanks; the adapter trims each
     * entry when it binds.
     */
    public void collapseAmenities() {
        amenitiesList.clear();
        for (int i = 0; i < 2; i++) {
            amenitiesList.add(serviceDetail.getAmenties().get(i));
        }
        rootView.findViewById(R.id.iv_hide_more_amenties).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_load_more_amenties).setVisibility(View.VISIBLE);
        amenitiesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows at most three reviews and shows load-more when there are more. setHasFixedSize(false)
     * lets the recycler remeasure as rows are added or removed.
     */
    public void showReviews(ArrayList<ServiceDetail.Review> reviews) {
        int numberOfItems = reviews.size();
        numberOfItems = numberOfItems > 3 ? 3 : numberOfItems;
        if (reviews.size() > 3)
            rootView.findViewById(R.id.iv_load_more_reviews).setVisibility(View.VISIBLE);
        reviewsList = new ArrayList<>();

        for (int i = 0; i < numberOfItems; i++)
            reviewsList.add(reviews.get(i));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_reviews);

        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        reviewsAdapter = new ReviewAdapter(reviewsList);
        recyclerView.setAdapter(reviewsAdapter);
    }

    /**
     * Restores three reviews, taking the clinic's reviews when it has any and the doctor's
     * otherwise. The source is chosen again on each of the three passes.
     */
    public void collapseReviews() {
        reviewsList.clear();
        for (int i = 0; i < 3; i++) {
            if (serviceDetail != null && serviceDetail.getReviews().size() > 0)
                reviewsList.add(serviceDetail.getReviews().get(i));
            else if (doctorDetail != null && doctorDetail.getReviews().size() > 0)
                reviewsList.add(doctorDetail.getReviews().get(i));
        }
        rootView.findViewById(R.id.iv_hide_more_reviews).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_load_more_reviews).setVisibility(View.VISIBLE);
        reviewsAdapter.notifyDataSetChanged();
    }

    /**
     * The clinic's rating arrives as a string and is parsed as a float for the bar, while the
     * label shows the original text. A non-numeric value throws into detailsCallback's catch. Both
     * listeners are cleared so the bar only displays the score.
     */
    public void showRating() {
        ratingBar.setScore(Float.parseFloat(serviceDetail.getRating()));
        ratingBar.setOnClickListener(null);
        ratingBar.setOnTouchListener(null);
        ratesView.setText("(" + serviceDetail.getRating() + ")");
    }

    /**
     * Fills up to three fixed cost rows from the first three entries and hides the whole card when
     * no entry has a non-empty cost.
     */
    public void showTreatmentCosts(ArrayList<ServiceDetail.TreatmentCost> costs) {
        ArrayList<String> costDetails = new ArrayList<>();
        if (costs != null && costs.size() > 0) {
            // The three cost rows are refreshed on every pass once any cost has been collected
            for (int i = 0; i < costs.size(); i++) {
                // Collects every non-empty cost seen so far. The card's visibility and the three
                // rows depend on whether anything has been collected yet.
                if (costs.get(i).getCost() != null && !costs.get(i).getCost().equalsIgnoreCase("")) {
                    costDetails.add(costs.get(i).getCost());
                }
                // While no non-empty cost has been seen, the card is hidden and the rows are left
                // untouched for this pass.
                if (costDetails.isEmpty()) {
                    rootView.findViewById(R.id.cv_treatment_cost).setVisibility(View.GONE);
                    continue;
                }
                rootView.findViewById(R.id.cv_treatment_cost).setVisibility(View.VISIBLE);
                // A row is filled when its cost is non-blank and does not contain "none" in any
                // case; the text gets an "INR " prefix when it is numeric. For example "500" shows
                // as "INR 500", "On request" shows as is, and "None" hides the row. A hidden row
                // is never made visible again.
                if (costs.size() >= 0 && costs.get(0) != null) {
                    if (!(costs.size() > 0 && costs.get(0) == null) && costs.get(0).getCost() != null && !costs.get(0).getCost().trim().equals("") && !costs.get(0).getCost().toLowerCase().contains("none")) {
                        if (AppUtils.isNumeric(costs.get(0).getCost()))
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost1)).setText("INR " + costs.get(0).getCost());
                        else
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost1)).setText(costs.get(0).getCost());
                        ((TextView) rootView.findViewById(R.id.tv_cost1)).setText(costs.get(0).getTreatment());
                    } else {
                        rootView.findViewById(R.id.cost1).setVisibility(View.GONE);
                    }
                }

                // Same rule for the second row, which is applied only when the list has at least
                // two entries.
                if (costs.size() > 1 && costs.get(1) != null) {
                    if ((!(costs.size() >= 1 && costs.get(1) == null) && costs.get(1).getCost() != null && !costs.get(1).getCost().trim().equals("") && !costs.get(1).getCost().toLowerCase().contains("none"))) {
                        if (AppUtils.isNumeric(costs.get(1).getCost()))
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost2)).setText("INR " + costs.get(1).getCost());
                        else
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost2)).setText(costs.get(1).getCost());
                        ((TextView) rootView.findViewById(R.id.tv_cost2)).setText(costs.get(1).getTreatment());
                    } else {
                        rootView.findViewById(R.id.cost2).setVisibility(View.GONE);
                    }
                }

                // Same rule for the third row, which is applied only when the list has at least
                // three entries. Entries past the third are counted above but never drawn.
                if (costs.size() > 2 && costs.get(2) != null) {
                    if ((!(costs.size() >= 2 && costs.get(2) == null)) && costs.get(2).getCost() != null && !costs.get(2).getCost().trim().equals("") && !costs.get(2).getCost().toLowerCase().contains("none")) {
                        if (AppUtils.isNumeric(costs.get(2).getCost()))
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost3)).setText("INR " + costs.get(2).getCost());
                        else
                            ((TextView) rootView.findViewById(R.id.tv_rp_cost3)).setText(costs.get(2).getCost());
                        ((TextView) this.rootView.findViewById(R.id.tv_cost3)).setText(costs.get(2).getTreatment());
                    } else {
                        this.rootView.findViewById(R.id.cost3).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows at most three specialisations and shows load-more when there are more than three.
     * bindDoctorViews may already have shown that button for two or more.
     */
    public void showSpecializations(ArrayList<String> specialList) {
        int numberOfItems = specialList.size();
        numberOfItems = numberOfItems > 3 ? 3 : numberOfItems;
        if (specialList.size() > 3)
            rootView.findViewById(R.id.iv_load_more_spl).setVisibility(View.VISIBLE);

        specializationList = new ArrayList<>();
        for (int i = 0; i < numberOfItems; i++) {
            specializationList.add(specialList.get(i));
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_spl);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        specializationAdapter = new SpecializationAdapter(specializationList);
        recyclerView.setAdapter(specializationAdapter);
    }

    /**
     * Replaces the shown rows with every specialisation and swaps the load-more button for the
     * hide button.
     */
    public void loadMoreSpecializations() {
        specializationList.clear();
        specializationList.addAll(doctorDetail.getSpecilities());
        specializationAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.iv_load_more_spl).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_hide_more_specealization).setVisibility(View.VISIBLE);
    }


    /**
     * Collapses to the first two specialisations, not three. With fewer than two, the exception is
     * caught before notify, so the adapter is not refreshed, but the buttons are still swapped
     * below.
     */
    public void collapseSpecializations() {
        try {
            specializationList.clear();
            for (int i = 0; i < 2; i++) {
                specializationList.add(doctorDetail.getSpecilities().get(i));
            }
            specializationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        rootView.findViewById(R.id.iv_load_more_spl).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_hide_more_specealization).setVisibility(View.GONE);
    }

    /**
     * Shows at most three clinics. The load-more button it reveals is the same one the services
     * card uses, and that button's click expands services.
     */
    public void showClinics(ArrayList<DoctorDetails.Clinic> clinics) {
        int numberOfItems = clinics.size();
        numberOfItems = numberOfItems > 3 ? 3 : numberOfItems;
        if (clinics.size() > 3)
            rootView.findViewById(R.id.iv_load_more).setVisibility(View.VISIBLE);

        displayedClinics = new ArrayList<>();
        for (int i = 0; i < numberOfItems; i++) {
            displayedClinics.add(clinics.get(i));
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_clinics);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        clinicsAdapter = new ClinicsAdapter(displayedClinics);
        recyclerView.setAdapter(clinicsAdapter);
    }

    /**
     * In doctor mode the service string is split again on each call, giving untrimmed entries that
     * the adapter trims when binding. In clinic mode the full service list is copied in.
     */
    public void loadMoreServices() {
        servicesList.clear();
        servicesList.addAll(mode.equals("doctor_details") ? new ArrayList<String>(Arrays.asList(doctorDetail.getServices().split(","))) : serviceDetail.getServices());
        servicesAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.iv_hide_more).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_load_more).setVisibility(View.GONE);
    }

    /**
     * Fills in every amenity, including blank entries that showAmenities had filtered out.
     */
    public void loadMoreAmenities() {
        amenitiesList.clear();
        amenitiesList.addAll(serviceDetail.getAmenties());
        amenitiesAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.iv_hide_more_amenties).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_load_more_amenties).setVisibility(View.GONE);
    }

    public void loadMoreReviews() {
        reviewsList.clear();
        if (serviceDetail != null && serviceDetail.getReviews().size() > 0)
            reviewsList.addAll(serviceDetail.getReviews());
        else if (doctorDetail != null && doctorDetail.getReviews().size() > 0)
            reviewsList.addAll(doctorDetail.getReviews());
        reviewsAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.iv_hide_more_reviews).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_load_more_reviews).setVisibility(View.GONE);
    }

    /**
     * Fills in every branch from the clinic details.
     */
    public void loadMoreBranches() {
        branchesList.clear();
        branchesList.addAll(serviceDetail.getBranches());
        branchesAdapter.notifyDataSetChanged();
        rootView.findViewById(R.id.iv_hide_more_branch).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_load_more_branch).setVisibility(View.GONE);
    }


    /**
     * Dispatches every toggle, share, address and write-review click registered with this
     * fragment. Views with any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_iv:
                // The shared text is a fixed string resource, not shareUrl. The title and subject
                // extras use the same resource.
                String shareText = hostActivity.getResources().getString(R.string.share_text_services);
                android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setData(Uri.parse("mailto:"));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
                break;

            // The bookmark state lives only in this fragment and the icon. Nothing is saved or
            // sent.
            case R.id.bookmark_iv:
                if (bookmarked) {
                    bookmarked = false;
                    bookmarkIcon.setImageResource(R.drawable.ic_action_bookmark);
                } else {
                    bookmarked = true;
                    bookmarkIcon.setImageResource(R.drawable.ic_action_bookmark_selected);
                }
                break;

            case R.id.iv_load_more_spl:
                loadMoreSpecializations();
                break;
            case R.id.iv_hide_more_specealization:
                collapseSpecializations();
                break;

            case R.id.iv_load_more_branch:
                loadMoreBranches();
                break;
            case R.id.iv_hide_more_branch:
                collapseBranches();
                break;

            case R.id.iv_load_more:
                loadMoreServices();
                break;
            case R.id.iv_hide_more:
                collapseServices();
                break;

            case R.id.iv_load_more_amenties:
                loadMoreAmenities();
                break;
            case R.id.iv_hide_more_amenties:
                collapseAmenities();
                break;

            case R.id.iv_load_more_reviews:
                loadMoreReviews();
                break;
            case R.id.iv_hide_more_reviews:
                collapseReviews();
                break;
            case R.id.address_tv:
                // Opens a map at the clinic. For example latlong "12.5,77.25" becomes
                // "geo:12.500000,77.250000"; Locale.ENGLISH keeps "." as the decimal mark. The
                // handler reads serviceDetail, so it belongs to the clinic layout.
                if (serviceDetail.getLatlong() != null) {
                    String latlong = serviceDetail.getLatlong();
                    String[] geo = latlong.split(",");
                    String geoUriString = String.format(Locale.ENGLISH, "geo:%f,%f", Float.parseFloat(geo[0]), Float.parseFloat(geo[1]));

                    Intent geoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUriString));
                    startActivity(geoIntent);
                }
                break;

            case R.id.tv_write_review:
                // Opens the review popup on top of this screen with slide animations and a
                // back-stack entry. The bundle carries requestType and the name, logo and id of
                // the reviewed clinic or doctor.
                Fragment fragment = new ReviewPopupFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", requestType);
                // Clinic reviews send the clinic's id and logo. Every other request type is
                // handled as a doctor review.
                if (requestType != null && requestType.equalsIgnoreCase("get_clinic")) {
                    bundle.putString("name", serviceDetail.getName());
                    bundle.putString("logo", serviceDetail.getLogo());
                    bundle.putString("clinic_id", serviceDetail.getId());
                } else {
                    bundle.putString("name", doctorDetail.getName());
                    bundle.putString("doc_id", doctorDetail.getId());
                    // The logo is the doctor's first photo, or the literal "default" when no
                    // usable photo exists.
                    if (doctorDetail != null && doctorDetail.getPhoto() != null && doctorDetail.getPhoto().size() > 0
                            && !doctorDetail.getPhoto().get(0).equalsIgnoreCase(""))
                        bundle.putString("logo", doctorDetail.getPhoto().get(0));
                    else
                        bundle.putString("logo", "default");
                    // The clinic name and id are added only when the doctor's clinic has a
                    // non-empty name.
                    if (doctorDetail != null && doctorDetail.getClinic() != null &&
                            doctorDetail.getClinic().getName() != null && !doctorDetail.getClinic().getName().equalsIgnoreCase("")) {
                        bundle.putString("clinic", doctorDetail.getClinic().getName());
                        bundle.putString("clinic_id", doctorDetail.getClinic().getId());
                    }
                }
                FragmentTransaction transaction = ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                fragment.setArguments(bundle);

                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
        }
    }


    /**
     * Binds the shared services list, one text row per entry. The adapter holds the fragment's
     * list itself, so clearing or refilling that list and then notifying redraws it.
     */
    public class ServiceAdapter extends RecyclerView.Adapter {
        private final ArrayList<String> items;

        ServiceAdapter(ArrayList<String> items) {
            this.items = items;
        }

        public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_services, parent, false);
            return new ServiceViewHolder(view);
        }

        public void bindServiceViewHolder(ServiceViewHolder holder, final int index) {
            // Blank entries skip setText and leave whatever text the reused row already had.
            if (items != null && items.get(index).trim() != null && !items.get(index).trim().equalsIgnoreCase(""))
                holder.serviceName.setText(items.get(index).trim());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindServiceViewHolder((ServiceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createServiceViewHolder(parent, viewType);
        }

        public class ServiceViewHolder extends RecyclerView.ViewHolder {
            TextView serviceName;

            public ServiceViewHolder(View itemView) {
                super(itemView);
                serviceName = (TextView) itemView.findViewById(R.id.tv_service);
            }
        }
    }

    /**
     * Binds one trimmed amenity per row from the shared amenities list.
     */
    public class AmenityAdapter extends RecyclerView.Adapter {
        private ArrayList<String> amenities;

        AmenityAdapter(ArrayList<String> amenities) {
            this.amenities = amenities;
        }

        public AmenityViewHolder createAmenityViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_amenties, parent, false);
            return new AmenityViewHolder(view);
        }

        public void bindAmenityViewHolder(AmenityViewHolder holder, final int index) {

            holder.amenityText.setText(amenities.get(index).trim());
        }

        @Override
        public int getItemCount() {
            return amenities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAmenityViewHolder((AmenityViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAmenityViewHolder(parent, viewType);
        }

        public class AmenityViewHolder extends RecyclerView.ViewHolder {
            private TextView amenityText;

            public AmenityViewHolder(View itemView) {
                super(itemView);
                amenityText = (TextView) itemView.findViewById(R.id.tv_amenties);
            }
        }
    }

    /**
     * Binds a branch's trimmed name and address. Each row's click listener is attached when the
     * view is created and calls openBranch, which looks up the row's position at click time, so
     * reused rows resolve to the branch they show.
     */
    public class BranchAdapter extends RecyclerView.Adapter {
        private ArrayList<ServiceDetail.Branch> branches;

        BranchAdapter(ArrayList<ServiceDetail.Branch> items) {
            this.branches = items;
        }

        public BranchViewHolder createBranchViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_branches, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBranch(view);
                }
            });
            return new BranchViewHolder(view);
        }

        public void bindBranchViewHolder(BranchViewHolder holder, final int index) {
            holder.nameView.setText(branches.get(index).getName().trim());
            holder.addressView.setText(branches.get(index).getAddress().trim());
        }

        @Override
        public int getItemCount() {
            return branches.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBranchViewHolder((BranchViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBranchViewHolder(parent, viewType);
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView addressView;

            public BranchViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_branchName);
                addressView = (TextView) itemView.findViewById(R.id.tv_branchAddress);
            }
        }
    }

    /**
     * Binds one review per row, with avatar, author, comment, helpful count and rating. The
     * helpful toggle changes only the icon colour and the displayed number.
     */
    public class ReviewAdapter extends RecyclerView.Adapter {
        ArrayList<ServiceDetail.Review> reviews;

        ReviewAdapter(ArrayList<ServiceDetail.Review> items) {
            this.reviews = items;
        }

        public ReviewViewHolder createReviewViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_review_item, parent, false);
            return new ReviewViewHolder(view);
        }

        public void bindReviewViewHolder(final ReviewViewHolder holder, final int index) {
            ServiceDetail.Review review = reviews.get(index);
            AppUtils.loadFrescoImage(review.getProfilePic(), holder.avatar);
            holder.userName.setText(review.getCreated_by());
            // The time text is the part before the first comma, but the view is hidden right
            // after, so it never shows.
            holder.commentTime.setText(review.getOld().split(",")[0]);
            holder.commentTime.setVisibility(View.GONE);
            holder.comment.setText(review.getComment());
            holder.helpfulCount.setText(String.valueOf(review.getUpvotecount()));
            // A review with a null rating shows an empty bar.
            if (review.getRating() != null)
                holder.ratingBar.setScore(review.getRating());
            else
                holder.ratingBar.setScore(0);
            // A one-element array gives the anonymous listener a flag it can change. The flag
            // starts false on every bind, so a reused row forgets an earlier tap.
            final boolean[] favInit = {false};

            holder.helpfulIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favInit[0] = !favInit[0];
                    // The count is read back from the displayed text. For example "4" becomes "5"
                    // with a pink icon on the first tap, and "4" again with a gray icon on the
                    // second; a count of 0 stays 0 instead of going negative.
                    int count = Integer.valueOf(holder.helpfulCount.getText().toString());
                    if (favInit[0]) {
                        holder.helpfulIcon.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                        holder.helpfulCount.setText(String.valueOf(count + 1));
                    } else {
                        holder.helpfulIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                        holder.helpfulCount.setText(count <= 0 ? String.valueOf(0) : String.valueOf(count - 1));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindReviewViewHolder((ReviewViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createReviewViewHolder(parent, viewType);
        }

        public class ReviewViewHolder extends RecyclerView.ViewHolder {
            private TextView userName, comment, commentTime, helpfulCount;
            private SimpleDraweeView avatar;
            private ImageView helpfulIcon;
            private CustomRatingBar ratingBar;

            public ReviewViewHolder(View itemView) {
                super(itemView);
                avatar = (SimpleDraweeView) itemView.findViewById(R.id.dv_user_view);
                userName = (TextView) itemView.findViewById(R.id.tv_user_name);
                comment = (TextView) itemView.findViewById(R.id.tv_user_comment);
                commentTime = (TextView) itemView.findViewById(R.id.tv_comment_time);
                helpfulCount = (TextView) itemView.findViewById(R.id.tv_user_helpful);
                helpfulIcon = (ImageView) itemView.findViewById(R.id.iv_helpful);
                ratingBar = (CustomRatingBar) itemView.findViewById(R.id.rating_bar);
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call and stores its views in fields. The OTP callback,
     * SmsReceiver and verifyOtp therefore act on the most recently built dialog. The number step
     * opens first, and the OTP step replaces it after requestOtp.
     */
    public void showMobileDialog() {
        View dialog = hostActivity.getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        bottomSheet = new Dialog(hostActivity, R.style.MaterialDialogSheet);
        enterNumberLayout = (RelativeLayout) dialog.findViewById(R.id.rl_enter_no_lay);
        enterOtpLayout = (RelativeLayout) dialog.findViewById(R.id.rl_enter_otp_lay);
        sendOtpButton = (Button) dialog.findViewById(R.id.btn_send_otp);
        verifyOtpButton = (Button) dialog.findViewById(R.id.btn_verify_otp);
        countryCodeSpinner = (Spinner) dialog.findViewById(R.id.country_code_spinner);
        mobileInput = (EditText) dialog.findViewById(R.id.et_enter_mobile);
        // The country-code choices come from a string array resource. The selected item is later
        // used as a text prefix for the number.
        String[] arraySpinner = getResources().getStringArray(R.array.country_code_arr);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(hostActivity, R.layout.spinner_selected_item, arraySpinner);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        countryCodeSpinner.setAdapter(adapter);
        phoneUtil = PhoneNumberUtil.getInstance();
        // Starts from the saved number, which submitMobileNumber replaces when the user submits a
        // valid one.
        mobile = ElaApp.getMobile(hostActivity);
        // Assigned here so SmsReceiver can write an incoming code into the visible OTP box.
        otpInput = (EditText) dialog.findViewById(R.id.ed_otp_box);
        closeIcon = (ImageView) dialog.findViewById(R.id.iv_close_view);
        closeOtpIcon = (ImageView) dialog.findViewById(R.id.iv_close_view_otp);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        closeOtpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        enterNumberLayout.setVisibility(View.VISIBLE);

        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMobileNumber();
            }
        });

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });

        bottomSheet.setContentView(dialog);
        bottomSheet.setCancelable(true);
        // Full-width sheet pinned to the bottom of the window.
        bottomSheet.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomSheet.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheet.show();
    }

    /**
     * Checks the entered number. A valid "+91" number goes through OTP verification; a valid
     * number with any other code is saved at once and the SMS request is sent; an invalid or
     * unparseable number shows phone_no_error.
     */
    public void submitMobileNumber() {

        AppUtils.hideKeyboard(hostActivity, sendOtpButton);
        try {

            // The spinner's country code is prefixed to the trimmed input before parsing. A parse
            // failure shows the same message as an invalid number, and the dialog stays open.
            Phonenumber.PhoneNumber phone = phoneUtil.parse(countryCodeSpinner.getSelectedItem().toString() + mobileInput.getText().toString().trim(), null);
            if (phoneUtil.isValidNumber(phone)) {
                this.mobile = countryCodeSpinner.getSelectedItem().toString() + mobileInput.getText().toString().trim();
                // Only the "+91" code triggers an OTP. For any other code the number is trusted as
                // entered.
                if (countryCodeSpinner != null && countryCodeSpinner.getSelectedItem().toString().equalsIgnoreCase("+91"))
                    requestOtp(mobile);
                else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
                    editor.putString("MOBILE", mobile);
                    // commit writes synchronously, so the saved number is on disk before
                    // requestDetailsBySms starts.
                    editor.commit();
                    requestDetailsBySms(mobile);
                }
            } else
                AppUtils.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.phone_no_error));

        } catch (NumberParseException e) {
            Log.e("Medora", "NumberParseException was thrown: " + e.toString());
            AppUtils.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.phone_no_error));
        }


    }


    /**
     * A completed SMS request shows a confirmation and closes the bottom sheet when one exists. A
     * failed request does nothing visible.
     */
    RequestCallback smsCallback = new RequestCallback() {
        @Override
        public void onComplete(String action, String response) {
            AppUtils.showMessageDialog(hostActivity, hostActivity.getResources().getString(R.string.deatil_send_msg));
            if (bottomSheet != null)
                bottomSheet.dismiss();
        }

        @Override
        public void onFailure(String action, String response) {

        }
    };

    /**
     * Sends the entity id from the arguments and the given number, then waits for smsCallback. The
     * id is present on the view-intent path too, because loadDetails copies it into the arguments.
     * The API name depends on the mode and is set only when arguments exist.
     */
    public void requestDetailsBySms(String mobile) {
        try {
            Bundle _bundle = getArguments();
            JSONObject requestJson = new JSONObject();
            if (getArguments() != null) {
                requestJson.put("id", _bundle.getString("id"));
                requestJson.put("mobile", mobile);
                smsApiName = mode.equals("clinic_details") ? "get_clinic_details_on_sms" : "get_doctor_details_on_sms";
            }

            new ConnectivityRequestTask(hostActivity, smsApiName, requestJson.toString(), smsCallback).execute();
        } catch (Exception e) {
            Log.e("Medora", "Exception during create json to get post detail at: " + e.getMessage());
        }
    }

    /**
     * Handles both OTP calls, telling them apart by action name. "resend_otp" switches the sheet
     * to the OTP step. "verify_otp" closes the sheet, saves the number, and then sends the details
     * request. Any exception is logged, and the sheet stays as it was.
     */
    private RequestCallback otpCallback = new RequestCallback() {
        @Override
        public void onComplete(String action, String response) {
            try {
                if (response != null) {

                    switch (action) {
                        case "resend_otp": {
                            enterNumberLayout.setVisibility(View.GONE);
                            enterOtpLayout.setVisibility(View.VISIBLE);
                            break;
                        }

                        case "verify_otp": {
                            enterOtpLayout.setVisibility(View.GONE);
                            enterNumberLayout.setVisibility(View.GONE);
                            bottomSheet.dismiss();
                            // apply saves in the background. The details request that follows gets
                            // the number as an argument and does not read it back from the
                            // preference.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
                            editor.putString("MOBILE", mobile);
                            editor.apply();
                            requestDetailsBySms(mobile);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Medora", "Exception during parse the result of mobile verify at: " + e.getMessage());
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }


        @Override
        public void onFailure(String requestName, String message) {
        }
    };

    /**
     * Asks the server to send an OTP to the number and moves the sheet to the OTP step straight
     * away, without waiting for the reply. The reply reaches otpCallback under "resend_otp".
     */
    private void requestOtp(String mobile) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("mobile", mobile);
            new InviteRequestTask(hostActivity, "resend_otp", requestJson.toString(), otpCallback).execute();
            enterNumberLayout.setVisibility(View.GONE);
            enterOtpLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Medora", "Exception during create json to get mobile verify at: " + e.getMessage());
        }

    }

    /**
     * Sends the typed code together with the number from submitMobileNumber for checking. An empty
     * OTP box is ignored silently. On success, otpCallback saves the number and requests the
     * details.
     */
    public void verifyOtp() {

        AppUtils.hideKeyboard(hostActivity, sendOtpButton);

        if (otpInput.getText() != null && !otpInput.getText().toString().equalsIgnoreCase("")) {

            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("mobile", mobile);
                requestJson.put("otp", otpInput.getText().toString());
                new InviteRequestTask(hostActivity, "verify_otp", requestJson.toString(), otpCallback).execute();
                enterNumberLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                Log.e("Medora", "Exception during create json to get mobile verify at: " + e.getMessage());
            }

        }
    }
}
