package com.special.answer.route;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.utils.Consts;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands ARouter its route tables before ARouter.init.
 * <p>
 * ARouter finds the generated tables by scanning the app's dex files on a new app version and keeps
 * the class names it found in its cache; otherwise it reads that cache. ARouter's annotation
 * processor writes the app's tables at build time, but a dex scan cannot see them in every host, so
 * their names are written to that cache
 * for the current version, and ARouter.init loads them from there: ARouter's own services
 * (its interceptor service is needed by every navigation) and the app's routes.
 */
public class RouteTable {

    private static final String ROOT = Consts.ROUTE_ROOT_PAKCAGE + "." + Consts.SDK_NAME + Consts.SEPARATOR;

    private static final Set<String> TABLES = new HashSet<>(Arrays.asList(
            ROOT + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "arouterapi",
            ROOT + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "arouterapi",
            ROOT + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "app"));

    public static void install(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
        sp.edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, TABLES)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
