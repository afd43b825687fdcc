/*
 * A fragment screen for writing a new reply to a post or editing an existing one, with @-mention
 * suggestions and photo attachments; the add-photo view is hidden once five photos are shown.
 * onCreateView inflates and binds the views, and onViewCreated configures the RichEditorView. When
 * the "action" argument is "edit", onViewCreated also loads the reply's text, mention spans and
 * existing photo URIs. Camera or multi-pick results arrive in onActivityResult and are compressed
 * and appended to the static pickedImagePaths, and refreshGallery redraws the thumbnails from
 * existingPhotos plus those paths. onPostCommentClick builds a JSON body and passes it with the
 * picked paths to ListRequestTask. On success, replyCallback clears the state, pops two back-stack
 * entries and opens PostDetailFragment for the post.
 */
package com.valmerel.android.ui.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.network2.ListRequestTask;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.PostReply;
import com.valmerel.android.models.tagging.Person;
import com.valmerel.android.models.tagging.TagUsers;
import com.valmerel.android.models.tagging.TagUsersResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.spyglass.mentions.MentionSpan;
import com.valmerel.android.utilities.spyglass.suggestions.SuggestionResult;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;
import com.valmerel.android.utilities.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.valmerel.android.utilities.spyglass.ui.RichEditorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

import timber.log.Timber;

public class CreateReplyFragment extends Fragment implements QueryTokenReceiver {

  /**
   * Value of the "action" argument that turns on edit mode.
   */
  private static final String EDIT = "edit";
  /**
   * These strings are both the dialog item labels and the values the item handler compares
   * against, so a label and its branch always match.
   */
  private static final String CAMERA_CAPTURE = "Take Photo";
  private static final String CAMERA_BROWSE = "Choose from Gallery";
  private static final String DISMISS = "Cancel";

  @BindView(R.id.sdv_profile)
  SimpleDraweeView sdvProfile;
  @BindView(R.id.tv_user_nick_name)
  TextViewWithCustomFont tvUserNickName;
  @BindView(R.id.btn_post)
  ButtonWithCustomFont btnPost;
  @BindView(R.id.image_gallery_ll)
  LinearLayout imageGallery;
  @BindView(R.id.images_scrollview)
  HorizontalScrollView imagesSV;
  @BindView(R.id.gallery_iv)
  TextViewWithCustomFont galleryPic;

  Unbinder unbinder;
  /**
   * Runs after ListRequestTask finishes; onFailure does nothing, so a failed reply leaves the
   * screen and its inputs as they were.
   */
  RequestCallback replyCallback = new RequestCallback() {
    @Override public void onComplete(String code, String msg) {
      Toast.makeText(hostActivity, R.string.toast_post_replied, Toast.LENGTH_SHORT).show();
      // The static picked list is cleared here and again in onCreate of a new instance, so
      // images picked for a failed or abandoned reply do not carry over into the next one.
      if (pickedImagePaths != null && pickedImagePaths.size() > 0) pickedImagePaths.clear();
      // richEditor is static and may be null when no view has been created.
      if (richEditor != null) richEditor.getText().clear();
      // Each call queues one pop of the top back-stack entry, so the two calls remove two entries
      // before the detail fragment is added on top.
      dismissAndGoBack();
      dismissAndGoBack();

      PostDetailFragment postDetailFragment = new PostDetailFragment();
      FragmentTransaction ft = ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction();
      Bundle bundle = new Bundle();
      // Reuses the post id this fragment was opened with, the same id sent in the request body.
      bundle.putString("id", getArguments().getString("id"));
      postDetailFragment.setArguments(bundle);
      ft.addToBackStack(null);
      ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
      ft.add(R.id.content, postDetailFragment);
      ft.commit();
    }

    @Override public void onFailure(String code, String msg) {

    }
  };
  /**
   * Static, so it is shared across instances; it is reassigned in onViewCreated and read by the
   * asynchronous suggestion and reply callbacks.
   */
  public static RichEditorView richEditor;
  /**
   * Replaced on every suggestions response with a loader over that response's people.
   */
  private Person.PersonLoader personLoader;

  private View fragmentView;
  /**
   * True only after photos are added, so refreshGallery scrolls to the end; a removal sets it
   * false.
   */
  private boolean scrollToNewImage;
  private PostReply editedReply;
  /**
   * URIs of the edited reply's stored photos; whatever remains after removals is sent as
   * old_photos.
   */
  private List<Uri> existingPhotos = new ArrayList<>();
  private JSONArray oldPhotoNames;
  /**
   * Static list of local paths of compressed images added on this screen; it is also the file list
   * handed to ListRequestTask.
   */
  public static ArrayList<String> pickedImagePaths = new ArrayList<>();
  /**
   * Derived list, rebuilt by rebuildGalleryList on every refresh: existing photos first, then
   * picked files; thumbnail i shows entry i.
   */
  private List<Uri> galleryUris = new ArrayList<>();
  /**
   * Destination of the camera capture, set before the camera is launched and read back in
   * onActivityResult.
   */
  private File cameraImageFile;
  private Boolean isEditMode = false;

  private Activity hostActivity;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Skipped when restoring from saved state, so paths picked before a recreation stay in the
    // static list.
    if (savedInstanceState == null) pickedImagePaths.clear();
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    hostActivity = getActivity();
    // onViewCreated assumes getArguments() is non-null, because bundle is dereferenced below
    // without a check.
    richEditor = (RichEditorView) view.findViewById(R.id.desc_rev);
    richEditor.setQueryTokenReceiver(this);
    richEditor.displayTextCounter(false);
    richEditor.setWithinCountLimitTextColor(getResources().getColor(R.color.pink));
    richEditor.setBeyondCountLimitTextColor(getResources().getColor(R.color.pink));
    richEditor.setHint(getResources().getString(R.string.hint_add_reply));
    oldPhotoNames = new JSONArray();

    Bundle bundle = getArguments();
    if (bundle.getString("action") != null && bundle.getString("action").equals(EDIT)) {
      btnPost.setText(hostActivity.getResources().getString(R.string.edit_comment_btn));
      isEditMode = true;
      // In edit mode the "data" argument carries the PostReply being changed.
      editedReply = bundle.getParcelable("data");
      assert (editedReply != null);
      if (editedReply.getPhotos() != null) {
        for (int i = 0; i < editedReply.getPhotos().size(); i++) {
          existingPhotos.add(Uri.parse(editedReply.getPhotos().get(i)));
        }
        galleryUris.addAll(existingPhotos);
      }
      // The text must be set before the spans, because each MentionSpan indexes into it with the
      // stored start and end offsets.
      richEditor.setText(AppUtils.cleanText(editedReply.getText()));
      assert (editedReply.getTaggingData() != null);
      // Restores each saved mention as a span, so it survives editing and is read back with fresh
      // offsets when posting.
      for (int i = 0; i < editedReply.getTaggingData().size(); i++)
        richEditor.getText()
            .setSpan(new MentionSpan(editedReply.getTaggingData().get(i)),
                editedReply.getTaggingData().get(i).getCharStartAt(),
                editedReply.getTaggingData().get(i).getCharEndAt(), 1);
    }
    if (!isEditMode) btnPost.setText(hostActivity.getResources().getString(R.string.post_comment_tag));
    tvUserNickName.setText(ElaApp.getNickName(hostActivity));
    sdvProfile.setImageURI(Uri.parse(ElaApp.getProfilePic(hostActivity)));
    // Shows existing photos in edit mode, and any picked paths that survived a recreation.
    refreshGallery();
    richEditor.requestFocus();
    AppUtils.showKeyboard(hostActivity, richEditor);
  }

  private void removeImage(Uri uri) {
    new AlertDialog.Builder(hostActivity).setMessage(R.string.alert_remove_pic)
        .setPositiveButton(R.string.yes, (dialog, which) -> {
          if (existingPhotos.indexOf(uri) != -1) existingPhotos.remove(existingPhotos.indexOf(uri));
          if (pickedImagePaths.indexOf(uri.getPath()) != -1) pickedImagePaths.remove(pickedImagePaths.indexOf(uri.getPath()));
          // refreshGallery only appends thumbnails, so the old ones must be cleared first.
          imageGallery.removeAllViews();
          scrollToNewImage = false;
          refreshGallery();
        })
        .setNegativeButton(R.string.no, null)
        .show();
  }

  /**
   * Returns the bucket name at once, and suggestions are delivered later through
   * onReceiveSuggestionsResult under the same bucket. Without a network connection no request is
   * made, but the bucket is still returned.
   */
  @Override public List<String> onQueryReceived(QueryToken queryToken) {
    List<String> buckets = Collections.singletonList("people-memory");

    if (AppUtils.isNetworkAvailable(hostActivity)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("search_str", queryToken.getKeywords());
        RetrofitClientFactory.createRetrofit(hostActivity, "get_tag_suggestions").create(APIInterface.class)
            .getTagSuggestions(jsonObject.toString())
            .enqueue(new Callback<TagUsersResponse>() {
              @Override public void onResponse(Call<TagUsersResponse> call, Response<TagUsersResponse> response) {
                if (response.isSuccessful()) {
                  TagUsersResponse body = response.body();
                  // The isVisible() check drops responses that arrive after the fragment is no
                  // longer shown.
                  if (isVisible() && body != null && body.getStatus() && body.getErrorCode() == null && body.getData() != null) {
                    List<Person> persons = new ArrayList<>();
                    try {
                      for (int i = 0; i < body.getData().getUsers().size(); i++) {
                        TagUsers tagUsers = body.getData().getUsers().get(i);
                        // Offsets start at zero; onPostCommentClick fills in real offsets from the
                        // spans.
                        persons.add(new Person(tagUsers.getId(), tagUsers.getNickname(), tagUsers.getProfilePic(), 0, 0));
                      }
                    } catch (Exception ex) {
                      Timber.d(ex, "Unhandled exception while parsing person JSONArray");
                    }
                    personLoader = new Person.PersonLoader(persons);
                    List<Person> suggestions = personLoader.getSuggestions(queryToken);
                    SuggestionResult result = new SuggestionResult(queryToken, suggestions);
                    richEditor.onReceiveSuggestionsResult(result, "people-memory");
                  } else if (body != null && body.getErrorCode() != null && !body.getErrorCode().toString().equals(""))
                    AppUtils.handleErrorCode(hostActivity, body.getErrorCode().toString());
                }
              }

              @Override public void onFailure(Call<TagUsersResponse> call, Throwable t) {
                Timber.e("%s", t.getMessage());
              }
            });
      } catch (Exception ex) {
        Timber.e("Exception during create request to get_tag_suggestions in Post fragment at: " + ex.getMessage());
      }
    }
    return buckets;
  }

  private void dismissAndGoBack() {
    AppUtils.hideKeyboard(hostActivity, fragmentView);
    // Pops the top back-stack entry of this fragment's manager after hiding the keyboard.
    getFragmentManager().popBackStack();
  }

  /**
   * Text is trimmed before both checks, so whitespace-only text fails; any exception also counts
   * as invalid.
   */
  private boolean isReplyValid() {
    try {
      if (!AppUtils.validateName(richEditor.getText().toString().trim(), hostActivity)) return false;
      if (richEditor.getText().toString().trim().length() == 0) {
        AppUtils.showMessageDialog(hostActivity, R.string.alert_reply);
        return false;
      }
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
      return false;
    }
    return true;
  }

  /**
   * Callers must empty imageGallery first. Example: two existing photos and one picked file give
   * three thumbnails with the add view visible, and five thumbnails hide it.
   */
  private void refreshGallery() {
    rebuildGalleryList();
    if (galleryUris.isEmpty()) // Hide gallery scroll view if no photo
      imagesSV.setVisibility(View.GONE);
    else
      imagesSV.setVisibility(View.VISIBLE);

    for (int i = 0; i < galleryUris.size(); i++) {
      View view = LayoutInflater.from(hostActivity).inflate(R.layout.list_item_photo_new, null);
      SimpleDraweeView ivAdded = (SimpleDraweeView) view.findViewById(R.id.grid_image);
      AppCompatImageButton ibDelete = (AppCompatImageButton) view.findViewById(R.id.close_iv);

      ivAdded.setImageURI(galleryUris.get(i));
      int finalI = i;
      // The click looks up galleryUris at tap time; because every refresh rebuilds both the list
      // and the views, index finalI still points at this thumbnail's URI.
      ibDelete.setOnClickListener(v -> removeImage(galleryUris.get(finalI)));
      imageGallery.addView(view);
    }
    if (galleryUris.size() < 5)
      galleryPic.setVisibility(View.VISIBLE);
    else
      galleryPic.setVisibility(View.GONE);

    // Posting defers the scroll until the new thumbnails have been laid out and the scroll width
    // includes them.
    if (scrollToNewImage) imagesSV.post(() -> imagesSV.pageScroll(View.FOCUS_RIGHT));
  }

  private void rebuildGalleryList() {
    galleryUris.clear();
    galleryUris.addAll(existingPhotos);
    for (int i = 0; i < pickedImagePaths.size(); i++) {
      galleryUris.add(Uri.fromFile(new File(pickedImagePaths.get(i))));
    }
  }

  /**
   * Camera captures into a new file exposed through FileProvider and uses request code 4; the
   * gallery option starts the multi-pick action with request code 5; onActivityResult tells the
   * two apart by these codes.
   */
  private void openImagePicker() {
    try {
      final CharSequence[] options = { CAMERA_CAPTURE, CAMERA_BROWSE, DISMISS };
      AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
      builder.setTitle("Add Photo!");
      builder.setItems(options, (dialog, item) -> {
        if (options[item].equals(CAMERA_CAPTURE)) {
          File pictureDirectory = new File(Environment.getExternalStorageDirectory(), "Ela");
          if (!pictureDirectory.exists()) pictureDirectory.mkdirs();
          // The current time in milliseconds gives each capture its own file name.
          String imageUniqueIdentifier = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
          cameraImageFile = new File(pictureDirectory, imageUniqueIdentifier);
          Uri destination = FileProvider.getUriForFile(hostActivity, "com.valmerel.android.provider", cameraImageFile);
          Intent cameraIntent = AppUtils.buildCameraIntent(hostActivity, destination);
          // With no camera intent it returns without starting anything, and the dialog stays open.
          if (cameraIntent == null) return;
          startActivityForResult(cameraIntent, 4);
          dialog.dismiss();
        } else if (options[item].equals(CAMERA_BROWSE)) {
          dialog.dismiss();
          Intent intent = new Intent("ACTION_MULTIPLE_PICK_ELA");
          intent.putExtra("IMAGE_TYPE", "IMAGE");
          // Tells the picker how many photos are already attached, existing and picked together.
          intent.putExtra("ADDED_IMAGE_COUNT", pickedImagePaths.size() + existingPhotos.size());
          startActivityForResult(intent, 5);
        } else if (options[item].equals(DISMISS)) dialog.dismiss();
      });
      builder.show();
    } catch (Exception ex) {
      Timber.e("Exception while creating custom add more dialog box at:%s", ex.getMessage());
    }
  }

  /**
   * With storage permission granted the picker opens directly; otherwise the result of request 101
   * arrives in onRequestPermissionsResult.
   */
  public void pickPhoto() {
    if (ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestStoragePermission();
    } else {
      openImagePicker();
    }
  }

  private void requestStoragePermission() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
    else
      requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
  }

  /**
   * Only RESULT_OK is handled; any exception is logged and that result is discarded.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      try {
        String selectedImagePath = null;
        switch (requestCode) {
          case 5:
            // Null entries are skipped, and the path returned by compressImageFile is stored, not
            // the original.
            String[] selectedImagePaths = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
            for (String path : selectedImagePaths) {
              if (path != null) {
                selectedImagePath = AppUtils.compressImageFile(path);
                pickedImagePaths.add(selectedImagePath);
              }
            }
            imageGallery.removeAllViews();
            scrollToNewImage = true;
            refreshGallery();
            break;
          case 4:
            if (cameraImageFile != null) {
              // Wait up to three seconds for the camera to write the file
              for (int i = 0; !cameraImageFile.exists() && i < 3; i++) Thread.sleep(1000);
              // If the file still has not appeared after the waits, selectedImagePath stays null
              // and nothing is added.
              if (cameraImageFile.exists()) selectedImagePath = cameraImageFile.getAbsolutePath();
              if (selectedImagePath != null) {
                selectedImagePath = AppUtils.compressImageFile(selectedImagePath);
                pickedImagePaths.add(selectedImagePath);
                imageGallery.removeAllViews();
                scrollToNewImage = true;
                refreshGallery();
              }
            }
            break;
        }
      } catch (Exception ex) {
        Timber.e("Exception while either capture image or browse from gallery at:%s", ex.getMessage());
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    fragmentView = inflater.inflate(R.layout.create_post, container, false);
    // The returned Unbinder is released in onDestroyView.
    unbinder = ButterKnife.bind(this, fragmentView);
    return fragmentView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields and click listeners when the view goes away.
    unbinder.unbind();
  }

  @OnClick(R.id.gallery_iv) public void onPhotoClick() {
    // Hides the keyboard before any permission prompt or picker dialog is shown.
    AppUtils.hideKeyboard(hostActivity, galleryPic);
    pickPhoto();
  }

  /**
   * Requires a connection and valid text. The body carries the post id, type "post", the escaped
   * text, is_anonymous false and tagging_data; edit mode adds reply_id and the file names of the
   * kept photos.
   */
  @OnClick(R.id.btn_post)
  public void onPostCommentClick() {
    if (AppUtils.isNetworkAvailable(hostActivity)) {
      if (isReplyValid()) {
        AppUtils.hideKeyboard(hostActivity, btnPost);
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("id", getArguments().getString("id"));
          jsonObject.put("type", "post");
          jsonObject.put("text", AppUtils.escapeUnicode(richEditor.getText().toString().trim()));
          jsonObject.put("is_anonymous", false);
          JSONArray jsonArray = new JSONArray();
          for (int i = 0; i < richEditor.getText().getMentionSpans().size(); i++) {
            Person person = (Person) richEditor.getText().getMentionSpans().get(i).getMention();
            // Offsets are taken from the live spans, because editing may have moved a mention
            // since it was inserted.
            person.setCharStartAt(richEditor.getText().getSpanStart(richEditor.getText().getMentionSpans().get(i)));
            person.setCharEndAt(richEditor.getText().getSpanEnd(richEditor.getText().getMentionSpans().get(i)));
            // Person.toString() must yield JSON text; otherwise the JSONException is caught by the
            // outer handler and no request is sent.
            jsonArray.put(new JSONObject(person.toString()));
          }
          jsonObject.put("tagging_data", jsonArray);
          if (isEditMode) {
            jsonObject.put("reply_id", editedReply.getId());
            oldPhotoNames = new JSONArray();
            for (int i = 0; i < existingPhotos.size(); i++) {
              // Only the last path segment is sent; a URI path ending in /x/abc.jpg contributes
              // abc.jpg.
              String[] splittedPath = existingPhotos.get(i).getPath().split("/");
              try {
                oldPhotoNames.put(i, splittedPath[splittedPath.length - 1]);
              } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
              }
            }

            jsonObject.put("old_photos", oldPhotoNames);
          }
          // Analytics errors are caught here so that they cannot stop the request.
          try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User reply on a post")
                .putContentType("Post Comment Screen")
                .putCustomAttribute("gender", ElaApp.getGender(hostActivity))
                .putCustomAttribute("reply_created_by", ElaApp.getName(hostActivity)));
          } catch (Exception ex) { ThrowableExtension.printStackTrace(ex); }
          // Sends the static picked-path list as the files, and replyCallback handles the finished
          // request.
          new ListRequestTask(hostActivity, "replyAPI", jsonObject.toString(), pickedImagePaths, replyCallback).execute();
        } catch (Exception ex) { Timber.e("Exception during create json to reply on post at: %s", ex.getMessage());}
      }
    } else
      AppUtils.showNetworkDialog(hostActivity);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The else binds to the inner if, so the explanation dialog appears only for request 101 when
    // the permission was not granted.
    if (requestCode == 101) if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      openImagePicker();
    else
      showMessageDialog(hostActivity.getResources().getString(R.string.per_desc_msg));
  }

  /**
   * Non-cancelable dialog whose only button closes it.
   */
  private void showMessageDialog(String msg) {
    new AlertDialog.Builder(hostActivity).setTitle(hostActivity.getResources().getString(R.string.per_request_title))
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
        })
        .setIcon(R.mipmap.ic_launcher)
        .show();
  }
}
