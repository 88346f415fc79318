/*
 * Checks the package-signature helpers, the tamper check and the SD-card file helper against a
 * Robolectric activity. setUp gives the package two signatures: first the certificate stored as
 * server in the PKCS12 trust store named by the javax.net.ssl properties, then the bytes {1, 2,
 * 3}. The signature checks compare against values worked out here from those same bytes.
 */
package lkc.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import host.Wait;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignAndFileTest {
    private Activity activity;
    private byte[] certificate;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        certificate = keys.getCertificate("server").getEncoded();
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[] {new Signature(certificate), new Signature(new byte[] {1, 2, 3})};
    }

    @Test
    public void signaturesAreReadFromThePackage() {
        assertEquals(new String(certificate), APKSign.getSignInfo(activity));
        // The text of both signatures is joined in order; toCharsString of {1, 2, 3} is 010203.
        assertEquals(new Signature(certificate).toCharsString() + "010203", APKSign.getSignatureInfo(activity));
        // Three bytes do not parse as a certificate, so parseSignture answers null.
        assertNull(APKSign.parseSignture(new byte[] {1, 2, 3}));
    }

    @Test
    public void theTamperCheckFailsWithoutAMatchingConfig() throws Exception {
        List<String> reasons = new ArrayList<String>();
        CheckAPKInfo.CheckCallBack callBack = new CheckAPKInfo.CheckCallBack() {
            public void CheckFailed(String reason) { reasons.add(reason); }
            public void CheckSuccess() { reasons.add("success"); }
        };
        CheckAPKInfo.init(activity, "missing.cfg", callBack);
        CheckAPKInfo.init(activity, "sign.cfg", callBack);
        // Neither config leads to success; each init reports one failure reason, in call order.
        assertEquals(List.of("配置文件丢失", "匹配失败"), reasons);

        CheckAPKInfo.search(activity);
        String signature = APKSign.getSignatureInfo(activity);
        assertEquals(Collections.singletonList(signature), Wait.log("Signature"));
        StringBuilder md5 = new StringBuilder();
        // The MD5 is taken over the signature text's UTF-8 bytes; %02x writes a negative byte as
        // unsigned hex, so -1 becomes ff.
        for (byte b : MessageDigest.getInstance("MD5").digest(signature.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(Collections.singletonList(md5.toString()), Wait.log("SignMD5"));
        // The logged SignatureScret entry, passed through MD5.KL, must give the same hex as
        // SignMD5.
        assertEquals(md5.toString(), MD5.KL(Wait.log("SignatureScret").get(0)));
    }

    @Test
    public void sdFilesAreMadeReadAndDeleted() throws Exception {
        FileHelper files = new FileHelper(activity);
        File file = files.createSDFile("save/slot1/game.txt");
        assertTrue(file.isFile());
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8)) {
            out.write("hi 你好");
        }
        // A second create of the same path gives an equal File and keeps the written text, as the
        // read below shows.
        assertEquals(file, files.createSDFile("save/slot1/game.txt"));
        assertEquals("hi 你好", files.readSDFile("save/slot1/game.txt"));

        // Deleting the directory that still holds the file fails. Deleting the file succeeds once,
        // and a second delete fails.
        assertFalse(files.deleteSDFile("save/slot1"));
        assertTrue(files.deleteSDFile("save/slot1/game.txt"));
        assertFalse(file.exists());
        assertFalse(files.deleteSDFile("save/slot1/game.txt"));
    }
}
