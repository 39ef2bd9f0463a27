/*
 * Shows a modal dialog with a text field and two buttons. Confirm passes the trimmed input to the
 * InputCallback set through setInputCallback and then closes the dialog, while cancel just closes
 * it. The constructor applies the style, window flags and layout before initViews looks up
 * tv_positive, tv_negative, et_content and tv_title, so the layout must provide them.
 */
package com.drasatro.mdays.view.user;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ColorUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 验证对话框，用于用户输入内容进行身份验证
 */
public class CheckDialog extends Dialog implements View.OnClickListener {

    /** 确认按钮 */
    private TextView confirmButton;
    /** 取消按钮 */
    private TextView cancelButton;
    /** 输入框 */
    private AppCompatEditText inputEdit;
    /** 提示文本 */
    private TextView hintText;
    /** 输入监听器 */
    private InputCallback listener;

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public CheckDialog(Context context) {
        super(context, R.style.dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_check);
        initViews();
    }

    /**
     * 初始化视图组件
     */
    private void initViews(){
        // Back press and outside taps are both disabled, leaving the two buttons as the way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = findViewById(R.id.tv_positive);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_negative);
        cancelButton.setOnClickListener(this);
        inputEdit = findViewById(R.id.et_content);
        hintText = findViewById(R.id.tv_title);
        // The confirm button's background is tinted with the user's theme color, resolved through
        // ColorUtils.
        DrawableCompat.setTint(confirmButton.getBackground(), ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_positive) {
            // With no callback set, confirm returns before dismiss and the dialog stays open,
            // whereas cancel always reaches dismiss.
            if (listener == null)
                return;

            listener.onConfirm(inputEdit.getText().toString().trim());
        }
        dismiss();
    }

    /**
     * 设置输入监听器
     * 
     * @param inputCallback 输入回调
     * @return 当前对话框实例，用于链式调用
     */
    public CheckDialog setInputCallback(InputCallback inputCallback) {
        // Returns this so the callback can be chained before show.
        this.listener = inputCallback;
        return this;
    }

    /**
     * 输入回调接口
     */
    public interface InputCallback {
        /**
         * 确认回调方法
         * 
         * @param code 用户输入的内容
         */
        void onConfirm(String code);
    }
}
