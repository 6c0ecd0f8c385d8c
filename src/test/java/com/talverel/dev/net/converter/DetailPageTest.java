/*
 * Fills Robolectric's telephony, account, settings and Wi-Fi shadows with known values, then opens
 * DetailPage with JVRHelper.id set to 1, 2 or 3. It reads the label and value text views in order.
 * The static id is reset after each test so later tests start from 0.
 */
package com.talverel.dev.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** DetailPage's phone, SIM and Wi-Fi lists. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager tm =
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

    @After
    public void restoreId() {
        JVRHelper.id = 0;
    }

    private DetailPage open(int id) {
        // The permission is granted before launch so DetailPage can read the telephony values it
        // lists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Set before building, because DetailPage chooses its list from this field when it starts.
        JVRHelper.id = id;
        return Robolectric.buildActivity(DetailPage.class).setup().get();
    }

    private static void assertRows(DetailPage page, String... texts) {
        // Ids come in label and value pairs for seven rows. Only as many as the texts given are
        // checked, so the phone list's eight strings cover its first four rows.
        int[] ids = {R.id.txt1, R.id.txt11, R.id.txt2, R.id.txt22, R.id.txt3, R.id.txt33,
                R.id.txt4, R.id.txt44, R.id.txt5, R.id.txt55, R.id.txt6, R.id.txt66, R.id.txt7, R.id.txt77};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void phoneListShowsImeiLastAccountAndroidIdAndTypeThenBackFinishes() {
        tm.setDeviceId("356938035643809");
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Two accounts are added and the expected row is the second, so the last account listed is
        // the one shown.
        shadowOf(AccountManager.get(app)).addAccount(new Account("a@x", "t"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("b@x", "t"));
        Settings.System.putString(app.getContentResolver(), "android_id", "9774d56d682e549c");
        DetailPage page = open(1);
        assertRows(page, "IMEI", "356938035643809", "Account", "b@x", "AndroidID", "9774d56d682e549c",
                "PhoneType", "CDMA");
        // The phone list fills four rows, so the fifth row's container is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.lin5).getVisibility());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void simListShowsSerialNumberCountryOperatorStateSubscriberAndCode() {
        tm.setSimSerialNumber("8991101200003204510");
        tm.setLine1Number("+15551234567");
        tm.setSimCountryIso("us");
        tm.setSimOperatorName("Acme");
        // SIM_STATE_READY is expected as its raw number 5, not as a name.
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setSubscriberId("310260000000000");
        tm.setSimOperator("310260");
        DetailPage page = open(2);
        assertRows(page, "Serial Number", "8991101200003204510", "Number", "+15551234567", "Country", "us",
                "Operator", "Acme", "State", "5", "SubscriberId", "310260000000000", "OperatorCode", "310260");
        // The SIM list uses all seven rows, so the sixth and seventh containers stay visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin6).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin7).getVisibility());
    }

    @Test
    public void wifiListShowsConnectionInfoWithDottedIp() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo w = shadowOf(info);
        w.setLinkSpeed(72);
        w.setFrequency(2437);
        // The address goes in as an InetAddress and is expected back in dotted form.
        w.setInetAddress(InetAddress.getByName("192.168.0.1"));
        w.setNetworkId(3);
        w.setRssi(-55);
        w.setMacAddress("aa:bb:cc:dd:ee:ff");
        w.setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        DetailPage page = open(3);
        // The expected SSID keeps its surrounding double quotes.
        assertRows(page, "LinkSpeed", "72", "Frequency", "2437", "IpAddress", "192.168.0.1", "NetworkId", "3",
                "Rssi", "-55", "MacAddress", "aa:bb:cc:dd:ee:ff", "SSID", "\"home\"");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin7).getVisibility());
    }
}
