package com.galbevo.commonbusiness.entity

/**
 * One page of a list; the list defaults to empty, so a missing page still yields a usable list.
 */
data class PagingBean<T>(
        val data: MutableList<T> = arrayListOf(),
        val dataTotal: Int = 0,
        val pageTotal: Int = 0,
        val pageIndex: Int = 0,
        val pageSize: Int = 0
)
