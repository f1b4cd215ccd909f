/*
 * A Serializable dialog description: a big title, a title, and a list of button labels, all read
 * through getters.
 */
package com.netease.mint.data.web;

import java.io.Serializable;
import java.util.List;

public class ConfirmBean implements Serializable {

    private String bigTitle;
    private String title;
    private List<String> btns;

    public String getBigTitle() {
        return bigTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getBtns() {
        return btns;
    }
}
