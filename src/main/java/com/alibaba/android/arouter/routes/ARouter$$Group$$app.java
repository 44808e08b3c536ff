package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.special.answer.HomeActivity;
import com.special.answer.debris.CollectDebrisActivity;
import com.special.answer.setting.CnAboutActivity;
import com.special.answer.setting.FeedBackActivity;
import com.special.answer.splash.SplashWebViewActivity;

import java.util.Map;

/**
 * Every route the app's code names (@Route paths and ARouter.build calls), each to its screen.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/answer/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class,
                "/answer/HomeActivity", "answer", null, -1, Integer.MIN_VALUE));
        atlas.put("/answer/CollectDebrisActivity", RouteMeta.build(RouteType.ACTIVITY,
                CollectDebrisActivity.class, "/answer/CollectDebrisActivity", "answer", null, -1,
                Integer.MIN_VALUE));
        atlas.put("/setting/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY,
                FeedBackActivity.class, "/setting/FeedBackActivity", "setting", null, -1,
                Integer.MIN_VALUE));
        atlas.put("/setting/CnAboutActivity", RouteMeta.build(RouteType.ACTIVITY,
                CnAboutActivity.class, "/setting/CnAboutActivity", "setting", null, -1,
                Integer.MIN_VALUE));
        atlas.put("/splash/SplashWebViewActivity", RouteMeta.build(RouteType.ACTIVITY,
                SplashWebViewActivity.class, "/splash/SplashWebViewActivity", "splash", null, -1,
                Integer.MIN_VALUE));
    }
}
