/*
 * Tests StatisticsUploader's post. The flag named by the key stays set after a non-200 answer and
 * clears after a 200. Each key clears only its own flag in the activate_theme preferences. The XOR
 * and Base64 helpers are checked with worked values.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploaderTest extends TestSupport {
    /**
     * Fixed field values make the record predictable; the expected string shows the order in which
     * the uploader joins them and the constants it places between them.
     */
    private static StatisticsInfo info() {
        StatisticsInfo info = new StatisticsInfo();
        info.setAppKey("key");
        info.setChannelId("cn");
        info.setProductVersion("pkg");
        info.setCountryCode("1");
        info.setLanguage("lang");
        info.setModel("model");
        info.setOsVersion("os");
        info.setSubId("sub");
        info.setExtra("3.2");
        return info;
    }

    @Test
    public void postsTheEncryptedRecordAndClearsItsFlagOnlyOn200() {
        server.status = 500;
        StatisticsUploader.sendStatistics(app, "is_statistics_activate_unsend", info());
        // After the 500 answer, the activate flag still reads as unsent.
        assertTrue(ThemePrefs.isActivateUnsent(app));

        server.status = 200;
        StatisticsUploader.sendStatistics(app, "is_statistics_activate_unsend", info());
        assertFalse(ThemePrefs.isActivateUnsent(app));
        // Both attempts reached the server, the failed one included.
        assertEquals(2, server.bodies.size());
        assertEquals(encrypted("key||cn||pkg||1000||-1||-1||-1||-1||1||lang||model||0||os||sub||3.2"),
                server.bodies.get(1));
    }

    @Test
    public void applyAndDriveInstallKeysClearTheirOwnFlags() {
        SharedPreferences prefs = app.getSharedPreferences("activate_theme", 0);
        ThemePrefs.setApplyUnsent(app, true);
        ThemePrefs.setDriveInstallUnsent(app, true);

        StatisticsUploader.sendStatistics(app, "is_statistics_apply_unsend", info());
        assertFalse(prefs.getBoolean("is_statistics_apply_unsend", true));
        assertTrue(prefs.getBoolean("is_statistics_drive_install_unsend", false));
        // Sending with the apply key leaves the activate flag untouched.
        assertTrue(ThemePrefs.isActivateUnsent(app));

        StatisticsUploader.sendStatistics(app, "is_statistics_drive_install_unsend", info());
        assertFalse(prefs.getBoolean("is_statistics_drive_install_unsend", true));
    }

    @Test
    public void cryptUtilXorsWithTheKeyInTurnThenEncodesBase64() {
        // a^a, b^b, c^a, d^b = 00 00 02 06
        assertEquals("AAACBg==", CryptUtil.encrypt("abcd", "ab"));
    }

    @Test
    public void base64BreaksTheLineAfter76Characters() throws Exception {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 76; i++) {
            line.append('A');
        }
        // 58 zero bytes make 19 full 3-byte groups, 76 'A's, plus one leftover byte, which encodes
        // as AA== after the line break.
        assertEquals(line + "\nAA==", Base64Encoder.encode(new byte[58]));
    }
}
