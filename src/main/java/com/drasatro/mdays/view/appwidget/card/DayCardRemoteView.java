/*
 * Builds the card widget's RemoteViews for a single widget id. updateWidget loads the card-type
 * WidgetBean row for that id. If the row exists and the user is VIP, it loads the DayEvent by
 * server id or local id. It then binds the text and colours, a rounded background image or a
 * tinted placeholder, and the click intents. Otherwise it shows the "open" prompt. If the event's
 * image file is missing, the cached copy is deleted on an IO thread, and after a two-second delay
 * WidgetUpdater rebuilds the widget. widgetId and widgetBean are set only by updateWidget, so it
 * must run before any other method here.
 */
package com.drasatro.mdays.view.appwidget.card;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.api.VipChecker;
import app.dao.DayEventDao;
import app.dao.WidgetDao;
import app.db.AppDatabase;
import app.db.Query;
import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.ImageUtils;
import app.util.ScreenUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseRemoteView;
import com.drasatro.mdays.view.appwidget.config.day.AppWidgetDayActivity;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.zxy.tiny.Tiny;

import appwidget.WidgetUpdater;

import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DayCardRemoteView extends BaseRemoteView {

  /**
   * Also used as the PendingIntent request code. PendingIntents that differ only in extras are
   * treated as the same, so without this, FLAG_UPDATE_CURRENT would let one card's extras
   * overwrite another's.
   */
  private int widgetId;
  /**
   * Null until updateWidget finds a row; bindEvent and showPlaceholder dereference it.
   */
  private WidgetBean widgetBean;
  
  DayCardRemoteView(Context context) {
    super(context, R.layout.app_widget_card);
  }

  @Override
  protected Class getProviderClass() {
    return DayCardWidgetProvider.class;
  }
  
  /**
   * The target size is the screen width minus 24 dp by 290 dp. For example, on a 1080 px screen at
   * density 3 that gives 1080 − 72 = 1008 by 870 px. Any exception returns null, and the caller
   * then falls back to the placeholder.
   */
  private Bitmap loadBitmap(String path) {
    int width = ScreenUtils.getScreenWidth(MDaysApplication.getInstance());
    width = width - ScreenUtils.dpToPx(MDaysApplication.getInstance(), 20 + 4);
    int height = ScreenUtils.dpToPx(MDaysApplication.getInstance(), 290);
    try {
      Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
      options.width = width;
      options.height = height;
      return Tiny.getInstance()
                 .source(ImageUtils.toFile(path))
                 .asBitmap()
                 .withOptions(options)
                 .compressSync()
                 .bitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * deleteCachedImage emits a single empty string, and refreshWidget ignores it.
   */
  private void loadImageAsync(final DayEvent event) {
    // delay without a scheduler runs on RxJava's computation scheduler. So refreshWidget is called
    // there, not on the main thread that observeOn picked.
    Observable.<String>create(emitter -> deleteCachedImage(event, emitter))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .delay(2L, TimeUnit.SECONDS)
              .subscribe(text -> refreshWidget(text));
  }
  
  /**
   * Draws an opaque rounded rectangle into a fresh ARGB bitmap of the same size. The source is
   * then drawn over it with SRC_IN, which keeps source pixels only where the rectangle has alpha,
   * so the corners come out transparent.
   */
  private static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    // Only the alpha of this colour matters under SRC_IN; the RGB part never reaches the output.
    final int color = 0xff424242;
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);

    paint.setAntiAlias(true);
    // Starts fully transparent so the area outside the rounded shape stays empty.
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }
  
  private void bindEvent(DayEvent event) {
    final int daysLeft = DayCounter.remainingDays(event);
    final String targetDate = DayCounter.label(event);

    setTextViewText(R.id.tvEventTitle, CryptoUtils.decrypt(event.getEventTitle()));
    // A count of 0 shows the single character "今". Other counts drop their sign, e.g. −5 shows
    // "5", and statusText conveys the direction.
    setTextViewText(R.id.tvDaysCount, daysLeft == 0 ? "今" : String.valueOf(Math.abs(daysLeft)));
    setTextViewText(R.id.tvDaysLeft, DayCounter.statusText(daysLeft));
    setTextViewText(R.id.tvTargetDate, targetDate + " " + DateUtils.getWeekday(targetDate));
    setTextViewText(R.id.tvRemark, CryptoUtils.decrypt(event.getRemark()));
    // The widget's one text colour is applied to every text view, the divider line and the
    // settings icon tint.
    setTextColor(R.id.tvEventTitle,ColorUtils.parseColor(widgetBean.getTextColor()));
    setTextColor(R.id.tvDaysCount,ColorUtils.parseColor(widgetBean.getTextColor()));
    setTextColor(R.id.tvDaysLeft,ColorUtils.parseColor(widgetBean.getTextColor()));
    setTextColor(R.id.tvRemark,ColorUtils.parseColor(widgetBean.getTextColor()));
    setTextColor(R.id.tvEventRemark,ColorUtils.parseColor(widgetBean.getTextColor()));
    setTextColor(R.id.tvTargetDate,ColorUtils.parseColor(widgetBean.getTextColor()));
    setInt(R.id.line,"setBackgroundColor", ColorUtils.parseColor(widgetBean.getTextColor()));
    setInt(R.id.ivSetting,"setColorFilter", ColorUtils.parseColor(widgetBean.getTextColor()));
    // showImage 0 skips the background image entirely.
    if (widgetBean.getShowImage() == 0) {
      showPlaceholder();
      return;
    }

    // A present file is decoded synchronously. Otherwise this pass sets neither image view and
    // relies on the delayed rebuild.
    if (ImageUtils.exists(event.getBackground())) {
      Bitmap bitmap = loadBitmap(event.getBackground());
      if (bitmap == null) {
        showPlaceholder();
      } else {
        setViewVisibility(R.id.eventImage, View.VISIBLE);
        setViewVisibility(R.id.defaultImage, View.GONE);
        // Corner radius of 6 dp, converted to pixels for this context.
        setImageViewBitmap(R.id.eventImage, roundCorners(bitmap, ScreenUtils.dpToPx(context, 6)));
      }
    } else {
      loadImageAsync(event);
    }
  }
  
  private void bindClickIntents(DayEvent event) {
    Intent intent = DetailActivity.createIntent(context, event);

    PendingIntent pendingIntent;
    // From Android 12 (API S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
    // added there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // Both image views get the same intent, so whichever one is visible opens the event detail.
    setOnClickPendingIntent(R.id.eventImage, pendingIntent);
    setOnClickPendingIntent(R.id.defaultImage, pendingIntent);

    // This uses the same request code as the detail intent, but targets a different activity, so
    // the two PendingIntents stay distinct.
    Intent configIntent = AppWidgetDayActivity.newIntent(context, widgetId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      pendingIntent = PendingIntent.getActivity(context, widgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(context, widgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    setOnClickPendingIntent(R.id.ivSetting, pendingIntent);
  }

  /**
   *  Deletes the cached image file of the event and signals completion.
   * @param event
   * @param emitter
   */
  private static void deleteCachedImage(DayEvent event, ObservableEmitter<String> emitter) {
    // The cache path is derived from the event's background path.
    ImageUtils.deleteFile(ImageUtils.toCachePath(event.getBackground()));

    emitter.onNext("");
  }
  
  private void showPlaceholder() {
    setViewVisibility(R.id.eventImage, View.GONE);
    setViewVisibility(R.id.defaultImage, View.VISIBLE);
    Drawable drawable = context.getDrawable(R.mipmap.background_card);
    if (drawable != null){
      drawable.mutate();
    }
    // The placeholder is tinted with the stored background colour. The stored alpha, converted by
    // alphaHex and parsed base 16, sets the image alpha.
    setImageViewResource(R.id.defaultImage, R.mipmap.background_card);
    setInt(R.id.defaultImage,"setColorFilter", ColorUtils.parseColor(widgetBean.getBackgroundColor()));
    setInt(R.id.defaultImage,"setAlpha",new BigInteger(ColorUtils.alphaHex(widgetBean.getAlpha()), 16).intValue());
  }
  
  /**
   * The emitted text is ignored; the whole widget is rebuilt for the stored widgetId.
   */
  private void refreshWidget(String text) {
    WidgetUpdater.updateWidget(MDaysApplication.getInstance(), widgetId);
  }
  
  public void updateWidget(int widgetId) {
    this.widgetId = widgetId;

    Query<WidgetBean> widgetQuery = new WidgetDao();
    // Matches the row for this widget id and the card type; both values are compared as quoted
    // strings.
    widgetQuery.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_CARD));
    widgetBean = AppDatabase.getInstance().executeOne(widgetQuery);

    // Needs both a settings row and a VIP check on the current user; failing either falls through
    // to the prompt.
    if (widgetBean != null && VipChecker.isVip(UserManager.getInstance().getUser())) {
      setViewVisibility(R.id.tvOpen,View.GONE);
      setViewVisibility(R.id.clSetting,View.VISIBLE);
      Query<DayEvent> query = new DayEventDao();
      // TextUtils.isEmpty also covers null. Default rows store dataId "", so they take the
      // local-id branch.
      if (TextUtils.isEmpty(widgetBean.getDataId())) {
        query.setWhereClause(String.format("localId='%s'", widgetBean.getDataLocalId()));
      } else {
        query.setWhereClause(String.format("id='%s'", widgetBean.getDataId()));
      }
      DayEvent event = AppDatabase.getInstance().executeOne(query);
      // No matching event leaves only the visibility changes made above; the caller still pushes
      // these views.
      if (event == null) {
        return;
      }

      bindEvent(event);
      bindClickIntents(event);
      return;
    }

    // No widget record or no VIP: show the prompt instead of the card
    setViewVisibility(R.id.tvOpen,View.VISIBLE);
    // INVISIBLE keeps the settings area's layout space while hiding it.
    setViewVisibility(R.id.clSetting,View.INVISIBLE);
    setImageViewResource(R.id.defaultImage, R.mipmap.background_card);
    // A null PendingIntent leaves the prompt with no click action.
    setOnClickPendingIntent(R.id.tvOpen, null);
  }
}
