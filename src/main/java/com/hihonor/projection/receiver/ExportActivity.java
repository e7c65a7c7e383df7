/*
 * Gates a launch of the device list. The activity continues only when the caller is the office
 * package, which must also be installed, enabled and signed by the certificate whose SHA-256
 * fingerprint is stored under a key in the assets file config.properties. Any other caller makes
 * it finish at once. On success it opens DeviceListActivity in a new task, carrying over the
 * isOpenWirelessProjection flag, then reports RESULT_OK and finishes.
 */
package com.hihonor.projection.receiver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.projection.player.DeviceListActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ConcurrentModificationException;
import java.util.Properties;

import app.util2.CheckUtils;

public class ExportActivity extends Activity {
    private static final String TAG = "ExportActivity";

    private static final String CHECK_TAG = "CheckUtils";

    private static final String HN_OFFICE_PACKAGE = "com.hihonor.hnoffice";

    /**
     * Key looked up in config.properties to find the expected fingerprint text.
     */
    private static final String HN_OFFICE_CERT_KEY = "honor_office_cert";

    /**
     * With a null intent it logs and returns without launching anything.
     */
    private void startDeviceList(Intent i) {
        if (i == null) {
            PcExplorerLog.logWarn(TAG, "onCreate: intent is null");
            return;
        }

        try {
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.setAction("android.intent.action.VIEW");
            // The device list opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing extra is forwarded as false.
            boolean isOpenWirelessProjection =
                    i.getBooleanExtra("isOpenWirelessProjection", false);
            PcExplorerLog.logInfo(TAG, "is open = " + isOpenWirelessProjection);
            intent.putExtra("isOpenWirelessProjection", isOpenWirelessProjection);
            startActivity(intent);
            // The result is set before finish so a caller that started this for a result receives
            // RESULT_OK.
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (ActivityNotFoundException | SecurityException e) {
            PcExplorerLog.logError(TAG, "ActivityNotFoundException.");
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingPackage is only non-null when this activity was started for a result, so a
        // plain startActivity caller fails the package check.
        String callingPackage = getCallingPackage();
        boolean isFoundCallingPackage = TextUtils.equals(callingPackage, HN_OFFICE_PACKAGE);

        if (!isFoundCallingPackage || !isValidHnOffice()) {
            PcExplorerLog.logWarn(TAG,
                    "onCreate: not hnoffice, finish! " + getCallingPackage());
            finish();
            return;
        }

        startDeviceList(getIntent());

    }

    // The caller must be installed, enabled and signed with the certificate from the assets config.
    private boolean isValidHnOffice() {
        boolean enabled;
        try {
            // A missing package is treated as disabled and fails the check.
            enabled = getPackageManager().getApplicationInfo(HN_OFFICE_PACKAGE, 8192).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            PcExplorerLog.logError(CHECK_TAG, "com.hihonor.hnoffice is not exist!");
            enabled = false;
        }
        PcExplorerLog.logDebug(CHECK_TAG, "com.hihonor.hnoffice result = " + enabled);
        if (!enabled) {
            return false;
        }
        PcExplorerLog.logInfo(CHECK_TAG, "check sign, appType is 2");
        return checkSign(HN_OFFICE_PACKAGE, HN_OFFICE_CERT_KEY);
    }

    /**
     * Fails when either the expected or the actual fingerprint is missing or empty. Otherwise it
     * compares the two exactly after trimming, so letter case must match.
     */
    private boolean checkSign(String packageName, String certKey) {
        String realCert = getSignCertInfo(certKey);
        if (TextUtils.isEmpty(packageName)) {
            PcExplorerLog.logError(CHECK_TAG, "app type error");
            return false;
        }
        String cert = getCertificateSha256Fingerprint(packageName);
        if (TextUtils.isEmpty(realCert) || TextUtils.isEmpty(cert)) {
            PcExplorerLog.logError(CHECK_TAG, "get certificate failed.");
            return false;
        }
        PcExplorerLog.logInfo(CHECK_TAG, "check cer " + cert);
        PcExplorerLog.logInfo(CHECK_TAG, "check realCer " + realCert);
        return cert.trim().equals(realCert.trim());
    }

    /**
     * Reads the config file on every call. Returns an empty string for an empty key or an I/O
     * error, and the getProperty result, which may be null, otherwise.
     */
    private String getSignCertInfo(String certKey) {
        if (TextUtils.isEmpty(certKey)) {
            PcExplorerLog.logError(CHECK_TAG, "getSignCertInfo app type error");
            return "";
        }
        Properties properties = new Properties();
        InputStream stream = null;
        try {
            stream = getAssets().open("config.properties");
            properties.load(stream);
            return properties.getProperty(certKey);
        } catch (IOException e) {
            PcExplorerLog.logError(CHECK_TAG, "get sign cert info exception");
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    PcExplorerLog.logError(CHECK_TAG, "Stream io exception");
                }
            }
        }
    }

    /**
     * Only the first entry of the signatures array is checked. Its bytes are parsed as an X.509
     * certificate, and the encoded certificate is hashed with SHA-256 and turned into hex by
     * CheckUtils.byteArrayToHex.
     */
    private String getCertificateSha256Fingerprint(String packageName) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            PcExplorerLog.logError(CHECK_TAG, "getCertificateSHA256Fingerprint NameNotFoundException.");
            return "";
        }
        byte[] signature = packageInfo.signatures[0].toByteArray();
        // Stays empty when the certificate is not X.509 or any caught exception occurs, which
        // checkSign then treats as failure.
        String fingerprint = "";
        ByteArrayInputStream stream = new ByteArrayInputStream(signature);
        try {
            Certificate certificate = CertificateFactory.getInstance("X509").generateCertificate(stream);
            if (certificate instanceof X509Certificate) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                fingerprint = CheckUtils.byteArrayToHex(digest.digest(certificate.getEncoded()));
            }
        } catch (CertificateException e) {
            PcExplorerLog.logError(CHECK_TAG, "getCertificateSHA256Fingerprint CertificateException");
        } catch (ConcurrentModificationException e) {
            PcExplorerLog.logError(CHECK_TAG, "ConcurrentModificationException");
        } catch (NoSuchAlgorithmException e) {
            PcExplorerLog.logError(CHECK_TAG, "NoSuchAlgorithmException");
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                PcExplorerLog.logError(CHECK_TAG, "closing occur io exception");
            }
        }
        return fingerprint;
    }
}
