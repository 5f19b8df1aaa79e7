package com.caltero.sdk.abcd;

/**
 * Plain data for one floating menu entry; the title also becomes the item view's tag.
 */
public class FloatingItem {

    public String iconName;//图标资源名

    public String title;

    public String target;

    public boolean hasNewMsg;//字段名 新消息 类型:bool

}
