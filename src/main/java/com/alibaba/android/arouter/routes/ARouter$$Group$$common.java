/*
 * Maps the one route /common/ContainerActivity to ContainerActivity when ARouter loads the common
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.template.common.activity.ContainerActivity;

import java.util.Map;

/**
 * Registers the routes of the "common" group.
 */
public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its capital letters and is what a navigation path must match; the path
    // stored in the RouteMeta is the lowercased form.
    atlas.put("/common/ContainerActivity", RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class, "/common/containeractivity", "common", null, -1, Integer.MIN_VALUE));
  }
}
