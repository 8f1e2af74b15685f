/*
 * Plain holder for a tip's title, content, confirm and cancel labels, two behaviour flags and an
 * arbitrary payload. Each value is exposed both as a public field and through a getter and setter.
 */
package com.galbevo.commonbase.entity;

public class TipMsgBean {
    public String tipTitle;
    public String tipContent;
    /**
     * Defaults leave both flags true and preset the confirm and cancel labels; title, content and
     * data start as null.
     */
    public String tipSure="确认";
    public boolean isNeedCancel=true;
    public boolean isBackPressEnable=true;
    public Object data;
    public String tipCancel="取消";

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isNeedCancel() {
        return isNeedCancel;
    }

    /**
     * The boolean setters drop the is prefix, so the pairs are isNeedCancel/setNeedCancel and
     * isBackPressEnable/setBackPressEnable.
     */
    public void setNeedCancel(boolean needCancel) {
        isNeedCancel = needCancel;
    }

    public boolean isBackPressEnable() {
        return isBackPressEnable;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        isBackPressEnable = backPressEnable;
    }

    public String getTipCancel() {
        return tipCancel;
    }

    public void setTipCancel(String tipCancel) {
        this.tipCancel = tipCancel;
    }

    public String getTipSure() {
        return tipSure;
    }

    public void setTipSure(String tipSure) {
        this.tipSure = tipSure;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }
}
