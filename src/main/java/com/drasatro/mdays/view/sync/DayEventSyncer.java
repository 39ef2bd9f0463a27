/*
 * Runs one two-way sync of the given user's day events with the server. sync first pulls server
 * changes page by page and merges them into the local table, then, only if some row still has a
 * pending status, pushes new events, edited events and deletions in that order. Each request body
 * is a JSON object that is encrypted and sent with a signature built from the user guid and a
 * second value, and replies carrying data are decrypted and parsed the same way. The last sync
 * timestamp is not stored on its own but read each time as the highest syncTimestamp among this
 * user's rows, so merging a page or applying a push result moves it forward. The static
 * SyncTask.syncFailed flag is the shared state: a null response, an unsuccessful result or an
 * unparsable payload sets it, and each pull and push step checks it on entry, so one failure makes
 * the remaining steps do nothing.
 */
package com.drasatro.mdays.view.sync;

import android.text.TextUtils;

import app.api.ApiCalls;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * 日期事件云同步处理类。
 */
final class DayEventSyncer {

    /**
     * 同步日期事件。
     *
     * @param user {@link User}
     */
    static void sync(User user) throws IOException {
        // A failure left by an earlier step of the same task ends the sync here; SyncTask clears
        // the flag in reset when a task is built.
        if (SyncTask.syncFailed) return;
        // 拉取服务器新的更新
        pullChanges(user);

        // 没有待同步的本地事件则结束
        String where = "userGuid=? and (status=? or status=? or status=? or status=?)";
        // Counts this user's rows whose status is 1, 2, 3 or 4, passed as strings to the
        // placeholders; a zero count skips all three push steps, so a sync with nothing pending
        // costs only the pull.
        long count = AppDatabase.getInstance().insertValues(DayEvent.class, where, user.getGuid(),
                String.valueOf(1),
                String.valueOf(2),
                String.valueOf(3),
                String.valueOf(4));
        if (count == 0) return;

        // 推送新增、修改和删除的事件到服务器，同时更新本地数据
        pushNewEvents(user);
        // Runs after pushNewEvents, so its query also picks up rows that applyServerResult just
        // left as STATUS_USER_UPDATE because the local copy was newer than the server's.
        pushModifiedEvents(user);
        pushDeletions(user);
    }

    /**
     * 拉取事件。
     *
     * @param user {@link User}
     * @throws IOException 异常
     */
    private static void pullChanges(User user) throws IOException {
        if (SyncTask.syncFailed) return;

        // The highest timestamp already stored locally ("0" when there is none) is sent so the
        // server can return later changes, and the same value is signed together with the user
        // guid.
        String time = getLastSyncTimestamp(user);
        JsonObject json = new JsonObject();
        json.addProperty("versionNum", ApiCalls.version);
        json.addProperty("versionGuid", "YOUR_VERSION_GUID");
        json.addProperty("syncTimestamp", time);
        Response<ResultBean<String>> call = ApiCalls.fetchChanges(
                CryptoUtils.encrypt(json.toString()), RequestSigner.signWithString(user.getGuid(), time));
        // A null Response counts as a failed request: the flag is set and nothing is merged.
        if (call == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> bean = call.body();
        if (bean == null || !bean.isSuccess()) {
            SyncTask.syncFailed = true;
            return;
        }
        // The result field is itself encrypted JSON holding one page of updates and deletions; a
        // null parse ends the pull as a failure.
        ChangeDayEvent changeDayEvent =
                JsonUtils.fromJson(CryptoUtils.decrypt(bean.getResult()), ChangeDayEvent.class);
        if (changeDayEvent == null) {
            SyncTask.syncFailed = true;
            return;
        }
        String background = changeDayEvent.getSysBackgroundPath();
        UserManager.getInstance().saveSysBackgroundPath(background);
        // Updates are merged before deletions are applied, so an id present in both lists ends up
        // removed.
        List<DayEvent> eventList = changeDayEvent.getUpdateList();
        mergePulledEvents(user, eventList);
        eventList = changeDayEvent.getDeleteList();
        deleteLocalEvents(eventList);
        // Results come in pages. After a page is merged, the timestamp is read again from the
        // stored rows, so the next call continues from there. Each page adds one level of
        // recursion. A page that leaves the timestamp where it was (only deletions) ends the pull,
        // since the next call would fetch the same page again.
        if (changeDayEvent.getIsGetNext() == 1 && !time.equals(getLastSyncTimestamp(user))) {
            pullChanges(user);
        }
    }

    /**
     * 删除本地事件。
     *
     * @param events 事件列表
     */
    private static void deleteLocalEvents(List<DayEvent> events) {
        // Rows are deleted by server id alone, without the user guid, whatever their local status;
        // an id with no local row deletes nothing.
        for (DayEvent event : events) {
            String where = "id=?";
            AppDatabase.getInstance().deleteFrom(event.getClass(), where, event.getId());
        }
    }

    /**
     * 合并本地与服务端的事件。
     *
     * @param user  {@link User}
     * @param items 事件列表
     */
    private static void mergePulledEvents(User user, List<DayEvent> items) {
        // A missing or empty update list returns before any transaction is opened.
        if (items == null || items.size() == 0) return;
        // All inserts and updates of one page run in one transaction, committed after the loop.
        AppDatabase.getInstance().beginTransaction();
        for (DayEvent item : items) {
            // Values are embedded as quoted literals with single quotes doubled by literal, so an
            // id a'b becomes 'a''b' in the clause.
            String where = String.format("userGuid='%s' and id='%s'",
                    literal(user.getGuid()), literal(item.getId()));
            DayEvent local = AppDatabase.getInstance().queryFirst(DayEvent.class, where);
            boolean exists = local != null;
            if (exists) {
                // The pulled object takes over the local primary key so the write lands on the
                // existing row.
                item.setLocalId(local.getLocalId());
                // With no pending local change the whole row is replaced by the server copy;
                // otherwise the local edit is kept and only syncTimestamp moves forward, so the
                // edit is still pushed later while the next pull starts after this page.
                if (local.getStatus() == DayEvent.STATUS_DEFAULT) {
                    where = "userGuid=? and id=?";
                    AppDatabase.getInstance().updateRowById(item, where, user.getGuid(), item.getId());
                } else {
                    where = String.format("userGuid='%s' and id='%s'",
                            literal(user.getGuid()), literal(item.getId()));
                    AppDatabase.getInstance().updateColumn(DayEvent.class,
                            "syncTimestamp", item.getSyncTimestamp(), where);
                }
            } else {
                // An id not yet known locally is inserted as a new row.
                AppDatabase.getInstance().insertObject(item);
            }
        }
        AppDatabase.getInstance().commitTransaction();
    }

    /**
     * 推送本地已修改的事件。
     *
     * @param user {@link User}
     */
    private static void pushModifiedEvents(User user) throws IOException {
        if (SyncTask.syncFailed) return;

        String where = String.format("userGuid='%s' and status='%s'",
                literal(user.getGuid()), DayEvent.STATUS_USER_UPDATE);
        List<DayEvent> events = AppDatabase.getInstance().queryAll(DayEvent.class, where);
        if (events == null || events.size() == 0) return;
        // isLocal picks the request type: a row reporting itself local goes up as an add (type 1,
        // no id), any other as an update carrying its id.
        for (DayEvent event : events) {
            pushEvent(user, event, !event.isLocal());
        }
    }

    /**
     * 将本地已删除的事件同步到服务器。
     *
     * @param user {@link User}
     */
    private static void pushDeletions(User user) throws IOException {
        if (SyncTask.syncFailed) return;

        String where = String.format("userGuid='%s' and status='%s'",
                literal(user.getGuid()), DayEvent.STATUS_USER_DELETE);
        List<DayEvent> events = AppDatabase.getInstance().queryAll(DayEvent.class, where);
        if (events == null || events.size() == 0) return;
        // Ids are joined with commas and the trailing comma is cut: ids 7 and 9 give "7,9," and
        // are sent as "7,9". The list is non-empty here, so there is always a comma to remove.
        StringBuilder sb = new StringBuilder();
        for (DayEvent event : events) {
            sb.append(event.getId()).append(",");
        }
        JsonObject json = new JsonObject();
        json.addProperty("eventIds", sb.substring(0, sb.length() - 1));
        json.addProperty("versionNum", ApiCalls.version);
        json.addProperty("versionGuid", "YOUR_VERSION_GUID");
        // Unlike the other requests, this signature uses the user guid for both inputs instead of
        // a timestamp.
        Response<ResultBean<String>> call = ApiCalls.deleteEvents(
                CryptoUtils.encrypt(json.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()));
        if (call == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> bean = call.body();
        if (bean == null || !bean.isSuccess()) {
            SyncTask.syncFailed = true;
            return;
        }
        // Local rows are removed only after the server accepted the batch; on failure they keep
        // their deletion status and are sent again on the next sync.
        for (DayEvent event : events) {
            AppDatabase.getInstance().deleteFrom(event.getClass(), "id=?", event.getId());
        }
    }

    /**
     * 推送新增到服务器。
     *
     * @param user {@link User}
     */
    private static void pushNewEvents(User user) throws IOException {
        if (SyncTask.syncFailed) return;

        String where = String.format("userGuid='%s' and (status='%s' or status='%s')",
                literal(user.getGuid()), DayEvent.STATUS_USER_ADD, DayEvent.STATUS_DEFAULT_ADD);
        List<DayEvent> events = AppDatabase.getInstance().queryAll(DayEvent.class, where);
        if (events == null || events.size() == 0) return;

        // Each push reads the timestamp afresh, so results that earlier events in this loop wrote
        // back can move the value later ones send.
        for (DayEvent event : events) {
            pushEvent(user, event, false);
        }
    }

    /**
     * 推送事件（新增或更新）。
     *
     * @param user   {@link User}
     * @param event  更新数据
     * @param update 是否更新，反之为新增
     */
    private static void pushEvent(User user, DayEvent event, boolean update) throws IOException {
        // Sent both as compareTimestamp and as the signature input, so the two always match.
        String timestamp = getLastSyncTimestamp(user);
        JsonObject json = new JsonObject();
        // Only an update carries the server id; an add has none yet and is matched afterwards by
        // localId.
        if (update) json.addProperty("id", event.getId());
        json.addProperty("versionNum", ApiCalls.version);
        json.addProperty("userGuid", event.getUserGuid());
        json.addProperty("eventTitle", event.getEventTitle());
        json.addProperty("targetDate", event.getTargetDate());
        json.addProperty("categoryId", event.getCategoryId());
        json.addProperty("repeatType", event.getRepeatType());
        json.addProperty("isTop", event.getIsTop());
        json.addProperty("createDate", event.getCreateDate());
        json.addProperty("updateDate", event.getUpdateDate());
        json.addProperty("remark", event.getRemark());
        json.addProperty("background", event.getBackground());
        json.addProperty("calendarType", event.getCalendarType());
        json.addProperty("reminderDate", event.getReminderDate());
        // type is 2 for an update and 1 for an add.
        json.addProperty("type", update ? 2 : 1);
        json.addProperty("versionGuid", "YOUR_VERSION_GUID");
        json.addProperty("compareTimestamp", timestamp);
        json.addProperty("syncTimestamp", event.getSyncTimestamp());
        json.addProperty("picType", event.getPicType());
        Response<ResultBean<String>> call = ApiCalls.uploadEvent(
                CryptoUtils.encrypt(json.toString()), RequestSigner.signWithString(event.getUserGuid(), timestamp));
        if (call == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> bean = call.body();
        if (bean == null || !bean.isSuccess()) {
            SyncTask.syncFailed = true;
            return;
        }
        ChangeDayEvent changeDayEvent =
                JsonUtils.fromJson(CryptoUtils.decrypt(bean.getResult()), ChangeDayEvent.class);
        if (changeDayEvent == null) {
            SyncTask.syncFailed = true;
            return;
        }
        // The server's copy of the saved event comes back as editModel, whose id and syncTimestamp
        // are written into the local row.
        DayEvent remote = changeDayEvent.getEditModel();
        applyServerResult(user, event, remote, update);
    }

    /**
     * 更新本地数据。
     *
     * @param user   {@link User}
     * @param event  本地事件数据
     * @param remote 服务器返回的更新数据
     * @param update 是否是更新
     */
    private static void applyServerResult(User user, DayEvent event, DayEvent remote, boolean update) {
        // An update finds its row by server id; an add finds it by localId, because the row has no
        // server id until this reply.
        String where = update ? String.format("userGuid='%s' and id='%s'",
                literal(user.getGuid()), literal(remote.getId())) :
                String.format("userGuid='%s' and localId='%s'",
                        literal(user.getGuid()), literal(event.getLocalId()));
        DayEvent newItem = AppDatabase.getInstance().queryFirst(DayEvent.class, where);
        // Storing the server id lets getLastSyncTimestamp count this row from now on whenever that
        // id compares above '0'.
        newItem.setId(remote.getId());
        newItem.setSyncTimestamp(remote.getSyncTimestamp());
        // If the local updateDate is not later than the server's, the row is marked in sync; if it
        // is later, it is set to STATUS_USER_UPDATE and pushed again. Equal dates give
        // STATUS_DEFAULT.
        if (newItem.getUpdateDate().compareTo(remote.getUpdateDate()) <= 0) {
            newItem.setStatus(DayEvent.STATUS_DEFAULT);
        } else {
            newItem.setStatus(DayEvent.STATUS_USER_UPDATE);
        }
        // The write uses the key the row was found by; for an update that is the id alone, without
        // the user guid.
        if (update) {
            AppDatabase.getInstance().updateRowById(newItem, "id=?", remote.getId());
        } else {
            AppDatabase.getInstance().updateRowById(newItem, "localId=?", event.getLocalId());
        }
    }

    /**
     * 获取上次同步的时间戳。
     *
     * @param user {@link User}
     * @return 同步时间戳
     */
    private static String getLastSyncTimestamp(User user) {
        // Only this user's rows whose id compares above '0' as text count; ordering syncTimestamp
        // descending and taking the first value gives the highest stored one.
        String where = String.format("userGuid='%s' and id>'0'", literal(user.getGuid()));
        String time = AppDatabase.getInstance().queryValue(DayEvent.class,
                "syncTimestamp", where, "syncTimestamp", "DESC");
        // With no such row or an empty value, "0" is used, so the request and the page-end check
        // in pullChanges always have a non-empty value.
        if (TextUtils.isEmpty(time)) time = "0";
        return time;
    }

    /**
     * 将值转换为 SQL 单引号字符串字面量的内容（单引号加倍）。
     *
     * @param value 值
     * @return 字面量内容
     */
    private static String literal(Object value) {
        // String.valueOf turns null into "null"; each single quote is doubled so the value can sit
        // inside '...' in a where clause, e.g. it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }
}
