/*
 * Holds the app's build-wide settings: the update and filter endpoints, a set of flavor predicates
 * that are constants here, and one FlavorDelegate chosen when the class first loads. The delegate
 * is picked by testing the predicates in a fixed order. With the values shown, none of the tested
 * predicates is true, so DefaultFlavorImpl is used and FLAVOR becomes "ctfit". The static getters
 * for filters, DFU prefixes, app target, device type and WeChat ID all forward to that single
 * delegate, which never changes afterwards. checkApkExist is a separate package-manager lookup.
 */
package com.zaltator.product;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaltator.product.flavors.AbyxFlavorImpl;
import com.zaltator.product.flavors.DefaultFlavorImpl;
import com.zaltator.product.flavors.FlavorDelegate;
import com.zaltator.product.flavors.MansproFlavorImpl;
import com.zaltator.product.flavors.MtkFlavorImpl;
import com.zaltator.product.flavors.OmniWatchFlavorImpl;
import com.zaltator.product.flavors.SmartWatchFlavorImpl;
import com.zaltator.product.flavors.TencentFlavorImpl;
import com.zaltator.product.flavors.TinwooFlavorImpl;
import com.zaltator.product.flavors.WeltbildFlavorImpl;
import com.zaltator.product.flavors.WranglerFlavorImpl;
import com.zaltator.product.flavors.YirsurFlavorImpl;
import com.zaltator.protocol.scanner.BHFilterItem;

/**
 * 项目基本信息
 *
 */

public class ProductConfig {

    /** APP更新服务器 */
    public static final String HTTP_URL_APP_UPDATE = "https://update-server.example/cust/ctfit/test/ctfit.json";
    /** 固件更新文件下载 */
    public static String HTTP_URL_FIRMWARE_UPGRADE = "https://update-server.example/ota2/ctupgrade/check.php?devicemodel=%s&ver=%d&did=%s";

    /** bt filter */
    public static final String HTTP_URL_FILTER = "https://update-server.example/uploads/firmware/bh_scan_filter.json";

    public static boolean isPermissionx = false;

    /**
     * Assigned inside getFlavorDelegate during static initialization. This field is declared
     * earlier and has no initializer of its own, so that assignment is not overwritten afterwards.
     */
    public static String FLAVOR;

    /**
     * Created once at class load, and every forwarding getter below uses this same instance.
     */
    private static final FlavorDelegate sFlavorDelegate = getFlavorDelegate();

    /**
     * The first true predicate wins, so a build where two flavors answer true gets the earlier
     * one, e.g. Tencent before Manspro. Abyxp and Abyxs both map to AbyxFlavorImpl.
     */
    private static FlavorDelegate getFlavorDelegate() {

        FlavorDelegate flavorDelegate;
        // Set before any branch, so FLAVOR reads "ctfit" whichever delegate is picked.
        FLAVOR = "ctfit";
        if (isTencent()) {
            flavorDelegate = new TencentFlavorImpl();
        } else if (isManspro()) {
            flavorDelegate = new MansproFlavorImpl();
        } else if (isWeltbild()) {
            flavorDelegate = new WeltbildFlavorImpl();
        } else if (isOmniWatch()) {
            flavorDelegate = new OmniWatchFlavorImpl();
        } else if (isMtkFlavor()) {
            flavorDelegate = new MtkFlavorImpl();
        } else if (isSmartWatch()) {
            flavorDelegate = new SmartWatchFlavorImpl();
        } else if (isAbyxpFlavor() ||
                isAbyxsFlavor()) {
            flavorDelegate = new AbyxFlavorImpl();
        } else if (isTinwooFlavor()) {
            flavorDelegate = new TinwooFlavorImpl();
        } else if (isYirsurFlavor()) {
            flavorDelegate = new YirsurFlavorImpl();
        } else if (isWrangler()) {
            flavorDelegate = new WranglerFlavorImpl();
        } else {
            flavorDelegate = new DefaultFlavorImpl();
        }
        return flavorDelegate;
    }

    public static boolean isLoggableFlavor() {
        return false;
    }

    public static boolean isCtfit() {
        return true;
    }
    public static boolean isManspro() {
        return false;
    }
    public static boolean isWrangler() {
        return false;
    }
    public static boolean isYirsurFlavor() {
        return false;
    }
    public static boolean isOmniWatch() {
        return false;
    }
    public static boolean isWeltbild() {
        return false;
    }
    public static boolean isMtkFlavor() {
        return false;
    }
    public static boolean isSmartWatch() {
        return false;
    }
    /**
     * True with the current constants, because isCtfit returns true.
     */
    public static boolean isZAndS() {
        return isCtfit() || isTinwooFlavor();
    }
    public static boolean isTencent() {
        return false;
    }

    private static boolean isAbyxsFlavor() {
        return false;
    }

    public static boolean isTinwooFlavor() {
        return false;
    }

    public static boolean isAbyxpFlavor() {
        return false;
    }

    public static boolean isAbyxFlavor() {
        return isAbyxsFlavor() ||
                isAbyxpFlavor();
    }

    /**
     * Evaluates to true here, again through isCtfit.
     */
    public static boolean isGoogleFit() {
        return isCtfit()
                || isWeltbild()
                || isSmartWatch()
                || isTinwooFlavor()
                || isYirsurFlavor();
    }

    /**
     * False in the current build, since every predicate it checks returns false.
     */
    public static boolean isZaltaTor() {
        return isMtkFlavor() || isOmniWatch()
                || isSmartWatch()
                || isAbyxFlavor()
                || isTinwooFlavor()
                || isYirsurFlavor();
    }

    /**
     * Forwards to the delegate fixed at class load and returns its array as is; the four getters
     * below forward the same way.
     */
    public static BHFilterItem[] getFilterItems() {
        return sFlavorDelegate.defaultFilters();
    }

    public static String findDfuPrefix(String filterName) {
        return sFlavorDelegate.findDfuPrefix(filterName);
    }

    public static String getAppTarget() {
        return sFlavorDelegate.getAppTarget();
    }

    public static String getDeviceType(String name){
        return sFlavorDelegate.getDeviceType(name);
    }

    public static String getAppIdForWeChat() {
        return sFlavorDelegate.getAppIdForWeChat();
    }

    /**
     * Returns false for a null or empty name without touching the package manager.
     * GET_UNINSTALLED_PACKAGES also lets the lookup match apps that were uninstalled with their
     * data kept, so such a package counts as existing. Only NameNotFoundException is turned into
     * false.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
