/*
 * Checks that ZYPhoneInfo answers empty strings before init. After init, with phone-state
 * permission granted, it reads the device and subscriber ids from the TelephonyManager on each
 * call, so later changes show up without another init.
 */
package org.zy.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ZYPhoneInfoTest {

    @Test
    public void phoneInfoComesFromThePhoneAfterInit() {
        assertEquals("", ZYPhoneInfo.getIMEI());
        assertEquals("", ZYPhoneInfo.getIMSI());
        assertEquals("", ZYPhoneInfo.getPhoneChannelID());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        ZYPhoneInfo.init(app);
        assertEquals("10086", ZYPhoneInfo.getPhoneChannelID());

        phone.setDeviceId("A1B2");
        assertEquals("A1B2", ZYPhoneInfo.getIMEI());
        phone.setSubscriberId("460021234567890");
        assertEquals("460021234567890", ZYPhoneInfo.getIMSI());

        phone.setSubscriberId("310260000000000");
        phone.setNetworkOperator("46001");
        // A subscriber id outside 460 gives an answer that begins with the network operator,
        // 46001.
        assertEquals("460010102000000", ZYPhoneInfo.getIMSI());

        phone.setSubscriberId(null);
        phone.setNetworkOperator("310260");
        phone.setDeviceId("861234567890123");
        // With no subscriber id and a non-460 operator, the answer is 46000 followed by the device
        // id's first ten digits.
        assertEquals("460008612345678", ZYPhoneInfo.getIMSI());
    }
}
