/*
 * Robolectric test of the CommonUtils web view calls made from the engine thread. It checks that a
 * created view sits in the game layout at engine coordinates scaled by DeviceInfo, and that only
 * the game: link reaches the Lua handler. It also checks that hide and move take effect once the
 * main looper idles, that openWebview puts a new view in place of the old one, and that
 * destroyWebview removes it.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.system.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Scans the layout's children and returns the first WebView, or null when there is none, which
     * the last assertion relies on after destroy.
     */
    private static WebView webView(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof WebView) {
                return (WebView) layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theEnginesWebViewIsPlacedMovedHiddenAndHandsOnGameLinks() throws Exception {
        GameActivity activity = GameHost.startGame().get();
        ViewGroup layout = activity.getGameLayout();
        // Calls before any web view exists return once the main thread has run them.
        GameHost.onEngineThread(() -> {
            CommonUtils.destroyWebview();
            CommonUtils.hideWebview(true);
            return null;
        });

        // The expected values are truncated products: with a width scale of 1.5, for example, x
        // 100 gives a leftMargin of 150 and width 400 gives 600.
        assertTrue(GameHost.onEngineThread(() -> CommonUtils.createWebview("<a href='game://shop'>Shop</a>", 100, 50, 400, 300)));
        WebView web = webView(layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
        assertEquals((int) (100 * DeviceInfo.getWidthScale()), lp.leftMargin);
        assertEquals((int) (50 * DeviceInfo.getHeightScale()), lp.topMargin);
        assertEquals((int) (400 * DeviceInfo.getWidthScale()), lp.width);
        assertEquals((int) (300 * DeviceInfo.getHeightScale()), lp.height);

        // A game link goes to the engine; web and mail links stay in the view.
        shadowOf(web).getWebViewClient().onLoadResource(web, "game://shop");
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://127.0.0.1/page.css");
        // The handler call is asserted only after the GL thread is flushed, so the link reaches
        // the engine through that thread's queue.
        GameHost.flushGLThread();
        assertTrue(GameHost.engineGot("CommonUtils.callLuaHandleWebViewURL(game://shop)"));
        assertFalse(GameHost.engineGot("CommonUtils.callLuaHandleWebViewURL(http"));

        GameHost.onEngineThread(() -> {
            CommonUtils.hideWebview(true);
            CommonUtils.moveWebview(10, 20);
            return null;
        });
        // Hide and move take effect only after the main looper is idled, so visibility and margins
        // are read after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals((int) (10 * DeviceInfo.getWidthScale()), ((RelativeLayout.LayoutParams) web.getLayoutParams()).leftMargin);

        // Opening a page replaces the view.
        assertTrue(GameHost.onEngineThread(() -> CommonUtils.openWebview("http://127.0.0.1/notice", 0, 0, 200, 100)));
        WebView page = webView(layout);
        assertEquals("http://127.0.0.1/notice", shadowOf(page).getLastLoadedUrl());
        // The old view is detached from the layout, so webView() above found only the new one.
        assertNull(web.getParent());

        GameHost.onEngineThread(() -> {
            CommonUtils.destroyWebview();
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(webView(layout));
    }
}
