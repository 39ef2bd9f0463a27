/*
 * A serializable row of the "WidgetBean" table, mapped through the app.db annotations, that holds
 * the settings of one home-screen widget. These settings are the widget id and type, the data item
 * it shows (by server id or local id), and its text colour, background colour, alpha and image
 * flag. In this package the card provider creates a default row per widget id. The card remote
 * view reads it back by widgetId and widgetType. The accessors only store and return values and do
 * no checks.
 */
package com.drasatro.mdays.view.appwidget;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@Table(tableName = "WidgetBean")
public class WidgetBean implements Serializable {

    public final static int WIDGET_TYPE_LIST = 1;//列表小部件
    public final static int WIDGET_TYPE_CARD = 2;//卡片小部件

    /**
     * Primary key of the row; nothing in this package sets it before insert.
     */
    @PrimaryKey(column = "mid")
    private int mid;
    /**
     * Home-screen widget id; the card code queries on this together with widgetType.
     */
    @Column(column = "widgetId")
    private int widgetId;//widgetId
    @Column(column = "widgetType")
    private int widgetType;// WIDGET_TYPE_LIST(列表)  ||   WIDGET_TYPE_CARD(卡片)
    @Column(column = "guid")
    private String guid;//user Guid
    /**
     * When this is null or empty, the card view looks the event up by dataLocalId instead; default
     * rows store "".
     */
    @Column(column = "dataId")
    private String dataId;//数据Id
    @Column(column = "dataLocalId")
    private String dataLocalId;//数据dataLocalId
    /**
     * Colour as a hex string without a leading '#', e.g. the default "14B4FF", handed to
     * ColorUtils.parseColor.
     */
    @Column(column = "backgroundColor")
    private String backgroundColor;//背景颜色
    @Column(column = "textColor")
    private String textColor;//文字颜色
    /**
     * The card placeholder passes this through ColorUtils.alphaHex and parses the result base 16
     * before applying it; the default row stores 100.
     */
    @Column(column = "alpha")
    private int alpha;//透明度
    @Column(column = "categoryId")
    private String categoryId;//对应分类
    /**
     * The card view treats 0 as "show placeholder" and any other value as "try the event's
     * background image".
     */
    @Column(column = "showImage")
    private int showImage;//是否展示背景图

  
    public int getAlpha() {
        return alpha;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataLocalId() {
        return dataLocalId;
    }

 

    public String getGuid() {
        return guid;
    }

    public int getMid() {
        return mid;
    }

    public int getShowImage() {
        return showImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataLocalId(String dataLocalId) {
        this.dataLocalId = dataLocalId;
    }

    

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setShowImage(int showImage) {
        this.showImage = showImage;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
