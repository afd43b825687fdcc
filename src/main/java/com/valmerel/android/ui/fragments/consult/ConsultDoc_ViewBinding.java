/*
 * Binds the views of a ConsultDoc layout into the fragment's fields and routes clicks on five
 * views to ConsultDoc's onViewClicked handlers, using ButterKnife's debounced click listeners. The
 * constructor looks up every view in the inflated source view. A missing view, or one of the wrong
 * type, makes ButterKnife throw, and the quoted description names the field or method involved.
 * unbind reverses all of this exactly once. It clears the target's fields and detaches each
 * listener that the constructor attached.
 */
package com.valmerel.android.ui.fragments.consult;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.github.clans.fab.FloatingActionButton;

public class ConsultDoc_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind nulls it and uses that to refuse a second call.
   */
  private ConsultDoc target;

  /**
   * These view references exist only so that unbind can detach the click listeners that the
   * constructor attached.
   */
  private View submitAllView;

  private View moveToFolderView;

  private View uploadFabView;

  private View closeView;

  private View closeViewOtp;

  public ConsultDoc_ViewBinding(final ConsultDoc target, View source) {
    this.target = target;

    View view;
    target.rlProgressMain = Utils.findRequiredViewAsType(source, R.id.rl_progress_main, "field 'rlProgressMain'", ElaProgressBar.class);
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rv_reports, "field 'rvReports'", RecyclerView.class);
    target.imageGalleryLl = Utils.findRequiredViewAsType(source, R.id.image_gallery_ll, "field 'imageGalleryLl'", LinearLayout.class);
    target.imagesScrollview = Utils.findRequiredViewAsType(source, R.id.images_scrollview, "field 'imagesScrollview'", HorizontalScrollView.class);
    target.rlUploadLay = Utils.findRequiredViewAsType(source, R.id.rl_upload_lay, "field 'rlUploadLay'", RelativeLayout.class);
    target.edFolderName = Utils.findRequiredViewAsType(source, R.id.ed_folder_name, "field 'edFolderName'", EditText.class);
    target.rlEnterNameLayout = Utils.findRequiredViewAsType(source, R.id.rl_enter_name_layout, "field 'rlEnterNameLayout'", RelativeLayout.class);
    target.rlPopupShadow = Utils.findRequiredViewAsType(source, R.id.rl_popup_shadow, "field 'rlPopupShadow'", RelativeLayout.class);
    target.rlUploadProgress = Utils.findRequiredViewAsType(source, R.id.rl_upload_progress, "field 'rlUploadProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_move_to_folder, "field 'btnMoveToFolder' and method 'onViewClicked'");
    target.btnMoveToFolder = Utils.castView(view, R.id.btn_move_to_folder, "field 'btnMoveToFolder'", Button.class);
    moveToFolderView = view;
    // A DebouncingOnClickListener drops clicks that arrive before the first one has been handled,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed along so that one onViewClicked(View) handler can tell the
        // buttons and close icons apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_all, "field 'btnSubmitAll' and method 'onViewClicked'");
    target.btnSubmitAll = Utils.castView(view, R.id.btn_submit_all, "field 'btnSubmitAll'", Button.class);
    submitAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.UploadFab, "field 'UploadFab' and method 'onViewClicked'");
    target.UploadFab = Utils.castView(view, R.id.UploadFab, "field 'UploadFab'", FloatingActionButton.class);
    uploadFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The upload button calls the no-argument onViewClicked overload, not the View-taking
        // handler the other views share.
        target.onViewClicked();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmpty'", TextViewWithCustomFont.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The two close icons are bound for clicks only, so ConsultDoc has no field for them and
    // unbind has no field to clear.
    view = Utils.findRequiredView(source, R.id.iv_close_view, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_view_otp, "method 'onViewClicked'");
    closeViewOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultDoc target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlProgressMain = null;
    target.rvReports = null;
    target.imageGalleryLl = null;
    target.imagesScrollview = null;
    target.rlUploadLay = null;
    target.edFolderName = null;
    target.rlEnterNameLayout = null;
    target.rlPopupShadow = null;
    target.rlUploadProgress = null;
    target.btnMoveToFolder = null;
    target.btnSubmitAll = null;
    target.UploadFab = null;
    target.tvEmpty = null;
    target.toolbar = null;

    // Removing the listeners drops the anonymous listeners' references to the target, so the views
    // no longer reach the fragment through them.
    moveToFolderView.setOnClickListener(null);
    moveToFolderView = null;
    submitAllView.setOnClickListener(null);
    submitAllView = null;
    uploadFabView.setOnClickListener(null);
    uploadFabView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    closeViewOtp.setOnClickListener(null);
    closeViewOtp = null;
  }
}
