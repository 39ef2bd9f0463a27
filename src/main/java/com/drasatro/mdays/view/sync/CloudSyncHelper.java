/*
 * Synchronises backgrounds and user-uploaded media with the server. syncUser fetches system
 * backgrounds for every user. For VIP users only, it then pulls user backgrounds stored as Pager
 * rows, uploads pending pagers, sends local media files through a Qiniu UploadManager with a
 * fetched token, and deletes pagers marked as removed. Every step shares the SyncTask.syncFailed
 * flag, and most of them return or stop their loop once it is set.
 */
package com.drasatro.mdays.view.sync;

import android.database.DatabaseUtils;

import app.api.ApiCalls;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.api.VipChecker;
import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.ImageUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.LocalMedia;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.Token;
import com.drasatro.mdays.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

final class CloudSyncHelper {
    /**
     * A token is requested only when there are pending media, and a null token fails the sync. The
     * flag is checked before each file, so the first failed upload skips all later files.
     */
    private static void uploadMedia(User user, UploadManager uploadManager) throws IOException {
        // uploadType 0: file not yet uploaded
        String condition = String.format("userGuid='%s' and uploadType='%s'", user.getGuid(), LocalMedia.UPLOAD_TYPE_LOCAL);
        List<LocalMedia> medias = AppDatabase.getInstance().queryAll(LocalMedia.class, condition);
        if (medias == null || medias.size() == 0) {
            return;
        }

        Token token = fetchUploadToken();
        if (token == null) {
            SyncTask.syncFailed = true;
            return;
        }

        for (LocalMedia media : medias) {
            if (SyncTask.syncFailed) {
                break;
            }

            uploadFile(media, uploadManager, token);
        }
    }

    /**
     * A zero result from this insertValues call, filtered by user and status 1, ends the step
     * before any pager is queried or uploaded.
     */
    private static void uploadPendingPagers(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        long result = AppDatabase.getInstance().insertValues(Pager.class, "userGuid=? and status=?", user.getGuid(), String.valueOf(1));
        if (result == 0) {
            return;
        }

        String query = String.format("userGuid='%s' and status='%s'", user.getGuid(), String.valueOf(Pager.STATUS_ADD));
        List<Pager> pagers = AppDatabase.getInstance().queryAll(Pager.class, query);
        for (Pager pager : pagers) {
            uploadPager(user, pager);
        }
    }

    /**
     * The same current-millis value is sent as sort and used for signWithLong, so the signature
     * matches the payload. On success the status column is set to "0".
     */
    private static void uploadPager(User user, Pager pager) throws IOException {
        JsonObject object = new JsonObject();
        long now = System.currentTimeMillis();
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("sort", now);
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("fileName", pager.getFileName());
        object.addProperty("bgId", pager.getId());

        String data = CryptoUtils.encode(object.toString());
        String sign = RequestSigner.signWithLong(user.getGuid(), now);
        Response<ResultBean<String>> response = ApiCalls.addUserBackground(data, sign);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }

        ResultBean<String> resultBean = response.body();
        if (resultBean != null && resultBean.isSuccess()) {
            // The update is keyed by file name, not id, so every Pager row sharing that file name
            // is marked.
            String where = "fileName=" + DatabaseUtils.sqlEscapeString(String.valueOf(pager.getFileName()));
            AppDatabase.getInstance().updateColumn(Pager.class, "status", "0", where);
        } else {
            SyncTask.syncFailed = true;
        }
    }

    /**
     * Gated like uploadPendingPagers, but with status 2. Each STATUS_DELETE pager is deleted on
     * the server and then locally by id. Any failure sets the flag and breaks, leaving the rest
     * for a later pass.
     */
    private static void deleteRemovedPagers(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        long result = AppDatabase.getInstance().insertValues(Pager.class, "userGuid=? and status=?", user.getGuid(), String.valueOf(2));
        if (result == 0) {
            return;
        }

        String selection = String.format("userGuid='%s' and status='%s'", user.getGuid(), String.valueOf(Pager.STATUS_DELETE));
        List<Pager> pagers = AppDatabase.getInstance().queryAll(Pager.class, selection);
        for (Pager pager : pagers) {
            if (SyncTask.syncFailed) {
                break;
            }

            JsonObject object = new JsonObject();
            object.addProperty("versionNum", ApiCalls.version);
            object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
            object.addProperty("deleteId", pager.getId());

            String data = CryptoUtils.encode(object.toString());
            String sign = RequestSigner.signWithString(user.getGuid(), pager.getId());
            Response<ResultBean<String>> response = ApiCalls.deleteUserBackground(data, sign);
            if (response == null) {
                SyncTask.syncFailed = true;
                break;
            }

            ResultBean<String> resultBean = response.body();
            if (resultBean != null && resultBean.isSuccess()) {
                AppDatabase.getInstance().deleteFrom(Pager.class, "id=?", pager.getId());
            } else {
                SyncTask.syncFailed = true;
                break;
            }
        }
    }

    /**
     * This request carries no signature, unlike the per-user calls. A null or empty decoded list
     * saves nothing.
     */
    private static void fetchBackgrounds() throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        String data = CryptoUtils.encode(object.toString());

        Response<ResultBean<String>> response = ApiCalls.getSysBackgrounds(data);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> resultBean = response.body();

        if (resultBean != null && resultBean.isSuccess()) {
            String result = resultBean.getResult();
            String json = CryptoUtils.decode(result);
            Type bgType = new TypeToken<List<Background>>() {
            }.getType();
            List<Background> backgrounds = new Gson().fromJson(json, bgType);
            if (backgrounds != null && backgrounds.size() != 0) {
                saveBackgrounds(backgrounds);
            }
        } else {
            SyncTask.syncFailed = true;
        }
    }

    /**
     * Returns null on a null response, a non-2xx HTTP status or an unsuccessful body, and does not
     * set the flag itself. The caller uploadMedia turns null into a failure.
     */
    private static Token fetchUploadToken() throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("tokenType", "upload");
        object.addProperty("versionNum", ApiCalls.version);
        String data = CryptoUtils.encode(object.toString());
        Response<ResultBean<String>> response = ApiCalls.getToken(data, "");
        if (response == null || !response.isSuccessful()) {
            return null;
        }

        ResultBean<String> resultBean = response.body();
        if (resultBean == null || !resultBean.isSuccess()) {
            return null;
        }

        String result = CryptoUtils.decode(resultBean.getResult());
        return JsonUtils.fromJson(result, Token.class);
    }

    /**
     * The first remote pager's userBackgroundPath becomes the current background path. Remote
     * pagers whose id is not already stored are inserted, and existing ones are not updated. A
     * null list returns without pruning. An empty but non-null list prunes every local pager
     * except STATUS_ADD ones, because contains is then always false.
     */
    private static void pullPagers(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        String data = CryptoUtils.encode(object.toString());
        String sign = RequestSigner.signWithString(user.getGuid(), user.getGuid());
        Response<ResultBean<String>> response = ApiCalls.getUserBackgrounds(data, sign);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> resultBean = response.body();
        if (resultBean != null && resultBean.isSuccess()) {
            String result = resultBean.getResult();
            String json = CryptoUtils.decode(result);
            Gson gson = new Gson();
            Type type = new TypeToken<List<Pager>>() {
            }.getType();
            List<Pager> remotePagers = gson.fromJson(json, type);
            if (remotePagers == null) {
                return;
            }

            boolean isFirst = false;
            for (Pager pager : remotePagers) {
                if (!isFirst) {
                    String path = pager.getUserBackgroundPath();
                    UserManager.getInstance().setBackgroundPath(path);
                    isFirst = true;
                }

                String where = "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(pager.getId()));
                if (AppDatabase.getInstance().rowExists("Pager", where)) {
                    continue;
                }

                AppDatabase.getInstance().insertObject(pager);
            }

            // STATUS_ADD rows are excluded so pagers awaiting upload are not deleted before
            // uploadPendingPagers runs.
            String query = String.format("userGuid='%s' and status!='%s'", user.getGuid(), Pager.STATUS_ADD);
            List<Pager> pagers = AppDatabase.getInstance().queryAll(Pager.class, query);
            if (pagers != null && pagers.size() != 0) {
                for (Pager pager : pagers) {
                    if (!remotePagers.contains(pager)) {
                        AppDatabase.getInstance().deleteFrom(Pager.class, "userGuid=? and id=?", user.getGuid(), pager.getId());
                    }
                }
            }
        } else {
            SyncTask.syncFailed = true;
        }
    }

    /**
     * The first background's path is set as the current background path and also stored as the
     * system path. Backgrounds are inserted only when their id is missing, and existing rows are
     * never updated.
     */
    private static void saveBackgrounds(List<Background> backgrounds) {
        boolean isFirst = false;
        for (Background background : backgrounds) {
            if (!isFirst) {
                UserManager.getInstance().setBackgroundPath(background.getSysBackgroundPath());
                UserManager.getInstance().saveSysBackgroundPath(background.getSysBackgroundPath());
                isFirst = true;
            }

            String where = "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(background.getId()));
            if (!AppDatabase.getInstance().rowExists("Background", where)) {
                AppDatabase.getInstance().insertObject(background);
            }
        }
    }

    /**
     * Returns at once if an earlier sync step failed. Non-VIP users stop after the system
     * backgrounds. Pulling runs before the uploads, so its pruning sees pending pagers still at
     * STATUS_ADD.
     */
    static void syncUser(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }
        fetchBackgrounds();

        if(!VipChecker.isCurrentUserVip()){
            return;
        }
        pullPagers(user);
        uploadPendingPagers(user);

        // The upload manager is created even when uploadMedia then finds no media to send.
        UploadManager uploadManager = ApiCalls.createUploadManager();
        uploadMedia(user, uploadManager);
        deleteRemovedPagers(user);
    }

    /**
     * A media row whose local file is missing is still marked UPLOAD_TYPE_UPLOAD, so it drops out
     * of the pending query and is not retried. syncPut blocks until the upload ends, uses the
     * media name as the storage key and the token's userBackgroundToken.
     */
    private static void uploadFile(LocalMedia media, UploadManager uploadManager, Token token) {
        String filePath = ImageUtils.getFilePath(media.getName());
        if (!new File(filePath).exists()) {
            String condition = "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(media.getName()));
            AppDatabase.getInstance().updateColumn(LocalMedia.class, "uploadType", String.valueOf(LocalMedia.UPLOAD_TYPE_UPLOAD), condition);
            return;
        }
        ResponseInfo info = uploadManager.syncPut(new File(filePath), media.getName(), token.getUserBackgroundToken(), null);
        if (info != null && info.isOK()) {
            String condition = "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(media.getName()));
            AppDatabase.getInstance().updateColumn(LocalMedia.class, "uploadType", String.valueOf(LocalMedia.UPLOAD_TYPE_UPLOAD), condition);
        } else {
            SyncTask.syncFailed = true;
        }
    }
}
