/*
 * Binds the activity's bottom navigation bar and content frame from its view tree, and clears them
 * again on unbind. The one-argument constructor looks them up in the window's decor view. Unbind
 * works once; after it the binding holds no target.
 */
package qosi.fr.usingqosiframework.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import qosi.fr.usingqosiframework.R;

/**
 * ButterKnife binding for BaseBottomHomeActivity: the bottom bar and the content frame.
 */
public class BaseBottomHomeActivity_ViewBinding implements Unbinder {
  private BaseBottomHomeActivity target;

  @UiThread
  public BaseBottomHomeActivity_ViewBinding(BaseBottomHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBottomHomeActivity_ViewBinding(BaseBottomHomeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.id_home_bottom_navigation, "field 'navigation'", BottomNavigationView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.id_home_navigation_content, "field 'mContentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBottomHomeActivity target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.mContentView = null;
  }
}
