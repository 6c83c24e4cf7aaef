/*
 * Turns an XML string into an InsurenceDocInfo by walking the root element's direct children with
 * JDOM and handing each known block to a private builder. The subscription block goes to
 * getHeaderObj, the documents block to getDocInfoList (which calls the Element overload of
 * getDocInfo per form), the data block to getData, and any other tag containing "item" to addItem.
 * The three-argument getDocInfo can first run a pull-parser pass over the same text and return
 * null if that pass throws. The builders rethrow their errors, and the two-argument version
 * catches them and returns whatever it had filled so far.
 */
package com.pelbebex.projectmap.documentsinfo;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DocInfoParser {

	/**
	 * With isSax true the pull pass is skipped and the JDOM result is returned as is. Otherwise
	 * the text is parsed twice, and bad input ends differently: this path yields null, while the
	 * JDOM-only path yields a partly filled object.
	 */
	public InsurenceDocInfo getDocInfo(String fileContent, boolean isSax, Context context){
		if (isSax) {
			return this.getDocInfo(fileContent, context);
		}

		XmlPullParser parser;
		InsurenceDocInfo docInfo = null;
		try {
			
			XmlPullParserFactory pf;
			pf = XmlPullParserFactory.newInstance();
			pf.setNamespaceAware(false);
			parser = pf.newPullParser();
		
			InputStream bais = new ByteArrayInputStream( fileContent.getBytes());
			parser.setInput( new BufferedInputStream(bais), "UTF-8" );

			int event = parser.getEventType(); 

			// Walks every event to the end; parser.next throws on malformed XML, which lands in
			// the catch below.
			while(event != XmlPullParser.END_DOCUMENT) {
				event = parser.next();
			}
			// The pull pass only checks the document; the fields are read by the JDOM parser.
			docInfo = getDocInfo(fileContent, context);
		} catch (Exception e) {
			// A failed pull pass gives null here, so callers of this overload must check for it.
			e.printStackTrace();
			return null;
		}

		return docInfo;
	}
	
	/**
	 * Starts from an empty InsurenceDocInfo and fills it child by child, so a failure part way
	 * leaves the blocks already read in place and the rest at their constructor defaults.
	 */
	public InsurenceDocInfo getDocInfo(String fileContent, Context context){
		SAXBuilder b = new SAXBuilder();
		// external entities are never loaded
		b.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The no-argument constructor leaves the item map null; addItem creates it on the first
		// matching tag.
		InsurenceDocInfo docInfo = new InsurenceDocInfo();

		try {
			 
			Document doc = b.build(new ByteArrayInputStream(fileContent.getBytes()));
			
			// Only direct children of the root are examined; deeper tags are reached only through
			// the per-block helpers.
			List<Element> nodeList = (List<Element>)doc.getRootElement().getChildren();

			Log.d("DocInfoParser", "createDocInfo");
			for (Element ele: nodeList) {
				String tag =  ele.getName();
				// A top-level FORM_ID value is stored as the file path, not as a form id.
				if (tag.equalsIgnoreCase(String.valueOf("FORM_ID"))) {
					docInfo.setFilePath(ele.getValue());
					Log.d("DocInfoParser", "Form_id " + ele.getValue());
				} else if (tag.equalsIgnoreCase(String.valueOf("SUBSCRIPTION_INFORMATION"))) {
					docInfo.setHeader(getHeaderObj(ele));
				} else if (tag.equalsIgnoreCase(String.valueOf("DOCUMENTS_INFORMATION"))) {
					docInfo.setDocumentsInfo(getDocInfoList(ele));
				} else if (tag.equalsIgnoreCase(String.valueOf("data"))) {
					docInfo.setData(getData(ele));
				} else if(tag.toLowerCase().indexOf("item")>-1){
					docInfo.addItem(tag, ele.getValue());
				}
			}
			// If no DOCUMENTS_INFORMATION block was present this logs 0, since the constructor's
			// empty list is still in place.
			Log.d("DocInfoParser", "generateDocInfo count : " + docInfo.getDocumentsInfo().size());
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return docInfo;
	}
	
	/**
	 * 지정된 Element의 자식 태그 중 DocumentInformation 에서 필요한 데이터를
	 * doc 에 세팅하여 반환한다.
	 * @param docElement
	 * @return doc
	 */
	private PdfDocInfo getDocInfo(Element docElement) throws Exception {
		// Builds one PdfDocInfo from a form element's children: unmatched tags are skipped, values
		// are trimmed, and a tag that appears twice keeps its last value.
		try {
			PdfDocInfo docInfo = new PdfDocInfo();
			
			List<Element> list =  (List<Element>)docElement.getChildren();
			String tag = "";
			for(Element ele : list) {
				tag = ele.getName();
				if (tag.equalsIgnoreCase(String.valueOf("FORM_ID"))) {
					docInfo.setFormId(ele.getValue().trim());
				} else if (tag.equalsIgnoreCase(String.valueOf("FORM_NAME"))) {
					docInfo.setFormName(ele.getValue().trim());
				} else if (tag.equalsIgnoreCase(String.valueOf("FORM_PATH"))) {
					docInfo.setFormPath(ele.getValue().trim());
				} else if (tag.equalsIgnoreCase(String.valueOf("FORM_NUMBER"))) {
					docInfo.setFormNumber(ele.getValue().trim());
				} else if (tag.equalsIgnoreCase(String.valueOf("FORM_INPUT_YES_NO"))) {
					docInfo.setFormInputYesNo(ele.getValue().trim());
				} else if (tag.equalsIgnoreCase(String.valueOf("FORM_TOTAL_PAGE_COUNT"))) {
					docInfo.setFormTotalPageCount(ele.getValue().trim());
				}
			}
			return docInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * docListConent 의 자식 태그마다 PdfDocInfo 를 생성하여 리스트로 반환한다.
	 * @param docListConent
	 * @return List<PdfDocInfo>
	 */
	private List<PdfDocInfo> getDocInfoList(Element docListConent) throws Exception {
		// The name check turns null, or an element with any other name, into an exception that the
		// catch below prints and rethrows. Every child becomes one PdfDocInfo whatever its own tag
		// name, so three children give a list of three in document order.
		try {
			if (docListConent == null || !docListConent.getName().equalsIgnoreCase(String.valueOf("DOCUMENTS_INFORMATION"))) {
				throw new Exception("Illegal Argument while get document info.");
			}
			List<PdfDocInfo> retList = new ArrayList<PdfDocInfo>();

			List<Element> list =  (List<Element>)docListConent.getChildren();
			for(Element docElement: list) {
				retList.add(getDocInfo(docElement));
			}
			return retList;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns a new empty list whatever element is passed.
	 */
	private List<Object> getMesInfo(Element docElement) throws Exception {
		try {
			return new ArrayList<Object>();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Matching is exact apart from case, so rstGcd and RSTGCD both set the same field.
	 */
	private Data getData(Element docElement) throws Exception {
		try {
			List<Element> list =  (List<Element>)docElement.getChildren();
			
			Data data = new Data();
			String tag = "";
			for(Element subTableEle:list) {
				tag = subTableEle.getName();

				if( tag.equalsIgnoreCase("rstGcd") == true) {
					data.setRstGcd(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("rstGcdnm") == true) {
					data.setRstGcdnm(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("diagDtYy") == true) {
					data.setDiagDtYy(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("diagDtMm") == true) {
					data.setDiagDtMm(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("diagDtDd") == true) {
					data.setDiagDtDd(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("diagRssDocno") == true) {
					data.setDiagRssDocno(subTableEle.getValue().trim());
				} else if( tag.equalsIgnoreCase("hrskYn") == true) {
					data.setHrskYn(subTableEle.getValue().trim());
				}
				
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Xml Document 중 "SUBSCRIPTION_INFORMATION" 태그 값으로 접수표 정보를 추출한다.
	 * @param subscriptionElement
	 * @return subscriptionDoc
	 */
	private Header getHeaderObj(Element subscriptionElement) throws Exception {
		// Returns null for an element of any other name; the caller has already matched this name,
		// so there the result is not null.
		if(subscriptionElement.getName().equalsIgnoreCase("SUBSCRIPTION_INFORMATION") == false){
			return null;
		}
		
		try {
			Header subscriptionDoc = new Header();
			List<Element> list =  (List<Element>)subscriptionElement.getChildren();
			String tag = "";
			String value = "";
			for(Element subTableEle:list) {
				tag = subTableEle.getName();
				// The value is read and trimmed before the tag is matched, so it is computed for
				// unknown tags too; a repeated tag overwrites the earlier value.
				value = subTableEle.getValue().trim();
				
				if( tag.equalsIgnoreCase("DOCUMENT_ID") == true) {
					subscriptionDoc.setDocumentId(value);
				} else if( tag.equalsIgnoreCase("SUBSCRIPTION_NUMBER") == true) {
					subscriptionDoc.setSubscriptionNo(value);
				} else if( tag.equalsIgnoreCase("PLANNER_ID") == true) {
					subscriptionDoc.setPlannerId(value);
				} else if( tag.equalsIgnoreCase("PLANNER_NAME") == true) {
					subscriptionDoc.setPlannerName(value);
				} else if( tag.equalsIgnoreCase("PLANNER_TELEPHONE") == true) {
					subscriptionDoc.setPlannerTelephone(value);
				} else if( tag.equalsIgnoreCase("CUSTOMER_NAME") == true) {
					subscriptionDoc.setCustomerName(value);
				} else if( tag.equalsIgnoreCase("CUSTOMER_RESIDENT_NUMBER") == true) {
					subscriptionDoc.setCustomerResidentNumber(value);
				} else if( tag.equalsIgnoreCase("CUSTOMER_EMAIL") == true) {
					subscriptionDoc.setCustomerEmail(value);
				} else if( tag.equalsIgnoreCase("CONTRACT_ACTUAL_DAMAGE") == true) {
					subscriptionDoc.setContractActualDamage(value);
				} else if( tag.equalsIgnoreCase("CONTRACT_RENEWAL") == true) {
					subscriptionDoc.setContractRenuwal(value);
				} else if( tag.equalsIgnoreCase("PRODUCT_CODE") == true) {
					subscriptionDoc.setProductCode(value);
				} else if( tag.equalsIgnoreCase("PRODUCT_NAME") == true) {
					subscriptionDoc.setProductName(value);
				} else if( tag.equalsIgnoreCase("BRANCH_CODE") == true) {
					subscriptionDoc.setBranchCode(value);
				} else if( tag.equalsIgnoreCase("OFFICE_CODE") == true) {
					subscriptionDoc.setOfficeCode(value);
				} else if( tag.equalsIgnoreCase("SUBSCRIPTION_TYPE") == true) {
					subscriptionDoc.setSubscriptionType(value);
				} else if( tag.equalsIgnoreCase("MINOR_YES_NO") == true) {
					subscriptionDoc.setMinorYesNo(value);
				} else if( tag.equalsIgnoreCase("CI_INSURANCE") == true) {
					subscriptionDoc.setCiInsurance(value);
				} else if( tag.equalsIgnoreCase("LTC_INSURANCE") == true) {
					subscriptionDoc.setLtcInsurance(value);
				}
			}
			return subscriptionDoc;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
