/*
 * Shows the community home screen: a toolbar menu, a bottom navigation bar, a create-post button
 * and a pager with one tab per post group, plus a one-time dialog for setting a community nickname
 * and picture. onViewCreated builds the pager over an empty list and then loads groups either from
 * the server (loadLatestPosts) or from ElaApp's cache (loadCachedPosts). Both paths put a
 * synthetic latest group at index 0, hand the new list to the adapter and then call setupTabs.
 * Static fields such as selectedTab, selectedGroupId, postGroups and viewPager hold the current
 * screen state for other classes. Picking a profile picture runs pickImage, the camera or gallery
 * result in onActivityResult, compression, cropping and finally updateNickname when the dialog is
 * saved.
 */
package com.valmerel.android.ui.fragments.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.network2.DialogRequestTask;
import com.valmerel.android.adapter.FragmentStatePagerBase;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.response.LatestPostData;
import com.valmerel.android.models.response.LatestPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.AvatarFragment;
import com.valmerel.android.ui.fragments.BookmarkFargment;
import com.valmerel.android.ui.fragments.MasterInfoFragment;
import com.valmerel.android.ui.fragments.WebViewFragment;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.SlidingTabLayout;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Fragment for the community screen that also serves as the click listener for its bottom
 * navigation bar. Its static fields point at the most recently created view, so they are usable
 * only after onCreateView and onViewCreated have run.
 */
public class CommunityHomeFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.waitPB)
    ElaProgressBar waitPB;
    /**
     * Index of the visible tab. It is reset to 0 in onViewCreated, updated by the tab listener,
     * and used to restore the page after the adapter is set again in onActivityResult.
     */
    public static int selectedTab;
    @SuppressLint("StaticFieldLeak")
    private static SlidingTabLayout tabLayout;
    /**
     * Id of the group in the visible tab. It is set to the first group's id after each load and is
     * read by the create button and the info menu item.
     */
    public static String selectedGroupId = "";
    @SuppressLint("StaticFieldLeak")
    private static View rootView;
    @SuppressLint("StaticFieldLeak")
    public static ViewPager viewPager;
    @SuppressLint("StaticFieldLeak")
    public static FloatingActionButton createButton;
    @SuppressLint("StaticFieldLeak")
    public static GroupPagerAdapter pagerAdapter;
    /**
     * Host activity, captured in onViewCreated. Every callback and helper below uses it, so they
     * all assume the view has already been created.
     */
    private Activity activity;
    /**
     * File that launchImagePicker hands to the camera and that onActivityResult checks when
     * request code 4 returns.
     */
    private File cameraImageFile;
    /**
     * Number of retries made by loadLatestPosts. It is never reset, so one fragment instance
     * retries at most twice in total.
     */
    private int retryCount = 0;
    /**
     * Groups backing the pager, with the synthetic latest group at index 0 after a load. Each load
     * assigns a new list, so the adapter only sees it once setGroups is called.
     */
    public static ArrayList<PostGroup> postGroups;
    /**
     * Picture preview inside the profile setup dialog. It is assigned when the dialog is built so
     * that a finished crop can update it from onActivityResult.
     */
    public static SimpleDraweeView profilePicView;
    /**
     * Path of the compressed source image that startCropImage opens.
     */
    private String imagePath = "";
    /**
     * Local path of the most recent crop result. Saving the dialog sends it along with the
     * nickname, and it keeps that value until another crop finishes.
     */
    private String croppedImagePath = "";
    /**
     * Pixel offsets read from dimension resources in onViewCreated. They are public for use
     * outside this class and are not read here.
     */
    public static int marginExtraShort;
    public static int bottomButtonMargin;
    Unbinder unbinder;

    /**
     * Receives DialogRequestTask results, and the tag picks the branch. Results that arrive after
     * the fragment is no longer visible are dropped.
     */
    private RequestCallback apiCallback = new RequestCallback() {
        @Override
        public void onComplete(String tag, String response) {
            if (!CommunityHomeFragment.this.isVisible())
                return;
            try {
                switch (tag) {
                    case "edit_user_profile":
                        try {
                            AppUtils.hideKeyboard(activity, profilePicView);
                            // The response is split on a literal delimiter, and the second segment
                            // is parsed as JSON. A response without the delimiter throws here; the
                            // outer handler catches and logs it.
                            String part[] = response.split("\\|\\*\\+\\^\\+\\*\\|");
                            JSONObject jsonObject = new JSONObject(part[1]);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            String newPic = jsonObject.getString("profilePic");
                            // The cached picture is replaced, in ElaApp and under "profile_pic",
                            // only by a non-blank path that does not contain "profilepic/None".
                            // Otherwise apply commits an edit with no changes.
                            if (newPic != null && !newPic.equalsIgnoreCase("") && !newPic.contains("profilepic/None")) {
                                ElaApp.profilePic = newPic;
                                editor.putString("profile_pic", newPic);
                            }
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            } catch (Exception e) {
                Timber.e("Exception during parse the result of post detail at: %s", e.getMessage());
                e.printStackTrace();
            }
        }

        // Failures are only logged; the dialog has already closed by the time the request
        // finishes.
        @Override
        public void onFailure(String tag, String failResponse) {
            Timber.e("_ %s", failResponse);
        }
    };

    /**
     * Sends the nickname as JSON, with the image path as a separate argument, under the tag
     * "edit_user_profile" so the result reaches the matching branch in apiCallback. The path comes
     * from croppedImagePath and keeps its initial value when no crop has finished.
     */
    private void updateNickname(String path, String nick) {
        try {
            AppUtils.hideKeyboard(activity, profilePicView);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nick_name", nick);
            DialogRequestTask requestTask = new DialogRequestTask(activity, "edit_user_profile", jsonObject.toString(), path, "", apiCallback);
            requestTask.execute();
        } catch (Exception e) {
            Timber.e("Exception during create json to create post at: %s", e.getMessage());
        }
    }

    public CommunityHomeFragment() {
    }

    /**
     * Hides the bottom navigation bar and the create button, both animated. It depends on rootView
     * and createButton, so it must not be called before the view has been created.
     */
    public static void hideBottomBar() {
        AppUtils.hideView(rootView.findViewById(R.id.btm_bar_ll));
        createButton.hide(true);
    }

    /**
     * Counterpart of hideBottomBar, with the same dependency on rootView and createButton. The
     * pager's scroll listener calls it whenever the user drags or settles a page.
     */
    public static void showBottomBar() {
        AppUtils.showView(rootView.findViewById(R.id.btm_bar_ll));
        createButton.show(true);
    }

    /**
     * Enables the options menu so onCreateOptionsMenu runs. It also binds toolbar and waitPB,
     * which stay valid until onDestroyView unbinds them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.community, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Clearing the toolbar menu before inflating it stops repeated resumes from stacking duplicate
     * items.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_community_settings);
    }

    /**
     * Sets the toolbar as the action bar, then wires the create button and bottom bar, then
     * attaches an empty pager. Only after that does it load groups, log analytics and possibly
     * show the profile dialog. The adapter must exist before either load path runs, because both
     * call setGroups on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        toolbar.setTitle(R.string.btm_community_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);

        bottomButtonMargin = activity.getResources().getDimensionPixelOffset(R.dimen.new_home_bottom_button_margin);
        marginExtraShort = activity.getResources().getDimensionPixelOffset(R.dimen.margin_extra_short);

        createButton = view.findViewById(R.id.menu_create);
        viewPager = view.findViewById(R.id.pager);
        // Opens CreatePostFragment on top of the current content, with the selected group id and
        // the full group list, the latest group included.
        View.OnClickListener createListener = v -> {
            if (AppUtils.isNetworkAvailable(activity)) {
                // Groups have not loaded yet, so the tap is ignored.
                if (postGroups.size() == 0) {
                    return;
                }
                CreatePostFragment home = new CreatePostFragment();
                android.support.v4.app.FragmentTransaction ft = ((AppCompatActivity) activity)
                        .getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("action", "create");
                bundle.putString("GROUP_DATA", selectedGroupId);
                bundle.putParcelableArrayList("groups", postGroups);
                home.setArguments(bundle);
                // The fragment is added rather than replacing this one, and it goes on the back
                // stack so that Back returns to the community screen.
                ft.addToBackStack(null);
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                ft.add(R.id.content, home);
                ft.commit();
            } else {
                AppUtils.showNetworkDialog(activity);
            }
        };
        createButton.setOnClickListener(createListener);

        // The pager starts empty. The adapter keeps a reference to this list until a load gives it
        // a new one.
        postGroups = new ArrayList<>();

        LinearLayout btmNavHome = rootView.findViewById(R.id.btm_home_ll);
        btmNavHome.setOnClickListener(this);
        LinearLayout btmNavInsight = rootView.findViewById(R.id.btm_insight_ll);
        btmNavInsight.setOnClickListener(this);
        LinearLayout btmNavBook = rootView.findViewById(R.id.btm_services_ll);
        btmNavBook.setOnClickListener(this);
        LinearLayout btmNavBlog = rootView.findViewById(R.id.btm_blog_ll);
        btmNavBlog.setOnClickListener(this);
        // Marks the community item as selected: its label becomes visible, it gets the selected
        // icon, and the text turns pink at 10sp.
        TextView btmNavCommTv = rootView.findViewById(R.id.btm_community_tv);
        btmNavCommTv.setVisibility(View.VISIBLE);
        ImageView btmNavCommIv = rootView.findViewById(R.id.btm_community_iv);
        btmNavCommIv.setImageResource(R.drawable.ic_community_selected_new);
        TextView btmNavTvCommun = rootView.findViewById(R.id.btm_community_tv);
        btmNavTvCommun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        btmNavTvCommun.setTextColor(getResources().getColor(R.color.pink));

        // Opening this screen counts as having seen the community, so the unread dot is hidden.
        ElaApp.communitySeen = true;
        rootView.findViewById(R.id.comm_dot).setVisibility(View.GONE);

        ImageView btmNavHomeIv = rootView.findViewById(R.id.btm_home_iv);
        btmNavHomeIv.setColorFilter(activity.getResources().getColor(R.color.pink), android.graphics.PorterDuff.Mode.SRC_IN);
        LinearLayout btmNavHomeBg = rootView.findViewById(R.id.btm_home_ll);
        // setBackground needs API 16. Older versions fall back to the deprecated setter with the
        // same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btmNavHomeBg.setBackground(getResources().getDrawable(R.drawable.home_white_circle));
        } else {
            //noinspection deprecation
            btmNavHomeBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_white_circle));
        }

        // The child fragment manager makes this fragment the owner of the group pages, so they are
        // removed together with it.
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager(), postGroups);
        viewPager.setAdapter(pagerAdapter);
        // The pager always starts on its first page, so the stored tab index is reset to match.
        selectedTab = 0;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging or settling a page shows the bottom bar again, while reaching idle
                // leaves it as it is. Dragging falls through to the settling case.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        showBottomBar();
                        // falls through
                    case ViewPager.SCROLL_STATE_SETTLING:
                        showBottomBar();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // If ElaApp already holds groups they are reused. Otherwise they are fetched from the
        // server. With no network neither runs, the pager stays empty and the create button does
        // nothing.
        if (AppUtils.isNetworkAvailable(activity)) {
            if (ElaApp.postGroups.size() == 0) {
                loadLatestPosts();
            } else {
                loadCachedPosts();
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
        //Google Analytics
        try {
            // Both analytics calls share one try block, so a failure there is only logged and does
            // not stop the profile popup check.
            Tracker mTracker = ((ElaApp) activity.getApplication()).getTracker();
            mTracker.setScreenName("Community");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            //Firebase Analytics
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Community");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ElaApp.shouldShowCommunityProfilePopup(activity))
            showProfileSetupDialog();
    }

    /**
     * Builds and shows the nickname and picture dialog. Camera and gallery picks keep it open, and
     * their cropped result comes back through onActivityResult into profilePicView and
     * croppedImagePath. Saving sends those values, marks the profile as set and closes the dialog.
     */
    public void showProfileSetupDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        builder.setTitle(null);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.setup_community_profile_layout, null);
        ImageButton imgChooser = v.findViewById(R.id.ib_choose_pic);
        profilePicView = v.findViewById(R.id.sdv_p_img);
        EditTextWithCustomFont nicknameET = v.findViewById(R.id.nick_et);
        TextInputLayout inputLayoutNickname = v.findViewById(R.id.input_layout_nickname_et);
        AppCompatCheckBox realNameCB = v.findViewById(R.id.cb_real_name);
        ButtonWithCustomFont saveTv = v.findViewById(R.id.btn_save_profile);
        ImageView ivCancel = v.findViewById(R.id.iv_cancel);

        // Starts the preview with the user's current picture.
        profilePicView.setImageURI(Uri.parse(ElaApp.getProfilePic(activity)));

        nicknameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The error shows only when the trimmed text is empty, and the keyboard is
                // reopened for correction. Any non-blank text clears the error.
                if (nicknameET.getText().toString().trim().isEmpty() &&
                        nicknameET.getText().toString().trim().length() < 3) {
                    inputLayoutNickname.setError(CommunityHomeFragment.this.getString(R.string.alert_nick_name));
                    AppUtils.showKeyboard(activity, nicknameET);
                    return;
                }
                inputLayoutNickname.setErrorEnabled(false);
            }
        });

        builder.setView(v);
        // The listener set on the dialog after it is shown replaces the builder's listener. Both
        // only hide the keyboard.
        builder.setOnDismissListener(dialog -> AppUtils.hideKeyboard(activity, nicknameET));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> AppUtils.hideKeyboard(activity, nicknameET));
        // Camera and gallery go through pickImage, so the storage permission is checked first. The
        // avatar option closes this dialog and opens AvatarFragment with path "profile".
        imgChooser.setOnClickListener(v1 -> {
            PopupMenu popup = new PopupMenu(activity, imgChooser);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_upload_image, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.p_camera:
                        pickImage("camera");
                        break;
                    case R.id.p_gallery:
                        pickImage("gallery");
                        break;
                    case R.id.p_avatar:
                        dialog.dismiss();
                        AvatarFragment avatarFragment = new AvatarFragment();
                        android.support.v4.app.FragmentTransaction ata = ((AppCompatActivity) activity)
                                .getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "profile");
                        avatarFragment.setArguments(bundle);
                        ata.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay,
                                R.anim.slide_down);
                        ata.addToBackStack(null);
                        ata.add(R.id.content, avatarFragment);
                        ata.commit();
                        break;
                }
                return false;
            });
        });
        nicknameET.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only an Enter key event is consumed, and it just hides the keyboard. Editor actions
            // without a key event return false and get the default handling.
            if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                // Perform action on key press
                AppUtils.hideKeyboard(activity, nicknameET);
                return true;
            }
            return false;
        });
        // Checking the box fills in the account name and locks the field. Unchecking it clears the
        // text and unlocks the field.
        realNameCB.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                nicknameET.setText(ElaApp.getName(activity));
                nicknameET.setEnabled(false);
            } else {
                nicknameET.setText("");
                nicknameET.setEnabled(true);
            }
        });
        ivCancel.setOnClickListener(v12 -> {
            AppUtils.hideKeyboard(activity, nicknameET);
            dialog.dismiss();
        });
        saveTv.setOnClickListener(v13 -> {
            // Whitespace-only input counts as empty and is rejected.
            if (nicknameET.getText().toString().trim().equalsIgnoreCase("")) {
                inputLayoutNickname.setError(getString(R.string.alert_nick_name));
                AppUtils.showKeyboard(activity, nicknameET);
            } else {
                // The profile flag is written and the dialog closed right after the request
                // starts, without waiting for its result.
                updateNickname(croppedImagePath, nicknameET.getText().toString().trim());
                AppUtils.hideKeyboard(activity, nicknameET);
                saveCommunityProfileFlag();
                dialog.dismiss();
            }
        });
    }

    /**
     * The picker opens only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise this call
     * only requests the permission, and the user has to choose an option again after granting it.
     */
    public void pickImage(String type) {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            launchImagePicker(type);
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 8 and 9 rebuild the group pages by setting the same adapter again, then
                // return to the stored tab.
                case 8:
                    try {
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(selectedTab);
                    } catch (Exception e) {
                        Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
                    }
                    break;
                case 9:
                    try {
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(selectedTab);
                    } catch (Exception e) {
                        Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
                    }
                    break;
                case 4:
                    try {
                        String filePath = null;

                        // There is nothing to read when no camera capture was started by this
                        // fragment instance.
                        if (cameraImageFile == null)
                            return;

                        // The file may not exist yet when the result arrives. If it is still
                        // missing after the wait loop, the result is dropped.
                        if (cameraImageFile.exists()) {
                            filePath = cameraImageFile.getAbsolutePath();
                        } else {
                            // wait up to three seconds for the camera to write the file
                            int c = 0;
                            do {
                                Thread.sleep(1000);
                                c++;
                            } while (!cameraImageFile.exists() && c < 3);
                            if (!cameraImageFile.exists())
                                return;
                            filePath = cameraImageFile.getAbsolutePath();
                        }

                        if (filePath != null) {
                            // The captured file is compressed first, and the crop screen opens on
                            // the compressed copy.
                            imagePath = AppUtils.compressImageFile(filePath);
                            startCropImage();
                        }
                    } catch (Exception e) {
                        Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
                    }
                    break;

                case 5:
                    try {
                        // The gallery screen returns its pick as a file path under
                        // "SELECTED_IMAGE_PATH". If that extra is missing, imagePath keeps its
                        // earlier value and cropping starts from that.
                        String filePath = data.getStringExtra("SELECTED_IMAGE_PATH");
                        if (filePath != null) {
                            imagePath = AppUtils.compressImageFile(filePath);
                        }
                        startCropImage();
                    } catch (Exception e) {
                        Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
                    }
                    break;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    try {
                        // The crop result URI is shown in the dialog preview, if one exists. Its
                        // path is kept for the next save.
                        Uri resultUri = CropImage.getActivityResult(data).getUri();
                        if (profilePicView != null)
                            profilePicView.setImageURI(resultUri);
                        croppedImagePath = resultUri.getPath();
                    } catch (Exception e) {
                        Timber.e("Exception while either capture image or browse from gallery at:%s", e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 101. The request goes through the
     * activity, so the answer reaches the activity's permission callback, not this fragment's.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //Show reason of permission and again request
            ActivityCompat.requestPermissions(activity, new String[]
                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            //First time request
            ActivityCompat.requestPermissions(activity, new String[]
                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Starts the camera with request code 4 or the app's gallery screen with request code 5.
     * onActivityResult uses these codes to tell the two results apart.
     */
    private void launchImagePicker(String type) {
        Intent intent = null;
        int ACTION = 0;
        if (type.equalsIgnoreCase("camera")) {
            // Camera captures go into an "Ela" folder on external storage, which is created if it
            // is absent.
            File directory = new File(Environment.getExternalStorageDirectory(), "Ela");
            if (!directory.exists())
                directory.mkdirs();
            // The name uses the current time in milliseconds, for example image_1500000000000.jpg,
            // so each capture gets a new file.
            String fileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            cameraImageFile = new File(directory, fileName);
            // The authority string has to match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            Uri cameraImageUri = FileProvider.getUriForFile(activity,
                    "com.valmerel.android.provider", cameraImageFile);
            intent = AppUtils.buildCameraIntent(activity, cameraImageUri);
            // A null intent from buildCameraIntent aborts quietly, and cameraImageFile stays set
            // to the unused file.
            if (intent == null)
                return;
            ACTION = 4;
        } else {
            // A custom action string opens the app's own image picker and asks it for images only.
            intent = new Intent("ACTION_SINGLE_PICK_ELA");
            intent.putExtra("IMAGE_TYPE", "IMAGE");
            ACTION = 5;
        }
        //noinspection ConstantConditions
        startActivityForResult(intent, ACTION);
    }

    /**
     * Opens the cropper on imagePath with a fixed 1:1 oval window that starts out covering the
     * whole image, with flipping disabled. Starting it with this fragment sends the result to
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImage() {
        CropImage.activity(Uri.fromFile(new File(imagePath)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .setAutoZoomEnabled(true).setActivityTitle(activity.getResources().getString(R.string.crop_img_title))
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAllowFlipping(false)
                .setMultiTouchEnabled(true)
                .setInitialCropWindowPaddingRatio(0.0F)
                .start(activity, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Bottom navigation: each item other than community finishes the host activity, and all but
     * home first start the target screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Home only finishes this activity, which returns to the activity beneath it.
            case R.id.btm_home_ll:
                finishActivity();
                break;
            case R.id.btm_insight_ll:
                intent = new Intent(activity, ServiceBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finishActivity();
                break;
            // This intent carries no no-animation flag, so the transition is turned off afterwards
            // with overridePendingTransition.
            case R.id.btm_services_ll:
                intent = new Intent(activity, ConsultIAPScreen.class);
                startActivity(intent);
                activity.overridePendingTransition(0, 0);
                finishActivity();
                break;
            case R.id.btm_blog_ll:
                intent = new Intent(activity, ProfileBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finishActivity();
                break;
        }

    }

    /**
     * Hides the create button, finishes the host activity and turns off its exit animation.
     */
    private void finishActivity() {
        if (!createButton.isHidden())
            createButton.hide(true);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds the group list from ElaApp's cache without a network call. It prepends the latest
     * group exactly as loadLatestPosts does.
     */
    private void loadCachedPosts() {
        try {
            waitPB.setVisibility(View.VISIBLE);
            postGroups = new ArrayList<>();
            PostGroup pg = new PostGroup("", "", "", "", activity.getResources().getString(R.string.latest_tab_comm));
            postGroups.add(pg);
            postGroups.addAll(ElaApp.postGroups);
            // Index 0 is the synthetic latest group, so its id becomes the selected group.
            selectedGroupId = postGroups.get(0).getId();
            pagerAdapter.setGroups(postGroups);
            pagerAdapter.notifyDataSetChanged();

            setupTabs();
        } catch (Exception e) {
            Timber.e("Exception during parse the result of latest posts at: %s", e.getMessage());
        }

        // A separate try block hides the spinner even when building the tabs failed.
        try {
            if (waitPB != null)
                waitPB.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Load all latest post info from server
    private void loadLatestPosts() {

        try {
            waitPB.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            // The request body holds a single "type" field with the user's gender in lower case.
            jsonObject.put("type", ElaApp.getGender(activity).toLowerCase());
            RetrofitClientFactory.createRetrofit(activity, "get_latest_posts").create(APIInterface.class)
                    .getLatestPost(jsonObject.toString()).enqueue(new Callback<LatestPostResponse>() {
                @Override
                public void onResponse(Call<LatestPostResponse> call, Response<LatestPostResponse> response) {
                    // A non-2xx status hides the spinner and leaves the pager as it was.
                    if (!response.isSuccessful()) {
                        if (waitPB != null)
                            waitPB.setVisibility(View.GONE);
                        return;
                    }
                    if (!CommunityHomeFragment.this.isVisible())
                        return;
                    LatestPostResponse latestPostResponse = response.body();
                    // The data is used only if the body exists, its status is true, there is no
                    // error code and the data is present. Any other body goes to the error branch.
                    if (latestPostResponse != null && latestPostResponse.getStatus()
                            && latestPostResponse.getErrorCode() == null
                            && latestPostResponse.getData() != null) {
                        try {
                            LatestPostData latestPostData = latestPostResponse.getData();
                            postGroups = new ArrayList<>();
                            PostGroup pg = new PostGroup("", "", "", "", activity.getResources().getString(R.string.latest_tab_comm));
                            postGroups.add(pg);
                            postGroups.addAll(latestPostData.getAllGroups());
                            selectedGroupId = postGroups.get(0).getId();

                            pagerAdapter.setGroups(postGroups);
                            pagerAdapter.notifyDataSetChanged();

                            setupTabs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (waitPB != null)
                                waitPB.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (waitPB != null)
                            waitPB.setVisibility(View.GONE);
                        // A non-empty error code is handed to AppUtils.handleErrorCode. Without
                        // one, the failure passes silently.
                        if (latestPostResponse != null && latestPostResponse.getErrorCode() != null
                                && !latestPostResponse.getErrorCode().toString().equals("")) {
                            AppUtils.handleErrorCode(activity, latestPostResponse.getErrorCode().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LatestPostResponse> call, Throwable t) {
                    // Retries by cloning the call while the network is up. For example, retryCount
                    // goes 0 to 1 on the first failure and 1 to 2 on the second, and the third
                    // failure stops with the spinner hidden.
                    if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                        Call<LatestPostResponse> callClone = call.clone();
                        callClone.enqueue(this);
                        retryCount++;
                    } else {
                        if (waitPB != null)
                            waitPB.setVisibility(View.GONE);
                        Timber.e("%s", t.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            Timber.e("Exception during parse the result of latest posts at: %s", e.getMessage());
        }
    }

    /**
     * Binds the sliding tab strip to the pager. It must run after setGroups and
     * notifyDataSetChanged, because setViewPager builds one tab per adapter title.
     */
    private void setupTabs() {
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.pink));
        // Every tab uses a pink indicator and a transparent divider, whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.pink);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.trans);
            }
        });
        tabLayout.setViewPager(viewPager);

        // The change listener is registered with the tab strip, not the pager.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps selectedTab and selectedGroupId in step with the visible tab. Index 0 gives
                // the synthetic latest group's id.
                selectedTab = position;
                selectedGroupId = postGroups.get(viewPager.getCurrentItem()).getId();
            }
        });
    }

    /**
     * After unbinding, toolbar and waitPB are null, which is why the network callbacks check
     * waitPB before using it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adds the same community menu as onResume, here to the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_community_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each item opens its screen above the current content and on the back stack. The method
     * returns false for these items as well as for unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Bundle bundle = new Bundle();
        android.support.v4.app.FragmentTransaction ft = ((AppCompatActivity) activity)
                .getSupportFragmentManager().beginTransaction();
        Fragment frg;
        Fragment sub_frg;

        // The keyboard is hidden before any navigation.
        AppUtils.hideKeyboard(activity, createButton);
        switch (item.getItemId()) {
            case R.id.community_search:
                frg = new CommunitySearchFragment();
                ft.add(R.id.content, frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_chat:
                frg = new ChatHomeFragment();
                ft.add(R.id.content, frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_bookmarks:
                frg = new BookmarkFargment();
                bundle.putString("path", "community");
                frg.setArguments(bundle);
                ft.add(R.id.content, frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_my_profile:
                frg = new UserProfileFragment();
                ft.add(R.id.content, frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_post:
                frg = new ReplyPostListFragment();
                Bundle bundles = new Bundle();
                bundles.putString("path", "myPost");
                frg.setArguments(bundles);
                ft.add(R.id.content, frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_info:
                if (postGroups.size() > 0) {
                    sub_frg = new WebViewFragment();
                    bundle.putString("path", "info");
                    // A fixed set of group ids maps to a title and a URL from AppConstants for
                    // WebViewFragment. Any other id, including the latest group's id, shows
                    // MasterInfoFragment instead.
                    switch (CommunityHomeFragment.selectedGroupId) {
                        case "57f78984f25ea2467ac73aa4":
                            bundle.putString("qTitle", "How Does Ela Work");
                            bundle.putString("qLink", AppConstants.masterGeneralUrl);
                            break;
                        case "57f78984f25ea2467ac73aa9":
                        case "581f140bed755432cbf38c87":
                            bundle.putString("qTitle", "Fertility Basics");
                            bundle.putString("qLink", AppConstants.masterFertilityBasicsUrl);
                            break;
                        case "585114efed755432cbf38c8c":
                        case "57f78984f25ea2467ac73aa6":
                            bundle.putString("qTitle", "Fertility Treatment");
                            bundle.putString("qLink", AppConstants.masterFertilityTreatmentUrl);
                            break;
                        case "57f78984f25ea2467ac73aa7":
                        case "585114b3ed755432cbf38c8b":
                            bundle.putString("qTitle", "Birth Control");
                            bundle.putString("qLink", AppConstants.masterBirthControlUrl);
                            break;
                        default:
                            sub_frg = new MasterInfoFragment();
                            break;
                    }
                    ft.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay,
                            R.anim.slide_down);
                } else {
                    sub_frg = new MasterInfoFragment();
                    ft.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay,
                            R.anim.slide_down);
                    bundle.putString("path", "info");
                }
                sub_frg.setArguments(bundle);
                ft.add(R.id.content, sub_frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.community_rules:
                sub_frg = new WebViewFragment();
                bundle.putString("path", "community_rules");
                ft.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay,
                        R.anim.slide_down);
                sub_frg.setArguments(bundle);
                ft.add(R.id.content, sub_frg);
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Turns off the profile popup in memory and persists both the set flag and the popup flag.
     */
    private void saveCommunityProfileFlag() {
        ElaApp.showCommunityProfilePopup = false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("IS_COMMUNITY_PROFILE_SET", true);
        editor.putBoolean("SHOW_COMMUNITY_PROFILE_POPUP", ElaApp.showCommunityProfilePopup);
        editor.apply();
    }

    /**
     * Pager adapter that builds one CommunityGroupFragment per group and titles each tab with the
     * group's name. It reads whichever list it was last given.
     */
    class GroupPagerAdapter extends FragmentStatePagerBase {
        private List<PostGroup> groups;

        GroupPagerAdapter(FragmentManager fm, List<PostGroup> groups) {
            super(fm);
            this.groups = groups;
        }

        @Override
        protected Fragment createFragment(int position) {
            // Each page receives its group as a parcelable under "GROUP_DATA".
            Fragment group = new CommunityGroupFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("GROUP_DATA", groups.get(position));
            group.setArguments(arguments);
            return group;
        }

        /**
         * Only swaps the list reference. The caller must call notifyDataSetChanged, as both load
         * paths do.
         */
        void setGroups(List<PostGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        /**
         * For index 0 this is the latest tab's string, which both load paths give the synthetic
         * group as its name.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return groups.get(position).getName();
        }
    }
}
