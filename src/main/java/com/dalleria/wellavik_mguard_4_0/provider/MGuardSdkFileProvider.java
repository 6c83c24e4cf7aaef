package com.dalleria.wellavik_mguard_4_0.provider;

import android.support.v4.content.FileProvider;

/**
 * FileProvider of the mGuard SDK (authority {@code <package>.provider.MGuardSdkFileProvider}): hands the
 * downloaded agent or store app APK in the app's files dir to the package installer.
 * Its paths are in res/xml/mguard_sdk_file_paths.xml.
 */
public class MGuardSdkFileProvider extends FileProvider {
}
