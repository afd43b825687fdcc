/*
 * Fills the sleep detail screen from hours, minutes, quality, title and loading inputs. Each of
 * those setters stores its value, sets a bit in dirtyFlags under the lock, raises a property
 * change and requests a rebind. executeBindings takes and clears the bits, toggles the graph card
 * against the progress bar for loading, and rewrites only the dirty text views. The unit setter
 * stores its value only.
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
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.jjoe64.graphview.GraphView;

public class SleepDataLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Bits: 1 title, 4 loading, 8 hours, 16 minutes, 32 quality, 64 full rebind; -1 marks
     * everything pending at first.
     */
    private long dirtyFlags = -1;
    public final AppBarLayout appBarLayout;
    public final RelativeLayout buttonLayout;
    public final TextViewWithCustomFont cycleDateTv;
    public final GraphView graph;
    private final CardView graphCard;
    private final TextViewWithCustomFont hoursTv;
    public final LinearLayout llGraph;
    private final TextViewWithCustomFont minutesTv;
    private final TextViewWithCustomFont qualityTv;
    public final ImageView nextIv;
    public final ImageView prevIv;
    private final RelativeLayout rootLayout;
    private final ProgressBar progressBar;
    public final Toolbar toolbar;
    private final TextViewWithCustomFont titleTv;
    private Boolean loading;
    private String hours;
    private String minutes;
    private String quality;
    private String title;
    private String unit;

    public SleepDataLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Builds a 15-slot array. Slots 7 to 14 come from viewsWithIds, slot 0 is the root, and
        // slots 1 to 6 are bound views whose tags are cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[7];
        this.buttonLayout = (RelativeLayout) bindings[9];
        this.cycleDateTv = (TextViewWithCustomFont) bindings[11];
        this.graph = (GraphView) bindings[14];
        this.graphCard = (CardView) bindings[1];
        this.graphCard.setTag(null);
        this.llGraph = (LinearLayout) bindings[13];
        this.minutesTv = (TextViewWithCustomFont) bindings[4];
        this.minutesTv.setTag(null);
        this.nextIv = (ImageView) bindings[12];
        this.prevIv = (ImageView) bindings[10];
        this.qualityTv = (TextViewWithCustomFont) bindings[5];
        this.qualityTv.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.toolbar = (Toolbar) bindings[8];
        this.hoursTv = (TextViewWithCustomFont) bindings[2];
        this.hoursTv.setTag(null);
        this.titleTv = (TextViewWithCustomFont) bindings[3];
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar_layout, 7);
        viewsWithIds.put(R.id.toolbar, 8);
        viewsWithIds.put(R.id.rl_btn, 9);
        viewsWithIds.put(R.id.tv_prev, 10);
        viewsWithIds.put(R.id.tv_cycle_date, 11);
        viewsWithIds.put(R.id.tv_next, 12);
        viewsWithIds.put(R.id.ll_graph, 13);
        viewsWithIds.put(R.id.graph, 14);
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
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
            // Bit 64 is part of every mask tested in executeBindings, so every bound view is
            // refreshed.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SleepDataLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view's tag is this layout's key.
        if ("layout/sleep_data_layout_0".equals(view.getTag())) {
            return new SleepDataLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setHours(String hours) {
        this.hours = hours;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setQuality(String quality) {
        this.quality = quality;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setUnit(String unit) {
        // No dirty bit is set and no rebind is requested for unit.
        this.unit = unit;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        int graphCardVisibility;
        int progressBarVisibility;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Reads and zeroes the bits in one locked step, so a concurrent setter triggers a
            // later pass.
            this.dirtyFlags = 0;
        }
        String currentTitle = this.title;
        Boolean currentLoading = this.loading;
        String currentHours = this.hours;
        String currentMinutes = this.minutes;
        String currentQuality = this.quality;
        // Mask 68 is loading (4) or full rebind (64). Null loading unboxes to false, which shows
        // the graph card and hides the progress bar.
        if ((flags & 68) != 0) {
            boolean isLoading = DynamicUtil.safeUnbox(currentLoading);
            if ((flags & 68) != 0) {
                if (isLoading) {
                    flags |= 256;
                    flags |= 1024;
                } else {
                    flags |= 128;
                    flags |= 512;
                }
            }
            progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
            graphCardVisibility = isLoading ? View.GONE : View.VISIBLE;
        } else {
            progressBarVisibility = View.VISIBLE;
            graphCardVisibility = View.VISIBLE;
        }
        if ((flags & 68) != 0) {
            this.graphCard.setVisibility(graphCardVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        // Example: setHours then setQuality give flags 8|32 = 40. Then 40 & 72 = 8 and 40 & 96 =
        // 32, so hours and quality are written. The title (65), minutes (80) and loading (68)
        // tests give 0.
        if ((flags & 72) != 0) {
            TextViewBindingAdapter.setText(this.hoursTv, currentHours);
        }
        if ((flags & 65) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, currentTitle);
        }
        if ((flags & 80) != 0) {
            TextViewBindingAdapter.setText(this.minutesTv, currentMinutes);
        }
        if ((flags & 96) != 0) {
            TextViewBindingAdapter.setText(this.qualityTv, currentQuality);
        }
    }
}
