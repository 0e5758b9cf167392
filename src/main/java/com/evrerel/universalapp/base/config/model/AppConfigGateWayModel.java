/*
 * Holds the gateway section of the app config as one top-level object with eight nested sections,
 * each a static inner bean with its own getters and setters. AppConfigModel.parseAllModels builds
 * the whole tree with fastjson from the start_gateway JSON string. Any nested key missing from
 * that string leaves its field null, and int flags default to 0. Three sections carry lists of
 * integer province codes, and routers holds a list of RoutersBean entries.
 */
package com.evrerel.universalapp.base.config.model;

import java.util.List;

public class AppConfigGateWayModel {
    /**
     * Static, so it belongs to the class and not to any parsed gateway section; it holds the fixed
     * text speedEstimate.
     */
    public static String SPEEDESTIMATE = "speedEstimate";
    /**
     * Each of the eight section fields below stays null when start_gateway lacks its key, so
     * callers must null-check a section before reading its nested values.
     */
    private InnerNetworkBean innerNetwork;
    private BroadbandSpeedUpBean broadbandSpeedUp;//宽带加速
    private SecurityWarningBean securityWarning;
    private StaffHelpBindBean staffHelpBind;
    private WifiCaptivePortalBean wifiCaptivePortal;
    private ToolBoxBean toolBox;
    /**
     * The only list of nested beans at this level; fastjson builds one RoutersBean for each array
     * element.
     */
    private List<RoutersBean> routers;
    /**
     * The field name and the accessor names both use the gatewayRouterRecommendScheme spelling,
     * and fastjson matches the JSON key through the accessors.
     */
    private RouterRecommendBean gatewayRouterRecommendScheme;

    public BroadbandSpeedUpBean getBroadbandSpeedUp() {
        return broadbandSpeedUp;
    }

    public void setBroadbandSpeedUp(BroadbandSpeedUpBean broadbandSpeedUp) {
        this.broadbandSpeedUp = broadbandSpeedUp;
    }

    public SecurityWarningBean getSecurityWarning() {
        return securityWarning;
    }

    public void setSecurityWarning(SecurityWarningBean securityWarning) {
        this.securityWarning = securityWarning;
    }

    public StaffHelpBindBean getStaffHelpBind() {
        return staffHelpBind;
    }

    public void setStaffHelpBind(StaffHelpBindBean staffHelpBind) {
        this.staffHelpBind = staffHelpBind;
    }

    public WifiCaptivePortalBean getWifiCaptivePortal() {
        return wifiCaptivePortal;
    }

    public void setWifiCaptivePortal(WifiCaptivePortalBean wifiCaptivePortal) {
        this.wifiCaptivePortal = wifiCaptivePortal;
    }

    public ToolBoxBean getToolBox() {
        return toolBox;
    }

    public void setToolBox(ToolBoxBean toolBox) {
        this.toolBox = toolBox;
    }

    public List<RoutersBean> getRouters() {
        return routers;
    }

    public void setRouters(List<RoutersBean> routers) {
        this.routers = routers;
    }

    public InnerNetworkBean getInnerNetwork() {
        return innerNetwork;
    }

    public void setInnerNetwork(InnerNetworkBean innerNetwork) {
        this.innerNetwork = innerNetwork;
    }

    public RouterRecommendBean getGatewayRouterRecommendScheme() {
        return gatewayRouterRecommendScheme;
    }

    public void setGatewayRouterRecommendScheme(RouterRecommendBean gatewayRouterRecommendScheme) {
        this.gatewayRouterRecommendScheme = gatewayRouterRecommendScheme;
    }

    /**
     * The field is urlScheme but the accessors say URLScheme; fastjson binds through the
     * accessors, so renaming either side can change which JSON key fills it.
     */
    public static class RouterRecommendBean {
        private String urlScheme;

        public String getURLScheme() {
            return urlScheme;
        }

        public void setURLScheme(String URLScheme) {
            this.urlScheme = URLScheme;
        }
    }

    /**
     * The isOpen switch is kept as an int, so an absent key reads as 0.
     */
    public static class InnerNetworkBean {

        private int isOpen;

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }
    }

    //宽带加速
    public static class BroadbandSpeedUpBean {
        /**
         * Integer province codes that are null, not empty, when the key is missing, so a contains
         * check needs a null check first.
         */
        private List<Integer> showProvinceCode;

        public List<Integer> getShowProvinceCode() {
            return showProvinceCode;
        }

        public void setShowProvinceCode(List<Integer> showProvinceCode) {
            this.showProvinceCode = showProvinceCode;
        }
    }

    //防火墙
    public static class SecurityWarningBean {
        /**
         * A single URL string alongside this section's own province list.
         */
        private String mainUrl;
        private List<Integer> showProvinceCode;

        public String getMainUrl() {
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public List<Integer> getShowProvinceCode() {
            return showProvinceCode;
        }

        public void setShowProvinceCode(List<Integer> showProvinceCode) {
            this.showProvinceCode = showProvinceCode;
        }
    }

    /**
     * Three independent province-code lists; any of them can be null while the others are filled.
     */
    public static class StaffHelpBindBean {
        private List<Integer> hideScanProvinceCode;
        private List<Integer> showQRScanProvinceCode;
        private List<Integer> apRecommendProvinceCode;

        public List<Integer> getHideScanProvinceCode() {
            return hideScanProvinceCode;
        }

        public void setHideScanProvinceCode(List<Integer> hideScanProvinceCode) {
            this.hideScanProvinceCode = hideScanProvinceCode;
        }

        public List<Integer> getShowQRScanProvinceCode() {
            return showQRScanProvinceCode;
        }

        public void setShowQRScanProvinceCode(List<Integer> showQRScanProvinceCode) {
            this.showQRScanProvinceCode = showQRScanProvinceCode;
        }

        public List<Integer> getApRecommendProvinceCode() {
            return apRecommendProvinceCode;
        }

        public void setApRecommendProvinceCode(List<Integer> apRecommendProvinceCode) {
            this.apRecommendProvinceCode = apRecommendProvinceCode;
        }
    }

    public static class WifiCaptivePortalBean {
        /**
         * List of URL strings, kept in the order the JSON array gives them.
         */
        private List<String> testUrl;

        public List<String> getTestUrl() {
            return testUrl;
        }

        public void setTestUrl(List<String> testUrl) {
            this.testUrl = testUrl;
        }
    }

    public static class ToolBoxBean {
        /**
         * String list whose order follows the JSON array.
         */
        private List<String> needShow;

        public List<String> getNeedShow() {
            return needShow;
        }

        public void setNeedShow(List<String> needShow) {
            this.needShow = needShow;
        }
    }

    /**
     * All four router fields are strings, version included, so nothing here compares versions
     * numerically.
     */
    public static class RoutersBean {
        private String icon;
        private String name;
        private String type;
        private String version;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
