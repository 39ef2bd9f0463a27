package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Qiniu SDK's UploadManager (com.qiniu:qiniu-android-sdk, not served here).
 * Instead of Qiniu's cloud storage, an upload is a copy of the file, named by its key, into the
 * folder given by the system property {@value #DIR_PROPERTY} (default: "mdays-uploads" under
 * java.io.tmpdir). The server stand-in (stubs/server MDaysServer) serves that folder at
 * "files/&lt;key&gt;". An upload without a token or a readable file fails, as Qiniu would refuse it.
 */
public class UploadManager {

    public static final String DIR_PROPERTY = "mdays.upload.dir";

    public static File uploadDir() {
        return new File(System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "mdays-uploads").getPath()));
    }

    /** options: Qiniu's UploadOptions; the app passes null. */
    public ResponseInfo syncPut(File file, String key, String token, Object options) {
        if (token == null || token.isEmpty()) {
            return new ResponseInfo(401, "no upload token");
        }
        // A null or empty key, or one holding a slash, fails here with 400, though Qiniu accepts
        // slashes in keys and names an upload that has no key by its hash.
        if (file == null || !file.isFile() || key == null || key.isEmpty() || key.contains("/")) {
            return new ResponseInfo(400, "no file");
        }
        try {
            File dir = uploadDir();
            dir.mkdirs();
            Files.copy(file.toPath(), new File(dir, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new ResponseInfo(200, null);
        } catch (IOException e) {
            return new ResponseInfo(-1, e.toString());
        }
    }
}
