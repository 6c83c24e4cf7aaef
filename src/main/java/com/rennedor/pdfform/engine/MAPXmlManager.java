/*
 * Converts between in-memory form pages and XML files in three ways. loadXML reads a saved form
 * file into existing MAPPager objects, saveXml writes those pagers back to a file, and
 * createMaskXml builds a separate page/field mask file from one or more form files or plain page
 * counts. No instance state is kept, so the methods can be called in any order. Each one parses
 * with getDocument, edits or builds a DOM through the small create* and node helpers, serializes
 * it with a Transformer, and calls setDocRestore in a finally block to detach the nodes it built.
 * Pagers are always addressed by their list index, and that index is the zero-based PageNum
 * written in the XML.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class MAPXmlManager {
	private static final String TAG = "MAPXmlManager";
	
	/**
	 * The Context argument is ignored and no fields are set, so any instance behaves the same.
	 */
	public MAPXmlManager(Context con){

	}

	/**
	 * Starts a new stroke at the point. Used for touch type 0 when rebuilding a stroke's Path from
	 * stored points.
	 */
	private void annot_touch_start(float x, float y, Path mAnnotPath) {
		mAnnotPath.moveTo(x, y);
	}
	
	/**
	 * Smooths a stroke by using the previous point as the quadratic control point and ending at
	 * the midpoint between the previous and current points. For example, previous (0,0) and
	 * current (10,10) give quadTo(0,0,5,5).
	 */
	private void annot_touch_move(float x, float y, float mAnnotX, float mAnnotY, Path mAnnotPath) {
			mAnnotPath.quadTo(mAnnotX, mAnnotY, (x + mAnnotX)/2, (y + mAnnotY)/2);
	}
	
	/**
	 * Ends a stroke with a straight segment to the last start or move point, which closes the gap
	 * left by the midpoint smoothing in annot_touch_move.
	 */
	private void annot_touch_up(float mAnnotX, float mAnnotY, Path mAnnotPath) {
		mAnnotPath.lineTo(mAnnotX, mAnnotY);
	}
	
	
	/**
	 * Writes a "root" document holding one "page" element per output page that has at least one
	 * mask "field". Each saveMaskPageInfo entry is read as a form XML path when it is longer than
	 * four characters, and as a plain page count otherwise. Page numbers keep counting across
	 * entries. For example, entries "2" and then a form with 3 pages give pages 0–1 and 2–4.
	 * maskItemInfo rows are {page, x, y, w, h} and are matched against that running page number.
	 * Always returns true; any failure is rethrown.
	 */
	protected boolean createMaskXml(String strOutFullName, ArrayList<String> saveMaskPageInfo, ArrayList<int[]> maskItemInfo) throws Exception{
		Document document = null;
		try {			
			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory	.newDocumentBuilder();
			document = documentBuilder.newDocument();
			Element root = document.createElement("root");
			document.appendChild(root);
		
			
			int nPageNum = 0;
			Element page;
			for(int nNode = 0; nNode < saveMaskPageInfo.size(); nNode++){
				
				String curNodeInfo = saveMaskPageInfo.get(nNode);
				int dstPageCount = 0;
				NodeList dstFormItemsList=null;
				Document dstDoc = null;
				
				// A path to a missing file makes getDocument return null. dstPageCount then stays
				// 0, so that entry adds no pages and does not advance the page offset.
				if(curNodeInfo.length() > 4){
					dstDoc = getDocument(curNodeInfo);
					if(dstDoc != null){
						// The page count comes from the PageCount attribute of the first
						// SmartEForm element. The method throws if that element or attribute is
						// missing or not an integer.
						int dstTotalPage = Integer.parseInt(((Element)dstDoc.getElementsByTagName("SmartEForm").item(0)).getAttribute("PageCount"));
						dstFormItemsList = dstDoc.getElementsByTagName("FormItem");					
						dstPageCount = dstTotalPage;
					}
				}else{
					// Short entries must parse as an integer; "3" adds three pages that can only
					// receive masks from maskItemInfo.
					dstPageCount = Integer.parseInt(curNodeInfo);
				}
				
				if(dstDoc != null){
					for(int nPageCount = 0; nPageCount < dstPageCount; nPageCount++){
						// pageNo is the global page number across all entries, while nPageCount is
						// the page index inside the current form file, which is what FormItem
						// PageNum uses.
						int pageNo = nPageCount + nPageNum;
						page = createMaskPage(document, String.valueOf(pageNo), "59544", "84168");
						
						for(int i=0; i<dstFormItemsList.getLength(); i++){
							Element curFormItemInfo = (Element)dstFormItemsList.item(i);
							String formItemID = curFormItemInfo.getAttribute("ID");
							int formItemPageNum = Integer.parseInt(curFormItemInfo.getAttribute("PageNum"));
							
							// Only form items whose ID starts with "mask" and whose PageNum equals
							// the local page index become mask fields.
							if( formItemPageNum == nPageCount && formItemID.startsWith("mask")){
								float x = Float.parseFloat(curFormItemInfo.getAttribute("X"));
								float y = Float.parseFloat(curFormItemInfo.getAttribute("Y"));
								float w = Float.parseFloat(curFormItemInfo.getAttribute("Width"));
								float h = Float.parseFloat(curFormItemInfo.getAttribute("Height"));
								
								// Each coordinate is scaled by 100*72/120, which is a factor of
								// 60, and then truncated to an int. Y is subtracted from 84168,
								// the same value passed as the page height. Example: X=12.5, Y=100
								// gives x=750 and y=84168-6000=78168.
								page.appendChild(createMaskField(document, "mask", String.valueOf((int)(x*100*72/120)), String.valueOf(84168 - (int)(y*100*72/120)), String.valueOf((int)(w*100*72/120)), String.valueOf((int)(h*100*72/120))));
							}
						}
						// Extra masks are added after the form's own masks. They are matched by
						// global page number, so a row {4, …} lands on the fifth output page
						// whichever entry produced it.
						if(maskItemInfo != null){
							for(int j = 0; j < maskItemInfo.size(); j++){
								int[] pageData = maskItemInfo.get(j);
								if(pageNo == pageData[0]){
									float maskX = pageData[1];
									float maskY = pageData[2];
									float maskW = pageData[3];
									float maskH = pageData[4];
									page.appendChild(createMaskField(document, "mask", String.valueOf((int)(maskX*100*72/120)), String.valueOf(84168 - (int)(maskY*100*72/120)), String.valueOf((int)(maskW*100*72/120)), String.valueOf((int)(maskH*100*72/120))));
								}
							}
						}
						// Pages with no fields are dropped, so page numbers in the output can have
						// gaps.
						if(page.getChildNodes().getLength() != 0){
							root.appendChild(page);
						}
					}
					// Advances the global offset by the number of pages this form contributed.
					nPageNum+=dstPageCount;
				}else{
					for(int nPageCount = 0; nPageCount < dstPageCount; nPageCount++){
						int pageNo = nPageCount + nPageNum;
						// Without maskItemInfo a count-only entry cannot produce any fields, so no
						// pages are even created. The offset still advances below.
						if(maskItemInfo != null){
							page = createMaskPage(document, String.valueOf(pageNo), "59544", "84168");
							
							for(int j = 0; j < maskItemInfo.size(); j++){
								int[] pageData = maskItemInfo.get(j);
								if(pageNo == pageData[0]){
									float maskX = pageData[1];
									float maskY = pageData[2];
									float maskW = pageData[3];
									float maskH = pageData[4];
									page.appendChild(createMaskField(document, "mask", String.valueOf((int)(maskX*100*72/120)), String.valueOf(84168 - (int)(maskY*100*72/120)), String.valueOf((int)(maskW*100*72/120)), String.valueOf((int)(maskH*100*72/120))));
								}
							}
							if(page.getChildNodes().getLength() != 0){
								root.appendChild(page);
							}
						}
					}
					nPageNum+=dstPageCount;
				}
				
				// Detaches the parsed source form's nodes once its mask items have been copied. A
				// null document from a count-only entry is ignored.
				setDocRestore(dstDoc);
			}
			
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			
			DOMSource domSource = new DOMSource(document);
			// Creating the stream truncates or creates the output file. The finally block below
			// closes it even when transform fails.
			FileOutputStream fos = new FileOutputStream(new File(strOutFullName));
			try {
				StreamResult streamResult = new StreamResult(fos);
				
				transformer.transform(domSource, streamResult);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			throw e;
		} finally{
			// Runs after the file has been written, or after a failure, so the built tree is only
			// torn down once it is no longer needed.
			setDocRestore(document);
		}

		return true;
	}
	
	/**
	 * Saves pager state to strFullName. If the file already exists and parses, it is updated in
	 * place. Each FormItem's Label is rewritten and signature strokes are refreshed, and the whole
	 * AnnotItems section is regenerated. If the file does not exist, a complete SmartEForm
	 * document is built from the pagers instead. Always returns true; exceptions are rethrown
	 * after the DOM is detached.
	 */
	protected boolean saveXml(String strFullName, ArrayList<MAPPager> arrMapPagers)  throws Exception{
		Document document=getDocument(strFullName);
		
		if(document != null){			
			try {
				// Kept only so that a new AnnotItems element can be attached when the file has
				// none. A file without SmartEForm would fail at that point.
				Node formElements = document.getElementsByTagName("SmartEForm").item(0);
				NodeList formItemsList = document.getElementsByTagName("FormItem");
							
				for (int i = 0; i < formItemsList.getLength(); i++) {
					Node curFormItem = formItemsList.item(i);
					NamedNodeMap curFormItemAttr = curFormItem.getAttributes();
					Node nodeFormId = curFormItemAttr.getNamedItem("ID");
					Node nodePageNum = curFormItemAttr.getNamedItem("PageNum");
					final String strFormKey = nodeFormId.getNodeValue();
					final int intPageNumTemp = Integer.parseInt(nodePageNum.getNodeValue());
					// Every PageNum in the file must be a valid index into arrMapPagers, and IDs
					// are looked up in that page's form map. IDs not found there are left
					// unchanged.
					MAPPager curMapPager = arrMapPagers.get(intPageNumTemp);
					FormItem curFormItemClass = curMapPager.marrFormItem.get(strFormKey);
					
					if(curFormItemClass!=null){
						// Type 4 stores either a signature image path or an empty Label with
						// stroke points under the item. Type 1 stores "check" or "uncheck". Type 0
						// stores the text only when the item is filled, and an empty string
						// otherwise.
						if(curFormItemClass.formtype == 4){
							if(curFormItemClass.isSignatureImg()){
								changeOrder(curFormItem, "Label", (curFormItemClass.getSignatureImgPath() == null ? "" : curFormItemClass.getSignatureImgPath()));
							}else{
								changeOrder(curFormItem, "Label", "");
							}
							
							// Rewrites the AnnotItem child of this signature item with the pager's
							// current stroke points for the same ID.
							AnnotNodeCreate(document, curFormItem, curMapPager.marrAnnotItem);
						}else if(curFormItemClass.formtype == 1){
							changeOrder(curFormItem, "Label", (curFormItemClass.isFilling() ? "check" : "uncheck"));
						}else if(curFormItemClass.formtype == 0){
							changeOrder(curFormItem, "Label", (curFormItemClass.isFilling() ? curFormItemClass.getText() : ""));
						}
					}
				}
										
				// The first AnnotItems element is emptied and then refilled, so pen annotations
				// from the previous save are replaced rather than appended to.
				NodeList annotItemsList = document.getElementsByTagName("AnnotItems");
				
				Element annotItems = null;
				if(annotItemsList.getLength() != 0){
					Node annotItemNode = annotItemsList.item(0);
					// Only the children are removed, so the same element keeps its place in the
					// tree and is reused on the next line.
					removeChild(annotItemNode);
		
					annotItems = (Element)annotItemsList.item(0);
				}else{
					annotItems = document.createElement("AnnotItems");
					formElements.appendChild(annotItems);
				}
				
				for(int i = 0; i < arrMapPagers.size(); i++){
					MAPPager pager = arrMapPagers.get(i);
					ArrayList<MAPAnnotInfo> annotInfo = pager.marrAnnotItem; 
					int nAnnotPenIndex = 0;
					// AnnotIndex counts pen annotations per page, starting at 0 on each page. Only
					// annotations of type 0 are written here; signature strokes live under their
					// FormItem instead.
					for(int j = 0; j < annotInfo.size(); j++){
						MAPAnnotInfo mAnnotInfo = annotInfo.get(j);
						if(mAnnotInfo.mAnnotType == 0){
							int color = mAnnotInfo.mBrClr;
							Element annotPenItem = null;
							// The packed ARGB brush color is split into 0–255 components so that
							// loadXML can rebuild it with Color.argb. For example, 0x80FF0000
							// becomes R=255, G=0, B=0, A=128.
							annotPenItem = createPenAnnotItem(document, String.valueOf(mAnnotInfo.mAnnotType), String.valueOf(Color.red(color)), String.valueOf(Color.green(color)), String.valueOf(Color.blue(color)), String.valueOf(Color.alpha(color)), String.valueOf(mAnnotInfo.mBrSize), String.valueOf(i), String.valueOf(nAnnotPenIndex));
							annotItems.appendChild(annotPenItem);
							nAnnotPenIndex ++;
							// mArrAnnotPoint and mArrTouchType are read with the same index, so
							// both lists must be the same length.
							for(int k = 0; k < mAnnotInfo.mArrAnnotPoint.size(); k++){
								Element annotItemXY = null;
								annotItemXY = createAnnotItemXY(document, String.valueOf(mAnnotInfo.mArrAnnotPoint.get(k).x), String.valueOf(mAnnotInfo.mArrAnnotPoint.get(k).y), String.valueOf(mAnnotInfo.mArrTouchType.get(k)));
								annotPenItem.appendChild(annotItemXY);
							}
						}
					}
				}
								
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
								
				DOMSource domSource = new DOMSource(document);
				// The updated document overwrites the file it was read from.
				File xmlFile = new File(strFullName);

				FileOutputStream fos = new FileOutputStream(xmlFile);
				try {
					StreamResult streamResult = new StreamResult(fos);
					transformer.transform(domSource, streamResult);
				} finally {
					fos.close();
				}
				
				
			} catch (Exception e) {
				throw e;
			} finally{
				setDocRestore(document);
			}			
		}else{
			// The file is missing: a full document is built, holding SmartEForm with PageCount,
			// then FormItems, then AnnotItems, which is the structure that loadXML and the update
			// branch above read back.
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				document = documentBuilder.newDocument();
				Element mapInfo = document.createElement("SmartEForm");
				// PageCount is the number of pagers. createMaskXml later uses this value to decide
				// how many pages the form spans.
				mapInfo.setAttribute("PageCount", String.valueOf(arrMapPagers.size()));
				document.appendChild(mapInfo);
			
				Element formItems = document.createElement("FormItems");
				mapInfo.appendChild(formItems);
								

				for (int i = 0; i < arrMapPagers.size(); i++) {
					MAPPager pager = arrMapPagers.get(i);
					HashMap<String, FormItem> hashmap = pager.marrFormItem;
					ArrayList<MAPAnnotInfo> annotInfo = pager.marrAnnotItem;					
					
					// Items follow HashMap iteration order, so their order in the file is not
					// fixed. Each item's PageNum is the pager index i.
					for (Map.Entry<String, FormItem> entry : hashmap.entrySet()) {
						FormItem mFormItem = entry.getValue();
						Element formItem = null;
						// Label depends on the type: type 1 gives "check" or "uncheck", type 0
						// gives the raw text, and any other type gives the signature path or an
						// empty string. A text length of 1000 is passed as "UnLimited".
						formItem = createFormItem(document, mFormItem.szformidtxt, String.valueOf(i), String.valueOf(mFormItem.formtype), String.valueOf((int)mFormItem.x), String.valueOf((int)mFormItem.y), String.valueOf((int)mFormItem.wid), String.valueOf((int)mFormItem.hgt), (mFormItem.formtype == 1 ? (mFormItem.mIsFill ? "check" : "uncheck") : (mFormItem.formtype == 0 ? mFormItem.mFormStr : (mFormItem.mSigPathStr == null ? "" : mFormItem.mSigPathStr))), String.valueOf(mFormItem.mFormGroup), mFormItem.mMustCheck ? "Y" : "N", mFormItem.mParent, mFormItem.mViewOnly ? "Y" : "N", String.valueOf(mFormItem.keypadType), String.valueOf(mFormItem.mFontSize), mFormItem.mTextAlign.name().toLowerCase(), mFormItem.mFormTag, (mFormItem.mTextLength == 1000 ? "UnLimited" : String.valueOf(mFormItem.mTextLength)));				
						// loadXML requires the Image attribute on every FormItem.
						formItem.setAttribute("Image", mFormItem.getImageTag());
						formItems.appendChild(formItem);
						
						// Signature items get an AnnotItem child with annotation type "1" and
						// brush size "2", holding the points that AnnotCreate reads back on load.
						if(mFormItem.formtype == 4){
							Element annotItem = null;
							annotItem = createAnnotItem(document, "1", mFormItem.szformidtxt, String.valueOf(2));
							formItem.appendChild(annotItem);
							
							for(int j = 0; j < annotInfo.size(); j++){
								MAPAnnotInfo mAnnotInfo = annotInfo.get(j);
								// Only the first annotation whose form ID equals this item's ID is
								// copied, because the loop breaks after it.
								if(mAnnotInfo.mFormId.equals(mFormItem.szformidtxt)){
									ArrayList<PointF> arrAnnotPoint = mAnnotInfo.mArrAnnotPoint;
									ArrayList<Integer> arrTouchType = mAnnotInfo.mArrTouchType;
									
									for(int k = 0; k < arrAnnotPoint.size(); k++){
										PointF tempPoint = arrAnnotPoint.get(k);
										final int intTouchType = arrTouchType.get(k);
										
										Element annotItemXY = null;
										annotItemXY = createAnnotItemXY(document, String.valueOf(tempPoint.x), String.valueOf(tempPoint.y), String.valueOf(intTouchType));
										annotItem.appendChild(annotItemXY);
									}
									
									break;
								}
							}
						}
					}
				}
				
				// The AnnotItems section is written after all form items. It holds the free pen
				// strokes (type 0) for every page, in the same layout as the update branch.
				Element annotItems = document.createElement("AnnotItems");
				mapInfo.appendChild(annotItems);

				for(int i = 0; i < arrMapPagers.size(); i++){
					MAPPager pager = arrMapPagers.get(i);
					ArrayList<MAPAnnotInfo> annotInfo = pager.marrAnnotItem;
					int nAnnotPenIndex = 0;
					for(int j = 0; j < annotInfo.size(); j++){
						MAPAnnotInfo mAnnotInfo = annotInfo.get(j);
						if(mAnnotInfo.mAnnotType == 0){
							int color = mAnnotInfo.mBrClr;
							Element annotPenItem = null;
							annotPenItem = createPenAnnotItem(document, String.valueOf(mAnnotInfo.mAnnotType), String.valueOf(Color.red(color)), String.valueOf(Color.green(color)), String.valueOf(Color.blue(color)), String.valueOf(Color.alpha(color)), String.valueOf(mAnnotInfo.mBrSize), String.valueOf(i), String.valueOf(nAnnotPenIndex));
							annotItems.appendChild(annotPenItem);
							nAnnotPenIndex ++;
							for(int k = 0; k < mAnnotInfo.mArrAnnotPoint.size(); k++){
								Element annotItemXY = null;
								annotItemXY = createAnnotItemXY(document, String.valueOf(mAnnotInfo.mArrAnnotPoint.get(k).x), String.valueOf(mAnnotInfo.mArrAnnotPoint.get(k).y), String.valueOf(mAnnotInfo.mArrTouchType.get(k)));
								annotPenItem.appendChild(annotItemXY);
							}							
						}
					}
				}
								
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
								
				DOMSource domSource = new DOMSource(document);
				File xmlFile = new File(strFullName);
				FileOutputStream fos = new FileOutputStream(xmlFile);
				try {
					StreamResult streamResult = new StreamResult(fos);
					transformer.transform(domSource, streamResult);
				} finally {
					fos.close();
				}
				
			} catch (Exception e) {
				throw e;
			} finally{
				setDocRestore(document);
			}		
		}
			
		return true;
	}	
	
	/**
	 * Fills existing pagers from the XML at fullpath. It returns false without changing anything
	 * when the file does not exist. On success, every pager's annotation list has been rebuilt,
	 * the matching FormItem objects have their values and properties set, and fill colors have
	 * been recomputed. Pagers must already hold their FormItem objects keyed by ID, and every
	 * PageNum must be a valid index into m_pagers.
	 */
	protected boolean loadXML(String fullpath, ArrayList<MAPPager> m_pagers) throws Exception {
	    Document document =null;
		try {
		    MAPPager mapPager;			
			document=getDocument(fullpath);
			
			if(document != null){
		       	// Annotation lists are cleared first because both signature strokes and pen
		       	// strokes below are appended, not merged.
		       	for(int i=0; i<m_pagers.size(); i++){
					mapPager = m_pagers.get(i);
					mapPager.marrAnnotItem.clear();
				}
		       	
		       	// Keys are "<page>_<group>", for example "0_3", and are present when at least one
		       	// filled item belongs to that group on that page.
		       	HashMap<String, Boolean> groupCheck = new HashMap<String, Boolean>();
				NodeList formItemsList = document.getElementsByTagName("FormItem");
				
				// Holds each ID named in any item's "|"-separated Parent attribute. Every ID
				// starts as true, and check_GroupAndParent switches an ID to false when the
				// referenced item is unfilled.
				HashMap<String, Boolean> parentCheck = new HashMap<String, Boolean>();
									
				for(int i=0; i<formItemsList.getLength(); i++){
					Node curFormItem = formItemsList.item(i);

					NamedNodeMap curFormItemAttr = curFormItem.getAttributes();							
					Node nodeFormId = curFormItemAttr.getNamedItem("ID");
					Node nodePageNum = curFormItemAttr.getNamedItem("PageNum");
					Node nodeFormType = curFormItemAttr.getNamedItem("FormType");
					Node nodeLabel = curFormItemAttr.getNamedItem("Label");
					Node nodeGroup = curFormItemAttr.getNamedItem("Group");
					Node nodeCheck = curFormItemAttr.getNamedItem("Check");
					Node nodeParent = curFormItemAttr.getNamedItem("Parent");
					Node nodeReadOnly = curFormItemAttr.getNamedItem("ReadOnly");
					Node nodeKeypad = curFormItemAttr.getNamedItem("Keypad");
					Node nodeFontSize = curFormItemAttr.getNamedItem("FontSize");
					Node nodeFontAlign = curFormItemAttr.getNamedItem("FontAlign");
					Node nodeTag = curFormItemAttr.getNamedItem("Tag");
					Node nodeImage = curFormItemAttr.getNamedItem("Image");
					
					// Every attribute below is required. A missing one aborts the whole load with
					// a NullPointerException that names the attribute. Attributes that are present
					// but empty are tolerated for Group, Keypad and FontSize.
					if(nodeFormId == null) {
						throw new NullPointerException("ID 속성을 찾을 수 없습니다.");
					}
					
					if(nodePageNum == null) {
						throw new NullPointerException("PageNum 속성을 찾을 수 없습니다.");
					}
					
					if(nodeFormType == null) {
						throw new NullPointerException("FormType 속성을 찾을 수 없습니다.");
					}
					
					if(nodeLabel == null) {
						throw new NullPointerException("Label 속성을 찾을 수 없습니다.");
					}
					
					if(nodeGroup == null) {
						throw new NullPointerException("Group 속성을 찾을 수 없습니다.");
					}
					
					if(nodeCheck == null) {
						throw new NullPointerException("Check 속성을 찾을 수 없습니다.");
					}
					
					if(nodeParent == null) {
						throw new NullPointerException("Parent 속성을 찾을 수 없습니다.");
					}
					
					if(nodeReadOnly == null) {
						throw new NullPointerException("ReadOnly 속성을 찾을 수 없습니다.");
					}
					
					if(nodeKeypad == null) {
						throw new NullPointerException("Keypad 속성을 찾을 수 없습니다.");
					}
					
					if(nodeFontSize == null) {
						throw new NullPointerException("FontSize 속성을 찾을 수 없습니다.");
					}
					
					if(nodeFontAlign == null) {
						throw new NullPointerException("FontAlign 속성을 찾을 수 없습니다.");
					}
					
					if(nodeTag == null) {
						throw new NullPointerException("Tag 속성을 찾을 수 없습니다.");
					}
					
					if(nodeImage == null) {
						throw new NullPointerException("Image 속성을 찾을 수 없습니다.");
					}							
					
					String formKey = nodeFormId.getNodeValue();					
					String intPageNum = nodePageNum.getNodeValue();
					String FormType = nodeFormType.getNodeValue();
					String Label = nodeLabel.getNodeValue();
					String Group = nodeGroup.getNodeValue();
					String Check = nodeCheck.getNodeValue();
					String Parent = nodeParent.getNodeValue();
					String ReadOnly = nodeReadOnly.getNodeValue();
					String Keypad = nodeKeypad.getNodeValue();
					String FontSize = nodeFontSize.getNodeValue();
					String FontAlign = nodeFontAlign.getNodeValue();
					String Tag = nodeTag.getNodeValue();
					String Image = nodeImage.getNodeValue();
					
					// The zero-based PageNum selects the pager. IDs not present in that pager are
					// skipped, but the pager is still marked as loaded below.
					mapPager = m_pagers.get(Integer.parseInt(intPageNum));
					FormItem curFormItemClass = mapPager.marrFormItem.get(formKey);
					
					if(curFormItemClass!=null){
						if(curFormItemClass.formtype == 4){
							// Both branches store a non-empty Label as the signature image path
							// and otherwise rebuild strokes from the AnnotItem child. The only
							// difference is that an Image value equal to "image", ignoring case,
							// is also stored on the item.
							if(Image.equalsIgnoreCase("image")){
								curFormItemClass.setImageTag(Image);
								
								if(Label.equals("")){
									curFormItemClass.mIsFill = AnnotCreate(curFormItem, mapPager.marrAnnotItem);
								}else{
									curFormItemClass.setSignatureImgPath(Label);
								}
							}else{
								if(!Label.equals("")){
									curFormItemClass.setSignatureImgPath(Label);
								}else{
									curFormItemClass.mIsFill = AnnotCreate(curFormItem, mapPager.marrAnnotItem);
								}
							}							
						}else if(curFormItemClass.formtype == 1){
							curFormItemClass.setCheck(Label.equals("check"));
						}else if(curFormItemClass.formtype == 0){
							curFormItemClass.setText(Label);
						}
						
						// The item keeps a one-based page number, while the XML and the groupCheck
						// keys use the zero-based index.
						curFormItemClass.mPageNum = Integer.parseInt(intPageNum)+1;
						curFormItemClass.mFormGroup = (Group.equals("") ? 0 : Integer.parseInt(Group));
						curFormItemClass.mMustCheck = Check.equals("Y");
						curFormItemClass.mParent = Parent;
						curFormItemClass.mViewOnly = ReadOnly.equals("Y");
						// An empty Keypad becomes 0, and an empty FontSize leaves the item's
						// current size unchanged.
						curFormItemClass.keypadType = Keypad.equals("") ? 0 : Integer.parseInt(Keypad);
						if(!FontSize.equals("")){
							curFormItemClass.mFontSize = Integer.parseInt(FontSize);
						}						
						// Any FontAlign value other than "center" or "right", including an empty
						// one, becomes LEFT.
						if(FontAlign.equals("center")){
							curFormItemClass.mTextAlign = Paint.Align.CENTER;
						}else if(FontAlign.equals("right")){
							curFormItemClass.mTextAlign = Paint.Align.RIGHT;
						}else{
							curFormItemClass.mTextAlign = Paint.Align.LEFT;
						}
						
						curFormItemClass.mFormTag = Tag;
						
						// This is a first pass only: check_GroupAndParent resets every item's fill
						// color once all items are read.
						if(curFormItemClass.mMustCheck){
							if(curFormItemClass.mIsFill){
								curFormItemClass.setFillColor(true);
							}else{
								curFormItemClass.setFillColor(false);
							}
						}
						
						// Ungrouped items (group 0) never mark a group as satisfied.
						if((curFormItemClass.mFormGroup>0)&&(curFormItemClass.mIsFill)){
							String checkKey = intPageNum+"_"+curFormItemClass.mFormGroup;
							groupCheck.put(checkKey, true);
						}
						
						// For example, Parent "a|b" records both "a" and "b" as parent IDs to be
						// checked.
						if(curFormItemClass.mParent.length() > 0){
							final String[] tempStr = curFormItemClass.mParent.split("\\|");
							for(int j=0; j<tempStr.length; j++){
								parentCheck.put(tempStr[j], true);
							}
						}
					}
					
					// Set for the pager of every FormItem element read, including elements whose
					// ID has no matching FormItem object.
					mapPager.mbFormAddEnd = true;
				}
								
				// Runs only after every FormItem is read, because group and parent states depend
				// on items from the whole document.
				check_GroupAndParent(m_pagers, groupCheck, parentCheck);

				NodeList annotItemsList = document.getElementsByTagName("AnnotItems");				
				// Only the first AnnotItems element is read. Each element child becomes one pen
				// annotation on the page named by its AnnotPageNum.
				if(annotItemsList.getLength() != 0){
					Node annotItemNode = annotItemsList.item(0);
					Node child = annotItemNode.getFirstChild();
					while (child != null) {
						// Skips the whitespace text nodes that the indented output written by
						// saveXml puts between elements.
						if(child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap annotAttr = child.getAttributes();													
							Node nodeAnnotType = annotAttr.getNamedItem("AnnotType");
							Node nodeBrushColorR = annotAttr.getNamedItem("BrushColorR");
							Node nodeBrushColorG = annotAttr.getNamedItem("BrushColorG");
							Node nodeBrushColorB = annotAttr.getNamedItem("BrushColorB");
							Node nodeBrushColorA = annotAttr.getNamedItem("BrushColorA");
							Node nodeBrushSize = annotAttr.getNamedItem("BrushSize");
							Node nodeAnnotPageNum = annotAttr.getNamedItem("AnnotPageNum");
							Node nodeAnnotIndex = annotAttr.getNamedItem("AnnotIndex");				
							
							final String annotType = nodeAnnotType.getNodeValue();
							final String brushColorR = nodeBrushColorR.getNodeValue();
							final String brushColorG = nodeBrushColorG.getNodeValue();
							final String brushColorB = nodeBrushColorB.getNodeValue();
							final String brushColorA = nodeBrushColorA.getNodeValue();								
							final String brushSize = nodeBrushSize.getNodeValue();
							final String annotPageNum = nodeAnnotPageNum.getNodeValue();
							final String annotIndex = nodeAnnotIndex.getNodeValue();
							
							// AnnotPageNum must be a valid pager index, and all eight attributes
							// must be present, or the load fails.
							ArrayList<MAPAnnotInfo> arrAnnotItem = m_pagers.get(Integer.parseInt(annotPageNum)).marrAnnotItem;
							MAPAnnotInfo mAnnotInfo = new MAPAnnotInfo();
							mAnnotInfo.mAnnotType = Integer.parseInt(annotType);
							// A form ID of "-1" marks a free pen stroke that belongs to no form
							// item. This keeps it apart from signature strokes, which carry a real
							// ID.
							mAnnotInfo.mFormId = "-1";
							mAnnotInfo.mBrSize = Integer.parseInt(brushSize);
							// Rebuilds the packed color from the four components that saveXml
							// wrote. For example, A=128, R=255, G=0, B=0 gives 0x80FF0000.
							mAnnotInfo.mBrClr = Color.argb(Integer.parseInt(brushColorA), Integer.parseInt(brushColorR), Integer.parseInt(brushColorG), Integer.parseInt(brushColorB));
							
							float annotX = 0, annotY = 0;
							ArrayList<PointF> arrAnnotPoint = new ArrayList<PointF>();
							ArrayList<Integer> arrTouchType = new ArrayList<Integer>();
							
							Node annotXYNode = child.getFirstChild();
							while(annotXYNode != null){
								// Points are kept in document order. Their touch types drive the
								// same Path rebuilding used by AnnotCreate.
								if(annotXYNode.getNodeType() == Node.ELEMENT_NODE && annotXYNode.getNodeName().equals("AnnotItemXY")){
									NamedNodeMap annotXYAttr = annotXYNode.getAttributes();
									Node nodeX = annotXYAttr.getNamedItem("X");
									Node nodeY = annotXYAttr.getNamedItem("Y");
									Node nodeTouchType = annotXYAttr.getNamedItem("Type");									
									
									final String xValue = nodeX.getNodeValue();
									final String yValue = nodeY.getNodeValue();
									final String touchType = nodeTouchType.getNodeValue();
									
									PointF tempPoint = new PointF();
									tempPoint.set(Float.parseFloat(xValue), Float.parseFloat(yValue));						
									arrAnnotPoint.add(tempPoint);
									arrTouchType.add(Integer.parseInt(touchType));
									// Type 0 starts a stroke, type 1 continues it and updates the
									// last point, and type 2 ends it at the last point. Other
									// types are stored but never drawn.
									if(touchType.equals("0")){ 
										annot_touch_start(tempPoint.x, tempPoint.y, mAnnotInfo.mAnnotPath);
										annotX = tempPoint.x;
										annotY = tempPoint.y;
									}else if(touchType.equals("1")){
										annot_touch_move(tempPoint.x, tempPoint.y, annotX, annotY, mAnnotInfo.mAnnotPath);
										annotX = tempPoint.x;
										annotY = tempPoint.y;
									}else if(touchType.equals("2")){ 
										annot_touch_up(annotX, annotY, mAnnotInfo.mAnnotPath);
									}
								}
								annotXYNode = annotXYNode.getNextSibling();
							}
							
							mAnnotInfo.mArrAnnotPoint = arrAnnotPoint;
							mAnnotInfo.mArrTouchType = arrTouchType;
							arrAnnotItem.add(mAnnotInfo);							
						}						
						child = child.getNextSibling();
					}
				}
			}else{
				// Returns false when the file is missing. Parse errors throw instead of reaching
				// this line.
				return false;
			}		
		}catch(Exception e){
			throw e;
		}finally{
			setDocRestore(document);
		}
		return true;
	}	

	/**
	 * Recomputes the fill color of every item on every page, in page order, from its own fill
	 * state, its must-check flag, its group and its parents. A parent ID is switched to false when
	 * the referenced item on the page being processed is unfilled. That update runs before the
	 * page's own items are judged.
	 */
	private void check_GroupAndParent(ArrayList<MAPPager> m_pagers, HashMap<String, Boolean> groupCheck, HashMap<String, Boolean> parentCheck){		
		for(int i=0; i<m_pagers.size(); i++){
			MAPPager mapPager = m_pagers.get(i);
			HashMap<String, FormItem> arrFormItems = mapPager.marrFormItem;
						
			// Only parent IDs that exist on this page are updated. An unfilled parent sets its key
			// to false, and nothing here sets a key back to true.
			Iterator<String> parentKeyIter = parentCheck.keySet().iterator();
			while(parentKeyIter.hasNext()) {
			    String key = parentKeyIter.next();
			    FormItem curFormItem = arrFormItems.get(key);
			    if(curFormItem!=null){
			    	if(!curFormItem.mIsFill){
			    		parentCheck.put(key, false);
			    	}
			    }
			}
			
			for (Map.Entry<String, FormItem> entry : arrFormItems.entrySet()) {
				FormItem tempFormItem = entry.getValue();
				// The default is the filled color. Only an unfilled must-check item is switched to
				// false.
				tempFormItem.setFillColor(true);
				
				if(tempFormItem.mMustCheck){
					if(!tempFormItem.mIsFill){
						tempFormItem.setFillColor(false);
					}
				}					
				
				// Uses the pager index i, which matches the zero-based page used to build
				// groupCheck keys in loadXML.
				String checkKey = i+"_"+tempFormItem.mFormGroup;
				if(groupCheck.containsKey(checkKey)){
					// Any filled member of the same page and group makes the other members show as
					// filled. Signature items (type 4) are not affected by this rule.
					if(tempFormItem.formtype != 4){
						tempFormItem.setFillColor(true);
					}
				}					
				
				// For example, an item with Parent "a|b" is checked against both keys. Only keys
				// that are still true can affect it.
				if(tempFormItem.mParent.length() > 0){
					final String[] tempStr = tempFormItem.mParent.split("\\|");
					for(int j=0; j<tempStr.length; j++){
						if(parentCheck.containsKey(tempStr[j])){
							if(parentCheck.get(tempStr[j])){									
								// An unfilled child of a parent marked as filled shows as
								// unfilled, unless its group is already satisfied on this page.
								if(!tempFormItem.mIsFill){
									if(groupCheck.containsKey(checkKey)){
										tempFormItem.setFillColor(true);
									}else{
										tempFormItem.setFillColor(false);
									}
								}
							}
						}
					}							
				}
			}
		}
	}
	
	/**
	 * Overwrites the value of an attribute that must already exist on the node. If it does not
	 * exist, getNamedItem returns null and the call throws.
	 */
	private static void changeOrder(Node node, String name, String value){
		NamedNodeMap nodeAttr = node.getAttributes();
		Node nodeTemp = nodeAttr.getNamedItem(name);
		nodeTemp.setNodeValue(value);
	}
	
	/**
	 * Removes every child while keeping the node itself and its attributes in place.
	 */
	private static void removeChild(Node node){
		if(node != null){
			while(node.getFirstChild() != null)
				node.removeChild(node.getFirstChild());
		}
	}
	
	/**
	 * Makes the signature FormItem node hold one AnnotItem whose points match the annotations in
	 * arrAnnotInfo with the same form ID, compared without regard to case. If an AnnotItem already
	 * exists, its children are cleared and reused. Otherwise AnnotItem elements are appended for
	 * the matching annotations. Points are then written and BrushSize is updated from each
	 * matching annotation.
	 */
	private void AnnotNodeCreate(Document document, Node node, ArrayList<MAPAnnotInfo> arrAnnotInfo){
		NamedNodeMap nodeAttr = node.getAttributes();
		Node nodeTemp = nodeAttr.getNamedItem("ID");
		final String formId = nodeTemp.getNodeValue();
		
		Node nodeChild = node.getFirstChild();
		Node nodeAnnotItem = null;
		
		// When there are several AnnotItem children, the loop keeps the last one.
		while (nodeChild != null) {
			if(nodeChild.getNodeType() == Node.ELEMENT_NODE){
				if(nodeChild.getNodeName().equals("AnnotItem")){
					nodeAnnotItem = nodeChild;
				}
			}
			nodeChild = nodeChild.getNextSibling();
		}
		
		// When no AnnotItem exists and no annotation matches, nothing is appended. The second loop
		// then also finds no match, so nodeAnnotItem is never used while null.
		if(nodeAnnotItem == null){
			for(int i = 0; i < arrAnnotInfo.size(); i++){
				MAPAnnotInfo mAnnotInfo = arrAnnotInfo.get(i);
				if(mAnnotInfo.mFormId.equalsIgnoreCase(formId)){
					Element annotItem = null;
					annotItem = createAnnotItem(document, String.valueOf(mAnnotInfo.mAnnotType), String.valueOf(mAnnotInfo.mFormId), String.valueOf(mAnnotInfo.mBrSize));
					node.appendChild(annotItem);
				}
			}
									
			// Searches again so that the just-appended element becomes the target for the points
			// below.
			nodeChild = node.getFirstChild();
			while (nodeChild != null) {
				if(nodeChild.getNodeType() == Node.ELEMENT_NODE){
					if(nodeChild.getNodeName().equals("AnnotItem")){
						nodeAnnotItem = nodeChild;
					}
				}
				nodeChild = nodeChild.getNextSibling();
			}
		}else{
			// Clears the old points but keeps the element and its AnnotType, FormID and BrushSize
			// attributes.
			removeChild(nodeAnnotItem);
		}
		
		// Every matching annotation adds its points to the same AnnotItem. BrushSize ends up as
		// that of the last match.
		for(int i = 0; i < arrAnnotInfo.size(); i++){
			MAPAnnotInfo mAnnotInfo = arrAnnotInfo.get(i);
			if(mAnnotInfo.mFormId.equalsIgnoreCase(formId)){
				for(int j = 0; j < mAnnotInfo.mArrAnnotPoint.size(); j++){
					Element annotItemXY = null;
					annotItemXY = createAnnotItemXY(document, String.valueOf(mAnnotInfo.mArrAnnotPoint.get(j).x), String.valueOf(mAnnotInfo.mArrAnnotPoint.get(j).y), String.valueOf(mAnnotInfo.mArrTouchType.get(j)));
					nodeAnnotItem.appendChild(annotItemXY);
				}
				// The AnnotItem must carry a BrushSize attribute, which createAnnotItem always
				// sets.
				changeOrder(nodeAnnotItem, "BrushSize", String.valueOf(mAnnotInfo.mBrSize));
			}
		}		
	}

	/**
	 * Rebuilds a signature annotation from the FormItem node's last AnnotItem child and appends it
	 * to arrAnnotInfo. It returns true only when at least one point was read, and loadXML uses
	 * that result as the item's fill state. Without an AnnotItem child, it still appends an empty
	 * placeholder annotation for the item's ID (type 1, brush size 2) and returns false, so a
	 * signature item always has an annotation to draw into.
	 */
	private boolean AnnotCreate(Node node, ArrayList<MAPAnnotInfo> arrAnnotInfo){
		Node nodeChild = node.getFirstChild();
		Node nodeAnnotItem = null;
		
		while (nodeChild != null) {
			if(nodeChild.getNodeType() == Node.ELEMENT_NODE){
				// getLocalName only returns a name for elements parsed with namespace awareness,
				// which getDocument turns on.
				if(nodeChild.getLocalName().equals("AnnotItem")){
					nodeAnnotItem = nodeChild;
				}
			}
			nodeChild = nodeChild.getNextSibling();
		}
		if(nodeAnnotItem != null){
			NamedNodeMap annotItemAttr = nodeAnnotItem.getAttributes();				
			NodeList annotXYList = nodeAnnotItem.getChildNodes();				
			
			Node nodeAnnotType = annotItemAttr.getNamedItem("AnnotType");
			Node nodeFormId = annotItemAttr.getNamedItem("FormID");						
			Node nodeBrSize = annotItemAttr.getNamedItem("BrushSize");
			
			final String formId = nodeFormId.getNodeValue();
			final String annotType = nodeAnnotType.getNodeValue();						
			final String brSize = nodeBrSize.getNodeValue();
			
			MAPAnnotInfo mAnnotInfo = new MAPAnnotInfo();
			mAnnotInfo.mAnnotType = Integer.parseInt(annotType);
			mAnnotInfo.mFormId = formId;
			mAnnotInfo.mBrSize = Integer.parseInt(brSize);
			// The brush is always opaque black, because signature AnnotItems carry no color
			// attributes.
			mAnnotInfo.mBrClr = Color.argb(255, 0, 0, 0);
			
			float annotX = 0, annotY = 0;
			ArrayList<PointF> arrAnnotPoint = new ArrayList<PointF>();
			ArrayList<Integer> arrTouchType = new ArrayList<Integer>();
						
			for(int i = 0; i < annotXYList.getLength(); i++){
				Node annotXYNode = annotXYList.item(i);
				// Text nodes report the name "#text", so this name check also skips whitespace
				// between the point elements.
				if(annotXYNode.getNodeName().equals("AnnotItemXY")){
					NamedNodeMap annotXYAttr = annotXYNode.getAttributes();
					Node nodeX = annotXYAttr.getNamedItem("X");
					Node nodeY = annotXYAttr.getNamedItem("Y");
					Node nodeType = annotXYAttr.getNamedItem("Type");
										
					final String xValue = nodeX.getNodeValue();
					final String yValue = nodeY.getNodeValue();
					final String touchType = nodeType.getNodeValue();
					
					PointF tempPoint = new PointF();
					tempPoint.set(Float.parseFloat(xValue), Float.parseFloat(yValue));						
					arrAnnotPoint.add(tempPoint);
					
					arrTouchType.add(Integer.parseInt(touchType));
					
					if(touchType.equals("0")){ 
						annot_touch_start(tempPoint.x, tempPoint.y, mAnnotInfo.mAnnotPath);
						annotX = tempPoint.x;
						annotY = tempPoint.y;
					}else if(touchType.equals("1")){
						annot_touch_move(tempPoint.x, tempPoint.y, annotX, annotY, mAnnotInfo.mAnnotPath);
						annotX = tempPoint.x;
						annotY = tempPoint.y;
					}else if(touchType.equals("2")){ 
						annot_touch_up(annotX, annotY, mAnnotInfo.mAnnotPath);
					}
				}
			}
			
			mAnnotInfo.mArrAnnotPoint = arrAnnotPoint;
			mAnnotInfo.mArrTouchType = arrTouchType;
			arrAnnotInfo.add(mAnnotInfo);
			
			// An AnnotItem with no AnnotItemXY children counts as unfilled even though its
			// annotation was added.
			return arrAnnotPoint.size() != 0;
		}else{			
			// The item's own ID is used because there is no AnnotItem to read a FormID from.
			NamedNodeMap childAttr = node.getAttributes();
			Node nodeFormId = childAttr.getNamedItem("ID");
			
			MAPAnnotInfo mAnnotInfo = new MAPAnnotInfo();
			mAnnotInfo.mAnnotType = 1;
			mAnnotInfo.mFormId = nodeFormId.getNodeValue();
			mAnnotInfo.mBrSize = 2;
			mAnnotInfo.mBrClr = Color.argb(255, 0, 0, 0);
			
			ArrayList<PointF> arrAnnotPoint = new ArrayList<PointF>();
			ArrayList<Integer> arrTouchType = new ArrayList<Integer>();
			
			mAnnotInfo.mArrAnnotPoint = arrAnnotPoint;
			mAnnotInfo.mArrTouchType = arrTouchType;
			arrAnnotInfo.add(mAnnotInfo);
		}
		
		return false;
	}
	
	/**
	 * Builds a signature-stroke container. On a DOM error it prints the stack trace and returns
	 * null.
	 */
	private Element createAnnotItem(Document document, String annotType, String formId, String brushSize){
		Element annotItem = null;
		try{
			annotItem = document.createElement("AnnotItem");
			annotItem.setAttribute("AnnotType", annotType);
			annotItem.setAttribute("FormID", formId);
			annotItem.setAttribute("BrushSize", brushSize);
		}catch(Exception e){
			e.printStackTrace();
		}
		return annotItem;
	}	
	
	/**
	 * Builds a free pen annotation that carries its color components, brush size, zero-based page
	 * index and per-page index. loadXML reads all of these back as required attributes.
	 */
	private Element createPenAnnotItem(Document document, String annotType, String brushColorR, String brushColorG, String brushColorB, String brushColorA, String brushSize, String annotPageNum, String anntoIndex){
		Element annotItem = null;
		try{
			annotItem = document.createElement("AnnotItem");
			annotItem.setAttribute("AnnotType", annotType);
			annotItem.setAttribute("BrushColorR", brushColorR);
			annotItem.setAttribute("BrushColorG", brushColorG);
			annotItem.setAttribute("BrushColorB", brushColorB);
			annotItem.setAttribute("BrushColorA", brushColorA);
			annotItem.setAttribute("BrushSize", brushSize);
			annotItem.setAttribute("AnnotPageNum", annotPageNum);
			annotItem.setAttribute("AnnotIndex", anntoIndex);							
		}catch(Exception e){
			e.printStackTrace();
		}
		return annotItem;
	}
	
	/**
	 * Builds one stroke point. Type 0, 1 or 2 tells the loaders whether the point starts,
	 * continues or ends a stroke.
	 */
	private Element createAnnotItemXY(Document document, String x, String y, String type){
		Element annotItemXY = null;
		try{
			annotItemXY = document.createElement("AnnotItemXY");
			annotItemXY.setAttribute("X", x);
			annotItemXY.setAttribute("Y", y);
			annotItemXY.setAttribute("Type", type);
		}catch(Exception e){
			e.printStackTrace();
		}
		return annotItemXY;
	}
	
	/**
	 * Builds a FormItem carrying the attributes that loadXML requires, except Image, which the
	 * caller adds. Values are stored as given, so formatting such as "Y"/"N" and lower-case
	 * alignment is done by the caller.
	 */
	private Element createFormItem(Document document, String id, String pageNum, String formType, String x, String y, String width, String height, String label, String group, String check, String parent, String readOnly, String keypad, String fontSize, String fontAlign, String tag, String textLength){
		Element formItem = null;
		try{
			formItem = document.createElement("FormItem");
			formItem.setAttribute("ID", id);
			formItem.setAttribute("PageNum", pageNum);
			formItem.setAttribute("FormType", formType);
			formItem.setAttribute("X", x);
			formItem.setAttribute("Y", y);
			formItem.setAttribute("Width", width);
			formItem.setAttribute("Height", height);
			formItem.setAttribute("Label", label);
			formItem.setAttribute("Group", group);
			formItem.setAttribute("Check", check);
			formItem.setAttribute("Parent", parent);
			formItem.setAttribute("ReadOnly", readOnly);
			formItem.setAttribute("Keypad", keypad);
			formItem.setAttribute("FontSize", fontSize);
			formItem.setAttribute("FontAlign", fontAlign);
			formItem.setAttribute("Tag", tag);						
		}catch(Exception e){
			e.printStackTrace();
		}
		return formItem;
	}
	
	/**
	 * The width and height strings are written as given. createMaskXml always passes the same pair
	 * for every page.
	 */
	private Element createMaskPage(Document document, String pageNo, String width, String height){
		Element maskPage = null;
		try{
			maskPage = document.createElement("page");
			maskPage.setAttribute("no", pageNo);
			maskPage.setAttribute("width", width);
			maskPage.setAttribute("height", height);
		}catch(Exception e){
			e.printStackTrace();
		}
		return maskPage;
	}
	
	/**
	 * Only name and position are filled in. The remaining field attributes are written as empty
	 * strings.
	 */
	private Element createMaskField(Document document, String name, String x, String y, String width, String height){
		Element maskField = null;
		try{
			maskField = document.createElement("field");
			maskField.setAttribute("name", name);
			maskField.setAttribute("type", "");
			maskField.setAttribute("x", x);
			maskField.setAttribute("y", y);
			maskField.setAttribute("w", width);
			maskField.setAttribute("h", height);
			maskField.setAttribute("fontsize", "");
			maskField.setAttribute("fieldvalue", "");
			maskField.setAttribute("readonly", "");
			maskField.setAttribute("required", "");
			maskField.setAttribute("autofit", "");
			maskField.setAttribute("multiline", "");
			maskField.setAttribute("alignment", "");
			maskField.setAttribute("guidestring", "");
		}catch(Exception e){
			e.printStackTrace();
		}
		return maskField;
	}
	
	/**
	 * Parses the file into a namespace-aware DOM. It returns null when the file does not exist,
	 * and rethrows parse or I/O errors.
	 */
	private static Document getDocument(String strDocumentFullName) throws Exception{
		Document document=null;
		try{			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			
			// With DefaultHandler, recoverable errors and warnings are ignored, while fatal errors
			// still throw a SAXParseException.
			documentBuilder.setErrorHandler(new DefaultHandler());
					
			File xmlFile = new File(strDocumentFullName);
			if(xmlFile.exists()){
				document=documentBuilder.parse(xmlFile);
			}
		}catch(SAXParseException ex){
			setDocRestore(document);
			throw ex;
		}catch(Exception ex){
			setDocRestore(document);
			throw ex;
		}
		return document;
	}

	/**
	 * Tears down a parsed or built document by detaching the leaf nodes it meets and descending
	 * into nodes that still have children. A null document is ignored, so callers can pass an
	 * unparsed or never-created result.
	 */
	private static void setDocRestore(Document doc){
		if(doc!=null)
    	{
			NodeList childNodeList=null;
			if(doc.hasChildNodes()){	        		
	    		childNodeList=doc.getChildNodes();
	    		int nCount=childNodeList.getLength();				
				for(int i=0;i < nCount;i++){					
					if(childNodeList.item(i)!=null){
						if(childNodeList.item(i).hasChildNodes()){
							removeChildNodeSequential(childNodeList.item(i));
						}else{
							doc.removeChild(childNodeList.item(i));
						}	
					}			
				}					
	    	}
    	}
    }

    /**
     * Recursive helper for setDocRestore: leaf children are removed from nNode, and children that
     * have their own children are visited first.
     */
    private static void removeChildNodeSequential(Node nNode){
    	if(nNode!=null){		
    		NodeList childNodeList=null;
    		if(nNode.hasChildNodes()){
	    		childNodeList=nNode.getChildNodes();
	    		int nCount=childNodeList.getLength();
				
				for(int i=0;i < nCount;i++){
					if(childNodeList.item(i)!=null){
						if(childNodeList.item(i).hasChildNodes()){
							removeChildNodeSequential(childNodeList.item(i));
						}else{
							nNode.removeChild(childNodeList.item(i));
						}	
					}			
				}					
	    	}
    	}		
    }
}
