/*
 * Runs UI work that other code posts as Message codes on this handler's thread, so it can request
 * redraws, page changes, menu and title updates, brightness steps and dialogs without touching
 * views itself. Each what value is tested in its own if, and at most one branch runs per message.
 * Codes 330 and 331 acquire and release the wake lock only when frameSemaphoreEnabled is set.
 */
package VelreLia.Main;

import VelreLia.Main.strings.LongArrayStringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import java.io.File;

final class MessageHandler extends Handler
{
	public final void handleMessage(Message m)
	{
		super.handleMessage(m);
		
		if (m.what == 330 && AppState.frameSemaphoreEnabled)
		{
			AppState.wakeLock.acquire();
		}
		
		if (m.what == 331 && AppState.frameSemaphoreEnabled)
		{
			AppState.wakeLock.release();
		}
		
		if (m.what == 700)
		{
			Intent myIntent = new Intent(AppState.contentView.getContext(), MruMapList.class);
			AppState.contentView.getContext().startActivity(myIntent);
		}

		if (m.what == 40)
		{
			Main.scheduleTick();
			// The menu files are installed now: an options menu that the action bar built before
			// them is built again
			if (Build.VERSION.SDK_INT >= 11) ((Activity) AppState.contentView.getContext()).invalidateOptionsMenu();
		}
		
		if (m.what == 4)
		{
			MainView.requestRedraw();
		}
		
		// Code 5 differs from code 4 by forcing drawMode 1 before redrawing.
		if (m.what == 5)
		{
			AppState.drawMode = 1;
			MainView.requestRedraw();
		}
		
		if (m.what == 1263)
		{
			String text = AppStrings.newVersionMessage;
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.contentView.getContext());
			// With setCancelable(false) the Back key cannot dismiss the dialog; only the Close
			// button ends it.
			builder.setMessage(text).setCancelable(false).setNegativeButton("Close",  new CancelDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

		if (m.what == 6)
		{
			PageEngine.nextPage();
		}		
		
		if (m.what == 7)
		{
			PageEngine.previousPage();
		}		
		
		if (m.what == 50)
		{
			MainView.busy = false;
		}
		
		if (m.what == 83)
		{
			((Activity) AppState.contentView.getContext()).openOptionsMenu();
		}		
		
		if (m.what == 84)
		{
			// Brightness steps by 0.10 and is kept at 0.10 or above, e.g. 0.15 minus 0.10 gives
			// 0.05, which is raised to 0.10. The level is kept in toolbarAlpha so that code 86 can
			// apply it again.
			WindowManager.LayoutParams lp = ((Activity) AppState.contentView.getContext()).getWindow().getAttributes();
			AppState.toolbarAlpha = lp.screenBrightness;
			AppState.toolbarAlpha -= 0.10;
			if (AppState.toolbarAlpha < 0.10) AppState.toolbarAlpha = (float) 0.10;
			lp.screenBrightness = AppState.toolbarAlpha;
			((Activity) AppState.contentView.getContext()).getWindow().setAttributes(lp);
		}
		
		if (m.what == 85)
		{
			WindowManager.LayoutParams lp = ((Activity) AppState.contentView.getContext()).getWindow().getAttributes();
			AppState.toolbarAlpha = lp.screenBrightness;
			AppState.toolbarAlpha += 0.10;
			if (AppState.toolbarAlpha > 1.0) AppState.toolbarAlpha = (float) 1.0;
			lp.screenBrightness = AppState.toolbarAlpha;
			((Activity) AppState.contentView.getContext()).getWindow().setAttributes(lp);
		}
		
		if (m.what == 86)
		{
			// Code 86 applies the stored level again without changing it.
			WindowManager.LayoutParams lp = ((Activity) AppState.contentView.getContext()).getWindow().getAttributes();
			lp.screenBrightness = AppState.toolbarAlpha;
			((Activity) AppState.contentView.getContext()).getWindow().setAttributes(lp);
		}		
		
		if (m.what == 63)
		{
			((Main) AppState.contentView.getContext()).setTitle(AppState.title);
		}
		
		if (m.what == 64)
		{
			// The title shows only the file name of pendingFilePath, and that path becomes
			// currentFilePath once the title is set.
			String val = (new File(AppState.pendingFilePath)).getName();
			((Main) AppState.contentView.getContext()).setTitle(val);
			AppState.currentFilePath = AppState.pendingFilePath;
		}

		if (m.what == 71 && AppState.checkLicense)
		{
			// When the native result differs from the fixed value, a dialog that Back cannot
			// cancel is shown. Its only button, through AlertCancelListener, clears alertShowing
			// and turns GPS tracking off.
			int p = cLib.SetUTM(57975);
			if (p != 56656556)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(AppState.contentView.getContext());
				String text = AppStrings.hiddenTextA;
				builder.setTitle(text);
				text = AppStrings.hiddenTextB;
				String btnText = (new LongArrayStringDecoder(new long[]{-554747191544767494L, 5494970217154917466L})).toString();
				builder.setMessage(text).setCancelable(false).setPositiveButton(btnText, new AlertCancelListener(this));
				AlertDialog alert;
				
				// An exception from create or show is printed and otherwise ignored.
				try
				{
					alert = builder.create();
					MainView.alertShowing = true;
					alert.show();
				} catch (Exception e) { e.printStackTrace(); }
			}
		}		
	}
}
