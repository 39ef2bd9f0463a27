/*
 * Binds WelcomeActivity's two logo fields to the image_top and image_bottom views of the given
 * view tree, and clears both on unbind.
 */
package com.drasatro.mdays.view.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * A missing view or a view of the wrong type makes the lookup throw, naming the field in the
   * message.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mImageTop = Utils.findRequiredViewAsType(source, R.id.image_top, "field 'mImageTop'", ImageView.class);
    target.mImageBottom = Utils.findRequiredViewAsType(source, R.id.image_bottom, "field 'mImageBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // unbind works once; after target is nulled, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTop = null;
    target.mImageBottom = null;
  }
}
