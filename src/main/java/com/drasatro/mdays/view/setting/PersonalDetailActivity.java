/*
 * Shows one personal-data entry passed in the launching intent: its name, purpose, collection
 * scene, collected status and detail text, plus an avatar image when one is given. start puts a
 * PersonalInfo into the intent under the key "info", and initListeners reads it back and fills the
 * views.
 */
package com.drasatro.mdays.view.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.activity.BackActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDetailActivity extends BackActivity implements View.OnClickListener {

    private PersonalInfo info;
    private CircleImageView ivAvatar;
    private TextView tvName, tvScene, tvDetail, tvCollect, tvTarget;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_list_detail;
    }

    @Override
    protected void initData() {

    }


    @Override public void initListeners() {
        super.initListeners();
        // A missing extra closes the screen before any view is looked up.
        this.info = (PersonalInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            finish();
            return;
        }
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.text_title);
        tvScene = findViewById(R.id.tv_scene);
        tvDetail = findViewById(R.id.tv_detail);
        tvCollect = findViewById(R.id.tv_collect_status);
        tvTarget = findViewById(R.id.tv_target);
        tvName.setText(info.getName());
        tvCollect.setText(info.getCollect());
        tvDetail.setText(info.getDetail());
        tvScene.setText(info.getScene());
        tvTarget.setText(info.getTarget());

        // An empty avatar string hides the image, and entries built by openDetail never set an
        // avatar. Otherwise the shared Glide instance loads the URL into the circle view.
        if (TextUtils.isEmpty(info.getAvatar())) {
            ivAvatar.setVisibility(View.GONE);
        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            MDaysApplication.glide
                    .load(info.getAvatar())
                    .into(ivAvatar);
        }
    }

    public static void start(Context context, PersonalInfo info) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        // PersonalInfo must be Serializable for this extra, because it is read back with
        // getSerializableExtra.
        intent.putExtra("info", info);
        context.startActivity(intent);
    }
}
