/*
 * Shows the Fitbit connect screen. It binds its button with ButterKnife when the view is created
 * and releases the binding when the view is destroyed. Taps on the button go to onConnectClicked,
 * and onViewCreated records whether a "type" argument was supplied.
 */
package com.valmerel.android.ui.fragments.insight.fitbit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;

public class FitBitHomeFragment extends Fragment {


  @BindView(R.id.btn_connect) ButtonWithCustomFont btnConnect;
  /**
   * Set in onCreateView and used in onDestroyView, and unbinding a second time throws.
   */
  Unbinder unbinder;
  private Activity activity;
  /**
   * True only when the arguments carry a non-null "type" string.
   */
  private Boolean hasType = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.frag_fitbit_home, container, false);
    setHasOptionsMenu(true);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = getActivity();
    if (getArguments() != null && getArguments().getString("type") != null) {
      hasType = true;
    }
  }


  @OnClick(R.id.btn_connect)
  public void onConnectClicked() {
  }
}
