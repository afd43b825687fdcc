/*
 * Pages through reminder cards, each showing either a yes/no question, an error message with an
 * optional action button, or plain text. Which layout a page gets depends on the reminder's id and
 * on the error text in its answer data. Taps are passed out through two listeners:
 * questionListener receives yes/no answers, and errorListener receives action-button taps.
 */
package com.valmerel.android.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.DetailListener;
import com.valmerel.android.callback.StatusListener;
import com.valmerel.android.models.ReminderData;

import java.util.ArrayList;

public class ReminderPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ReminderData> reminders;
    private DetailListener questionListener;
    private StatusListener errorListener;

    public ReminderPagerAdapter(Context context, DetailListener questionListener, StatusListener errorListener, ArrayList<ReminderData> reminders) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.reminders = reminders;
        this.questionListener = questionListener;
        this.errorListener = errorListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the reminder page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.reminders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching, then added to the container only after binding.
        View itemView = this.inflater.inflate(R.layout.home_reminder_pager_layout, container, false);
        try {
            TextView tvPagerQues = (TextView) itemView.findViewById(R.id.tv_reminder_ques);
            TextView tvYes = (TextView) itemView.findViewById(R.id.tv_yes);
            TextView tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            Button btnClick = (Button) itemView.findViewById(R.id.btn_click);
            final ReminderData reminder = this.reminders.get(position);
            // Reminders whose id is "NO_ID", in any case, take the last branch: text only, with no
            // answer buttons.
            if (!reminder.getId().equalsIgnoreCase("NO_ID")) {
                // An error counts as absent when the answer data or its error is null, or when the
                // error is empty or the text "null" in any case. Only then are the question and
                // both answer buttons shown.
                if (reminder.getAnswerData() == null || reminder.getAnswerData().getError() == null || reminder.getAnswerData().getError().equalsIgnoreCase("") || reminder.getAnswerData().getError().equalsIgnoreCase("null")) {
                    tvPagerQues.setText(reminder.getQuestion());
                    tvPagerQues.setTextColor(this.context.getResources().getColor(R.color.black_text));
                    tvPagerQues.setClickable(false);
                    tvNo.setVisibility(View.VISIBLE);
                    tvYes.setVisibility(View.VISIBLE);
                    tvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Yes and No send the same position, question and id to
                            // questionListener and differ only in the final flag: true for yes,
                            // false for no.
                            ReminderPagerAdapter.this.questionListener.onDetail(position, reminder.getQuestion(), reminder.getId(), true);
                        }
                    });
                    tvNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReminderPagerAdapter.this.questionListener.onDetail(position, reminder.getQuestion(), reminder.getId(), false);
                        }
                    });
                } else {
                    tvNo.setVisibility(View.GONE);
                    tvYes.setVisibility(View.GONE);
                    tvPagerQues.setText(reminder.getAnswerData().getError());
                    tvPagerQues.setClickable(false);
                    // The "consult" match is case-sensitive, so "Consult ..." still gets the
                    // button. The label check lowercases first: "Log your Period" contains
                    // "period" and gets the period label, while any other error gets the health
                    // label.
                    if (reminder.getAnswerData().getError().contains("consult")) {
                        tvPagerQues.setTextColor(this.context.getResources().getColor(R.color.black_text));
                        btnClick.setVisibility(View.GONE);
                    } else {
                        tvPagerQues.setTextColor(this.context.getResources().getColor(R.color.black_gray));
                        btnClick.setText(reminder.getAnswerData().getError().toLowerCase().contains("period") ? this.context.getResources().getString(R.string.log_period_btn) : this.context.getResources().getString(R.string.log_health_btn));
                        btnClick.setVisibility(View.VISIBLE);
                    }
                    // The listener is attached even when the button is hidden. It passes the error
                    // text and the answer flag to errorListener.
                    btnClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReminderPagerAdapter.this.errorListener.onStatus(position, reminder.getAnswerData().getError(), reminder.getAnswerData().isAnswer());
                        }
                    });
                }
            } else {
                // On this path btnClick's visibility is never set, so it stays as the layout
                // defines it. A null or empty question is replaced by a generic message.
                if (reminder.getQuestion() == null || reminder.getQuestion().equalsIgnoreCase("")) {
                    tvPagerQues.setText(this.context.getResources().getString(R.string.something_wrong_msg));
                    tvPagerQues.setTextColor(this.context.getResources().getColor(R.color.black_text));
                    tvPagerQues.setClickable(false);
                    tvNo.setVisibility(View.GONE);
                } else {
                    tvPagerQues.setText(reminder.getQuestion());
                    tvPagerQues.setTextColor(this.context.getResources().getColor(R.color.black_text));
                    tvPagerQues.setClickable(false);
                    tvNo.setVisibility(View.GONE);
                }
                tvYes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A binding failure is logged, and the page is still attached below with whatever was
            // bound before the exception.
            Log.e("ReminderPagerAdapter", "Failed to bind reminder at position " + position, e);
        }
        // Attached even if binding above throws, so the page is never left unattached.
        container.addView(itemView);
        return itemView;
    }
}
