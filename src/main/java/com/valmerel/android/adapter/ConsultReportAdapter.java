/*
 * Binds a RecyclerView of uploaded report folders, where each row shows the folder name, the
 * upload time and a preview of up to four document images fetched over HTTP on background tasks.
 * Each bind sets a fresh token object as the row view's tag, and a finished download is shown only
 * if the tag still holds that token, so results meant for a row that was recycled to another
 * position are dropped. The row's view button copies every document link of the item into a shared
 * list and opens a slideshow dialog at the first image.
 */
package com.valmerel.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.response.MemberDocumentList;
import com.valmerel.android.ui.fragments.SlideshowDialogFragment;
import com.valmerel.android.utilities.MultiImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ConsultReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MemberDocumentList> reports;
    private Activity activity;
    /**
     * Shared by every row: each view-button click clears it and refills it with that row's links
     * before the slideshow is shown.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ConsultReportAdapter(Activity activity, ArrayList<MemberDocumentList> reports) {
        this.reports = reports;
        this.activity = activity;
    }

    /**
     * Shows the image slideshow dialog starting at the given position.
     *
     * @param imagesList image links to show
     * @param position   index of the first image shown
     */
    private void showSlideshow(ArrayList<String> imagesList, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", imagesList);
        bundle.putInt("position", position);
        // The activity must be a FragmentActivity for this cast to succeed; the transaction is
        // added to the back stack, so Back pops the dialog.
        FragmentTransaction ft = ((FragmentActivity) (activity)).getSupportFragmentManager().beginTransaction().addToBackStack(null);

        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists, so every position gets the default view type.
        return super.getItemViewType(position);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            final ConsultReportHolder reportHolder = (ConsultReportHolder) holder;

            reportHolder.clear();
            // The identity of this object marks the current binding; a later bind of the same
            // holder replaces the tag with a new object.
            final Object bindToken = new Object();
            reportHolder.itemView.setTag(bindToken);

            final MemberDocumentList item = reports.get(position);

            reportHolder.tvDocFolderName.setText(item.getFolder());
            reportHolder.tvDocUploadTime.setText(item.getCreatedAt());

            reportHolder.multiImageView.setShape(MultiImageView.Shape.RECTANGLE);
            reportHolder.multiImageView.setRectCorners(10);

            // Example: a folder with 6 documents starts 4 downloads and one with 2 starts 2;
            // documents after the fourth appear only in the slideshow.
            for (int i = 0; i < item.getDocuments().size() && i < 4; i++) {

                AsyncTask bitmapLoader = new AsyncTask() {

                    // Opens the link and decodes the response stream into a bitmap. It returns
                    // null when the connection throws an IOException or the stream cannot be
                    // decoded, and the connection is disconnected in either case.
                    protected Bitmap loadBitmap(String... params) {
                        Bitmap bm = null;
                        HttpURLConnection conn = null;
                        try {
                            URL aURL = new URL(params[0]);
                            conn = (HttpURLConnection) aURL.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            bm = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        } finally {
                            if (conn != null) conn.disconnect();
                        }
                        return bm;
                    }

                    protected void showBitmap(Bitmap bm) {
                        // Skips failed downloads and downloads whose row has since been rebound;
                        // bitmaps are added in the order their tasks finish.
                        if (bm != null && reportHolder.itemView.getTag() == bindToken) {
                            reportHolder.multiImageView.addBitmap(bm);
                        }
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Runs off the main thread; its single argument is the document link
                        // passed to execute.
                        return loadBitmap((String[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // Runs on the main thread, so the view update happens there.
                        showBitmap((Bitmap) o);
                    }
                };
                bitmapLoader.execute(new String[]{item.getDocuments().get(i).getLink()});
            }

            // Unlike the preview, this passes all documents of the item, not just the first four.
            reportHolder.btnViewDoc.setOnClickListener(v -> {
                if (imageUrls != null) imageUrls.clear();
                for (int j = 0; j < item.getDocuments().size(); j++) {
                    imageUrls.add(item.getDocuments().get(j).getLink());
                }
                showSlideshow(imageUrls, 0);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_report_base, parent, false);
        // Every row uses the consult_report_base layout.
        return new ConsultReportHolder(layout);
    }
}
