/*
 * Reads one widget settings row into a WidgetBean, assembling its SQL from the inherited
 * whereClause, orderBy, orderDirection, limit and offset fields the same way DayEventDao does.
 * querySingle resolves the WidgetBean table name through DbHelper and passes it to queryByTable,
 * which maps only the first row returned and closes the cursor on every exit.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drasatro.mdays.view.appwidget.WidgetBean;

import java.util.List;

import app.db.DbHelper;
import app.db.Query;

public class WidgetDao extends Query<WidgetBean> {
	@Override
	protected List<WidgetBean> queryList(DbHelper dbHelper) {
		return null;
	}

	/** Returns the first matching row of the given table, or null if there is none. */
	protected WidgetBean queryByTable(String tableName, DbHelper dbHelper) {
		// A table that does not exist yields null before the database is opened.
		if (!dbHelper.tableExists(tableName)) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = String.format("SELECT * from %s", new Object[] { tableName });
			String filter = null;
			String sortOrder = null;
			String whereSql = null;
			if (TextUtils.isEmpty(whereClause)) {
				whereSql = null;
			} else {
				whereSql = " where " + whereClause;
			}
			if (TextUtils.isEmpty(orderBy)) {
				sortOrder = null;
			} else {
				sortOrder = String.format(" ORDER BY %s %s", new Object[] { orderBy, orderDirection });
			}
			if (limit == 0) {
				filter = null;
			} else {
				filter = String.format(" limit %s offset %s", new Object[] { String.valueOf(limit),
						String.valueOf(offset) });
			}
			// The clause order is the base select, WHERE from whereClause, ORDER BY from orderBy and
			// orderDirection, then LIMIT/OFFSET only when limit is non-zero.
			String fullSql = String.format("%s%s%s%s", new Object[] {
					sql,
					(TextUtils.isEmpty(whereSql)) ? "" : whereSql,
					(TextUtils.isEmpty(sortOrder)) ? "" : sortOrder,
					(TextUtils.isEmpty(filter)) ? "" : filter });
			cursor = db.rawQuery(fullSql, null);
			while (cursor.moveToNext()) {
				WidgetBean widget = new WidgetBean();
				// Columns are looked up by name, with widgetId, showImage, alpha and widgetType
				// read as ints and the colour and id fields as strings.
				widget.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				widget.setWidgetId(cursor.getInt(cursor.getColumnIndex("widgetId")));
				widget.setDataId(cursor.getString(cursor.getColumnIndex("dataId")));
				widget.setDataLocalId(cursor.getString(cursor.getColumnIndex("dataLocalId")));
				widget.setBackgroundColor(cursor.getString(cursor.getColumnIndex("backgroundColor")));
				widget.setTextColor(cursor.getString(cursor.getColumnIndex("textColor")));
				widget.setShowImage(cursor.getInt(cursor.getColumnIndex("showImage")));
				widget.setAlpha(cursor.getInt(cursor.getColumnIndex("alpha")));
				widget.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
				widget.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
				widget.setWidgetType(cursor.getInt(cursor.getColumnIndex("widgetType")));
				// Only the first row is mapped; any further rows the query matched are ignored
				// when the cursor is closed in finally.
				return widget;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Reached when the query matched no rows or an exception was caught and printed.
		return null;
	}

	/**
	 * Delegates to queryByTable with the WidgetBean table name, so ordering and the where filter
	 * decide which single row is returned.
	 */
	@Override
	protected WidgetBean querySingle(DbHelper dbHelper) {
		String tableName = dbHelper.getTableName(WidgetBean.class);
		return queryByTable(tableName, dbHelper);
	}
}
