/*
 * Tests DbHelper against a SQLite file named test.db, opened afresh in setUp. It covers table
 * creation and column upgrade on existing data, DAO queries built with where, order and direction
 * setters, paging, and Category ordering. The helpers at the bottom build rows with an empty
 * userGuid, the value the Category query filters on.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.dao.CategoryDao;
import app.dao.DayEventDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbHelperTest {

    /**
     * Replaced mid-test by a new helper on the same file to act as the next launch.
     */
    private DbHelper db;

    @Before
    public void setUp() {
        db = new DbHelper(RuntimeEnvironment.getApplication(), "test.db");
    }

    @Test
    public void createTableIfMissingCreatesAMissingTableAndLeavesAnExistingOneAndItsRows() {
        // A new database file has no DayEvent table yet.
        assertFalse(db.tableExists("DayEvent"));
        db.createTableIfMissing(DayEvent.class);
        assertTrue(db.tableExists("DayEvent"));
        assertTrue(db.insertObject(event("a", "20240210000000", 0)));

        // The next launch: a new helper on the same file runs the same createTableIfMissing calls.
        db = new DbHelper(RuntimeEnvironment.getApplication(), "test.db");
        db.createTableIfMissing(DayEvent.class);
        // insertValues for localId 'a' returns 1 because the row from the first helper survived
        // the second createTableIfMissing.
        assertEquals(1, db.insertValues(DayEvent.class, "localId=?", "a"));
        assertEquals("20240210000000", db.queryFirst(DayEvent.class, "localId='a'").getTargetDate());
    }

    @Test
    public void addMissingColumnsAddsTheColumnsAnOlderTableLacks() {
        // Builds an older Category table with only mid and id, holding one row.
        db.getWritableDatabase().execSQL("CREATE TABLE Category (mid integer primary key autoincrement, id text)");
        db.getWritableDatabase().execSQL("INSERT INTO Category (id) VALUES ('old')");
        // The table exists, so this leaves it as it is. addMissingColumns then adds the lacking
        // columns so a full Category can be inserted, and the old row stays, giving 2 rows.
        db.createTableIfMissing(Category.class);
        db.addMissingColumns(Category.class);
        assertTrue(db.insertObject(category("new", "x", "5")));
        assertEquals(2, db.queryAll(Category.class, null).size());
    }

    @Test
    public void daoQueriesTakeTheWhereFromSetWhereClauseAndTheOrderFromSetOrderByAndSetOrderDirection() {
        db.createTableIfMissing(DayEvent.class);
        db.insertObject(event("a", "20240101000000", 1));
        db.insertObject(event("b", "20250101000000", 0));
        db.insertObject(event("c", "20230101000000", 0));

        DayEventDao query = new DayEventDao();
        // The setters return the DAO, so they chain. isTop=0 drops a, and DESC on targetDate puts
        // b (2025) before c (2023).
        query.setWhereClause("isTop=0").setOrderBy("targetDate").setOrderDirection("DESC");
        List<DayEvent> list = db.executeList(query);
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).getLocalId());
        assertEquals("c", list.get(1).getLocalId());
        // executeOne yields the first row of the same query, and with no match, as below, it
        // yields null.
        assertEquals("b", db.executeOne(query).getLocalId());

        query.setWhereClause("localId='none'");
        assertNull(db.executeOne(query));
        // queryValue reads targetDate from the first row of isTop=0 sorted DESC, which is b's.
        assertEquals("20250101000000", db.queryValue(DayEvent.class, "targetDate", "isTop=0", "targetDate", "DESC"));
    }

    @Test
    public void categoryDaoListsAndFindsCategories() {
        db.createTableIfMissing(Category.class);
        db.insertObject(category("old", "倒数日", "100"));
        db.insertObject(category("new", "纪念日", "200"));

        CategoryDao query = new CategoryDao();
        // userGuid='' matches both rows, since the helper sets an empty guid. Sort DESC puts 200
        // (new) before 100 (old).
        query.setWhereClause("userGuid=''").setOrderBy("sort").setOrderDirection("DESC");
        List<Category> list = db.executeList(query);
        assertEquals("new", list.get(0).getId());
        assertEquals("倒数日", list.get(1).getName());

        CategoryDao one = new CategoryDao();
        one.setWhereClause("id='old'");
        assertEquals("100", db.executeOne(one).getSort());
    }

    @Test
    public void queryPagedReturnsTheRowsOfTheAskedPage() {
        db.createTableIfMissing(DayEvent.class);
        db.insertObject(event("a", "20240101000000", 0));
        db.insertObject(event("b", "20250101000000", 0));
        db.insertObject(event("c", "20230101000000", 0));

        // Pages count from 1. Ascending targetDate is c, a, b, so page 1 of size 2 is c and a, and
        // page 2 is b.
        List<DayEvent> first = db.queryPaged(null, DayEvent.class, null, "targetDate", "ASC", 1, 2);
        assertEquals(2, first.size());
        assertEquals("c", first.get(0).getLocalId());
        assertEquals("b", db.queryPaged(null, DayEvent.class, null, "targetDate", "ASC", 2, 2).get(0).getLocalId());
    }

    @Test
    public void categoriesWithTheSameSortCompareEqual() {
        // Equal sort strings compare as 0, and sort 20 against 5 gives exactly -1.
        assertEquals(0, category("a", "x", "5").compareTo(category("b", "y", "5")));
        assertEquals(-1, category("a", "x", "20").compareTo(category("b", "y", "5")));
    }

    private static DayEvent event(String localId, String targetDate, int isTop) {
        DayEvent event = new DayEvent();
        event.setLocalId(localId);
        event.setTargetDate(targetDate);
        event.setIsTop(isTop);
        event.setUserGuid("");
        return event;
    }

    private static Category category(String id, String name, String sort) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setSort(sort);
        category.setUserGuid("");
        return category;
    }
}
