/*
 * Keeps at most one WebView on top of the game layout, held in a static field that every method
 * shares. createWebView (HTML text) and openWebview (URL) both go through initWebview, which
 * destroys any current view, builds a new one placed by scaling design coordinates with the device
 * scale factors, and adds it to the game layout. Resource loads other than http or mail URLs are
 * passed to the Lua handler on the GL thread. setLayerTypeToSoftware, hideWebView and moveWebView
 * act on the current view, so they must follow a create or open call.
 */
package com.minelor.spartanwar.utils.webview;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.lang.reflect.Method;

public class WebViewUtils
{
    private static final String TAG = "WebViewUtils";
    private static final boolean DEBUG = false;

    /**
     * Null whenever no view is shown; destroyWebView returns it to null.
     */
    private static WebView mWebView = null;

    private static void initWebview(int x, int y, int w, int h)
    {
        // Only one web view exists at a time; the previous one is removed from the layout and
        // destroyed before a new one replaces it.
        destroyWebView();

        mWebView = new WebView(GameActivity.gameActivity);

        // Each axis is scaled by its own factor and truncated by the cast; for example, x = 100
        // with a width scale of 1.5 gives a left margin of 150.
        int width = (int)(w * DeviceInfo.getWidthScale());
        int height = (int)(h * DeviceInfo.getHeightScale());
        int leftMargin = (int)(x * DeviceInfo.getWidthScale());
        int topMargin = (int)(y * DeviceInfo.getHeightScale());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;

        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                DebugUtil.LogErr(TAG,
                        String.format("WebView onReceivedError, errorCode: %d, description: %s, failingUrl: %s",
                                errorCode,
                                description, failingUrl));
            }

            @Override
            public void onLoadResource(WebView view, final String url) {
                // The "http" prefix also matches https; any other scheme is reported to Lua
                // instead of being passed to the default handler.
                if (url.startsWith("http") || url.startsWith("mail")) {
                    super.onLoadResource(view, url);
                } else {
                    // WebViewClient callbacks run on the UI thread, so the Lua call is posted to
                    // the GL thread; url is final so the Runnable can capture it.
                    CommonUtils.runOnGLThread(new Runnable() {

                        @Override
                        public void run() {
                            CommonUtils.callLuaHandleWebViewURL(url);
                        }
                    });
                }
            }
        });

        GameActivity.gameActivity.getGameLayout().addView(mWebView, lp);
    }

    public static void createWebView(String html, int x, int y, int w, int h)
    {
        initWebview(x, y, w, h);
        // No base URL or history URL is given; the string is loaded as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public static void openWebview(String url, int x, int y, int w, int h)
    {
        initWebview(x, y, w, h);
        mWebView.loadUrl(url);
    }

    public static void setLayerTypeToSoftware()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            try
            {
                // Looked up by reflection; any failure, including having no current view, is
                // caught and logged.
                Method methodSetLayerType = mWebView
                        .getClass()
                        .getMethod("setLayerType", int.class, Paint.class);
                methodSetLayerType.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e)
            {
                DebugUtil.LogException(TAG, e);
            }
        }
    }

    public static void hideWebView(boolean hide)
    {
        if (mWebView != null)
        {
            if (hide)
            {
                // INVISIBLE hides the view but keeps its place in the layout.
                mWebView.setVisibility(View.INVISIBLE);
            } else
            {
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void destroyWebView()
    {
        if (mWebView != null)
        {
            // Removed from the layout before being destroyed, then cleared so later calls see no
            // view.
            GameActivity.gameActivity.getGameLayout().removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public static void moveWebView(int x, int y)
    {
        if ( mWebView != null )
        {
            // These are the RelativeLayout params set in initWebview, so the cast holds; only the
            // margins change and the size is kept.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            lp.leftMargin = (int) (x * DeviceInfo.getWidthScale());
            lp.topMargin = (int) (y * DeviceInfo.getHeightScale());
            mWebView.setLayoutParams(lp);
        }
    }
}
