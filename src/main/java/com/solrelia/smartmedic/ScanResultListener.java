package com.solrelia.smartmedic;

import java.util.ArrayList;

public interface ScanResultListener {
    void onScanComplete(ArrayList list);
}
