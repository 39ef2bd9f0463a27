/*
 * The presenter pushes the start date as a ready string.
 */
package differ;

/**
 * The "date N days before or after" page (CalculateFragment) as its presenter sees it.
 */
public interface DifferView {

    void showStartDate(String date);
}
