package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, as ARouter's annotation processor would list them. This build runs no
 * annotation processor, so the table is written by hand; RouteTable lists it for ARouter.init.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("answer", ARouter$$Group$$app.class);
        routes.put("setting", ARouter$$Group$$app.class);
        routes.put("splash", ARouter$$Group$$app.class);
    }
}
