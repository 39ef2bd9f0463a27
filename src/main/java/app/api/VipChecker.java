/*
 * Decides VIP status from a User's isVip, vipType and vipEndDate, and extends it. grantVip reads
 * the current end through endDate, moves it forward and saves the user through UserManager.
 * endDate strips separators before parsing, so reading and granting accept the same date forms.
 */
package app.api;

import android.text.TextUtils;

import app.util.UserManager;

import com.drasatro.mdays.model.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * VIP and sign-in checks on a User. A VIP has a guid, isVip 1, and either vipType 3 (forever) or
 * a vipEndDate (yyyyMMddHHmmss; other separators are ignored) not yet passed.
 */
public class VipChecker {

    public static boolean hasGuid(User user) {
        return user != null && !TextUtils.isEmpty(user.getGuid());
    }

    public static boolean isVip(User user) {
        if (!hasGuid(user) || user.getIsVip() != 1) return false;
        Date end = endDate(user);
        // With isVip 1, the user counts as VIP when the type is forever whatever the date says,
        // and also when no end date can be read.
        return user.getVipType() == User.DLUserVipTypeForever || end == null || end.after(new Date());
    }

    public static boolean isCurrentUserVip() {
        return isVip(UserManager.getInstance().getUser());
    }

    /**
     * vipType 1 adds half a year, 2 a year, counted from the end of a VIP still in force or from
     * now; 3 is forever. The user is saved.
     */
    public static void grantVip(User user, int vipType) {
        Calendar end = Calendar.getInstance();
        Date current = endDate(user);
        // Only the later end date of a VIP still in force is extended; an expired or missing end
        // counts from now. For example, 3 months left plus type 2 gives an end 15 months from now.
        if (isVip(user) && current != null && current.after(end.getTime())) end.setTime(current);
        end.add(Calendar.MONTH, vipType == User.DLUserVipTypeHalfYear ? 6 : 12);
        user.setIsVip(1);
        user.setVipType(vipType);
        // Forever stores an empty end date, so the months added above are dropped.
        user.setVipEndDate(vipType == User.DLUserVipTypeForever ? "" : format().format(end.getTime()));
        UserManager.getInstance().saveUser(user);
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    }

    private static Date endDate(User user) {
        String digits = user.getVipEndDate() == null ? "" : user.getVipEndDate().replaceAll("\\D", "");
        // Fewer than 8 digits cannot hold yyyyMMdd, so the value counts as no date.
        if (digits.length() < 8) return null;
        try {
            // An 8-digit date gets 000000 appended, meaning midnight; digits past the 14th are cut
            // off.
            return format().parse((digits + "000000").substring(0, 14));
        } catch (Exception e) {
            return null;
        }
    }
}
