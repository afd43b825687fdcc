/*
 * Holds the views of one consultation report row, bound by id in the constructor.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.MultiImageView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

class ConsultReportHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_doc_upload_time)
    TextViewWithCustomFont tvDocUploadTime;

    @BindView(R.id.tv_doc_folder_name)
    TextViewWithCustomFont tvDocFolderName;

    @BindView(R.id.btn_view_doc)
    TextViewWithCustomFont btnViewDoc;

    @BindView(R.id.miv_report)
    MultiImageView multiImageView;

    ConsultReportHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Empties both text views and the multi-image view so a recycled holder shows nothing from its
     * previous report; the view-document button is left as it was.
     */
    public void clear() {
        tvDocFolderName.setText("");
        tvDocUploadTime.setText("");
        multiImageView.clear();
    }


}
