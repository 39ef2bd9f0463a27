package app.dao;

/**
 * The Category query under the name CategoryPresenter and WidgetListViewFactory use; it reads
 * exactly as CategoryDao.
 */
public class CategoryQuery extends CategoryDao {
}
