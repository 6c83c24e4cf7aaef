/*
 * Maps a certificate store's PKI type, certificate type and alias to files under a base directory,
 * then reads, overwrites or deletes those files. getFilePath builds each name from usage and
 * category, and both readFile and writeFile go through it, while deleteFiles scans the directory
 * instead. The CertList passed in is read for pkiType and certType on each call, and it is handed
 * to CertList.wipeFile before every delete. Most failures are logged through MagicXSign_Exception
 * and reported as null or false rather than thrown.
 */
package com.soltato.magicxsign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static com.soltato.magicxsign.MagicXSign_Exception.START_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.CONTENT_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.END_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_TRACE;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_WARNING;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_ERROR;

final class CertFileStore {
    private CertList store = null;
    private String basePath;
    private String fileName;
    
    /**
     * The store supplies pkiType and certType for path building, and itemAlias becomes the file
     * name, or the name stem, used in every path.
     */
    public CertFileStore(CertList store  ,int typePKCS, String basePath, String itemAlias) {
        this.store = store;
        this.basePath = basePath;
        this.fileName = itemAlias;
    }
    
    /**
     * Keeps reading until data is completely filled, since a single read may return fewer bytes.
     * End of stream before that raises an exception, so a normal return equals data.length.
     */
    private static int readFully( FileInputStream tis, byte[] data, int length )
            throws Exception {
        int size = 0;
        int bufLen = data.length;
        
        while( size < bufLen ) {
            int readLen = tis.read( data, size, ( bufLen - size ) );
            if( readLen == -1 )
                throw new Exception( "Recv Error" );
            size += readLen;
        }
        return  size;
    }

    // usage 1 selects the signing pair, category 4 the certificate file (otherwise the key file)
    private String getFilePath(int usage, int category) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFilePath", START_ENTRY, DEBUG_TRACE );
        String fullpath = null;  

        String filePath = null;

        // With no base directory, only a warning is logged and null is returned. readFile reports
        // this as code 1505, and writeFile raises 1002 inside its try, which is logged and becomes
        // false.
        if (this.basePath == null) {
        	 MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Certificate Path is invalid", CONTENT_ENTRY, DEBUG_WARNING );
            } else { 
            	filePath = basePath + "/";
	 	
            	if (filePath == null) {
            		throw new MagicXSign_Exception("Full Path String Allocation is Failed", 1002);
            	}
 					switch (this.store.pkiType) {
		
 					// For type 2 the alias is a stem, suffixed _sig or _env by usage and .cer or
 					// .key by category, e.g. alias "a", usage 2, category 4 gives base/a_env.cer.
 					case 2:	
 	
 						if (usage == 1) {
 							if ( category == 4) {
 								fullpath = filePath + this.fileName + "_sig.cer";
 							} else {
 								fullpath = filePath + this.fileName + "_sig.key";
 							}
 						} else {
 							if ( category == 4) {
 								fullpath = filePath + this.fileName + "_env.cer";
 								} else {
 								fullpath = filePath + this.fileName + "_env.key";
 							}
 						}
 						break;

 					case 1:
 					case 4:
 					case 8:
		
 						// With certType 3 the names are fixed per usage and category. The alias is
 						// used only when it matches the fixed name ignoring case, so its own
 						// casing is kept, e.g. "SIGNCERT.DER" stays as is while "foo" becomes
 						// signCert.der.
 						if (this.store.certType == 3) {
		
 							if (usage == 1) {
 								if ( category == 4) {
 									fullpath = (this.fileName.toLowerCase().equals("signCert.der".toLowerCase())) ? filePath
 											+ this.fileName
 											: filePath
 													+ "signCert.der";
 								} else {
 									fullpath = (this.fileName.toLowerCase().equals("signPri.key".toLowerCase())) ? filePath
 											+ this.fileName
 											: filePath
 													+ "signPri.key";
 								}
 							} else {
 								if ( category == 4) {
 									fullpath = (this.fileName.toLowerCase().equals("kmCert.der".toLowerCase())) ? filePath
 											+ this.fileName
 											: filePath
 													+ "kmCert.der";
 								} else {
 									fullpath = (this.fileName.toLowerCase().equals("kmPri.key".toLowerCase())) ? filePath
 											+ this.fileName
 											: filePath
 													+ "kmPri.key";
 								}
 							}
		
 						} else {
 							// Other cert types use the alias as the whole file name, whatever
 							// usage and category are.
 							fullpath = filePath + this.fileName;
 						}
 						break;
		
 					// Unknown PKI types are logged with code 1013 and give null, not an exception.
 					default:
 						MagicXSign_Exception.logEntry(
								"MagicXSign_DISK/CERT_PROC",  1013,
								"Not Supported PKI TYPE[" + this.store.pkiType + "]",
								CONTENT_ENTRY,
								DEBUG_ERROR );
 						fullpath = null;
 						break;
 					}

            } 

        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFilePath", END_ENTRY, DEBUG_TRACE );
        return fullpath;
    }    
    
    /**
     * Returns the last delete result. A missing base directory gives false without logging an
     * error.
     */
    public final boolean deleteFiles() throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", START_ENTRY, DEBUG_TRACE );
        boolean bRet = false;

        File allianceDir = null;

        allianceDir = new File(this.basePath);

        if (allianceDir.exists()) {
            String[] fileList = allianceDir.list(); 
            for (int i = 0; i < fileList.length; i++) { 
                File file = new File( basePath + "/" + fileList[i]);
                // Only writable entries are touched. Others are skipped without a log entry and do
                // not change bRet.
                if (file.canWrite()) {
                    MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Find File is Success", CONTENT_ENTRY, DEBUG_TRACE );
                    MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FindPath : " + file.getName(), CONTENT_ENTRY, DEBUG_TRACE );
                    
                	 // Type 2 deletes only entries whose name contains the alias, e.g. a_sig.cer
                	 // and a_env.key for alias "a". With no match, the result stays false and the
                	 // directory is kept.
                	 if(store.pkiType==2){
                     	MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC",  "Delete GPKI Cert and key contains "+ fileName, CONTENT_ENTRY,  DEBUG_TRACE  );
                     	if(file.getName().contains(fileName)){
                     		  
                     		// Each file is passed to CertList.wipeFile with the store before
                     		// deletion. The first failed delete stops the scan and returns false,
                     		// leaving later files in place.
                     		CertList.wipeFile(store, file);
                     		bRet = file.delete();
                     		if (bRet == false) {
                   			 
                   			MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC",  13000,
                   					"Delete File[" + fileList[i] + "] is Failed",
                   					CONTENT_ENTRY,
                   					DEBUG_ERROR );
                   			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", END_ENTRY, DEBUG_TRACE );
                   			return bRet;
                   		}    
                     	}
                     }else{
                    	 
                    	 // Other types delete every writable entry regardless of its name.
                    	 CertList.wipeFile(store, file);
                    	 bRet = file.delete();
                         if (bRet == false) {
                       			 
                       			MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC",  13000,
                       					"Delete File[" + fileList[i] + "] is Failed",
                       					CONTENT_ENTRY,
                       					DEBUG_ERROR );
                       			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", END_ENTRY, DEBUG_TRACE );
                       			return bRet;
                       		}    
                     }
                    
                    
                }
            }
           
             
            // For types other than 2, the directory itself is then wiped and deleted, and that
            // outcome becomes the return value.
            if(store.pkiType!=2){
           	 CertList.wipeFile(store, allianceDir);
           	 bRet = allianceDir.delete();
           }
            
        }
       
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC",  "Is Deleted File=>" +  bRet   , CONTENT_ENTRY,  DEBUG_TRACE  );
 
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", END_ENTRY, DEBUG_TRACE );

        return bRet;
    }

    /**
     * Overwrites an existing file with writeData and returns true. It returns false when the
     * target is not writable, which includes a missing file since canWrite reports false then, or
     * when an exception is caught and logged with 2503.
     */
    public final boolean writeFile(int usage, int category, byte[] writeData)
        throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Update", START_ENTRY, DEBUG_TRACE );
        FileOutputStream fos = null;
        // getFilePath receives category 1 rather than the category argument, so it yields the
        // key-file name for the given usage.
        String fullpath = getFilePath(usage, 1);
 
        try {
            if (fullpath == null) {
                throw new MagicXSign_Exception("Full Path String Allocation is Failed", 1002);
            }
            MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FullPath=" + fullpath, CONTENT_ENTRY, DEBUG_TRACE );
            File file = new File(fullpath);
            if (file.canWrite()) {
                fos = new FileOutputStream(file);
                fos.write(writeData,0, writeData.length);
                fos.flush();
                fos.close();
                // This early return skips the END_ENTRY trace logged below.
                return true;
            }
        } catch (Exception e) {
            MagicXSign_Exception.logExceptionWithCode("MagicXSign_DISK/CERT_PROC",e, 2503 );
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Update", END_ENTRY, DEBUG_TRACE );
        return false;
    }

    /**
     * Returns the whole file content, or null when the path cannot be built, the target is not a
     * readable regular file, or reading fails. Each case is logged with 1505 or 2500 instead of
     * thrown.
     */
    public final byte[] readFile(int usage, int category) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFileBin", START_ENTRY, DEBUG_TRACE );
        String fullpath = null;
        byte[] responseData = null;
        fullpath = getFilePath(usage, category);

        if (fullpath != null) {
            MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FullPath=" + fullpath, CONTENT_ENTRY, DEBUG_TRACE );
            FileInputStream fis = null;
            File file = new File(fullpath);
            if (file.isFile() && file.canRead()) {
                try {
                    fis = new FileInputStream(file);
                    // The buffer is sized from file.length() before reading, and readFully must
                    // fill it exactly, so a file that shrinks in between fails with a logged
                    // error.
                    responseData = new byte[(int) file.length()];
                    readFully(fis, responseData, 0);
                } catch (Exception e) {
                    responseData = null;
                    MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC",  2500,
                            "Read File is Failed : " + e.getMessage(),
                            CONTENT_ENTRY,
                            DEBUG_ERROR );
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            } else {
            	MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC",  2500,
                        "Cannot Read a File. File may be not exist or cannot be access",
                        CONTENT_ENTRY,
                        DEBUG_ERROR );
            }
        } else {
        	MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC",  1505,
                    "Full Path is Invalid",
                    CONTENT_ENTRY,
                    DEBUG_ERROR );
        }

        MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFileBin", END_ENTRY, DEBUG_TRACE );
        return responseData;
    }
}
