/*
 * Serves files from the app's web root through an embedded HTTP server built on Apache HttpCore.
 * handle decodes the request URI, strips the leading slash and any query, refuses absolute or
 * parent-relative paths, and resolves the file through FileIoUtil. If checkHtmlFile finds the
 * current MainActivity screen's page missing, it redirects to the configured error page or returns
 * a generated 404 page. Otherwise it attaches a streaming entity whose producer reads the bytes
 * only when the response is written, trying the font cache or the generated interface script, then
 * the web directory on storage, then assets, then the plain file path. checkResource only decides
 * the status code, and mode flags on CommonLibHandler switch lookups between assets and storage.
 */
package m.client.android.library.core.lws.webserver;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.net.URLDecoder;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.managers.ActivityHistoryManager;
import m.client.android.library.core.utils.FileIoUtil;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.MainActivity;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.RequestLine;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class HomePageHandler implements HttpRequestHandler {

    private Context context = null;
    /**
     * Library singleton read for mode flags, the HTML directory, the interface script and the font
     * cache.
     */
    CommonLibHandler commHandle = CommonLibHandler.getInstance();

    public HomePageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
        RequestLine requestLine = request.getRequestLine();
        // Percent-escapes are decoded as UTF-8 so non-ASCII file names resolve.
        String uri = URLDecoder.decode(requestLine.getUri(), "UTF-8");        //한글처리
        String headerUriInfo = uri;
        // For example, "/res/www/index.html?v=2" becomes "res/www/index.html".
        if (headerUriInfo.startsWith("/")) {
            headerUriInfo = headerUriInfo.substring(1);
            if (!TextUtils.isEmpty(headerUriInfo)) {
                if (headerUriInfo.contains("?")) {
                    headerUriInfo = headerUriInfo.substring(0, headerUriInfo.indexOf("?")).trim();
                    Logger.e(headerUriInfo);
                }
            }
        }
        // Wrapping the path in slashes lets one contains check catch ".." at the start, middle or
        // end: "a/../b" becomes "/a/../b/" and is answered 404. A path still starting with "/"
        // came from a doubled slash and is refused too.
        if (headerUriInfo.startsWith("/") || ("/" + headerUriInfo + "/").contains("/../")) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        // The resolved path from FileIoUtil, not the raw request path, is used for every lookup
        // below.
        final String fileUri = FileIoUtil.copyToInnerFile(this.context, headerUriInfo, true);
        PLog.v("HTML Handler", "-----> Handle URI[" +fileUri+ "]");
        // Only a request for the current screen's page can fail here; other files pass and are
        // checked later by checkResource.
        if (!checkHtmlFile(fileUri)) {
            //에러페이지 리다이렉트
            String errorpageFilename = CommonLibHandler.getInstance().g_strErrorPageName;
            if (errorpageFilename != null && errorpageFilename.length()>0) {
                // A relative error page name is placed under /res, so "error.html" becomes
                // "/res/error.html"; names containing "http" or already under res are sent
                // unchanged.
                if (!errorpageFilename.contains("http") && !errorpageFilename.contains("https") && !errorpageFilename.startsWith("res/") && !errorpageFilename.startsWith("/res/")) {
                    if (!errorpageFilename.startsWith("/")) {
                        errorpageFilename = "/" + errorpageFilename;
                    }
                    errorpageFilename = "/res" + errorpageFilename;
                }

                // A 302 to the error page; no body is attached.
                response.setStatusCode(HttpStatus.SC_MOVED_TEMPORARILY);
                response.setHeader("Location", errorpageFilename);
            }
            else {
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                // Without an error page, the 404 body is a small centred HTML page naming the
                // missing file, written as UTF-8 when the response is sent.
                EntityTemplate entity = new EntityTemplate(new ContentProducer() {
                    @Override
                    public void writeTo(OutputStream outStream) throws IOException {
                        OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");

                        StringBuilder builder = new StringBuilder();
                        builder.append("<!DOCTYPE html> ");
                        builder.append("<html lang=\"en\"> ");
                        builder.append("<head> ");
                        builder.append("<style> ");
                        builder.append("* { margin:0; padding:0; }; ");
                        builder.append("html, body { width:100%; height: 100%; color:#646464; font-family:Helvetica, Arial, sans-serif; }; ");
                        builder.append("section { position: absolute; top: 0; left: 0; right: 0; width: 100%; min-height: 100%; }; ");
                        builder.append(".container { position: absolute; top: 50%; margin-top: -100px; width: 100%; text-align: center; }; ");
                        builder.append(".row { position: relative; width: 100%; float: left; clear: both; font-size: 24px; text-align: center; margin:16px 0; }; ");
                        builder.append(".row button { margin:0; padding: 8px; background-color: #646464; color: #e4e4e4; border:none; }; ");
                        builder.append("</style> ");
                        builder.append("</head> ");
                        builder.append("<body> ");
                        builder.append("<section> ");
                        builder.append("<div class=\"container\"> ");
                        builder.append("<div class=\"row\"> ");
                        builder.append("<p>");
                        builder.append("File ").append(fileUri).append(" not found");
                        builder.append("</p> ");
                        builder.append("</div> ");
                        builder.append("<div class=\"row\"> ");
                        builder.append("</div> ");
                        builder.append("</div> ");
                        builder.append("</section> ");
                        builder.append("</body> ");
                        builder.append("</html>");

                        writer.write(builder.toString());
                        writer.flush();
                    }
                });
                entity.setContentType("text/html; charset=UTF-8");
                response.setEntity(entity);
            }

            return;
        }

        EntityTemplate entity = new EntityTemplate(new ContentProducer() {
            // Collects the bytes of a not yet cached font so they can be cached after this
            // response.
            private ByteArrayOutputStream bos;

            @Override
            public void writeTo(OutputStream outStream) throws IOException {
                int size = -1;
                String filename = fileUri;
                // Storage lookups need a leading slash; fileUri itself stays unchanged for the
                // asset and cache lookups.
                if (!TextUtils.isEmpty(filename)) {
                    if (!filename.startsWith("/")) {
                        filename = "/"+filename;
                    }
                }
                InputStream is = null;
                try {
                    byte[] buffer = null;
                    bos = null;

                    // 폰트 파일은 메모리에 캐시한다
                    if (fileUri != null) {
                        // Matches by substring, so ".woff2" also counts as a font. A cached copy
                        // is served directly; an uncached one gets a buffer so the bytes sent are
                        // also kept.
                        if (fileUri.toLowerCase().contains(".ttf") || fileUri.toLowerCase().contains(".eot")
                                || fileUri.toLowerCase().contains(".woff")) {
                            if (CommonLibHandler.getInstance().getTTFMemroy(fileUri) != null) {
                                buffer = CommonLibHandler.getInstance().getTTFMemroy(fileUri);
                            } else {
                                bos = new ByteArrayOutputStream();
                            }
                        }
                    }
                    // The interface script is served from the string held by CommonLibHandler,
                    // taking precedence over any file on disk or in assets.
                    if (fileUri.contains("wni/wnInterface.js")) {
                        PLog.i("","--> import wnInterface.js");
                        buffer = commHandle.getWJavascriptString().getBytes();
                    } else {
                        if (buffer == null) {
                            if (!commHandle.g_bDevelopMode && !commHandle.g_bFirstExecuting) {
                                if (filename.startsWith("/res/")) {
                                    filename = CommonLibHandler.getInstance().g_strHTMLDirForWeb.replace("/res/", "").replace("file:///", "") + filename;
                                }
                                buffer = IOUtils.getBytesFromFile(filename);
                            }
                            // The asset lookup uses the unprefixed fileUri.
                            if (buffer == null) {
                                is = IOUtils.getStreamFromAsset(context, fileUri);
                            }
                            // Last resort: the path as built so far, then the path mapped by
                            // IOUtils.getRealPath.
                            if (is == null && buffer == null) {
                                boolean bRetVal = new File(filename).exists();

                                if (bRetVal) {
                                    buffer = IOUtils.getBytesFromFile(filename);
                                } else {
                                    filename = IOUtils.getRealPath(context, filename);
                                    bRetVal = new File(filename).exists();
                                    if (bRetVal) {
                                        buffer = IOUtils.getBytesFromFile(filename);
                                    }
                                }
                            }
                        }
                    }

                    // A whole-file buffer is written at once, while an asset stream is copied in 8
                    // KB chunks; either way the bytes also go to bos when a font is being cached.
                    if (buffer != null) {
                        outStream.write(buffer);
                        if (bos != null) {
                            bos.write(buffer);
                        }
                    } else if (is != null) {
                        BufferedInputStream bis = new BufferedInputStream(is);
                        buffer = new byte[8192];
                        while ((size = bis.read(buffer)) != -1) {
                            outStream.write(buffer, 0, size);
                            if (bos != null) {
                                bos.write(buffer, 0, size);
                            }
                        }
                    }
                    // The cache entry is stored only after the copy finished without an exception.
                    if (bos != null) {
                        CommonLibHandler.getInstance().putTTFMemroy(fileUri, bos.toByteArray());
                        bos.flush();
                        bos.close();
                        bos = null;
                    }
                    if (outStream != null) {
                        outStream.flush();
                        outStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    // Errors are only logged; the client gets whatever was written before the
                    // failure.
                    e.printStackTrace();
                } finally {
                    // Closing again in finally releases the streams on the error path as well; a
                    // failing close is ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
        // The type is guessed from the file name's extension only, and an unknown extension gives
        // null.
        String contentType = URLConnection.guessContentTypeFromName(fileUri);
        // A missing resource gets a 404 status, but the content type, header and entity below are
        // still set.
        if (!checkResource(fileUri)) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        }
        entity.setContentType(contentType);
        // Lets pages from any origin read these responses.
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setEntity(entity);

        if (fileUri.endsWith(".html") || fileUri.endsWith(".htm")) {
            try {
                AccessibilityManager accessManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                accessManager.isEnabled();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Decides existence without reading the file, and a ".enc" sibling counts as present. In
     * develop or first-run mode assets and the plain path are checked; otherwise only the storage
     * path under the HTML directory is checked.
     */
    private boolean checkResource(String fileUri) {
        String filename = fileUri;

        if (this.commHandle.g_bDevelopMode || commHandle.g_bFirstExecuting) {
            if (FileUtil.isExistAssetsFile(this.context, filename)
                    || FileUtil.isExistAssetsFile(this.context, filename + ".enc")
                    || FileUtil.isExistFile(filename)
                    || FileUtil.isExistFile(filename + ".enc")) {
                return true;
            }
        } else {
            if (filename.startsWith("/res/")) {
                filename = CommonLibHandler.getInstance().g_strHTMLDirForWeb.replace("/res/", "").replace("file:///", "") + filename;
            } else if (filename.startsWith("res/")) {
                // For "res/..." only "/res" is removed from the directory, so its trailing slash
                // stays as the separator before the relative name.
                filename = CommonLibHandler.getInstance().g_strHTMLDirForWeb.replace("/res", "").replace("file:///", "") + filename;
            }
            if (FileUtil.isExistFile(filename) || FileUtil.isExistFile(filename + ".enc")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false only when the top activity is a MainActivity whose screen name's last segment
     * appears in fileUri and neither that file nor its ".enc" form can be found; every other case
     * passes.
     */
    private boolean checkHtmlFile(String fileUri) {
        if (!(ActivityHistoryManager.getInstance().getTopActivity() instanceof MainActivity)) {
            return true;
        }

        MainActivity mainActivity = (MainActivity) ActivityHistoryManager.getInstance().getTopActivity();
        if (mainActivity == null) {
            return false;
        }
        String strScreenName = mainActivity.screenName;
        if (strScreenName == null) {
            return true;
        }
        String[] arrTmp = strScreenName.split("/");
        if (arrTmp == null || arrTmp.length <= 0) {
            return true;
        }
        // For example, screen "www/html/main.html" checks any URI containing "main.html", while
        // requests for scripts or images return true here.
        if (!fileUri.contains(arrTmp[arrTmp.length - 1])) {
            return true;
        }

        // 개발모드에서 외부 저장소를 사용하는 경우에도 파일 시스템에서 확인한다
        if ((this.commHandle.g_bDevelopMode || commHandle.g_bFirstExecuting)
                && !(CommonLibHandler.getInstance().g_bDevelopMode && CommonLibHandler.getInstance().g_bUsingExtStorage)) {
            // Pages are looked up in assets here, with the encrypted ".enc" name tried first.
            if (FileUtil.isExistAssetsFile(this.context, fileUri + ".enc")
                    || FileUtil.isExistAssetsFile(this.context, fileUri)) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(fileUri)) {
                if (!fileUri.startsWith("/")) {
                    fileUri = "/"+fileUri;
                }
            }
            if (fileUri.startsWith("/res/")) {
                // Same "/res/" mapping as in the producer and checkResource, so all three look at
                // the same storage path.
                fileUri = CommonLibHandler.getInstance().g_strHTMLDirForWeb.replace("/res/", "").replace("file:///", "") + fileUri;
            }
            if (new File(fileUri + ".enc").exists()) {
                return true;
            }
            if (new File(fileUri).exists()) {
                return true;
            }
        }

        return false;
    }
}
