package com.WellaVik.mVaccine.b2b2c.util;

import java.util.List;

// Receives the banner images and the requests to download them.
public interface BannerListener {
    void onSetBannerImage(String moduleName, List imageList);

    void onExeBannerDownloadAsyncTask(String moduleName, String imageUrl);

    void onExeBannerDownloadAsyncTask(String moduleName, String[] imageUrls);
}
