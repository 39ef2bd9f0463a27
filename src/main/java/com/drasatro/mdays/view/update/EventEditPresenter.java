/*
 * Holds one DayEvent being edited and changes it in place as the view reports choices of date,
 * reminder time, repeat type, background and category, then writes it back to the database on
 * save. The constructor registers itself with the view and runs loadBackground, which looks up the
 * stored built-in background or custom pager row and the category, so those fields are filled
 * before the view reads them. The background and pager fields are exclusive selections that each
 * toggle off when the same item is picked twice. save validates on the calling thread, then runs
 * saveEvent on an io thread and reports success or failure to the view on the main thread.
 */
package com.drasatro.mdays.view.update;

import android.text.TextUtils;

import app.api.VipChecker;
import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.User;
import com.umeng.analytics.MobclickAgent;

import lunar.LunarCalendar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import eventedit.EventPresenter;
import edit.EditView;

/**
 * 编辑事件的Presenter实现类
 * 允许用户编辑事件的基本信息、提醒设置、背景等
 */
class EventEditPresenter implements EventPresenter {

    /** 事件数据 */
    private final DayEvent event;
    /** 页面视图接口 */
    private final EditView view;
    /** 用户信息 */
    private User user;
    /** 选中的背景 */
    private Background background;
    /** 选中的自定义背景 */
    private Pager pager;
    /** 选中的分类 */
    private Category category;

    /**
     * 构造函数
     *
     * @param view  页面视图接口
     * @param event 要编辑的事件
     */
    EventEditPresenter(EditView view, DayEvent event){
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        this.event = event;
        // The view receives its presenter before loadBackground runs. loadBackground touches only
        // the event and the database, so once construction returns, the getters already reflect
        // the stored background and category.
        this.view.setPresenter(this);
        this.loadBackground();
    }

    /**
     * 应用分类
     *
     * @param dayEvent 事件对象
     */
    private void applyCategory(DayEvent dayEvent) {
        // 检查事件是否有分类ID
        if (TextUtils.isEmpty(dayEvent.getCategoryId()))
            return;

        // 查询分类并设置
        category = AppDatabase.getInstance().queryFirst(Category.class,
                String.format("id='%s'",dayEvent.getCategoryId()));
        // The query result replaces category even when no row matches, and then category is null.
        // The event's category name is only copied when a row is found.
        if (category != null) {
            dayEvent.setCategoryName(category.getName());
        }
    }

    /**
     * 保存事件
     * 将事件数据保存到数据库
     *
     * @param name    事件名称
     * @param content 事件内容
     * @param emitter RxJava发射器
     */
    private void saveEvent(String name, String content, ObservableEmitter<String> emitter){
        // isLocal chooses which key the update matches on: localId or id. It becomes true only
        // when both the in-memory event and its stored row report local.
        boolean isLocal = false;
        
        // 检查是否是本地事件
        if(event.isLocal()) {
            DayEvent dbEvent = AppDatabase.getInstance().queryFirst(DayEvent.class,
                    String.format("localId='%s'",event.getLocalId()));
            isLocal = dbEvent.isLocal();
        }
        
        // 设置事件数据
        event.setAlertTime(0L);
        event.setCreateDate(DateUtils.now());
        // Title and remark are stored in their CryptoUtils.encode form, not as typed.
        event.setEventTitle(CryptoUtils.encode(name));
        event.setUpdateDate(DateUtils.now());
        // Status is 2 when VipChecker.hasGuid is true for the user, and 4 otherwise.
        event.setStatus(VipChecker.hasGuid(user)?2:4);
        event.setRemark(CryptoUtils.encode(content));
        
        // 设置目标日期
        String date = event.getTargetDate().substring(0,8);
        // Only the first eight characters, the yyyyMMdd that setTargetDate writes, are kept, and a
        // six-character time is appended: the reminder when one is set, otherwise 000000. For
        // example, a reminder of 083000 turns yyyyMMdd into yyyyMMdd083000. Because the old suffix
        // is cut off first, saving again does not stack times. A target shorter than eight
        // characters throws here, and Observable.create turns that into onError.
        event.setTargetDate(String.format("%s%s",date,TextUtils.isEmpty(event.getReminderDate())?
                getReminderOrDefault():event.getReminderDate()));
        
        // 保存到数据库
        if(isLocal)
            AppDatabase.getInstance().updateRowById(event,"localId=?",event.getLocalId());
        else
            AppDatabase.getInstance().updateRowById(event,"id=?",event.getId());
        
        // No onComplete follows, so the view learns of success from onNext.
        emitter.onNext("");
    }

    /**
     * 获取事件的月份
     *
     * @return 月份
     */
    public int getMonth() {
        // Calendar.MONTH is zero-based, so a March target returns 2. getYear and getDay parse
        // targetDate the same way.
        long time = DateUtils.toMillis(event.getTargetDate());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.get(Calendar.YEAR);
        return cal.get(Calendar.MONTH);
    }

    /**
     * 获取事件的年份
     *
     * @return 年份
     */
    public int getYear() {
        long time = DateUtils.toMillis(event.getTargetDate());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR);
    }

    /**
     * 保存事件
     * 验证参数并保存事件
     *
     * @param name    事件名称
     * @param content 事件内容
     */
    public void save(final String name,final String content) {
        // 验证参数
        if (TextUtils.isEmpty(name)){
            view.showError("事件名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(event.getTargetDate())){
            view.showError("请选择时间");
            return;
        }

        // A repeating event must have a reminder time. REPEAT_NONE events may save without one,
        // and saveEvent then appends 000000.
        if (event.getRepeatType() != DayCounter.REPEAT_NONE && TextUtils.isEmpty(event.getReminderDate())){
            view.showError("请选择提醒时间");
            return;
        }

        // 记录事件保存次数
        if(VipChecker.hasGuid(user))
            MobclickAgent.onEvent(MDaysApplication.getInstance(),"update_event_login_count");
        else
            MobclickAgent.onEvent(MDaysApplication.getInstance(),"update_event_notlogin_count");
        
        // 异步保存事件
        Observable.<String>create(emitter -> saveEvent(name,content,emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                        // 不需要处理
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any exception thrown inside saveEvent, including one from the database
                        // update, arrives here on the main thread.
                        view.showError("保存失败");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // 不需要处理
                    }

                    @Override
                    public void onNext(String s) {
                        // Runs once per successful save, on the main thread because of observeOn.
                        view.onSaved("保存成功");
                    }
                });
    }

    /**
     * 设置提醒时间
     *
     * @param hour  小时
     * @param minute 分钟
     */
    public void setReminderTime(int hour, int minute) {
        // Stores hour, minute and the value of DateUtils.currentSecond as six characters. For
        // example, 8:05 with second 7 gives 080507. getReminderText reads back only the first four
        // characters.
        event.setReminderDate(String.format("%s%s%s",padTwoDigits(hour),padTwoDigits(minute),padTwoDigits(DateUtils.currentSecond())));
    }

    /**
     * 设置目标日期
     *
     * @param year         年
     * @param month        月
     * @param day          日
     * @param isLunarCalendar 是否是农历
     */
    public void setTargetDate(int year, int month, int day, boolean isLunarCalendar) {
        // A four-digit year passes through padTwoDigits unchanged, and month 3 and day 5 become 03
        // and 05, giving an eight-character yyyyMMdd string. The month is written exactly as
        // given, with no zero-based adjustment.
        event.setTargetDate(String.format("%s%s%s",padTwoDigits(year),padTwoDigits(month),padTwoDigits(day)));
        // Any non-lunar choice stores calendar type 1.
        event.setCalendarType(isLunarCalendar?DayEvent.CALENDAR_TYPE_LUNAR:1);
    }

    /**
     * 选择自定义背景
     *
     * @param p 选中的自定义背景
     */
    public void selectPager(Pager p) {
        // Choosing a custom background clears the built-in one. Picking the same pager again (by
        // equals) deselects it and empties the event's background, while a different pager
        // replaces it.
        background = null;
        if (pager == null){
            pager = p;
            event.setBackground(p.getFileName());
        }else if(pager.equals(p)){
            pager = null;
            event.setBackground("");
        }else {
            pager = p;
            event.setBackground(p.getFileName());
        }
    }

    /**
     * 选择背景
     *
     * @param b 选中的背景
     */
    public void selectBackground(Background b) {
        // Mirrors selectPager: clears the custom pager, and toggles off when the same background
        // is chosen twice.
        pager = null;
        if (background == null){
            background = b;
            event.setBackground(b.getFileName());
        }else if(background.equals(b)){
            background = null;
            event.setBackground("");
        }else {
            background = b;
            event.setBackground(b.getFileName());
        }
    }

    /**
     * 加载背景
     * 从数据库加载事件的背景信息
     */
    public void loadBackground() {
        // With no background only the category is applied.
        if (TextUtils.isEmpty(event.getBackground())) {
            applyCategory(event);
            return;
        }

        // A name starting with Custom is looked up among Pager rows, and any other name among
        // Background rows. If no row matches, that field becomes null while the event keeps the
        // name, so hasBackground reports false.
        if (event.getBackground().startsWith("Custom")){
            // 加载自定义背景
            pager = AppDatabase.getInstance().queryFirst(Pager.class,String.format("fileName='%s'",event.getBackground()));
        }else {
            // 加载背景
            background = AppDatabase.getInstance().queryFirst(Background.class,String.format("fileName='%s'",event.getBackground()));
        }
        
        // 应用分类
        applyCategory(event);
    }

    /**
     * 设置分类
     *
     * @param c 选中的分类
     */
    public void setCategory(Category c) {
        // null clears the category id and the selection. The event's category name is left as it
        // was.
        if (c == null){
            event.setCategoryId("");
            this.category = null;
            return;
        }
        event.setCategoryId(c.getId());
        this.category = c;
    }

    /**
     * 清空背景
     */
    public void clearBackground() {
        background = null;
        pager = null;
        event.setBackground("");
    }

    /**
     * 格式化日期
     *
     * @param year         年
     * @param month        月
     * @param day          日
     * @param isLunarCalendar 是否是农历
     * @return 格式化后的日期字符串
     */
    public String formatDate(int year, int month, int day, boolean isLunarCalendar) {
        // Besides formatting, this sets the event's calendar type, so calling it for display
        // changes what save stores. The lunar branch uses the converted year, month and day; the
        // solar branch prints the numbers unpadded, for example 3 and 5 rather than 03 and 05.
        if (isLunarCalendar){
            event.setCalendarType(DayEvent.CALENDAR_TYPE_LUNAR);
            int[] lunar = LunarCalendar.solarToLunar(year, month, day);
            return String.format("%s年 %s %s (农历)",String.valueOf(lunar[0]),DateUtils.lunarMonthName(lunar[1]),DateUtils.lunarDayName(lunar[2]));
        }else {
            event.setCalendarType(1);
            return String.format("%s-%s-%s (公历) %s",year,month,day, DateUtils.formatWeek(DateUtils.getWeek(year,month,day)));
        }
    }

    /**
     * 获取提醒文本
     *
     * @return 提醒文本
     */
    public String getReminderText() {
        // An empty reminder shows 无. Otherwise the first four characters of HHmmss become HH:mm,
        // so 083000 shows 08:30.
        if (TextUtils.isEmpty(event.getReminderDate()))
            return "无";
        return String.format("%s:%s",event.getReminderDate().substring(0,2),event.getReminderDate().substring(2,4));
    }

    /**
     * 获取目标日期文本
     *
     * @return 目标日期文本
     */
    public String getTargetDateText() {
        // The stored calendar type picks lunar or solar display of the same targetDate string.
        if(event.getCalendarType() == DayEvent.CALENDAR_TYPE_LUNAR)
            return DateUtils.lunarDisplay(event.getTargetDate());
        return DateUtils.solarDisplay(event.getTargetDate());
    }

    /**
     * 获取事件的日
     *
     * @return 日
     */
    public int getDay() {
        long time = DateUtils.toMillis(event.getTargetDate());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取提醒或默认值
     *
     * @return 提醒日期或默认值
     */
    private String getReminderOrDefault() {
        // Only reached from saveEvent when the reminder is empty, where it yields 000000.
        return TextUtils.isEmpty(event.getReminderDate()) ? "000000" : event.getReminderDate();
    }

    /**
     * 将数字转换为两位数的字符串
     *
     * @param num 数字
     * @return 两位数的字符串
     */
    private static String padTwoDigits(int num){
        // Adds a leading zero only below 10: 7 gives 07, while 12 and 123 are returned unchanged.
        return num>=10?String.valueOf(num):String.format("0%s",num);
    }

    /**
     * 获取事件对象
     *
     * @return 事件对象
     */
    public DayEvent getEvent() {
        return event;
    }

    /**
     * 获取重复类型文本
     *
     * @return 重复类型文本
     */
    public String getRepeatText(){
        return DayCounter.repeatText(event.getRepeatType());
    }
    
    /**
     * 获取重复类型名称
     *
     * @param repeatType 重复类型
     * @return 重复类型名称
     */
    public String getRepeatName(int repeatType) {
        // Any value other than the four named constants falls through to 每年.
        if (repeatType == DayCounter.REPEAT_NONE)
            return "无";
        else if (repeatType == DayCounter.REPEAT_DAILY)
            return "每天";
        else if (repeatType == DayCounter.REPEAT_WEEKLY)
            return "每周";
        else if (repeatType == DayCounter.REPEAT_MONTHLY)
            return "每月";
        else
            return "每年";
    }

    /**
     * 获取选中的背景
     *
     * @return 选中的背景
     */
    public Background getBackground() {
        return background;
    }

    /**
     * 检查是否有背景
     *
     * @return 是否有背景
     */
    public boolean hasBackground() {
        // True for either kind of background, while getBackground returns only the built-in one,
        // so the custom case needs getPager.
        return background != null || pager != null;
    }

    /**
     * 检查是否是农历
     *
     * @return 是否是农历
     */
    public boolean isLunar() {
        return event.getCalendarType() == DayEvent.CALENDAR_TYPE_LUNAR;
    }

    /**
     * 清空提醒
     */
    public void clearReminder() {
        // With an empty reminder, save rejects a repeating event, and a non-repeating one is
        // stored with 000000 as its time.
        event.setReminderDate("");
    }

    /**
     * 设置重复类型
     *
     * @param repeatType 重复类型
     */
    public void setRepeatType(int repeatType) {
        event.setRepeatType(repeatType);
    }

    /**
     * 设置事件是否置顶
     *
     * @param isTop 是否置顶
     */
    public void setTop(boolean isTop) {
        // Stored as an int: 1 for pinned, 0 otherwise.
        event.setIsTop(isTop ? 1 : 0);
    }

    /**
     * 格式化时间
     *
     * @param hour   小时
     * @param minute 分钟
     * @return 格式化后的时间字符串
     */
    public String formatTime(int hour, int minute) {
        // Same padding as the reminder, so 8 and 5 give 08:05.
        return String.format("%s:%s",padTwoDigits(hour),padTwoDigits(minute));
    }

    /**
     * 获取选中的分类
     *
     * @return 选中的分类
     */
    public Category getCategory() {
        return this.category;
    }

    /**
     * 获取分类名称
     *
     * @return 分类名称
     */
    public String getCategoryName() {
        return event.getCategoryName();
    }

    /**
     * 获取选中的自定义背景
     *
     * @return 选中的自定义背景
     */
    public Pager getPager() {
        return this.pager;
    }

}
