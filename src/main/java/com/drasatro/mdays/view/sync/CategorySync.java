/*
 * Synchronises one user's categories between the local database and the server. syncUser first
 * fetches the server list and merges it into local rows; only if that left SyncTask.syncFailed
 * unset does it push rows marked as added, then edited, then deleted. Each request is a JSON
 * object encoded by CryptoUtils and signed by RequestSigner. A null response or an unsuccessful
 * body sets the shared SyncTask.syncFailed flag. Each upload, edit and delete step returns at
 * entry once that flag is set.
 */
package com.drasatro.mdays.view.sync;

import android.database.DatabaseUtils;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.db.AppDatabase;
import app.util.CryptoUtils;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

final class CategorySync {
    /**
     * Sends every editable field to addCategory. On success it sets the row to STATUS_DEFAULT with
     * isLocal 0 and writes it back by userGuid and id, so the STATUS_ADD query no longer selects
     * it. Unlike the edit and delete calls, the signature is built from the user guid twice rather
     * than from the category id.
     */
    private static void uploadCategory(User user, Category category) throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("categoryId", category.getId());
        object.addProperty("name", category.getName());
        object.addProperty("colorHex", category.getColorHex());
        object.addProperty("updateDate", category.getUpdateDate());
        object.addProperty("createDate", category.getCreateDate());
        object.addProperty("sort", category.getSort());

        String encoded = CryptoUtils.encode(object.toString());
        String sign = RequestSigner.signWithString(user.getGuid(), user.getGuid());
        Response<ResultBean<String>> response = ApiCalls.addCategory(encoded, sign);
        // A null Retrofit response counts as a failed sync; the local row keeps its pending
        // status.
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }

        ResultBean<String> body = response.body();
        // A missing body or one that is not successful falls through to the failure flag below.
        if (body != null && body.isSuccess()) {
            category.setStatus(Category.STATUS_DEFAULT);
            category.setIsLocal(0);
            AppDatabase.getInstance().updateRowById(category, "userGuid=? and id=?", user.getGuid(), category.getId());
            return;
        }

        SyncTask.syncFailed = true;
    }

    /**
     * The loop itself does not check the flag, so one failed upload does not stop the rest of this
     * batch from being sent.
     */
    private static void uploadNewCategories(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        // The status is quoted, so it is compared as text against the stored column.
        String query = String.format("userGuid='%s' and status='%s'", user.getGuid(), String.valueOf(Category.STATUS_ADD));
        List<Category> categories = AppDatabase.getInstance().queryAll(Category.class, query);
        if (categories == null || categories.size() == 0) {
            return;
        }

        for (Category category : categories) {
            uploadCategory(user, category);
        }
    }

    /**
     * A row is removed locally only after the server confirms the delete, so a failed delete
     * leaves it at STATUS_DELETE for a later pass.
     */
    private static void deleteCategories(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        String query = String.format("userGuid='%s' and status='%s'", user.getGuid(), String.valueOf(Category.STATUS_DELETE));
        List<Category> categories = AppDatabase.getInstance().queryAll(Category.class, query);
        if (categories == null || categories.size() == 0) {
            return;
        }

        for (Category category : categories) {
            deleteCategory(user, category);
        }
    }

    private static void deleteCategory(User user, Category category) throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("categoryId", category.getId());

        String encoded = CryptoUtils.encode(object.toString());
        // Delete requests are signed with the category id, not with the user guid.
        String sign = RequestSigner.signWithString(user.getGuid(), category.getId());
        Response<ResultBean<String>> response = ApiCalls.deleteCategory(encoded, sign);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }

        ResultBean<String> body = response.body();
        if (body != null && body.isSuccess()) {
            AppDatabase.getInstance().deleteFrom(category.getClass(), "userGuid=? and id=?", user.getGuid(), category.getId());
        } else {
            SyncTask.syncFailed = true;
        }
    }

    /**
     * Has no flag check of its own, so syncUser's first step always reaches the server. An empty
     * or null decoded list skips mergeCategories entirely, which means local rows are not pruned
     * in that case.
     */
    private static void fetchCategories(User user) throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        String encoded = CryptoUtils.encode(object.toString());

        String sign = RequestSigner.signWithString(user.getGuid(), user.getGuid());
        Response<ResultBean<String>> response = ApiCalls.getCategories(encoded, sign);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }
        ResultBean<String> resultBean = response.body();
        if (resultBean != null && resultBean.isSuccess()) {
            String result = resultBean.getResult();
            String json = CryptoUtils.decode(result);

            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {
            }.getType();
            List<Category> categories = gson.fromJson(json, type);
            if (categories != null && categories.size() != 0) {
                mergeCategories(user, categories);
            }
        } else {
            SyncTask.syncFailed = true;
        }
    }

    /**
     * For each server category: a local row at STATUS_DEFAULT is overwritten. A row with a pending
     * local change is overwritten only when the server updateDate compares greater. For example, a
     * local edit older than the server copy loses, and a newer one is kept for upload. A category
     * with no local row is inserted.
     */
    private static void mergeCategories(User user, List<Category> categories) {
        for (Category category : categories) {
            String query = "userGuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(user.getGuid()))
                    + " and id=" + DatabaseUtils.sqlEscapeString(String.valueOf(category.getId()));
            Category findCategory = AppDatabase.getInstance().queryFirst(Category.class, query);
            if (findCategory != null) {
                if (findCategory.getStatus() == Category.STATUS_DEFAULT) {
                    AppDatabase.getInstance().updateRowById(category, "userGuid=? and id=?", user.getGuid(), category.getId());
                } else {
                    if (category.getUpdateDate().compareTo(findCategory.getUpdateDate()) > 0) {
                        AppDatabase.getInstance().updateRowById(category, "userGuid=? and id=?", user.getGuid(), category.getId());
                    }
                }

                continue;
            }

            AppDatabase.getInstance().insertObject(category);
        }

        // STATUS_ADD rows are left out so categories not yet uploaded survive pruning. Every other
        // local row that is not contained in the server list, by Category.equals, is deleted.
        String query = String.format("userGuid='%s' and status!='%s'", user.getGuid(), Category.STATUS_ADD);
        List<Category> localCategories = AppDatabase.getInstance().queryAll(Category.class, query);
        if (localCategories != null && localCategories.size() != 0) {
            for (Category category : localCategories) {
                if (!categories.contains(category)) {
                    AppDatabase.getInstance().deleteFrom(category.getClass(), "userGuid=? and id=?", user.getGuid(), category.getId());
                }
            }
        }
    }

    /**
     * The fetch runs before the uploads, so the merge sees local rows whose pending statuses are
     * still set and can protect newer local edits.
     */
    static void syncUser(User user) throws IOException {
        fetchCategories(user);
        if (SyncTask.syncFailed) {
            return;
        }

        uploadNewCategories(user);
        uploadModifiedCategories(user);
        deleteCategories(user);
    }

    /**
     * Selects this user's STATUS_EDIT rows and sends each through updateCategory; the loop does
     * not check the flag between items.
     */
    private static void uploadModifiedCategories(User user) throws IOException {
        if (SyncTask.syncFailed) {
            return;
        }

        String query = String.format("userGuid='%s' and status='%s'", user.getGuid(), String.valueOf(Category.STATUS_EDIT));
        List<Category> categories = AppDatabase.getInstance().queryAll(Category.class, query);
        if (categories == null || categories.size() == 0) {
        } else {
            for (Category category : categories) {
                updateCategory(user, category);
            }
        }
    }

    /**
     * Uses the same payload as uploadCategory but goes to updateCategory and is signed with the
     * category id. On success the row is reset to STATUS_DEFAULT with isLocal 0.
     */
    private static void updateCategory(User user, Category category) throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("categoryId", category.getId());
        object.addProperty("name", category.getName());
        object.addProperty("colorHex", category.getColorHex());
        object.addProperty("updateDate", category.getUpdateDate());
        object.addProperty("createDate", category.getCreateDate());
        object.addProperty("sort", category.getSort());

        String encoded = CryptoUtils.encode(object.toString());
        String sign = RequestSigner.signWithString(user.getGuid(), category.getId());
        Response<ResultBean<String>> response = ApiCalls.updateCategory(encoded, sign);
        if (response == null) {
            SyncTask.syncFailed = true;
            return;
        }

        ResultBean<String> body = response.body();
        if (body != null && body.isSuccess()) {
            category.setStatus(Category.STATUS_DEFAULT);
            category.setIsLocal(0);
            AppDatabase.getInstance().updateRowById(category, "userGuid=? and id=?", user.getGuid(), category.getId());
        } else {
            SyncTask.syncFailed = true;
        }
    }

}
