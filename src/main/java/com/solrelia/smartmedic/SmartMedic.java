/*
 * Stages, version-checks, integrity-checks and loads a native library and its data files under the
 * app's files directory, using static methods and shared static state. init takes the shared lock,
 * or hands off to preloadLibrary when Constants.IS_PRELOAD is set. It uses isUpToDate or
 * needsRepair to decide whether files must be refreshed, and routes through initLibrary to
 * syncFiles, ensureFilesPresent or prepareLibrary. When files are missing or stale,
 * extractResource copies a bundled archive out and installLibrary unpacks it, after which
 * SmartMedicJni.loadLibrary loads the library. Versions are integer properties compared
 * numerically, and the updater's getDownloadPath value serves both as the installed version and
 * inside the library file name.
 */
package com.solrelia.smartmedic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.dalleria.mvaccine.crypto.Asn1Codec;
import com.dalleria.mvaccine.crypto.ErrorMessages;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

/**
 * SmartMedic 모듈의 Backend 기능 구현
 */
public final class SmartMedic
{
    /**
     * Selects refreshLibrary (true) or prepareLibrary (false) in initLibrary, and is passed to
     * every CheckIntegrity.verify call in this class.
     */
    public static boolean useNewLoader = true;

    /**
     * Holds the last integrity decision, written by ensureLoaded and isUpToDate; init skips its
     * refresh step once this is true. verifyIntegrity keeps its result in a local of the same name
     * and leaves this field untouched.
     */
    public static boolean integrityValid = false;

    /** 무결성 체크 수행 여부 플래그 */
    public static boolean checkIntegrity = true;

    /**
     * Serializes init and preloadLibrary; every unlock is guarded by isHeldByCurrentThread, so an
     * early unlock before a throw is not repeated in the catch.
     */
    static ReentrantLock lock = new ReentrantLock();

    public static boolean initialized;

    public static String placeholder = "";

    /**
     * Prefixed to the file name both when reading version properties of the bundled copy and when
     * opening it with getResourceAsStream in extractResource.
     */
    static String assetPrefix = "";
    /**
     * Appended to the files directory by extractResource and copyResourceAndLoad; the file name
     * follows with no separator added, so any separator must come from this value or from the file
     * name.
     */
    static String filesSubdir = "";
    /**
     * Resource prefix used only by copyResourceAndLoad.
     */
    static String resourcePath = "";
    public static boolean forceReload;
    public static boolean useVso;

    /**
     * 내부적으로 제공되는 Asset 파일을 외부로 추출함
     * @param pContext Android App 의 Context
     * @param pFilename 복사할 파일
     */
    @SneakyThrows
    public static void extractResource(Context pContext, String pFilename)
    {
        VLog.log("", Asn1Codec.decode("") + pFilename);
        InputStream in = null;
        FileOutputStream out = null;
        // The target directory is the files directory plus filesSubdir, created together with its
        // parents when absent.
        String filesDir = pContext.getFilesDir().getAbsolutePath() + filesSubdir;
        File guardianDir = new File(filesDir);
        if (!guardianDir.exists()) {
            guardianDir.mkdirs();
        }
        if(Constants.debug) Log.d("", ErrorMessages.decode("") + pContext.getFilesDir().getAbsolutePath() + filesSubdir + Asn1Codec.decode("") + guardianDir.exists());
        // Starts false, so an existing target is replaced only when a version check below sets it;
        // a missing target reaches the copy regardless.
        boolean needUpgrade = false;
        String target = filesDir + pFilename;
        File targetFile = new File(target);
        Log.d("", pFilename + ErrorMessages.decode("") + targetFile.exists());
        Log.d("", Asn1Codec.decode("") + assetPrefix + pFilename);
        if (targetFile.exists()) {
            try {
                // Two version properties come from the installed copy and the same two from the
                // bundled copy; each is stripped by replaceAll and parsed as an int. A bundled
                // value greater than the installed one in either pair forces re-extraction.
                // Example: installed 3 and bundled 5 sets needUpgrade, while 5 against 5 keeps the
                // file.
                String data = Util.readFileProperty(pContext, target, ErrorMessages.decode(""));
                data = data.replaceAll(Asn1Codec.decode(""), "");
                String actualVer = Util.readFileProperty(pContext, target, ErrorMessages.decode(""));
                actualVer = actualVer.replaceAll(Asn1Codec.decode(""), "");
                String remoteVer = Util.readResourceProperty(pContext, assetPrefix + pFilename, ErrorMessages.decode(""));
                remoteVer = remoteVer.replaceAll(Asn1Codec.decode(""), "");
                String remoteVerAct = Util.readResourceProperty(pContext, assetPrefix + pFilename, ErrorMessages.decode(""));
                remoteVerAct = remoteVerAct.replaceAll(Asn1Codec.decode(""), "");
                int compare = Integer.parseInt(remoteVer);
                int compare2 = Integer.parseInt(data);
                if (compare > compare2) {
                    needUpgrade = true;
                }
                compare = Integer.parseInt(remoteVerAct);
                compare2 = Integer.parseInt(actualVer);
                if (compare > compare2) {
                    needUpgrade = true;
                }
            }
            catch (RuntimeException e) {
                // 버전 정보를 읽을 수 없으면 다시 추출
                needUpgrade = true;
            }

        }
        // An existing copy that passed both version checks is kept as is; a missing file or
        // needUpgrade falls through to the copy.
        if(targetFile.exists() && !needUpgrade) {
            return;
        }
        // The lookup goes through SmartMedicScannerImpl's class, so a name without a leading slash
        // resolves against that class's package.
        InputStream data = SmartMedicScannerImpl.class.getResourceAsStream(assetPrefix + pFilename);
        // With no bundled resource there is nothing to copy: the method logs and returns, leaving
        // any stale target in place.
        if(data == null) {
            Log.d("", ErrorMessages.decode(""));
            VLog.log("", Asn1Codec.decode("") + pFilename);
            return;
        }

        // 복사 성공 여부에 따라 마무리 로그가 달라짐
        boolean copied = false;
        try {
        	 in = data;
            // FileOutputStream truncates the target, so an upgrade overwrites the old copy. The
            // loop ends when read returns -1; with a non-empty buffer read does not return 0.
            out = new FileOutputStream(targetFile);
            byte[] buf = new byte[4096];
            int len = in.read(buf, 0, buf.length);
            while(len > 0) {
                out.write(buf, 0, len);
                len = in.read(buf, 0, buf.length);
            }
            out.flush();
            // Set only after flush succeeds, so the logs in finally tell a complete copy from a
            // failed one.
            copied = true;
        }
        catch(Exception e) {
            // Copy errors are logged and swallowed; the method still returns normally and whatever
            // was written stays on disk.
            Log.d("", ErrorMessages.decode(""));
            e.printStackTrace();
        }
        finally {
            // Closing here releases both streams on success and on failure alike.
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
                if(copied) {
                    Log.d("", pFilename + ErrorMessages.decode("") + targetFile.exists());
                    Log.d("", pFilename + Asn1Codec.decode("") + targetFile.length());
                } else {
                    Log.d("", pFilename + Asn1Codec.decode("") + targetFile.exists());
                    Log.d("", pFilename + ErrorMessages.decode("") + targetFile.length());
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                Log.d("", copied ? ErrorMessages.decode("") : Asn1Codec.decode(""));
            }
            VLog.log("", (copied ? Asn1Codec.decode("") : ErrorMessages.decode("")) + pFilename);
        }
    }

    /**
     * 원본 파일을 대상 파일로 복사함 (대상 파일은 먼저 삭제)
     * @param src 원본 파일
     * @param dest 복사할 파일
     */
    public static void copyFile (String src, String dest){
        File srcFile = new File(src);
        File destFile = new File(dest);
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // The destination is deleted before the source is opened, so a missing source leaves
            // no destination at all; the resulting FileNotFoundException is only printed.
            destFile.delete();
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile, false);
            // copyStream closes both streams itself; the closeQuietly calls below still release
            // them when copyStream throws midway.
            copyStream(fis, fos);
        }
        catch(IOException e) {
            e.printStackTrace();
        }finally {
            CompressionUtil.closeQuietly(fis);
            CompressionUtil.closeQuietly(fos);
        }
    }



    /**
     * 내부 Native library 파일을 사용 가능한 상태로 만듦
     * @param pContext Android App 의 Context
     * @param integrityEnabled 기존 파일 강제 덮어쓰기 여부
     */
    public static void prepareLibrary(Context pContext, boolean integrityEnabled)
    {
        // The suffix comes from a substring test on Build.CPU_ABI and is used only in the sixth
        // array entry and in the library name built after the loop.
        String abiSuffix = "";
        if(Build.CPU_ABI.contains(Asn1Codec.decode(""))) {
            abiSuffix = ErrorMessages.decode("");
        }
        // srcFiles and dstFiles are parallel: index i names a file under Util.resolveDataPath and
        // its copy under the files directory, so both arrays must keep the same length and order.
        String srcFiles[] = {
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode("") + abiSuffix + Asn1Codec.decode(""),
            ErrorMessages.decode(""),
        };
        String dstFiles[] = {
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode("") + abiSuffix + Asn1Codec.decode(""),
            ErrorMessages.decode(""),
        };

        // Starts from the caller's flag and can only be raised to true by the version check below.
        boolean doOverwrite = integrityEnabled;
        
        String baseDir = pContext.getFilesDir().getAbsolutePath() + "";
        // A version comparison is made only when the first destination file already exists; on a
        // fresh install the copy loop alone decides.
        File oldLibraryFile = new File(baseDir + dstFiles[0]);
        if(oldLibraryFile.exists()) {
            VLog.log("", Asn1Codec.decode(""));
        	// The updater's download path value is parsed as the installed version here and also
        	// forms part of the library file name further down.
        	String oldVersion = createUpdater(pContext).getDownloadPath();
        	oldVersion = oldVersion.replaceAll(ErrorMessages.decode(""), "");
        	File versionFile = new File(Util.resolveDataPath(pContext) + Asn1Codec.decode(""));
        	if(versionFile.exists()) {
        		try {
	        		String rawNewVersion = Util.readFileProperty(pContext, Util.resolveDataPath(pContext) + ErrorMessages.decode(""), Asn1Codec.decode(""));
	                rawNewVersion = rawNewVersion.replaceAll(ErrorMessages.decode(""), "");
	        		VLog.log("", Asn1Codec.decode("") + rawNewVersion + ErrorMessages.decode("") + oldVersion);
	        		// Example: a data version of 12 against an installed 11 forces overwrite,
	        		// while 11 against 11 keeps existing copies. A non-numeric value throws
	        		// NumberFormatException, which also forces overwrite.
	        		int compare1 = Integer.parseInt(rawNewVersion);
	        		int compare2 = Integer.parseInt(oldVersion);
	        		if(compare1 > compare2) doOverwrite = true;
	        	} catch(RuntimeException e) {
                    //  버전 정보가 손상된 경우
	        		doOverwrite = true;
	        	}
        	}
        }
        
        File baseDirTarget = new File(pContext.getFilesDir().getAbsolutePath());
        if(!baseDirTarget.exists()) {
            baseDirTarget.mkdirs();
        }
        boolean needExtract = false;
        // For each pair the target is deleted when overwriting and copied when it is missing and
        // the source exists; extraction is flagged when both are missing. A present target without
        // overwrite is left alone.
        for(int i = 0; i < srcFiles.length; i++) {
            File dataFile = new File(Util.resolveDataPath(pContext) + srcFiles[i]);
            File targetFile = new File(baseDir + dstFiles[i]);
            FileInputStream fis = null;
            FileOutputStream fos;
            if(doOverwrite) {
            	targetFile.delete();
            }
            if(!targetFile.exists() && dataFile.exists()) {
                try {
                    fis = new FileInputStream(dataFile);
                    // Append mode is used, but the target was just found missing, so the copy
                    // starts from an empty file.
                    fos = new FileOutputStream(targetFile, true);
                }
                catch(IOException e) {
                    fos = null;
                }
                try {
                    copyStream(fis, fos);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                finally {
                    CompressionUtil.closeQuietly(fis);
                    CompressionUtil.closeQuietly(fos);
                }
            } else if(!targetFile.exists() && !dataFile.exists()) {
                needExtract = true;
            }
        }
        // The library file is handled apart from the arrays because its destination name embeds
        // the download path value.
        File pairSrcFile = new File(Util.resolveDataPath(pContext) + Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""));
        File pairDstFile = new File(baseDir + Asn1Codec.decode("") + createUpdater(pContext).getDownloadPath() + ErrorMessages.decode(""));
        FileInputStream fis = null;
        FileOutputStream fos;
        if(doOverwrite) {
        	pairDstFile.delete();
        }
        if(!pairDstFile.exists() && pairSrcFile.exists()) {
            try {
                fis = new FileInputStream(pairSrcFile);
                fos = new FileOutputStream(pairDstFile, false);
            }
            catch(IOException e) {
                fos = null;
            }
            try {
                copyStream(fis, fos);
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                CompressionUtil.closeQuietly(fis);
                CompressionUtil.closeQuietly(fos);
            }
        } else if(!pairDstFile.exists() && !pairSrcFile.exists()) {
            needExtract = true;
        }
        
        // Extraction runs once after all checks, so several missing files still cause a single
        // extract-and-install pass.
        if(needExtract) {
            extractResource(pContext, Asn1Codec.decode(""));
            installLibrary(pContext);
        }
        
        //  Load the copied native library if it is not loaded yet
        if(!SmartMedicJni.loaded && pairDstFile.exists()) {
            SmartMedicJni.loadLibrary(pairDstFile.getAbsolutePath());
        }
    }

    /**
     * Repairs the install in the files directory when needsRepair reports a version mismatch or
     * any of the eight expected files is missing. needsRepair itself extracts a bundled resource
     * before comparing, so that extraction always comes first.
     */
    private static void ensureFilesPresent(Context pContext)
    {
        VLog.log("", ErrorMessages.decode(""));
        boolean needExtract = false;
        if (needsRepair(pContext))
        {
            VLog.log("", Asn1Codec.decode(""));
            needExtract = true;
        }

        String abiSuffix = "";
        if (Build.CPU_ABI.contains(ErrorMessages.decode(""))) {
            abiSuffix = Asn1Codec.decode("");
        }

        // Unlike the other path builders, each name here is joined with File.separator. The last
        // entry embeds the download path value, so the expected library name follows the installed
        // version.
        String filenamesWithoutAbi[] = {
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode("") + createUpdater(pContext).getDownloadPath() + Asn1Codec.decode("")
        };


        //  check if every file is there
        for (String filename : filenamesWithoutAbi) {
            File libBaseFile = new File(pContext.getFilesDir().getAbsolutePath() + File.separator + filename);
            if (!libBaseFile.exists()) {
                VLog.log("", filename + ErrorMessages.decode(""));
                needExtract = true;
            }
        }

        VLog.log("", Asn1Codec.decode("") + needExtract);
        // Cleanup, extraction and install run once, in this order, however many checks failed.
        if (needExtract) {
            Util.cleanOldFiles(pContext);
        	extractResource(pContext, ErrorMessages.decode(""));
            installLibrary(pContext);
        }
    }

    /**
     * Native library 와 설치된 data 간의 버전을 비교해서, 동기화가 필요한 경우 Native library 의 압축을 해제해 synchronize 수행
     * @param pContext Android App 의 Context
     * @param integrityEnabled 기존 파일 강제 덮어쓰기 여부
     */
    public static boolean syncFiles(Context pContext, boolean integrityEnabled)
    {
        VLog.log("", Asn1Codec.decode(""));
        String abiSuffix = "";
        if(Build.CPU_ABI.contains(ErrorMessages.decode(""))) {
            abiSuffix = Asn1Codec.decode("");
        }
        String srcFiles[] = {
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""),
            Asn1Codec.decode(""),
        };
        String dstFiles[] = {
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode(""),
            ErrorMessages.decode(""),
            Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""),
            Asn1Codec.decode(""),
        };

        boolean doOverwrite = integrityEnabled;
        
        String baseDir = pContext.getFilesDir().getAbsolutePath() + "";

        File oldLibraryFile = new File(baseDir + dstFiles[0]);
        File newLibraryFile = new File(Util.resolveDataPath(pContext) + ErrorMessages.decode(""));
        
        // Both files must exist for a version check; otherwise doOverwrite keeps the caller's
        // value.
        if(oldLibraryFile.exists() && newLibraryFile.exists()) {
            VLog.log("", Asn1Codec.decode(""));
            String guardianPass = createUpdater(pContext).getDownloadPath();
	    	// A null download path cannot be compared, so every copy is redone.
	    	if (null == guardianPass) {
	    		doOverwrite = true;
	    	} else {
	    	
	        	String oldVersion = guardianPass;
	        	oldVersion = oldVersion.replaceAll(ErrorMessages.decode(""), "");
	        	try {
		        	String rawNewVersion = Util.readFileProperty(pContext, Util.resolveDataPath(pContext) + Asn1Codec.decode(""), ErrorMessages.decode(""));
		            rawNewVersion = rawNewVersion.replaceAll(Asn1Codec.decode(""), "");
		        	VLog.log("", ErrorMessages.decode("") + rawNewVersion + Asn1Codec.decode("") + oldVersion);
		        	int compare1 = Integer.parseInt(rawNewVersion);
		        	int compare2 = Integer.parseInt(oldVersion);
		        	// Example: data version 4 against installed 3 sets overwrite; 3 against 4 only
		        	// logs and keeps the files, so a lower data version never overwrites.
		        	if(compare1 > compare2) {
		        		VLog.log("", ErrorMessages.decode(""));
		        		doOverwrite = true;
		        	} else {
		        		VLog.log("", Asn1Codec.decode(""));
		        	}
		        } catch(RuntimeException e) {
	                //  버전 정보가 손상된 경우 repair 수행
		        	ensureFilesPresent(pContext);
		        }
	        }
        }
        
        File baseDirTarget = new File(pContext.getFilesDir().getAbsolutePath());
        if(!baseDirTarget.exists()) {
            baseDirTarget.mkdirs();
        }
        boolean needExtract = false;
        // The per-file rule matches prepareLibrary; the logged index is i + 1, so files are
        // numbered from 1.
        for(int i = 0; i < srcFiles.length; i ++) {
            File dataFile = new File(Util.resolveDataPath(pContext) + srcFiles[i]);
            File targetFile = new File(baseDir + dstFiles[i]);
            if(doOverwrite) {
            	targetFile.delete();
            }
            if(!targetFile.exists() && dataFile.exists()) {
            	VLog.log("", ErrorMessages.decode("") + (i + 1));
                copyFile(dataFile.getPath(), targetFile.getPath());
            } else if(!targetFile.exists() && !dataFile.exists()) {
                VLog.log("", Asn1Codec.decode("") + (i + 1) + ErrorMessages.decode(""));
                needExtract = true;
            }
        }
        File pairSrcFile = new File(Util.resolveDataPath(pContext) + Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""));
        // The destination name embeds the current download path value, so a library file named
        // after an earlier value is not touched here.
        File pairDstFile = new File(baseDir + Asn1Codec.decode("") + createUpdater(pContext).getDownloadPath() + ErrorMessages.decode(""));
        VLog.log("", baseDir + Asn1Codec.decode("") + createUpdater(pContext).getDownloadPath() + ErrorMessages.decode("") + pairDstFile.exists());
        if(doOverwrite) {
        	pairDstFile.delete();
        }
        if(!pairDstFile.exists() && pairSrcFile.exists()) {
            copyFile(pairSrcFile.getPath(), pairDstFile.getPath());
        } else if(!pairDstFile.exists() && !pairSrcFile.exists()) {
            VLog.log("", Asn1Codec.decode(""));
            needExtract = true;
        }
        
        if(needExtract) {
        	extractResource(pContext, ErrorMessages.decode(""));
            installLibrary(pContext);
        }
        VLog.log("", Asn1Codec.decode(""));
        return true;
    }

    /**
     * 두개의 입/출력 Stream 간의 buffer copy 수행
     * @param in 입력 스트림
     * @param out 출력 스트림
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[40960];
        while(true) {
            int count = in.read(buf);
            if(count == -1) break;
            out.write(buf, 0, count);
        }
        out.flush();
        out.close();
        in.close();
    }

    /**
     * 압축된 Native library 를 해제하고, 기존 library 를 교체
     * @param pContext Android App 의 Context
     */
    @SneakyThrows
    public static void installLibrary(Context pContext)
    {
        VLog.log("", ErrorMessages.decode(""));
        String zipPath = pContext.getFilesDir().getAbsolutePath() + "";
        String abiSuffix = "";
        if(Build.CPU_ABI.contains(Asn1Codec.decode(""))) {
            abiSuffix = ErrorMessages.decode("");
        }
        // hasNativeLibrary overrides the CPU-ABI choice, so when it returns true this alternate
        // suffix wins whatever the ABI test gave.
        if(hasNativeLibrary(pContext)) {
            abiSuffix = Asn1Codec.decode("");
        }
        File zipFile = new File(zipPath + ErrorMessages.decode(""));
        if(Constants.debug) {
            Log.d("", Asn1Codec.decode("") + zipPath + ErrorMessages.decode(""));
        }
        if(Constants.debug) {
            Log.d("", Asn1Codec.decode("") + zipFile.exists());
        }
        VLog.log("", ErrorMessages.decode("") + zipFile.exists());
        File unzipFile = new File(pContext.getFilesDir().getAbsolutePath());
        CompressionUtil compressionUtil = new CompressionUtil();
        FileInputStream fis = null;
        //  압축 파일 해제
        try {
            // Opening the stream first makes a missing archive throw FileNotFoundException before
            // extractZip runs. Extraction is then skipped and the method carries on with whatever
            // files are already present.
            fis = new FileInputStream(zipFile);
            compressionUtil.extractZip(zipFile.getAbsolutePath(), unzipFile.getAbsolutePath());
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            Util.closeQuietly(fis);
        }
        // The archive is deleted whether or not extraction succeeded.
        zipFile.delete();

        createUpdater(pContext).getDownloadPath();
        File oriFile = new File(pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""));
        File newFile = new File(pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("") + createUpdater(pContext).getDownloadPath() + ErrorMessages.decode(""));
        // Any existing versioned library is removed first, so it is always rebuilt from the
        // unpacked file; if that file is absent the versioned library ends up missing.
        if (newFile.exists()) {
            newFile.delete();
        }
        if(!newFile.exists() && oriFile.exists()) {
            //  대상 파일이 없으면 원본 파일로부터 생성
            FileInputStream originalDatStream = null;
            FileOutputStream guardianFileStream;
            try {
                originalDatStream = new FileInputStream(oriFile);
                guardianFileStream = new FileOutputStream(newFile, false);
            }
            catch(IOException e) {
                guardianFileStream = null;
            }
            try {
                copyStream(originalDatStream, guardianFileStream);
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                CompressionUtil.closeQuietly(originalDatStream);
                CompressionUtil.closeQuietly(guardianFileStream);
            }
            if(Constants.debug) {
                Log.d("", Asn1Codec.decode("") + pContext.getFilesDir().getAbsolutePath() + ErrorMessages.decode("")
                         + abiSuffix + Asn1Codec.decode("") + oriFile.exists());
            }
        }
        File newLibAms = new File(pContext.getFilesDir().getAbsolutePath() + ErrorMessages.decode("") + abiSuffix + Asn1Codec.decode(""));
        // The fixed-name library is replaced by a copy of the suffixed one only when the ABI test
        // fails and hasNativeLibrary is true.
        if (!Build.CPU_ABI.contains(ErrorMessages.decode("")) && hasNativeLibrary(pContext)) {
            File oldLibAms = new File(pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode(""));
            if(Constants.debug) Log.d("", ErrorMessages.decode("") + pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("") + oldLibAms.exists());
            // Deleted first so that the existence check below lets the copy run.
            if(oldLibAms.exists()) oldLibAms.delete();
            if(Constants.debug) Log.d("", ErrorMessages.decode("") + pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("") + oldLibAms.exists());
            if(Constants.debug) Log.d("", ErrorMessages.decode("") + pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("") + newLibAms.exists());
            if(!oldLibAms.exists() && newLibAms.exists()) {
                FileInputStream originalDatStream = null;
                FileOutputStream guardianFileStream;
                try {
                    originalDatStream = new FileInputStream(newLibAms);
                    guardianFileStream = new FileOutputStream(oldLibAms, false);
                }
                catch(IOException e) {
                    guardianFileStream = null;
                }
                try {
                    copyStream(originalDatStream, guardianFileStream);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                finally {
                    CompressionUtil.closeQuietly(originalDatStream);
                    CompressionUtil.closeQuietly(guardianFileStream);
                }
                if(Constants.debug) {
                    Log.d("", ErrorMessages.decode("") + pContext.getFilesDir().getAbsolutePath() + Asn1Codec.decode("")
                             + createUpdater(pContext).getDownloadPath() + ErrorMessages.decode("") + oldLibAms.exists());
                }
            }
            VLog.log("", Asn1Codec.decode(""));
        }
    }

    /**
     * bundle 에 포함된 Native library 파일을 복사한 후 load
     * @param pContext Android App 의 Context
     * @param pFileName bundle 에 포함된 파일 이름
     */
    public static void copyResourceAndLoad(Context pContext, String pFileName) throws Exception
    {
        String targetPath = pContext.getFilesDir().getAbsolutePath() + filesSubdir;
        // The file name embeds the download path value, so the resource is copied once per
        // installed version; an existing file is loaded without recopying.
        String targetLib = targetPath + pFileName + ErrorMessages.decode("") + createUpdater(pContext).getDownloadPath() + Asn1Codec.decode("");
        File targetFile = new File(targetLib);
        if(!targetFile.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
            	in = SmartMedicScannerImpl.class.getResourceAsStream(resourcePath + pFileName);
                out = new FileOutputStream(targetFile);
                byte buf[] = new byte[4096];
                int len = in.read(buf, 0, buf.length);
                while(len > 0) {
                    out.write(buf, 0, len);
                    len = in.read(buf, 0, buf.length);
                }
                out.flush();
            }
            catch(Exception e) {
                e.printStackTrace(System.out);
                // The partial file is deleted before rethrowing, so the exists check on the next
                // call does not skip a broken copy.
                targetFile.delete();
                throw e;
            }
            finally {
                try {
                    if(in != null) in.close();
                    if(out != null) out.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (Constants.debug) System.out.println(ErrorMessages.decode("") + targetFile.exists());
        // Loading happens whether the file was just copied or already existed.
        SmartMedicJni.loadLibrary(targetFile.getAbsolutePath());
    }

    /**
     * 내부적으로 제공되는 Native library 를 사용할 수 있는지 여부를 반환
     * @param pContext Android App 의 Context
     * @return true - 사용 가능
     * @return false - 사용 불가능
     */
    public static boolean hasNativeLibrary(Context pContext) {
        // Without legacy paths only the lowercased ABI string decides. With legacy paths, a
        // library file under the data path means true, and the ABI test decides only when that
        // file is absent.
        if (!shouldUseLegacyPaths(pContext)) {
            if (Build.CPU_ABI.toLowerCase().contains(Asn1Codec.decode(""))) {
                return true;
            } else {
                return false;
            }
        } else  {
            String libraryLocation = Util.resolveDataPath(pContext) + ErrorMessages.decode("");
            File libraryFile = new File(libraryLocation);
            if (!libraryFile.exists()) {
                if (Build.CPU_ABI.toLowerCase().contains(Asn1Codec.decode(""))) {
                    return true;
                } else {
                    return false;
                }
            }
            return libraryFile.exists();
        }
   }

    /**
     * 내부적으로 제공되는 Native library 를 사용하기 위해, 복사 및 load 수행
     * @param pContext Android App 의 Context
     * @param forceCopy 기존 파일 강제 덮어쓰기 여부
     */
    public static void refreshLibrary(Context pContext, boolean forceCopy) {
        // Legacy installs sync from the data path and honour forceCopy; other installs ignore
        // forceCopy and repair only what is missing or outdated.
        if (shouldUseLegacyPaths(pContext)) {
            syncFiles(pContext, forceCopy);
        } else {
            ensureFilesPresent(pContext);
        }
        String libPath = pContext.getFilesDir().getAbsolutePath() + File.separator + ErrorMessages.decode("")
        				+ createUpdater(pContext).getDownloadPath() + Asn1Codec.decode("");
        // Loads whenever the versioned file exists, without consulting SmartMedicJni.loaded.
        File libFile = new File(libPath);
        if (libFile.exists()) {
            SmartMedicJni.loadLibrary(libFile.getAbsolutePath());
        }
    }

    /**
     * 현재 설치에 필요한 native library 를 필요한 경로로 copy 해야 하는지 확인
     *
     * @param context registered context used to locate installation directory
     */
    public static boolean shouldUseLegacyPaths(Context context) {
        VLog.log("", ErrorMessages.decode(""));
        // Below Android 6.0 (API level 23) legacy paths are always used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            VLog.log("", Asn1Codec.decode(""));
            return true;
        }

        try {
            PackageInfo pinfo;
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS
            if ((pinfo.applicationInfo.flags & 0x10000000) != 0) {
                // The flag is set when the installer extracts the package's native libraries to
                // the file system, which also selects legacy paths.
                VLog.log("", ErrorMessages.decode(""));
                return true;
            }

            VLog.log("", Asn1Codec.decode(""));
            return false;
        } catch (Exception e) {
            // 패키지 정보를 조회할 수 없으면 true 로 간주
            e.printStackTrace();
            return true;
        }
    }


    /**
     * 설치된 Native library 파일을 load<br>
     * 설치된 Native library 파일이 없는 경우, 복사 및 load 수행
     * @param pContext Android App 의 Context
     * @return 0 - 로드 성공, 1 - 로드되었으나 오류 발생, 2 - 로드 실패
     */
    public static int ensureLoaded(Context pContext) throws Exception
    {
        // stat starts at 1 and becomes 0 when no exception escapes the try; it becomes 2 only when
        // an exception occurs while result is false. Example: repair loads the library but
        // verification fails, so result is true and the throw leaves stat at 1.
        int stat = 1;
        // Stays true unless a verification runs, so with a library already loaded, or with
        // checkIntegrity off, integrityValid ends up true.
        boolean integrityEnabled = true;
        boolean result = true;
	if(Constants.debug) Log.d("", ErrorMessages.decode(""));
        try {
            // With a library already loaded every step is skipped and the method returns 0.
            if(!SmartMedicJni.loaded) {
                result = loadExistingLibrary(pContext);
                if (!result) {
                    // The first recovery force-copies through initLibrary, verifies, and loads
                    // again only if verification passed.
                    initLibrary(pContext, true);
                    if(checkIntegrity) {
                        integrityEnabled = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
                    }
                    if (integrityEnabled) result = loadExistingLibrary(pContext);
                }

                // The second recovery runs when the first failed: it extracts and installs from
                // the bundle, verifies, loads, and throws if verification still fails. The throw
                // is caught below and turned into a status.
                if(!integrityEnabled || !result) {
                    VLog.log("", Asn1Codec.decode(""));

                    VLog.log("", ErrorMessages.decode(""));
                    //  An interrupted or incomplete install is detected... repair it now
                    extractResource(pContext, Asn1Codec.decode(""));
                    installLibrary(pContext);
                    if(checkIntegrity) {
                        integrityEnabled = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
                    }
                    result = loadExistingLibrary(pContext);
                    if (false == integrityEnabled) {
                        throw new Exception(ErrorMessages.decode(""));
                    }
                }
            }
            stat = 0;
        } catch(Exception e) {
            if(!result) {
                stat = 2;
            }
        }
        // Written on every path, the failing ones included.
        integrityValid = integrityEnabled;
        return stat;
    }

    /**
     * 설치된 Native library 를 load
     *
     * @param context registered context used to locate installation directory
     * @return false if the library is not present
     */
    public static boolean loadExistingLibrary(Context context) throws Exception
    {
        Boolean result = false;

            // Returns false without trying when the versioned file is absent; otherwise it returns
            // whatever SmartMedicJni.loadLibrary reports.
            String libPath = context.getFilesDir().getAbsolutePath() + ErrorMessages.decode("")
            					+ createUpdater(context).getDownloadPath() + Asn1Codec.decode("");
            File libFile = new File(libPath);
            if (libFile.exists()) {
                result = SmartMedicJni.loadLibrary(libFile.getAbsolutePath());
            }

        return result;
    }

    /**
     * 설치된 Native library 와 bundle 에 포함된 Native library 의 버전 비교
     *
     * @param context registered context used to locate installation directory
     * @return true - 복구(재설치) 필요
     */
    static boolean needsRepair(Context context) {
        // A bundled resource is extracted before any file is examined, so every call has this side
        // effect whatever the answer.
        extractResource(context, ErrorMessages.decode(""));
        String filesDir = context.getFilesDir().getAbsolutePath();
        String path = filesDir + "";
        File oldver = new File(path + Asn1Codec.decode(""));
        // True, meaning repair, is returned whenever either file is missing, a value fails to
        // parse, or a recorded version exceeds the installed one.
        if (oldver.exists()) {
            VLog.log("", ErrorMessages.decode(""));
            File oldLib = new File(path + Asn1Codec.decode(""));
            if(oldLib.exists()) {
		        String guardianPassString = createUpdater(context).getDownloadPath();
				guardianPassString = guardianPassString.replaceAll(ErrorMessages.decode(""), "");
				String thisVersion = createUpdater(context).getLatestVersion();
				thisVersion = thisVersion.replaceAll(Asn1Codec.decode(""), "");
		        int compare;
		        int control;
		        try {
		            // The first property is compared with the download path value and the second
		            // with getLatestVersion. Example: recorded 7 against installed 6 returns true
		            // at once; 6 against 6 moves on to the second pair, which decides the result.
		            String previousVersion = Util.readFileProperty(context, path + ErrorMessages.decode(""), Asn1Codec.decode(""));
		            String newVersion = Util.readFileProperty(context, path + ErrorMessages.decode(""), Asn1Codec.decode(""));
		            previousVersion = previousVersion.replaceAll(ErrorMessages.decode(""), "");
		            newVersion = newVersion.replaceAll(Asn1Codec.decode(""), "");
		            VLog.log("", ErrorMessages.decode("") + previousVersion + Asn1Codec.decode("") + guardianPassString);
		            VLog.log("", ErrorMessages.decode("") + newVersion + Asn1Codec.decode("") + thisVersion);
		            compare = Integer.parseInt(previousVersion);
		            control = Integer.parseInt(guardianPassString);
		            if(compare > control) return true;
		            compare = Integer.parseInt(newVersion);
		            control = Integer.parseInt(thisVersion);
		        } catch(RuntimeException e) {
		            return true;
		        }
		        return compare > control;
            }
            return true;
        }

        return true;
    }

    /**
     * Smart Medic 모듈에서 사용할 수 있도록 Native Library 의 설치 및 Load 수행
     *
     * @param pContext Android App 의 Context
     * @throws Exception
     */
    public static void init(Context pContext) throws Exception
    {
    	// Preload builds take a separate path and return before this method's lock; preloadLibrary
    	// takes the lock itself.
    	if(Constants.IS_PRELOAD) {
    		preloadLibrary(pContext);
    		return;
    	}
    	try {
    		SmartMedic.lock.lock();
    		if(Constants.debug) Log.d("", Asn1Codec.decode("") + useNewLoader + ErrorMessages.decode(""));
    		// Short-circuit order matters: isUpToDate, which also rewrites integrityValid, is
    		// called only while integrityValid is false, and once integrity is known valid the
    		// file refresh is skipped.
    		if(!integrityValid && !isUpToDate(pContext)) {
    			initLibrary(pContext, false);
    		}
            if(!SmartMedicJni.loaded) {
                // Any status other than 0 from ensureLoaded, including the partial status 1,
                // becomes an exception.
                int stat = ensureLoaded(pContext);
                if(stat != 0)
                	throw new Exception(Asn1Codec.decode(""));
            }
    		if(Constants.debug) Log.d("", ErrorMessages.decode(""));
    	}
    	catch(Exception e) {
    		// The lock is released before rethrowing; the guard avoids
    		// IllegalMonitorStateException if it is not held.
    		if(SmartMedic.lock.isHeldByCurrentThread()) {
    			SmartMedic.lock.unlock();
    		}
    		e.printStackTrace();
    		throw e;
    	}
    	Log.d("", Asn1Codec.decode(""));
        if(SmartMedic.lock.isHeldByCurrentThread()) SmartMedic.lock.unlock();
    }
    
    @SneakyThrows
    public static void cleanupTempFiles(Context pContext)
    {
        String baseDir = pContext.getFilesDir().getAbsolutePath() + "";
        File archiveFile = new File(baseDir + ErrorMessages.decode(""));
        VLog.log("", Asn1Codec.decode("") + baseDir + ErrorMessages.decode(""));
        VLog.log("", Asn1Codec.decode("") + archiveFile.exists());
        String unzipPath = pContext.getFilesDir().getAbsolutePath() + File.separator + ErrorMessages.decode("");
        File unzipFile = new File(unzipPath);
        if(!unzipFile.exists()) unzipFile.mkdir();
        FileInputStream fisUnzip = null;
        CompressionUtil unzipUtil = new CompressionUtil();
        try {
            // As in installLibrary, opening the stream first makes a missing archive skip both
            // extraction and the copies.
            fisUnzip = new FileInputStream(archiveFile);
            unzipUtil.extractZip(archiveFile.getAbsolutePath(), unzipFile.getAbsolutePath());

            copyFile(unzipFile + File.separator + Asn1Codec.decode(""),
                    pContext.getFilesDir().getAbsolutePath() + File.separator + ErrorMessages.decode(""));
            copyFile(unzipFile + File.separator + Asn1Codec.decode(""),
                    pContext.getFilesDir().getAbsolutePath() + File.separator + ErrorMessages.decode(""));

            // Only direct children are deleted; File.delete fails on a non-empty subdirectory, and
            // the directory delete after it then fails too.
            File datFiles[] = unzipFile.listFiles();
            for(File datFile : datFiles) {
                datFile.delete();
            }
            unzipFile.delete();

        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            Util.closeQuietly(fisUnzip);
        }
        
        // The archive is removed even when extraction failed.
        archiveFile.delete();
        
        VLog.log("", Asn1Codec.decode("") + new File(baseDir + ErrorMessages.decode("")).exists());
        VLog.log("", Asn1Codec.decode("") + new File(baseDir + ErrorMessages.decode("")).exists());
    }


    /**
     * Smart Medic 모듈에서 사용할 수 있도록 Native Library 의 설치 및 Load 수행
     *
     * @param pContext Android App 의 Context
     * @throws Exception
     */
    public static void preloadLibrary(Context pContext) throws Exception
    {
        // Takes the same lock as init, before the try, so every exit below can release it.
        SmartMedic.lock.lock();
        try {
            if(Constants.debug) Log.d("", ErrorMessages.decode("") + useNewLoader);

            // needsRepair also extracts a bundled resource, so this check always touches the files
            // directory.
            if (needsRepair(pContext)) {
                if(Constants.debug) Log.d("", Asn1Codec.decode(""));
                //  An interrupted or incomplete install is detected... repair it now
                extractResource(pContext, ErrorMessages.decode(""));
                installLibrary(pContext);
            }
            
            boolean integrityEnabled = true;
            
            // With checkIntegrity off, the first check is taken as passed, so only a failed load
            // triggers the repair below.
            if(checkIntegrity) {
            	if(Constants.debug) Log.d("", Asn1Codec.decode(""));
                integrityEnabled = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
                if(Constants.debug) Log.d("", ErrorMessages.decode(""));
            }
            String libPath = pContext.getFilesDir().getAbsolutePath() + File.separator + Asn1Codec.decode("")
                					+ createUpdater(pContext).getDownloadPath() + ErrorMessages.decode("");
            File libFile = new File(libPath);
            if (libFile.exists()) {
                SmartMedicJni.loadLibrary(libFile.getAbsolutePath());
            }
            
            if(!integrityEnabled || !SmartMedicJni.loaded) {
                if(Constants.debug) Log.d("", Asn1Codec.decode(""));
                //  An interrupted or incomplete install is detected... repair it now
                extractResource(pContext, ErrorMessages.decode(""));
                installLibrary(pContext);
                boolean result = false;
                if (checkIntegrity) {
                    result = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
                } else {
                    // With checkIntegrity off, integrityEnabled is still true here, so this path
                    // never throws in that mode.
                    result = integrityEnabled;
                }
                if (!result) {
                    // The lock is released before throwing; when it was taken once, the catch's
                    // isHeldByCurrentThread check then skips a second unlock.
                    if(SmartMedic.lock.isHeldByCurrentThread()) SmartMedic.lock.unlock();
                    throw new Exception(Asn1Codec.decode(""));
                }
            }
            if(Constants.debug) Log.d("", ErrorMessages.decode(""));
        }
        catch(Exception e) {
            if(SmartMedic.lock.isHeldByCurrentThread()) {
	            SmartMedic.lock.unlock();
            }
            e.printStackTrace();
            throw e;
        }
        
	    String abiSuffix = "";
	    if(Build.CPU_ABI.contains(Asn1Codec.decode(""))) {
	        abiSuffix = ErrorMessages.decode("");
	    }

        // After the versioned library, a second library named with the ABI suffix is loaded while
        // the lock is still held.
        SmartMedicJni.loadLibrary(Asn1Codec.decode("") + abiSuffix + ErrorMessages.decode(""));
        if(SmartMedic.lock.isHeldByCurrentThread()) SmartMedic.lock.unlock();
    }

    /**
     * Native library 를 준비하고 load 수행
     *
     * @param pContext Android App 의 Context
     * @param forceCopy 기존 파일 강제 덮어쓰기 여부
     * @throws Exception
     */
    public static void initLibrary(Context pContext, Boolean forceCopy)
    		throws Exception
    {
    	// forceCopy is unboxed when passed on, so it must not be null.
    	if(useNewLoader) {
    		refreshLibrary(pContext, forceCopy);
    		return;
    	}
        prepareLibrary(pContext, forceCopy);
    }

    /**
     * 내부적으로 제공되는 Native library 파일에 대한 code 위/변조 여부 검사
     * @param pContext Android App 의 Context
     * @param integrityEnabled 무결성 점검 수행 여부
     * @return true - 무결성 유효
     * @return false - 무결성 변조
     */
    public static boolean verifyIntegrity(Context pContext, boolean integrityEnabled) {
        // Disabled checks count as valid without touching any file.
        if(!integrityEnabled) return true;
        
        // This local shadows the static integrityValid, so the static field is not updated by this
        // method.
        boolean integrityValid = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
        
        VLog.log(Asn1Codec.decode(""), ErrorMessages.decode("") + integrityValid);

        // Makes a single repair-and-recheck; a second failure is returned as false, not retried.
        if(!integrityValid) {
            VLog.log(Asn1Codec.decode(""), ErrorMessages.decode(""));
            //  An interrupted or incomplete install is detected... repair it now
            extractResource(pContext, Asn1Codec.decode(""));
            installLibrary(pContext);
            integrityValid = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
            VLog.log(ErrorMessages.decode(""), Asn1Codec.decode("") + integrityValid);
        }
        return integrityValid;
     }
    
    /**
     * True only when the files directory exists, all seven fixed-name files exist in it, and the
     * versioned library exists. Unlike isUpToDate, it compares no versions and leaves
     * integrityValid alone.
     */
    public static Boolean filesExist(Context pContext)
    		throws Exception
    {
    	Boolean result = true;
        String abiSuffix = "";
        if(Build.CPU_ABI.contains(Asn1Codec.decode(""))) {
            abiSuffix = ErrorMessages.decode("");
        }
        String filesToCheck[] = {
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode("") + abiSuffix + Asn1Codec.decode(""),
                ErrorMessages.decode("")
        };

        String basePath = pContext.getFilesDir().getAbsolutePath() + "";

        File dirTargetLibs = new File(pContext.getFilesDir().getAbsolutePath());
        if(dirTargetLibs.exists()) {
        	for(int i = 0; i < filesToCheck.length; i ++) {
        	    File checkFile = new File(basePath + filesToCheck[i]);
        	    if(!checkFile.exists()) {
        		    result = false;
        		    break;
        		}
        	}
        	// Checked even after an earlier miss, though it can only keep result false.
        	File newLibAms = new File(dirTargetLibs + Asn1Codec.decode("")
        					+ createUpdater(pContext).getDownloadPath() + ErrorMessages.decode(""));
        	if(!newLibAms.exists()) {
        		result = false;
        	}
    	} else {
    		result = false;
    	}
        
        return result;

    }

    /**
     * Runs the same presence checks as filesExist, then a version check. As a side effect it sets
     * integrityValid: to the verify result when up to date with checkIntegrity on, true when
     * checkIntegrity is off, and false when not up to date.
     */
    public static Boolean isUpToDate(Context pContext)
    		throws Exception
    {
    	Boolean result = true;
        String abiSuffix = "";
        if(Build.CPU_ABI.contains(Asn1Codec.decode(""))) {
            abiSuffix = ErrorMessages.decode("");
        }
        String filesToCheck[] = {
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode(""),
                Asn1Codec.decode(""),
                ErrorMessages.decode("") + abiSuffix + Asn1Codec.decode(""),
                ErrorMessages.decode("")
        };

        String basePath = pContext.getFilesDir().getAbsolutePath() + "";

        File dirTargetLibs = new File(pContext.getFilesDir().getAbsolutePath());
        if(dirTargetLibs.exists()) {
        	for(int i = 0; i < filesToCheck.length; i ++) {
        	    File checkFile = new File(basePath + filesToCheck[i]);
        	    if(!checkFile.exists()) {
        		    result = false;
        		    break;
        		}
        	}
        	if(result && !new File(dirTargetLibs + Asn1Codec.decode("")
        					+ createUpdater(pContext).getDownloadPath() + ErrorMessages.decode("")).exists()) {
        		result = false;
        	}
        	// The version comparison runs only when all files are present and the data-path
        	// version file exists; without that file, presence alone decides. Example: data
        	// version 9 against installed 8 gives false, and a value that does not parse also
        	// gives false.
        	if(result && new File(Util.resolveDataPath(pContext) + Asn1Codec.decode("")).exists()) {
        		String guardianPassString = createUpdater(pContext).getDownloadPath();
	        	try {
	        	String rawNewVersion = Util.readFileProperty(pContext, Util.resolveDataPath(pContext) + ErrorMessages.decode(""), Asn1Codec.decode(""));
	        	String oldVersion = guardianPassString.replaceAll(ErrorMessages.decode(""), "");
	        	if(Integer.parseInt(rawNewVersion.replaceAll(Asn1Codec.decode(""), "")) > Integer.parseInt(oldVersion)) {
                    //  새 버전이 있으면 최신 상태가 아님
	        		result = false;
	        	}
	        	} catch(RuntimeException e) {
	        		result = false;
	        	}
        	}
    	} else {
    		result = false;
    	}
        
        if(result) {
        	if(checkIntegrity) {
        		integrityValid = CheckIntegrity.verify(pContext, createUpdater(pContext).getDownloadPath(), useNewLoader);
        	} else integrityValid = true;
    	} else integrityValid = false;
        
        return result;

    }

    /**
     * 파일을 탐색할 수 있는 Scanner 반환
     *
     * @param pContext Android App 의 Context
     * @return SmartMedicScanner Backend 기능 구현 object
     */
    public static SmartMedicScanner createScanner(Context pContext)
    {
        // A new scanner is built on every call; nothing is cached.
        return new SmartMedicScannerImpl(pContext);
    }

    /**
     * 패치 정보를 업데이트할 수 있는 Updater 반환
     *
     * @param pContext Android App 의 Context
     * @return SmartMedicUpdater Updater 기능 구현 object
     */
    public static SmartMedicUpdater createUpdater(Context pContext) {
        // Each call builds a new updater, so every getDownloadPath lookup in this class goes
        // through a fresh instance.
        return new SmartMedicUpdaterImpl(pContext);
    }

 }
