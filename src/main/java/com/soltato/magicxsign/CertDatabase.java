/*
 * Stores certificate and key blobs in four SQLite tables, chosen by PKI type codes 1, 2, 4 and 8.
 * Rows are identified by a DN string and grouped by a CERT_TYPE number. Callers address a row by
 * its position among the rows of one PKI type and cert type: queryTable runs that filtered query,
 * queryByIndex moves to the position, and readDn turns the position into the DN that updates and
 * deletes then match on. open() must run first to set the database and four all-rows cursors;
 * refreshCursors requeries those cursors after each successful write, and closeAll closes them.
 * The public read and write methods are synchronized on the instance and report an unknown type, a
 * missing row or zero affected rows as false or null plus a logged error code.
 */
package com.soltato.magicxsign;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import static com.soltato.magicxsign.MagicXSign_Exception.START_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.CONTENT_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.END_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_TRACE;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_WARNING;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_ERROR;

/**
 * Certificate and key store kept in the local "CERT.db" database, one table per PKI type.
 */
public final class CertDatabase {
	
	/**
	 * Stays null until open() assigns it, so any query made before open() throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase database   = null;
    /**
     * Opened by open() over every row of its table, requeried by refreshCursors after successful
     * writes, and released by closeAll.
     */
    private Cursor         npkiCursor = null;
    private Cursor         gpkiCursor = null;
    private Cursor         ppkiCursor = null;
    private Cursor         mpkiCursor = null;
    private boolean        initialized = false;
    private CertDbHelper   dbHelper = null;
    private final Context  context;
    private ContentResolver resolver = null;
    private String providerUri = "content://com.soltato.provider.PKI_provider";
    
    /**
     * Only builds the helper; the database field stays null here and is set by open().
     */
    public CertDatabase(Context _context) {
 
    	this.context = _context;
        this.dbHelper = new CertDbHelper(this.context, "CERT.db", null, 2, 15);
        
    }
    
    /**
     * Returns the row position of the given DN among the rows of the cert type, or -1 if absent.
     */
    private int findIndexByDn(int pkiType, int certType, String dn) throws Exception {
    	
    	// Each return path logs the method name with END_ENTRY, closing the START_ENTRY logged on
    	// entry. New early returns should keep that pairing.
    	MagicXSign_Exception.logMessage( 
    			"MagicXSign_DB", "SearchTable_ByDN", START_ENTRY,
                DEBUG_TRACE );
    	
    	String trace;
        int i = 0;
        // Stays -1 unless a DN matches, so an empty result, an unsupported pkiType and a missing
        // DN all return -1.
        int index = -1;
        
        // Filtering by certType makes the returned position relative to the same query that
        // queryByIndex walks, so the index can be passed on to updateCert.
        Cursor cursor = queryTable(pkiType, certType, false);
        
        if (cursor != null && cursor.moveToFirst()) {
        	
        	trace = "Search Table ->";
        	// Starts at -1 so the first increment gives 0 for the first row.
        	i = -1;
        	
        	do {
        
        		i++;
                String keyID = cursor.getString(0);
                
                trace = trace + " <" + i + "> DN=" + keyID + " ->";
                
                // A null DN in a row, or a null dn argument, makes compareTo throw a
                // NullPointerException. Example: with rows "A" and "B" and dn "B", the trace reads
                // "Search Table -> <0> DN=A -> <1> DN=B -> Find Success!!" and 1 is returned.
                if (keyID.compareTo(dn) == 0) {
                	
                	trace = trace + " Find Success!!";
                    
                	index = i;
                	
                	// Stops at the first match, so when a DN is stored twice under the same cert
                	// type, the lower position is returned.
                	break;
                    
                } 
                
            } 
            while (cursor.moveToNext());
            
            if (index < 0) {
            	
                trace = trace + " Find Fail!!T^T";
                
            }
            
            
            MagicXSign_Exception.logMessage("MagicXSign_DB", trace, CONTENT_ENTRY,
                    DEBUG_TRACE); 
            
        }
        
        else {
        	
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "Target Cursor is null", CONTENT_ENTRY,
                    DEBUG_WARNING);
            
        }
        
        // The cursor is null only for an unsupported pkiType; otherwise it is closed here on both
        // the found and not-found paths.
        if (cursor != null) {
        	
            cursor.close();
        
            
        }
        
      	MagicXSign_Exception.logMessage( 
    			"MagicXSign_DB", "SearchTable_ByDN", END_ENTRY,
                DEBUG_TRACE );

        return index;
        
    }
    
    
    /**
     * Queries the table of the PKI type: all rows, or only the rows of the cert type.
     */
    private Cursor queryTable(int pkiType, int certType, boolean whereSwitch) throws Exception {
    	
    	
    	String table;
    	// The int is concatenated without quoting, e.g. certType 3 gives "CERT_TYPE=3". The string
    	// is built even when whereSwitch is true and it is not used.
    	String where = "CERT_TYPE=" + certType;
    	Cursor cursor = null;
    
    	MagicXSign_Exception.logMessage( 
    			"MagicXSign_DB", "SearchTable", START_ENTRY,
                DEBUG_TRACE );
    	
    	// The same code-to-table switch is repeated in updateCert, deleteCert and insertCert, so
    	// adding a PKI type means changing all four.
    	switch (pkiType) {
    	
	    	case 1: {
	    	
	    		table = "NPKI";
	    		
	    		break;
	    	
	    	}
	    	
	    	case 2: {
	    	
	    		table = "GPKI";
	    	
	    		break;
	    	
	    	}
	    	
	    	case 4: {
	    	
	    		table = "PPKI";
	    	
	    		break;
	    	
	    	}
	    	
	    	case 8: {
	    	
	    		table = "MPKI";
	    	
	    		break;
	    	
	    	}
	    	
	    	default: {
	    	
	    		MagicXSign_Exception.logEntry("MagicXSign_DB", 0x3f5, "Not Supported PKI Type["
	    				+ pkiType + "]", CONTENT_ENTRY,
	    				DEBUG_ERROR);
	    	
	    		MagicXSign_Exception.logMessage("MagicXSign_DB", "SerachTable", END_ENTRY,
	    				DEBUG_TRACE);
	    	
	    		// Callers treat a null cursor the same as a result with no rows.
	    		return null;
	    	}
	    	
    	}
    	
     	String tableLabel = "TABLE[" + table + "]";
     	
     	// true returns every row and ignores certType, which is how open() builds its cursors;
     	// false keeps only rows of the given cert type.
     	if (whereSwitch == true) {
     		
            // A null projection returns every column in table order. The other methods rely on
            // this order by position: 0 DN, 1 SIGN_CERT, 2 SIGN_KEY, 3 KM_CERT, 4 KM_KEY.
            cursor = database.query(table, null, null, null, null, null, null);
            
            MagicXSign_Exception.logMessage("MagicXSign_DB", tableLabel + " Search All Rows",
                    CONTENT_ENTRY, DEBUG_TRACE);
            
        } 
        
     	else {
        	
            cursor = database.query(table, null, where, null, null, null, null);
            
            MagicXSign_Exception.logMessage("MagicXSign_DB", tableLabel + " Search some Rows WHERE[" + where
                    + "]", CONTENT_ENTRY, DEBUG_TRACE);
            
        }
        
      	MagicXSign_Exception.logMessage( 
    			"MagicXSign_DB", "SearchTable", END_ENTRY, DEBUG_TRACE );
      	
        // The caller owns the returned cursor and must close it.
        return cursor;
        
    }
    
    
    /**
     * Overwrites the certificates and keys of the row at the given index.
     */
    private synchronized boolean updateCert(int pkiType, int certType, int index, String keyID, byte signCert[], 
    									    byte signKey[], byte kmCert[], byte kmKey[]) throws Exception {
    	
    	boolean result = false;
     	String trace = null;
        ContentValues values = new ContentValues();
        // The prefix feeds only the logged where text; the actual update binds the DN as an
        // argument.
        String dnPrefix = "DN=\"";
        
     	MagicXSign_Exception.logMessage(
     			"MagicXSign_DB", "UpdateCert", START_ENTRY, DEBUG_TRACE);
     	
     	String table;
        
     	switch (pkiType) {
     	
     	case 1: {
     		
     		table = "NPKI";
     		
     		break;
     		
     	}
     	
     	case 2: {
     		
     		table = "GPKI";
     		
     		break;
     		
     	}
     	
     	case 4: {
     		
     		table = "PPKI";
     		
     		break;
     	
     	}
     	
     	case 8: {
     		
     		table = "MPKI";
     		
     		break;
     		
     	}
     	
     	default: {
     		
     		MagicXSign_Exception.logEntry(
     				"MagicXSign_DB", 0x3f5, "Not Supported PKI Type[" + pkiType + "]",
     				CONTENT_ENTRY, DEBUG_ERROR);
     		
     		MagicXSign_Exception.logMessage( "MagicXSign_DB", "UpdateCert",
     				END_ENTRY, DEBUG_TRACE);
     		
     		return false;
     		
     	}
     	
     	}
     	
        // Re-runs the filtered query to turn the position back into a DN. If the index has no row,
        // dn is null, and String.valueOf then binds the text "null", which matches only a row
        // whose DN is literally that word.
        String dn = readDn(pkiType, certType, index);
        String where = dnPrefix + dn + "\"";
     	String target = "TABLE[" + table + "] Where=" + where;
     	
        // DN is not among the values, so the key column keeps its value while the four blobs and
        // CERT_TYPE are overwritten; a null array stores NULL in its column.
        values.put("SIGN_CERT", signCert);
        values.put("SIGN_KEY", signKey);
        values.put("KM_CERT", kmCert);
        values.put("KM_KEY", kmKey);
        values.put("CERT_TYPE", certType);

        String traceSignCert = target + " KEY_ID=" + keyID;
        
        String traceSignKey;
        String traceKmCert;
        
        // Appending a byte array prints its type and identity hash, not its bytes. The Len parts
        // added below are the only sizes in the trace.
        traceSignCert = traceSignCert + " KEY_SIGN_CERT=" + signCert;
        
        if (signCert != null) {
        	
            traceSignKey = traceSignCert + " KEY_SIGN_CERT Len=" + signCert.length;
            
        }
        
        else {
        	
            traceSignKey = traceSignCert;
            
        }
        
        traceSignKey = traceSignKey + " KEY_SIGN_KEY=" + signKey;
        
        if (signKey != null) {
        	
            traceKmCert = traceSignKey + " KEY_SIGN_KEY Len=" + signKey.length;
            
        }
        
        else {
        	
            traceKmCert = traceSignKey;
            
        }
        
        traceKmCert = traceKmCert + " KEY_KM_CERT=" + kmCert;
        
        String traceKmKey;
        
        if (kmCert != null) {
        	
            traceKmKey = traceKmCert + " KEY_KM_CERT Len=" + kmCert.length;
            
        }
        
        else {
        	
            traceKmKey = traceKmCert;
            
        }
        
        traceKmKey = traceKmKey + " KEY_KM_KEY=" + kmKey;
        
        if (kmKey != null) {
        	
            trace = traceKmKey + " KEY_KM_KEY Len=" + kmKey.length;
            
        }
        
        else {
        	
            trace = traceKmKey;
            
        }
        
        trace = trace + " KEY_CERT_TYPE=" + certType;
        
        MagicXSign_Exception.logMessage("MagicXSign_DB", trace, CONTENT_ENTRY,
                DEBUG_TRACE);
        
        // The DN is bound as an argument so quotes inside it cannot alter the where clause
        int result_code = database.update(table, values, "DN=?", new String[] { String.valueOf(dn) });
        
        // update returns the number of changed rows. Every row in the table with this DN is
        // changed, whatever its CERT_TYPE, and zero means no row carried the DN.
        if (result_code <= 0) {
        
        	MagicXSign_Exception.logEntry("MagicXSign_DB", 2503, 
        			"Update Cert To DB is Failed", CONTENT_ENTRY,
        			DEBUG_ERROR);
        		
        }
        
        else {
        	
        	result = true;
        	
        	// Keeps the long-lived cursors from open() in step with the change just written.
        	refreshCursors();
        
      
        }
    
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "UpdateCert", END_ENTRY, DEBUG_TRACE);
        
        return result;
    
    }

    
    /**
     * Returns a cursor positioned on the row at the given index, or null if there is no such row.
     */
    private Cursor queryByIndex(int pkiType, int certType, int index) throws Exception {
    
    	String trace;
    	
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "SearchTable_ByIndex", START_ENTRY, DEBUG_TRACE);
    	
    	Cursor cursor = queryTable(pkiType, certType, false);
    	
    	// moveToFirst fails on an empty result, leaving an open cursor that the check at the end
    	// closes.
    	if (cursor != null && cursor.moveToFirst()) {
    		
            int count = cursor.getCount( );
            
            trace = "Table Count[" + count + "] Search Index[" + index + "]";
            
            // A bounds check before moving: with count 3, index 2 passes, while index 3 fails
            // because 3 < 3 + 1.
            if (index < 0 || count < index + 1 || !cursor.moveToPosition(index)) {
            	
                trace = trace + " Search Fail ";
                
                cursor.close( );
                
                // Clearing the reference skips the zero-count check below and makes the method
                // return null.
                cursor = null;
                
            }
           
            MagicXSign_Exception.logMessage("MagicXSign_DB", trace, CONTENT_ENTRY,
                    DEBUG_TRACE);
            
        }
        
    	else {
    		
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "Target Cursor is null", CONTENT_ENTRY, 
            		DEBUG_WARNING);
            
        }
        
    	// Closes the empty cursor left by a failed moveToFirst, so callers only ever get null or a
    	// cursor on a real row.
    	if (cursor != null && cursor.getCount( ) == 0) {
    		cursor.close( );
    		cursor = null;
    	}
    	
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "SearchTable_ByIndex", END_ENTRY, 
    			DEBUG_TRACE);
    	
        // On success the cursor is positioned on the row, and the caller reads by column position
        // and must close it.
        return cursor;
        
    }

    /**
     * Returns the DN string at the given position, or null when queryByIndex finds no row.
     */
    private String readDn(int pkiType, int certType, int index) throws Exception {
    
    	String dn;
    	String trace;
    	
    	MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadDN", START_ENTRY,
                DEBUG_TRACE);
    	
    	Cursor cursor = queryByIndex(pkiType, certType, index);
    	
    	if (cursor != null) {
    		
            // Column 0 holds the DN under the column order shared by all the readers in this
            // class.
            dn = cursor.getString(0);
            
            if (dn != null) {
            	
                trace = "Target DN=" + dn;
                
            } else {
            	
                trace = "Target DN is null";
                
            }
            
            MagicXSign_Exception.logMessage("MagicXSign_DB", trace, CONTENT_ENTRY,
                    DEBUG_TRACE);
            
        } 
        else {
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "Target Cursor is null", CONTENT_ENTRY, 
            			DEBUG_WARNING);
            dn = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "ReadDN", END_ENTRY, DEBUG_TRACE);
        
        return dn;
        
    }

    /**
     * Counts only the rows of the given cert type in the table of the given PKI type.
     */
    public final synchronized int getTableCount(int pkiType, int certType) throws Exception {
        
    	int count = 0;
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "GetTableCount", START_ENTRY, 
        		DEBUG_TRACE);

        Cursor cursor = queryTable(pkiType, certType, false);

        if (cursor != null &&  cursor.moveToFirst() == true) {
            // Returns 0 both for an empty result and for an unsupported pkiType, since a null
            // cursor leaves count unchanged.
            count = cursor.getCount( );
            MagicXSign_Exception.logMessage("MagicXSign_DB", "PKITYPE[" + pkiType + "] CERTTYPE["
                    + certType + "] Table Count=" + count, CONTENT_ENTRY,
                    DEBUG_TRACE);
        }

        if (cursor != null)
            cursor.close( );
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "GetTableCount", END_ENTRY, 
        		DEBUG_TRACE);
        
        return count;
        
    }

    /**
     * Opens the database, read-only if it cannot be opened for writing, and the cursors over all tables.
     */
    public final void open( ) throws Exception {
    
    	// If the database cannot be opened for writing, it falls back to a read-only handle, and
    	// the write methods then rely on the database to refuse the changes.
    	try {
    		
            this.database = this.dbHelper.getWritableDatabase( );
            
        } 
        
    	catch (SQLiteException sqliteexception) {
            
    		this.database = this.dbHelper.getReadableDatabase( );
            
    	}
        
    	// certType 0 is ignored here because whereSwitch true queries all rows.
    	this.npkiCursor = queryTable(1, 0, true);
        this.gpkiCursor = queryTable(2, 0, true);
        this.ppkiCursor = queryTable(4, 0, true);
        this.mpkiCursor = queryTable(8, 0, true);
        
    }

    /**
     * Deletes by the DN found at the position, so every row in the table with that DN is removed,
     * including rows stored under other cert types.
     */
    public final synchronized boolean deleteCert(int pkiType, int certType, int index) throws Exception {
    
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "DeleteCert", START_ENTRY, DEBUG_TRACE);
    	
    	String table = null;
    	
     	switch (pkiType) {
      	
     	case 1: {
     		
     		table = "NPKI";
     		
     		break;
     		
     	}
     	
     	case 2: {
     		
     		table = "GPKI";
     		
     		break;
     		
     	}
     	
     	case 4: {
     		
     		table = "PPKI";
     		
     		break;
     		
     	}
     	
     	case 8: {
     		
     		table = "MPKI";
     		
     		break;
     		
     	}
     	
     	default: {
     		
     		MagicXSign_Exception.logEntry(
     				"MagicXSign_DB", 0x3f5, "Not Supported PKI Type[" + pkiType + "]",
     				CONTENT_ENTRY, DEBUG_ERROR);
     		
     		MagicXSign_Exception.logMessage(
     				"MagicXSign_DB", "DelteCert", END_ENTRY, 
     				DEBUG_TRACE);
     		
     		return false;
     		
     	}
     	
     	}
     	
        // A missing row gives a null DN, which is bound below as the text "null".
        String dn = readDn(pkiType, certType, index);
        String where = "DN=\"" + dn + "\"";
        MagicXSign_Exception.logMessage("MagicXSign_DB", "Where=" + where, CONTENT_ENTRY,
                DEBUG_TRACE);
        
        // The DN is bound as an argument so quotes inside it cannot alter the where clause
        int result = database.delete(table, "DN=?", new String[] { String.valueOf(dn) });
        
        // delete returns the number of removed rows; zero, for example after an out-of-range
        // index, logs code 2505 and returns false.
        if (result <= 0) {
        
        	MagicXSign_Exception.logEntry(
        			"MagicXSign_DB", 2505, "Delete Cert From DB is Failed", 
        			CONTENT_ENTRY, DEBUG_ERROR);
        
        	MagicXSign_Exception.logMessage(
        			"MagicXSign_DB", "DeleteCert", END_ENTRY, 
        			DEBUG_TRACE);
        
        	return false;
        
        }
        
        else {
        	
            // Runs only after at least one row was removed.
            refreshCursors( );
            
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "DeleteCert", END_ENTRY, 
            		DEBUG_TRACE);
            
            return true;
            
        }
        
    }

    /**
     * Replaces the sign key (key type 1) or the KM key (key type 2) of the row at the given index.
     */
    public final synchronized boolean updateKey(int pkiType, int certType, int keyType, int index, byte key[]) throws Exception {
   
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "UpdateKey", START_ENTRY, DEBUG_TRACE);
    	
        boolean result = false;  
        
        // The row is read first so that the three blobs not being replaced can be written back
        // unchanged by updateCert.
        Cursor cursor = queryByIndex(pkiType, certType, index);
        
        if (cursor == null) {
        	
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Search PriKey is Failed",
                    CONTENT_ENTRY, DEBUG_WARNING);
            
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "UpdateKey", END_ENTRY, 
            		DEBUG_TRACE);
            
            return false;
            
        }
        
        // Key type 1 replaces column 2 (SIGN_KEY) and key type 2 replaces column 4 (KM_KEY). The
        // other blobs come from columns 1, 3 and 4, or 1, 2 and 3.
        switch (keyType) {
        
	        case 1: {
	        
	        	// The cursor stays open during updateCert, which queries the same rows again to
	        	// resolve the DN from the index.
	        	result = updateCert(pkiType, certType, index, cursor.getString(0), cursor.getBlob(1),
	        			key, cursor.getBlob(3), cursor.getBlob(4));
	        
	        	break;
	        }
	        
	        case 2: {
	        
	        	result = updateCert(pkiType, certType, index, cursor.getString(0), cursor.getBlob(1),
	        			cursor.getBlob(2), cursor.getBlob(3), key);
	        
	        	break;
	        	
	        }
	        
	        // result stays false, so an unsupported key type is also logged as failure 2506 below.
	        default: {
	        
	        	MagicXSign_Exception.logMessage("MagicXSign_DB", "Not Supported Key Type["
	        			+ keyType + "]", CONTENT_ENTRY, DEBUG_WARNING);
	        
	        	break;
	        	
	        }
        
        }
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "Result=" + 0, CONTENT_ENTRY, DEBUG_TRACE);
        
        if (cursor != null) {
        	
            cursor.close( );
            
        }
        
        
        // updateCert already refreshes the cursors on success, so this requeries them a second
        // time.
        if (result) {
        
        	refreshCursors( );
       
        }
        
        else {
            
        	MagicXSign_Exception.logEntry(
        			"MagicXSign_DB", 2506, 
        			"Update Key To DB is Failed", CONTENT_ENTRY,
                    DEBUG_ERROR);
        	
            
        }
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "UpdateKey", END_ENTRY,  DEBUG_TRACE);
        
        return result;
        
    }

    /**
     * Inserts a new row, or updates the existing row when the DN is already stored.
     */
    public final synchronized boolean insertCert(int pkiType, int certType, String keyID, byte signCert[], 
    													byte signKey[],  byte kmCert[], byte kmKey[]) throws Exception {
        
    	boolean result= false;
        ContentValues values = new ContentValues();
       	MagicXSign_Exception.logMessage(
       			"MagicXSign_DB", "InsertCert", START_ENTRY, 
       			DEBUG_TRACE);
       	
        String table = null;
        
        switch (pkiType) {
        
        case 1: {
        	
            table = "NPKI";
            
            break;
            
        }
        
        
        case 2: {
        	
            table = "GPKI";
            
            break;
            
        }
        
        
        case 4: {
        	
            table = "PPKI";
            
            break;
            
        }
        
        
        case 8: {
        	
            table = "MPKI";
            
            break;
            
        }
        
        
        default: {
        	
            MagicXSign_Exception.logEntry(
            		"MagicXSign_DB", 0x3f5, "Not Supported PKI Type[" + pkiType + "]",
                    CONTENT_ENTRY, DEBUG_ERROR);
            
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "InsertCert", END_ENTRY, 
            		DEBUG_TRACE);
            
            return false;
            
        }
        }
        // The DN lookup is limited to this cert type, so a DN that is stored only under another
        // cert type is not found, and a new row is inserted beside it.
        int index = findIndexByDn(pkiType, certType, keyID);
        
        // An existing DN turns the insert into an overwrite of all four blobs at that position.
        // updateCert logs its own entry and exit after the END_ENTRY logged here.
        if (index >= 0) {
        	
            MagicXSign_Exception.logMessage("MagicXSign_DB", "This DN is existed,so Update Table",
                    CONTENT_ENTRY, DEBUG_TRACE);
            
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "InsertCert", END_ENTRY, 
            		DEBUG_TRACE);
            
            return updateCert(pkiType, certType, index, keyID, signCert, signKey, kmCert, kmKey);
            
        }
        
        String tableLabel = "TABLE[" + table + "]";
        // keyID becomes the DN column, the value that findIndexByDn compares and that update and
        // delete match on.
        values.put("DN", keyID);
        values.put("SIGN_CERT", signCert);
        values.put("SIGN_KEY", signKey);
        values.put("KM_CERT", kmCert);
        values.put("KM_KEY", kmKey);
        values.put("CERT_TYPE", certType);

        String traceSignCert = tableLabel + " KEY_ID=" + keyID;
        
        String trace = null;
        
        traceSignCert = traceSignCert + " KEY_SIGN_CERT=" + signCert;
        
        if (signCert != null) {
        	
            trace = traceSignCert + " KEY_SIGN_CERT Len=" + signCert.length;
            
        }
        
        else {
        	
            trace = traceSignCert;
            
        }
        
        trace = trace + " KEY_SIGN_KEY=" + signKey;
        
        if (signKey != null) {
        	
            trace += " KEY_SIGN_KEY Len=" + signKey.length;
            
        }

        trace = trace + " KEY_KM_CERT=" + kmCert;
        
        if (kmCert != null) {
        	
            trace += " KEY_KM_CERT Len=" + kmCert.length;
            
        }

        trace = trace + " KEY_KM_KEY=" + kmKey;
        
        if (kmKey != null) {
        	
            trace += " KEY_KM_KEY Len=" + kmKey.length;
            
        }

        trace = trace + " KEY_CERT_TYPE=" + certType;
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", trace, CONTENT_ENTRY, DEBUG_TRACE);
        
        // insert returns the new row ID, or -1 when the row cannot be written.
        long rowId = database.insert(table, null, values);
             
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "Insert Return=" + rowId, CONTENT_ENTRY, DEBUG_TRACE);
        
        // A negative ID leaves result false; otherwise the cursors are refreshed before returning
        // true.
        if (rowId < 0L) {
        
        	MagicXSign_Exception.logEntry("MagicXSign_DB", 2503, 
        			"Write Cert To DB is Failed", CONTENT_ENTRY, 
        			DEBUG_ERROR);
        	
        }
        
        else {
        	
        	result = true;
        	
        	refreshCursors( );
        	
        }
        
        MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "InsertCert", END_ENTRY, 
    			DEBUG_TRACE);
        
        return result;
        
    }

    /**
     * Reads the sign certificate (key type 1) or the KM certificate (key type 2) of the row at the given index.
     */
    public final synchronized byte[] readCert(int pkiType, int certType, int keyType, int index) throws Exception {
    	
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "ReadCert", START_ENTRY, 
        		DEBUG_TRACE);
        
        int id = -1;
        byte cert[] = null;
        Cursor cursor;
        
        // Key type 1 reads column 1 (SIGN_CERT) and key type 2 reads column 3 (KM_CERT); any other
        // type returns null before the database is queried.
        switch (keyType) {
        	
        	case 1: {

        		id = 1;

        		break;
        	}

        	case 2: {

        		id = 3;

        		break;
        	}

        	default: {

        		MagicXSign_Exception.logEntry("MagicXSign_DB", 0x3f5, "Not Supported Key Type["
        				+ keyType + "]", CONTENT_ENTRY,
        				DEBUG_ERROR);

        		MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadCert",
        				END_ENTRY, DEBUG_TRACE);

        		return null;

        	}

        }

        // Null when the PKI type is unsupported or the index is outside the rows of this cert
        // type.
        cursor = queryByIndex(pkiType, certType, index);

        if (cursor != null) {

        	// A stored NULL blob comes back as null, and the method then reports it the same way
        	// as a missing row.
        	cert = cursor.getBlob(id);

        	if (cert != null) {

        		MagicXSign_Exception.logMessage(
        				"MagicXSign_DB", "Target Cert=" + cert + " CertLen=" + cert.length, CONTENT_ENTRY, 
        				DEBUG_TRACE);

        	} 

        	else {

        		MagicXSign_Exception.logMessage("MagicXSign_DB",
        				"Target Cert is null", CONTENT_ENTRY,
        				DEBUG_TRACE);

        	}

        }

        else {

        	MagicXSign_Exception.logMessage("MagicXSign_DB",
        			"Target Cursor is null", CONTENT_ENTRY,
        			DEBUG_WARNING);

        }

        if (cursor != null) {

        	cursor.close( );

        }

        // Error 2504 is logged both when the row is missing and when its certificate column is
        // empty.
        if (cert == null) {

        	MagicXSign_Exception.logEntry("MagicXSign_DB",
        			2504, "Read Cert From DB is Failed",
        			CONTENT_ENTRY, DEBUG_ERROR);

        }

        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "ReadCert", END_ENTRY, DEBUG_TRACE);

        return cert;

	}
	    
    /**
     * Closes the four cursors before the database that backs them. It is not synchronized, so it
     * should not run while another call is still using the database.
     */
    public final void closeAll( ) {  
    	
        if (npkiCursor != null) npkiCursor.close( );
        if (gpkiCursor != null) gpkiCursor.close( );
        if (ppkiCursor != null) ppkiCursor.close( );
        if (mpkiCursor != null) mpkiCursor.close( );
        if (database != null) database.close( );
        
    }

    /**
     * Reads the sign key (key type 1) or the KM key (key type 2) of the row at the given index.
     */
    public final synchronized byte[] readPriKey(int pkiType, int certType, int keyType, int index) throws Exception {
    	
    	int column = -1;
        byte key[] = null;
        
        MagicXSign_Exception.logMessage(
        		"MagicXSign_DB", "ReadPriKey", START_ENTRY,
                    DEBUG_TRACE);
     
        // Key type 1 reads column 2 (SIGN_KEY) and key type 2 reads column 4 (KM_KEY), the same
        // columns that updateKey replaces.
        switch (keyType) {
        
        case 1: {
        
        	column = 2;
        
        	break;
        	
        }
        
        case 2: {
        	
            column = 4;
            
            break;
            
        }
        
        default: {
        	
            MagicXSign_Exception.logEntry("MagicXSign_DB", 0x3f5, "Not Supported Key Type["
                    + keyType + "]", CONTENT_ENTRY, DEBUG_ERROR);
            MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadPriKey", END_ENTRY,  
                    DEBUG_TRACE);
            return null;
            
        }
        }

        Cursor cursor = queryByIndex(pkiType, certType, index);
        if (cursor != null) {
        
        	// The blob is read before the cursor is closed below, because the array is the only
        	// result that survives.
        	key = cursor.getBlob(column);
            
        	if (key != null) {
            
        		MagicXSign_Exception.logMessage("MagicXSign_DB",
                        "Target Prikey=" + key + " PrkiKeyLen=" + key.length,
                        CONTENT_ENTRY, DEBUG_TRACE);
            
            
        	} 
        
        	else {
            
        		MagicXSign_Exception.logMessage("MagicXSign_DB",
                        "Target PriKey is null", CONTENT_ENTRY,
                        DEBUG_TRACE);
            
        	}
        
        } 
        
        else {
        
        	MagicXSign_Exception.logMessage("MagicXSign_DB",
                    "Target Cursor is null", CONTENT_ENTRY,
                    DEBUG_WARNING);
        }
        if (cursor != null)	cursor.close( );

            // A missing row, an unsupported PKI type or a NULL key column all end here with error
            // 2507 and a null result.
            if (key == null) {
            
            	MagicXSign_Exception.logEntry("MagicXSign_DB",
                    2507, "Read PriKey From DB is Failed",
                    CONTENT_ENTRY, DEBUG_ERROR);
            
            		
            }
            
            MagicXSign_Exception.logMessage(
            		"MagicXSign_DB", "ReadPriKey", END_ENTRY,
            		DEBUG_TRACE);
            
            return key;
            
    }

    /**
     * Requeries the cursors opened over all tables.
     */
    public final void refreshCursors( ) throws Exception {
    
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "UpdateDB", START_ENTRY, DEBUG_TRACE);
    
    	if (npkiCursor != null) {
    	
    		// The count is logged before requery, so it shows the row count from before the latest
    		// write.
    		MagicXSign_Exception.logMessage(
    				"MagicXSign_DB", "NPKICursor Count[" + npkiCursor.getCount( ) + "]", 
    				CONTENT_ENTRY, DEBUG_TRACE);
        	
        	// Cursors are null before open(), and those are skipped, so calling this early does
        	// nothing.
        	npkiCursor.requery( );
        	
        }
        
    	if (gpkiCursor != null) {
    	
    		MagicXSign_Exception.logMessage(
    				"MagicXSign_DB", "GPKICursro Count[" + gpkiCursor.getCount( ) + "]",
                    CONTENT_ENTRY, DEBUG_TRACE);
        	
        	gpkiCursor.requery( );
        	
        }
    	
    	if (ppkiCursor != null) {
    	
    		MagicXSign_Exception.logMessage(
    				"MagicXSign_DB", "PPKICursor Count[" + ppkiCursor.getCount( ) + "]",
    				CONTENT_ENTRY, DEBUG_TRACE);
            
    		ppkiCursor.requery( );
            
        }
    	
    	if (mpkiCursor != null) {
    	
    		MagicXSign_Exception.logMessage(
    				"MagicXSign_DB", "MPKICursor Count[" + mpkiCursor.getCount( ) + "]",
    				CONTENT_ENTRY, DEBUG_TRACE);
        	
        	mpkiCursor.requery( );
        	
        }
        
    	MagicXSign_Exception.logMessage(
    			"MagicXSign_DB", "UpdateDB", END_ENTRY, DEBUG_TRACE);
            
    }
    
}
