package com.soltato.magicxsign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Random;

/**
 * Holds the certificate files found on disk for one PKI type, cert type and usage, as chosen by
 * load(). Each entry is a CertFileStore, and callers address entries by their list index.
 */
public final class CertList
{
  private String rootPath = "/";
  int pkiType = 0;
  int certType = 0;
  
  private int usage = 0;
  
  private LinkedList certEntries = null;
  
  // Overwrites the file contents with 0x55, 0xAA and finally one random byte pattern
  static void wipeFile(CertList paramCertList, File paramFile)
    throws Exception
  {
    // A directory is left untouched and produces no log entries.
    if (!paramFile.isDirectory())
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", 1, 101);
      byte[] arrayOfByte = new byte[3];
      arrayOfByte[0] = 85;
      arrayOfByte[1] = -86;
      FileInputStream localFileInputStream = null;
      try
      {
        // The stream is opened only to check that the file can be read. If it cannot, the
        // exception is logged as 2505 and no pass is written.
        localFileInputStream = new FileInputStream(paramFile);
        int i = (int)paramFile.length();
        localFileInputStream.close();
        // nextInt(255) yields 0..254, so the random pass never uses 0xFF.
        arrayOfByte[2] = (byte)new Random().nextInt(255);
        // Each buffer repeats one byte for the whole file length. For example, a 4-byte file gets
        // {0x55,0x55,0x55,0x55} in the first buffer.
        byte[] arrayOfByte1 = new byte[i];
        byte[] arrayOfByte2 = new byte[i];
        byte[] arrayOfByte3 = new byte[i];
        for (int j = 0; j < i; j++)
        {
          System.arraycopy(arrayOfByte, 0, arrayOfByte1, j, 1);
          System.arraycopy(arrayOfByte, 1, arrayOfByte2, j, 1);
          System.arraycopy(arrayOfByte, 2, arrayOfByte3, j, 1);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Create Success", 2, 101);
        // Three rounds of 0x55 then 0xAA, followed by one random pass, make seven full-length
        // writes in all.
        for (int k = 0; k < 3; k++)
        {
          overwriteFile(paramFile, arrayOfByte1, i);
          overwriteFile(paramFile, arrayOfByte2, i);
          MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Wirte Success : " + k, 2, 101);
        }
        overwriteFile(paramFile, arrayOfByte3, i);
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf(Random) Wirte Success", 2, 101);
      }
      catch (Exception localException)
      {
        MagicXSign_Exception.logExceptionWithCode("MagicXSign_DISK/CERT_PROC", localException, 2505);
      }
      finally
      {
        if (localFileInputStream != null) {
          localFileInputStream.close();
        }
      }
      MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", 3, 101);
    }
  }
  
  /**
   * Opening without append truncates the file, so each call replaces the whole contents with
   * exactly paramInt bytes. Any failure is swallowed, so the caller cannot tell that a pass was
   * skipped.
   */
  private static void overwriteFile(File paramFile, byte[] paramArrayOfByte, int paramInt)
  {
    FileOutputStream localFileOutputStream = null;
    try
    {
      localFileOutputStream = new FileOutputStream(paramFile);
      localFileOutputStream.write(paramArrayOfByte, 0, paramInt);
      localFileOutputStream.flush();
      localFileOutputStream.close();
    }
    catch (Exception localException) {}
    finally
    {
      if (localFileOutputStream != null) {
        try { localFileOutputStream.close(); } catch (Exception localException) {}
      }
    }
  }
  
  /**
   * Scans one directory and adds a CertFileStore for each file whose name ends with the suffix
   * picked by pkiType, certType and usage. Returns true if a match was recorded. A null or empty
   * path logs "Path is invalid" and adds nothing.
   */
  private synchronized boolean loadCertFiles(String paramString)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "addCertList", 1, 101);
    
    boolean bool = false;
    int k = 0;
    String str4 = "";
    String str5 = "";
    if ((paramString != null) && (paramString.length() > 0))
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + paramString, 2, 101);
      
      File localFile1 = new File(paramString);
      if (localFile1.exists())
      {
        String[] arrayOfString = localFile1.list();
        
        int i2 = arrayOfString.length;
        
        str5 = "Search Sub Directroy Files";
        for (k = 0; k < i2; k++)
        {
          // The trace of every entry visited is collected here and logged once after the loop.
          str5 = str5 + " -> <" + k + "> File[" + arrayOfString[k] + "]";
          
          File localFile2 = new File(paramString + "/" + arrayOfString[k]);
          if (localFile2.exists())
          {
            if (localFile2.isFile())
            {
              // GPKI files end in ".cer", or "_sig.cer"/"_env.cer" for cert type 3 depending on
              // usage. Other PKI types use ".der", or "signCert.der"/"kmCert.der" for cert type 3.
              // Matching ignores case.
              if (this.pkiType == 2)
              {
                if (this.certType == 3)
                {
                  if (this.usage == 1) {
                    str4 = "_sig.cer";
                  } else {
                    str4 = "_env.cer";
                  }
                }
                else {
                  str4 = ".cer";
                }
                if (arrayOfString[k].toLowerCase().endsWith(str4.toLowerCase()))
                {
                  str5 = str5 + " -> Find Success!! <" + k + "> File[" + arrayOfString[k] + "]";
                  // GPKI entries are stored under the name without its suffix. For example,
                  // "abc_sig.cer" is stored as "abc".
                  this.certEntries.add(new CertFileStore(this, 0, paramString, arrayOfString[k].substring(0, arrayOfString[k].length() - str4.length())));
                  bool = true;
                }
              }
              else
              {
                if (this.certType == 3)
                {
                  if (this.usage == 1) {
                    str4 = "signCert.der";
                  } else {
                    str4 = "kmCert.der";
                  }
                }
                else {
                  str4 = ".der";
                }
                if (arrayOfString[k].toLowerCase().endsWith(str4.toLowerCase()))
                {
                  str5 = str5 + " ->Find Success!! <" + k + "> File[" + arrayOfString[k] + "]";
                  this.certEntries.add(new CertFileStore(this, 0, paramString, arrayOfString[k]));
                  // For non-GPKI cert type 3, scanning stops at the first match, so each directory
                  // contributes at most one entry.
                  if (this.certType == 3)
                  {
                    bool = true;
                    break;
                  }
                  bool = true;
                }
              }
            }
            else if ((localFile2.isDirectory()) && (this.certType == 3))
            {
              if (loadCertFiles(paramString + "/" + arrayOfString[k])) {
                bool = true;
              }
            }
          }
          else {
            str5 = str5 + " ->Not Exist";
          }
        }
        if (!bool) {
          str5 = str5 + " ->Find Fail!! T^T";
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK", str5, 2, 101);
      }
      else
      {
        MagicXSign_Exception.logMessage("MagicXSign_DISK", "File Open is Failed", 2, 201);
      }
    }
    else
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path is invalid", 2, 201);
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "addCertList", 3, 101);
    
    return bool;
  }
  
  /**
   * Creates the directory chain if it is missing, then writes the whole array to path/name,
   * replacing any existing file. Every failure, including a null array, is logged as 2503 and
   * returns false instead of throwing.
   */
  private static boolean writeFile(String paramString1, String paramString2, byte[] paramArrayOfByte)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", 1, 101);
    
    boolean bool = false;
    FileOutputStream localFileOutputStream = null;
    try
    {
      File localFile = new File(paramString1);
      
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + paramString1 + " FileName=" + paramString2, 2, 101);
      if ((!localFile.exists()) && (!localFile.mkdirs())) {
        throw new Exception("File Path is not invalid");
      }
      localFileOutputStream = new FileOutputStream(paramString1 + "/" + paramString2);
      localFileOutputStream.write(paramArrayOfByte, 0, paramArrayOfByte.length);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      bool = true;
    }
    catch (Exception localException)
    {
      MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, localException.getMessage(), 2, 301);
    }
    finally
    {
      if (localFileOutputStream != null) {
        try { localFileOutputStream.close(); } catch (Exception localException) {}
      }
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", 3, 101);
    return bool;
  }
  
  /**
   * Returns the real name of the child whose lowercase form is "user", keeping its case on disk
   * (for example "USER"). Otherwise it returns "user". A missing or unreadable directory makes
   * list() return null, which is caught, so "user" is returned then as well.
   */
  private static String findUserDirectory(String paramString)
  {
    String str1 = "user";
    try
    {
      File localFile = new File(paramString);
      String[] arrayOfString = localFile.list();
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        String str2 = arrayOfString[j].toString();
        if ((str2 != null) && (str2.toLowerCase().equals("user")))
        {
          str1 = str2;
          break;
        }
      }
    }
    catch (Exception localException) {}
    return str1;
  }
  
  /**
   * Builds rootPath/<PKI dir>/ and loads the subtree that certType selects. For example, rootPath
   * "/data" with pkiType 1 gives "/data/NPKI/". Unsupported PKI types are logged as 1013 and
   * return false.
   */
  private synchronized boolean buildCertList()
    throws Exception
  {
    StringBuffer localStringBuffer = new StringBuffer();
    boolean bool = true;
    String str1 = null;
    String str2 = "";
    File localFile1 = null;
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", 1, 101);
    
    localStringBuffer.append(this.rootPath);
    localStringBuffer.append("/");
    switch (this.pkiType)
    {
    case 1: 
      str2 = "NPKI";
      break;
    case 2: 
      str2 = "GPKI";
      break;
    case 8: 
      str2 = "MPKI";
      break;
    case 4: 
      str2 = "PPKI";
      break;
    default: 
      MagicXSign_Exception.logEntry("MagicXSign_DISK", 1013, "Not Supported PKI TYPE[" + this.pkiType + "]", 2, 301);
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", 3, 101);
      return false;
    }
    localStringBuffer.append(str2);
    localStringBuffer.append("/");
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + localStringBuffer.toString(), 2, 101);
    
    File localFile2 = new File(localStringBuffer.toString());
    if (localFile2.exists())
    {
      // These directory names must match the ones saveGpkiCertificate writes to. Any certType
      // other than 1..3 leaves the file null, and the load fails.
      localFile1 = null;
      if (this.pkiType == 2)
      {
        switch (this.certType)
        {
        case 1: 
          localFile1 = new File(localStringBuffer.toString() + "Goverment of Korea");
          break;
        case 2: 
          localFile1 = new File(localStringBuffer.toString() + "certificate" + "/" + "class1");
          break;
        case 3: 
          localFile1 = new File(localStringBuffer.toString() + "certificate" + "/" + "class2");
          break;
        }
        if ((localFile1 == null) || (!localFile1.exists()) || (!loadCertFiles(localFile1.toString()))) {
          bool = false;
        }
      }
      else if (this.pkiType == 8)
      {
        // MPKI looks only under its user directory. loadCertFiles recurses below it only for cert
        // type 3.
        String str5 = findUserDirectory(localStringBuffer.toString());
        File localFile3 = new File(localStringBuffer.toString() + "/" + str5);
        if ((!localFile3.exists()) || (!loadCertFiles(localFile3.toString()))) {
          bool = false;
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK", "Find MPKI Cert", 2, 101);
      }
      else if (this.certType != 1)
      {
        // Every child of the PKI directory is tried. Cert type 2 scans the child itself, while
        // other types scan its user directory. The result is true if any child yielded a
        // certificate.
        String[] arrayOfString = localFile2.list();
        
        str1 = "Find NPKI or PPKI Cert";
        bool = false;
        for (int m = 0; m < arrayOfString.length; m++)
        {
          String str8 = str1 + " -> <" + m + "> FileName[" + arrayOfString[m] + "]";
          File localFile5;
          if (this.certType == 2)
          {
            str1 = str8 + " ->Find CA Cert";
            localFile5 = new File(localStringBuffer.toString() + "/" + arrayOfString[m]);
          }
          else
          {
            str1 = str8 + " ->Find User Cert";
            
            String str6 = findUserDirectory(localStringBuffer.toString() + "/" + arrayOfString[m]);
            
            localFile5 = new File(localStringBuffer.toString() + "/" + arrayOfString[m] + "/" + str6);
          }
          if ((localFile5.exists()) && (loadCertFiles(localFile5.toString()))) {
            bool = true;
          }
          MagicXSign_Exception.logMessage("MagicXSign_DISK", str1, 2, 101);
        }
      }
      else
      {
        File localFile4;
        // Cert type 1 reads the fixed "KISA" directory for NPKI and "rootCA" for PPKI.
        if (this.pkiType == 1) {
          localFile4 = new File(localStringBuffer.toString() + "KISA");
        } else {
          localFile4 = new File(localStringBuffer.toString() + "rootCA");
        }
        if ((!localFile4.exists()) || (!loadCertFiles(localFile4.toString()))) {
          bool = false;
        }
      }
    }
    else
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", localStringBuffer.toString() + " Find is Failed", 2, 101);
      
      bool = false;
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", 3, 101);
    
    return bool;
  }
  
  /**
   * After this the list is null. The getters then return null or 0, and setCertData returns false,
   * until load() runs again.
   */
  public final synchronized void reset()
  {
    clearCerts();
    this.certEntries = null;
  }
  
  /**
   * The entry's files are deleted along with the list entry. An empty list returns false. On a
   * non-empty list, an index outside 0..size-1 throws IndexOutOfBoundsException.
   */
  public final synchronized boolean removeCert(int paramInt)
    throws Exception
  {
    boolean bool = false;
    if ((this.certEntries != null) && (!this.certEntries.isEmpty()))
    {
      CertFileStore localCertFileStore = (CertFileStore)this.certEntries.remove(paramInt);
      localCertFileStore.deleteFiles();
      bool = true;
    }
    return bool;
  }
  
  /**
   * The list is cleared first, so entries never accumulate across loads. A null or empty path
   * keeps the previous rootPath, which starts as "/".
   */
  public final synchronized boolean load(int paramInt1, int paramInt2, int paramInt3, String paramString)
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", 1, 101);
    
    boolean bool = false;
    
    this.pkiType = paramInt1;
    this.certType = paramInt2;
    this.usage = paramInt3;
    if (this.certEntries != null) {
      this.certEntries.clear();
    } else {
      this.certEntries = new LinkedList();
    }
    if ((paramString != null) && (paramString.length() > 0))
    {
      MagicXSign_Exception.logMessage("MagicXSign_DISK", "rootPath=" + paramString, 2, 101);
      this.rootPath = paramString;
    }
    bool = buildCertList();
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "bRet=" + bool, 2, 101);
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", 3, 101);
    
    return bool;
  }
  
  public final synchronized boolean setCertData(int paramInt1, int paramInt2, byte[] paramArrayOfByte)
    throws Exception
  {
    boolean bool = false;
    CertFileStore localCertFileStore;
    if (this.certEntries != null)
    {
      localCertFileStore = (CertFileStore)this.certEntries.get(paramInt1);
      // Kind 1 is the same kind that getCertData reads.
      bool = localCertFileStore.writeFile(paramInt2, 1, paramArrayOfByte);
    }
    return bool;
  }
  
  /**
   * The directory follows the same paramInt1 mapping that buildCertList uses for certType. Any
   * other value writes straight into GPKI/. File names carry the suffix loadCertFiles matches for
   * the given usage.
   */
  public final synchronized boolean saveGpkiCertificate(String paramString1, int paramInt1, int paramInt2, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws Exception
  {
    boolean bool = false;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.rootPath);
    localStringBuffer.append("/");
    localStringBuffer.append("GPKI");
    localStringBuffer.append("/");
    String str;
    switch (paramInt1)
    {
    case 1: 
      str = "Goverment of Korea";
      localStringBuffer.append(str);
      break;
    case 2: 
      localStringBuffer.append("certificate");
      localStringBuffer.append("/");
      str = "class1";
      localStringBuffer.append(str);
      break;
    case 3: 
      localStringBuffer.append("certificate");
      localStringBuffer.append("/");
      str = "class2";
      localStringBuffer.append(str);
    }
    if (paramInt2 == 1)
    {
      // The certificate is written before the key. If the key write fails, the certificate stays
      // on disk.
      bool = writeFile(localStringBuffer.toString(), paramString1 + "_sig.cer", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sig Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), paramString1 + "_sig.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sig Key is Failed", 2, 301);
        return false;
      }
    }
    else
    {
      bool = writeFile(localStringBuffer.toString(), paramString1 + "_env.cer", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Env Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), paramString1 + "_env.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Env Key is Failed", 2, 301);
        return false;
      }
    }
    return true;
  }
  
  /**
   * paramBoolean selects NPKI (true) or PPKI. For type 3 the files go under <child>/<user
   * dir>/<paramString2>, where the type-3 scan recurses into them. Otherwise they go directly in
   * the child directory that the type-2 scan reads.
   */
  public final synchronized boolean savePersonalCertificate(String paramString1, String paramString2, int paramInt1, int paramInt2, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, boolean paramBoolean)
    throws Exception
  {
    boolean bool = false;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.rootPath);
    localStringBuffer.append("/");
    localStringBuffer.append(paramBoolean ? "NPKI" : "PPKI");
    localStringBuffer.append("/");
    localStringBuffer.append(paramString1);
    if (paramInt1 == 3)
    {
      localStringBuffer.append("/");
      localStringBuffer.append(findUserDirectory(localStringBuffer.toString()));
      localStringBuffer.append("/");
      localStringBuffer.append(paramString2);
    }
    if (paramInt2 == 1)
    {
      bool = writeFile(localStringBuffer.toString(), "signCert.der", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), "signPri.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", 2, 301);
        return false;
      }
    }
    else
    {
      bool = writeFile(localStringBuffer.toString(), "kmCert.der", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), "kmPri.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", 2, 301);
        return false;
      }
    }
    return true;
  }
  
  public final synchronized byte[] getCertKey(int paramInt1, int paramInt2)
    throws Exception
  {
    byte[] arrayOfByte = null;
    if (this.certEntries != null)
    {
      CertFileStore localCertFileStore = (CertFileStore)this.certEntries.get(paramInt1);
      // Kind 4 is read here, while getCertData reads kind 1.
      arrayOfByte = localCertFileStore.readFile(paramInt2, 4);
    }
    return arrayOfByte;
  }
  
  public final synchronized void clearCerts()
  {
    if (this.certEntries != null) {
      this.certEntries.clear();
    }
  }
  
  /**
   * For type 3 the files go under MPKI's user directory in a subdirectory named paramString, which
   * the type-3 load recurses into.
   */
  public final synchronized boolean saveMpkiCertificate(String paramString, int paramInt1, int paramInt2, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws Exception
  {
    boolean bool = false;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.rootPath);
    localStringBuffer.append("/");
    localStringBuffer.append("MPKI");
    localStringBuffer.append("/");
    if (paramInt1 == 3)
    {
      localStringBuffer.append("/");
      localStringBuffer.append(findUserDirectory(localStringBuffer.toString()));
      localStringBuffer.append("/");
      localStringBuffer.append(paramString);
    }
    if (paramInt2 == 1)
    {
      bool = writeFile(localStringBuffer.toString(), "signCert.der", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), "signPri.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", 2, 301);
        return false;
      }
    }
    else
    {
      bool = writeFile(localStringBuffer.toString(), "kmCert.der", paramArrayOfByte1);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", 2, 301);
        return false;
      }
      bool = writeFile(localStringBuffer.toString(), "kmPri.key", paramArrayOfByte2);
      if (!bool)
      {
        MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", 2, 301);
        return false;
      }
    }
    return true;
  }
  
  public final synchronized byte[] getCertData(int paramInt1, int paramInt2)
    throws Exception
  {
    byte[] arrayOfByte = null;
    
    CertFileStore localCertFileStore;
    if (this.certEntries != null)
    {
      localCertFileStore = (CertFileStore)this.certEntries.get(paramInt1);
      arrayOfByte = localCertFileStore.readFile(paramInt2, 1);
    }
    return arrayOfByte;
  }
  
  public final synchronized int getCertCount()
    throws Exception
  {
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", 1, 101);
    
    int k = 0;
    // Returns 0 before the first load and after reset().
    if (this.certEntries != null) {
      k = this.certEntries.size();
    }
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "Count=" + k, 2, 101);
    
    MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", 3, 101);
    
    return k;
  }
}
