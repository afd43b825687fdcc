/*
 * Binds a SecuritySettingFragment's views to its fields and routes their events to its handlers
 * with Butter Knife, then undoes all of it in unbind. The constructor looks up each view by id
 * under the source root, stores it on the fragment, and attaches a checked-change or click
 * listener that calls a fragment method. Views that carry a listener are also kept here, because
 * unbind needs them to detach those listeners after the fragment's fields are cleared. The
 * constructor must run before any handler can fire. unbind may run only once per instance.
 */
package com.valmerel.android.ui.fragments;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

/**
 * Holds the bound fragment plus every view that received a listener, so that unbind can reach them
 * later.
 */
public class SecuritySettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SecuritySettingFragment target;

  /**
   * This and the fields below are stored only so unbind can clear their listeners; the passcode
   * row has no field on the fragment and is reachable only through viewChangePasscode.
   */
  private View viewSwitchSecurity;

  private View viewSwitchPrivate;

  private View viewSwitchNOne;

  private View viewSwitchNTwo;

  private View viewSwitchNThree;

  private View viewSwitchNFour;

  private View viewSwitchNFive;

  private View viewChangePasscode;

  /**
   * The source argument is the root view searched for every id. Lookups run in layout-field order,
   * and each listener captures the final target parameter, not this.target.
   */
  public SecuritySettingFragment_ViewBinding(final SecuritySettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted string only describes the
    // binding when the lookup or cast fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSecurityEnable = Utils.findRequiredViewAsType(source, R.id.tv_security_enable, "field 'tvSecurityEnable'", TextViewWithCustomFont.class);
    // Views that have both a field and a handler are found once as a plain View, cast for the
    // field, kept for unbind, and then given their listener.
    view = Utils.findRequiredView(source, R.id.switch_security, "field 'switchSecurity' and method 'onSwitchChange'");
    target.switchSecurity = Utils.castView(view, R.id.switch_security, "field 'switchSecurity'", SwitchCompat.class);
    viewSwitchSecurity = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSwitchChange(buttonView, isChecked);
      }
    });
    target.tvPrivateEnable = Utils.findRequiredViewAsType(source, R.id.tv_private_enable, "field 'tvPrivateEnable'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.switch_private, "field 'switchPrivate' and method 'onChangePrivate'");
    target.switchPrivate = Utils.castView(view, R.id.switch_private, "field 'switchPrivate'", SwitchCompat.class);
    viewSwitchPrivate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChangePrivate(buttonView, isChecked);
      }
    });
    // All five notification switches call the same onNotifCheckChange, so the fragment must tell
    // them apart by the buttonView it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.switch_n_one, "field 'switchNOne' and method 'onNotifCheckChange'");
    target.switchNOne = Utils.castView(view, R.id.switch_n_one, "field 'switchNOne'", SwitchCompat.class);
    viewSwitchNOne = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNotifCheckChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_n_two, "field 'switchNTwo' and method 'onNotifCheckChange'");
    target.switchNTwo = Utils.castView(view, R.id.switch_n_two, "field 'switchNTwo'", SwitchCompat.class);
    viewSwitchNTwo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNotifCheckChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_n_three, "field 'switchNThree' and method 'onNotifCheckChange'");
    target.switchNThree = Utils.castView(view, R.id.switch_n_three, "field 'switchNThree'", SwitchCompat.class);
    viewSwitchNThree = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNotifCheckChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_n_four, "field 'switchNFour' and method 'onNotifCheckChange'");
    target.switchNFour = Utils.castView(view, R.id.switch_n_four, "field 'switchNFour'", SwitchCompat.class);
    viewSwitchNFour = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNotifCheckChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_n_five, "field 'switchNFive' and method 'onNotifCheckChange'");
    target.switchNFive = Utils.castView(view, R.id.switch_n_five, "field 'switchNFive'", SwitchCompat.class);
    viewSwitchNFive = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNotifCheckChange(buttonView, isChecked);
      }
    });
    // The passcode row gets a method binding only: no fragment field is set, and the view is kept
    // solely for clearing its click listener.
    view = Utils.findRequiredView(source, R.id.ll_change_passcode, "method 'onChangePassCode'");
    viewChangePasscode = view;
    // Butter Knife's debouncing listener drops a click that arrives before it re-enables, so a
    // fast double tap reaches onChangePassCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangePassCode();
      }
    });
  }

  /**
   * The target is read and then nulled before any other work, so a second call finds null and
   * throws IllegalStateException instead of acting on stale views.
   */
  @Override
  public void unbind() {
    SecuritySettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views that are being torn down. Each
    // stored view then has its listener removed before it is released, so the anonymous listeners
    // no longer tie those views to the fragment.
    target.toolbar = null;
    target.tvSecurityEnable = null;
    target.switchSecurity = null;
    target.tvPrivateEnable = null;
    target.switchPrivate = null;
    target.switchNOne = null;
    target.switchNTwo = null;
    target.switchNThree = null;
    target.switchNFour = null;
    target.switchNFive = null;

    ((CompoundButton) viewSwitchSecurity).setOnCheckedChangeListener(null);
    viewSwitchSecurity = null;
    ((CompoundButton) viewSwitchPrivate).setOnCheckedChangeListener(null);
    viewSwitchPrivate = null;
    ((CompoundButton) viewSwitchNOne).setOnCheckedChangeListener(null);
    viewSwitchNOne = null;
    ((CompoundButton) viewSwitchNTwo).setOnCheckedChangeListener(null);
    viewSwitchNTwo = null;
    ((CompoundButton) viewSwitchNThree).setOnCheckedChangeListener(null);
    viewSwitchNThree = null;
    ((CompoundButton) viewSwitchNFour).setOnCheckedChangeListener(null);
    viewSwitchNFour = null;
    ((CompoundButton) viewSwitchNFive).setOnCheckedChangeListener(null);
    viewSwitchNFive = null;
    // The click listener is cleared in the same way as the switch listeners above.
    viewChangePasscode.setOnClickListener(null);
    viewChangePasscode = null;
  }
}
