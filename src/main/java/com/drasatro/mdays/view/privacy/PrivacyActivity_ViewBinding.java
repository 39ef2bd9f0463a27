/*
 * Binds PrivacyActivity's recycler view, PrivacyView and next text button from the inflated
 * layout, failing fast on a missing or wrongly typed view. Debounced taps on the button go to
 * onClick. unbind clears those fields and the listener, and throws if called a second time.
 */
package com.drasatro.mdays.view.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.PrivacyView;

public class PrivacyActivity_ViewBinding implements Unbinder {

  private PrivacyActivity target;

  private View viewTextNext;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPrivacyView = Utils.findRequiredViewAsType(source, R.id.privacy_view, "field 'mPrivacyView'", PrivacyView.class);
    view = Utils.findRequiredView(source, R.id.text_next, "field 'mTextNext' and method 'onClick'");
    // The view is looked up once and cast, because it serves both as the mTextNext field and as
    // the click source.
    target.mTextNext = Utils.castView(view, R.id.text_next, "field 'mTextNext'", TextView.class);
    viewTextNext = view;
    // Debouncing keeps a double tap from running onClick twice and skipping a step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPrivacyView = null;
    target.mTextNext = null;

    // The listener is removed through the separately kept view reference, because mTextNext has
    // already been nulled above.
    viewTextNext.setOnClickListener(null);
    viewTextNext = null;
  }
}
