/*
 * String result codes whose values equal their own field names, so a code received as text can be
 * compared with equals against these fields. There are 59 constants in all, grouped by prefix.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public class CoreResultCode {

    /**
     * The MA00 group has a single code, F01.
     */
    public static final String MA00F01                          = "MA00F01";

    /**
     * The MA01 group has four F codes, F00 to F03, and three T codes, T00 to T02.
     */
    public static final String MA01F00                          = "MA01F00";

    public static final String MA01F01                          = "MA01F01";

    public static final String MA01F02                          = "MA01F02";

    public static final String MA01F03                          = "MA01F03";

    public static final String MA01T00                          = "MA01T00";

    public static final String MA01T01                          = "MA01T01";

    public static final String MA01T02                          = "MA01T02";

    /**
     * Each group from MA02 through MA08 repeats the same layout: F00, F01, F02 and T00.
     */
    public static final String MA02F00                          = "MA02F00";

    public static final String MA02F01                          = "MA02F01";

    public static final String MA02F02                          = "MA02F02";

    public static final String MA02T00                          = "MA02T00";

    public static final String MA03F00                          = "MA03F00";

    public static final String MA03F01                          = "MA03F01";

    public static final String MA03F02                          = "MA03F02";

    public static final String MA03T00                          = "MA03T00";

    public static final String MA04F00                          = "MA04F00";

    public static final String MA04F01                          = "MA04F01";

    public static final String MA04F02                          = "MA04F02";

    public static final String MA04T00                          = "MA04T00";

    public static final String MA05F00                          = "MA05F00";

    public static final String MA05F01                          = "MA05F01";

    public static final String MA05F02                          = "MA05F02";

    public static final String MA05T00                          = "MA05T00";

    public static final String MA06F00                          = "MA06F00";

    public static final String MA06F01                          = "MA06F01";

    public static final String MA06F02                          = "MA06F02";

    public static final String MA06T00                          = "MA06T00";

    public static final String MA07F00                          = "MA07F00";

    public static final String MA07F01                          = "MA07F01";

    public static final String MA07F02                          = "MA07F02";

    public static final String MA07T00                          = "MA07T00";

    public static final String MA08F00                          = "MA08F00";

    public static final String MA08F01                          = "MA08F01";

    public static final String MA08F02                          = "MA08F02";

    public static final String MA08T00                          = "MA08T00";

    /**
     * The MACL group has only F codes, numbered F01 to F23 without gaps, and no T codes.
     */
    public static final String MACLF01                          = "MACLF01";

    public static final String MACLF02                          = "MACLF02";

    public static final String MACLF03                          = "MACLF03";

    public static final String MACLF04                          = "MACLF04";

    public static final String MACLF05                          = "MACLF05";

    public static final String MACLF06                          = "MACLF06";

    public static final String MACLF07                          = "MACLF07";

    public static final String MACLF08                          = "MACLF08";

    public static final String MACLF09                          = "MACLF09";

    public static final String MACLF10                          = "MACLF10";

    public static final String MACLF11                          = "MACLF11";

    public static final String MACLF12                          = "MACLF12";

    public static final String MACLF13                          = "MACLF13";

    public static final String MACLF14                          = "MACLF14";

    public static final String MACLF15                          = "MACLF15";

    public static final String MACLF16                          = "MACLF16";

    public static final String MACLF17                          = "MACLF17";

    public static final String MACLF18                          = "MACLF18";

    public static final String MACLF19                          = "MACLF19";

    public static final String MACLF20                          = "MACLF20";

    public static final String MACLF21                          = "MACLF21";

    public static final String MACLF22                          = "MACLF22";

    public static final String MACLF23                          = "MACLF23";

}
