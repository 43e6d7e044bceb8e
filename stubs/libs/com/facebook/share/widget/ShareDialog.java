// Stand-in for the Facebook SDK's share dialog, which no registry serves: the app only declares a
// field of this type and never shows one.
package com.facebook.share.widget;

public class ShareDialog {
}
