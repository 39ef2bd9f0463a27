/*
 * Activity base that closes the screen when its optional backBtn view is clicked; initData does
 * nothing by default.
 */
package com.drasatro.mdays.base.activity;

import android.view.View;

import com.drasatro.mdays.R;

public abstract class BackActivity extends BaseActivity {

    @Override
    protected void initListeners() {
        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(this::onBackClick);
        }
    }

    @Override
    protected void initData() {

    }

    private void onBackClick(View view) {
        finish();
    }
}
