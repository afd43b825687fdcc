/*
 * Drives the consultation and services screens end to end under Robolectric against a test server,
 * checking both what the views show and what the server stored or received. Each test signs in a
 * tracking profile, launches an activity, acts on its views by id or by shown text, and then
 * checks the screen or the server through api(), server.recorded() or server.smsTo(). Private
 * helpers hold the shared flows: choosing India then Mumbai, opening a doctor or a product,
 * booking and paying a slot directly on the server, picking from drop-down lists, and finding a
 * fragment inside nested fragment managers. Most actions are followed by settle(), so that posted
 * work has run before the next assertion reads views or server state.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valmerel.android.models.chat.ChatConsultUser;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.activities.consult.ConsultBanner;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.dashboard.AboutUsFragment;
import com.valmerel.android.ui.fragments.dashboard.ContactUsFragment;
import com.valmerel.android.ui.fragments.consult.NeedHelpFragment;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.services.CitySelectionFragment;
import com.valmerel.android.ui.fragments.services.CountrySelectionFragment;
import com.valmerel.android.ui.fragments.WebViewFragment;
import com.valmerel.android.ui.fragments.services.FinanceFragment;
import com.valmerel.android.ui.fragments.services.ProductsAddReviewFragment;
import com.valmerel.android.ui.fragments.services.ProductsDetailFragment;
import com.valmerel.android.ui.fragments.services.ProductsListFragment;
import com.valmerel.android.ui.fragments.services.ReviewPopupFragment;
import com.valmerel.android.ui.fragments.services.SearchDataFragment;
import com.valmerel.android.ui.fragments.services.ServiceDetailsFragment;
import com.valmerel.android.ui.fragments.services.ServicesHomeFragment;
import com.valmerel.android.ui.fragments.consult.ConsultConversation;
import com.valmerel.android.ui.fragments.consult.ConsultDoc;
import com.valmerel.android.ui.fragments.consult.ConsultEditBooking;
import com.valmerel.android.ui.fragments.consult.ConsultHome;
import com.valmerel.android.ui.fragments.consult.chat.ConsultChatFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ChatDatabaseHelper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

/** Consultations and services. */
public class ServicesJobsTest extends AppTestCase {

    /**
     * Fills every field of the fertility chat form for the first expert card and books tomorrow's
     * first free slot. It then checks the server side of the unpaid booking, and checks the last
     * chat_request body field by field against what the form showed.
     */
    @Test
    public void chatBookingRunsToThePurchaseWhichAnswersUnpaid() {
        UserConstantData user = signIn(trackingProfile());
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        ConsultHome home = fragment(screen, ConsultHome.class);
        View form = home.getView();
        // Before any choice is made, the first card names the expert, and the Book button carries
        // the price.
        assertEquals("Dr. Ada Brook", text(form, R.id.tv_e_name_one));
        assertEquals("USD 20", text(form, R.id.btn_book_now));
        // The expert card is selected before the drop-downs, which are then filled through pick().
        form.findViewById(R.id.card_view_one).performClick();
        settle();
        // Row 1 of each list is picked. The request check at the end compares against the field
        // text, not against a fixed value.
        pick(home, R.id.tv_trt_sp_value, R.id.acs_treatments, 1);
        pick(home, R.id.tv_doc_sp_value, R.id.acs_doctor_consult, 1);
        form.findViewById(R.id.select_med_cond_fertility).performClick();
        // The request later expects Thyroid first, so row 0 of this list is that condition. It is
        // ticked through a row view built by the adapter, and tickOther then adds a typed
        // condition.
        Dialog medical = ShadowDialog.getLatestDialog();
        ListView conditions = medical.findViewById(R.id.item_lv);
        conditions.getAdapter().getView(0, null, conditions).findViewById(R.id.name_ctv).performClick();
        tickOther(medical, "Hay fever");
        // Reopened, the typed condition is changed in place.
        form.findViewById(R.id.select_med_cond_fertility).performClick();
        medical = ShadowDialog.getLatestDialog();
        conditions = medical.findViewById(R.id.item_lv);
        ((TextView) conditions.getAdapter().getView(conditions.getAdapter().getCount() - 1, null, conditions)
                .findViewById(R.id.editTextOthers)).setText("Asthma");
        // Only the text of the Other row changes, and the row stays ticked from tickOther. Done
        // therefore sends Thyroid and Asthma, and Hay fever is gone.
        medical.findViewById(R.id.dialog_ok).performClick();
        ((TextView) form.findViewById(R.id.ed_short_breif)).setText(
                "I would like advice on my cycles and on the treatment that my doctor has proposed to me");
        // The expected slot is read from the server before the form picks it, so it can be
        // compared with the slot_timestamp that is sent.
        long slot = pickTomorrowsFirstSlot(home, user);
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        // The server holds the slot for the pending booking; the store finds no billing service, so nothing is
        // paid: the booking stays unpaid, out of the booked list, and the form waits.
        assertFalse(daySlots(user, slot).contains(slot));
        assertEquals(0, api("get_booked_sessions", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonArray("data").size());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_wait_view).getVisibility());
        assertFalse(form.findViewById(R.id.btn_book_now).isEnabled());
        // recorded() returns the chat_request calls in order; the last one belongs to this
        // booking, and its body sits under the request key.
        java.util.List<JsonObject> sent = server.recorded("chat_request");
        JsonObject request = sent.get(sent.size() - 1).getAsJsonObject("request");
        // Conditions are joined by a comma with no space, the picked row before the typed one.
        assertEquals("Thyroid,Asthma", request.get("medical_conditions").getAsString());
        // The rows picked from the drop-down lists are the ones sent.
        assertEquals(text(form, R.id.tv_trt_sp_value), request.get("treatments").getAsString());
        assertEquals(text(form, R.id.tv_doc_sp_value), request.get("consulted_doctor").getAsString());
        assertEquals(slot, request.get("slot_timestamp").getAsLong());
    }

    /**
     * In the dietitian form, every field is filled except the diet preference, and Book must put
     * value_error on that field. A preference and allergies are then chosen, and both are checked
     * in the last chat_request.
     */
    @Test
    public void dietitianFormRefusesAnUntouchedPreferenceAndSendsTheChosenOne() {
        UserConstantData user = signIn(trackingProfile());
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        ConsultHome home = fragment(screen, ConsultHome.class);
        View form = home.getView();
        // The dietitian radio switches the form to the diet fields used below; the expert card is
        // selected after it.
        form.findViewById(R.id.radioDietitian).performClick();
        form.findViewById(R.id.card_view_one).performClick();
        settle();
        form.findViewById(R.id.tv_diet_sp_value).performClick();
        // The plan list opens in a dialog, not a drop-down, so it is clicked by position on the
        // dialog's ListView.
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.item_lv);
        plans.performItemClick(null, 0, 0);
        settle();
        form.findViewById(R.id.select_med_cond_diet).performClick();
        ListView conditions = ShadowDialog.getLatestDialog().findViewById(R.id.item_lv);
        conditions.getAdapter().getView(0, null, conditions).findViewById(R.id.name_ctv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        // Height and both weights are accepted at their preset values with their OK or positive
        // buttons; nothing is typed.
        form.findViewById(R.id.tv_height_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_height_ok).performClick();
        settle();
        // Each weight field opens an AlertDialog, and its positive button accepts the value it
        // shows.
        for (int weight : new int[] {R.id.tv_weight_value, R.id.tv_goal_weight}) {
            form.findViewById(weight).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        // The returned slot is not needed here; only the form's slot field must be filled.
        pickTomorrowsFirstSlot(home, user);
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        // Book leaves value_error on the untouched preference field, which is the one check this
        // test makes on the first attempt.
        assertEquals(screen.getString(R.string.value_error),
                ((TextView) form.findViewById(R.id.tv_diet_pref_sp_value)).getError().toString());
        // Row 1 of the preference list is Vegetarian, as the request check below expects.
        pick(home, R.id.tv_diet_pref_sp_value, R.id.acs_diet_pref, 1);
        form.findViewById(R.id.tv_allergies_sp_value).performClick();
        Dialog allergies = ShadowDialog.getLatestDialog();
        ListView options = allergies.findViewById(R.id.item_lv);
        // Row 1 is ticked before the typed Other, which gives Nuts,Shellfish in that order.
        options.getAdapter().getView(1, null, options).findViewById(R.id.name_ctv).performClick();
        tickOther(allergies, "Shellfish");
        settle();
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        java.util.List<JsonObject> sent = server.recorded("chat_request");
        JsonObject request = sent.get(sent.size() - 1).getAsJsonObject("request");
        assertEquals("Vegetarian", request.get("diet_preference").getAsString());
        assertEquals("Nuts,Shellfish", request.get("allergies").getAsString());
    }

    /**
     * Checks the form's refusals. Book with no expert shows select_ela_expert_error in a dialog,
     * and a two-word brief shows breief_consult_error_msg on the field. After another user pays
     * for the slot, a valid brief gets something_wrong_msg.
     */
    @Test
    public void bookingFormRefusesAMissingExpertAndAShortBrief() {
        UserConstantData user = signIn(trackingProfile());
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        ConsultHome home = fragment(screen, ConsultHome.class);
        View form = home.getView();
        // Book is tapped before any field is set, so the first refusal is the missing expert.
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        // The dialog message is read from its decor view by the platform id android.R.id.message.
        assertEquals(screen.getString(R.string.select_ela_expert_error), text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), android.R.id.message));
        form.findViewById(R.id.card_view_one).performClick();
        settle();
        // Between the treatment pick and the doctor pick, the condition field gets its text set
        // directly, without going through the dialog.
        pick(home, R.id.tv_trt_sp_value, R.id.acs_treatments, 1);
        ((TextView) form.findViewById(R.id.select_med_cond_fertility)).setText("Thyroid");
        pick(home, R.id.tv_doc_sp_value, R.id.acs_doctor_consult, 1);
        ((TextView) form.findViewById(R.id.ed_short_breif)).setText("Too short");
        // The brief set just above has two words, so Book must reject it even though every other
        // field is filled.
        long slot = pickTomorrowsFirstSlot(home, user);
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        assertEquals(screen.getString(R.string.breief_consult_error_msg),
                ((TextView) form.findViewById(R.id.ed_short_breif)).getError().toString());
        // After the refusal the wait view stays hidden, and the slot is still listed as free on
        // the server.
        assertEquals(View.GONE, form.findViewById(R.id.rl_wait_view).getVisibility());
        assertTrue(daySlots(user, slot).contains(slot));
        // Someone else takes the slot before this user pays: the server refuses it and the form opens again.
        paidBooking(signIn(trackingProfile()));
        refreshSession(user);
        // Ten words are enough.
        ((TextView) form.findViewById(R.id.ed_short_breif)).setText(
                "Please advise me on my cycles and my treatment plan");
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        // The server's refusal shows something_wrong_msg in a dialog, and the wait view is hidden
        // again so the form can be used.
        assertEquals(screen.getString(R.string.something_wrong_msg), text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), android.R.id.message));
        assertEquals(View.GONE, form.findViewById(R.id.rl_wait_view).getVisibility());
    }

    /**
     * Pays a booking on the server and opens the bookings menu, where the row must show the expert
     * and the Chat Upcoming status. The booking is then moved to tomorrow's first free slot, and
     * the toast and the stored timestamp are checked.
     */
    @Test
    public void bookedConsultationIsListedAndRescheduled() {
        UserConstantData user = signIn(trackingProfile());
        String booking = paidBooking(user);
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        // The bookings list is reached through the options menu item, as a tap would reach it.
        shadowOf(screen).clickMenuItem(R.id.consult_booking);
        settle();
        RecyclerView list = fragment(screen, ConsultConversation.class).getView().findViewById(R.id.rv_user_book_list);
        // The single paid booking is the list's first child.
        View row = list.getChildAt(0);
        assertEquals("Dr. Ada Brook", text(row, R.id.tv_ela_expert_value));
        assertEquals("Chat Upcoming", text(row, R.id.tv_con_status_value));
        row.findViewById(R.id.iv_edit_booking).performClick();
        settle();
        ConsultEditBooking edit = fragment(screen, ConsultEditBooking.class);
        // pickTomorrowsFirstSlot casts the fragment to the date-set listener, so the edit fragment
        // has to implement that listener, as ConsultHome does.
        long slot = pickTomorrowsFirstSlot(edit, user);
        edit.getView().findViewById(R.id.btn_edit_book).performClick();
        settle();
        assertEquals(screen.getString(R.string.resc_consult_msg), ShadowToast.getTextOfLatestToast());
        // The booking read back keeps its id and takes the picked slot as its timestamp.
        JsonObject stored = api("get_booked_sessions", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(booking, stored.get("id").getAsString());
        assertEquals(slot, stored.get("timestamp").getAsLong());
    }

    /**
     * Opens the chat from an intent that names the paid booking and the expert, then sends a
     * message. The message must appear both in the on-screen list and in the realtime database
     * under recent_chat_list, the booking id, then lastMsg.
     */
    @Test
    public void chatWithTheExpertGoesThroughTheRealtimeDatabase() {
        UserConstantData user = signIn(trackingProfile());
        String booking = paidBooking(user);
        // The consult_chat type extra and a ChatConsultUser extra open the screen straight on the
        // chat fragment, which fragment() below requires. The agent id is the one that paidBooking
        // booked.
        Intent push = new Intent(app, ConsultIAPScreen.class).putExtra("type", "consult_chat")
                .putExtra("expert", new ChatConsultUser(booking, "5a7000000000000000000001", "Dr. Ada Brook", "", ""));
        ConsultIAPScreen screen = launch(push, ConsultIAPScreen.class);
        View chat = fragment(screen, ConsultChatFragment.class).getView();
        ((TextView) chat.findViewById(R.id.msg_input)).setText("Hello doctor");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        assertEquals("Hello doctor", text(messages.getChildAt(0), R.id.tv_chat_msg));
        // A one-element array lets the anonymous listener hand the value back to the test method.
        // It stays null if the read is cancelled or never delivered.
        final String[] stored = new String[1];
        // The value is read once through the same root reference the chat writes through.
        ChatDatabaseHelper.rootConsultRef.child("recent_chat_list").child(booking).child("lastMsg")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = (String) snapshot.getValue();
                    }

                    // A cancelled read stores nothing, so the assertion below then fails with
                    // null.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // settle() lets the single-value read deliver before the array is read.
        settle();
        assertEquals("Hello doctor", stored[0]);
    }

    /**
     * Covers My Reports. Moving to a folder with nothing picked shows add_msg, and a picture
     * returned from the gallery choice is filed into a named folder once a blank name has been
     * refused. The folder is then stored on the server, listed, and opened in the slideshow.
     */
    @Test
    public void reportsPickedFromTheGalleryAreUploadedFiledAndShown() throws Exception {
        UserConstantData user = signIn(trackingProfile());
        // The storage permission is granted before the screen opens, so the picker flow below runs
        // with the permission already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        shadowOf(screen).clickMenuItem(R.id.my_reports);
        settle();
        View docs = fragment(screen, ConsultDoc.class).getView();
        // No picture has been picked yet, so this tap shows add_msg in a dialog.
        docs.findViewById(R.id.btn_move_to_folder).performClick();
        assertEquals(screen.getString(R.string.add_msg), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.R.id.message));
        settle();
        docs.findViewById(R.id.UploadFab).performClick();
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the upload chooser is the gallery choice. It starts an activity for a result
        // with the app's own ACTION_MULTIPLE_PICK_ELA action.
        choices.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("ACTION_MULTIPLE_PICK_ELA", gallery.getAction());
        // A real 8 by 8 PNG is written to a temporary file, so the returned path points at a
        // readable image.
        java.io.File picture = java.io.File.createTempFile("report", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the path inside a String array under SELECTED_IMAGE_PATH and is
        // delivered to the intent that was started.
        shadowOf(screen).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_IMAGE_PATH", new String[] {picture.getPath()}));
        settle();
        // Once a picture is held, the move button leads to the folder step. Submit with an empty
        // name sets name_req_txt on the name field.
        docs.findViewById(R.id.btn_move_to_folder).performClick();
        settle();
        docs.findViewById(R.id.btn_submit_all).performClick();
        settle();
        assertEquals(screen.getString(R.string.name_req_txt),
                ((TextView) docs.findViewById(R.id.ed_folder_name)).getError().toString());
        ((TextView) docs.findViewById(R.id.ed_folder_name)).setText("Blood tests");
        docs.findViewById(R.id.btn_submit_all).performClick();
        settle();
        // The first entry of document_list is the folder just created, and it holds the one
        // picture.
        JsonObject folder = api("get_member_documents", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").getAsJsonArray("document_list").get(0).getAsJsonObject();
        assertEquals("Blood tests", folder.get("folder").getAsString());
        assertEquals(1, folder.getAsJsonArray("documents").size());
        RecyclerView folders = docs.findViewById(R.id.rv_reports);
        assertEquals("Blood tests", text(folders.getChildAt(0), R.id.tv_doc_folder_name));
        // The view button opens a fragment tagged slideshow in the activity's manager.
        folders.getChildAt(0).findViewById(R.id.btn_view_doc).performClick();
        settle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("slideshow"));
    }

    /**
     * A first visit starts ConsultBanner with four pages, and closing it finishes the banner.
     * After a silent logout and a new session, the launch starts no activity, but the consult_info
     * menu item still opens the banner.
     */
    @Test
    public void consultBannerIsShownAndClosingItIsRemembered() {
        UserConstantData user = signIn(trackingProfile());
        // A new user's first visit opens the banner by itself.
        launch(ConsultIAPScreen.class);
        ConsultBanner banner = next(ConsultBanner.class);
        // The banner's pager holds four pages.
        assertEquals(4, ((ViewPager) banner.findViewById(R.id.pager)).getAdapter().getCount());
        click(banner, R.id.iv_close);
        assertTrue(banner.isFinishing());
        // The server keeps the banner as seen for this user: signed in afresh, the banner stays away.
        AppUtils.logoutSilently(app);
        refreshSession(user);
        assertEquals("", ElaApp.getConsultBanner(app));
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        // Nothing at all was started by this launch, the banner included.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(screen).clickMenuItem(R.id.consult_info);
        assertNotNull(next(ConsultBanner.class));
    }

    /**
     * Checks three outward actions: a contact heading on the help screen sends ACTION_SEND, the
     * profile screen opens About Us, and Contact Us' email field starts a chooser.
     */
    @Test
    public void contactSupportAboutUsAndContactUsOpen() {
        signIn(trackingProfile());
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        shadowOf(screen).clickMenuItem(R.id.need_help);
        settle();
        View help = fragment(screen, NeedHelpFragment.class).getView();
        help.findViewById(R.id.contact_head_5).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).getNextStartedActivity().getAction());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_about);
        assertNotNull(fragment(profile, AboutUsFragment.class).getView());
        click(profile, R.id.tv_contact);
        fragment(profile, ContactUsFragment.class).getView().findViewById(R.id.tv_contact_email).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        // The chooser wraps the email intent in EXTRA_INTENT, and the first EXTRA_EMAIL address is
        // the support mailbox.
        assertEquals("care@support.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Sets India, then Mumbai, and checks the stored country and city and the label on the
     * services home. A later launch through NewHome and a new services activity must still show
     * Mumbai.
     */
    @Test
    public void locationForServicesIsChosenCountryThenCity() {
        signIn(trackingProfile());
        ServiceBaseActivity services = chooseMumbai();
        assertEquals("India", ElaApp.getCountry(app));
        assertEquals("Mumbai", ElaApp.getCity(app));
        assertTrue(text(fragment(services, ServicesHomeFragment.class).getView(), R.id.tv_selected_loc).contains("Mumbai"));
        // The next start reads the user's data from the server again; the choice stays.
        launch(NewHome.class);
        ServiceBaseActivity again = launch(ServiceBaseActivity.class);
        assertTrue(text(fragment(again, ServicesHomeFragment.class).getView(), R.id.tv_selected_loc).contains("Mumbai"));
    }

    /**
     * Reaches Dr. Kavya Rao through the Mumbai fertility-doctor search and checks the profile's
     * name and rating text.
     */
    @Test
    public void fertilityDoctorsAreFoundInTheChosenCityAndTheProfileOpens() {
        signIn(trackingProfile());
        ServiceBaseActivity services = openKavyaRao();
        View profile = fragment(services, ServiceDetailsFragment.class).getView();
        assertEquals("Dr. Kavya Rao", text(profile, R.id.dr_name));
        // The rating is shown in parentheses with one decimal.
        assertEquals("(5.0)", text(profile, R.id.rating_bar_text_doc));
        // A doctor's page hides the clinic's own views, its address among them.
        assertFalse(profile.findViewById(R.id.address_tv).isShown());
    }

    /**
     * Picks the IVF clinic category and opens the clinic by its shown name. Tapping its address
     * starts an intent whose data is a geo: URI beginning with the clinic's latitude.
     */
    @Test
    public void ivfClinicsAreFoundInTheChosenCityAndTheAddressOpensTheMap() {
        signIn(trackingProfile());
        ServiceBaseActivity services = chooseMumbai();
        click(services, R.id.text_ivf_clinic);
        clickText(fragment(services, SearchDataFragment.class).getView().findViewById(R.id.item_lv),
                "Harbour Fertility Centre");
        View profile = fragment(services, ServiceDetailsFragment.class).getView();
        assertEquals("12 Marine Road", text(profile, R.id.tv_address));
        profile.findViewById(R.id.address_tv).performClick();
        assertTrue(shadowOf(services).getNextStartedActivity().getData().toString().startsWith("geo:19.1136"));
    }

    /**
     * A VIEW intent whose path is /c/ followed by an id opens the services activity straight on
     * that clinic's details.
     */
    @Test
    public void clinicProfileOpensFromALink() {
        signIn(trackingProfile());
        // The id in the link is the clinic's id, and no country or city choice comes first.
        ServiceBaseActivity services = launch(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://localhost/c/5a9000000000000000000001")), ServiceBaseActivity.class);
        View profile = fragment(services, ServiceDetailsFragment.class).getView();
        assertEquals("Harbour Fertility Centre", text(profile, R.id.name_tv));
    }

    /**
     * Asks for a doctor's details by SMS with an Indian number. A wrong OTP keeps the sheet open
     * and sends no second SMS. The right OTP closes the sheet, sends the details as the second SMS
     * and stores the mobile.
     */
    @Test
    public void detailsBySmsAfterTheOtpIsVerifiedAndAWrongCodeIsRefused() {
        signIn(trackingProfile());
        ServiceBaseActivity services = launch(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://localhost/doctor_details/5aa000000000000000000001")), ServiceBaseActivity.class);
        fragment(services, ServiceDetailsFragment.class).getView().findViewById(R.id.btn_fab_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.country_code_spinner)).setSelection(3);
        // Spinner index 3 has to be +91, because the field gets the number without its
        // three-character prefix and the stored mobile is expected with +91. Nanosecond digits
        // make a fresh number, so smsTo sees only this test's messages; for example, +9198 and
        // eight digits make 13 characters, and substring(3) leaves ten.
        String mobile = "+9198" + String.valueOf(System.nanoTime()).substring(0, 8);
        ((TextView) sheet.findViewById(R.id.et_enter_mobile)).setText(mobile.substring(3));
        sheet.findViewById(R.id.btn_send_otp).performClick();
        settle();
        // The first SMS must carry the code as its only digits, since every non-digit is stripped.
        String otp = server.smsTo(mobile).get(0).replaceAll("\\D", "");
        ((TextView) sheet.findViewById(R.id.ed_otp_box)).setText(otp.substring(0, 3) + (otp.charAt(3) == '0' ? '1' : '0'));
        // The code typed just above keeps the first three digits and swaps the fourth between 0
        // and 1, so 4821 becomes 4820 and 4820 becomes 4821.
        sheet.findViewById(R.id.btn_verify_otp).performClick();
        settle();
        assertTrue(sheet.isShowing());
        // There is still one SMS: the refused code triggered nothing further.
        assertEquals(1, server.smsTo(mobile).size());
        ((TextView) sheet.findViewById(R.id.ed_otp_box)).setText(otp);
        sheet.findViewById(R.id.btn_verify_otp).performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertTrue(server.smsTo(mobile).get(1).startsWith("Dr. Kavya Rao"));
        assertEquals(mobile, ElaApp.getMobile(app));
    }

    /**
     * With a +44 number no OTP is asked. Send closes the sheet at once, and the first SMS to the
     * number already carries the doctor's details.
     */
    @Test
    public void detailsBySmsGoStraightToANumberOutsideIndia() {
        signIn(trackingProfile());
        ServiceBaseActivity services = launch(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://localhost/doctor_details/5aa000000000000000000001")), ServiceBaseActivity.class);
        fragment(services, ServiceDetailsFragment.class).getView().findViewById(R.id.btn_fab_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Six nanosecond digits follow +447400. The spinner is set to the index of +44 in
        // country_code_arr, and substring(3) leaves 7400 and those digits.
        String mobile = "+447400" + String.valueOf(System.nanoTime()).substring(0, 6);
        ((Spinner) sheet.findViewById(R.id.country_code_spinner)).setSelection(java.util.Arrays.asList(
                app.getResources().getStringArray(R.array.country_code_arr)).indexOf("+44"));
        ((TextView) sheet.findViewById(R.id.et_enter_mobile)).setText(mobile.substring(3));
        sheet.findViewById(R.id.btn_send_otp).performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertTrue(server.smsTo(mobile).get(0).startsWith("Dr. Kavya Rao"));
    }

    /**
     * After Mumbai is chosen, choosing it again from the doctor search must leave a single result,
     * not the same doctor listed twice.
     */
    @Test
    public void cityChosenAgainFromTheDoctorsListsEachDoctorOnce() {
        signIn(trackingProfile());
        ServiceBaseActivity services = chooseMumbai();
        click(services, R.id.text_fertility_doctors);
        // The search screen's own location control opens the city list directly, without the
        // country step.
        fragment(services, SearchDataFragment.class).getView().findViewById(R.id.ll_location).performClick();
        settle();
        clickText(fragment(services, CitySelectionFragment.class).getView(), "Mumbai");
        RecyclerView results = fragment(services, SearchDataFragment.class).getView().findViewById(R.id.item_lv);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    /**
     * Submit on an empty review shows blank_review_error as a toast. With four stars and a comment
     * the review posts, the popup is removed, and get_doctor returns it as the first review.
     */
    @Test
    public void doctorIsReviewedAndABlankReviewIsRefused() {
        UserConstantData user = signIn(trackingProfile());
        ServiceBaseActivity services = openKavyaRao();
        fragment(services, ServiceDetailsFragment.class).getView().findViewById(R.id.tv_write_review).performClick();
        settle();
        View form = fragment(services, ReviewPopupFragment.class).getView();
        // The review form names the clinic that the IVF search also finds.
        assertEquals("Harbour Fertility Centre", text(form, R.id.tv_review_clinic));
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals(services.getString(R.string.blank_review_error), ShadowToast.getTextOfLatestToast());
        ((android.widget.RatingBar) form.findViewById(R.id.rb_rating)).setRating(4);
        ((TextView) form.findViewById(R.id.desc_et)).setText("Kind and clear");
        form.findViewById(R.id.submit_btn).performClick();
        settle();
        assertTrue(services.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ReviewPopupFragment));
        JsonObject request = new JsonObject();
        request.addProperty("id", "5aa000000000000000000001");
        JsonObject review = api("get_doctor", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("Kind and clear", review.get("comment").getAsString());
        assertEquals(4, review.get("rating").getAsInt());
    }

    /**
     * Opens the USA ovulation strips and taps Buy. The web view then loads a page whose path ends
     * in shop_ followed by the product id.
     */
    @Test
    public void productsOfTheChosenCountryAreListedAndBuyOpensTheShopPage() {
        signIn(trackingProfile());
        ServiceBaseActivity services = openOvulationStrips();
        fragment(services, ProductsDetailFragment.class).getView().findViewById(R.id.btn_buy).performClick();
        settle();
        WebView shop = fragment(services, WebViewFragment.class).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(shop).getLastLoadedUrl().endsWith("/pages/shop_5a8000000000000000000001"));
    }

    /**
     * On the product's review page, an untouched review is refused even though the stars already
     * show five. Three stars and a text are then posted and read back from
     * get_ela_product_details.
     */
    @Test
    public void productIsReviewedAndABlankReviewIsRefused() {
        UserConstantData user = signIn(trackingProfile());
        ServiceBaseActivity services = openOvulationStrips();
        ((ViewPager) fragment(services, ProductsDetailFragment.class).getView().findViewById(R.id.frag_container))
                .setCurrentItem(3);
        // settle() lets the pager create page 3, whose reviews fragment is then found through the
        // child managers.
        settle();
        View reviews = fragment(services, ProductsDetailFragment.ReviewFragment.class).getView();
        reviews.findViewById(R.id.tv_write_review).performClick();
        settle();
        View form = fragment(services, ProductsAddReviewFragment.class).getView();
        form.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals(services.getString(R.string.blank_review_error), ShadowToast.getTextOfLatestToast());
        // The stars show the rating that Submit posts untouched: five of five.
        android.widget.RatingBar stars = form.findViewById(R.id.rb_rating);
        // The default is five of five stars, and it is still refused without text.
        assertEquals(5f, stars.getRating(), 0f);
        assertEquals(5, stars.getNumStars());
        stars.setRating(3);
        ((TextView) form.findViewById(R.id.desc_et)).setText("Easy to read");
        form.findViewById(R.id.submit_btn).performClick();
        settle();
        JsonObject request = new JsonObject();
        request.addProperty("id", "5a8000000000000000000001");
        JsonObject review = api("get_ela_product_details", request, user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("Easy to read", review.get("text").getAsString());
        assertEquals(3, review.get("rating").getAsInt());
    }

    /**
     * With a +91 number the finance form sends an OTP. Entering the SMS digits verifies it, opens
     * the finance page in the web view and stores the mobile.
     */
    @Test
    public void treatmentFinanceIsAppliedForWithAVerifiedMobile() {
        signIn(trackingProfile());
        ServiceBaseActivity services = launch(ServiceBaseActivity.class);
        String mobile = "+9197" + String.valueOf(System.nanoTime()).substring(0, 8);
        View form = applyForFinance(services, mobile);
        ((TextView) form.findViewById(R.id.ed_otp_box)).setText(server.smsTo(mobile).get(0).replaceAll("\\D", ""));
        // The code typed is the whole first SMS reduced to its digits.
        form.findViewById(R.id.btn_verify_otp).performClick();
        settle();
        WebView partner = fragment(services, WebViewFragment.class).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(partner).getLastLoadedUrl().endsWith("/pages/finance"));
        assertEquals(mobile, ElaApp.getMobile(app));
    }

    @Test
    public void treatmentFinanceForANumberOutsideIndiaIsToldItIsNotAvailable() {
        signIn(trackingProfile());
        ServiceBaseActivity services = launch(ServiceBaseActivity.class);
        // Only an Indian number is verified by an OTP; any other goes straight to the request.
        applyForFinance(services, "+447400" + String.valueOf(System.nanoTime()).substring(0, 6));
        // The refusal shows service_unavail_msg in a dialog.
        assertEquals(services.getString(R.string.service_unavail_msg), text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), android.R.id.message));
    }

    /** Opens the finance form, is refused until the terms are accepted, then sends the mobile; returns the form. */
    private View applyForFinance(ServiceBaseActivity services, String mobile) {
        click(services, R.id.text_finance);
        View form = fragment(services, FinanceFragment.class).getView();
        form.findViewById(R.id.btn_get_finance).performClick();
        // The first tap, with the terms box unticked, shows accept_tnc_error in a dialog.
        assertEquals(services.getString(R.string.accept_tnc_error), text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), android.R.id.message));
        ((android.widget.CheckBox) form.findViewById(R.id.cb_terms)).setChecked(true);
        // The second tap shows the mobile entry on the same form view, so the spinner and field
        // are looked up in form.
        form.findViewById(R.id.btn_get_finance).performClick();
        // The country code is taken as the first three characters, so only codes with two digits
        // fit. For example, +447400123456 gives +44 and 7400123456.
        String code = mobile.substring(0, 3);
        ((Spinner) form.findViewById(R.id.country_code_spinner)).setSelection(java.util.Arrays.asList(
                app.getResources().getStringArray(R.array.country_code_arr)).indexOf(code));
        ((TextView) form.findViewById(R.id.et_enter_mobile)).setText(mobile.substring(3));
        form.findViewById(R.id.btn_send_otp).performClick();
        settle();
        return form;
    }

    /** Opens the products as a new user does (the country first: USA), then the ovulation strips. */
    private ServiceBaseActivity openOvulationStrips() {
        ServiceBaseActivity services = launch(ServiceBaseActivity.class);
        // The first Products tap opens the country list because no product country is set yet;
        // after USA is chosen, the second tap opens the product list.
        click(services, R.id.text_products);
        clickText(fragment(services, CountrySelectionFragment.class).getView(), "USA");
        click(services, R.id.text_products);
        clickText(fragment(services, ProductsListFragment.class).getView(), "ClearDay Ovulation Strips");
        return services;
    }

    /** Finds the fertility doctors in Mumbai and opens the only one, Dr. Kavya Rao. */
    private ServiceBaseActivity openKavyaRao() {
        ServiceBaseActivity services = chooseMumbai();
        click(services, R.id.text_fertility_doctors);
        RecyclerView results = fragment(services, SearchDataFragment.class).getView().findViewById(R.id.item_lv);
        // The Mumbai search must return exactly one doctor before the name is clicked.
        assertEquals(1, results.getAdapter().getItemCount());
        clickText(results, "Dr. Kavya Rao");
        return services;
    }

    /** Opens the services as the home's bottom bar does and sets the location: India, then Mumbai. */
    private ServiceBaseActivity chooseMumbai() {
        ServiceBaseActivity services = launch(ServiceBaseActivity.class);
        click(services, R.id.ll_location);
        // The country list shows INDIA in capitals, while ElaApp.getCountry returns India.
        clickText(fragment(services, CountrySelectionFragment.class).getView(), "INDIA");
        clickText(fragment(services, CitySelectionFragment.class).getView(), "Mumbai");
        return services;
    }

    /** Clicks the row that shows the text: the text's own view, or the nearest container that takes clicks. */
    private void clickText(View root, String shown) {
        View view = find(root, shown);
        assertNotNull("nothing shows " + shown, view);
        // Climbs the parents until one has a click listener, since the shown text inside a row
        // usually has none. If no ancestor listens, the climb reaches the view root, which is not
        // a View, and the cast throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * string exactly, or null. contentEquals compares any CharSequence as plain characters. Only
     * attached children are searched, so a list row that is not laid out is not found.
     */
    private static View find(View view, String shown) {
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Books tomorrow's first free chat slot with Dr. Ada Brook on the server and pays it with a purchased store
     * packet, as a completed store purchase would: no store pays here, and the booked list shows paid bookings
     * only. Returns the booking id.
     */
    private static String paidBooking(UserConstantData user) {
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow at the current time of day is passed as the date for get_day_slots.
        tomorrow.add(Calendar.DATE, 1);
        JsonObject request = new JsonObject();
        request.addProperty("agent_id", "5a7000000000000000000001");
        request.addProperty("type", "chat");
        // Index 0 is the day's first free slot, booked as a chat with the same expert as the
        // form's first card.
        request.addProperty("slot_timestamp", daySlots(user, tomorrow.getTimeInMillis()).get(0));
        // request_chat answers with a txnId, which update_payment_status needs to mark this
        // booking paid.
        String txn = api("request_chat", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .get("txnId").getAsString();
        JsonObject payment = new JsonObject();
        payment.addProperty("txnId", txn);
        payment.addProperty("status", "success");
        payment.addProperty("gateway", "googlepay");
        JsonObject packet = new JsonObject();
        // The packet has the form of a store purchase response with purchaseState 0, sent
        // alongside status success.
        packet.addProperty("purchaseState", 0);
        payment.add("gateway_response_packet", packet);
        api("update_payment_status", payment, user.getMemberRef(), user.getAuthToken());
        // With one paid booking for this user, the first booked entry is this one.
        return api("get_booked_sessions", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Picks tomorrow in the form's date picker and its first free slot; returns that slot. */
    private long pickTomorrowsFirstSlot(Fragment form, UserConstantData user) {
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow's date goes straight into the form's date-set callback, with a null picker view
        // and Calendar's zero-based month.
        tomorrow.add(Calendar.DATE, 1);
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener) form).onDateSet(null,
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        settle();
        // The expected slot is read for tomorrow at midnight, so it does not depend on the time of
        // day. Row 1 of the form's slot list must be that same first slot.
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        long slot = daySlots(user, tomorrow.getTimeInMillis()).get(0);
        pick(form, R.id.tv_action_time, R.id.acs_slots, 1);
        return slot;
    }

    /** Ticks a condition dialog's Other row: Done refuses it blank, then takes the typed text. */
    private static void tickOther(Dialog dialog, String text) {
        ListView list = dialog.findViewById(R.id.item_lv);
        // The Other row is the adapter's last row, and a new view is built for it with getView.
        View other = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        other.findViewById(R.id.name_ctv).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(dialog.getContext().getString(R.string.consult_other_blank_msg), ShadowToast.getTextOfLatestToast());
        // The conditions dialog keeps a blank Other ticked, the allergies dialog unticks it.
        View again = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // A row view built after the refusal shows the adapter's current state. If it is unticked,
        // it is ticked again before the text is typed.
        if (!((android.widget.Checkable) again.findViewById(R.id.name_ctv)).isChecked()) {
            other = again;
            other.findViewById(R.id.name_ctv).performClick();
        }
        ((TextView) other.findViewById(R.id.editTextOthers)).setText(text);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    /**
     * Asks get_day_slots about the day containing the given time and returns the slots as epoch
     * milliseconds in server order. A held slot is no longer listed, and on an empty day a
     * caller's get(0) throws.
     */
    private static java.util.List<Long> daySlots(UserConstantData user, long day) {
        JsonObject request = new JsonObject();
        request.addProperty("date", day);
        java.util.List<Long> slots = new java.util.ArrayList<>();
        api("get_day_slots", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .getAsJsonArray("slots").forEach(e -> slots.add(e.getAsLong()));
        return slots;
    }

    /**
     * Reads a TextView's text by id; a missing id throws a NullPointerException, and a view that
     * is not a TextView throws a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the field, then the row of the drop-down list that the tap opens; the row shows in the field. */
    private void pick(Fragment fragment, int field, int spinner, int position) {
        // A phone's window manager shows the screen's window to the user; Robolectric never does, and the platform
        // closes a drop-down at the next layout while its spinner is not visible to the user. The window is shown
        // only while the list is open: a shown window keeps drawing new frames, and settle() would not return.
        appVisible(fragment, true);
        // Advancing the main looper by 100 ms lets the visibility change and the layout run before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tapped = fragment.getView().findViewById(field);
        // The finger first scrolls the field into view.
        tapped.requestRectangleOnScreen(new Rect(0, 0, tapped.getWidth(), tapped.getHeight()), true);
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // The open popup must be anchored to the given spinner, which shows that the tap reached
        // the intended list.
        assertTrue(popup.isShowing() && popup.getAnchorView() == fragment.getView().findViewById(spinner));
        ListView rows = popup.getListView();
        // ListView children are indexed from the first visible row, so the row view is taken by
        // its offset. With rows 0 to 5 shown, position 1 is child 1.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        appVisible(fragment, false);
        // Once the window is hidden again, settle() can return; the popup must then be closed and
        // the field must show the picked item's text.
        settle();
        assertFalse(popup.isShowing());
        assertEquals(rows.getItemAtPosition(position).toString(), text(fragment.getView(), field));
    }

    /**
     * Calls ViewRootImpl's dispatchAppVisibility by reflection, which marks the fragment's window
     * visible or hidden as a window manager would.
     */
    private static void appVisible(Fragment fragment, boolean visible) {
        ReflectionHelpers.callInstanceMethod(fragment.getView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, visible));
    }

    /**
     * Fails the test with the type's name when nothing is found, so callers use the result without
     * a null check.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The fragment of that type shown by the manager or by a fragment within it (pages, tabs). */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment of the type is returned at once. Otherwise an added fragment's children
            // are searched depth first, while a fragment that is not added is skipped.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
