/*
 * Composes a new community post or edits an existing one, depending on the "action" argument.
 * onViewCreated fills the editor, the group spinner and the photo list from the arguments. Photos
 * come from two sources: server URIs already on an edited post (selectedPhotoUris), and local file
 * paths (static selectedImagePaths) collected from camera or picker results in onActivityResult;
 * refreshImageGallery rebuilds the thumbnail strip from both. Typing a mention token makes the
 * editor call onQueryReceived, which fetches matching users and returns them to the editor as
 * suggestions. createPost validates the input, builds a JSON body with the text, mention offsets
 * and kept photo names, and sends it with the local image files; submitCallback then clears the
 * shared state, pops the fragment and refreshes the community pager.
 */
package com.valmerel.android.ui.fragments.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.tagging.Person;
import com.valmerel.android.models.tagging.TagUsers;
import com.valmerel.android.models.tagging.TagUsersResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ListRequestTask;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.spyglass.mentions.MentionSpan;
import com.valmerel.android.utilities.spyglass.suggestions.SuggestionResult;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;
import com.valmerel.android.utilities.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.valmerel.android.utilities.spyglass.ui.RichEditorView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import timber.log.Timber;

public class CreatePostFragment extends Fragment implements QueryTokenReceiver{
    @BindView(R.id.profile_iv_fp) SimpleDraweeView sdvProfile;
    @BindView(R.id.name_tv_fp) TextViewWithCustomFont tvUserNickName;
    @SuppressLint("StaticFieldLeak")
    public static RichEditorView descriptionEditor;
    @BindView(R.id.tv_cp_group_selector) TextViewWithCustomFont tvGroupSelector;
    @BindView(R.id.post_btn_cp) ButtonWithCustomFont postBtn;
    @BindView(R.id.main_rl_fp) RelativeLayout rootView;
    /**
     * Server URIs of photos already attached to the post being edited; it is filled only in edit
     * mode, and the file names still in it are sent as old_photos.
     */
    private List<Uri> selectedPhotoUris = new ArrayList<>();
    /**
     * Compressed local image paths to upload with the request; being static, they outlive this
     * fragment instance and are cleared only after a successful submit.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();

    @BindView(R.id.imagePanel) LinearLayout imageGallery;
    @BindView(R.id.imagesSV)HorizontalScrollView imagesSV;
    @BindView(R.id.acs_groups) AppCompatSpinner acsGroups;
    @BindView(R.id.gallery_pic)TextViewWithCustomFont galleryPic;
    /**
     * True after images are added so the strip pages to its right end; removal sets it false so
     * the view stays where it was.
     */
    public boolean scrollToLastImage;
    /**
     * File chosen before the camera is launched; onActivityResult reads it back for request code
     * 4.
     */
    private File cameraImageFile;
    Unbinder unbinder;

    /**
     * Parallel to the spinner entries: spinner position i maps to groupIds.get(i). It stays empty
     * in edit mode.
     */
    private List<String> groupIds;
    private JSONArray oldPhotoNames;
    private Post editingPost;
    /**
     * Rebuilt by syncDisplayedUris; the close-button listeners look up their photo in it by
     * position at click time.
     */
    private List<Uri> displayedUris = new ArrayList<>();
    private Boolean isEditMode = false;
    private Activity activity;
    private View fragmentView;
    private Person.PersonLoader personLoader;

    /**
     * Receives the outcome of the ListRequestTask started in createPost.
     */
    RequestCallback submitCallback = new RequestCallback() {
        @Override
        public void onComplete(String status, String response) {

            Toast.makeText(activity, isEditMode ? R.string.toast_edit_post : R.string.toast_create_post, Toast.LENGTH_SHORT).show();

            try {
                // The response is delimited text whose second piece is JSON carrying
                // "show_premium"; a JSON error here is only printed and the remaining steps still
                // run.
                JSONObject json = new JSONObject((response.split("\\|\\*\\+\\^\\+\\*\\|"))[1]);
                AppUtils.showDelayedPopups(activity, json.getBoolean("show_premium"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Clears the static path list so the next instance of this screen does not start with
            // the images just uploaded.
            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                selectedImagePaths.clear();
            }
            if (descriptionEditor != null){descriptionEditor.getText().clear();}
            // Stores the HAS_POST preference only the first time the user posts; after that
            // ElaApp.hasPost already reports true.
            if (!ElaApp.hasPost(activity)) {
                ElaApp.hasPostFlag = true;
                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                prefsEditor.putBoolean("HAS_POST", ElaApp.hasPostFlag);
                prefsEditor.apply();
            }
            closeFragment();
            Bundle bundle = getArguments();
            // When an edit was opened from the detail screen, a fresh PostDetailFragment for the
            // same post id is added on top so the updated post is shown, and the detail screen's
            // idList is passed along.
            if(bundle.getString("action").equals("edit") && bundle.getString("path").equals("detail")){
                closeFragment();
                PostDetailFragment detailFragment = new PostDetailFragment();
                FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle data = new Bundle();
                data.putString("id",editingPost.getId());
                data.putStringArrayList("id_list",PostDetailFragment.idList);
                detailFragment.setArguments(data);
                ft.addToBackStack(null);
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                ft.add(R.id.content, detailFragment);
                ft.commit();
            }
            // Setting the adapter again rebuilds the community pages, and the previously selected
            // tab is then restored (there are none when the post was opened from a push or link).
            if (CommunityHomeFragment.viewPager != null) {
            CommunityHomeFragment.viewPager.setAdapter(CommunityHomeFragment.pagerAdapter);
            CommunityHomeFragment.viewPager.setCurrentItem(CommunityHomeFragment.selectedTab);
            }
        }
        @Override
        public void onFailure(String status, String response) {

        }
    };

    /**
     * After confirmation, removes the photo from whichever list holds it: server photos match by
     * Uri equality, and local ones match by path string, since Uri.fromFile keeps the original
     * absolute path as its path.
     */
    private void removeImage(Uri u) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_remove_pic)
                .setPositiveButton(R.string.yes, (dialogInterface, index) -> {
                    if (selectedPhotoUris.indexOf(u) != -1) {
                        selectedPhotoUris.remove(selectedPhotoUris.indexOf(u));
                    }
                    if (selectedImagePaths.indexOf(u.getPath()) != -1) {
                        selectedImagePaths.remove(selectedImagePaths.indexOf(u.getPath()));
                    }
                    // refreshImageGallery only appends frames, so old thumbnails must be removed
                    // first or they would appear twice.
                    imageGallery.removeAllViews();
                    scrollToLastImage = false;
                    refreshImageGallery();

                }).setNegativeButton(R.string.no, null)
                .show();
    }
    /**
     * Non-cancelable information dialog; its single button only dismisses it.
     */
    private void showAlertDialog(String message){
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.per_request_title))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }
    /**
     * Shows the strip only when there is at least one photo and appends one thumbnail frame with a
     * close button per displayed URI.
     */
    private void refreshImageGallery(){
        syncDisplayedUris();
        if (displayedUris.isEmpty())
            imagesSV.setVisibility(View.GONE);
        else
            imagesSV.setVisibility(View.VISIBLE);

        for (int i = 0; i < displayedUris.size(); i++) {
            View frame = LayoutInflater.from(activity).inflate(R.layout.list_item_photo_new,null);
            SimpleDraweeView imageView =  frame.findViewById(R.id.grid_image);
            AppCompatImageButton closeImageButton = frame.findViewById(R.id.close_iv);
            imageView.setImageURI(displayedUris.get(i));
            // Copies the loop index into an effectively final local so each close listener
            // remembers its own position.
            int position = i;
            closeImageButton.setOnClickListener(view -> {
                removeImage(displayedUris.get(position));
            });
            imageGallery.addView(frame);
        }
        // The add-photo control is hidden at five images; for example, 3 server photos plus 2
        // local ones gives 5 and hides it.
        if (displayedUris.size() < 5)
            galleryPic.setVisibility(View.VISIBLE);
        else
            galleryPic.setVisibility(View.GONE);
        if(scrollToLastImage){
            // Posted so the page scroll runs after the newly added frames have been laid out.
            imagesSV.post(() -> imagesSV.pageScroll(View.FOCUS_RIGHT));
        }
    }

    /**
     * Server photos come first and local files after, so strip positions follow that order.
     */
    private void syncDisplayedUris(){
        displayedUris.clear();
        displayedUris.addAll(selectedPhotoUris);
        for(int i=0; i<selectedImagePaths.size(); i++){
           displayedUris.add(Uri.fromFile(new File(selectedImagePaths.get(i))));
        }
    }

    /**
     * Options are matched by their label text, so changing a label means changing its comparison
     * too. The camera branch creates a timestamped jpg in an external storage folder, exposes it
     * through the FileProvider authority and starts request 4. If AppUtils returns no intent,
     * nothing is launched and the dialog stays open. The gallery branch starts request 5 on a
     * custom pick action.
     */
    private void showImageSourceDialog(){
        try{
            final CharSequence[] items = { "Take Photo", "Choose from Gallery","Cancel" };
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Add Photo!");
            builder.setItems(items, (dialog, item) -> {
                if (items[item].equals("Take Photo")) {
                    File outDir = new File(Environment.getExternalStorageDirectory(), "Ela");
                    if (!outDir.exists())outDir.mkdirs();
                    String cameraImageFileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    cameraImageFile = new File(outDir, cameraImageFileName);
                    final Uri uri = FileProvider.getUriForFile(activity, "com.valmerel.android.provider", cameraImageFile);
                    Intent intent = AppUtils.buildCameraIntent(activity, uri);
                    if (intent == null) return;
                    startActivityForResult(intent, 4);
                    dialog.dismiss();
                } else if (items[item].equals("Choose from Gallery")) {
                    dialog.dismiss();
                    Intent intent = new Intent("ACTION_MULTIPLE_PICK_ELA");
                    intent.putExtra("IMAGE_TYPE", "IMAGE");
                    // Tells the picker how many images are already attached, counting both server
                    // and local photos.
                    intent.putExtra("ADDED_IMAGE_COUNT", selectedImagePaths.size()+ selectedPhotoUris.size());
                    startActivityForResult(intent, 5);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }catch (Exception e){
            Timber.e("Exception while creating custom add more dialog box at:%s", e.getMessage());
        }
    }
    /**
     * Rejects a create when the selected group id is empty or "myPost". Because !isEditMode is
     * checked first, groupIds is never indexed in edit mode, where it is empty. It then checks the
     * text with AppUtils.validateName and for emptiness. Any exception, such as an index error
     * from the spinner position, yields false.
     */
    private boolean validatePost() {
        try {
            if (!isEditMode && (groupIds.get(acsGroups.getSelectedItemPosition()).equals("") || groupIds.get(acsGroups.getSelectedItemPosition()).equals("myPost")) && editingPost==null) {
                AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.select_group_alert_msg));
                tvGroupSelector.requestFocus();
                tvGroupSelector.setFocusableInTouchMode(true);
                tvGroupSelector.setError(activity.getResources().getString(R.string.select_group_alert_msg));
                return  false;
            }else if(!AppUtils.validateName(descriptionEditor.getText().toString().trim(),activity)){
                return false;
            }else if (descriptionEditor.getText().toString().trim().length() == 0) {
                AppUtils.showMessageDialog(activity, R.string.alert_description);
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Hides the keyboard, then pops the top back-stack entry, which is assumed to be this
     * fragment.
     */
    private void closeFragment(){
        AppUtils.hideKeyboard(activity,fragmentView);
        getFragmentManager().popBackStack();
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }
    /**
     * Returns the bucket name at once; results arrive later through onReceiveSuggestionsResult
     * under the same "people-memory" bucket. Without a network connection, only the bucket is
     * returned and no suggestions follow.
     */
    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        List<String> buckets = Collections.singletonList("people-memory");
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject json = new JSONObject();

                json.put("search_str",queryToken.getKeywords());

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_tag_suggestions");
                APIInterface requestInterface = retrofit.create(APIInterface.class);
                Call<TagUsersResponse> userCall = requestInterface.getTagSuggestions(json.toString());
                userCall.enqueue(new Callback<TagUsersResponse>() {
                    @Override
                    public void onResponse(Call<TagUsersResponse> call, Response<TagUsersResponse> response) {
                        if (response.isSuccessful()) {
                            TagUsersResponse tagUsersResponse = response.body();
                            assert tagUsersResponse != null;
                            // The isVisible check drops responses that arrive after the fragment
                            // has left the screen.
                            if (CreatePostFragment.this.isVisible() && tagUsersResponse.getStatus() && tagUsersResponse.getErrorCode() == null && tagUsersResponse.getData()!=null) {
                                ArrayList<Person> people;
                                people = new ArrayList<>();
                                try {
                                    for (int i = 0; i < tagUsersResponse.getData().getUsers().size(); i++) {
                                        TagUsers user = tagUsersResponse.getData().getUsers().get(i);
                                        // Offsets start at 0 and are set from the span positions
                                        // when the post is submitted.
                                        Person p = new Person(user.getId(), user.getNickname(), user.getProfilePic(), 0, 0);
                                        people.add(p);
                                    }
                                } catch (Exception e) {
                                    Timber.d(e, "Unhandled exception while parsing person JSONArray");
                                }
                                // PersonLoader filters the fetched users against the query token
                                // before they are handed to the editor.
                                personLoader = new Person.PersonLoader(people);
                                List<Person> foundPeople = personLoader.getSuggestions(queryToken);
                                SuggestionResult suggestionResult =  new SuggestionResult(queryToken, foundPeople);
                                descriptionEditor.onReceiveSuggestionsResult(suggestionResult, "people-memory");
                            }else{
                                // On a failed status, any non-empty error code is passed to
                                // AppUtils.handleErrorCode.
                                if (tagUsersResponse.getErrorCode() != null && !tagUsersResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, tagUsersResponse.getErrorCode().toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TagUsersResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());
                    }
                });

            }catch (Exception e){
                Timber.e("Exception during create request to get_tag_suggestions in Post fragment at: " + e.getMessage());
            }

        }
        return buckets;
    }
    /**
     * When permission is missing, the request result comes back to onRequestPermissionsResult,
     * which opens the source dialog if it is granted.
     */
    public void checkPermissionAndPickImage(){
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return;
        }
        showImageSourceDialog();
    }
    /**
     * Sends the post only when the network is available and validatePost passes; otherwise it
     * shows the network dialog, or the validation message already shown.
     */
    @OnClick(R.id.post_btn_cp)public void createPost() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (validatePost()) {
                AppUtils.hideKeyboard(getActivity(),postBtn);

                try {
                    JSONObject postDetails = new JSONObject();
                    postDetails.put("title", "");
                    if(editingPost != null) {
                        postDetails.put("post_id", editingPost.getId());
                    }
                    // An edit sends an empty group_id and the post_id instead; a create sends the
                    // id at the selected spinner position.
                    postDetails.put("group_id", editingPost != null ? "" : groupIds.get(acsGroups.getSelectedItemPosition()));
                    postDetails.put("text", AppUtils.escapeUnicode(descriptionEditor.getText().toString().trim()));

                    JSONArray taggingArray = new JSONArray();
                    // Each mention's Person gets its span's current start and end offsets, so
                    // edits made after tagging are reflected; for example, a tag covering
                    // characters 6 to 11 is sent as start 6 and end 11. Person.toString is parsed
                    // as JSON for each entry.
                    for (int i = 0; i < CreatePostFragment.descriptionEditor.getText().getMentionSpans().size(); i++) {
                        Person p = (Person) CreatePostFragment.descriptionEditor.getText().getMentionSpans().get(i).getMention();
                        p.setCharStartAt(CreatePostFragment.descriptionEditor.getText().getSpanStart(CreatePostFragment.descriptionEditor.getText().getMentionSpans().get(i)));
                        p.setCharEndAt(CreatePostFragment.descriptionEditor.getText().getSpanEnd(CreatePostFragment.descriptionEditor.getText().getMentionSpans().get(i)));
                        taggingArray.put(new JSONObject(p.toString()));
                    }
                    postDetails.put("tagging_data",taggingArray);

                    // Keeps only the last path segment of each remaining server photo; for
                    // example, a/b/c.jpg becomes "c.jpg". Photos removed from the strip are
                    // therefore absent from old_photos.
                    oldPhotoNames = new JSONArray();
                    for(int i = 0; i< selectedPhotoUris.size(); i++){
                        String[] fileNameSplit = selectedPhotoUris.get(i).getPath().split("/");
                        try {
                            oldPhotoNames.put(i, fileNameSplit[fileNameSplit.length-1]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    postDetails.put("old_photos", oldPhotoNames);
                    postDetails.put("is_anonymous", false);
                    try {
                        // The analytics call is wrapped separately so a logging failure cannot
                        // stop the request below.
                        Answers.getInstance().logContentView(new ContentViewEvent()
                                .putContentName("User Create a Post")
                                .putContentType("Create Post Screen")
                                .putCustomAttribute("post_group", acsGroups.getSelectedItemPosition())
                                .putCustomAttribute("gender", ElaApp.getGender(activity))
                                .putCustomAttribute("post_created_by", ElaApp.getName(activity)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request carries the JSON body plus the local image files, and its result
                    // goes to submitCallback.
                    new ListRequestTask(activity, "createPostAPI", postDetails.toString(), selectedImagePaths, submitCallback).execute();

                } catch (Exception e) {
                    Timber.e("Exception during create json to create post at: %s", e.getMessage());
                }
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 4:
                        // With no recorded file, or a file that never appears, the method returns
                        // before refreshing the strip.
                        if(cameraImageFile!=null){
                            String absolutePath = null;
                            if(cameraImageFile.exists()){
                                absolutePath = cameraImageFile.getAbsolutePath();
                            }else {
                                // the camera app may still be writing the file
                                int tries = 0;
                                // Waits up to three one-second polls; for example, a file that
                                // appears after two seconds is picked up on the third check.
                                while (!cameraImageFile.exists() && tries < 3) {
                                    Thread.sleep(1000);
                                    tries++;
                                }
                                if(cameraImageFile.exists()){
                                    absolutePath = cameraImageFile.getAbsolutePath();
                                }
                            }
                            if(absolutePath != null) {
                                // The compressed file's path, not the camera's original, is what
                                // gets stored and uploaded.
                                absolutePath = AppUtils.compressImageFile(absolutePath);
                                selectedImagePaths.add(absolutePath);
                                imageGallery.removeAllViews();
                                scrollToLastImage = true;
                            }else {
                                return;
                            }
                        }else {
                            return;
                        }
                        break;
                    case 5:

                        // The picker returns an array of paths; null entries are skipped and each
                        // remaining path is compressed before it is added.
                        String[] imagePaths = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
                        for (String imL : imagePaths) {
                            if(imL != null) {
                                imL = AppUtils.compressImageFile(imL);
                                selectedImagePaths.add(imL);
                            }
                        }
                        imageGallery.removeAllViews();
                        scrollToLastImage = true;
                        break;

                    default:
                        // Unknown request codes return without rebuilding the strip.
                        return;
                }
                // Reached only for requests 4 and 5, after the gallery has been cleared.
                refreshImageGallery();
            } catch (Exception e) {
                Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
            }

        }
    }
    @OnClick(R.id.gallery_pic)public void onAddImage(){
        AppUtils.hideKeyboard(activity,galleryPic);
        checkPermissionAndPickImage();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.create_post, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Opens the spinner drop-down and clears any validation error. The listener, reattached on
     * each tap, copies the chosen name into the visible selector text in normal type.
     */
    @OnClick(R.id.tv_cp_group_selector) public void onDietPrefSelect() {
        tvGroupSelector.setError(null);
        tvGroupSelector.setFocusableInTouchMode(false);
        acsGroups.performClick();
        acsGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);
                if (null != item) {
                    tvGroupSelector.setText(item.toString());
                    tvGroupSelector.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 101 matches the one used in requestStoragePermission; a grant opens the source
        // dialog, and anything else shows an explanation.
        if (requestCode == 101) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showAlertDialog(activity.getResources().getString(R.string.per_desc_msg));
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is cached here, and every later method uses it, so nothing in this fragment
        // should use it before this point.
        activity = getActivity();
        postBtn.setText("Post");
        descriptionEditor = view.findViewById(R.id.desc_rev);
        descriptionEditor.setQueryTokenReceiver(this);
        descriptionEditor.setWithinCountLimitTextColor(getResources().getColor(R.color.pink));
        descriptionEditor.setBeyondCountLimitTextColor(getResources().getColor(R.color.pink));
        descriptionEditor.displayTextCounter(false);
        descriptionEditor.setHint(getResources().getString(R.string.hint_write_desc));
        groupIds = new ArrayList<>();
        List<String> groupNames = new ArrayList<>();
        oldPhotoNames = new JSONArray();
        Bundle bundle = getArguments();
        // Requires an arguments bundle with "action"; "edit" also reads the post from "data",
        // while any other value reads "GROUP_DATA" and "groups".
        if (bundle.getString("action").equals("edit")) {
            postBtn.setText(R.string.edit_post);
            isEditMode = true;
            tvGroupSelector.setVisibility(View.GONE);
            editingPost = bundle.getParcelable("data");

            if (editingPost.getPhotos() != null) {
                for (int i = 0; i < editingPost.getPhotos().size(); i++) {
                    selectedPhotoUris.add(Uri.parse(editingPost.getPhotos().get(i)));
                }
                displayedUris.addAll(selectedPhotoUris);
            }
            descriptionEditor.setText(AppUtils.cleanText(editingPost.getText()));
            if(editingPost.getTaggingData() != null){
                for(int i=0;i<editingPost.getTaggingData().size();i++){
                    // Restores each stored mention as a MentionSpan over its saved character
                    // range, so the tags remain editable and are re-sent on submit.
                    descriptionEditor.getText().setSpan(new MentionSpan(editingPost.getTaggingData().get(i)),
                            editingPost.getTaggingData().get(i).getCharStartAt(),
                            editingPost.getTaggingData().get(i).getCharEndAt(),
                            1);
                }
            }

        } else {
            tvGroupSelector.setVisibility(View.VISIBLE);
            String defaultGroupID = bundle.getString("GROUP_DATA");
            ArrayList<PostGroup> groupObjects = bundle.getParcelableArrayList("groups");
            assert groupObjects != null;
            // The first group is relabelled as the placeholder entry. Groups with a null id or
            // "myPost" (case-insensitive) are skipped, keeping groupIds and groupNames aligned
            // with the spinner positions.
            groupObjects.get(0).setName("Select Group from list");
            for (int i = 0; i < groupObjects.size(); i++) {
                if(groupObjects.get(i).getId()!= null && !groupObjects.get(i).getId().equalsIgnoreCase("myPost")) {
                    groupIds.add(groupObjects.get(i).getId());
                    groupNames.add(groupObjects.get(i).getName());
                }
            }
            ArrayAdapter<String> groupName = new ArrayAdapter<>(activity, R.layout.custom_spinner_selected, groupNames);
            groupName.setDropDownViewResource(R.layout.custom_simple_spinner);
            acsGroups.setAdapter(groupName);
            // Preselects the spinner position whose id equals the GROUP_DATA argument.
            acsGroups.setSelection(groupIds.indexOf(defaultGroupID));
        }
        sdvProfile.setImageURI(Uri.parse(ElaApp.getProfilePic(activity)));
        tvUserNickName.setText(ElaApp.getNickName(activity));
        refreshImageGallery();
    }
}
