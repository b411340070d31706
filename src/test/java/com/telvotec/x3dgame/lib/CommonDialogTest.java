/*
 * Checks the shared common dialog and the in-game browser launch. The exit dialog takes its texts
 * from string resources and hides the never-remind box. The permission dialog explains a denied
 * RECORD_AUDIO request and offers the app's system settings page. It stops appearing once
 * never-remind is ticked. OpenBowser starts WebViewHelper with the URL, and the browser's bar
 * buttons are then driven against Robolectric's WebView history.
 */
package com.telvotec.x3dgame.lib;

import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.startGame;
import static com.daltatec.w4.lejuquickmhzt.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltatec.w4.lejuquickmhzt.MainActivity;
import com.telvotec.x3dgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * Returns the text of a TextView inside the dialog. A missing id or a different view type
     * throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void exitDialogOkQuitsTheGameAndCancelOnlyCloses() {
        MainActivity game = startGame();
        game.exitCommonDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.tips), text(dialog, R.id.cd_title));
        assertEquals(game.getString(R.string.title_exit), text(dialog, R.id.cd_content));
        assertEquals(game.getString(R.string.ok), text(dialog, R.id.cd_submit));
        assertEquals(game.getString(R.string.cancel), text(dialog, R.id.cd_cancel));
        // The exit dialog hides the never-remind checkbox, which only the permission dialog uses.
        assertEquals(View.GONE, dialog.findViewById(R.id.cb_nver_remind).getVisibility());
        dialog.findViewById(R.id.cd_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(unityMessages().contains("GameMain.QuitGame(quit)"));
        // Cancel only closes the dialog: no quit message is sent and no activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        game.exitCommonDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cd_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(unityMessages().contains("GameMain.QuitGame(quit)"));
        Intent quit = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra("quitGame", false));
    }

    @Test
    public void recordAudioDeniedForGoodOffersSettingsUntilNeverRemindIsTicked() {
        MainActivity game = startGame();
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        int[] denied = {-1};
        // Empty result arrays for request 102 show no dialog.
        game.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
        game.onRequestPermissionsResult(102, permissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The explanation text is looked up by a resource name built from "reason." followed by
        // the permission name.
        int reason = game.getResources().getIdentifier("reason.android.permission.RECORD_AUDIO", "string",
                game.getPackageName());
        assertEquals(game.getString(reason), text(dialog, R.id.cd_content));
        dialog.findViewById(R.id.cd_submit).performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // OK opens the app details settings page, addressed with the package: scheme and this
        // app's package name.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());

        // Without the box ticked, a second denial shows the dialog again.
        game.onRequestPermissionsResult(102, permissions, denied);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.cb_nver_remind)).setChecked(true);
        dialog.findViewById(R.id.cd_cancel).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        // Never-remind was ticked and the dialog cancelled, so a third denial adds no dialog. Only
        // the two earlier dialogs were shown.
        game.onRequestPermissionsResult(102, permissions, denied);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void openBowserLoadsTheUrlInWebViewHelper() {
        MainActivity game = startGame();
        game.OpenBowser("https://example.com/notice");
        Intent intent = shadowOf(game).getNextStartedActivity();
        WebViewHelper browser = Robolectric.buildActivity(WebViewHelper.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.x3dgame_webview);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        // The two pushed entries give the view a history to move through, so each button's guarded
        // call runs once.
        shadowOf(web).pushEntryToHistory("https://example.com/notice");
        shadowOf(web).pushEntryToHistory("https://example.com/next");
        browser.findViewById(R.id.btn_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(R.id.btn_right).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        // The close button finishes the browser activity.
        browser.findViewById(R.id.btn_back).performClick();
        assertTrue(browser.isFinishing());
    }
}
