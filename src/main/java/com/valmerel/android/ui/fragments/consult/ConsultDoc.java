/*
 * Shows the member's document folders fetched from the server in a list, and lets the user collect
 * images from the camera or a multi-image picker, upload them, then name a folder that groups
 * them. Selected images live in imagePaths (PNG copies on disk) and galleryUris, and syncImageUris
 * merges both into imageUris, which drives the thumbnail strip. The flow must run in order:
 * uploadDocuments sends imagePaths as multipart parts and fills docServerNames from the reply,
 * then submitDocumentFolder sends the folder name with those server names, then resetForm clears
 * every list and loadMemberDocuments reloads the folders. Every network callback checks the view
 * or visibility first, because it can arrive after the fragment's views are gone.
 */
package com.valmerel.android.ui.fragments.consult;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ConsultReportAdapter;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetMemberDocumentResponse;
import com.valmerel.android.models.response.MemberDocumentList;
import com.valmerel.android.models.response.UploadDocumentData;
import com.valmerel.android.models.response.UploadDocumentResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen fragment whose views are injected by ButterKnife; the injected fields are usable only
 * between onCreateView and onDestroyView.
 */
public class ConsultDoc extends Fragment {

    /**
     * Holds the ButterKnife binding created in onCreateView so onDestroyView can release the view
     * references.
     */
    Unbinder unbinder;

    /**
     * Host activity cached in onCreate and used as the context for dialogs, Retrofit clients,
     * layout inflation and permission checks.
     */
    private Activity activity;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_reports)
    RecyclerView rvReports;
    @BindView(R.id.rl_progress_main)
    ElaProgressBar rlProgressMain;
    @BindView(R.id.UploadFab)
    FloatingActionButton UploadFab;
    @BindView(R.id.images_scrollview)
    HorizontalScrollView imagesScrollview;
    @BindView(R.id.image_gallery_ll)
    LinearLayout imageGalleryLl;
    @BindView(R.id.rl_popup_shadow)
    RelativeLayout rlPopupShadow;
    @BindView(R.id.rl_upload_progress)
    RelativeLayout rlUploadProgress;
    @BindView(R.id.btn_move_to_folder)
    Button btnMoveToFolder;
    @BindView(R.id.rl_enter_name_layout)
    RelativeLayout rlEnterNameLayout;
    @BindView(R.id.btn_submit_all)
    Button btnSubmitAll;
    @BindView(R.id.ed_folder_name)
    EditText edFolderName;
    @BindView(R.id.tv_empty)
    TextViewWithCustomFont tvEmpty;
    @BindView(R.id.rl_upload_lay)
    RelativeLayout rlUploadLay;

    /**
     * Request code matched in onActivityResult to tell a camera result apart from a picker result.
     */
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_GALLERY = 5;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult ignores answers
     * carrying any other code.
     */
    private static final int REQUEST_WRITE_STORAGE = 101;
    /**
     * Derived list, rebuilt by syncImageUris on every gallery refresh: galleryUris first, then one
     * file Uri per imagePaths entry, in the same order as the thumbnails.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Absolute paths of the PNG copies made from picked or captured images; uploadDocuments builds
     * its multipart parts only from this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Uris placed ahead of the file paths in imageUris; their count is added to imagePaths' count
     * when telling the picker how many images are already chosen.
     */
    private List<Uri> galleryUris = new ArrayList<>();
    /**
     * Server-side names returned by a successful upload, appended in reply order and joined with
     * commas for the folder request; only resetForm empties it.
     */
    private ArrayList<String> docServerNames = new ArrayList<>();
    /**
     * Target file handed to the camera app; set when Take Photo is chosen and read back in
     * onActivityResult.
     */
    private File cameraFile;
    /**
     * True after adding images so the strip scrolls to the newest thumbnail, false after a removal
     * so the strip stays where it was.
     */
    private boolean shouldScrollToEnd;
    /**
     * Folder list from the last successful fetch, handed as-is to the adapter in showDocuments.
     */
    private ArrayList<MemberDocumentList> documents = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the network callbacks and dialogs use this field rather than calling
        // getActivity each time.
        activity = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties whatever the menu already holds, so this screen shows no option items of its
        // own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consult_doc, container, false);
        // Without this flag onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        // Binding must happen before setupToolbar, which uses the injected toolbar field.
        unbinder = ButterKnife.bind(this, view);

        setupToolbar();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; callbacks that arrive later see getView() as null and
        // return early.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Only one permission is requested, so exactly one granted result means the user
            // allowed storage access and the source dialog can open.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showMessage(activity.getResources().getString(R.string.per_desc_msg));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the folder fetch each time the view is created, such as when returning through
        // the back stack.
        loadMemberDocuments();
        rvReports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list content moved up (the user scrolled down), so the
                // upload button hides; any other value, zero included, shows it.
                if (dy > 0) {
                    // Scroll Down
                    UploadFab.hide(true);
                } else {
                    UploadFab.show(true);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible to the user, any unsent selection, server names and
        // folder name are discarded.
        if (isVisibleToUser) {
            resetForm();
        }
    }

    /**
     * Blocking notice with the permission title: it cannot be cancelled, and its single button
     * only closes it.
     */
    private void showMessage(final String messageValue) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.per_request_title))
                .setMessage(messageValue)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).setIcon(R.mipmap.ic_launcher)
                .show();
    }

    @OnClick({R.id.iv_close_view, R.id.btn_move_to_folder, R.id.btn_submit_all, R.id.iv_close_view_otp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_view:
            // Both close icons dismiss the popup and drop everything collected so far.
            case R.id.iv_close_view_otp:
                rlPopupShadow.setVisibility(View.GONE);
                rlUploadLay.setVisibility(View.GONE);
                resetForm();
                break;
            case R.id.btn_move_to_folder:
                // Counts imageUris, which includes galleryUris, while the upload itself sends only
                // imagePaths.
                if (imageUris.size() == 0) {
                    AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.add_msg));
                } else {
                    uploadDocuments();
                }
                break;
            case R.id.btn_submit_all:
                // The name is trimmed first, so a name of only spaces is treated as empty and
                // shows the required-field error.
                if (edFolderName.getText().toString().trim().equals("")) {
                    edFolderName.requestFocus();
                    edFolderName.setError(activity.getResources().getString(R.string.name_req_txt));
                } else {
                    submitDocumentFolder();
                    AppUtils.hideKeyboard(activity, edFolderName);
                }
                break;
        }
    }

    private void navigateBack() {
        // Returns to the previous back-stack entry; wired to the toolbar's up arrow.
        getFragmentManager().popBackStack();
    }

    private void setupToolbar() {
        // Makes this fragment's toolbar the activity's action bar and routes its up arrow to
        // navigateBack.
        toolbar.setTitle(getActivity().getResources().getString(R.string.consult_tab_three));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
    }

    @OnClick(R.id.UploadFab)
    public void onViewClicked() {
        pickImage();
    }

    public void pickImage() {
        // Storage access is needed because camera output is written under external storage;
        // without the grant the permission prompt is shown instead of the source dialog.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * Uploads the selected images in one multipart request; the move button stays disabled until a
     * callback or the catch block turns it back on, which prevents a second upload while one is
     * running.
     */
    public void uploadDocuments() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {

                rlUploadProgress.setVisibility(View.VISIBLE);
                btnMoveToFolder.setEnabled(false);

                // One part per stored path, named report1, report2 and so on; for example three
                // paths give parts report1, report2 and report3 carrying the files' own names.
                MultipartBody.Part[] parts = new MultipartBody.Part[imagePaths.size()];
                for (int index = 0; index < imagePaths.size(); index++) {

                    File file = new File(imagePaths.get(index));

                    // create RequestBody instance from file
                    RequestBody requestFile =
                            RequestBody.create(
                                    MediaType.parse("image/*"),
                                    file);

                    // MultipartBody.Part is used to send also the actual file name
                    parts[index] = MultipartBody.Part.createFormData("report" + (index + 1), file.getName(), requestFile);

                }

                // The request carries an empty JSON object as its parameter string; the images
                // travel only in the parts.
                String requestParams = new JSONObject().toString();

                RetrofitClientFactory.createRetrofit(activity, "upload_documents").create(APIInterface.class)
                        .uploadDocs(requestParams, parts)
                        .enqueue(new Callback<UploadDocumentResponse>() {
                            @Override
                            public void onResponse(Call<UploadDocumentResponse> call, Response<UploadDocumentResponse> response) {
                                // Returns early once the view is destroyed, because the injected
                                // views would no longer be bound.
                                if (getView() == null) return;

                                if (response.isSuccessful()) {

                                    UploadDocumentResponse uploadResponse = response.body();

                                    // Success needs all four checks: a body, a true status, no
                                    // error code and a data list; anything else falls to the error
                                    // branch.
                                    if (uploadResponse != null && uploadResponse.getStatus() && uploadResponse.getErrorCode() == null && uploadResponse.getData() != null) {

                                        // Switches the popup from the image strip to the
                                        // folder-name entry, the second step of the flow.
                                        rlEnterNameLayout.setVisibility(View.VISIBLE);
                                        rlUploadLay.setVisibility(View.GONE);

                                        AppUtils.hideKeyboard(activity, edFolderName);

                                        // Keeps the reply's order, so the comma-joined list sent
                                        // later follows the same order as the server's data.
                                        for (int index = 0; index < uploadResponse.getData().size(); index++) {
                                            UploadDocumentData docItem = uploadResponse.getData().get(index);
                                            docServerNames.add(docItem.getDocServerName());
                                        }
                                        btnMoveToFolder.setEnabled(true);
                                        rlUploadProgress.setVisibility(View.GONE);
                                    } else {

                                        rlUploadProgress.setVisibility(View.GONE);
                                        btnMoveToFolder.setEnabled(true);
                                        assert uploadResponse != null;

                                        // Only a non-empty error code is passed to the shared
                                        // error handler; a failed status without a code just
                                        // restores the controls.
                                        if (uploadResponse.getErrorCode() != null && !uploadResponse.getErrorCode().toString().equals("")) {
                                            rlUploadProgress.setVisibility(View.GONE);
                                            String errorCode = uploadResponse.getErrorCode().toString();
                                            AppUtils.handleErrorCode(activity, errorCode);
                                        }
                                    }
                                } else {
                                    // Non-2xx replies are not reported to the user; the progress
                                    // overlay is hidden and the button re-enabled so the user can
                                    // retry.
                                    rlUploadProgress.setVisibility(View.GONE);
                                    btnMoveToFolder.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadDocumentResponse> call, Throwable t) {
                                if (getView() == null) return;
                                Log.e("ElaWoman", "" + t.getMessage());
                                rlUploadProgress.setVisibility(View.GONE);
                                btnMoveToFolder.setEnabled(true);
                            }
                        });

            } catch (Exception ex) {
                // Covers failures while building the request, so the overlay never stays stuck on
                // screen.
                ThrowableExtension.printStackTrace(ex);
                rlUploadProgress.setVisibility(View.GONE);
                btnMoveToFolder.setEnabled(true);
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Second step: sends the trimmed folder name and the comma-joined server names; for example
     * names "a.png" and "b.png" go as "a.png,b.png", and an empty list goes as an empty string.
     */
    public void submitDocumentFolder() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                AppUtils.hideKeyboard(activity, edFolderName);
                // Disabled until a callback or the catch block re-enables it, so a folder cannot
                // be submitted twice while the request is running.
                btnSubmitAll.setEnabled(false);
                rlUploadProgress.setVisibility(View.VISIBLE);

                JSONObject requestObj = new JSONObject();
                requestObj.put("folder_name", edFolderName.getText().toString().trim());
                requestObj.put("documents", StringUtils.join(docServerNames, ','));

                String requestParams = requestObj.toString();


                RetrofitClientFactory.createRetrofit(activity, "set_member_documents").create(APIInterface.class)
                        .setDocumentFolder(requestParams)
                        .enqueue(new Callback<GenericResponse>() {
                            @Override
                            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                if (getView() == null) return;
                                if (response.isSuccessful()) {

                                    GenericResponse genericResponse = response.body();

                                    // On success the form is cleared, which also empties
                                    // docServerNames, and the folder list is fetched again to show
                                    // the new folder.
                                    if (genericResponse != null && genericResponse.getStatus() && genericResponse.getErrorCode() == null) {
                                        AppUtils.hideKeyboard(activity, edFolderName);
                                        btnSubmitAll.setEnabled(true);
                                        rlUploadProgress.setVisibility(View.GONE);
                                        resetForm();
                                        loadMemberDocuments();
                                    } else {

                                        btnSubmitAll.setEnabled(true);
                                        rlUploadProgress.setVisibility(View.GONE);
                                        assert genericResponse != null;

                                        // As with uploads, only a non-empty error code reaches the
                                        // shared handler.
                                        if (genericResponse.getErrorCode() != null && !genericResponse.getErrorCode().toString().equals("")) {
                                            btnSubmitAll.setEnabled(true);
                                            rlUploadProgress.setVisibility(View.GONE);

                                            String errorCode = genericResponse.getErrorCode().toString();
                                            AppUtils.handleErrorCode(activity, errorCode);
                                        }
                                    }
                                } else {
                                    btnSubmitAll.setEnabled(true);
                                    rlUploadProgress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<GenericResponse> call, Throwable t) {
                                if (getView() == null) return;
                                Timber.e("%s", t.getMessage());
                                btnSubmitAll.setEnabled(true);
                                rlUploadProgress.setVisibility(View.GONE);
                            }
                        });
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                btnSubmitAll.setEnabled(true);
                rlUploadProgress.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Fetches the folder list; unlike the other requests, it is guarded by isVisible, so if the
     * fragment is hidden no spinner is shown and the reply is ignored.
     */
    public void loadMemberDocuments() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {

                // The list is hidden while loading and shown again only by showDocuments.
                if (isVisible()) {
                    rlProgressMain.setVisibility(View.VISIBLE);
                    rvReports.setVisibility(View.GONE);
                }

                String requestParams = new JSONObject().toString();

                RetrofitClientFactory.createRetrofit(activity, "get_member_documents").create(APIInterface.class)
                        .getDocumentFolder(requestParams)
                        .enqueue(new Callback<GetMemberDocumentResponse>() {
                            @Override
                            public void onResponse(Call<GetMemberDocumentResponse> call, Response<GetMemberDocumentResponse> response) {

                                // When the fragment is not visible, the whole reply is dropped and
                                // documents keeps its previous contents.
                                if (isVisible()) {

                                    if (response.isSuccessful()) {

                                        GetMemberDocumentResponse getMemberDocumentResponse = response.body();

                                        if (getMemberDocumentResponse != null && getMemberDocumentResponse.getStatus() && getMemberDocumentResponse.getErrorCode() == null) {

                                            // Replaces the list reference rather than merging, so
                                            // folders removed on the server disappear here too.
                                            documents = getMemberDocumentResponse.getData().getDocuments();

                                            rlProgressMain.setVisibility(View.GONE);

                                            // With zero folders the empty message appears and the
                                            // list stays hidden from the loading step.
                                            if (documents.size() > 0) {
                                                showDocuments();
                                            } else {
                                                tvEmpty.setVisibility(View.VISIBLE);
                                            }
                                        } else {

                                            assert getMemberDocumentResponse != null;

                                            // If the status is false and there is no error code,
                                            // the spinner is left as it is.
                                            if (getMemberDocumentResponse.getErrorCode() != null && !getMemberDocumentResponse.getErrorCode().toString().equals("")) {
                                                rlProgressMain.setVisibility(View.GONE);
                                                String errorCode = getMemberDocumentResponse.getErrorCode().toString();
                                                AppUtils.handleErrorCode(activity, errorCode);
                                            }
                                        }
                                    } else {
                                        rlProgressMain.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<GetMemberDocumentResponse> call, Throwable t) {
                                Timber.e("%s", t.getMessage());
                                if (isVisible()) {
                                    rlProgressMain.setVisibility(View.GONE);
                                }
                            }
                        });

            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                if (isVisible()) {
                    rlProgressMain.setVisibility(View.GONE);
                }
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Creates a new adapter for the current documents on every load, then shows the list and hides
     * the spinner and empty text.
     */
    private void showDocuments() {
        try {
            ConsultReportAdapter consultReportAdapter = new ConsultReportAdapter(getActivity(), documents);

            // Allowed because adapter changes do not alter the RecyclerView's own size in this
            // layout.
            rvReports.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            rvReports.setLayoutManager(mLayoutManager);
            rvReports.setAdapter(consultReportAdapter);

            rlProgressMain.setVisibility(View.GONE);
            rvReports.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current selection is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQUEST_GALLERY:
                        // The picker returns paths under this extra; each non-null path is copied
                        // to a PNG and the copy's path is stored, not the original.
                        String[] selectedImagePaths = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
                        for (String selectedImagePath : selectedImagePaths) {
                            if (selectedImagePath != null) {
                                String filePath = AppUtils.saveImageFileAsPng(selectedImagePath);
                                imagePaths.add(filePath);
                            }
                        }
                        // refreshImageGallery only appends, so the strip is emptied first to avoid
                        // duplicate thumbnails.
                        imageGalleryLl.removeAllViews();
                        shouldScrollToEnd = true;
                        refreshImageGallery();
                        break;
                    case REQUEST_CAMERA:
                        // cameraFile is set only when Take Photo launched the camera; if it is
                        // null the result adds nothing.
                        if (cameraFile != null) {
                            String resolvedPath = null;
                            if (cameraFile.exists()) {
                                resolvedPath = cameraFile.getAbsolutePath();
                            } else {
                                // The camera may still be writing the file; wait up to three seconds
                                int retryCount = 0;
                                // Checks about once a second: retryCount goes 0→1→2→3 with a
                                // one-second sleep before each step, so it waits at most three
                                // seconds before giving up.
                                while (!cameraFile.exists() && retryCount < 3) {
                                    Thread.sleep(1000);
                                    retryCount++;
                                }

                                if (cameraFile.exists()) {
                                    resolvedPath = cameraFile.getAbsolutePath();
                                }
                            }
                            // If the file is still missing after waiting, nothing is added and the
                            // strip is not rebuilt.
                            if (resolvedPath != null) {
                                String pngImagePath = AppUtils.saveImageFileAsPng(resolvedPath);
                                imagePaths.add(pngImagePath);
                                imageGalleryLl.removeAllViews();
                                shouldScrollToEnd = true;
                                refreshImageGallery();
                            }
                        }
                        break;
                }
            } catch (Exception ex) {
                // Any failure while copying or reading the result, such as missing intent data, is
                // only logged and the selection stays as it was.
                Timber.e("Exception while either capture image or browse from gallery at:%s",
                        ex.getMessage());
            }
        }
    }

    private void showImageSourceDialog() {
        try {
            // Choices are matched by their label text in the click handler, so a label and its
            // check must be changed together.
            final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                    "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources()
                    .getString(R.string.add_report_msg));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {

                        // Photos are written to an "Ela" folder at the root of external storage,
                        // created on first use.
                        File imageRoot =
                                new File(Environment.getExternalStorageDirectory(),
                                        "Ela");
                        if (!imageRoot.exists()) {
                            imageRoot.mkdirs();
                        }

                        // The millisecond timestamp gives each capture its own file name, such as
                        // image_1700000000000.jpg.
                        String timeStamp = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                        cameraFile = new File(imageRoot, timeStamp);
                        // The authority string must match a FileProvider declared in the app
                        // manifest, otherwise getUriForFile throws.
                        Uri cameraUri =
                                FileProvider.getUriForFile(activity,
                                        "com.valmerel.android.provider",
                                        cameraFile);

                        Intent cameraIntent =
                                AppUtils.buildCameraIntent(activity, cameraUri);
                        // When no camera intent can be built, the dialog stays open and cameraFile
                        // keeps the path just assigned.
                        if (cameraIntent != null) startActivityForResult(cameraIntent, REQUEST_CAMERA);
                        else return;
                        dialog.dismiss();
                    } else if (items[item].equals("Choose from Gallery")) {
                        dialog.dismiss();
                        // Launches the app's own multi-pick screen by action name and tells it how
                        // many images are already chosen.
                        Intent intent = new Intent("ACTION_MULTIPLE_PICK_ELA");
                        intent.putExtra("IMAGE_TYPE", "IMAGE");
                        intent.putExtra("ADDED_IMAGE_COUNT", imagePaths.size() + galleryUris.size());
                        startActivityForResult(intent, REQUEST_GALLERY);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            Timber.e("Exception while creating custom add more dialog box at:%s", ex.getMessage());
        }
    }

    private void requestStoragePermission() {
        // Both branches make the same request, so the answer always arrives in
        // onRequestPermissionsResult with REQUEST_WRITE_STORAGE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);

        } else {

            // Storage permission has not been granted yet. Request it directly.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Rebuilds imageUris, opens the upload popup and appends one thumbnail per Uri plus an
     * optional add tile; callers must clear imageGalleryLl before calling, because nothing here
     * removes old thumbnails except in the zero-image case.
     */
    private void refreshImageGallery() {
        syncImageUris();
        rlPopupShadow.setVisibility(View.VISIBLE);
        rlUploadLay.setVisibility(View.VISIBLE);

        imagesScrollview.setVisibility(View.VISIBLE);
        for (int index = 0; index < imageUris.size(); index++) {
            View item = LayoutInflater.from(activity).inflate(R.layout.list_upload_report, null);
            SimpleDraweeView imageView = (SimpleDraweeView) item.findViewById(R.id.grid_image);
            imageView.setImageURI(imageUris.get(index));
            // The index is captured now but the Uri is looked up on click, so it reads imageUris
            // as it is at click time.
            final int valIndex = index;
            ImageView closeIv = (ImageView) item.findViewById(R.id.close_iv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(imageUris.get(valIndex));
                }
            });
            imageGalleryLl.addView(item);
        }

        // The add tile appears only while fewer than five images are shown: four images give four
        // thumbnails and one tile, five give no tile.
        if (imageUris.size() < 5) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_photo, null);
            ImageView addMoreImageView =
                    (ImageView) itemView.findViewById(R.id.grid_image);
            addMoreImageView.setImageResource(R.drawable.add_more);
            addMoreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImage();
                }
            });
            addMoreImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageView iv = (ImageView) itemView.findViewById(R.id.close_iv);
            iv.setVisibility(View.INVISIBLE);
            // With no images the container is cleared so the add tile is the only item.
            if (imageUris.size() == 0) {
                imageGalleryLl.removeAllViews();
            }
            imageGalleryLl.addView(itemView);
        }
        if (shouldScrollToEnd) {
            // Posted so the scroll runs after the new children are laid out; scrolling right away
            // would use the old width.
            imagesScrollview.post(new Runnable() {
                @Override
                public void run() {
                    imagesScrollview.pageScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Asks for confirmation, then removes the Uri from galleryUris, or from imagePaths by matching
     * its path, and rebuilds the strip without scrolling.
     */
    private void removeImage(final Uri uri) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.alert_remove_pic)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if (galleryUris.indexOf(uri) != -1) {
                                    galleryUris.remove(galleryUris.indexOf(uri));
                                }
                                // Matches because syncImageUris built these file Uris from the
                                // very same path strings.
                                if (imagePaths.indexOf(uri.getPath()) != -1) {
                                    imagePaths.remove(imagePaths.indexOf(uri.getPath()));
                                }
                                imageGalleryLl.removeAllViews();
                                shouldScrollToEnd = false;

                                refreshImageGallery();
                            }

                        })
                .setNegativeButton(R.string.no,
                        null).show();
    }

    /**
     * Merges the two sources into imageUris: for example one gallery Uri and two paths give three
     * Uris, with the gallery Uri at index 0.
     */
    private void syncImageUris() {
        if (imageUris != null) {
            imageUris.clear();
            imageUris.addAll(galleryUris);
            for (int i = 0; i < imagePaths.size(); i++) {
                File photoFile = new File(imagePaths.get(i));
                Uri photoUri = Uri.fromFile(photoFile);
                imageUris.add(photoUri);
            }
        }
    }

    /**
     * Clears all selection state and the server names; the view guard lets this run from
     * setUserVisibleHint before the views exist, when only the lists are cleared.
     */
    private void resetForm() {

        if (getView() != null) {
            rlPopupShadow.setVisibility(View.GONE);
            rlUploadLay.setVisibility(View.GONE);
            rlEnterNameLayout.setVisibility(View.GONE);
            rlUploadProgress.setVisibility(View.GONE);
        }

        imagePaths.clear();
        imageUris.clear();
        galleryUris.clear();
        docServerNames.clear();

        if (getView() != null) edFolderName.setText("");
    }

}
