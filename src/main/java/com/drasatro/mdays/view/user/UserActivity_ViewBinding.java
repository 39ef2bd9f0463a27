/*
 * Binds the views of a user-profile layout to UserActivity fields and routes their clicks to its
 * onClick method, using ButterKnife. The constructor looks up each view by resource id under the
 * given root view, stores typed references on the target, and attaches a debouncing click listener
 * to nine views. unbind() reverses all of this. It may be called only once, because a second call
 * finds the target already cleared and throws.
 */
package com.drasatro.mdays.view.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private UserActivity target;

  /**
   * Each of these fields is written once in the constructor and cleared in unbind().
   */
  private View vipView;

  private View avatarClickView;

  private View emailView;

  private View nickNameView;

  private View qqView;

  private View modifyView;

  private View resetView;

  private View wxView;

  private View logOffView;

  /**
   * source is the root that every id is searched under. Each lookup is required, so a layout
   * lacking any of these ids makes ButterKnife throw here, with the quoted description in its
   * message.
   */
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    // This variable is reused for each click target: the view is found, remembered in its own
    // field, then given a listener.
    View view;
    target.mTextNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTextNickName'", TextView.class);
    target.mTextVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'mTextVipDate'", TextView.class);
    target.mTextEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTextEmail'", TextView.class);
    target.mTextWX = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTextWX'", TextView.class);
    target.mTextQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTextQQ'", TextView.class);
    target.mImageVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mImageVip'", ImageView.class);
    target.mImageBackup = Utils.findRequiredViewAsType(source, R.id.iv_backup, "field 'mImageBackup'", ImageView.class);
    // The avatar is the only view that is both a field and a click target, so it is found untyped
    // first and then cast, letting one lookup serve both.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mImageAvatar' and method 'onClick'");
    target.mImageAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mImageAvatar'", CircleImageView.class);
    // The view is kept so unbind() can remove its listener. The other click targets are kept in
    // fields of their own for the same reason.
    avatarClickView = view;
    // Every listener forwards to the single target.onClick(v), so the activity must tell the views
    // apart by v's id. The debouncing listener ignores a click that comes too soon after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageVipArrow = Utils.findRequiredViewAsType(source, R.id.iv_vip_arrow, "field 'mImageVipArrow'", ImageView.class);
    target.mImageEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'mImageEmail'", ImageView.class);
    target.mImageQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mImageQQ'", ImageView.class);
    target.mImageWX = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'mImageWX'", ImageView.class);
    target.mTextVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'mTextVipTip'", TextView.class);
    // From here on the views are bound for clicks only, and no activity field refers to them.
    view = Utils.findRequiredView(source, R.id.tv_vip, "method 'onClick'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify, "method 'onClick'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_log_off, "method 'onClick'");
    logOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserActivity target = this.target;
    // The target is cleared before anything else, so a second call throws instead of clearing
    // fields twice. The local copy keeps the activity reachable for the rest of the method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds views after
    // unbinding.
    target.mTextNickName = null;
    target.mTextVipDate = null;
    target.mTextEmail = null;
    target.mTextWX = null;
    target.mTextQQ = null;
    target.mImageVip = null;
    target.mImageBackup = null;
    target.mImageAvatar = null;
    target.mImageVipArrow = null;
    target.mImageEmail = null;
    target.mImageQQ = null;
    target.mImageWX = null;
    target.mTextVipTip = null;

    // Listeners are detached because each anonymous listener captures the activity; if they
    // stayed, the activity would still be reachable from these views.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    logOffView.setOnClickListener(null);
    logOffView = null;
  }
}
