package com.solrelia.smartmedic;

public interface RmListener {
    void onCompleted(int code);
}
