/*
 * Non-cancelable dialog styled by the resource "qk_game_style_loading", looked up by name, that
 * shows an AlertDialogLayout. The two constructors do the same setup: one builds the layout from
 * an activity, the other takes a ready layout and uses its context. The layout's close button
 * calls onSuccess on the exit notifier held by Platform; the notifier GamePlatformSdk registers
 * quits the game.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lejuxiaomi.Platform;

public class AlertDialog extends Dialog {

	private Button closeButton;

	public AlertDialog(Activity context) {
		// getIdentifier returns 0 when no style of that name exists in the package, and the dialog
		// then uses the default dialog theme.
		super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
		
		// With cancelling off, Back and touches outside do not dismiss the dialog; the close
		// button is the way out.
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Returning false leaves every key to the dialog's default handling.
                return false;
            }
        });
		AlertDialogLayout layout = new AlertDialogLayout(context);
		setContentView(layout, layout.getMyLayoutParams());
		
		// findViewById returns null if the layout has no view with that ID, and then no click
		// handler is set.
		closeButton = (Button) findViewById(AlertDialogLayout.CLOSE_BUTTON_ID);
	    if(closeButton != null){
	    	closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The null check keeps the click from throwing if no exit notifier has been
                    // registered yet.
                    if(Platform.getInstance().getExitNotifier() != null){
                        Platform.getInstance().getExitNotifier().onSuccess();
                    }
                }
            });
	    }
	}
	
	public AlertDialog(AlertDialogLayout layout) {
		super(layout.getContext(), layout.getContext().getResources().getIdentifier("qk_game_style_loading", "style", layout.getContext().getPackageName()));
		
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return false;
            }
        });
		setContentView(layout, layout.getMyLayoutParams());
		
		closeButton = (Button) findViewById(AlertDialogLayout.CLOSE_BUTTON_ID);
	    if(closeButton != null){
	    	closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(Platform.getInstance().getExitNotifier() != null){
                        Platform.getInstance().getExitNotifier().onSuccess();
                    }
                }
            });
	    }
	}
	
	@Override
	public void show() {
		
		super.show();
	}
}
