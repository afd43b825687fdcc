/*
 * Drives the heart-rate detail screen from title, value, range, status and loading inputs. Each of
 * those setters sets one bit in dirtyFlags under the lock, announces a property change and
 * requests a rebind. executeBindings then takes and clears the bits and updates only the affected
 * text views. Loading swaps the graph card with a progress bar. The unit setter only stores its
 * value.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.jjoe64.graphview.GraphView;

public class HeartRateDataLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Bits: 1 title, 2 value, 8 loading, 16 range, 32 status, 64 full rebind. The initial -1 marks
     * everything pending before the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    public final AppBarLayout appBarLayout;
    public final RelativeLayout buttonLayout;
    public final TextViewWithCustomFont cycleDateTv;
    public final GraphView graph;
    private final CardView graphCard;
    public final ImageView nextIv;
    public final ImageView prevIv;
    private final TextViewWithCustomFont rangeTv;
    private final RelativeLayout rootLayout;
    private final ProgressBar progressBar;
    public final Toolbar toolbar;
    private final TextViewWithCustomFont statusTv;
    private final TextViewWithCustomFont titleTv;
    private final TextViewWithCustomFont valueTv;
    private Boolean loading;
    private String range;
    private String status;
    private String title;
    private String unit;
    private String value;

    public HeartRateDataLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Builds a 14-slot array. Slots 7 to 13 come from the ids in viewsWithIds, slot 0 is the
        // root, and slots 1 to 6 are the expression-bound views whose tags are cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[7];
        this.buttonLayout = (RelativeLayout) bindings[9];
        this.cycleDateTv = (TextViewWithCustomFont) bindings[11];
        this.graph = (GraphView) bindings[13];
        this.graphCard = (CardView) bindings[1];
        this.graphCard.setTag(null);
        this.nextIv = (ImageView) bindings[12];
        this.prevIv = (ImageView) bindings[10];
        this.rangeTv = (TextViewWithCustomFont) bindings[3];
        this.rangeTv.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.toolbar = (Toolbar) bindings[8];
        this.statusTv = (TextViewWithCustomFont) bindings[5];
        this.statusTv.setTag(null);
        this.titleTv = (TextViewWithCustomFont) bindings[2];
        this.titleTv.setTag(null);
        this.valueTv = (TextViewWithCustomFont) bindings[4];
        this.valueTv.setTag(null);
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
        viewsWithIds.put(R.id.graph, 13);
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
            // Bit 64 is included in every mask tested in executeBindings, so this alone refreshes
            // every bound view.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static HeartRateDataLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged with this layout's key by throwing RuntimeException.
        if ("layout/heart_rate_data_layout_0".equals(view.getTag())) {
            return new HeartRateDataLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setValue(String value) {
        this.value = value;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setRange(String range) {
        this.range = range;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setStatus(String status) {
        this.status = status;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setUnit(String unit) {
        // No dirty bit is set and no rebind is requested, so a new unit does not refresh any view
        // by itself.
        this.unit = unit;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        int graphCardVisibility;
        int progressBarVisibility;
        String rangeText;
        String statusText;
        String titleText;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Snapshot-and-clear under the lock, so a setter racing with this pass sets bits for
            // the next pass.
            this.dirtyFlags = 0;
        }
        String currentTitle = this.title;
        String currentValue = this.value;
        Boolean currentLoading = this.loading;
        String currentRange = this.range;
        String currentStatus = this.status;
        // Mask 72 is loading (8) or full rebind (64). A null loading value unboxes to false.
        if ((flags & 72) != 0) {
            boolean isLoading = DynamicUtil.safeUnbox(currentLoading);
            if ((flags & 72) != 0) {
                if (isLoading) {
                    flags |= 256;
                    flags |= 1024;
                } else {
                    flags |= 128;
                    flags |= 512;
                }
            }
            // Loading true shows the progress bar and removes the graph card from layout; false
            // does the reverse.
            progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
            graphCardVisibility = isLoading ? View.GONE : View.VISIBLE;
        } else {
            progressBarVisibility = View.VISIBLE;
            graphCardVisibility = View.VISIBLE;
        }
        // When bit 16 and bit 64 are both clear, the null placeholders are never applied, because
        // each setText below repeats the same mask test.
        if ((flags & 80) != 0) {
            rangeText = currentRange;
        } else {
            rangeText = null;
        }
        if ((flags & 96) != 0) {
            statusText = currentStatus;
        } else {
            statusText = null;
        }
        if ((flags & 72) != 0) {
            this.graphCard.setVisibility(graphCardVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        // Example: after setTitle alone, flags is 1, so 1 & 65 = 1 and only the title is
        // rewritten. The value (66), range (80) and status (96) tests all give 0.
        if ((flags & 65) != 0) {
            titleText = currentTitle;
        } else {
            titleText = null;
        }
        if ((flags & 65) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, titleText);
        }
        if ((flags & 80) != 0) {
            TextViewBindingAdapter.setText(this.rangeTv, rangeText);
        }
        if ((flags & 66) != 0) {
            TextViewBindingAdapter.setText(this.valueTv, currentValue);
        }
        if ((flags & 96) != 0) {
            TextViewBindingAdapter.setText(this.statusTv, statusText);
        }
    }
}
