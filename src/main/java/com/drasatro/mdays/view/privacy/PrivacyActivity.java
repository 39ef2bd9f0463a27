/*
 * Lets the user set a privacy password by typing it, confirming it and submitting it through
 * PrivacyPresenter. Keypad taps feed either the password or the confirmation inside PrivacyView,
 * depending on whether the view is in confirm mode. The view's input callbacks and the
 * next/previous text button move a step number held by the presenter and relabel that button. On
 * the final step a matching pair is sent to the server, and the presenter reports back through the
 * ResultCallback methods, where success shows a toast and closes the screen.
 */
package com.drasatro.mdays.view.privacy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.widget.PrivacyView;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import callback.ResultCallback;

public class PrivacyActivity extends BackActivity implements ResultCallback, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.recycler_view)       RecyclerView mRecyclerView;

    @BindView(R.id.privacy_view)        PrivacyView mPrivacyView;

    @BindView(R.id.text_next)           TextView mTextNext;

    private PrivacyPresenter presenter;

    @Override
    protected void initData() {

        mPrivacyView.setListener(new PrivacyView.InputListener() {


            @Override
            public void onDigitRemoved(boolean empty, int length) {
                // Deleting down to an empty field sets step 2 and labels the button as previous;
                // any other deletion returns to step 1 and hides the button until input completes
                // again.
                if (empty) {
                    presenter.setStep(2);
                    mTextNext.setText("上一步");
                } else {
                    presenter.setStep(1);
                    mTextNext.setText("下一步");
                    mTextNext.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onComplete(boolean match, boolean confirm) {
                presenter.setStep(1);
                // A match shows the button in step 1, so tapping it moves on to confirmation;
                // otherwise step 3 relabels it as finish, where a tap submits after the isMatch
                // check.
                if (match) {
                    presenter.setStep(1);
                    mTextNext.setVisibility(View.VISIBLE);
                } else {
                    presenter.setStep(3);
                    mTextNext.setText("完成");
                }
            }
        });

        presenter = new PrivacyPresenter(this);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        BaseRecyclerAdapter<String> adapter = new KeypadAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String s) {
        // The network reply can arrive after the screen has gone, so a destroyed instance ignores
        // it.
        if (isDestroyed()) return;
        ToastUtils.show(this, s);
        finish();
    }

    @Override
    public void onFailure(String s) {
        if (isDestroyed()) return;
        ToastUtils.show(this, s);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // position 9 is the blank key, 10 the zero key, 11 the delete key
        if (position == 9) return;
        if (position == 11) {
            mPrivacyView.deleteDigit();
            return;
        }
        int digit = (position == 10) ? 0 : position + 1;
        // Digits go to the confirmation while PrivacyView is in confirm mode, which the step 1
        // button tap switches on.
        if (mPrivacyView.isConfirming()) {
            mPrivacyView.addConfirmDigit(digit);
        } else {
            mPrivacyView.addPasswordDigit(digit);
        }
    }

    @OnClick(R.id.text_next)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_next) {
            // Step 1 moves to 2 and starts a fresh confirmation, step 2 moves back to 1 and shows
            // the first entry again, and any other step, including the initial 0, is the submit
            // step.
            if (presenter.getStep() == 1) {
                presenter.setStep(2);
                mPrivacyView.clearConfirm();
                mPrivacyView.setConfirm(true);
                mTextNext.setText("上一步");
            } else if (presenter.getStep() == 2) {
                presenter.setStep(1);
                mPrivacyView.showPassword();
                mTextNext.setText("下一步");
            } else {
                // Both entries must agree before submission; a mismatch shows a toast and sends no
                // request.
                if (!mPrivacyView.isMatch()) {
                    ToastUtils.show(this, "2次输入不一致");
                    return;
                }
                presenter.setPrivacyPassword(mPrivacyView.getPassword());
            }
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

}
