/*
 * Builds asset and config names by prefixing each one with AdManager's product and region codes.
 * With productId "231" and regionCode "06", the close image becomes
 * "assets/231_06_self_close.png". These are static final fields of a nested class, so they are
 * computed once, when AssetNames is first loaded. Later changes to the codes in AdManager are not
 * reflected in them.
 */
package com.adsdk.lib.core.ads;

public class AdAssetPaths {
    public static class AssetNames {
        public static final String closeImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_self_close.png";
        public static final String translateImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_self_translate.png";
        public static final String fbShareImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_fb_share.png";
        public static final String fbShareVerticalImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_fb_share_shu.png";
        public static final String fbCloseImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_fb_cha.png";
        public static final String fbVerticalCloseImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_fb_shu_cha.png";
        public static final String starRelaxImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_evaluation_order_star_relax.png";
        public static final String starPressImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_evaluation_order_star_press.png";
        public static final String evaluationCloseImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_evaluation_cha.png";
        public static final String adBreakTranslateImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_ad_breaktranslate.png";
        /**
         * Unlike the other names, this one has no "assets/" prefix and no file extension, for
         * example "231_06_ad_config".
         */
        public static final String adConfigPath = AdManager.productId + "_" + AdManager.regionCode + "_ad_config";
        public static final String adBreakImagePath = "assets/" + AdManager.productId + "_" + AdManager.regionCode + "_ad_break.png";
    }
}
