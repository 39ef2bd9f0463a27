/*
 * Lets the user choose a background from system presets or from custom ones by routing taps on two
 * tab labels and the toolbar icons to two fragments. initListeners reads the user and builds both
 * fragments from the intent extras, and initData then places them in one container, so
 * initListeners has to run first. Opening the Custom tab is limited to users who pass both
 * VipChecker checks. Edit mode swaps the add, edit and back icons for cancel and delete, and
 * Cancel undoes exactly that swap.
 */
package com.drasatro.mdays.view.background;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.VipChecker;
import app.util.ColorUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import background.BackgroundFragment;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.vip.VIPActivity;

import preset.SystemBackgroundFragment;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Background picker with two tabs that swap fragments in one container. System shows
 * systemFragment. Custom shows customFragment and is the only tab with add and edit tools.
 */
public class BackgroundActivity extends BackActivity implements View.OnClickListener {


    private BackgroundFragment customFragment;
    private SystemBackgroundFragment systemFragment;

    /**
     * The pager extra goes to the custom fragment and the background extra to the system fragment,
     * and both are passed as serializable extras.
     */
    public static void start(Context context, Pager pager, Background background) {
        Intent intent = new Intent(context, BackgroundActivity.class);
        intent.putExtra("pager", pager);
        intent.putExtra("background", background);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_background;
    }

    @Override
    protected void initData() {

        // Both fragments are created in initListeners and must exist by now. systemFragment is
        // shown last, which matches the System tab selected at start.
        switchFragment(R.id.mViewPager, this.customFragment);
        switchFragment(R.id.mViewPager, this.systemFragment);
    }

    /**
     * The user is read only once, in initListeners, so the VIP check in onClick tests that
     * snapshot and not a user saved later.
     */
    private User user;

    @Override
    protected void initListeners() {
        super.initListeners();
        this.user = UserManager.getInstance().getUser();

        // A missing extra comes back from getSerializableExtra as null and is passed to
        // newInstance as null.
        this.customFragment = BackgroundFragment.newInstance((Pager)getIntent().getSerializableExtra("pager"));
        this.systemFragment = SystemBackgroundFragment.newInstance((Background)getIntent().getSerializableExtra("background"));




        mTextSystem.setSelected(true);
        mTextSystem.setTextColor(Color.WHITE);
        mTextCustom.setTextColor(ColorUtils.resolveColor(R.color.colorAccent));

        // Both tab backgrounds take the theme tint. The tab text follows the same scheme as
        // onClick: white on the selected tab and themeColor on the other.
        DrawableCompat.setTint(mTextSystem.getBackground(), themeColor);
        DrawableCompat.setTint(mTextCustom.getBackground(), themeColor);

        mTextCustom.setTextColor(themeColor);
    }

    @BindView(R.id.mTextSystem)
    TextView mTextSystem;
    @OnClick({R.id.mTextSystem, R.id.mTextCustom, R.id.mImageCancel, R.id.mImageEdit, R.id.mImageAdd, R.id.mImageDelete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mTextCustom:
                //是否会员
                if (!VipChecker.hasGuid(user) || !VipChecker.isVip(user)) {
                    VIPActivity.start(this);
                    return;
                }
                mTextCustom.setTextColor(Color.WHITE);
                mTextSystem.setTextColor(themeColor);

                mTextCustom.setSelected(true);
                mTextSystem.setSelected(false);
                switchFragment(R.id.mViewPager, this.customFragment);


                // The add and edit icons show only while the Custom tab is active, and the System
                // branch hides them again.
                mImageAdd.setVisibility(View.VISIBLE);
                mImageEdit.setVisibility(View.VISIBLE);
                break;
             case R.id.mTextSystem:
                mTextSystem.setTextColor(Color.WHITE);
                mTextCustom.setTextColor(themeColor);

                 mTextCustom.setSelected(false);
                 mTextSystem.setSelected(true);

                switchFragment(R.id.mViewPager, this.systemFragment);

                mImageAdd.setVisibility(View.GONE);
                mImageEdit.setVisibility(View.GONE);

                break;
            case R.id.mImageEdit:
                // Edit mode is not entered while the custom fragment has no backgrounds.
                if (!customFragment.hasBackgrounds()) return;
                mImageEdit.setSelected(!mImageEdit.isSelected());

                customFragment.toggleEditMode();

                // Edit mode hides the back icon, which leaves Cancel as the way out. mLinearTool
                // turns INVISIBLE instead of GONE, so it keeps its space in the layout.
                mImageEdit.setVisibility(View.GONE);
                mLinearTool.setVisibility(View.INVISIBLE);
                mImageAdd.setVisibility(View.GONE);
                mImageBack.setVisibility(View.GONE);
                mImageCancel.setVisibility(View.VISIBLE);
                mImageDelete.setVisibility(View.VISIBLE);

                break;
            case R.id.mImageAdd:
                customFragment.onAddClick();
                break;

            // Cancel shows the views that edit mode hid, hides cancel and delete, and toggles the
            // fragment's edit mode a second time to switch it back.
            case R.id.mImageCancel:
                mImageEdit.setVisibility(View.VISIBLE);
                mLinearTool.setVisibility(View.VISIBLE);
                mImageAdd.setVisibility(View.VISIBLE);
                mImageBack.setVisibility(View.VISIBLE);
                mImageCancel.setVisibility(View.GONE);
                mImageDelete.setVisibility(View.GONE);
                customFragment.toggleEditMode();
                break;
            // Deleting is left to the custom fragment, and the toolbar stays in edit mode
            // afterwards.
            case R.id.mImageDelete:
                customFragment.onDeleteClick();
                break;
        }
    }

    @BindView(R.id.mTextCustom)
    TextView mTextCustom;

    @BindView(R.id.mImageEdit)
    ImageView mImageEdit;

    @BindView(R.id.mLinearTool)
    LinearLayout mLinearTool;

    @BindView(R.id.mImageAdd)
    ImageView mImageAdd;

    @BindView(R.id.mImageBack)
    ImageView mImageBack;

    @BindView(R.id.mImageCancel)
    ImageView mImageCancel;

    @BindView(R.id.mImageDelete)
    ImageView mImageDelete;


}
