/*
 * Fills a caller-supplied map with the navigation table for the "app" route group. Each of the
 * fifteen entries maps a mixed-case path string to RouteMeta describing the target class, whether
 * it is an Activity or a Fragment, a lowercased copy of the path, the group name and, for some
 * routes, a map of parameter names to integer type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.syrifen.template.ui.MainActivity;
import com.syrifen.template.ui.gonggao.GongGaoDetailActivity;
import com.syrifen.template.ui.gonggao.GongGaoFragment;
import com.syrifen.template.ui.like.LikeNewsActivity;
import com.syrifen.template.ui.like.LikeProductActivity;
import com.syrifen.template.ui.message.MessageListFragment;
import com.syrifen.template.ui.news.NewsDetailActivity;
import com.syrifen.template.ui.news.NewsFragment;
import com.syrifen.template.ui.product.ProductDetailActivity;
import com.syrifen.template.ui.search.SearchActivity;
import com.syrifen.template.ui.study.CatalogListActivity;
import com.syrifen.template.ui.study.DaTiActivity;
import com.syrifen.template.ui.study.DaTiKaActivity;
import com.syrifen.template.ui.study.DaTiResultActivity;
import com.syrifen.template.ui.study.PreViewActivity;

import java.util.Map;

/**
 * Implements ARouter's IRouteGroup so the router can call loadInto with the map it owns and then
 * resolve any "/app/..." path against it.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each call adds an entry with Map.put. Keys here are all distinct, so nothing is overwritten
    // within this call, but a key already in atlas would be replaced. RouteMeta.build takes the
    // route type, destination class, path, group, parameter-type map, priority and extra flags;
    // every entry passes priority -1 and extra Integer.MIN_VALUE. The map key keeps the original
    // case ("/app/CatalogListActivity"), while the stored path is lowercased
    // ("/app/cataloglistactivity"). This route declares one parameter, "type", with code 3.
    atlas.put("/app/CatalogListActivity", RouteMeta.build(RouteType.ACTIVITY, CatalogListActivity.class, "/app/cataloglistactivity", "app", new java.util.HashMap<String, Integer>(){{put("type", 3); }}, -1, Integer.MIN_VALUE));
    // A null parameter map means no parameter types are recorded for this route.
    atlas.put("/app/DaTiActivity", RouteMeta.build(RouteType.ACTIVITY, DaTiActivity.class, "/app/datiactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DaTiKaActivity", RouteMeta.build(RouteType.ACTIVITY, DaTiKaActivity.class, "/app/datikaactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DaTiResultActivity", RouteMeta.build(RouteType.ACTIVITY, DaTiResultActivity.class, "/app/datiresultactivity", "app", null, -1, Integer.MIN_VALUE));
    // The double-brace HashMap is an anonymous subclass filled with the parameter name and its
    // type code. Here "gonggao" gets code 10.
    atlas.put("/app/GongGaoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GongGaoDetailActivity.class, "/app/gonggaodetailactivity", "app", new java.util.HashMap<String, Integer>(){{put("gonggao", 10); }}, -1, Integer.MIN_VALUE));
    // Only three entries are FRAGMENT routes: this one and those for MessageListFragment and
    // NewsFragment. All the others are ACTIVITY routes.
    atlas.put("/app/GongGaoFragment", RouteMeta.build(RouteType.FRAGMENT, GongGaoFragment.class, "/app/gonggaofragment", "app", null, -1, Integer.MIN_VALUE));
    // This route and LikeProductActivity both declare "type" with code 8, unlike
    // CatalogListActivity's "type" with code 3.
    atlas.put("/app/LikeNewsActivity", RouteMeta.build(RouteType.ACTIVITY, LikeNewsActivity.class, "/app/likenewsactivity", "app", new java.util.HashMap<String, Integer>(){{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/LikeProductActivity", RouteMeta.build(RouteType.ACTIVITY, LikeProductActivity.class, "/app/likeproductactivity", "app", new java.util.HashMap<String, Integer>(){{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MessageListFragment", RouteMeta.build(RouteType.FRAGMENT, MessageListFragment.class, "/app/messagelistfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/NewsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/app/newsdetailactivity", "app", new java.util.HashMap<String, Integer>(){{put("news", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/NewsFragment", RouteMeta.build(RouteType.FRAGMENT, NewsFragment.class, "/app/newsfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PreViewActivity", RouteMeta.build(RouteType.ACTIVITY, PreViewActivity.class, "/app/previewactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ProductDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/app/productdetailactivity", "app", new java.util.HashMap<String, Integer>(){{put("product", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
