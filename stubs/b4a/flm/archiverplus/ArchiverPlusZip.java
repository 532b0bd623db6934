// Runtime replacement: ArchiverPlus zip creation on zip4j (optionally AES-encrypted); raises
// <event>_ZipResult(result As Int, error As String), result 0 = success.
package b4a.flm.archiverplus;

import anywheresoftware.b4a.BA;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class ArchiverPlusZip {
    /** Execution modes: 0 = on the calling thread, 1 = on a background thread. */
    private byte executionMode;
    private int encryptionMethod;
    private int keyStrength;
    private char[] password;

    public void setZipExecutionMode(byte mode) {
        executionMode = mode;
    }

    /**
     * Encryption for the next archives: method 0 = none, 99 = AES (any other value = standard zip
     * encryption); strength 1/2/3 = AES 128/192/256 bits; password as bytes (UTF-8).
     */
    public void EncryptZipWithArray(int method, int strength, byte[] password) {
        encryptionMethod = method;
        keyStrength = strength;
        this.password = new String(password, StandardCharsets.UTF_8).toCharArray();
    }

    /** Adds a file to the zip archive at zipPath (created when missing), then raises eventName_ZipResult. */
    public void AddFileToZip(final BA ba, final String file, final String zipPath, String eventName) {
        final String event = eventName.toLowerCase() + "_zipresult";
        if (executionMode == 1) {
            new Thread(() -> {
                Object[] r = zip(file, zipPath);
                ba.raiseEventFromDifferentThread(this, null, 0, event, false, r);
            }, "ArchiverPlusZip").start();
        } else {
            ba.raiseEvent(this, event, zip(file, zipPath));
        }
    }

    private Object[] zip(String file, String zipPath) {
        try {
            ZipParameters p = new ZipParameters();
            ZipFile zf;
            if (encryptionMethod != 0 && password != null) {
                p.setEncryptFiles(true);
                if (encryptionMethod == 99) {
                    p.setEncryptionMethod(EncryptionMethod.AES);
                    p.setAesKeyStrength(AesKeyStrength.getAesKeyStrengthFromRawCode(keyStrength));
                } else {
                    p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                }
                zf = new ZipFile(new File(zipPath), password);
            } else {
                zf = new ZipFile(new File(zipPath));
            }
            try (ZipFile z = zf) {
                z.addFile(new File(file), p);
            }
            return new Object[]{0, ""};
        } catch (Exception e) {
            return new Object[]{1, String.valueOf(e.getMessage())};
        }
    }
}
