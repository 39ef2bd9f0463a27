/*
 * Builds one SELECT from the filter fields inherited from Query, runs it on the readable database,
 * and maps each cursor row into a Category by column name. querySingle reuses queryList and takes
 * the first row.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drasatro.mdays.model.Category;

import java.util.ArrayList;
import java.util.List;

import app.db.DbHelper;
import app.db.Query;

/**
 * Reads Category rows into model objects, building the SQL the way DayEventDao does: whereClause is the
 * WHERE condition, orderBy the ORDER BY column, orderDirection its direction, limit/offset the page.
 */
public class CategoryDao extends Query<Category> {
	/**
	 * Returns null when the table is missing or any step throws, and an empty list when nothing
	 * matches.
	 */
	@Override
	protected List<Category> queryList(DbHelper dbHelper) {
		String tableName = dbHelper.getTableName(Category.class);
		if (!dbHelper.tableExists(tableName)) {
			return null;
		}
		List<Category> categories = new ArrayList<Category>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The clauses are appended in the order SQL requires, WHERE then ORDER BY then
			// LIMIT/OFFSET, and each is left out when its field is empty or zero.
			String sql = String.format("SELECT * from %s", new Object[] { tableName });
			String whereSql = TextUtils.isEmpty(whereClause) ? "" : " where " + whereClause;
			String sortOrder = TextUtils.isEmpty(orderBy) ? ""
					: String.format(" ORDER BY %s %s", new Object[] { orderBy, orderDirection });
			// A limit of 0 means no paging, and offset is then ignored. For example, limit 20 with
			// offset 40 appends " limit 20 offset 40", the third page of 20.
			String filter = limit == 0 ? ""
					: String.format(" limit %s offset %s", new Object[] { String.valueOf(limit),
							String.valueOf(offset) });
			// No bind arguments are used, so the WHERE text goes into the query exactly as given.
			cursor = db.rawQuery(sql + whereSql + sortOrder + filter, null);
			while (cursor.moveToNext()) {
				Category category = new Category();
				// getColumnIndex returns -1 for a column the table lacks. Reading index -1 throws,
				// which ends in the catch and makes the whole result null.
				category.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				category.setId(cursor.getString(cursor.getColumnIndex("id")));
				category.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
				category.setIsLocal(cursor.getInt(cursor.getColumnIndex("isLocal")));
				category.setName(cursor.getString(cursor.getColumnIndex("name")));
				category.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				category.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				category.setColorHex(cursor.getString(cursor.getColumnIndex("colorHex")));
				category.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				category.setDiaryCount(cursor.getInt(cursor.getColumnIndex("diaryCount")));
				category.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
				category.setUserGuid(cursor.getString(cursor.getColumnIndex("userGuid")));
				categories.add(category);
			}
			// The finally block still runs after this return and closes the cursor.
			return categories;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/** Returns the first matching row, or null if there is none. */
	@Override
	protected Category querySingle(DbHelper dbHelper) {
		List<Category> categories = queryList(dbHelper);
		// No limit is added first, so every matching row is read before the first one is taken.
		return categories == null || categories.isEmpty() ? null : categories.get(0);
	}
}
