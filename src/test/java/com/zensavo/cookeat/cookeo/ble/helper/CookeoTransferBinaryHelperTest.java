/*
 * Drives CookeoTransferBinaryHelper over a simulated Cookeo and phone BLE stack. setUp stores a
 * French market and language through SettingApi's Realm before each test. connect() scans with
 * auto-connect and returns a helper for the ready Cookeo. Each transfer reports its outcome
 * through one callback that logs every event as a string, so a test asserts the whole sequence at
 * once. The CookeoDevice keeps what it saved and the frames it received, and the tests check
 * recipe and pack keys, progress, the already-saved case and the device's error answers.
 */
package com.zensavo.cookeat.cookeo.ble.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.parsers.CookeoFrameParser;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.SettingModuleConfig;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SettingApiConfiguration;
import com.zensavo.modrecipes.beans.get.RecipesBinary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.CookeoDevice;
import device.PhoneBle;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CookeoTransferBinaryHelperTest {

    /** 41 bytes: three frames of 17. */
    private static final String DATA = "recipe program of forty bytes, for Cookeo";

    /**
     * Created anew in setUp, so each test gets a fresh phone.
     */
    private PhoneBle phone;
    private final List<String> heard = new ArrayList<>();
    /**
     * Logs each event in arrival order; progress is written as its number followed by %.
     */
    private final OnCookeoTransferBinaryStateChanged callback = new OnCookeoTransferBinaryStateChanged() {
        public void onTransferAllowed() {
            heard.add("allowed");
        }

        public void onTransferProgressChanged(int progress) {
            heard.add(progress + "%");
        }

        public void onSuccess() {
            heard.add("success");
        }

        public void onBinaryAlreadySaved() {
            heard.add("already saved");
        }

        public void onCookeoBusy(String recipeId, String yield, int step) {
            heard.add("busy " + recipeId + " " + yield + " " + step);
        }

        public void onCookeoMemoryFull() {
            heard.add("memory full");
        }

        public void onTransferCancelled() {
            heard.add("cancelled");
        }

        public void onLangMissingError() {
            heard.add("language missing");
        }

        public void onLangIncompatibleError() {
            heard.add("language incompatible");
        }

        public void onError() {
            heard.add("error");
        }
    };

    @Before
    public void setUp() {
        phone = new PhoneBle();
        // SettingApi is initialized before its Realm is used below.
        SettingApi.initialize(phone.app, new SettingModuleConfig.SettingBuilder("http://127.0.0.1/", "PRO_COO", "", "", "key", 1).build());
        Market market = new Market();
        market.setName("GS_FR");
        AvailableLang language = new AvailableLang();
        language.setName("fr");
        SettingApiConfiguration configuration = new SettingApiConfiguration();
        configuration.setSelectedMarket(market);
        configuration.setSelectedLang(language);
        Realm realm = SettingApi.getInstance().getRealm();
        // Realm writes must happen inside a transaction, so the configuration is copied between
        // begin and commit.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(configuration);
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    private CookeoTransferBinaryHelper connect(CookeoDevice device) {
        device.switchOn();
        Cookeo cookeo = new Cookeo();
        cookeo.setIsAutoConnectOnScan(true);
        phone.manager.addBleAppliance(cookeo);
        phone.manager.addFrameParser(new CookeoFrameParser(phone.app, Cookeo.class));
        phone.manager.scan();
        phone.run(3000);
        // Stops the test here if the scan did not connect, instead of failing later inside a
        // transfer.
        assertTrue(cookeo.isReady());
        return new CookeoTransferBinaryHelper(cookeo);
    }

    private static RecipesBinary binary() {
        // The checksum is the MD5 of DATA, so it matches the bytes set below; Gson's lenient
        // reader accepts the single quotes.
        RecipesBinary binary = new Gson().fromJson("{'version':'1.2','checksum':'" + ByteUtils.md5(DATA) + "'}", RecipesBinary.class);
        // ASCII gives one byte per character, 41 bytes in all.
        binary.setData(DATA.getBytes(StandardCharsets.US_ASCII));
        return binary;
    }

    @Test
    public void transfersARecipeAndAPackFrameByFrameWithProgress() {
        CookeoDevice device = new CookeoDevice("D0:39:72:00:00:03", 5, "FR", "fr,en");
        CookeoTransferBinaryHelper helper = connect(device);

        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(500);
        // Worked progress: after one of three frames 100 × 1 / 3 = 33 in integer arithmetic, after
        // two 66, then 100.
        assertEquals(Arrays.asList("allowed", "0%", "33%", "66%", "100%", "success"), heard);
        // 2A is 42, the number in R042, and 0x0102 matches version 1.2 with one byte for each
        // part.
        assertEquals(Integer.valueOf(0x0102), device.getSaved().get("020000002A"));

        heard.clear();
        // The pack is sent with step -1 where a recipe uses a step.
        helper.transferBinary(binary(), "PACK_7", "fr", -1, "Summer", callback);
        phone.run(500);
        assertEquals(Arrays.asList("allowed", "0%", "33%", "66%", "100%", "success"), heard);
        // 07 is the number in PACK_7.
        assertTrue(device.getSaved().containsKey("0100000007"));
        assertTrue(device.getReceivedFrames().get(device.getReceivedFrames().size() - 1).startsWith("02"));

        heard.clear();
        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(200);
        // The device already holds R042, so the helper reports that and sends no frames.
        assertEquals(Arrays.asList("already saved"), heard);
    }

    @Test
    public void aPackAfterARecipeAlreadySavedIsSentInPackFrames() {
        CookeoDevice device = new CookeoDevice("D0:39:72:00:00:05", 5, "FR", "fr,en");
        CookeoTransferBinaryHelper helper = connect(device);

        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(500);
        // The second transfer of R042 gets the already-saved answer; the pack sent next must still
        // go out as pack frames.
        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(200);
        heard.clear();
        helper.transferBinary(binary(), "PACK_7", "fr", -1, "Summer", callback);
        phone.run(500);
        assertEquals(Arrays.asList("allowed", "0%", "33%", "66%", "100%", "success"), heard);
        assertTrue(device.getSaved().containsKey("0100000007"));
        assertTrue(device.getReceivedFrames().get(device.getReceivedFrames().size() - 1).startsWith("02"));
    }

    @Test
    public void busyMemoryFullAndLanguageErrorsReachTheListener() {
        // This device is built with 0 where the others use 5 and supports fr only, which produces
        // the memory-full and language errors below.
        CookeoDevice device = new CookeoDevice("D0:39:72:00:00:04", 0, "FR", "fr");
        CookeoTransferBinaryHelper helper = connect(device);

        // "de" is not among the device's languages, which gives "language missing".
        helper.transferBinary(binary(), "R042", "de", 1, "Curry", callback);
        phone.run(200);
        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(200);
        // Once the device is cooking, a transfer is refused and the three values come back in the
        // busy callback.
        device.cook(7, 4, 3);
        helper.transferBinary(binary(), "R042", "fr", 1, "Curry", callback);
        phone.run(200);
        assertEquals(Arrays.asList("language missing", "memory full", "busy 7 4 3"), heard);
    }
}
