/*
 * Binds the Fitbit data screen's views to title, subtitle, hint and loading values through dirty
 * bits. Each of those setters stores its value, sets a bit in dirtyFlags under the object lock,
 * raises a property-change event and requests a rebind. executeBindings later takes and clears the
 * bits, then pushes only the dirty values into views. The loading value switches ten views
 * together: four progress bars against six text views. The date and sleep-time setters bypass this
 * scheme and write their text views at once.
 */
package com.valmerel.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class FragmentFitbitDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Bit layout: 1 title, 2 subtitle, 4 hint, 16 loading, 32 full rebind. It starts at -1 (every
     * bit set), so the binding reports pending work until the first executeBindings, and the
     * constructor then narrows it to 32 through invalidateAll.
     */
    private long dirtyFlags = -1;
    public final AppBarLayout appBarLayout;
    public final ImageView bmiIv;
    public final ButtonWithCustomFont btnConnect;
    public final CardView caloriesCard;
    public final TextViewWithCustomFont caloriesHeadTv;
    public final TextViewWithCustomFont caloriesValueTv;
    public final ImageView connectIv;
    public final RelativeLayout rootLayout;
    public final TextViewWithCustomFont tempHeadTv;
    public final TextViewWithCustomFont tempTv;
    public final ImageView syncIv;
    public final ProgressBar syncProgress;
    private final TextViewWithCustomFont hintTv;
    private final ProgressBar tempProgress;
    public final TextViewWithCustomFont tempValueTv;
    public final ImageView heartIv;
    private final ProgressBar heartProgress;
    public final TextViewWithCustomFont heartHeadTv;
    public final TextViewWithCustomFont heartValueTv;
    public final LinearLayout transLayout;
    private final ProgressBar sleepProgress;
    public final ImageView sleepIv;
    public final TextViewWithCustomFont sleepHeadTv;
    public final CardView heartCard;
    public final Toolbar toolbar;
    public final CardView tempCard;
    public final TextViewWithCustomFont titleHeaderTv;
    private final TextViewWithCustomFont titleTv;
    public final TextViewWithCustomFont subtitleTv;
    public final TextViewWithCustomFont offerTv;
    public final CardView sleepCard;
    public final LinearLayout layoutInfo;
    public final LinearLayout layoutData;
    public final LinearLayout layoutConnect;
    public final TextViewWithCustomFont tvBmi;
    public final TextViewWithCustomFont tvHeartRate;
    public final TextViewWithCustomFont tvSleepDuration;
    private final TextViewWithCustomFont tvDate;
    private final TextViewWithCustomFont tvSleepStart;
    private final TextViewWithCustomFont tvSleepEnd;
    /**
     * Last values handed to the setters. Only executeBindings reads them, and only for the views
     * whose dirty bit is set.
     */
    private Boolean loading;
    private String subtitle;
    private String hint;
    private String label;
    private String title;

    public FragmentFitbitDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 40-slot array. Slots 11 to 39 are looked up by the resource ids in viewsWithIds,
        // and slot 0 is the root. The casts below depend on each slot holding the matching widget
        // type, so changing an index here means changing the viewsWithIds entry too.
        Object[] bindings = mapBindings(bindingComponent, root, 40, includes, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[11];
        this.bmiIv = (ImageView) bindings[26];
        this.btnConnect = (ButtonWithCustomFont) bindings[30];
        this.caloriesCard = (CardView) bindings[24];
        this.caloriesHeadTv = (TextViewWithCustomFont) bindings[25];
        this.caloriesValueTv = (TextViewWithCustomFont) bindings[8];
        // Clears the tag this view carried for binding once it is mapped, leaving the tag free for
        // other use.
        this.caloriesValueTv.setTag(null);
        this.connectIv = (ImageView) bindings[29];
        this.hintTv = (TextViewWithCustomFont) bindings[7];
        this.hintTv.setTag(null);
        this.heartCard = (CardView) bindings[18];
        this.heartHeadTv = (TextViewWithCustomFont) bindings[19];
        this.heartIv = (ImageView) bindings[20];
        this.heartProgress = (ProgressBar) bindings[5];
        this.heartProgress.setTag(null);
        this.heartValueTv = (TextViewWithCustomFont) bindings[10];
        this.heartValueTv.setTag(null);
        this.offerTv = (TextViewWithCustomFont) bindings[28];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleTv = (TextViewWithCustomFont) bindings[6];
        this.subtitleTv.setTag(null);
        this.sleepCard = (CardView) bindings[21];
        this.sleepHeadTv = (TextViewWithCustomFont) bindings[22];
        this.sleepIv = (ImageView) bindings[23];
        this.sleepProgress = (ProgressBar) bindings[9];
        this.sleepProgress.setTag(null);
        this.syncIv = (ImageView) bindings[14];
        this.syncProgress = (ProgressBar) bindings[1];
        this.syncProgress.setTag(null);
        this.tempCard = (CardView) bindings[15];
        this.tempHeadTv = (TextViewWithCustomFont) bindings[16];
        this.tempProgress = (ProgressBar) bindings[3];
        this.tempProgress.setTag(null);
        this.tempTv = (TextViewWithCustomFont) bindings[17];
        this.tempValueTv = (TextViewWithCustomFont) bindings[4];
        this.tempValueTv.setTag(null);
        this.titleHeaderTv = (TextViewWithCustomFont) bindings[13];
        this.titleTv = (TextViewWithCustomFont) bindings[2];
        this.titleTv.setTag(null);
        this.toolbar = (Toolbar) bindings[12];
        this.transLayout = (LinearLayout) bindings[27];
        this.layoutInfo = (LinearLayout) bindings[31];
        this.layoutData = (LinearLayout) bindings[32];
        this.layoutConnect = (LinearLayout) bindings[33];
        this.tvBmi = (TextViewWithCustomFont) bindings[34];
        this.tvHeartRate = (TextViewWithCustomFont) bindings[35];
        this.tvSleepDuration = (TextViewWithCustomFont) bindings[36];
        this.tvDate = (TextViewWithCustomFont) bindings[37];
        this.tvSleepStart = (TextViewWithCustomFont) bindings[38];
        this.tvSleepEnd = (TextViewWithCustomFont) bindings[39];
        setRootTag(root);
        // Forces a first pass over every bound view, because full-rebind bit 32 is set in every
        // mask that executeBindings tests.
        invalidateAll();
    }

    static {
        // Maps layout view ids to array slots for mapBindings; each slot must be unique and below
        // 40.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar_layout, 11);
        viewsWithIds.put(R.id.toolbar, 12);
        viewsWithIds.put(R.id.tv_title, 13);
        viewsWithIds.put(R.id.iv_sync, 14);
        viewsWithIds.put(R.id.cv_temp, 15);
        viewsWithIds.put(R.id.head_temp_tv, 16);
        viewsWithIds.put(R.id.tv_temp, 17);
        viewsWithIds.put(R.id.cv_heart, 18);
        viewsWithIds.put(R.id.head_hr_tv, 19);
        viewsWithIds.put(R.id.heart_iv, 20);
        viewsWithIds.put(R.id.cv_sleep, 21);
        viewsWithIds.put(R.id.head_sleep_tv, 22);
        viewsWithIds.put(R.id.sleep_iv, 23);
        viewsWithIds.put(R.id.cv_calories, 24);
        viewsWithIds.put(R.id.head_calories_tv, 25);
        viewsWithIds.put(R.id.bmi_iv, 26);
        viewsWithIds.put(R.id.ll_trans, 27);
        viewsWithIds.put(R.id.tv_offer, 28);
        viewsWithIds.put(R.id.iv_connect, 29);
        viewsWithIds.put(R.id.btn_connect, 30);
        viewsWithIds.put(R.id.layout_info, 31);
        viewsWithIds.put(R.id.layout_data, 32);
        viewsWithIds.put(R.id.layout_connect, 33);
        viewsWithIds.put(R.id.tv_bmi, 34);
        viewsWithIds.put(R.id.tv_heart_rate, 35);
        viewsWithIds.put(R.id.tv_sleep_duration, 36);
        viewsWithIds.put(R.id.tv_date, 37);
        viewsWithIds.put(R.id.tv_sleep_start, 38);
        viewsWithIds.put(R.id.tv_sleep_end, 39);
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // The lock matches the setters and executeBindings, so a bit set on another thread is
        // always seen here.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, because bit 32 alone already selects every update in
            // executeBindings.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change ever triggers a rebind.
        return false;
    }

    public static FragmentFitbitDataBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout key is accepted; any other tag, including null,
        // throws RuntimeException.
        if ("layout/fragment_fitbit_data_0".equals(view.getTag())) {
            return new FragmentFitbitDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public Boolean getLoading() {
        return this.loading;
    }

    public void setLoading(Boolean loading) {
        // Example: setTitle then setLoading leaves flags at 1|16 = 17 before the rebind runs.
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setHint(String hint) {
        this.hint = hint;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setLabel(String label) {
        // Stores the value only; no bit is set and no rebind is requested.
        this.label = label;
    }

    public void setDate(String date) {
        // Writes immediately rather than through dirty flags, so this must be called on the UI
        // thread like any direct TextView change.
        TextViewBindingAdapter.setText(this.tvDate, date);
    }

    public void setSleepStartTime(String sleepStartTime) {
        TextViewBindingAdapter.setText(this.tvSleepStart, sleepStartTime);
    }

    public void setSleepEndTime(String sleepEndTime) {
        TextViewBindingAdapter.setText(this.tvSleepEnd, sleepEndTime);
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        int progressVisibility;
        int textVisibility;
        long flags;
        synchronized (this) {
            // Taking and zeroing the bits under the lock means a setter that runs after this point
            // schedules a fresh pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String currentTitle = this.title;
        String currentSubtitle = this.subtitle;
        String currentHint = this.hint;
        Boolean currentLoading = this.loading;
        // Mask 48 is loading (16) or a full rebind (32). With flags 17, 17 & 48 = 16, so this
        // block runs.
        if ((flags & 48) != 0) {
            // A null loading value unboxes to false, so the screen shows its not-loading state
            // until loading is set.
            boolean isLoading = DynamicUtil.safeUnbox(currentLoading);
            if ((flags & 48) != 0) {
                if (isLoading) {
                    flags |= 128;
                    flags |= 512;
                } else {
                    flags |= 64;
                    flags |= 256;
                }
            }
            // Loading true gives progress GONE and text VISIBLE; false gives progress VISIBLE and
            // text INVISIBLE. The values in the else branch are used only inside the mask-48 block
            // below, which that branch never reaches.
            progressVisibility = isLoading ? View.GONE : View.VISIBLE;
            textVisibility = isLoading ? View.VISIBLE : View.INVISIBLE;
        } else {
            progressVisibility = View.VISIBLE;
            textVisibility = View.VISIBLE;
        }
        // Mask 33 is title or full rebind. For flags 17 this is 1, so the title is written. Hint
        // (mask 36) and subtitle (mask 34) both give 0 and keep their text.
        if ((flags & 33) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, currentTitle);
        }
        if ((flags & 48) != 0) {
            this.titleTv.setVisibility(textVisibility);
            this.tempProgress.setVisibility(progressVisibility);
            this.heartProgress.setVisibility(progressVisibility);
            this.hintTv.setVisibility(textVisibility);
            this.sleepProgress.setVisibility(progressVisibility);
            this.syncProgress.setVisibility(progressVisibility);
            this.subtitleTv.setVisibility(textVisibility);
            this.heartValueTv.setVisibility(textVisibility);
            this.tempValueTv.setVisibility(textVisibility);
            this.caloriesValueTv.setVisibility(textVisibility);
        }
        if ((flags & 36) != 0) {
            TextViewBindingAdapter.setText(this.hintTv, currentHint);
        }
        if ((flags & 34) != 0) {
            TextViewBindingAdapter.setText(this.subtitleTv, currentSubtitle);
        }
    }
}
