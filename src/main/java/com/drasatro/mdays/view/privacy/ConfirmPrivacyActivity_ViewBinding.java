/*
 * Connects ConfirmPrivacyActivity's annotated fields and forget button to the inflated layout. The
 * constructor looks up the recycler view and the PrivacyView by id and fails if either is missing
 * or of the wrong type. It then attaches a debounced listener to the forget button that forwards
 * taps to onClick. unbind undoes this once, and a second call throws.
 */
package com.drasatro.mdays.view.privacy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.PrivacyView;

public class ConfirmPrivacyActivity_ViewBinding implements Unbinder {

  private ConfirmPrivacyActivity target;

  /**
   * The button has no field on the activity, so its view is kept here so that unbind can remove
   * the listener.
   */
  private View viewButtonForget;

  public ConfirmPrivacyActivity_ViewBinding(final ConfirmPrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPrivacyView = Utils.findRequiredViewAsType(source, R.id.privacy_view, "field 'mPrivacyView'", PrivacyView.class);
    view = Utils.findRequiredView(source, R.id.button_forget, "method 'onClick'");
    viewButtonForget = view;
    // Debouncing drops rapid repeat taps, so a double tap produces a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmPrivacyActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPrivacyView = null;

    viewButtonForget.setOnClickListener(null);
    viewButtonForget = null;
  }
}
