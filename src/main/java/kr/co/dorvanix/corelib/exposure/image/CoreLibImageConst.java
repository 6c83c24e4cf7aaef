/*
 * Holds classpath resource paths for two watermark images, each built from the shared folder
 * prefix.
 */
package kr.co.dorvanix.corelib.exposure.image;

public class CoreLibImageConst {
    public static final String ROOT_PATH = "kr/co/dorvanix/corelib/exposure/image/";
    public static final String WATERMARK_L = ROOT_PATH + "watermark_l.png";
    public static final String WATERMARK_P = ROOT_PATH + "watermark_p.png";
}
