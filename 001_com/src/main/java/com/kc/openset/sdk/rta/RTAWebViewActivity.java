package com.kc.openset.sdk.rta;

import com.kc.openset.activity.OSETWebViewActivity;

/**
 * The RTA splash's landing page (extras "url" and "type"), shown like any other landing page.
 */
public class RTAWebViewActivity extends OSETWebViewActivity {
}
