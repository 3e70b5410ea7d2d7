/*
 * Shows a form for adding a new system user or editing the signed-in one, checks the fields on
 * confirm, and runs the exchange with the servers through the application's client and device
 * datagram services. Every outgoing message is stored in localMessageSent under a key from
 * MsgIdGenerator. The services report each message's fate back as Android messages carrying that
 * key, and LocalMessageHandle uses the key to find the original. Adding is a chain of three
 * requests (register without an account, confirm the typed account, add), while editing sends one
 * update. While in front, the activity takes a fixed set of server message types away from
 * ASL_APPLICATION in onResume and gives them back in onPause, acknowledging each one and applying
 * it to the application's shared device lists.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds a partial wake lock for its whole life, from the end of onCreate to onDestroy. It
 * registers itself with the application in onCreate so other components can reach it, and clears
 * that link in onDestroy. All protocol and connectivity work is funnelled through one Handler, so
 * it runs on the main thread next to the UI updates it makes.
 */
public class AnyShareLiveAddEditAccountActivity extends Activity 
{
	/*
	 * private constant definition
	 * */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	/**
	 * The same confirm dialog serves the cancel button, the back key and the options-menu back
	 * item, so all three exits behave the same.
	 */
	private static final int DIALOG_BACK_CONFIRM = 2;
	
	/*
	 * private data members
	 * */
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Built in onCreate with the three broadcast actions AnyShareLiveBroadcastReceiver
	 * understands. It is registered in onResume and unregistered in onPause, so connectivity
	 * events only reach this screen while it is in front.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	/**
	 * Created in onCreate on the main thread, so every message it dispatches, UI work included,
	 * runs there. The broadcast receiver posts to it through GetLocalMessageHandler.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Outgoing messages keyed by the id each send used. The S_MSG_KEY in a status report finds the
	 * original here, and each outcome path removes it. Whatever is still tracked is cleared in
	 * onDestroy.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * Non-null only while the connecting spinner is up. CancelConnectServerProgress resets it to
	 * null, so calling cancel again when nothing is shown does nothing.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for the error dialog. It is set just before showDialog so that onPrepareDialog can copy
	 * it into the cached dialog.
	 */
	private String errorMessageString = null;
	
	/**
	 * Mode fixed in onCreate from the intent extra. It decides which fields are validated, which
	 * requests go out, how failures are reported and what the back-confirm dialog says and does.
	 */
	private AddEditAccountActivity aeAccountActivity = null;
	
	/**
	 * Acquired at the end of onCreate and released in onDestroy. Each creation of this activity
	 * must be matched by a destroy, or the lock stays held.
	 */
	private WakeLock wakeLock = null;
	
	private TextView activityTitleTextView = null;
	private EditText userAccountEditText = null;
	private EditText userNameEditText = null;
	private EditText userPasswordEditText = null;
	private EditText userPWConfirmEditText = null;
	private CheckBox userADBindingCheckBox = null;
	/**
	 * In edit mode these keep the name and password shown when the screen opened, so confirm can
	 * tell whether anything changed. In add mode they are null.
	 */
	private String userName = null;
	private String userPassword = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	
	
	/*
	 * public method implementation
	 * */
	public Handler GetLocalMessageHandler()
	{
		// Locks on the activity so a caller on another thread reads the field under the same
		// monitor. The field is only assigned once, in onCreate, before any broadcast can arrive.
		synchronized (this) 
		{
			return localMessageHandler;
		}
	}
	
	/*
	 * lifecycle and UI callbacks
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The application object holds the shared user and device state and the two datagram
		// services. The cast needs the manifest to name AnyShareLiveApplication as the application
		// class, or it throws ClassCastException.
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		
		// Lets the application reach this screen; onDestroy sets it back to null.
		aslApplication.SetAddEditAccountActivity(this);
		
		// These action strings are matched again in AnyShareLiveBroadcastReceiver.onReceive, so a
		// new action has to be added in both places.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		// A fresh buffer per activity instance, so outcomes of sends made by an earlier instance
		// are never matched here.
		localMessageHandler = new LocalMessageHandler();
		localMessageSent = new AnyShareLiveMessageBuffer();
		connectServerProgressDialog = null;
		errorMessageString = null;
		
		setContentView(R.layout.asl_addeditaccountactivity_view);
		
		/*
		 * get view handles
		 * */
		activityTitleTextView = (TextView)findViewById(R.id.asl_addeditaccountactivity_container_title_textview);
		userAccountEditText = (EditText)findViewById(R.id.asl_addeditaccountactivity_account_edittext);
		// Caps the account at 64 characters. temp keeps the sequence handed to beforeTextChanged,
		// and afterTextChanged checks its length. When it is over the cap, the character just
		// before the cursor is deleted and the text is written back.
		userAccountEditText.addTextChangedListener(new TextWatcher() 
		{
            private CharSequence temp;
            private int selectionStart;  
            private int selectionEnd;  

            @Override
            public void beforeTextChanged(CharSequence s, 
                    int start, int count, int after) 
            {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, 
                    int start, int before, int count) 
            {
            	
            }

            @Override
            public void afterTextChanged(Editable s) 
            {
            	// Example: with 64 characters present, typing one more leaves the cursor after it
            	// at 65, so delete(64, 65) removes exactly the character just typed.
            	selectionStart = userAccountEditText.getSelectionStart();  
                selectionEnd = userAccountEditText.getSelectionEnd();
                if(temp.length() > 64) 
                {
                	s.delete(selectionStart - 1, selectionEnd);
                	int tempSelection = selectionStart;  
                    userAccountEditText.setText(s);  
                    userAccountEditText.setSelection(tempSelection);
                }
            }  
        });
		// Same cap-and-trim watcher as the account field, with a limit of 32 characters for the
		// name.
		userNameEditText = (EditText)findViewById(R.id.asl_addeditaccountactivity_name_edittext);
		userNameEditText.addTextChangedListener(new TextWatcher() 
		{
            private CharSequence temp;
            private int selectionStart;  
            private int selectionEnd;  

            @Override
            public void beforeTextChanged(CharSequence s, 
                    int start, int count, int after) 
            {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, 
                    int start, int before, int count) 
            {
            	
            }

            @Override
            public void afterTextChanged(Editable s) 
            {
            	selectionStart = userNameEditText.getSelectionStart();  
                selectionEnd = userNameEditText.getSelectionEnd();
                if(temp.length() > 32) 
                {
                	s.delete(selectionStart - 1, selectionEnd);
                	int tempSelection = selectionStart;  
                    userNameEditText.setText(s);  
                    userNameEditText.setSelection(tempSelection);
                }
            }  
        });
		// The password is capped at 16 characters. Together with the minimum of 8 checked on
		// confirm, any accepted password has 8 to 16 characters after trimming.
		userPasswordEditText = (EditText)findViewById(R.id.asl_addeditaccountactivity_password_edittext);
		userPasswordEditText.addTextChangedListener(new TextWatcher() 
		{
            private CharSequence temp;
            private int selectionStart;  
            private int selectionEnd;  

            @Override
            public void beforeTextChanged(CharSequence s, 
                    int start, int count, int after) 
            {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, 
                    int start, int before, int count) 
            {
            	
            }

            @Override
            public void afterTextChanged(Editable s) 
            {
            	selectionStart = userPasswordEditText.getSelectionStart();  
                selectionEnd = userPasswordEditText.getSelectionEnd();
                if(temp.length() > 16) 
                {
                	s.delete(selectionStart - 1, selectionEnd);
                	int tempSelection = selectionStart;  
                    userPasswordEditText.setText(s);  
                    userPasswordEditText.setSelection(tempSelection);
                }
            }  
        });
		// The confirmation field has the same 16-character cap, so it can always hold a copy of
		// any password the first field accepts.
		userPWConfirmEditText = (EditText)findViewById(R.id.asl_addeditaccountactivity_pwconfirm_edittext);
        userPWConfirmEditText.addTextChangedListener(new TextWatcher() 
		{
            private CharSequence temp;
            private int selectionStart;  
            private int selectionEnd;  

            @Override
            public void beforeTextChanged(CharSequence s, 
                    int start, int count, int after) 
            {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, 
                    int start, int before, int count) 
            {
            	
            }

            @Override
            public void afterTextChanged(Editable s) 
            {
            	selectionStart = userPWConfirmEditText.getSelectionStart();  
                selectionEnd = userPWConfirmEditText.getSelectionEnd();
                if(temp.length() > 16) 
                {
                	s.delete(selectionStart - 1, selectionEnd);
                	int tempSelection = selectionStart;  
                    userPWConfirmEditText.setText(s);  
                    userPWConfirmEditText.setSelection(tempSelection);
                }
            }  
        });
        userADBindingCheckBox = (CheckBox)findViewById(R.id.asl_addeditaccountactivity_binding_checkbox);
        
        
        // getExtras() must not be null, so the starting intent has to carry extras. A true
        // ADDACCOUNT_EDITACCOUNT_ACTIVITY selects add mode. False, or extras without that key
        // (getBoolean defaults to false), select edit mode.
        if(this.getIntent().getExtras().getBoolean("ADDACCOUNT_EDITACCOUNT_ACTIVITY"))
        {
        	aeAccountActivity = AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY;
        	activityTitleTextView.setText(R.string.Add_System_User);
        	userAccountEditText.setEnabled(true);
        	userNameEditText.setEnabled(true);
        	userPasswordEditText.setEnabled(true);
        	userPWConfirmEditText.setEnabled(true);
        	// Even in add mode the check box starts from the application's stored binding flag
        	// rather than unchecked.
        	userADBindingCheckBox.setChecked(aslApplication.GetUserAccountDeviceBinded());
        	userADBindingCheckBox.setEnabled(true);
        	userName = null;
        	userPassword = null;
        }
        else
        {
        	// Edit mode fills every field from the application's current user and locks the
        	// account field. The confirmation field starts equal to the password, so an untouched
        	// form passes the match check.
        	aeAccountActivity = AddEditAccountActivity.EDT_ACCOUNT_ACTIVITY;
        	activityTitleTextView.setText(R.string.Edit_System_User);
        	userAccountEditText.setText(aslApplication.GetMediaUserAccount());
        	userAccountEditText.setEnabled(false);
        	userNameEditText.setText(aslApplication.GetMediaUserName());
        	userNameEditText.setEnabled(true);
        	userPasswordEditText.setText(aslApplication.GetMediaUserPassword());
        	userPasswordEditText.setEnabled(true);
        	userPWConfirmEditText.setText(aslApplication.GetMediaUserPassword());
        	userPWConfirmEditText.setEnabled(true);
        	userADBindingCheckBox.setChecked(aslApplication.GetUserAccountDeviceBinded());
        	userADBindingCheckBox.setEnabled(true);
        	userName = aslApplication.GetMediaUserName();
        	userPassword = aslApplication.GetMediaUserPassword();
        }
        
        confirmButton = (Button)findViewById(R.id.asl_addeditaccountactivity_confirm_button);
        // Runs the checks in a fixed order and stops at the first failure with a toast that names
        // it. Only a form that passes every check sends anything.
        confirmButton.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
				{
					// Every check works on trimmed text. Leading or trailing spaces neither count
					// toward a length nor make two passwords differ.
					if(userAccountEditText.getText().toString().trim().length() > 0)
					{
						// The account must contain exactly one '@': the first and last index must
						// be equal and not -1.
						int atFrstIndex = userAccountEditText.getText().toString().trim().indexOf((int)'@');
						int atLastIndex = userAccountEditText.getText().toString().trim().lastIndexOf((int)'@');
						if((atFrstIndex != -1) && (atLastIndex != -1) && (atFrstIndex == atLastIndex))
						{
							int dotLastIndex = userAccountEditText.getText().toString().trim().lastIndexOf((int)'.');
							if(((atLastIndex + 1) < dotLastIndex) && (dotLastIndex < (userAccountEditText.getText().toString().trim().length() - 1)))
							{
								if(userNameEditText.getText().toString().trim().length() > 0)
								{
									if(userPasswordEditText.getText().toString().trim().length() > 0)
									{
										// length > 7 means at least 8 characters. The empty check
										// runs before it so that an empty password gets its own
										// message.
										if(userPasswordEditText.getText().toString().trim().length() > 7)
										{
											if(userPasswordEditText.getText().toString().trim().equals(userPWConfirmEditText.getText().toString().trim()))
											{
												// Add mode starts with a register message whose
												// account and password fields are null; it carries
												// only this client's socket address and client type.
												// The reply handler for
												// MU_UAS_MediaUserRegisterAckMsg then continues the
												// chain with the typed account.
												InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();
												AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(null, null, clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
												// The message is stored under its key before it is
												// sent, so status reports carrying the key as
												// S_MSG_KEY can find it. Every send in this class
												// uses the same add-then-send order.
												long aslMessageKey = MsgIdGenerator.MsgId();
												localMessageSent.AddMessage(aslMessageKey, aslMessage);
												aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
											}
											else
											{
												Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Input_Error), Toast.LENGTH_SHORT).show();
											}
										}
										else
										{
											Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Shorter_Than_8_Characters), Toast.LENGTH_SHORT).show();
										}
									}
									else
									{
										Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Empty), Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Name_Empty), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Account_Should_Be_Email_Address), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Account_Should_Be_Email_Address), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Account_Empty), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// Edit mode runs the same name and password checks but skips the account,
					// which cannot change here.
					if(userNameEditText.getText().toString().trim().length() > 0)
					{
						if(userPasswordEditText.getText().toString().trim().length() > 0)
						{
							if(userPasswordEditText.getText().toString().trim().length() > 7)
							{
								if(userPasswordEditText.getText().toString().trim().equals(userPWConfirmEditText.getText().toString().trim()))
								{
									// If name, password and binding all match the values loaded in
									// onCreate and the application's current flag, nothing is sent
									// and the screen simply closes.
									if(!(userNameEditText.getText().toString().trim().equals(userName) && 
										userPasswordEditText.getText().toString().trim().equals(userPassword) &&
										userADBindingCheckBox.isChecked() == aslApplication.GetUserAccountDeviceBinded()))
									{
										// Unchecked sends a null binding id. Checked builds the id
										// from the subscriber id followed by the device id.
										// String.valueOf and append turn a null from either call
										// into the text "null".
										String bindingDeviceId = null;
										if(userADBindingCheckBox.isChecked())
										{
											TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
									        
									        String iNumber = tManager.getSubscriberId();
									        String dId = tManager.getDeviceId();
									        
									        bindingDeviceId = new StringBuilder(String.valueOf(iNumber)).append(dId).toString();
										}
										// Carries the application's user id plus the trimmed name
										// and password. The application's own fields are only
										// updated after a RESULT_OK acknowledgement, in
										// MessageSentAcknowledged.
										AnyShareLiveMessage message = new MU_UAS_UpdateMediaUserToSystemMsg(aslApplication.GetMediaUserId(), userNameEditText.getText().toString().trim(), userPasswordEditText.getText().toString().trim(), bindingDeviceId);
										long messageKey = MsgIdGenerator.MsgId();
										localMessageSent.AddMessage(messageKey, message);
										aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
									}
									else
									{
										AnyShareLiveAddEditAccountActivity.this.finish();
									}
								}
								else
								{
									Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Input_Error), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Shorter_Than_8_Characters), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Password_Empty), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.User_Name_Empty), Toast.LENGTH_SHORT).show();
					}
				}
			}
        });
        cancelButton = (Button)findViewById(R.id.asl_addeditaccountactivity_cancel_button);
        cancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Cancel never leaves directly; the confirm dialog decides.
				showDialog(DIALOG_BACK_CONFIRM);
			}
		});
		
		// Each service is checked for null separately. When one is null, its registrations are
		// skipped here and in every later swap. These are the server message types this activity
		// answers while it exists.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		// Device-side message types, registered only when the device service exists.
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// A partial wake lock keeps the CPU running while this screen exists, even when another
		// activity covers it, until onDestroy releases the lock.
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveAddEditAccountActivity");
		wakeLock.acquire();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Removes the ongoing notification that onStop posts. Both use R.string.asl_app_name as
		// the notification id, so this cancel matches that notify.
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.asl_app_name);
	}
	
	@Override
	public void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	public void onStop() 
	{
		// While the activity is not visible, an ongoing notification stays in the status bar.
		// Tapping it relaunches this activity class as a launcher entry with NEW_TASK and
		// RESET_TASK_IF_NEEDED. FLAG_ONGOING_EVENT keeps the user from clearing it.
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(this, this.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		AnyShareLiveApplication.SetLatestEventInfo(notification, this.getApplicationContext(), this.getString(R.string.Application_Name), this.getString(R.string.Is_Running), pendingIntent);
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.asl_app_name, notification);
		
		// super.onStop runs after the notification is posted.
		super.onStop();
	}
	
	/**
	 * Reverses onResume. It first drops this activity's registrations, then registers the same
	 * types for ASL_APPLICATION, so the application receives them again while another screen is in
	 * front.
	 */
	@Override
	public void onPause() 
	{
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Must stay paired with registerReceiver in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(aslBroadcastReceiver);
		// Hands the current-component mark back to the application; onResume sets it to this
		// activity again.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Order on resume: mark this activity as current, start listening for broadcasts, take the
		// message types away from ASL_APPLICATION, then register them for this activity.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
		registerReceiver(aslBroadcastReceiver, intentFilter);
		
		// The application's registrations are removed before this activity's are added, so each
		// type is held by this screen rather than the application while it is in front.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Requests portrait every time the activity comes to the front.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onDestroy() 
	{	
		// Final release of this activity's message types. They are not handed back to
		// ASL_APPLICATION here, because onPause, which runs before onDestroy, already did that.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
		
		// Drops every message still waiting for an outcome, so nothing sent from this screen stays
		// tracked after it is gone.
		localMessageSent.ClearMessage();
		// Clears the link set in onCreate so the application no longer holds this destroyed
		// screen.
		aslApplication.SetAddEditAccountActivity(null);
		
		// Balances the acquire at the end of onCreate; skipping it would leave the CPU lock held.
		wakeLock.release();
		
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			
		}
		
		if(newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_YES)
		{

		}
		else if(newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			
		}
	}
	
	/**
	 * The back key is consumed and replaced by the confirm dialog, so it never finishes the
	 * activity directly. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) 
	{
		boolean returnValue = false;
		
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
			showDialog(DIALOG_BACK_CONFIRM);
			returnValue = true;
			break;

		default:
			returnValue = super.onKeyDown(keyCode, keyEvent);
			break;
		}
		
		return returnValue;
	}
	
	/**
	 * Inflates the options menu; its back item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.asl_addeditaccountactivity_om, menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The menu's back item behaves like the back key and the cancel button, routing through
	 * DIALOG_BACK_CONFIRM.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean returnValue = false;
		
		switch (item.getItemId()) 
		{
	    case R.id.asl_addeditaccountactivity_om_back:
	    	showDialog(DIALOG_BACK_CONFIRM);
	        returnValue = true;
	        break;
	       
	    default:
	        returnValue = super.onOptionsItemSelected(item);
		}
		
		return returnValue;
	}
	
	/**
	 * Builds each dialog once per id. Activity caches the dialog, so text that can change between
	 * showings is set again in onPrepareDialog. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
		case DIALOG_ERRORMESSAGE_PROMPT:
			// The error dialog cannot be cancelled. Its only button closes this screen, sends
			// ExitSystem to the welcome activity through the application, and brings that activity
			// forward with REORDER_TO_FRONT, which reuses an existing instance.
			AlertDialog.Builder errorMessagePromptdialogBuilder = new AlertDialog.Builder(this);
			errorMessagePromptdialogBuilder.setIcon(R.drawable.asl_app_micon);
			errorMessagePromptdialogBuilder.setTitle(R.string.System_Message);
			errorMessagePromptdialogBuilder.setMessage(errorMessageString);
			errorMessagePromptdialogBuilder.setCancelable(false);
			errorMessagePromptdialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					AnyShareLiveAddEditAccountActivity.this.finish();
					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.ExitSystem;
					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					Intent intent = new Intent(AnyShareLiveAddEditAccountActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveAddEditAccountActivity.this.startActivity(intent);
				}
			});
			
			dialog = errorMessagePromptdialogBuilder.create();
			break;
		case DIALOG_BACK_CONFIRM:
			AlertDialog.Builder backConfirmdialogBuilder = new AlertDialog.Builder(this);
			backConfirmdialogBuilder.setIcon(R.drawable.asl_app_micon);
			backConfirmdialogBuilder.setTitle(R.string.Operation_Confirm);
			// The wording is chosen from the mode at build time. The mode never changes after
			// onCreate, so the cached dialog stays correct.
			if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
			{
				backConfirmdialogBuilder.setMessage(R.string.Give_Up_Add_System_User_Confirm);
			}
			else
			{
				backConfirmdialogBuilder.setMessage(R.string.Give_Up_Edit_System_User_Confirm);
			}
			backConfirmdialogBuilder.setCancelable(false);
			backConfirmdialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Confirming always finishes this screen. Only add mode also sends ChangeUser
					// to the welcome activity and brings it forward. Edit mode just closes.
					AnyShareLiveAddEditAccountActivity.this.finish();
					if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.ChangeUser;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
						Intent intent = new Intent(AnyShareLiveAddEditAccountActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						AnyShareLiveAddEditAccountActivity.this.startActivity(intent);
					}
				}
			});
			// The cancel button only closes the dialog; the form keeps what was typed.
			backConfirmdialogBuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					
				}
			});
			
			dialog = backConfirmdialogBuilder.create();
			break;
		default:
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Runs before every showing. Only the error dialog needs refreshing, because
	 * errorMessageString may have changed since the dialog was built.
	 */
	@Override
	protected void onPrepareDialog (int id, Dialog dialog, Bundle args) 
	{
		switch (id) 
		{
		case DIALOG_ERRORMESSAGE_PROMPT:
			((AlertDialog)dialog).setMessage(errorMessageString);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onContentChanged() 
	{
		super.onContentChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) 
	{
		return super.onContextItemSelected(menuItem);
	}
	
	/*
	 * private method implementation
	 * */
	private void ShowConnectServerProgress()
	{
		// Indeterminate and not cancelable, so only CancelConnectServerProgress closes it. The
		// discarded, failed and acknowledged reports, the network-unavailable event and both
		// reconnect events all call that method.
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Safe to call when no spinner is showing; it checks for null first.
	 */
	private void CancelConnectServerProgress()
	{	
		if(connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
	
	/**
	 * Single dispatcher for everything posted to localMessageHandler: send-status reports from the
	 * datagram services (first send, discarded, failed, acknowledged), server messages received,
	 * and the connectivity events from the receiver. Status reports carry the sent message's key
	 * as S_MSG_KEY. Received messages and acknowledgements live in the application's received
	 * buffer under R_MSG_KEY or A_MSG_KEY, and are removed from it once read.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch (msg.what) 
		{ 
		/*
		 * message sent
		 * */
		case AndroidMessageType.MessageSentFirstTime:
		{
			// On the first transmission only the spinner and the bookkeeping change. A key no
			// longer in the buffer maps to type 0.
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			switch (localMessageSent.GetMessage(sMessageKey) == null ? 0 : localMessageSent.GetMessage(sMessageKey).GetMsgType()) 
			{
			// Acknowledgements this activity sends are removed as soon as they go out. Requests
			// stay in the buffer until an acknowledged, discarded or failed report removes them.
			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				localMessageSent.RemoveMessage(sMessageKey);
				break;
				
			// A device register stays tracked but shows no spinner.
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
				break;
				
			// A register shows the spinner only in add mode, where it starts the add chain. In
			// edit mode registers only come from ClientServiceConnectionInterrupted and run
			// without one.
			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
				{
					ShowConnectServerProgress();
				}
				break;
				
			// Each request the user waits on puts up the spinner; the discarded, failed and
			// acknowledged paths take it down again.
			case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
				ShowConnectServerProgress();
				break;
				
			case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg:
				ShowConnectServerProgress();
				break;
				
			case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg:
				ShowConnectServerProgress();
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
			case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
				localMessageSent.RemoveMessage(sMessageKey);
				break;
		
			default:
				break;
			}
		}
		break;
		
		/*
		 * sending failed
		 * */
		case AndroidMessageType.MessageSentDiscarded:
		{
			// The spinner goes first, and the entry is removed before the switch, so every branch
			// leaves the buffer clean. If the key was already gone, message is null and nothing
			// else happens.
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			AnyShareLiveMessage message = localMessageSent.GetMessage(sMessageKey);
			localMessageSent.RemoveMessage(sMessageKey);
			if(message != null)
			{
				switch (message.GetMsgType()) 
				{
				// Lost acknowledgements and lost re-registrations are dropped without any message
				// to the user.
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;
					
				// In edit mode a lost device register logs the device out: its heartbeat stops and
				// its state becomes deregistered. The toast reads the label by the application's
				// current device id, which must be present in GetMediaDevices.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					if(aeAccountActivity != AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					
				// In add mode a lost register only fails the add. In edit mode it ends the user's
				// session the same way a lost device register ends the device's.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Add_System_User_Failed), Toast.LENGTH_SHORT).show();
					}
					else
					{
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				// Any type not listed gets the generic sending-failed toast.
				default:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		break;
		
		/*
		 * no response received
		 * */
		case AndroidMessageType.MessageSentFailed:
		{
			// Same handling as a discarded message, except that the toasts report no response
			// instead of a sending failure.
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			AnyShareLiveMessage message = localMessageSent.GetMessage(sMessageKey);
			localMessageSent.RemoveMessage(sMessageKey);
			if(message != null)
			{
				switch (message.GetMsgType()) 
				{
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;
					
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					if(aeAccountActivity != AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Add_System_User_Failed), Toast.LENGTH_SHORT).show();
					}
					else
					{
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		break;
		
		/*
		 * acknowledgement received for a sent message
		 * */
		case AndroidMessageType.MessageSentAcknowledged:
		{
			// The sent request and its acknowledgement are both read, then both removed from their
			// buffers before the switch. The acknowledgement must still be in the received buffer.
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			long aMessageKey = bundle.getLong("A_MSG_KEY");
			
			AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
			AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
			
			localMessageSent.RemoveMessage(sMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
			
			// The switch runs on the acknowledgement's type. The casts of sMessage below assume
			// the tracked request is the one that matches that acknowledgement.
			switch (aMessage.GetMsgType()) 
			{
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
			{
				MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
				MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
				// Success copies the capabilities, SN and PW from the request that was sent, and
				// the id and token from the reply. It then marks the device registered and starts
				// the device heartbeat.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetCameraId(aslApplication.GetCameraId());
					aslApplication.SetMediaCapability(smsg.GetMediaCapability());
					aslApplication.SetOperateCapability(smsg.GetOperateCapability());
					aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
					aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
					aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
					aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					
					aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
				}
				else
				{
					// A refused device register is only reported in edit mode; add mode leaves the
					// device state unchanged.
					if(aeAccountActivity != AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
			{
				MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
				// A refused re-registration changes nothing. Only success refreshes the token and
				// sets the registered state.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				}
			}
				break;
				
			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
			{
				MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
				MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
				// Success stores the account and password from the request (both null when the add
				// chain sent it), the id and token from the reply, and the binding flag. A missing
				// or empty name in the reply becomes the Guest_User string.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
					aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
					aslApplication.SetMediaUserId(amsg.GetMediaUserId());
					aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
					aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
					
					if(amsg.GetMediaUserName() == null || amsg.GetMediaUserName().length() == 0)
					{
						aslApplication.SetMediaUserName(getString(R.string.Guest_User));
					}
					else
					{
						aslApplication.SetMediaUserName(amsg.GetMediaUserName());
					}
					
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
					
					// Second step of the add chain: it asks the server about the typed account,
					// using the user id just received. The account is read from the field again at
					// this moment, not from a saved copy.
					if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						AnyShareLiveMessage message = new MU_UAS_MediaUserConfirmMsg(aslApplication.GetMediaUserId(), userAccountEditText.getText().toString().trim());
						long messageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(messageKey, message);
						aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
					}
				}
				else
				{
					// Refusal mirrors the discarded case: add mode reports the failed add, and
					// edit mode logs the user out.
					if(aeAccountActivity == AddEditAccountActivity.ADD_ACCOUNT_ACTIVITY)
					{
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Add_System_User_Failed), Toast.LENGTH_SHORT).show();
					}
					else
					{
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
			{
				MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				}
			}
				break;
				
			case AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckMsg:
			{
				MU_UAS_MediaUserConfirmAckMsg amsg = (MU_UAS_MediaUserConfirmAckMsg)aMessage;
				// A RESULT_OK reply is reported as System_User_Already_Exist and ends the chain.
				// Any other result continues with the add request.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.System_User_Already_Exist), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Third step. The binding id is built exactly as in the edit path, and the add
					// request carries the trimmed account, password and name read from the fields
					// now.
					String bindingDeviceId = null;
					if(userADBindingCheckBox.isChecked())
					{
						TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
						
						String iNumber = tManager.getSubscriberId();
						String dId = tManager.getDeviceId();
						
						bindingDeviceId = new StringBuilder(String.valueOf(iNumber)).append(dId).toString();
					}
					AnyShareLiveMessage message = new MU_UAS_AddMediaUserToSystemMsg(aslApplication.GetMediaUserId(), userAccountEditText.getText().toString().trim(), userPasswordEditText.getText().toString().trim(), userNameEditText.getText().toString().trim(), bindingDeviceId);
					long messageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(messageKey, message);
					aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				}
			}
				break;
				
			case AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemAckMsg:
			{
				MU_UAS_AddMediaUserToSystemMsg smsg = (MU_UAS_AddMediaUserToSystemMsg)sMessage;
				MU_UAS_AddMediaUserToSystemAckMsg amsg = (MU_UAS_AddMediaUserToSystemAckMsg)aMessage;
				// On success the welcome activity is brought forward and sent NUserLogin, with the
				// account and password from the request stored under USER_ACCOUNT and
				// USER_PSSWORD. finish() runs first, but the remaining lines still execute because
				// finish only schedules the close.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetUserAccountDeviceBinded(userADBindingCheckBox.isChecked());
					
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Add_System_User_Ok), Toast.LENGTH_SHORT).show();
					AnyShareLiveAddEditAccountActivity.this.finish();
					Intent intent = new Intent(AnyShareLiveAddEditAccountActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveAddEditAccountActivity.this.startActivity(intent);
					Message aslMessage = new Message();
					Bundle accountBundle = new Bundle();
					accountBundle.putString("USER_ACCOUNT", smsg.GetUserAccount());
					accountBundle.putString("USER_PSSWORD", smsg.GetUserPassword());
					aslMessage.what = AndroidMessageType.NUserLogin;
					aslMessage.setData(accountBundle);
					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				}
				else
				{
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Add_System_User_Failed), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			case AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckMsg:
			{
				MU_UAS_UpdateMediaUserToSystemMsg smsg = (MU_UAS_UpdateMediaUserToSystemMsg)sMessage;
				MU_UAS_UpdateMediaUserToSystemAckMsg amsg = (MU_UAS_UpdateMediaUserToSystemAckMsg)aMessage;
				// Success updates the application's binding flag, name and password from the
				// request. Only the password is written to the private preferences file
				// AnyShareLive.DAT under USERPASSWRD; commit writes it synchronously before the
				// screen closes.
				if(amsg.GetResultCode() == ResultCode.RESULT_OK)
				{
					aslApplication.SetUserAccountDeviceBinded(userADBindingCheckBox.isChecked());
					aslApplication.SetMediaUserName(smsg.GetMediaUserName());
					aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
					SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("USERPASSWRD", smsg.GetMediaUserPassWord());
					editor.commit();
					
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Edit_System_User_Ok), Toast.LENGTH_SHORT).show();
					AnyShareLiveAddEditAccountActivity.this.finish();
				}
				else
				{
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, getString(R.string.Edit_System_User_Failed), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			default:
				break;
			}
		}
		break;
		
		/*
		 * message received from a server: acknowledge it and apply it
		 * */
		case AndroidMessageType.MessageReceivedIndication:
		{
			// The received message is taken out of the application's buffer before it is handled.
			// Every case first sends an acknowledgement with RESULT_OK for the incoming message
			// id, tracked in localMessageSent like any send, and then applies the content. DAS_MD
			// types are answered on the device service, UAS_MU types on the client service.
			Bundle bundle = msg.getData();
			long rMessageKey = bundle.getLong("R_MSG_KEY");
			AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			
			switch (rMessage.GetMsgType()) 
			{
			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
			{
				DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Records a connection context for the media producer (device id plus media id) at
				// the given server address. It then opens the record activity with MEDIA_ID;
				// REORDER_TO_FRONT reuses an existing instance.
				aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()), message.GetMPSServerAddress()));
				
				Intent intent = new Intent(AnyShareLiveAddEditAccountActivity.this, AnyShareLiveMediaRecordActivity.class);
				Bundle tmpbundle = new Bundle();
				tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
				intent.putExtras(tmpbundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
				break;
				
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
			{
				DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
			}
				break;
				
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
			{
				DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
			}
				break;
				
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
			{
				DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// The four category lists are cleared first, and the label is read for the toast
				// before the main entry goes, because the toast needs that entry in
				// GetMediaDevices.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Been_Removed)).toString(), Toast.LENGTH_SHORT).show();
					aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
				}
				
				// When the removed id is the application's own device id, the device service is
				// stopped and unbound and the state set to deregistered. This is skipped when the
				// service is already null.
				if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
				{
					if(aslApplication.GetDeviceDatagramService() != null)
					{
						aslApplication.GetDeviceDatagramService().StopService();
						aslApplication.UnbindDeviceDatagramService();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
			{
				DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// The state moves to RS_REGISTER_REQUESTED and a reregister with the stored id, SN
				// and PW goes out. Its acknowledgement is handled under
				// MD_DAS_MediaDeviceReregisterAckMsg.
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
				AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
				long sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
			}
				break;
				
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
			{
				DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Only a toast follows; the device stays in every list.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
			{
				UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Unknown device ids are acknowledged but otherwise ignored. Known ones get both
				// capability values replaced.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Capability_Updated)).toString(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
			{
				UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// For a known device, register state, both capabilities, enable state and location
				// are all replaced from the message.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.State_Updated)).toString(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
			{
				UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Each entry goes into the loaded buffer and the main device map, then into
				// exactly one category list by its user type: UT_OWNER to own, UT_USER to aut,
				// UT_GUEST_F to fav, UT_GUEST_R to rec. Any other type joins no category list.
				Iterator<SchMediaDeviceContext> mediaDeviceContext =  message.GetMediaDeviceContext().iterator();
				while(mediaDeviceContext.hasNext())
				{
					SchMediaDeviceContext deviceContext = mediaDeviceContext.next();
					
					aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
				
					aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(), deviceContext.GetMediaDeviceDescription(), deviceContext.GetMediaDeviceTypeNumber(), deviceContext.GetMediaDeviceRegisterState(), deviceContext.GetMediaDeviceMRegister(), deviceContext.GetMediaDeviceORegister(), deviceContext.GetMediaDeviceMCapability(), deviceContext.GetMediaDeviceOCapability(), deviceContext.GetMediaDeviceEnableState(), deviceContext.GetMediaDeviceLocation()));
					
					if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
					{
						aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
					{
						aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
					{
						aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
					{
						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
			{
				UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// A real removal drops the device everywhere, as in the DAS remove case. Otherwise
				// only guest access is withdrawn: the fav and rec entries go, and the main entry
				// is kept while the own or aut list still has the device.
				if(message.GetReallyRemoved())
				{
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Been_Removed)).toString(), Toast.LENGTH_SHORT).show();
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					}
					
					if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
					{
						if(aslApplication.GetDeviceDatagramService() != null)
						{
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
				}
				else
				{
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Access_Withdrawed)).toString(), Toast.LENGTH_SHORT).show();
						
						// Example: a device in both aut and fav loses only its fav entry and stays
						// in the map. A device that was only in rec leaves the map as well.
						if(!(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) || aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())))
						{
							aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						}
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
			{
				UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// The user has been removed on the server. After the acknowledgement the screen
				// closes, and the welcome activity is told ExitSystem and brought forward, the
				// same exit the error dialog uses.
				Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Been_Removed)).toString(), Toast.LENGTH_SHORT).show();
				AnyShareLiveAddEditAccountActivity.this.finish();
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.ExitSystem;
				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				Intent intent = new Intent(AnyShareLiveAddEditAccountActivity.this, AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveAddEditAccountActivity.this.startActivity(intent);
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
			{
				UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Same pattern as the device re-registration request, using the stored user id,
				// account and password.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
				AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
				long sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
			{
				UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Only the state and a toast change here. No heartbeat is stopped and the screen
				// stays open.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
			{
				UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				Iterator<MediaUserMediaDeviceContextE> mediaUserMediaDeviceContext =  message.GetMediaUserMediaDeviceContext().iterator();
				while(mediaUserMediaDeviceContext.hasNext())
				{
					MediaUserMediaDeviceContextE context = mediaUserMediaDeviceContext.next();
					
					// Only devices in the own list are updated; entries for any other id are
					// skipped.
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(), context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
					}
				}
				
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
			{
				UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				Iterator<MediaDeviceMediaUserContextE> mediaDeviceMediaUserContext =  message.GetMediaDeviceMediaUserContext().iterator();
				while(mediaDeviceMediaUserContext.hasNext())
				{
					MediaDeviceMediaUserContextE context = mediaDeviceMediaUserContext.next();
					
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						// Users already listed for a device are not added again, so a repeated
						// package creates no duplicates.
						if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()))
						{
							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(), context.GetMediaUserAccount(), context.GetMediaUserName(), context.GetMediaUserType(), context.GetMediaUserLabel(), context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
						}
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
			{
				UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
			{
				UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// A null or empty map still gets its acknowledgement, and nothing else happens.
				if(!(message.GetDeviceServices() == null || message.GetDeviceServices().isEmpty()))
				{
					Iterator<Long> it = message.GetDeviceServices().keySet().iterator();
					while(it.hasNext())
					{
				    	Long deviceId = it.next();
				    	// Only own devices store the descriptor and can produce a prompt.
				    	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
				    	{
				    		CloudStorageServiceDescriptor deviceCSSDescriptor = message.GetDeviceServices().get(deviceId);
				    		aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
				    		
				    		// prompt from one week before until one week after the disable time
				    		long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - (7L * 24L * 60L * 60L * 1000L);
				    		// 7L*24*60*60*1000 is 604,800,000 ms. With a disable time T, a report
				    		// at T minus 3 days falls in [T-7d, T) and warns that the service will
				    		// expire. At T plus 2 days it falls in [T, T+7d] and says the service
				    		// has expired. At T plus 8 days, or before T minus 7 days, no toast is
				    		// shown.
				    		long disPromptTime = deviceCSSDescriptor.GetDisableTime();
				    		long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + (7L * 24L * 60L * 60L * 1000L);
				    		if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
		    				{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
			    				{
				    				Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Cloud_Service_Is_To_Expire)).toString(), Toast.LENGTH_SHORT).show();
			    				}
		    				}
				    		else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
		    				{
		    					if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
			    				{
		    						Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Cloud_Service_Has_Expired)).toString(), Toast.LENGTH_SHORT).show();
			    				}
		    				}
				    	}
					}
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
			{
				UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Unlike the report case, the descriptor is stored only for own devices, but the
				// expiry prompt is shown for any device in GetMediaDevices, using the same two
				// windows.
				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
				}
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - (7L * 24L * 60L * 60L * 1000L);
					long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
					long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + (7L * 24L * 60L * 60L * 1000L);
			    	if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
    				{
		    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
	    				{
		    				Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Cloud_Service_Is_To_Expire)).toString(), Toast.LENGTH_SHORT).show();
	    				}
    				}
			    	else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
    				{
			    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
	    				{
			    			Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Cloud_Service_Has_Expired)).toString(), Toast.LENGTH_SHORT).show();
	    				}
    				}
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
			{
				UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// For a known device this is only a toast; nothing is stored.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					Toast.makeText(AnyShareLiveAddEditAccountActivity.this, new StringBuilder(String.valueOf(aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel())).append(" ").append(getString(R.string.Motion_Activity_Detected)).toString(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
				
			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
			{
				UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;
				
				AnyShareLiveMessage aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
				
				// Events are stored only for own devices. A null or empty list gets the
				// acknowledgement and nothing more.
				if(!(message.GetDeviceEvents() == null || message.GetDeviceEvents().isEmpty()))
				{
					Iterator<MediaDeviceEventContext> deviceEventContext =  message.GetDeviceEvents().iterator();
					while(deviceEventContext.hasNext())
					{
						MediaDeviceEventContext eventContext = deviceEventContext.next();
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
						}
					}
				}
			}
				break;
				
			default:
				break;
			}
		}
		break;
		
		/*
		 * network unavailable
		 * */
		case AndroidMessageType.NetworkConnectionUnavaliable:
			// The error dialog's only button leaves through the welcome activity, so losing the
			// network ends this screen once the user confirms.
			CancelConnectServerProgress();
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			showDialog(DIALOG_ERRORMESSAGE_PROMPT);
			break;
			
		/*
		 * client UDP connectivity lost: register the media user again
		 * */
		case AndroidMessageType.ClientServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			// Marks the user deregistered and sends a full register with the stored account and
			// password. Its acknowledgement goes through the usual register handling, so in add
			// mode a successful reply also sends the confirm step.
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
		}
			break;
			
		/*
		 * device UDP connectivity lost: register the media device again
		 * */
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			// Rebuilds the device's media descriptor list from the stored capability bits before
			// re-registering. Video bits are tested from 32 down to 2, and the first one set alone
			// picks the descriptor. With none set, the descriptor tagged 4 is used. Both
			// encode-type branches build the same video descriptor.
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
			// codec ids are FourCC values: 1211250228 = "H264", 1397769560 = "SPEX", 1766605379 = "iLBC", 1397312587 = "SILK"
			if((aslApplication.GetMediaCapability() & 32) == 32)
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			// Example: capability 44 (32+8+4) takes only this branch and adds the
	    			// descriptor tagged 32. Capability 9 (8+1) falls through to the branch tagged
	    			// 8 and also gets an audio descriptor from the bit 1 test.
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
	    	else if((aslApplication.GetMediaCapability() & 16) == 16)
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
	    	else if((aslApplication.GetMediaCapability() & 8) == 8)
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
	    	else if((aslApplication.GetMediaCapability() & 4) == 4)
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
	    	else if((aslApplication.GetMediaCapability() & 2) == 2)
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
	    	else
	    	{
	    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    		else
	    		{
	    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
	    			mediaDescriptor.add(vDescriptor);
	    		}
	    	}
			// Bit 1 adds a single audio descriptor whose codec id is chosen by the audio encode
			// type. Any type not matched gets the same codec id as AET_ILBC.
			if((aslApplication.GetMediaCapability() & 1) == 1)
	    	{
	    		if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
	    		{
	    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1397769560, 0, 1, 8000);
	    			mediaDescriptor.add(aDescriptor);
	    		}
	    		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
	    		{
	    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);
	    			mediaDescriptor.add(aDescriptor);
	    		}
	    		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
	    		{
	    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1397312587, 0, 1, 8000);
	    			mediaDescriptor.add(aDescriptor);
	    		}
	    		else
	    		{
	    			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);
	    			mediaDescriptor.add(aDescriptor);
	    		}
	    	}
			// Shrinks the list's capacity to its one or two entries before the list is handed to
			// the register message.
			mediaDescriptor.trimToSize();
			
			// The register uses the stored SN, PW and both capabilities plus the device service's
			// socket address. The MD_DAS_MediaDeviceRegisterAckMsg path restores the registered
			// state and restarts the heartbeat.
			AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(), (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor, null, null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITACCOUNT_ACTIVITY);
		}
			break;
			
		// Any other what value is ignored, including the NetworkConnectionAvaliable that the
		// receiver posts.
		default:
			break;
		}
	}
	
	/*
	 * internal class implementation
	 * */
	class LocalMessageHandler extends Handler
	{
		/**
		 * Forwards every message to LocalMessageHandle. As an inner class it holds the activity,
		 * and it runs on the main thread where onCreate created it.
		 */
		@Override
		public void handleMessage(Message msg) 
		{
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * onReceive only posts a message to the local handler and leaves the work to
	 * LocalMessageHandle. For the two UDP actions, only a false or missing udpconnectivity extra
	 * posts anything; a true value is ignored.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing netconnectivity extra defaults to false, so it posts
				// NetworkConnectionUnavaliable.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}
	
	/**
	 * The two screen modes, set once in onCreate from the intent extra and never changed
	 * afterwards.
	 */
	enum AddEditAccountActivity
	{
		ADD_ACCOUNT_ACTIVITY,
		EDT_ACCOUNT_ACTIVITY
	}
}
