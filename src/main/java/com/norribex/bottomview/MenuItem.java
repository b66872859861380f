/*
 * A value for one bottom-menu row: its text and a style of COMMON or STRESS. Both are fixed in the
 * constructor and are only read after that.
 */
package com.norribex.bottomview;

/**
 * 底部菜单的一项：文字和样式（STRESS 用醒目颜色）。
 */
public class MenuItem {
    public enum MenuItemStyle {
        COMMON, STRESS
    }

    private String text;
    private MenuItemStyle style;

    public MenuItem(String text, MenuItemStyle style) {
        this.text = text;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public MenuItemStyle getStyle() {
        return style;
    }
}
