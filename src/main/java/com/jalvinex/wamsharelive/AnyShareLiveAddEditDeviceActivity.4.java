package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Screen for adding or editing a device. It offers a camera scan preview, a give-up confirmation
 * and a server error alert.
 */
public class AnyShareLiveAddEditDeviceActivity extends Activity
{
	private AnyShareLiveApplication		aslApplication = null;

	/**
	 * Whether this screen adds a new device or edits an existing one.
	 */
	enum AddEditDeviceActivity {
		ADD_DEVICE_ACTIVITY,
		EDT_DEVICE_ACTIVITY
	}

	private AnyShareLiveMessageBuffer			localMessageSent = null;		// ASL raw message buffer for send datagram.
	/**
	 * Non-null only while the connect-to-server progress is on screen.
	 */
	private ProgressDialog						connectServerProgressDialog	= null;
	/**
	 * Text shown by dialog 1, read each time the dialog is shown.
	 */
	private String								errorMessageString	= null;
	/**
	 * Chooses between the add and edit wording of the give-up dialog.
	 */
	private AddEditDeviceActivity				aeDeviceActivity = null;
	private PowerManager.WakeLock				wakeLock = null;
	private FrameLayout							previewFrameLayout = null;
	private SurfaceView							previewSurfaceView = null;
	private CameraVideoScanner					videoScanner = null;
	private Button								scanButton = null;

	/***************************************************************
	 * Life Cycle
	 ***************************************************************/
	/** Called when the activity is destroy. */
	@Override
	public void onDestroy() 
	{
		// Unregister for incoming messages.
		// UDP Client Service
		if (aslApplication.GetClientDatagramService() != null) {
			// Removes every client-service message id delivered to this component, so no further
			// messages are routed to a destroyed activity. The services may be null, so each one
			// is checked.
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					21543);
		}
		// UDP Device Service
		if (aslApplication.GetDeviceDatagramService() != null) {
			// Same for the device service ids.
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY,
					18016);
		}

		localMessageSent.ClearMessage();

		// Drops the application's reference to this activity once it is being destroyed.
		aslApplication.SetAddEditDeviceActivity(null);

		// Releases the wake lock held by this screen, so the device is no longer kept awake.
		wakeLock.release();

		// The scanner exists only once scanning has been set up, so it can be null here.
		if (videoScanner != null) {
			videoScanner.ReleaseScanner();
		}

		// The superclass is called last, after this activity's own resources are released.
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		}
	}

	/***************************************************************
	 * Event Handler
	 ***************************************************************/
	/**
	 * Called when a key was pressed down and not handled by any of the
	 * views inside of the activity.
	 * @param keyCode see {@link KeyEvent}.
	 * @param msg see {@link KeyEvent}.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// True consumes the key. Only keys other than back reach the default handling.
		boolean					r = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The first back press while a scan is running only stops the scan and hides the
				// preview. The give-up confirmation appears only when there is no scanner or it
				// has already stopped.
				if ((videoScanner == null) || videoScanner.ScannerStop()) {
					showDialog(2);
				}
				else {
					// Lets the user start a new scan after this one has been stopped.
					scanButton.setEnabled(true);
					// The scanner is stopped before its preview surface is taken out of the layout
					// and the frame is hidden.
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				}
				break;
			default:
				r = super.onKeyDown(keyCode, msg);
				break;
		}

		return r;
	}

	/**
	 * Initialize the contents of the Activity's standard options menu.  You
	 * should place your menu items in to <var>menu</var>.
	 * <p/>
	 * <p>This is only called once, the first time the options menu is
	 * displayed.  To update the menu every time it is displayed, see
	 * {@link #onPrepareOptionsMenu}.
	 * <p/>
	 * <p>When you add items to the menu, you can implement the Activity's
	 * {@link #onOptionsItemSelected} method to handle them there.
	 *
	 * @param menu The options menu in which you place your items.
	 * @return You must return true for the menu to be displayed;
	 *         if you return false it will not be shown.
	 * @see #onPrepareOptionsMenu
	 * @see #onOptionsItemSelected
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.asl_addeditdeviceactivity_om, menu);

		return true;
	}

	/**
	 * Prepare the Screen's standard options menu to be displayed.  This is
	 * called right before the menu is shown, every time it is shown.
	 *
	 * @param menu The options menu as last shown or first initialized by
	 *             onCreateOptionsMenu().
	 * @return You must return true for the menu to be displayed;
	 *         if you return false it will not be shown.
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * This hook is called whenever an item in your options menu is selected.
	 *
	 * @param item The menu item that was selected.
	 * @return boolean Return false to allow normal menu processing to
	 *         proceed, true to consume it here.
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean					r = true;

		switch (item.getItemId()) {
			case R.id.asl_addeditdeviceactivity_om_back:
				// Same handling as the back key in onKeyDown, so the menu item and the hardware
				// key behave alike. Keep the two branches in step.
				if ((videoScanner == null) || videoScanner.ScannerStop()) {
					showDialog(2);
				}
				else {
					scanButton.setEnabled(true);
					videoScanner.StopScanner();
					previewFrameLayout.removeView(previewSurfaceView);
					previewFrameLayout.setVisibility(View.GONE);
				}
				break;
			default:
				r = super.onOptionsItemSelected(item);
				break;
		}

		return r;
	}


	/**************************************************************
	 * Show Dialog
	 ***************************************************************/
	/**
	 * Creates the managed dialogs of this activity:
	 * 1 is the server error alert, 2 is the give-up confirmation.
	 *
	 * @param id the dialog id that was passed into .{@link #showDialog(int)}
	 * @see #showDialog(int)
	 * @see #removeDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog									dialog = null;

		switch (id) {
			case 2:
			{
				AlertDialog.Builder				giveUpDialogBuilder = new AlertDialog.Builder(this);

				giveUpDialogBuilder.setIcon(R.drawable.asl_app_micon);
				giveUpDialogBuilder.setTitle(R.string.Operation_Confirm);

				// Any mode other than ADD, including null, shows the edit-camera text.
				if (aeDeviceActivity == AddEditDeviceActivity.ADD_DEVICE_ACTIVITY) {
					giveUpDialogBuilder.setMessage(getString(R.string.Give_Up_Add_Camera_Confirm));
				}
				else {
					giveUpDialogBuilder.setMessage(getString(R.string.Give_Up_Edit_Camera_Confirm));
				}

				// Not cancelable, so the user must choose Confirm or Cancel explicitly.
				giveUpDialogBuilder.setCancelable(false);

				giveUpDialogBuilder.setPositiveButton(
						R.string.Confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						}
				);

				giveUpDialogBuilder.setNegativeButton(
						R.string.Cancel,
						new DialogInterface.OnClickListener() {
							// Cancel only closes the dialog and the activity stays open.
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}
				);

				dialog = giveUpDialogBuilder.create();
			}
			break;
			case 1:
			{
				AlertDialog.Builder				serverErrorDialogBuilder = new AlertDialog.Builder(this);

				serverErrorDialogBuilder.setIcon(R.drawable.asl_app_micon);
				serverErrorDialogBuilder.setTitle(R.string.System_Message);
				// The message set here is used only the first time. onPrepareDialog refreshes it
				// on every later showing.
				serverErrorDialogBuilder.setMessage(errorMessageString);
				serverErrorDialogBuilder.setCancelable(false);

				serverErrorDialogBuilder.setPositiveButton(
						R.string.Confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Closes this screen, reports 16008 to the welcome activity, then
								// brings the welcome activity forward.
								finish();

								Message				wccErrorMessage = new Message();

								wccErrorMessage.what = 16008;
								aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, wccErrorMessage);

								Intent					startWellcomIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveWellcomActivity.class);
								// REORDER_TO_FRONT moves an existing welcome activity to the front
								// instead of stacking a new one.
								startWellcomIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(startWellcomIntent);
							}
						}
				);

				dialog = serverErrorDialogBuilder.create();
			}
			break;
			default:
				break;
		}

		return dialog;
	}

	/**
	 * Updates the server error alert with the current error message
	 * each time it is shown.
	 *
	 * @param id the dialog id that was passed into .{@link #showDialog(int)}
	 * @param dialog the dialog shown
	 * @param args the optional arguments passed into .{@link #showDialog(int, Bundle)};
	 *      <code>null</code> if none were passed
	 * @see #showDialog(int)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch(id) {
			// The cached dialog 1 would otherwise keep the text from its first showing.
			case 1:
				((AlertDialog)dialog).setMessage(errorMessageString);
				break;
			default:
				break;
		}
	}

	/**************************************************************
	 * WAM Communication Service Operations
	 ***************************************************************/
	private void ShowConnectServerProgress()
	{
		// Show connect server progress.
		connectServerProgressDialog = ProgressDialog.show(AnyShareLiveAddEditDeviceActivity.this, null, getString(R.string.Connecting_To_Server), true, false);
	}

	/**
	 * Can be called when no progress dialog is showing. Clearing the field makes a repeated call
	 * do nothing.
	 */
	private void CancelConnectServerProgress()
	{
		// Cancel connect server progress.
		if (connectServerProgressDialog != null) {
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}

}
