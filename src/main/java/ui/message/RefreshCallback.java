/*
 * One-method callback with no arguments or result; implementers decide what refresh() does.
 */
package ui.message;

//刷新数据接口
public interface RefreshCallback {
    void refresh();
}
