/*
 * Actions the background screen asks of its presenter: delete, add, the add-limit check, and VIP
 * status.
 */
package background;

import com.drasatro.mdays.model.Pager;

import java.util.List;

import mvp.BasePresenter;

public interface BackgroundPresenter extends BasePresenter {

    void deletePagers(List<Pager> pagers);

    boolean checkAddLimit();

    void addBackground(String imagePath);

    boolean isVip();
}
