/*
 * Lazily decides, once per VM, whether the BACnet descriptor feature may be used, and caches the
 * answer in static fields guarded by syncObject. Hosts whose ID starts with the advanced prefix
 * are treated as licensed without a check. All other hosts ask the station license manager for the
 * vendor feature, and any failure there counts as unlicensed.
 */
package com.honeywell.honbacnethelper.license;

import com.honeywell.honbacnethelper.util.HonBacnetPointModeUtil;

import java.util.logging.Level;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseManager;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

/**
 * Singleton class to get License related instance
 *
 */
public class LicenseHandler {

    private static LicenseHandler licenseHandlerInstance = null;

    private static boolean isHonBacnetDescriptorLicensed = false;

    private static boolean isLicenseCheckComplete = false;

    private static Object syncObject = new Object();

    private LicenseHandler() {
        //  private constructor to avoid instantiating by other classes
    }

      public static LicenseHandler getLicenseHandlerInstance() {
        if(licenseHandlerInstance == null) {
            synchronized (syncObject) {
                licenseHandlerInstance = new LicenseHandler();
            }
        }
        return licenseHandlerInstance;
    }

    public boolean isHonBacnetDescriptorLicensed() {
        // After the first check completes, the cached answer is returned without locking.
        if (isLicenseCheckComplete) {
            return isHonBacnetDescriptorLicensed;
        } else {
            synchronized (syncObject) {
                // A matching host-ID prefix skips the license manager entirely.
                final boolean isHostIdBEATSAdv = Sys.getHostId().startsWith(BEATS_ADVANCED_HOSTID_NAME);
                if (!isHostIdBEATSAdv) {
                    try {
                        isHonBacnetDescriptorLicensed = isFeaturePresentInLicense(FEATURE_NAME);
                    } catch (FeatureNotLicensedException e) {
                        HonBacnetPointModeUtil.logger.log(Level.FINEST, lex.get("bacnet.helper.feature.not.license"));
                        isHonBacnetDescriptorLicensed = false;
                    }
                } else {
                    isHonBacnetDescriptorLicensed = true;
                }
                // Set only after the result is stored, so a caller that sees the flag also gets
                // the final answer.
                isLicenseCheckComplete = true;
            }
            return isHonBacnetDescriptorLicensed;
        }
    }

    /**
     * Looks up the feature by vendor and name, then calls check(), which throws when the feature
     * is not licensed; that case is logged at SEVERE and yields false.
     */
    private static boolean isFeaturePresentInLicense(String featureName) {
        LicenseManager mgr = Sys.getLicenseManager();
        Feature f = mgr.getFeature(HONEYWELL, featureName);
        boolean isLicenseValid = false;

        try {
            f.check();
            isLicenseValid = true;
        } catch (FeatureNotLicensedException noLicense) {
            HonBacnetPointModeUtil.logger.log(Level.SEVERE, lex.get("bacnet.helper.feature.license.expiry"));
            isLicenseValid = false;
        }
        return isLicenseValid;
    }


    private static final Lexicon lex = Lexicon.make("honBacnetHelper");
    private static final String FEATURE_NAME = "honBacnetUtil";
    private static final String BEATS_ADVANCED_HOSTID_NAME = "HON-NADV";
    private static final String HONEYWELL = "Honeywell";
}
