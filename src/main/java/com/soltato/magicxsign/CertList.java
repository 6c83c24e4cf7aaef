/*
 * Finds certificate files on disk under a root directory laid out by PKI kind, keeps the matches
 * as a list of CertFileStore entries, and writes new certificate and key pairs into the same
 * layout. load records the PKI kind, certificate type and usage and empties the list.
 * buildCertList then picks the directory for that combination, and loadCertFiles scans it, adding
 * one entry per matching file name. The index-based accessors, removeCert and the save methods all
 * run under the instance lock. The accessors read the list filled by the last load and return
 * null, false or zero before any load or after reset.
 */
package com.soltato.magicxsign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Random;

import static com.soltato.magicxsign.MagicXSign_Exception.START_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.CONTENT_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.END_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_TRACE;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_WARNING;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_ERROR;

public final class CertList
{
  /**
   * Base of every path built here; load replaces it only when given a non-empty value, so a later
   * load with null or "" keeps the previous root.
   */
  private String rootPath = "/";
  /**
   * Set by load: 1, 2, 8 and 4 select the NPKI, GPKI, MPKI and PPKI directories in buildCertList,
   * and 2 also switches loadCertFiles to .cer names.
   */
  int pkiType = 0;
  /**
   * With pkiType it picks the subdirectory scanned; only the value 3 makes loadCertFiles recurse
   * into subdirectories and look at usage.
   */
  int certType = 0;
  
  /**
   * Read only when certType is 3: 1 selects the signing file names, any other value the kmCert or
   * _env names.
   */
  private int usage = 0;
  
  /**
   * Stays null until the first load and again after reset; every accessor checks for null before
   * indexing.
   */
  private LinkedList certEntries = null;
  
  // Overwrites the file contents with 0x55, 0xAA and finally one random byte pattern
  static void wipeFile(CertList list, File file)
    throws Exception
  {
    // Directories are left untouched; for a file, its length is read once and reused for every
    // pass.
    if (!file.isDirectory())
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", START_ENTRY, DEBUG_TRACE);
      byte[] patterns = new byte[3];
      patterns[0] = 85;
      patterns[1] = -86;
      FileInputStream in = null;
      try
      {
        in = new FileInputStream(file);
        // The input stream is only opened and closed here, nothing is read from it; the int length
        // sizes buffers that each hold the whole file in memory.
        int length = (int)file.length();
        in.close();
        // nextInt(255) yields 0 to 254, so the random pass repeats one byte value in that range
        // across the file.
        patterns[2] = (byte)new Random().nextInt(255);
        byte[] buffer55 = new byte[length];
        byte[] bufferAA = new byte[length];
        byte[] bufferRandom = new byte[length];
        for (int j = 0; j < length; j++)
        {
          System.arraycopy(patterns, 0, buffer55, j, 1);
          System.arraycopy(patterns, 1, bufferAA, j, 1);
          System.arraycopy(patterns, 2, bufferRandom, j, 1);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Create Success", CONTENT_ENTRY, DEBUG_TRACE);
        // Three rounds of 0x55 followed by 0xAA, then one random pass, so seven full rewrites in
        // all; overwriteFile swallows its own errors, so a failed pass does not stop the later
        // ones.
        for (int k = 0; k < 3; k++)
        {
          overwriteFile(file, buffer55, length);
          overwriteFile(file, bufferAA, length);
          MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Wirte Success : " + k, CONTENT_ENTRY, DEBUG_TRACE);
        }
        overwriteFile(file, bufferRandom, length);
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf(Random) Wirte Success", CONTENT_ENTRY, DEBUG_TRACE);
      }
      catch (Exception e)
      {
        // Errors from opening the file or allocating the buffers are logged with code 2505 and not
        // rethrown, so the caller sees a normal return.
        MagicXSign_Exception.logExceptionWithCode("MagicXSign_DISK/CERT_PROC", e, 2505);
      }
      finally
      {
        if (in != null) {
          in.close();
        }
      }
      MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", END_ENTRY, DEBUG_TRACE);
    }
  }
  
  /**
   * Opening without append truncates the file, so each call replaces the whole contents with
   * exactly length bytes. Any failure is swallowed, so the caller cannot tell that a pass was
   * skipped.
   */
  private static void overwriteFile(File file, byte[] data, int length)
  {
    FileOutputStream out = null;
    try
    {
      out = new FileOutputStream(file);
      out.write(data, 0, length);
      out.flush();
      out.close();
    }
    catch (Exception e) {}
    finally
    {
      if (out != null) {
        try { out.close(); } catch (Exception e) {}
      }
    }
  }
  
  /**
   * Scans one directory for files whose names end, ignoring case, with the suffix chosen from
   * pkiType, certType and usage, and appends a CertFileStore per match to certEntries. Returns
   * true if this directory or any recursed subdirectory produced a match; the accumulated trace is
   * logged once per directory.
   */
  private synchronized boolean loadCertFiles(String path)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "addCertList", START_ENTRY, DEBUG_TRACE);
    
    boolean found = false;
    int k = 0;
    String suffix = "";
    String trace = "";
    if ((path != null) && (path.length() > 0))
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path, CONTENT_ENTRY, DEBUG_TRACE);
      
      File dir = new File(path);
      if (dir.exists())
      {
        // list() gives bare names, so each one is joined back onto path before it is tested.
        String[] names = dir.list();
        
        int count = names.length;
        
        trace = "Search Sub Directroy Files";
        for (k = 0; k < count; k++)
        {
          trace = trace + " -> <" + k + "> File[" + names[k] + "]";
          
          File entry = new File(path + "/" + names[k]);
          if (entry.exists())
          {
            if (entry.isFile())
            {
              // GPKI example: with certType 3 and usage 1, "abc_sig.cer" matches and is stored as
              // "abc" because the suffix is stripped; with any other certType every ".cer" file
              // matches.
              if (this.pkiType == 2)
              {
                if (this.certType == 3)
                {
                  if (this.usage == 1) {
                    suffix = "_sig.cer";
                  } else {
                    suffix = "_env.cer";
                  }
                }
                else {
                  suffix = ".cer";
                }
                if (names[k].toLowerCase().endsWith(suffix.toLowerCase()))
                {
                  trace = trace + " -> Find Success!! <" + k + "> File[" + names[k] + "]";
                  this.certEntries.add(new CertFileStore(this, 0, path, names[k].substring(0, names[k].length() - suffix.length())));
                  found = true;
                }
              }
              else
              {
                // Other PKI kinds keep the full file name; certType 3 looks for signCert.der
                // (usage 1) or kmCert.der, any other certType accepts every .der file.
                if (this.certType == 3)
                {
                  if (this.usage == 1) {
                    suffix = "signCert.der";
                  } else {
                    suffix = "kmCert.der";
                  }
                }
                else {
                  suffix = ".der";
                }
                if (names[k].toLowerCase().endsWith(suffix.toLowerCase()))
                {
                  trace = trace + " ->Find Success!! <" + k + "> File[" + names[k] + "]";
                  this.certEntries.add(new CertFileStore(this, 0, path, names[k]));
                  // For certType 3 outside GPKI one match ends the scan of this directory, so
                  // names listed after it, subdirectories included, are not visited.
                  if (this.certType == 3)
                  {
                    found = true;
                    break;
                  }
                  found = true;
                }
              }
            }
            else if ((entry.isDirectory()) && (this.certType == 3))
            {
              if (loadCertFiles(path + "/" + names[k])) {
                found = true;
              }
            }
          }
          else {
            trace = trace + " ->Not Exist";
          }
        }
        if (!found) {
          trace = trace + " ->Find Fail!! T^T";
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK", trace, CONTENT_ENTRY, DEBUG_TRACE);
      }
      else
      {
        MagicXSign_Exception.logMessage("MagicXSign_DISK", "File Open is Failed", CONTENT_ENTRY, DEBUG_WARNING);
      }
    }
    else
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path is invalid", CONTENT_ENTRY, DEBUG_WARNING);
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "addCertList", END_ENTRY, DEBUG_TRACE);
    
    return found;
  }
  
  /**
   * Creates dirPath and any missing parents, then writes data as the whole content of
   * dirPath/fileName, replacing an existing file. Returns false after logging code 2503 on any
   * failure, including a directory that cannot be created or null data.
   */
  private static boolean writeFile(String dirPath, String fileName, byte[] data)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", START_ENTRY, DEBUG_TRACE);
    
    boolean written = false;
    FileOutputStream out = null;
    try
    {
      File dir = new File(dirPath);
      
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + dirPath + " FileName=" + fileName, CONTENT_ENTRY, DEBUG_TRACE);
      // The thrown exception is caught below, so an uncreatable directory ends as a false result
      // rather than propagating.
      if ((!dir.exists()) && (!dir.mkdirs())) {
        throw new Exception("File Path is not invalid");
      }
      out = new FileOutputStream(dirPath + "/" + fileName);
      out.write(data, 0, data.length);
      out.flush();
      out.close();
      written = true;
    }
    catch (Exception e)
    {
      MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, e.getMessage(), CONTENT_ENTRY, DEBUG_ERROR);
    }
    finally
    {
      if (out != null) {
        try { out.close(); } catch (Exception e) {}
      }
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", END_ENTRY, DEBUG_TRACE);
    return written;
  }
  
  /**
   * Returns the child of path whose name equals "user" ignoring case, keeping its on-disk spelling
   * such as "User". If there is none, or path cannot be listed, the default "user" is returned, so
   * callers always get a name even for a directory that does not exist yet.
   */
  private static String findUserDirectory(String path)
  {
    String userDir = "user";
    try
    {
      File dir = new File(path);
      String[] names = dir.list();
      int count = names.length;
      for (int j = 0; j < count; j++)
      {
        String name = names[j].toString();
        if ((name != null) && (name.toLowerCase().equals("user")))
        {
          userDir = name;
          break;
        }
      }
    }
    catch (Exception e) {}
    return userDir;
  }
  
  /**
   * Resolves rootPath/<PKI name>/ and the certificate directory beneath it for the current pkiType
   * and certType, then calls loadCertFiles, which fills certEntries as a side effect. Returns
   * false for an unknown pkiType, a missing directory, or when no file matched.
   */
  private synchronized boolean buildCertList()
    throws Exception
  {
    StringBuffer path = new StringBuffer();
    boolean ok = true;
    String trace = null;
    String pkiName = "";
    File gpkiDir = null;
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", START_ENTRY, DEBUG_TRACE);
    
    path.append(this.rootPath);
    path.append("/");
    switch (this.pkiType)
    {
    case 1: 
      pkiName = "NPKI";
      break;
    case 2: 
      pkiName = "GPKI";
      break;
    case 8: 
      pkiName = "MPKI";
      break;
    case 4: 
      pkiName = "PPKI";
      break;
    // An unsupported pkiType is logged with code 1013 and ends the method before any directory is
    // checked.
    default: 
      MagicXSign_Exception.logEntry("MagicXSign_DISK", 1013, "Not Supported PKI TYPE[" + this.pkiType + "]", CONTENT_ENTRY, DEBUG_ERROR);
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", END_ENTRY, DEBUG_TRACE);
      return false;
    }
    path.append(pkiName);
    path.append("/");
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path.toString(), CONTENT_ENTRY, DEBUG_TRACE);
    
    File pkiDir = new File(path.toString());
    if (pkiDir.exists())
    {
      gpkiDir = null;
      if (this.pkiType == 2)
      {
        // A certType other than 1, 2 or 3 leaves gpkiDir null, which the check below turns into a
        // false result.
        switch (this.certType)
        {
        case 1: 
          gpkiDir = new File(path.toString() + "Goverment of Korea");
          break;
        case 2: 
          gpkiDir = new File(path.toString() + "certificate" + "/" + "class1");
          break;
        case 3: 
          gpkiDir = new File(path.toString() + "certificate" + "/" + "class2");
          break;
        }
        if ((gpkiDir == null) || (!gpkiDir.exists()) || (!loadCertFiles(gpkiDir.toString()))) {
          ok = false;
        }
      }
      else if (this.pkiType == 8)
      {
        // MPKI reads only its user directory, whatever certType is.
        String userDirName = findUserDirectory(path.toString());
        File userDir = new File(path.toString() + "/" + userDirName);
        if ((!userDir.exists()) || (!loadCertFiles(userDir.toString()))) {
          ok = false;
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK", "Find MPKI Cert", CONTENT_ENTRY, DEBUG_TRACE);
      }
      else if (this.certType != 1)
      {
        // Every child of the NPKI or PPKI directory is treated as one issuer folder; ok starts
        // false and becomes true if any folder yields a match, so one empty folder does not fail
        // the whole load.
        String[] names = pkiDir.list();
        
        trace = "Find NPKI or PPKI Cert";
        ok = false;
        for (int m = 0; m < names.length; m++)
        {
          // trace carries every earlier entry, so each logged line repeats the ones before it.
          String entryTrace = trace + " -> <" + m + "> FileName[" + names[m] + "]";
          File certDir;
          // certType 2 reads the issuer folder itself; any other value, 3 included, reads its user
          // subfolder.
          if (this.certType == 2)
          {
            trace = entryTrace + " ->Find CA Cert";
            certDir = new File(path.toString() + "/" + names[m]);
          }
          else
          {
            trace = entryTrace + " ->Find User Cert";
            
            String userDirName = findUserDirectory(path.toString() + "/" + names[m]);
            
            certDir = new File(path.toString() + "/" + names[m] + "/" + userDirName);
          }
          if ((certDir.exists()) && (loadCertFiles(certDir.toString()))) {
            ok = true;
          }
          MagicXSign_Exception.logMessage("MagicXSign_DISK", trace, CONTENT_ENTRY, DEBUG_TRACE);
        }
      }
      else
      {
        // certType 1 reads a fixed root-certificate folder: KISA for NPKI, rootCA for PPKI.
        File caDir;
        if (this.pkiType == 1) {
          caDir = new File(path.toString() + "KISA");
        } else {
          caDir = new File(path.toString() + "rootCA");
        }
        if ((!caDir.exists()) || (!loadCertFiles(caDir.toString()))) {
          ok = false;
        }
      }
    }
    else
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", path.toString() + " Find is Failed", CONTENT_ENTRY, DEBUG_TRACE);
      
      ok = false;
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", END_ENTRY, DEBUG_TRACE);
    
    return ok;
  }
  
  /**
   * Unlike clearCerts, also drops the list itself, so the accessors behave as before the first
   * load until load runs again.
   */
  public final synchronized void reset()
  {
    clearCerts();
    this.certEntries = null;
  }
  
  /**
   * Removes the entry from the in-memory list first and then has it delete its files. Returns
   * false only when nothing is loaded; an index outside the list throws from LinkedList.remove.
   */
  public final synchronized boolean removeCert(int index)
    throws Exception
  {
    boolean removed = false;
    if ((this.certEntries != null) && (!this.certEntries.isEmpty()))
    {
      CertFileStore entry = (CertFileStore)this.certEntries.remove(index);
      entry.deleteFiles();
      removed = true;
    }
    return removed;
  }
  
  /**
   * Must run before the index-based accessors. It reuses an existing list but empties it, so
   * indexes from a previous load no longer refer to the same entries.
   */
  public final synchronized boolean load(int pkiType, int certType, int usage, String rootPath)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", START_ENTRY, DEBUG_TRACE);
    
    boolean loaded = false;
    
    this.pkiType = pkiType;
    this.certType = certType;
    this.usage = usage;
    if (this.certEntries != null) {
      this.certEntries.clear();
    } else {
      this.certEntries = new LinkedList();
    }
    if ((rootPath != null) && (rootPath.length() > 0))
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "rootPath=" + rootPath, CONTENT_ENTRY, DEBUG_TRACE);
      this.rootPath = rootPath;
    }
    // Entries are added only on a match, so a false result means the list is empty and
    // getCertCount returns 0.
    loaded = buildCertList();
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "bRet=" + loaded, CONTENT_ENTRY, DEBUG_TRACE);
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", END_ENTRY, DEBUG_TRACE);
    
    return loaded;
  }
  
  /**
   * Passes data to the entry at index with selector 1, the one getCertData reads with; returns
   * false when nothing is loaded, and an out-of-range index throws from LinkedList.get.
   */
  public final synchronized boolean setCertData(int index, int usage, byte[] data)
    throws Exception
  {
    boolean written = false;
    CertFileStore entry;
    if (this.certEntries != null)
    {
      entry = (CertFileStore)this.certEntries.get(index);
      written = entry.writeFile(usage, 1, data);
    }
    return written;
  }
  
  /**
   * The directory follows the same certType mapping that buildCertList uses. Any
   * other value writes straight into GPKI/. File names carry the suffix loadCertFiles matches for
   * the given usage.
   */
  public final synchronized boolean saveGpkiCertificate(String name, int certType, int usage, byte[] cert, byte[] key)
    throws Exception
  {
    boolean written = false;
    StringBuffer path = new StringBuffer();
    path.append(this.rootPath);
    path.append("/");
    path.append("GPKI");
    path.append("/");
    String dirName;
    switch (certType)
    {
    case 1: 
      dirName = "Goverment of Korea";
      path.append(dirName);
      break;
    case 2: 
      path.append("certificate");
      path.append("/");
      dirName = "class1";
      path.append(dirName);
      break;
    case 3: 
      path.append("certificate");
      path.append("/");
      dirName = "class2";
      path.append(dirName);
    }
    // The certificate is written before the key: if it fails the key is not written, and if the
    // key fails the certificate file remains. Example: name "abc" with usage 1 gives abc_sig.cer
    // and abc_sig.key, which a type-3, usage-1 load lists as "abc".
    if (usage == 1)
    {
      written = writeFile(path.toString(), name + "_sig.cer", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sig Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), name + "_sig.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sig Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    else
    {
      written = writeFile(path.toString(), name + "_env.cer", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Env Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), name + "_env.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Env Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    return true;
  }
  
  /**
   * npki selects NPKI (true) or PPKI. For type 3 the files go under <child>/<user
   * dir>/<subjectDN>, where the type-3 scan recurses into them. Otherwise they go directly in
   * the child directory that the type-2 scan reads.
   */
  public final synchronized boolean savePersonalCertificate(String issuerOrg, String subjectDN, int certType, int usage, byte[] cert, byte[] key, boolean npki)
    throws Exception
  {
    boolean written = false;
    StringBuffer path = new StringBuffer();
    path.append(this.rootPath);
    path.append("/");
    path.append(npki ? "NPKI" : "PPKI");
    path.append("/");
    path.append(issuerOrg);
    if (certType == 3)
    {
      path.append("/");
      // findUserDirectory reuses an existing user folder's spelling; if the issuer folder does not
      // exist yet it returns "user", and writeFile creates the whole chain.
      path.append(findUserDirectory(path.toString()));
      path.append("/");
      path.append(subjectDN);
    }
    // Usage 1 writes the signCert.der and signPri.key pair, any other value the kmCert.der and
    // kmPri.key pair, certificate before key with the same partial-write outcome as the GPKI save.
    if (usage == 1)
    {
      written = writeFile(path.toString(), "signCert.der", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), "signPri.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    else
    {
      written = writeFile(path.toString(), "kmCert.der", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), "kmPri.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads selector 4 from the entry at index for the given usage; null when nothing is loaded.
   */
  public final synchronized byte[] getCertKey(int index, int usage)
    throws Exception
  {
    byte[] key = null;
    if (this.certEntries != null)
    {
      CertFileStore entry = (CertFileStore)this.certEntries.get(index);
      key = entry.readFile(usage, 4);
    }
    return key;
  }
  
  /**
   * Empties the list but keeps it allocated, so getCertCount reports 0 and the accessors go on to
   * index into the empty list.
   */
  public final synchronized void clearCerts()
  {
    if (this.certEntries != null) {
      this.certEntries.clear();
    }
  }
  
  /**
   * For type 3 the files go under MPKI's user directory in a subdirectory named subjectDN, which
   * the type-3 load recurses into.
   */
  public final synchronized boolean saveMpkiCertificate(String subjectDN, int certType, int usage, byte[] cert, byte[] key)
    throws Exception
  {
    boolean written = false;
    StringBuffer path = new StringBuffer();
    path.append(this.rootPath);
    path.append("/");
    path.append("MPKI");
    path.append("/");
    // For any certType other than 3 the files are written directly in the MPKI directory.
    if (certType == 3)
    {
      path.append("/");
      path.append(findUserDirectory(path.toString()));
      path.append("/");
      path.append(subjectDN);
    }
    // Same file names and certificate-before-key order as savePersonalCertificate.
    if (usage == 1)
    {
      written = writeFile(path.toString(), "signCert.der", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), "signPri.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    else
    {
      written = writeFile(path.toString(), "kmCert.der", cert);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
      written = writeFile(path.toString(), "kmPri.key", key);
      if (!written)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", CONTENT_ENTRY, DEBUG_ERROR);
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads selector 1, the one setCertData writes; null before any load or after reset.
   */
  public final synchronized byte[] getCertData(int index, int usage)
    throws Exception
  {
    byte[] data = null;
    
    CertFileStore entry;
    if (this.certEntries != null)
    {
      entry = (CertFileStore)this.certEntries.get(index);
      data = entry.readFile(usage, 1);
    }
    return data;
  }
  
  /**
   * Counts the entries from the last load; 0 when never loaded, after reset, or after clearCerts.
   */
  public final synchronized int getCertCount()
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", START_ENTRY, DEBUG_TRACE);
    
    int count = 0;
    if (this.certEntries != null) {
      count = this.certEntries.size();
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Count=" + count, CONTENT_ENTRY, DEBUG_TRACE);
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", END_ENTRY, DEBUG_TRACE);
    
    return count;
  }
}
