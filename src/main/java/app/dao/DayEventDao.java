/*
 * Maps rows of the DayEvent table to DayEvent objects for the Query base class, which supplies the
 * DbHelper table lookup and the whereClause, orderBy, orderDirection, limit and offset fields read
 * here. queryList collects every row the built SELECT returns. querySingle resolves the table name
 * and hands off to queryByTable, which stops at the first row. Both paths build the same SQL
 * string from those inherited fields, so they must be set before a query method runs. Exceptions
 * raised while querying are printed and become a null result instead of propagating.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drasatro.mdays.model.DayEvent;

import java.util.ArrayList;
import java.util.List;

import app.db.DbHelper;
import app.db.Query;

/**
 * Reads DayEvent rows into model objects, building the SQL from the inherited whereClause, orderBy,
 * orderDirection, limit and offset fields.
 */
public class DayEventDao extends Query<DayEvent> {
	/**
	 * Returns null when the table name cannot be resolved or any step throws, an empty list when
	 * nothing matches, and otherwise one DayEvent per row in cursor order.
	 */
	@Override
	protected List<DayEvent> queryList(DbHelper dbHelper) {
		String tableName = dbHelper.getTableName(DayEvent.class);
		if (TextUtils.isEmpty(tableName)) {
			return null;
		}
		// The list is created before querying so that a query with zero matching rows returns an
		// empty list, keeping null for the failure cases.
		List<DayEvent> dayEvents = new ArrayList<DayEvent>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = String.format("SELECT * from %s", new Object[] { tableName });
			String filter = null;
			String sortOrder = null;
			String whereSql = null;
			// A non-empty whereClause value is appended as it stands, as the WHERE condition.
			if (TextUtils.isEmpty(whereClause)) {
				whereSql = null;
			} else {
				whereSql = " where " + whereClause;
			}
			if (TextUtils.isEmpty(orderBy)) {
				sortOrder = null;
			} else {
				// Produces " ORDER BY <orderBy> <orderDirection>"; when orderBy is empty, orderDirection is not used
				// at all.
				sortOrder = String.format(" ORDER BY %s %s", new Object[] { orderBy, orderDirection });
			}
			// A limit of 0 means no LIMIT clause, and offset is then ignored as well; for example
			// limit 10 with offset 20 gives " limit 10 offset 20".
			if (limit == 0) {
				filter = null;
			} else {
				filter = String.format(" limit %s offset %s", new Object[] { String.valueOf(limit),
						String.valueOf(offset) });
			}
			// For example whereClause "status = 1", orderBy "targetDate", orderDirection "ASC",
			// limit 10, offset 20 yield "SELECT * from <table> where status = 1 ORDER BY
			// targetDate ASC limit 10 offset 20"; with all of them empty or zero only the bare
			// select remains.
			String fullSql = String.format("%s%s%s%s", new Object[] {
					sql,
					(TextUtils.isEmpty(whereSql)) ? "" : whereSql,
					(TextUtils.isEmpty(sortOrder)) ? "" : sortOrder,
					(TextUtils.isEmpty(filter)) ? "" : filter });
			cursor = db.rawQuery(fullSql, null);
			while (cursor.moveToNext()) {
				DayEvent dayEvent = new DayEvent();
				// Each column is found by name on every row, so the mapping does not depend on the
				// table's column order; the numeric columns are read as ints, except alertTime,
				// which is read as a long.
				dayEvent.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				dayEvent.setLocalId(cursor.getString(cursor.getColumnIndex("localId")));
				dayEvent.setId(cursor.getString(cursor.getColumnIndex("id")));
				dayEvent.setEventTitle(cursor.getString(cursor.getColumnIndex("eventTitle")));
				dayEvent.setUserGuid(cursor.getString(cursor.getColumnIndex("userGuid")));
				dayEvent.setTargetDate(cursor.getString(cursor.getColumnIndex("targetDate")));
				dayEvent.setReminderDate(cursor.getString(cursor.getColumnIndex("reminderDate")));
				dayEvent.setResponseDate(cursor.getString(cursor.getColumnIndex("responseDate")));
				dayEvent.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
				dayEvent.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
				dayEvent.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
				dayEvent.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				dayEvent.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
				dayEvent.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				dayEvent.setBackground(cursor.getString(cursor.getColumnIndex("background")));
				dayEvent.setCalendarType(cursor.getInt(cursor.getColumnIndex("calendarType")));
				dayEvent.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				dayEvent.setPicType(cursor.getInt(cursor.getColumnIndex("picType")));
				dayEvent.setSyncTimestamp(cursor.getString(cursor.getColumnIndex("syncTimestamp")));
				dayEvent.setAlertTime(cursor.getLong(cursor.getColumnIndex("alertTime")));

				dayEvents.add(dayEvent);
			}

			// Returning from inside the try still runs the finally block, so the cursor is closed
			// before the list reaches the caller.
			return dayEvents;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Reached only after an exception has been caught and printed.
		return null;
	}

	/** Returns the first matching row of the given table, or null if there is none. */
	protected DayEvent queryByTable(String tableName, DbHelper dbHelper) {
		// Checking the table first means a missing table yields null without opening the database
		// or building any SQL.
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
			String fullSql = String.format("%s%s%s%s", new Object[] {
					sql,
					(TextUtils.isEmpty(whereSql)) ? "" : whereSql,
					(TextUtils.isEmpty(sortOrder)) ? "" : sortOrder,
					(TextUtils.isEmpty(filter)) ? "" : filter });
			cursor = db.rawQuery(fullSql, null);
			while (cursor.moveToNext()) {
				DayEvent dayEvent = new DayEvent();
				dayEvent.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				dayEvent.setLocalId(cursor.getString(cursor.getColumnIndex("localId")));
				dayEvent.setId(cursor.getString(cursor.getColumnIndex("id")));
				dayEvent.setEventTitle(cursor.getString(cursor.getColumnIndex("eventTitle")));
				dayEvent.setUserGuid(cursor.getString(cursor.getColumnIndex("userGuid")));
				dayEvent.setTargetDate(cursor.getString(cursor.getColumnIndex("targetDate")));
				dayEvent.setReminderDate(cursor.getString(cursor.getColumnIndex("reminderDate")));
				dayEvent.setResponseDate(cursor.getString(cursor.getColumnIndex("responseDate")));
				dayEvent.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
				dayEvent.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
				dayEvent.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
				dayEvent.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				dayEvent.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
				dayEvent.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				dayEvent.setBackground(cursor.getString(cursor.getColumnIndex("background")));
				dayEvent.setCalendarType(cursor.getInt(cursor.getColumnIndex("calendarType")));
				dayEvent.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				dayEvent.setPicType(cursor.getInt(cursor.getColumnIndex("picType")));
				dayEvent.setSyncTimestamp(cursor.getString(cursor.getColumnIndex("syncTimestamp")));
				dayEvent.setAlertTime(cursor.getLong(cursor.getColumnIndex("alertTime")));

				// Returning inside the loop maps only the first row; the query itself is not
				// limited to one row unless limit is set, and the finally block still closes the
				// cursor.
				return dayEvent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Reached when the cursor has no rows or an exception was caught.
		return null;
	}

	/**
	 * Uses DbHelper's table name for DayEvent, so the result follows the same where, order and
	 * paging fields as queryList but is just the first row or null.
	 */
	@Override
	protected DayEvent querySingle(DbHelper dbHelper) {
		String tableName = dbHelper.getTableName(DayEvent.class);
		return queryByTable(tableName, dbHelper);
	}
}
