package com.adsdk.lib.core.ads.model;

public class AdTypes {

    public enum AdType {
        /**
         * value is what callbacks receive. Parse expects value + 1, so Parse(2) is Video and
         * Parse(0) is null.
         */
        AD(0), Video(1), Banner(2);

        public final int value;

        AdType(int value) {
            this.value = value;
        }

        /**
         * Reverses the handler's offset-by-one encoding: code is value + 1. Unknown codes give null.
         */
        public static AdType Parse(int code) {
            for (AdType adType : values()) {
                if (adType.value + 1 == code) {
                    return adType;
                }
            }
            return null;
        }
    }
}
