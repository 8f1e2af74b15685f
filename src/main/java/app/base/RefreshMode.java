/*
 * How BaseActivity.setRefreshMode ends a refresh layout's gesture, or whether it only hides
 * loading.
 */
package app.base;

public enum RefreshMode {
    /**
     * 下拉刷新，上拉加载
     */
    PulltoRefresh,
    /**
     * 不支持下拉刷新和上拉加载更多
     */
    NoPullToRefresh,
    /**
     * 只能上拉加载更多
     */
    LoadMore;
}
