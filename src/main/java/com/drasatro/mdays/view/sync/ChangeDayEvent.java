/*
 * A serializable holder for a day-event change. It carries one edited DayEvent, a list of events
 * to delete, a list to update, an int isGetNext and a system background path. Every field is read
 * and written only through plain getters and setters.
 */
package com.drasatro.mdays.view.sync;

import com.drasatro.mdays.model.DayEvent;

import java.io.Serializable;
import java.util.List;

public class ChangeDayEvent implements Serializable {
    private DayEvent editModel;
    private List<DayEvent> deleteList;
    private List<DayEvent> updateList;
    private int isGetNext;
    private String sysBackgroundPath;

    public List<DayEvent> getDeleteList() {
        return deleteList;
    }

    public DayEvent getEditModel() {
        return editModel;
    }

    public int getIsGetNext() {
        return isGetNext;
    }

    public String getSysBackgroundPath() {
        return sysBackgroundPath;
    }

    public List<DayEvent> getUpdateList() {
        return updateList;
    }

    public void setDeleteList(List<DayEvent> deleteList) {
        this.deleteList = deleteList;
    }

    public void setEditModel(DayEvent editModel) {
        this.editModel = editModel;
    }

    public void setIsGetNext(int isGetNext) {
        this.isGetNext = isGetNext;
    }

    public void setSysBackgroundPath(String sysBackgroundPath) {
        this.sysBackgroundPath = sysBackgroundPath;
    }

    public void setUpdateList(List<DayEvent> updateList) {
        this.updateList = updateList;
    }
}
