package com.rennedor.pdfform.engine;

import android.util.Log;

import com.rennedor.pdfform.util.AESUtil;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Static wrapper over MAPJNI. When MAPConfig.IS_AES is set, path-taking calls accept only ".enc"
 * files and pass the engine a decrypted ".pdf" copy beside them.
 */
public class MAPPDF {
	private static final String TAG="MAPPDF";

	//암호화 변수 설정
	private static AESUtil util=null;
	/**
	 * Holds the decrypted copy made by ghmpdfifstart so that ghmpdfifend can delete it. Cleared
	 * once that file is deleted.
	 */
	private static String tempDecFilePath="";
	
	/**
	 * Must run before any AES path is taken, because util is only assigned here. AESUtil has no
	 * PBE step, so the iteration count does not reach it; the key is AES-256.
	 */
	public static void createAES(String password, int PBE_iteration){
		util=new AESUtil(password,AESUtil.AES_MODE_256);
	}
	public static AESUtil getAESUtil(){
		return util;
	}
	
	
	/**
	 * 엔진 초기화 함수<br>
	 * AES 사용 시 .enc 파일을 임시 .pdf 파일로 복호화하여 전달하고, 호출 후 임시 파일을 삭제함
	 * @param strpath : 파일 경로(전체)
	 */
	public static int ghmstart(String strpath) {
		Log.v("MAPPDF", "ghmstart call");
		int iRet=0;
		if(MAPConfig.IS_AES){
			Log.d(TAG, "strpath : "+strpath);
			// On a bad path this returns 0, the same value as the failure result below.
			if(strpath==null){
				Log.e(TAG, "경로가 올바르지 않습니다.");
				return iRet;
			}else if(!strpath.endsWith(".enc")){
				Log.e(TAG, "파일명은 enc로 끝나야 합니다.");
				return iRet;
			}
			// The plain copy sits next to the source, e.g. "/data/form.enc" becomes
			// "/data/form.pdf".
			String strdecpath=replaceENCToPDF(strpath);
			Log.d(TAG, "dec path : "+strdecpath);
			
			File encFile=new File(strpath);
			File decFile=new File(strdecpath);
			try {
				util.decryptFile(encFile, decFile);
				// The return still runs the finally block, so the plain copy is deleted only after
				// the native call returns. If decryption or the call throws, 0 is returned.
				return MAPJNI.ghmstart(strdecpath);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);			
			}finally{
				if(decFile.exists())
					decFile.delete();
			}
		}else{
			iRet=MAPJNI.ghmstart(strpath);
		}
		return iRet;
	}
	
	/**
	 * 엔진 종료 함수
	 */
	public static void ghmend() {
		Log.v("MAPPDF", "ghmend call");
		MAPJNI.ghmend();
	}

	/**
	 * 페이지 설정 함수<br>
	 * @param pagenum 페이지번호
	 */
	public static void ghmsetpdfpage(int pagenum) {
		Log.v("MAPPDF", "ghmsetpdfpage call");
		MAPJNI.ghmsetpdfpage(pagenum);
	}

	/**
	 * 현재 페이지의 폼 개수 반환함수
	 */
	public static int ghmcurformcount() {
		Log.v("MAPPDF", "ghmcurformcount call");
		return MAPJNI.ghmcurformcount();
	}
		
	/**
	 * 폼 요소의 데이터 반환 함수
	 * @param index : 요소의 인덱스
	 * @param info  정보를 담을 오브젝트
	 */
	public static void ghmgetformInfo(int index, Object info) {
		Log.v("MAPPDF", "ghmgetformInfo call");
		MAPJNI.ghmgetformInfo(index, info);
	}

	/**
	 * 현재 페이지의 Width 반환 함수
	 */
	public static int ghmcurrenderwid() {
		Log.v("MAPPDF", "ghmcurrenderwid call");
		return MAPJNI.ghmcurrenderwid();
	}

	/**
	 * 현재 페이지의 Height 반환 함수
	 */
	public static int ghmcurrenderhgt() {
		Log.v("MAPPDF", "ghmcurrenderhgt call");
		return MAPJNI.ghmcurrenderhgt();
	}

	/**
	 * 현재 페이지의 해상도 반환 함수
	 */
	public static int ghmcurresolution() {
		Log.v("MAPPDF", "ghmcurrenderhgt call");
		return MAPJNI.ghmcurresolution();
	}
	
	/**
	 * 현재 페이지의 DrawPage 함수
	 * @param callback : 버퍼
	 */
	public static int ghmDrawPage(ByteBuffer callback) {
		Log.v("MAPPDF", "ghmDrawPage call");
		return MAPJNI.ghmDrawPage(callback);
	}

	public static int ghmsavegray(ByteBuffer callback, String strfilePathName,
			int rw, int rh, int look) {
		Log.v("MAPPDF", "ghmsavegray call");
		return MAPJNI.ghmsavegray(callback, strfilePathName, rw, rh, look);
	}
	
	public static Object ghmNativeBuffer(long bufPointer) {
		Log.v("MAPPDF", "ghmNativeBuffer call");
		return MAPJNI.ghmNativeBuffer(bufPointer);
	}

	public static void ghmfreeNativeBuffer(Object obj) {
		Log.v("MAPPDF", "ghmfreeNativeBuffer call");
		MAPJNI.ghmfreeNativeBuffer(obj);
	}

	public static int ghmSaveImageObject(Object obj) {
		Log.v("MAPPDF", "ghmSaveImageObject call");
		return MAPJNI.ghmSaveImageObject(obj);
	}


	/**
	 * PDF 폼 엔진 초기화 함수<br>
	 * AES 사용 시 복호화된 임시 파일은 ghmpdfifend 에서 삭제됨
	 * @param strname
	 */
	public static int ghmpdfifstart(String strname) {
		Log.v("MAPPDF", "ghmpdfifstart call");
		int iRet = 0;
		if(MAPConfig.IS_AES){
			Log.d(TAG, "strpath : "+strname);
			if(strname==null){
				Log.e(TAG, "경로가 올바르지 않습니다.");
				return 0;
			} else if(!strname.endsWith(".enc")){
				Log.e(TAG, "파일명은 enc로 끝나야 합니다.");
				return 0;
			}
			String strdecpath=replaceENCToPDF(strname);
			Log.d(TAG, "dec path : "+strdecpath);
			// Recorded before decrypting, so ghmpdfifend can remove a partially written copy even
			// if decryption throws.
			tempDecFilePath=strdecpath;
			
			File encFile=new File(strname);
			File decFile=new File(strdecpath);
			// Unlike the other wrappers there is no finally here. The plain file must stay on disk
			// while the form engine is open, and ghmpdfifend deletes it.
			try {
				util.decryptFile(encFile, decFile);
				iRet= MAPJNI.ghmpdfifstart(strdecpath);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
			}
		}else{
			iRet= MAPJNI.ghmpdfifstart(strname);
		}
		return iRet;
	}
	
	/**
	 * PDF 폼 엔진 종료 함수<br>
	 * AES 사용 시 결과 파일을 다시 암호화하고 임시 파일을 삭제함
	 * @param strname
	 */
	public static int ghmpdfifend(String strname) {
		Log.v("MAPPDF", "ghmpdfifend call");
		int iRet=0;
		if(MAPConfig.IS_AES){
			Log.d(TAG, "strpath : "+strname);
			if(strname==null){
				Log.e(TAG, "경로가 올바르지 않습니다.");
				return 0;
			}else if(!strname.endsWith(".enc")){
				Log.e(TAG, "파일명은 enc로 끝나야 합니다.");
				return 0;
			}
			String strdecpath=replaceENCToPDF(strname);
			Log.d(TAG, "dec path : "+strdecpath);
			
			File encFile=new File(strname);
			File decFile=new File(strdecpath);
			File tempFile=new File(tempDecFilePath);

			try {
				// The engine writes its result to the plain path. Only after it returns is that
				// file encrypted back over the .enc file.
				iRet=MAPJNI.ghmpdfifend(strdecpath);
				System.gc();
				util.encryptFile(decFile, encFile);	
				// If the end call or encryption throws, 0 is returned and both plain files are
				// still deleted.
				return iRet;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				iRet=0;
			}finally{
				if(decFile.exists())
					decFile.delete();
				// The copy recorded at start is removed as well, since its path can differ from
				// the one derived from strname here.
				if(tempFile.exists()){
					tempFile.delete();
					tempDecFilePath="";
				}
			}
		}else{
			iRet=MAPJNI.ghmpdfifend(strname);
		}
		return iRet;
	}

	/**
	 * PDF 페이지 이미지 저장 함수
	 * @param strname pdf 파일명
	 * @param strsavename 저장 파일명
	 * @param pagenum 변환할 페이지번호
	 * @param dpi 변환 dpi
	 */
	public static int ghmspdfsaveimage(String strname, String strsavename,
			int pagenum, int dpi) {
		Log.v("MAPPDF", "ghmspdfsaveimage call");
		return MAPJNI.ghmspdfsaveimage(strname, strsavename, pagenum, dpi);
	}

	/**
	 * PDF 페이지 삭제 함수
	 * @param arrdestpage : 삭제할 페이지 번호 배열
	 * @param size : 삭제할 페이지 배열 사이즈
	 */
	public static int ghmdeletepages(int[] arrdestpage, int size) {
		Log.v("MAPPDF", "ghmdeletepages call");
		return MAPJNI.ghmdeletepages(arrdestpage, size);
	}

	/**
	 * pdf merge 함수
	 * @param srcpdfname : 합칠 파일명
	 * @param arrdestapage : 합칠 파일의 페이지 번호 배열
	 * @param size : 합칠 파일의 페이지 배열사이즈
	 */
	public static int ghmmerge(String srcpdfname
			, int[] arrdestapage, int size){
		Log.v("MAPPDF", "ghmmerge call");
		// The error value here is 1, unlike the 0 returned by the other AES wrappers.
		int iRet=1;
		if(MAPConfig.IS_AES){
			Log.d(TAG, "strpdfpath : "+srcpdfname);
			if(srcpdfname==null){
				Log.e(TAG, "경로가 올바르지 않습니다.");
				return iRet;
			}else if(!srcpdfname.endsWith(".enc")){
				Log.e(TAG, "파일명은 enc로 끝나야 합니다.");
				return iRet;
			}
			String strdecpath=replaceENCToPDF(srcpdfname);
			Log.d(TAG, "dec path : "+strdecpath);
			
			File encFile=new File(srcpdfname);
			File decFile=new File(strdecpath);
			
			try {
				util.decryptFile(encFile, decFile);
				return MAPJNI.ghmmerge(strdecpath,arrdestapage, size);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);			
			}finally{
				if(decFile.exists())
					decFile.delete();
			}
		}else{
			iRet=MAPJNI.ghmmerge(srcpdfname, arrdestapage, size);
		}
		return iRet;
	}

	/**
	 * 양식 변환 함수<br>
	 * AES 사용 시 원본을 복호화하여 변환한 뒤 결과 파일을 암호화함
	 * @param strisfpath 원본 파일 경로
	 * @param stroutfpath 결과 파일 경로
	 * @return 경로 오류 시 1000
	 */
	public static int ghmts(String strisfpath, String stroutfpath, String strField,
			String strPrintInfo, String strOptionInfo, int iMapKey, String strFontPath, String strExtra) {
		Log.v("MAPPDF", "ghmts call");
		// 1000 is returned for any path check failure, and when decryption or encryption throws.
		int iRet=1000;
		if(MAPConfig.IS_AES){
			Log.v(TAG, "enc srcpath : "+strisfpath);
			Log.v(TAG, "enc dstpath : "+stroutfpath);
			if(strisfpath==null){
				Log.e(TAG, "srcpath 경로가 올바르지 않습니다.");
				return iRet;
			}else if(!strisfpath.endsWith(".enc")){
				Log.e(TAG, "srcpath 파일명은 enc로 끝나야 합니다. : "+strisfpath);
				return iRet;
			}
			
			if(stroutfpath==null){
				Log.e(TAG, "dstpath 경로가 올바르지 않습니다.");
				return iRet;
			}else if(!stroutfpath.endsWith(".enc")){
				Log.e(TAG, "dstpath 파일명은 enc로 끝나야 합니다. : "+stroutfpath);
				return iRet;
			}
			
			String strdec_isfpath=replaceENCToPDF(strisfpath);
			String strdec_outfpath=replaceENCToPDF(stroutfpath);
			Log.v(TAG, "dec srcpath : "+strdec_isfpath);
			Log.v(TAG, "dec dstpath : "+strdec_outfpath);
			
			File encSrcFile=new File(strisfpath);
			File decSrcFile=new File(strdec_isfpath);
			File encDstFile=new File(stroutfpath);
			File decDstFile=new File(strdec_outfpath);
			
			try {
				//파일 디크립트 시작
				util.decryptFile(encSrcFile, decSrcFile);

				// Only the AES path passes strExtra. The plain path calls ghmts, which has no such
				// argument.
				iRet=MAPJNI.ghmts_ex(strdec_isfpath, strdec_outfpath, strField, strPrintInfo, strOptionInfo, iMapKey, strFontPath, strExtra);
				//파일 인크립트 시작
				util.encryptFile(decDstFile, encDstFile);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
				iRet=1000;
			}finally{
				if(decSrcFile.exists())
					decSrcFile.delete();
				if(decDstFile.exists())
					decDstFile.delete();
			}
			return iRet;
		} else {
			iRet=MAPJNI.ghmts(strisfpath, stroutfpath, strField, strPrintInfo, strOptionInfo, iMapKey, strFontPath);
		}
		
		return iRet;
	}
	
	/**
	 * 폰트 초기화 함수
	 * @param strFontPath
	 */
	public static int ghminitfont(String strFontPath){
		Log.v("MAPPDF", "ghminitfont call");
		return MAPJNI.ghminitfont(strFontPath);
	}

	/**
	 * dpi 설정
	 * @param resolution dpi
	 */
	public static int ghmsetresoltion(int resolution){
		Log.v("MAPPDF", "ghmsetresoltion call");
		return MAPJNI.ghmsetresoltion(resolution);
	}
	
	/**
	 * Same pattern as ghmstart: decrypt, call, delete the copy. Returns 0 on any failure.
	 */
	public static int ghmgetfillingcount(String strpath)
	{
		Log.v("MAPPDF", "ghmgetfillingcount call");
		int iRet=0;
		if(MAPConfig.IS_AES){
			Log.d(TAG, "strpath : "+strpath);
			if(strpath==null){
				Log.e(TAG, "경로가 올바르지 않습니다.");
				return iRet;
			}else if(!strpath.endsWith(".enc")){
				Log.e(TAG, "파일명은 enc로 끝나야 합니다.");
				return iRet;
			}
			String strdecpath=replaceENCToPDF(strpath);
			Log.d(TAG, "dec path : "+strdecpath);
			
			File encFile=new File(strpath);
			File decFile=new File(strdecpath);
			
			try {
				util.decryptFile(encFile, decFile);
				return MAPJNI.ghmgetfillingcount(strdecpath);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);			
			}finally{
				if(decFile.exists())
					decFile.delete();
			}
		}else{
			iRet=MAPJNI.ghmgetfillingcount(strpath);
		}
		return iRet;
	}
	public static int ghmcleanannot()
	{
		Log.v("MAPPDF", "ghmcleanannot call");
		return MAPJNI.ghmcleanannot();
	}
	
	/**
	 * 현재 페이지의 회전 상태 반환
	 * @return 회전 상태
	 */
	public static int ghmcurrotate()
	{
		Log.v("MAPPDF", "ghmcurrotate call");
		return MAPJNI.ghmcurrotate();
	}
	
	/**
	 * 현재 페이지의 지정 영역을 그리는 PatchDrawPage 함수
	 * @param callback : 버퍼
	 * @param rleft : left
	 * @param rtop : top
	 * @param rwidth : width
	 * @param rheight : height
	 * @param cwidth : 캔버스 폭
	 * @param cheight : 캔버스 높이
	 */
	public static int ghmDrawPatchPage(ByteBuffer callback, int rleft, int rtop, int rwidth, int rheight, int cwidth, int cheight){
		Log.v("MAPPDF", "ghmDrawPatchPage call");
		int perc=MAPJNI.ghmDrawPatchPage(callback, rleft, rtop, rwidth, rheight, cwidth, cheight);
		return perc;
	}
	
	/**
	 * Callers check the ".enc" suffix first, so a dot always exists. Only the last extension is
	 * replaced: "a.b.enc" becomes "a.b.pdf".
	 */
	private static String replaceENCToPDF(String strpath){
		int idx=strpath.lastIndexOf(".");
		String fname=strpath.substring(0, idx);
		fname+= ".pdf";
		return fname;
	}
}
