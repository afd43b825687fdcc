/*
 * Connects a ProductsDetailFragment to its layout. The constructor looks up each of the eighteen
 * annotated views in the source view by id and assigns it, typed, to the matching fragment field;
 * unbind sets all eighteen back to null along with its own target reference. The fragment receives
 * this object from ButterKnife.bind in onCreateView and releases it in onDestroyView. The nulled
 * fields are what the fragment's request callbacks check to tell that its view is gone.
 */
package com.valmerel.android.ui.fragments.services;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import me.relex.circleindicator.CircleIndicator;

public class ProductsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; afterwards it is null, which marks the binding as used.
   */
  private ProductsDetailFragment target;

  @UiThread
  public ProductsDetailFragment_ViewBinding(ProductsDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type, so a layout change fails here at bind time
    // rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.imagerContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'imagerContainer'", ViewPager.class);
    target.indicatorSwipe = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorSwipe'", CircleIndicator.class);
    target.fragContainer = Utils.findRequiredViewAsType(source, R.id.frag_container, "field 'fragContainer'", ViewPager.class);
    target.rlProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressBar'", ElaProgressBar.class);
    target.recyclerSuggestionsP = Utils.findRequiredViewAsType(source, R.id.recycler_suggestions_p, "field 'recyclerSuggestionsP'", RecyclerView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextViewWithCustomFont.class);
    target.rootContent = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootContent'", NestedScrollView.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tvMedicineName'", TextViewWithCustomFont.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    target.ivRatings = Utils.findRequiredViewAsType(source, R.id.iv_ratings, "field 'ivRatings'", CustomRatingBar.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tvRatings'", TextViewWithCustomFont.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextViewWithCustomFont.class);
    target.tvViewsCount = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tvViewsCount'", TextViewWithCustomFont.class);
    target.tvRatingsCount = Utils.findRequiredViewAsType(source, R.id.tv_ratings_count, "field 'tvRatingsCount'", TextViewWithCustomFont.class);
    target.productCardView = Utils.findRequiredViewAsType(source, R.id.rel_pro_card_view, "field 'productCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsDetailFragment target = this.target;
    // A second call throws because target was already cleared, so the owner must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view hierarchy. Code
    // that touches these fields after onDestroyView must check for null, as the callbacks in
    // loadProductDetails do.
    target.toolbar = null;
    target.tabLayout = null;
    target.imagerContainer = null;
    target.indicatorSwipe = null;
    target.fragContainer = null;
    target.rlProgressBar = null;
    target.recyclerSuggestionsP = null;
    target.tvLoadMore = null;
    target.rootContent = null;
    target.tvMedicineName = null;
    target.btnBuy = null;
    target.ivBuy = null;
    target.ivRatings = null;
    target.tvRatings = null;
    target.tvPrice = null;
    target.tvViewsCount = null;
    target.tvRatingsCount = null;
    target.productCardView = null;
  }
}
