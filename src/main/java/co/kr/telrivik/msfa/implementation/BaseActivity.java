package co.kr.telrivik.msfa.implementation;

import m.client.android.library.core.view.MainActivity;

/**
 * The app's page activity: AbstractController opens web pages in the class named "BaseActivity".
 */
public class BaseActivity extends MainActivity {
}
