/*
 * Calls a hosted fragment makes on its host; the card and category calls pass the tapped view and
 * a large flag.
 */
package main;

import android.view.View;

/**
 * What the days fragments ask of the main screen that hosts them.
 */
public interface MainHost {

    void openMenu();

    void openDrawer();

    void openCard(View anchor, boolean large);

    void openCategoryList(View anchor, boolean large);
}
