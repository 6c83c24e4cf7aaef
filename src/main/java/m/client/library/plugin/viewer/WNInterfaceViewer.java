/*
 * Opens documents for a web page hosted in an Android WebView, either as JSON-returning calls or
 * through a JavaScript callback. Remote URLs are wrapped into a Google Docs viewer address and
 * shown in DocViewerActivity. Local files and assets are checked for existence and then opened:
 * PDFs in MuPDFActivity, other types through an ACTION_VIEW intent chosen by file-extension
 * substring. exWnDocViewer sends a request to docActViewer or docLocalViewer. docLocalViewer can
 * download the file on a worker thread into external storage and then hand it to ExDocumentViewer.
 * Errors on that path reach the page as CBExWNViewer script calls, and a progress dialog stays up
 * while the download runs.
 */
package m.client.library.plugin.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import m.client.android.library.core.control.PluginInterface;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WNInterfaceViewer extends PluginInterface {

    /**
     * These three strings are used only to build the startup log banner in onPluginCreate.
     */
    String version = "version  		[ 2.1.0.5 ]";
    String date = "release_date 	[ 2014.12.11 ]";
    String name = "name			[ Plug-In DocViewer ]";


    /**
     * The activity and WebView go to the superclass. The methods below start activities through
     * webView.getContext() or the inherited callerObject.
     */
    public WNInterfaceViewer(AbstractActivity context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, String data) {
    }

    @Override
    public void onPluginCreate(Activity activity) {
        // Logs the banner once each time the plugin is created, at warning level.
        Logger.w("==================================\n" +
                name + "\n" +
                version + "\n" +
                date);
    }

    /**
     * Both "url" and "local" are required, because getString throws when either key is missing. In
     * that case a toast is shown and the method returns without calling back the page. The raw
     * JSON is passed on unchanged, and each viewer parses it again.
     */
    public void exWnDocViewer(String id_callback, String strjson) {
        String url_name = "";
        String islocal = "";
        try {
            JSONObject jobj = new JSONObject(strjson);
            url_name=jobj.getString("url");
            islocal=jobj.getString("local");
        }catch (Exception e) {
            Toast.makeText(callerObject, "입력값이 옳바르지 않습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison ignores case, so "true" and "True" both pick the local path. Any other
        // value, such as "false" or "yes", goes to the remote viewer.
        if(islocal.toUpperCase().equals("TRUE")){
            docLocalViewer(url_name,strjson);
        }else{
            docActViewer(url_name,strjson);
        }
    }

    /**
     * Returns a JSON string whose status is SUCCESS or FAIL. SUCCESS means only that the activity
     * was started, not that the viewer page loaded.
     */
    public String wn2PluginViewerDocGview( String url_name) {
        // =====================================================================================================
        // 구글 제공 DocViewer를 통한 문서파일 Viewer

        JSONObject retdata = new JSONObject();

        try {
            // The URL object is built only as a syntax check and then thrown away. For example,
            // "files/a.pdf" has no scheme, so it throws here and the method returns FAIL.
            new URL(url_name);
        } catch (MalformedURLException e) {
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "지원하지 않는 URL 형식입니다.");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return retdata.toString();
        }

        url_name = "https://docs.google.com/gview?embedded=true&url="+ Uri.encode(url_name, ":/");

        Intent intent  = new Intent(webView.getContext(), DocViewerActivity.class);
        intent.putExtra("url", url_name);
        webView.getContext().startActivity(intent);

        try {
            retdata.put("status", "SUCCESS");
            retdata.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retdata.toString();
    }
    /**
     * 파일을 미리 받지 않고 구글 문서 뷰어로 여는 함수
     * @param strjson - json (url, orientation, animation)
     * @return status , message
     */
    public String wn2PluginViewerDocOpenWithGoogleDocsViewer( String strjson) {
        // Works like wn2PluginViewerDocGview, except that "orientation" and "animation" are also
        // required and are passed to DocViewerActivity as extras. A missing key of the three
        // returns FAIL before any URL check.
        Log.d("WNInterfaceViewer", "WNInterfaceViewer wn2PluginViewerDocOpenWithGoogleDocsViewer:: "+strjson);

        String url_name = null;
        String animation = null;
        String orientation = null;
        JSONObject retdata = new JSONObject();

        try {
            JSONObject jobj = new JSONObject(strjson);
            url_name = jobj.getString("url");
            orientation = jobj.getString("orientation");
            animation = jobj.getString("animation");
        } catch (JSONException e) {
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "파라메터가 올바르지 않습니다.");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return retdata.toString();
        }

        try {
            // This is again only a syntax check. A MalformedURLException skips the activity start
            // and falls to the FAIL branch below.
            new URL(url_name);

            String url_pdf_fit = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url_name, ":/");
            Intent intent  = new Intent(webView.getContext(), DocViewerActivity.class);
            intent.putExtra("url", url_pdf_fit);
            intent.putExtra("orientation", orientation);
            intent.putExtra("animation",animation);
            webView.getContext().startActivity(intent);

            retdata.put("status", "SUCCESS");
            retdata.put("message", "SUCCESS");

        } catch (JSONException e) {
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "파라메터가 올바르지 않습니다.");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return retdata.toString();
        } catch (MalformedURLException e) {
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "지원하지 않는 URL 형식입니다.");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return retdata.toString();
        }

        return retdata.toString();
    }


    /**
     * 파일명맨앞 '/' 표시를 제거한다.
     *
     * @param filepath
     * @return '/'가 제거된 경로, '/'로 시작하지 않으면 빈 문자열
     */
    private String removeStartsFileSeparator(String filepath) {
        // The recursion removes every leading slash, so "///a/b" becomes "a/b". A null input
        // returns "", and so does any input that does not start with "/", such as "a/b". The
        // caller relies on this when it passes "" for paths that are not assets.
        String rep_filepath = "";
        if (filepath != null) {
            if (filepath.startsWith("/")) {
                rep_filepath = filepath.substring(1);
                if (rep_filepath.startsWith("/")) {
                    rep_filepath = removeStartsFileSeparator(rep_filepath);
                }
            }
        }
        return rep_filepath;
    }


    /**
     * 파일경로와 방향을 전달하여 파일을 실행 한다.
     *
     * @param jsondocfile - jsobject (path, animation, orientation)
     * @return status , message
     */
    public String wn2PluginViewerDocOpen( String jsondocfile ) {

        // The path is resolved to a file path, its existence is checked on disk or in assets, and
        // a viewer is then chosen by the first extension substring the path contains.
        Log.d("WNInterfaceViewer", "WNInterfaceViewer wn2PluginViewerDocOpen:: "+jsondocfile);

        String path = null;
        String animation = null;
        String orientation = null;
        JSONObject retdata = new JSONObject();

        try {
            JSONObject jobj = new JSONObject(jsondocfile);
            path = jobj.getString("path");
            orientation = jobj.getString("orientation");
            animation = jobj.getString("animation");
        } catch (JSONException e) {
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "파라메터가 올바르지 않습니다.");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        // 경로 없이는 진행할 수 없음
        if (path == null) {
            // Reached when parsing failed before "path" was read, so retdata already holds the
            // FAIL entries set above.
            return retdata.toString();
        }


        // app://, ext://, doc:// 스킴은 전체 경로로 변환
        if ((path.toLowerCase().contains("app://"))
                || (path.toLowerCase().contains("ext://"))
                || (path.toLowerCase().contains("doc://"))
        ) {
            // The check uses contains on the lowercased path, so the scheme is matched anywhere in
            // the string and in any case. The whole path is then handed to IOUtils for conversion.
            path = IOUtils.getFullpathFromSCHEME(path);
        } 
        // 파일 위치를 "file://" 프로토콜로 접근
        else if (path.startsWith("file://") && !path.startsWith("file:///android_asset")) {
            String temp = path.replace("file://", "");
            path = Environment.getExternalStorageDirectory() + "/" + temp;
        }


        try {
            File file = new File(path);

            // For assets, the asset-relative name is taken from the path. For every other path it
            // is "", which removeStartsFileSeparator leaves as "".
            String assets_path = path;

            if (assets_path.startsWith("file:///android_asset")) {
                assets_path = assets_path.substring("file:///android_asset".length());
            } else {
                assets_path = "";
            }
            assets_path = removeStartsFileSeparator(assets_path);

                if ( FileUtil.isExistFile(path) || FileUtil.isExistFile(path + ".enc")
                        || FileUtil.isExistAssetsFile(callerObject.getApplicationContext(), assets_path)
                        || FileUtil.isExistAssetsFile(callerObject.getApplicationContext(), assets_path + ".enc")
                        ) {
                    //파일 존재..

                } else {
                    //파일 없음.
                    retdata.put("status", "FAIL");
                    // A put here can throw a JSONException, which is caught at the end of the
                    // method.
                    retdata.put("message", "File 없음");
                    return retdata.toString();
                }


            // The Uri is built from the resolved path and is used only by the ACTION_VIEW branches
            // below.
            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
           // 사용자 설정에 따른 방향전환
           if (path.contains((".pdf"))) {
                // pdf document
                Intent intent1 = new Intent(webView.getContext(), MuPDFActivity.class);
                // PDFs are checked first and opened in the in-app MuPDFActivity, which gets the
                // path, orientation and animation. SUCCESS is returned as soon as the activity
                // starts, without the external-app lookup below.
                intent1.putExtra(MuPDFActivity.EXTRA_PDFFILENAME, path );
                intent1.putExtra("orientation", orientation);
                intent1.putExtra("animation",animation);
                webView.getContext().startActivity(intent1);
                retdata.put("status", "SUCCESS");
                retdata.put("message", "");
                return retdata.toString();
            }

            else if (path.contains((".hwp"))) {
                // hwp document
                intent.setDataAndType(uri, "application/hwp");
            }

            else if (
                    (path.contains((".png")))
                            || (path.contains((".jpeg")))
                            || (path.contains((".jpg")))
                            || (path.contains((".gif")))
                            || (path.contains((".tiff")))
                    ) {
                // Every listed image extension is given the MIME type image/jpeg. For example,
                // "x.png" is still sent as image/jpeg.
                intent.setDataAndType(uri, "image/jpeg");
            }

            else if ((path.contains((".doc"))) || (path.contains((".docx")))) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            }

            else if ((path.contains((".xls"))) || (path.contains((".xlsx")))) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            }

            else if ((path.contains((".ppt"))) || (path.contains((".pptx")))) {
                // PowerPoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            }

            else if ((path.contains((".htm"))) || (path.contains((".html")))) {
                // web page
                intent.setDataAndType(uri, "text/html");
            }

            else {
                // 그밖에는 지원 불가...
                retdata.put("status", "FAIL");
                // Paths that match none of the substrings return FAIL here, before any intent is
                // sent.
                retdata.put("message", "지원하지 않는 파일형식입니다.");
                return retdata.toString();
            }


            try {
                // If no installed app handles the chosen MIME type, this throws
                // ActivityNotFoundException. That is turned into a FAIL result instead of being
                // passed up.
                callerObject.startActivity(intent);

                retdata.put("status", "SUCCESS");
                retdata.put("message", "SUCCESS");

            } catch (ActivityNotFoundException e) {
                retdata.put("status", "FAIL");
                retdata.put("message", "해당파일을 실행할 수 있는 어플리케이션이 없습니다.\n파일을 열 수 없습니다.");
            }
            return retdata.toString();


        } catch (JSONException e) {
            // A JSONException from a put is only logged, and retdata is returned as it stands. Any
            // other exception, such as a runtime failure from starting the activity, becomes a
            // FAIL result.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                retdata.put("status", "FAIL");
                retdata.put("message", "파일을 열 수 없습니다.");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        return retdata.toString();
    }
    /**
     * The JSON is parsed only to check that it is valid, and the result is not used. Unlike the
     * JSON-returning variants, this method does not check the URL syntax and passes no orientation
     * or animation extras.
     */
    public void docActViewer(String url_name, String strjson){
        try {
            JSONObject jobj = new JSONObject(strjson);
        }catch (Exception e) {
            Toast.makeText(callerObject, "입력값이 옳바르지 않습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        url_name = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(url_name, ":/");
        // Logs the full wrapped viewer address at error level.
        Log.e("TEST",url_name);
        Intent intent  = new Intent(webView.getContext(), DocViewerActivity.class);
        intent.putExtra("url", url_name);
        webView.getContext().startActivity(intent);
    }
    /**
     * Paths with a local scheme go straight to ExDocumentViewer on the calling thread. Other paths
     * are downloaded on a new thread while a progress dialog is shown. Failures are reported to
     * the page by running the CBExWNViewer script with a message.
     */
    public void docLocalViewer(final String url_name, String strjson){
        try {
            JSONObject jobj = new JSONObject(strjson);
        }catch (Exception e) {
            Toast.makeText(callerObject, "입력값이 옳바르지 않습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        PLog.i("docLocalViewer", "url_name => " + url_name);
        if (CommonLibUtil.isLocalSchema(url_name)) {
            ExDocumentViewer(url_name);
        }else {
            // The dialog has no title, is indeterminate and can be cancelled by the user. It is
            // stored in progressDialog so that progressDialogClear can dismiss it from any exit
            // path.
            progressDialog = ProgressDialog.show(callerObject, null, "Viewer 준비중...", true, true);
            new Thread() {
                @Override
                public void run() {
                    URL myFileUrl = null;
                    try {
                        myFileUrl = new URL(url_name);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // The worker thread sends script to the WebView through loadUrlOnUiThread,
                        // because the WebView has to be called on the UI thread.
                        StringBuffer sb = new StringBuffer().append("javascript:CBExWNViewer('다운로드 URL이 옳바르지 않습니다.');");
                        loadUrlOnUiThread(sb.toString());
                        progressDialogClear();
                        return;
                    }
                    String filename = "";
                    String docFilepath;
                    HttpURLConnection conn = null;
                    InputStream is = null;

                    try {
                        // The local file name comes from the first extension found anywhere in the
                        // lowercased URL. Longer extensions are tested before their prefixes
                        // (".docx" before ".doc", ".tiff" before ".tif", ".html" before ".htm")
                        // because contains(".doc") also matches "x.docx".
                        String t_extenstion_name = url_name.toLowerCase();
                        if (t_extenstion_name.contains((".pdf"))) {
                            filename = "viewFile.pdf";
                        } else if (t_extenstion_name.contains((".hwp"))) {
                            filename = "viewFile.hwp";
                        } else if (t_extenstion_name.contains((".txt"))) {
                            filename = "viewFile.txt";
                        } else if (t_extenstion_name.contains((".docx"))) {
                            filename = "viewFile.docx";
                        } else if (t_extenstion_name.contains((".doc"))) {
                            filename = "viewFile.doc";
                        } else if (t_extenstion_name.contains((".xlsx"))) {
                            filename = "viewFile.xlsx";
                        } else if (t_extenstion_name.contains((".xls"))) {
                            filename = "viewFile.xls";
                        } else if (t_extenstion_name.contains((".pptx"))) {
                            filename = "viewFile.pptx";
                        } else if (t_extenstion_name.contains((".ppt"))) {
                            filename = "viewFile.ppt";
                        } else if (t_extenstion_name.contains((".jpg"))) {
                            filename = "viewFile.jpg";
                        } else if (t_extenstion_name.contains((".jpeg"))) {
                            filename = "viewFile.jpeg";
                        } else if (t_extenstion_name.contains((".gif"))) {
                            filename = "viewFile.gif";
                        } else if (t_extenstion_name.contains((".png"))) {
                            filename = "viewFile.png";
                        } else if (t_extenstion_name.contains((".tiff"))) {
                            filename = "viewFile.tiff";
                        } else if (t_extenstion_name.contains((".tif"))) {
                            filename = "viewFile.tif";
                        } else if (t_extenstion_name.contains((".html"))) {
                            filename = "viewFile.html";
                        } else if (t_extenstion_name.contains((".htm"))) {
                            filename = "viewFile.htm";
                        } else {
                            // 그밖에는 지원 불가...
                            StringBuffer sb = new StringBuffer().append("javascript:CBExWNViewer('지원하지 않는 파일형식입니다.');");
                            loadUrlOnUiThread(sb.toString());
                            progressDialogClear();
                            return;

                        }


                        // Only the connect phase is limited to 60 seconds; reads from the stream
                        // have no timeout set here.
                        conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.setConnectTimeout(60000); //60초 제한
                        conn.connect();
                        is = conn.getInputStream();

                        docFilepath = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + filename;
                        String docDirpath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/" + callerObject.getPackageName() + "/";
                        // The value built at 448 is replaced here. The download ends up at
                        // "<external>/Android/<package>/viewFile/viewFile.<ext>", for example
                        // ".../Android/com.x/viewFile/viewFile.pdf".
                        docFilepath = docDirpath + "viewFile";


                        // createDir builds every missing level of the viewFile directory before
                        // the file is created inside it.
                        createDir(docFilepath);
                        docFilepath += File.separator + filename;
                        File file = new File(docFilepath);

                        // 지정한 파일이 존재할경우 delete 시킨다.
                        if (file.exists()) {
                            file.delete();
                            Logger.i(file.getParentFile().getName() + "  deleted");
                        }

                        // Bytes are copied only when createNewFile succeeds. If it returns false,
                        // the copy is skipped but the file is still opened below.
                        if (file.createNewFile()) {
                            byte[] buffer_stream = new byte[BUFF_SIZE];
                            FileOutputStream baos = new FileOutputStream(docFilepath, false);
                            BufferedOutputStream bos = new BufferedOutputStream(baos);

                            BufferedInputStream bis = new BufferedInputStream(is);
                            try {
                                // The stream is copied in chunks of BUFF_SIZE bytes until read
                                // returns -1. Closing bos in the finally block flushes the
                                // buffered bytes, and that close also runs when a read fails.
                                for (; ; ) {
                                    int read = bis.read(buffer_stream);
                                    if (read == -1) break;
                                    bos.write(buffer_stream, 0, read);
                                }
                            } finally {
                                bos.close();
                            }
                        }
                        long s = file.length();

                    } catch (IOException e) {
                        // An IOException from connecting, reading or creating the file is reported
                        // to the page, the dialog is dismissed and nothing is opened.
                        PLog.e("ExtendWNInterface.java", e.toString());

                        StringBuffer sb = new StringBuffer();
                        sb.append("javascript:CBExWNViewer('파일 다운로드중 Error가  발생 하였습니다.\n다시 시도하여 주십시요.');");
                        loadUrlOnUiThread(sb.toString());
                        progressDialogClear();
                        return;
                    } finally {
                        // The input stream and the connection are released on every exit from the
                        // try, including the early returns.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }

                    progressDialogClear();

                    // The dialog has already been cleared when the finished file is handed to the
                    // shared opener, still on the worker thread.
                    ExDocumentViewer(docFilepath);
                }
            }.start();
        }
    }

    /**
     * Posts the script to the UI thread, so callers on the download thread can update the WebView.
     */
    private void loadUrlOnUiThread(final String script) {
        callerObject.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * The copy buffer is 8 KiB, used for each read from the download stream.
     */
    static final int BUFF_SIZE = 8192;
    /**
     * The field is set to null after the dialog is closed, so later calls do nothing. This lets
     * several exit paths call it without harm.
     */
    public void progressDialogClear() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 디렉토리 생성하는 함수
     *
     * @param makedirspath 생성할 디렉토리 경로
     */
    public void createDir(String makedirspath) {
        // The path is split on "/" and rebuilt from the root, creating one level at a time. "/a/b"
        // gives the pieces "", "a" and "b", so the method checks "/", "//a" and "//a/b". Levels
        // that already exist are skipped, and mkdir results are not checked.
        String CurrentCreateDir = "";
        String dirs[] = makedirspath.split("/");

        for (int i = 0; i < dirs.length; i++) {
            CurrentCreateDir += String.valueOf(File.separator) + dirs[i];
            File fileMake = new File(CurrentCreateDir);
            if (!fileMake.exists()) {
                fileMake.mkdir();
            }
        }
    }

    /**
     * Opens an existing file with ACTION_VIEW, choosing the MIME type by extension substring.
     * Unlike wn2PluginViewerDocOpen, PDFs go to an external app as application/pdf, ".txt" is
     * supported, and there is no ".enc" or asset lookup. Every failure is reported through
     * CBExWNViewer.
     */
    public void ExDocumentViewer(final String file_url_name) {

        PLog.i("ExDocumentViewer", "filePath => " + file_url_name);
        File file = new File(file_url_name);
        if (file.exists() == true) {
            String filePath = file_url_name;
            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

            if (filePath.contains((".pdf"))) {
                // pdf document
                intent.setDataAndType(uri, "application/pdf");
            } else if (filePath.contains((".hwp"))) {
                // hwp document
                intent.setDataAndType(uri, "application/hwp");
            } else if (filePath.contains((".txt"))) {
                intent.setDataAndType(uri, "text/plain");
            } else if ((filePath.contains((".png"))) || (filePath.contains((".jpeg"))) || (filePath.contains((".jpg"))) || (filePath.contains((".gif"))) || (filePath.contains((".tif")))) {
                // ".tif" also matches ".tiff" as a substring, so both are sent as image/jpeg.
                intent.setDataAndType(uri, "image/jpeg");
            } else if ((filePath.contains((".doc"))) || (filePath.contains((".docx")))) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if ((filePath.contains((".xls"))) || (filePath.contains((".xlsx")))) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if ((filePath.contains((".ppt"))) || (filePath.contains((".pptx")))) {
                // PowerPoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if ((filePath.contains((".htm"))) || (filePath.contains((".html")))) {
                // web page
                intent.setDataAndType(uri, "text/html");
            } else {
                // 그밖에는 지원 불가...
                StringBuffer sb = new StringBuffer().append("javascript:CBExWNViewer('지원하지 않는 파일형식입니다.');");
                // For an unsupported type the script is loaded here, and no intent is sent.
                webView.loadUrl(sb.toString());
                return;

            }
            try {
                callerObject.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer sb = new StringBuffer().append("javascript:CBExWNViewer('해당파일을 실행할 수 있는 어플리케이션이 없습니다.\n파일을 열 수 없습니다.');");
                        webView.loadUrl(sb.toString());
                    }
                });
            } catch (RuntimeException e) {
                loadUrlOnUiThread("javascript:CBExWNViewer('파일을 열 수 없습니다.');");
            }
        } else {
            // If the file does not exist, the message is posted on the UI thread and nothing is
            // started.
            callerObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuffer sb = new StringBuffer().append("javascript:CBExWNViewer('File 없음');");
                    webView.loadUrl(sb.toString());
                }
            });
        }
    }

}
