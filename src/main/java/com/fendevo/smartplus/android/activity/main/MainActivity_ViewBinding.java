/*
 * Wires MainActivity's ButterKnife-annotated fields and click handlers to the views of a view
 * tree, and undoes that wiring in unbind. The constructor looks up each required view by id and
 * stores it in the activity's package-visible fields. For four views it installs click listeners
 * that forward to the activity's handler methods. Those four views are also kept in this object's
 * fields so that unbind can detach their listeners. Once unbind has run, the binding is spent, and
 * a second call throws.
 */
package com.fendevo.smartplus.android.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendevo.smartplus.android.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View logoutView;

  private View footerAddView;

  private View refreshView;

  private View emptyAddView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so every id lookup searches the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted string names the field in that error.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.layout_door_locks, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_door_locks, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_door_locks, "field 'navigationView'", NavigationView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.layoutEmptyDoorlocks = Utils.findRequiredViewAsType(source, R.id.layout_content_no_door_locks, "field 'layoutEmptyDoorlocks'", LinearLayout.class);
    target.layoutDoorLocks = Utils.findRequiredViewAsType(source, R.id.layout_content_list_door_locks, "field 'layoutDoorLocks'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_door_locks, "field 'recyclerView'", RecyclerView.class);
    // The logout view is both a field and a click target, so it is found once with
    // findRequiredView and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_doorlock_logout, "field 'textNavLogout' and method 'clickLogout'");
    target.textNavLogout = Utils.castView(view, R.id.tv_doorlock_logout, "field 'textNavLogout'", TextView.class);
    logoutView = view;
    // A debouncing listener ignores a click that arrives before the previous one has been handled,
    // so a quick double tap calls clickLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout(p0);
      }
    });
    target.listNav = Utils.findRequiredViewAsType(source, R.id.rv_doorlock_menu_list, "field 'listNav'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_content_footer_door_locks, "field 'layoutDoorLocksFooter' and method 'onClickFooterAdd'");
    target.layoutDoorLocksFooter = Utils.castView(view, R.id.layout_content_footer_door_locks, "field 'layoutDoorLocksFooter'", LinearLayout.class);
    footerAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFooterAdd();
      }
    });
    target.textAddALock = Utils.findRequiredViewAsType(source, R.id.text_door_locks_footer_add_a_lock, "field 'textAddALock'", TextView.class);
    // The refresh button has no field in the activity; its view is kept here only so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_main_refresh, "method 'onClickRefresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_door_locks_add_a_lock, "method 'onClickEmptyAdd'");
    emptyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmptyAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at this check instead of
    // running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // textNavHeaderNickName is not reset here because the activity looks it up itself in
    // updateUser rather than through this binding.
    target.drawer = null;
    target.toolbar = null;
    target.navigationView = null;
    target.toolBarTitle = null;
    target.layoutEmptyDoorlocks = null;
    target.layoutDoorLocks = null;
    target.recyclerView = null;
    target.textNavLogout = null;
    target.listNav = null;
    target.layoutDoorLocksFooter = null;
    target.textAddALock = null;

    // Clearing the listeners drops the references each anonymous listener holds to the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    footerAddView.setOnClickListener(null);
    footerAddView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    emptyAddView.setOnClickListener(null);
    emptyAddView = null;
  }
}
