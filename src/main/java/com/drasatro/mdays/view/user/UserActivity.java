/*
 * Shows the signed-in user's profile and sends each row tap to a screen, a dialog or a QQ or
 * WeChat authorization. UserPresenter does the work and answers through the UserView callbacks,
 * which refresh the affected label and icon from the presenter. initData reads presenter, which
 * initListeners creates and registers with EventBus, so initListeners must run first; onDestroy
 * unregisters. QQ login results go to qqListener, which stores the token and requests user info
 * with this activity as listener, and its onComplete binds the openid. WeChat binding starts from
 * an EventBus WXUserInfo message.
 */
package com.drasatro.mdays.view.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.VipChecker;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.base.dialog.EditDialog;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.WXUserInfo;
import com.drasatro.mdays.view.bind.BindActivity;
import com.drasatro.mdays.view.forget.ForgetActivity;
import com.drasatro.mdays.view.modify.ModifyActivity;
import com.drasatro.mdays.view.off.UserOffFirstActivity;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.media.ImagePickerActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import profile.UserView;

import com.tencent.connect.UserInfo;

/**
 * 用户个人资料页面
 * 管理用户的个人资料、第三方登录绑定、VIP状态等
 */
public class UserActivity extends BackActivity implements UserView, IUiListener, View.OnClickListener{

    /** 用户头像 */
    @BindView(R.id.civ_avatar)
    CircleImageView mImageAvatar;
    /** 邮箱绑定/更改图标 */
    @BindView(R.id.iv_email)
    ImageView mImageEmail;
    /** 微信绑定/解绑图标 */
    @BindView(R.id.iv_wx)
    ImageView mImageWX;
    /** VIP会员标志图标 */
    @BindView(R.id.iv_vip)
    ImageView mImageVip;
    /** VIP会员箭头图标 */
    @BindView(R.id.iv_vip_arrow)
    ImageView mImageVipArrow;
    /** QQ绑定/解绑图标 */
    @BindView(R.id.iv_qq)
    ImageView mImageQQ;
    /** 备份图标 */
    @BindView(R.id.iv_backup)
    ImageView mImageBackup;

    /** 昵称文本 */
    @BindView(R.id.tv_nickname)
    TextView mTextNickName;
    /** 邮箱文本 */
    @BindView(R.id.tv_email)
    TextView mTextEmail;
    /** 微信绑定文本 */
    @BindView(R.id.tv_wx)
    TextView mTextWX;
    /** 会员到期时间文本 */
    @BindView(R.id.tv_vip_date)
    TextView mTextVipDate;
    /** 会员类型文本 */
    @BindView(R.id.tv_vip_tip)
    TextView mTextVipTip;
    /** QQ绑定文本 */
    @BindView(R.id.tv_qq)
    TextView mTextQQ;

    /** QQ授权助手 */
    private Tencent tencent;
    /** QQ授权监听器 */
    private IUiListener qqListener;
    /** 用户个人资料页面Presenter */
    private UserPresenter presenter;

    /**
     * 初始化用户数据
     * 设置用户资料显示内容和样式
     */
    @Override
    protected void initData() {
        mTextEmail.setText(presenter.getEmailText());
        mTextNickName.setText(presenter.getNickname());

        mTextWX.setText(presenter.getWxStatusText());
        mTextQQ.setText(presenter.getQqText());
        mTextVipDate.setText(presenter.getVipText());

        mImageEmail.setImageResource(presenter.getEmailIconRes());
        mImageQQ.setImageResource(presenter.getQqIconRes());
        mImageWX.setImageResource(presenter.getWxStatusIconRes());
        // The arrow toward the VIP page is hidden for members, and the tip text below switches the
        // same way.
        mImageVipArrow.setVisibility(presenter.isVip()?View.GONE: View.VISIBLE);
        getImageLoader().load(presenter.getUser().getAvatarUrl()).into(mImageAvatar);

        // The badge uses VipChecker.isVip on the user, and the two integers are image resource ids
        // for the two states.
        mImageVip.setImageResource(VipChecker.isVip(presenter.getUser())?2131624013:2131624012);

        // This listener is handed to tencent.login and, from onActivityResult, to Tencent.
        // openid is optional, since optString yields an empty string. A missing access_token or
        // expires_in throws instead, which is only printed and ends the flow.
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    String openId = json.optString("openid");
                    String accessToken = json.getString("access_token");
                    String expires = json.getString("expires_in");
                    // The token is stored on tencent before UserInfo is built from
                    // tencent.getAccessToken.
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(openId);

                    // The activity itself is the listener for this request, so its own onComplete,
                    // onError and onCancel handle the reply.
                    new UserInfo(UserActivity.this, tencent.getAccessToken()).getUserInfo(UserActivity.this);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onWarning(int i) {

            }

            @Override
            public void onError(UiError error) {

            }

            @Override
            public void onCancel() {

            }
        };

        mTextVipTip.setText(presenter.isVip()?"尊贵会员":"开通会员");

    }

    @Override
    public void onOperationFailed(String msg) {
        // Results can arrive after the activity is destroyed, so this guard, repeated in most
        // callbacks, skips toasts and view updates then.
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,msg);
        dismissProgress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Created here because initData reads the presenter for every label.
        presenter = new UserPresenter(this);
        // Paired with the unregister in onDestroy. The WXUserInfo and Event subscribers only
        // receive messages while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 微信授权结果回调
     * 
     * @param userInfo 微信用户信息
     */
    @Subscribe
    public void onEventMainThread(WXUserInfo userInfo) {
        // 绑定微信
        presenter.bindWeChat(userInfo);
    }

    @Override
    public void onWeChatBound(String message) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,message);
        // Text and icon are read back from the presenter, which by now holds the updated binding
        // state.
        mTextWX.setText(presenter.getWxStatusText());
        mImageWX.setImageResource(presenter.getWxStatusIconRes());
        dismissProgress();
    }

    @Override
    public void onWeChatUnbound(String message) {
        if(isDestroyed())
            return;

        mImageWX.setImageResource(presenter.getWxStatusIconRes());
        mTextWX.setText(presenter.getWxStatusText());
        ToastUtils.showToast(this,message);
        dismissProgress();
    }

    @Override
    public void onBindRequired(String message) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,message);
        dismissProgress();
        // The toast and progress are cleared before opening the binding screen.
        BindActivity.start(this);
    }

    @Override
    public void onSaveFailed(String msg) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,msg);
        dismissProgress();
    }

    @Override
    public void onUploadFailed(String msg) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,msg);
        dismissProgress();
    }

    @Override
    public void onEmailUpdated(String message) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,message);
        mTextEmail.setText(presenter.getEmailText());
        mImageEmail.setImageResource(presenter.getEmailIconRes());
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are dropped before any handling, including QQ's. The user
        // is then re-read from UserManager, and with no signed-in user nothing further happens.
        if (resultCode != RESULT_OK)
            return;

        presenter.user = UserManager.getInstance().getUser();
        if (presenter.user == null)
            return;

        // Request codes 1 and 2 are skipped, and every other OK result is forwarded to the Tencent
        // SDK with qqListener so a QQ login reaches it.
        if(requestCode != 1 && requestCode != 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * 验证用户输入的内容
     * 
     * @param password 输入内容
     */
    private void verifyPassword(String password) {
        showProgressWithMessage("正在验证...");
        // The progress dialog stays until a callback that dismisses it, such as onVerifyFailed.
        presenter.verifyPassword(password);
    }

    @Override
    public void onCancel() {
        if(isDestroyed())
            return;

        // This onCancel and onError further down are the activity's own listener methods, reached
        // by the user-info request, because qqListener leaves its own versions empty.
        ToastUtils.showToastRes(this, R.string.qq_oauth_cancel);
    }

    @Override
    public void onVerifyFailed(String msg) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,msg);
        dismissProgress();
    }

    @OnClick({R.id.tv_vip, R.id.ll_email, R.id.ll_modify, R.id.ll_reset, R.id.ll_wx, R.id.ll_log_off,
            R.id.ll_qq,R.id.ll_nick_name,R.id.civ_avatar})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_vip:{
                VIPActivity.start(this);
                break;
            }
            case R.id.ll_email:{
                // A bound email needs the password check first, and the confirmed text goes to
                // verifyPassword.
                if (presenter.hasEmail()) {
                    // 已绑定邮箱，显示验证对话框
                    new CheckDialog(this)
                            .setInputCallback(this::verifyPassword)
                            .show();
                } else {
                    // 未绑定邮箱，跳转到绑定页面
                    BindActivity.start(this);
                }
                break;
            }
            case R.id.ll_qq: {
                // unbindQq is attached as the cancel listener, whose button is labelled 确定, while
                // the confirm button is labelled 取消.
                if (presenter.hasQq()) {
                    // 已绑定QQ，显示解绑确认对话框
                    new BaseDialog.Builder(this)
                            .setTitle("解除绑定")
                            .setMessage("确定解除绑定QQ吗？")
                            .setCancelListener(this::unbindQq)
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .create()
                            .show();
                }else {
                    // 未绑定QQ，跳转到QQ授权
                    if(tencent == null) {
                        // Created on the first tap while unbound and kept, since onComplete later
                        // reads its openid.
                        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    }
                    Tencent.setLoginInProgress(true);
                    // Requests scope all and routes the result to qqListener.
                    tencent.login(this, "all", qqListener);
                }
                break;
            }
            case R.id.ll_modify: {
                if (presenter.hasEmail()) {
                    // 已绑定邮箱，跳转到修改密码页面
                    ModifyActivity.start(this);
                } else {
                    // 未绑定邮箱，跳转到绑定页面
                    BindActivity.start(this);
                }
                break;
            }
            case R.id.ll_reset:{
                if (presenter.hasEmail()) {
                    // 已绑定邮箱，跳转到重置密码页面
                    ForgetActivity.start(this);
                } else {
                    // 未绑定邮箱，跳转到绑定页面
                    BindActivity.start(this);
                }

                break;
            }
            // The tip shows the current length against the limit, so a five-character nickname
            // shows (5/8).
            case R.id.ll_nick_name:{
                // 编辑昵称
                new EditDialog(this)
                        .setTitleText("修改昵称")
                        .setInputText(presenter.getNickname())
                        .setMaxLength(8)
                        .setTipText(String.format("(%s/8)", presenter.getNickname().length()))
                        .setOnSubmitListener(this::changeNickName)
                        .show();
                break;
            }
            case R.id.ll_log_off: {
                // 跳转到注销页面
                UserOffFirstActivity.start(this);
                break;
            }
            case R.id.civ_avatar:{
                // 选择头像
                ImagePickerActivity.start(this,this::uploadAvatar,true);
                break;
            }
            case R.id.ll_wx:{
                if (presenter.hasWeChat()) {
                    // 已绑定微信，显示解绑确认对话框
                    new BaseDialog.Builder(this)
                            .setTitle("解除绑定")
                            .setMessage("确定解除绑定微信吗？")
                            .setCancelListener(this::unbindWeChat)
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .create()
                            .show();
                }else {
                    // 未绑定微信，跳转到微信授权
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_login";
                    api.sendReq(req);
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        if(isDestroyed())
            return;

        // Fires after the user-info request from qqListener, when tencent already holds the openid
        // set there.
        presenter.bindQq(tencent.getOpenId());
    }

    @Override
    public void onMessage(String msg) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(UiError error) {
        if(isDestroyed())
            return;

        ToastUtils.showToastRes(this, R.string.qq_oauth_failure);
    }

    @Subscribe
    public void onEventMainThread(Event event){
        if(isDestroyed())
            return;

        // Events that arrive before initListeners has created the presenter are ignored.
        if(presenter == null || event == null){
            return;
        }

        switch (event.getType()){
            case Event.TYPE_EVENT_USER_OFF:
                finish();
                break;
            case Event.TYPE_EVENT_BIND_EMAIL:
                // The user is refreshed first so the email label and icon reflect the new binding.
                presenter.refreshUser();
                mTextEmail.setText(presenter.getEmailText());
                mImageEmail.setImageResource(presenter.getEmailIconRes());
                break;
        }

    }

    /**
     * 上传头像
     *
     * @param paths 选择的图片路径
     */
    private void uploadAvatar(String[] paths) {
        showProgressWithMessage("正在上传图片");
        // Only the first selected path is uploaded, and an empty array throws here.
        presenter.updateAvatar(paths[0]);
    }

    @Override
    public void onNicknameUpdated(String newName) {
        if(isDestroyed())
            return;

        // The toast shows the string passed in, while the label is re-read from the presenter.
        ToastUtils.showToast(this,newName);
        mTextNickName.setText(presenter.getNickname());
    }

    @Override
    public void onAvatarUpdated(String msg) {
        if(isDestroyed())
            return;

        getImageLoader().load(presenter.getUser().getAvatarUrl()).into(mImageAvatar);
        ToastUtils.showToast(this,msg);
        dismissProgress();
    }

    /**
     * 更改昵称
     *
     * @param name 新昵称
     */
    private void changeNickName(String name) {
        presenter.updateNickname(name);
    }

    /**
     * 解绑微信
     *
     * @param view 视图
     */
    private void unbindWeChat(View view) {
        // WeChat unbinding passes 2 as the first argument of unbindThirdParty, and QQ unbinding
        // passes 3.
        presenter.unbindThirdParty(2,null);
    }

    /**
     * 解绑QQ
     *
     * @param view 视图
     */
    private void unbindQq(View view) {
        presenter.unbindThirdParty(3,null);
    }

    public static void start(Context context) {
        // A plain intent with no extras, since the screen reads everything from UserManager
        // through the presenter.
        context.startActivity(new Intent(context,UserActivity.class));
    }

    @Override
    public void onQqBound(String message) {
        if(isDestroyed())
            return;

        mTextQQ.setText(presenter.getQqText());
        mImageQQ.setImageResource(presenter.getQqIconRes());
        ToastUtils.showToast(this,message);
        dismissProgress();
    }

    @Override
    public void onQqUnbound(String message) {
        if(isDestroyed())
            return;

        mTextQQ.setText(presenter.getQqText());
        mImageQQ.setImageResource(presenter.getQqIconRes());
        ToastUtils.showToast(this,message);
        dismissProgress();
    }

    @Override
    public void onFailure(String message) {
        if(isDestroyed())
            return;

        ToastUtils.showToast(this,message);
        dismissProgress();
    }

    @Override
    public void onWarning(int i) {

    }

}
