/*
 * Bottom sheet that offers the current bitmap to four share targets in a grid, with buttons to
 * save it to the album or to close. setShareBitmap must be called first: it creates the dialog's
 * ShareParams, and every click handler returns early while that is null. A grid click copies the
 * bitmap into the chosen target's own params, runs its share() and dismisses the sheet. onDismiss
 * then recycles the bitmap, so a new one must be set before the dialog is used again.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holder.EventViewHolder;
import app.util.FileUtils;
import app.util.IoUtils;
import app.util.ToastUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.base.dialog.BottomDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareDialog extends BottomDialog implements View.OnClickListener,
        DialogInterface.OnDismissListener, BaseRecyclerAdapter.OnItemClickListener {

    private Activity activity;
    private ShareAdapter adapter;
    private ShareAction.ShareParams params;

    public ShareDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Deletes the whole share folder that ShareAction.saveBitmapToFile writes into, so files from
     * earlier shares do not pile up; failures are only printed.
     */
    private static void clearShareCache() {
        try {
            String baseFolder = Environment.getExternalStorageDirectory().getPath()
                    + "/com.drasatro.mdays/share/";
            FileUtils.deleteDirectory(baseFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("All")
    private static boolean saveBitmapToAlbum(Bitmap bitmap, Context context) {
        // On Q and later, success means the media store call returned a non-null value. This
        // branch does not recycle the bitmap; onDismiss does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FileUtils.saveBitmapToMediaStore(context, bitmap,
                    System.currentTimeMillis() + ".jpg", "mdays/") != null;
        } else {
            FileOutputStream fos = null;
            try {
                String baseFolder = Environment.getExternalStorageDirectory().getPath()
                        + "/com.drasatro.mdays/save/";
                File file = new File(baseFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String desPath = baseFolder + System.currentTimeMillis() + ".jpg";
                fos = new FileOutputStream(desPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Uri uri = Uri.fromFile(new File(desPath));
                // Asks the media scanner to index the new file so that gallery apps can find it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Before Q the bitmap is recycled here on success and on failure alike; onDismiss
                // checks isRecycled, so it does not recycle the bitmap a second time.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                IoUtils.closeQuietly(fos);
            }
            return false;
        }
    }

    public void setShareBitmap(Bitmap bitmap) {
        if (params == null) {
            params = new ShareAction.ShareParams(activity);
        }
        params.setBitmap(bitmap);
        // Runs for every new bitmap, so older share files are removed before the next share writes
        // one.
        clearShareCache();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        if (params == null) return;
        HashMap<String, String> map = new HashMap<>();
        // Positions follow the order in which ShareAdapter adds its targets. They only name the
        // target in the analytics event; a position above 3 sends the event with an empty map.
        switch (position) {
            case 0:
                map.put("type", "微信好友");
                break;
            case 1:
                map.put("type", "朋友圈");
                break;
            case 2:
                map.put("type", "QQ好友");
                break;
            case 3:
                map.put("type", "微博");
                break;
        }
        MobclickAgent.onEvent(getContext(), "share_click_count", map);
        ShareAction action = adapter.getItem(position);
        // Each target was built with its own ShareParams holding no bitmap, so the dialog's bitmap
        // is copied in before share() reads it.
        action.params.bitmap = params.bitmap;
        action.share();
        // Dismissing triggers onDismiss, which recycles the bitmap, so this call comes after
        // share() has passed the bitmap to its save call.
        dismiss();
    }

    @Override
    public void onClick(View v) {

        // Until setShareBitmap has run, params is null and every click returns here, including the
        // close button.
        if (params == null) return;
        switch (v.getId()) {
            case R.id.tv_album:
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "保存相册");
                MobclickAgent.onEvent(getContext(), "share_click_count", map);
                if (saveBitmapToAlbum(params.bitmap, getContext())) {
                    ToastUtils.show(getContext(), "保存成功");
                } else {
                    ToastUtils.show(getContext(), "保存失败");
                }
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skips a null bitmap and one that saveBitmapToAlbum has already recycled. Setting the
        // field to null means later reads get null instead of a recycled bitmap.
        if (params != null && params.bitmap != null && !params.bitmap.isRecycled()) {
            params.bitmap.recycle();
            params.setBitmap(null);
        }
    }

    @Override
    protected void initContent(View view) {
        super.initContent(view);
        RecyclerView rvShare = findViewById(R.id.rv_share);
        // Four columns hold the four targets that ShareAdapter adds in a single row.
        rvShare.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        adapter = new ShareAdapter(view.getContext());
        adapter.setOnItemClickListener(this);
        rvShare.setAdapter(adapter);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    protected void setTranslucentNavigation() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_layout;
    }

    private static class ShareAdapter extends BaseRecyclerAdapter<ShareAction> {

        private ShareAdapter(Context context) {
            super(context);
            // The cast requires the context passed in to be an Activity; any other context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            add(new WeChatShare(new ShareAction.ShareParams(activity)
                    .setIconRes(R.mipmap.ic_share_wechat).setIconLabel("微信")));
            add(new WeChatMomentsShare(new ShareAction.ShareParams(activity)
                    .setIconRes(R.mipmap.ic_share_moments).setIconLabel("朋友圈")));
            add(new QqShare(new ShareAction.ShareParams(activity)
                    .setIconRes(R.mipmap.ic_share_qq).setIconLabel("QQ")));
            add(new WeiboShare(new ShareAction.ShareParams(activity)
                    .setIconRes(R.mipmap.ic_share_sina_weibo)
                    .setIconLabel("微博")));
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_share_layout;
        }

        @Override
        protected void onBindDataViewHolder(EventViewHolder holder, ShareAction entity, int position) {
            holder.getImageView(R.id.iv_icon).setImageResource(entity.params.iconRes);
            holder.setText(R.id.tv_label, entity.params.iconLabel);
        }
    }
}
