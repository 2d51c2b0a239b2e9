// Stand-in for the Aliyun number-auth SDK (one-click sign-in): the login page's look, kept by name.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value a Builder setter stored, by the setter's name without "set". */
    public Object get(String name) {
        // get(name) exists only in this stub; the SDK's AuthUIConfig offers a typed getter for
        // each setting instead.
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }

        public Builder setStatusBarColor(int v) { return put("StatusBarColor", v); }
        public Builder setStatusBarUIFlag(int v) { return put("StatusBarUIFlag", v); }
        public Builder setNavColor(int v) { return put("NavColor", v); }
        public Builder setLightColor(boolean v) { return put("LightColor", v); }
        public Builder setNavHidden(boolean v) { return put("NavHidden", v); }
        public Builder setStatusBarHidden(boolean v) { return put("StatusBarHidden", v); }
        public Builder setNavText(String v) { return put("NavText", v); }
        public Builder setNavReturnImgHeight(int v) { return put("NavReturnImgHeight", v); }
        public Builder setNavReturnImgWidth(int v) { return put("NavReturnImgWidth", v); }
        public Builder setNavReturnImgPath(String v) { return put("NavReturnImgPath", v); }
        public Builder setWebViewStatusBarColor(int v) { return put("WebViewStatusBarColor", v); }
        public Builder setWebNavTextColor(int v) { return put("WebNavTextColor", v); }
        public Builder setWebNavColor(int v) { return put("WebNavColor", v); }
        public Builder setWebNavTextSizeDp(int v) { return put("WebNavTextSizeDp", v); }
        public Builder setPageBackgroundPath(String v) { return put("PageBackgroundPath", v); }
        public Builder setLogoImgPath(String v) { return put("LogoImgPath", v); }
        public Builder setLogoHidden(boolean v) { return put("LogoHidden", v); }
        public Builder setLogoOffsetY(int v) { return put("LogoOffsetY", v); }
        public Builder setNumFieldOffsetY(int v) { return put("NumFieldOffsetY", v); }
        public Builder setNumberSizeDp(int v) { return put("NumberSizeDp", v); }
        public Builder setNumberColor(int v) { return put("NumberColor", v); }
        public Builder setSloganHidden(boolean v) { return put("SloganHidden", v); }
        public Builder setSloganOffsetY(int v) { return put("SloganOffsetY", v); }
        public Builder setSloganTextColor(int v) { return put("SloganTextColor", v); }
        public Builder setSloganTextSizeDp(int v) { return put("SloganTextSizeDp", v); }
        public Builder setLogBtnOffsetY(int v) { return put("LogBtnOffsetY", v); }
        public Builder setLogBtnText(String v) { return put("LogBtnText", v); }
        public Builder setLogBtnWidth(int v) { return put("LogBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("LogBtnHeight", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("LogBtnBackgroundPath", v); }
        public Builder setPrivacyOffsetY(int v) { return put("PrivacyOffsetY", v); }
        public Builder setProtocolGravity(int v) { return put("ProtocolGravity", v); }
        public Builder setAppPrivacyOne(String a, String b) { return put("AppPrivacyOne", java.util.Arrays.asList(a, b)); }
        public Builder setAppPrivacyTwo(String a, String b) { return put("AppPrivacyTwo", java.util.Arrays.asList(a, b)); }
        public Builder setAppPrivacyColor(int a, int b) { return put("AppPrivacyColor", java.util.Arrays.asList(a, b)); }
        public Builder setPrivacyState(boolean v) { return put("PrivacyState", v); }
        public Builder setCheckboxHidden(boolean v) { return put("CheckboxHidden", v); }
        public Builder setVendorPrivacyPrefix(String v) { return put("VendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return put("VendorPrivacySuffix", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("SwitchAccHidden", v); }
        public Builder setScreenOrientation(int v) { return put("ScreenOrientation", v); }
    }
}
