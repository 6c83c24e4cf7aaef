/*
 * Connects a natively drawn page view to the Android print framework. onLayout builds a PDF
 * document for the chosen media and reports the page count, with slides grouped onto sheets in
 * handout mode. onWrite rebuilds the document, has the page view draw each requested page on a PDF
 * canvas, and writes the result to the framework's descriptor. onFinish sends the final page
 * selection back to the page view, plus a cancel if no later write confirmed the job. onWrite
 * reads the size and attributes stored by onLayout, so layout must run before any write.
 */
package oz.util;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;

import oz.main.OZPageView;

public class OZPrintDocumentAdapter extends PrintDocumentAdapter {
	public int m_totalPages;
	Context context;
	public OZPageView pageView;
	/**
	 * Replaced on every onLayout and onWrite and closed in onFinish; each previous instance is
	 * closed before it is replaced.
	 */
	public PdfDocument myPdfDocument;
	public String jobName;
	/**
	 * Page size in PostScript points, computed in onLayout and used for every page in onWrite.
	 */
	private int pageHeight;
	private int pageWidth;
	/**
	 * Zero-based ranges from the latest onWrite; onFinish turns them into the selection sent to
	 * the page view.
	 */
	PageRange[] m_pageRanges;
	/**
	 * Set by onStart and cleared after the first successful write, so only later writes set
	 * isClickedPrint.
	 */
	boolean isFirst;
	boolean isClickedPrint;
	/***
	 * 현재 가변페이지수 출력 사용 시 하나로 출력되는 슬라이드의 개수
	 */
	private int m_pagesInOne = 0;
	
	/***
	 * 일반 출력인 경우에는 m_totalPages와 같고,
	 * 가변페이지수 출력인 경우에는 onWrite에서 다시 구한다.
	 */
	public int m_realPages;
	/***
	 * 현재 가변페이지수 출력 사용 시에만 적용
	 */
	private boolean m_isHandOut;
	/**
	 * Attributes from the latest onLayout; onWrite builds its document from them.
	 */
	private PrintAttributes m_printAttributes;

	public OZPrintDocumentAdapter(Context context, OZPageView pageView, String name, int total, int pagesInOne, boolean isHandout) {
		this.context = context;
		this.pageView = pageView;
		this.m_totalPages = total;
		this.jobName = name;
		this.m_pagesInOne = pagesInOne;
		this.m_realPages = m_totalPages;
		this.m_isHandOut = isHandout;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
		if(myPdfDocument != null)
			myPdfDocument.close();
		myPdfDocument = new PrintedPdfDocument(context, newAttributes);
		m_printAttributes = newAttributes;
		// Media sizes are in thousandths of an inch, so times 72 gives points: a Letter sheet of
		// 8500 by 11000 mils gives 612 by 792.
		pageHeight = Math.round(newAttributes.getMediaSize().getHeightMils() / 1000f * 72f);
		pageWidth = Math.round(newAttributes.getMediaSize().getWidthMils() / 1000f * 72f);
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		int pages = 0;
		if(m_pagesInOne > 0 && m_isHandOut)
			pages = m_totalPages/m_pagesInOne + (m_totalPages%m_pagesInOne > 0?1:0);
		if (m_totalPages > 0) {
			// pages stays 0 outside handout mode, so the plain total is reported; passing true
			// marks the content as changed, so the framework asks for a fresh write.
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pages==0?m_totalPages:pages).build();
			callback.onLayoutFinished(info, true);
		} else {
			callback.onLayoutFailed("Page count is zero.");
		}

	}

	@Override
	public void onStart() {
		isFirst = true;
	}

	@Override
	public void onFinish() {
		// When nothing was written yet, or the first range is ALL_PAGES, the page view gets "all";
		// otherwise it gets a one-based list.
		if(m_pageRanges == null || (m_pageRanges[0].getStart() == PageRange.ALL_PAGES.getStart() && m_pageRanges[0].getEnd() == PageRange.ALL_PAGES.getEnd()))
		{
			pageView.nativeSetPrintPage("all", "", true);
		}
		else
		{
			String pageSel = makePageSelection(m_pageRanges);
			pageView.nativeSetPrintPage("range", pageSel, true);
		}
		// isClickedPrint is set only by a write after the first completed one, so a job that never
		// got that far is reported as cancelled.
		if(!isClickedPrint)
			pageView.nativeOnCancel();
		pageView.nativeOnPrintFinish();
		if(myPdfDocument != null)
		{
			myPdfDocument.close();
			myPdfDocument = null;
		}
	}

	@Override
	public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
		m_pageRanges = pageRanges;
		if(!isFirst)
		{
			isClickedPrint = true;
		}
		//가변페이지수 출력인 경우 필요에 따라 printable page 개수를 다시 계산한다.
		if(m_pagesInOne > 0 && m_isHandOut)
		{
			// In handout mode the page view is set to all pages before drawing, and the sheet
			// count is recomputed with the same ceiling division as onLayout.
			pageView.nativeSetPrintPage("all", "", false);
			if("".isEmpty())
				m_realPages = m_totalPages/m_pagesInOne + (m_totalPages%m_pagesInOne > 0?1:0);
			else {
				//선택한 페이지 개수를 구한다.
				int nCount = calcPageCount(m_pageRanges);
				m_realPages = nCount/m_pagesInOne + (nCount%m_pagesInOne > 0?1:0);
			}

		}

		// Iterate over each page of the document,
		//  check if it's in the output range.
		try {
			if(myPdfDocument != null)
				myPdfDocument.close();
			// A new document for each write keeps pages from an earlier write out of the output;
			// m_printAttributes must already be set by onLayout.
			myPdfDocument = new PrintedPdfDocument(context, m_printAttributes);
			// Indices are zero-based sheet numbers; pages outside the requested ranges are
			// skipped, and each page that is kept uses its index as its PDF page number.
			for (int i = 0; i < m_realPages; i++) {
				// Check to see if this page is in the output range.
				if (pageInRange(pageRanges, i)) {
					// Create a new PdfDocument.Page to write to
					//  your destination file.
					PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
					if (newPage == null) {
						return;
					}
					final PdfDocument.Page writtenPage = myPdfDocument.startPage(newPage);

					// Check for cancellation.
					if (cancellationSignal.isCanceled()) {
						// The started page is finished before closing so the document is left
						// consistent; this path never reaches onWriteFinished.
						callback.onWriteCancelled();
						myPdfDocument.finishPage(writtenPage);
						myPdfDocument.close();
						myPdfDocument = null;
						return;
					}

					// Draw page content for printing.
					pageView.nativeOnPrintPage(writtenPage.getCanvas(),i,pageWidth,pageHeight);

					// Rendering is complete, so page can be finalized.
					myPdfDocument.finishPage(writtenPage);
				}
			}
			// Write the document content to the file.
			myPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
			// Cleared only after writeTo succeeds, so after a failed first write the next write
			// still counts as the first.
			if(isFirst)
				isFirst = false;
		} catch (Throwable t) {
			// Any failure, in native drawing or in writing the file, is reported by its toString
			// and skips onWriteFinished.
			callback.onWriteFailed(t.toString());
			return;
		}
		// Return print job status to the framework to indicate success.
		callback.onWriteFinished(pageRanges);
	}

	/**
	 * Counts the pages in inclusive ranges: ranges 0..0 and 2..4 give 1 + 3 = 4.
	 */
	private int calcPageCount(PageRange[] pageRanges) {
		int nCount = 0;
		int start, end;
		for(int i=0; i < pageRanges.length; i++)
		{
			start = pageRanges[i].getStart();
			end = pageRanges[i].getEnd();
			if(start == end)
				nCount++;
			else
				nCount += (end - start + 1); 
		}
		return nCount;
	}

	/**
	 * Builds a comma-separated, one-based list: ranges 0..0 and 2..4 become "1,3-5".
	 */
	private String makePageSelection(PageRange[] pageRanges) {
		String pageSel = "";
		int start=0, end =0;
		for(int i=0; i < pageRanges.length; i++)
		{
			start = pageRanges[i].getStart();
			end = pageRanges[i].getEnd();
			if(start == end )
			{
				pageSel += (start+1)+"";
			}
			else
			{
				pageSel += (start+1)+"-"+(end+1);
			}

			if((i+1) < pageRanges.length)
			{
				pageSel += ",";
			}
		}
		return pageSel;
	}

	/**
	 * Both bounds are inclusive; an empty array leaves no page in range.
	 */
	private boolean pageInRange(PageRange[] pageRanges, int page) {
		for (int i = 0; i < pageRanges.length; i++) {
			if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
				return true;
		}
		return false;
	}
}
