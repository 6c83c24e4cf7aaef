/*
 * Unpacks a zip archive into a target directory, creating the directory first if needed, and
 * copies each entry's bytes through one 1024-byte buffer. Before a file or directory is created,
 * its destination is resolved to a canonical path and checked by checkPath, and entries that
 * resolve outside the target are skipped. I/O and path errors are printed rather than thrown, so
 * callers learn nothing of a failed extraction. The closeQuietly overloads close a non-null stream
 * and print any failure to close it.
 */
package com.solrelia.smartmedic;

import com.dalleria.mvaccine.crypto.ObjectLabelTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 압축풀기
 *
 */
public final class CompressionUtil {

    /**
     * 파일 압출해제
     */
    public static void extractZip(String zip, String extractPath) {
        int BUFFER_SIZE = 1024;
        File f = new File(extractPath);

        try {
            // The target is compared with itself here, so this call can only fail if its canonical
            // path cannot be resolved.
            checkPath(f, extractPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!f.exists()) {
            f.mkdirs();
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            FileInputStream fis;
            fis = new FileInputStream(zip);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                String fileName = ze.getName();
                // An entry name such as "../y.txt" under target /data/x resolves canonically to
                // /data/y.txt, which checkPath rejects.
                File newFile = new File(extractPath + File.separator + fileName);
                try {
                    checkPath(newFile, extractPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // skip entries that would be written outside the target directory
                    zis.closeEntry();
                    // The stream must advance before continue, or the loop would process the same
                    // rejected entry forever.
                    ze = zis.getNextEntry();
                    continue;
                }
                // Directory entries only create directories and write no bytes.
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                    zis.closeEntry();
                    ze = zis.getNextEntry();
                    continue;
                }

                // Parents are created here because an archive may list a file before, or without,
                // its directory entry.
                File newDir = new File(newFile.getParent());
                try {
                    checkPath(newDir, extractPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                newDir.mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                // read returns bytes of the current entry only and stops at its end, so each
                // output file receives exactly one entry.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
            fis.close();

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    public static void closeQuietly(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks if the path is valid
     *
     * @param file The file object to check.
     * @param path The full path of the detination directory.
     * @throws Exception Throws an exception if the path is invalid.
     */
    private static void checkPath(File file, String path) throws Exception {
        // Canonical form resolves "." and ".." and symbolic links, so both sides are compared in
        // the same normalized form.
        String canonicalPath = new File(path).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/x2/f from passing as inside
        // /data/x, while the equality test accepts the target itself.
        if (!filePath.equals(canonicalPath) && !filePath.startsWith(canonicalPath + File.separator)) {
            throw new Exception(String.format(ObjectLabelTable.decodeString((Object) ""), canonicalPath));
        }
    }

}
