/*
 * Generic wrapper that pairs a page of items of type T with an unread count. unreadNo defaults to
 * 0 and pageData to null until they are set.
 */
package com.galbevo.peltedor.entity;

import com.galbevo.commonbusiness.entity.PagingBean;

public class MsgPageBean<T> {
    public PagingBean<T> pageData;
    public int unreadNo;

    public PagingBean<T> getPageData() {
        return pageData;
    }

    public void setPageData(PagingBean<T> pageData) {
        this.pageData = pageData;
    }

    public int getUnreadNo() {
        return unreadNo;
    }

    public void setUnreadNo(int unreadNo) {
        this.unreadNo = unreadNo;
    }
}
