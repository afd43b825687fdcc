/*
 * Binds and releases the four views of a ConsultReportHolder. The constructor finds each one by
 * its id in the row view, requires it to exist with the stated type, and assigns it to the
 * holder's field. unbind drops the holder reference first, then nulls each field.
 */
package com.valmerel.android.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.MultiImageView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultReportHolder_ViewBinding implements Unbinder {
  private ConsultReportHolder target;

  public ConsultReportHolder_ViewBinding(ConsultReportHolder target, View source) {
    this.target = target;

    target.tvDocUploadTime = Utils.findRequiredViewAsType(source, R.id.tv_doc_upload_time, "field 'tvDocUploadTime'", TextViewWithCustomFont.class);
    target.tvDocFolderName = Utils.findRequiredViewAsType(source, R.id.tv_doc_folder_name, "field 'tvDocFolderName'", TextViewWithCustomFont.class);
    target.btnViewDoc = Utils.findRequiredViewAsType(source, R.id.btn_view_doc, "field 'btnViewDoc'", TextViewWithCustomFont.class);
    target.multiImageView = Utils.findRequiredViewAsType(source, R.id.miv_report, "field 'multiImageView'", MultiImageView.class);
  }

  @Override
  public void unbind() {
    ConsultReportHolder target = this.target;
    // A repeated unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocUploadTime = null;
    target.tvDocFolderName = null;
    target.btnViewDoc = null;
    target.multiImageView = null;
  }
}
