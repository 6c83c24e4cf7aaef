/*
 * Adds one notice message string, empty until set, to the common Info fields.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class NoticeInfo extends Info {
    private String mNotice = "";

    public void setNoticeMessage(String message) {
        mNotice = message;
    }

    public String getNoticeMessage()
    {
        return mNotice;
    }
}
