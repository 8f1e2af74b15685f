/*
 * Marker interface that adds no members to BaseView.
 */
package app.resource.api;

import app.base.BaseView;

public interface ResourceSource extends BaseView {
}
