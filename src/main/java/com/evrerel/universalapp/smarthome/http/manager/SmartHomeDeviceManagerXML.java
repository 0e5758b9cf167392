/*
 * Resolves a device type ID to a DeviceModel or GuideModel parsed from its brand's XML, first
 * downloading a newer brand package when the server lists a higher version. The async entry points
 * map the device type to a brand through SmartHomeDeviceManager, fetch the brand's AppInfo from
 * XMLManager, compare versions in isNeedUpdate, and call DownLoadZipToUnzipUtil when an update is
 * needed. Every path ends in getDeviceInfo or getGuideModel, which read the downloaded file if it
 * exists and the bundled asset otherwise, and the result goes to the caller's listener.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.text.TextUtils;

import com.evrerel.universalapp.smarthome.http.model.AppInfo;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.smarthome.http.model.listener.GuideModelListener;
import com.evrerel.universalapp.smarthome.util.XmlParserUtil2;
import com.evrerel.universalapp.smarthome.util.downloadzip.DownLoadZipToUnzipUtil;
import com.evrerel.universalapp.smarthome.util.downloadzip.IDownloadZipCallback;
import com.evrerel.universalapp.smarthome.view.ProcessDialog;
import com.evrerel.universalapp.util.MyLogger;

import java.io.File;

public class SmartHomeDeviceManagerXML {

    private static final MyLogger MY_LOGGER = MyLogger.getLogger("SmartHomeDeviceManagerXML");
    private static final String TAG = "SmartHomeDeviceManagerXML";

    /**
     * Created lazily by getInstance; the class holds no other instance state, so each lookup works
     * only from files and XMLManager's cache.
     */
    private static SmartHomeDeviceManagerXML INSTANCE;

    /**
     * The lock is taken only while INSTANCE is still null, and the second check inside it keeps
     * two threads that both passed the first check from each creating an instance.
     */
    public static SmartHomeDeviceManagerXML getInstance() {
        if (INSTANCE == null) {
            synchronized (SmartHomeDeviceManagerXML.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SmartHomeDeviceManagerXML();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Parses one device model with no network step, returning null before touching files when the
     * brand is empty or "-1" or the device type is empty. For example, brand "abc" reads <download
     * dir>/abc.xml, or the bundled devices/abc.xml when that file is absent.
     */
    private DeviceModel getDeviceInfo(String brand, String deviceTypeId) {
        DeviceModel model = null;
        if (TextUtils.isEmpty(brand) || "-1".equals(brand) || TextUtils.isEmpty(deviceTypeId)) {
            MY_LOGGER.e("设备厂商名称为" + brand + "；deviceTypeId为" + deviceTypeId);
            return null;
        }
        String fileName = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + ".xml";
        File file = new File(fileName);
        MY_LOGGER.d("jsmith deviceTypeId为 fileName = " + fileName);
        // 1: downloaded file on storage, 2: bundled asset
        if (file.exists()) {
            model = XmlParserUtil2.getDeviceModelById(deviceTypeId, fileName, 1);
        } else {
            model = XmlParserUtil2.getDeviceModelById(deviceTypeId, "devices/" + brand + ".xml", 2);
        }
        return model;
    }

    /**
     * An empty brand answers null at once. When XMLManager finds no AppInfo for the brand, for
     * example after a failed server fetch or when no entry has that company ID, the local or
     * bundled XML is parsed without a version check.
     */
    public void getDeviceInfoById(final String deviceTypeId, final DeviceModelListener listener) {
        final String brand = SmartHomeDeviceManager.getInstance().getTempBrandId(deviceTypeId);
        if (TextUtils.isEmpty(brand)) {
            listener.getDeviceModel(null);
            return;
        }

        XMLManager.getInstance().getXmlInfoByBrandId(brand, new XMLManager.ObtainXmlInfo() {
            @Override
            public void getXmlInfo(AppInfo mInfo) {
                if (mInfo != null) {
                    // With no server version, -1 makes isNeedUpdate true only if the stored
                    // version is below -1, so an entry without a version does not trigger a
                    // download.
                    double version = -1;
                    String ver = mInfo.getAppVersion();
                    if (!TextUtils.isEmpty(ver)) {
                        version = Double.parseDouble(ver);
                    }
                    boolean needupdate = isNeedUpdate(brand, version);
                    MY_LOGGER.d("jsmith deviceTypeId为 needupdate=" + needupdate);
                    if (needupdate) {
                        MY_LOGGER.d("jsmith deviceTypeId为 needupdate");
                        // Success and failure both end in getDeviceInfo, which parses whichever
                        // file is present afterwards, so a failed download still answers from the
                        // existing downloaded or bundled XML.
                        DownLoadZipToUnzipUtil.downLoadZipToXml(mInfo.getActionUrl(), new IDownloadZipCallback() {
                            @Override
                            public void onDownloadZipSuccess(String unzipPath) {
                                MY_LOGGER.d("jsmith deviceTypeId为 unzipPath" + unzipPath);
                                listener.getDeviceModel(getDeviceInfo("" + brand, deviceTypeId));
                            }

                            @Override
                            public void onDownloadZipFailed(String errorMessage) {
                                MY_LOGGER.d("jsmith deviceTypeId为 errorMessage=" + errorMessage);
                                listener.getDeviceModel(getDeviceInfo("" + brand, deviceTypeId));
                            }

                            // Progress is ignored here; only the guide lookup forwards it to a
                            // dialog.
                            @Override
                            public void onDownloadProgressed(String progressed) {

                            }
                        });
                    } else {
                        MY_LOGGER.d("jsmith deviceTypeId为 noneedupdate");
                        listener.getDeviceModel(getDeviceInfo("" + brand, deviceTypeId));
                    }
                } else {
                    listener.getDeviceModel(getDeviceInfo("" + brand, deviceTypeId));
                }

            }
        });
    }

    /**
     * Guide counterpart of getDeviceInfo, reading <brand>_guide.xml from the download directory or
     * the bundled deviceguide/ copy; unlike getDeviceInfo it accepts a brand of "-1".
     */
    private GuideModel getGuideModel(String brand, String deviceTypeId) {
        GuideModel model = null;
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(deviceTypeId)) {
            MY_LOGGER.e("设备厂商名称为" + brand + "；deviceTypeId为" + deviceTypeId);
            return null;
        }
        String fileName = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + "_guide" + ".xml";
        File file = new File(fileName);
        if (file.exists()) {
            model = XmlParserUtil2.getGuideById(deviceTypeId, fileName, 1);
        } else {
            model = XmlParserUtil2.getGuideById(deviceTypeId, "deviceguide/" + brand + "_guide.xml", 2);
        }
        return model;
    }

    /**
     * Same flow as the listener form of getDeviceInfoById, but yields a GuideModel and can show
     * download progress on the given dialog. The update decision still compares against the
     * version in the brand's device XML.
     */
    public void getGuideModelById(final String deviceTypeId, final ProcessDialog processDialog, final GuideModelListener listener) {
        final String brand = SmartHomeDeviceManager.getInstance().getTempBrandId(deviceTypeId);
        if (TextUtils.isEmpty(brand)) {
            listener.getGuideModel(null);
            return;
        }
        MyLogger.getLogger("ManagerXML").d("jsmith branid=" + brand);
        XMLManager.getInstance().getXmlInfoByBrandId(brand, new XMLManager.ObtainXmlInfo() {
            @Override
            public void getXmlInfo(AppInfo mInfo) {
                if (mInfo != null) {
                    double version = -1;
                    String ver = mInfo.getAppVersion();
                    if (!TextUtils.isEmpty(ver)) {
                        version = Double.parseDouble(ver);
                    }
                    boolean needupdate = isNeedUpdate(brand, version);
                    MY_LOGGER.d("jsmith deviceTypeId为 needupdate=" + needupdate);
                    if (needupdate) {
                        MY_LOGGER.d("jsmith deviceTypeId为 needupdate");
                        DownLoadZipToUnzipUtil.downLoadZipToXml(mInfo.getActionUrl(), new IDownloadZipCallback() {
                            @Override
                            public void onDownloadZipSuccess(String unzipPath) {
                                MY_LOGGER.d("jsmith deviceTypeId为 unzipPath" + unzipPath);
                                listener.getGuideModel(getGuideModel(brand, deviceTypeId));
                            }

                            @Override
                            public void onDownloadZipFailed(String errorMessage) {
                                MY_LOGGER.d("jsmith deviceTypeId为 errorMessage=" + errorMessage);
                                listener.getGuideModel(getGuideModel(brand, deviceTypeId));
                            }

                            @Override
                            public void onDownloadProgressed(String progressed) {
                                // The dialog may be null; the progress string is parsed as an
                                // integer before it reaches the circular bar.
                                if (processDialog != null) {
                                    processDialog.setCircleProgressBarProgress(Integer.parseInt(progressed));
                                }
                            }
                        });
                    } else {
                        MY_LOGGER.d("jsmith deviceTypeId为 noneedupdate");
                        listener.getGuideModel(getGuideModel(brand, deviceTypeId));
                    }
                } else {
                    listener.getGuideModel(getGuideModel(brand, deviceTypeId));
                }

            }
        });
    }

    /**
     * Reads the stored version from the downloaded brand XML if it exists, else from the bundled
     * asset. Example: stored 1.2 and server "1.5" give 1.2 < 1.5, so true; equal versions give
     * false.
     */
    private boolean isNeedUpdate(String brand, double version) {
        String fileName = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + ".xml";
        MY_LOGGER.d("jsmith deviceTypeId为 isNeedUpdate fileName = " + fileName);
        File file = new File(fileName);
        double oldVersion = -1;
        if (file.exists()) {
            oldVersion = XmlParserUtil2.getVersionByBrand(fileName, 1);
        } else {
            oldVersion = XmlParserUtil2.getVersionByBrand("devices/" + brand + ".xml", 2);
        }
        MY_LOGGER.d("jsmith deviceTypeId为 version=" + oldVersion);
        return oldVersion < version;
    }


    /**
     * Synchronous lookup with no server check or download. It returns null at once for an empty
     * brand, but unlike getDeviceInfo it passes "-1" or an empty device type straight to the
     * parser.
     */
    public DeviceModel getDeviceInfoById(String deviceTypeId) {
        DeviceModel model = null;
        String brand = SmartHomeDeviceManager.getInstance().getTempBrandId(deviceTypeId);
        if (TextUtils.isEmpty(brand)) {
            return null;
        }
        String fileName = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + ".xml";
        File file = new File(fileName);
        if (file.exists()) {
            model = XmlParserUtil2.getDeviceModelById(deviceTypeId, fileName, 1);
        } else {
            model = XmlParserUtil2.getDeviceModelById(deviceTypeId, "devices/" + brand + ".xml", 2);
        }
        return model;
    }

}
