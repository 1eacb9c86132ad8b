package com.dorronor.storysaver.My_Model;

/**
 * One help page: the drawable shown on it.
 */
public class ScreenItem {
    public int screenImg;

    public ScreenItem(int screenImg) {
        this.screenImg = screenImg;
    }

    public int getScreenImg() {
        return screenImg;
    }
}
