/*
 * Runs a screen where the user ticks contacts from the application's contact list and sends them
 * an SMS. The SMS is prefilled with a media device label and a live-sharing sentence. While in
 * front, the screen also takes over from the application as the receiver of datagram-service
 * messages. onCreate reads the DEVICE_ID and mode extras, builds the list adapter and buttons,
 * takes a partial wake lock and routes fifteen client and eight device message types to this
 * component; onResume and onPause swap those routes between this activity and ASL_APPLICATION, and
 * onDestroy drops them and releases the lock. Broadcasts and other Messages with LA_ codes reach
 * LocalMessageHandle on the main thread, which pairs sends with their reports through
 * localMessageSent and the application's received buffer, keyed by longs in each Bundle. The mode
 * enum decides whether a server event stops the play service, the record service or only closes
 * this screen.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.gsm.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Started by an Intent whose extras must exist and should hold DEVICE_ID as a long and
 * MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY as an int; onCreate reads both through getExtras(), so an
 * Intent with no extras at all stops it there.
 */
public class AnyShareLiveShortMessageActivity extends Activity
{	
	//Components
	private AnyShareLiveApplication aslApplication = null;
	
	//Broadcast receiver
	private IntentFilter intentFilter = null;
	/**
	 * Created once in onCreate but registered with intentFilter only between onResume and onPause,
	 * so connectivity broadcasts reach this screen only while it is in the foreground.
	 */
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver  = null;
	
	//Local message handler
	private Handler localMessageHandler = null;		
	/**
	 * The UDP what codes LocalMessageHandle switches on; each arrives with a Bundle naming stored
	 * messages by S_MSG_KEY, A_MSG_KEY or R_MSG_KEY, and the handler looks them up and removes
	 * them before acting.
	 */
	private static final int LA_UDPMESSAGESEND = 10001;
	private static final int LA_UDPMESSAGESENDFAILED = 10004;
	private static final int LA_UDPMESSAGERESPONSETIMEOUT = 10005;
	private static final int LA_UDPMESSAGERECEIVEDHANDLE = 10006;	   
	private static final int LA_UDPMESSAGERECEIVEDPARSE = 10007;
	/**
	 * The 16xxx codes carry no data the handler reads; the two network codes and the two register
	 * codes are posted by the inner broadcast receiver.
	 */
	private static final int LA_NET_CONNECTED = 16001;
	private static final int LA_NET_DISCONNECTED = 16002;     	
	private static final int LA_USERREGISTER = 16003;
	private static final int LA_DEVICEREGISTER = 16004;
	/**
	 * Each of these two closes the screen only in its matching mode, 16015 in play mode and 16016
	 * in record mode; in any other mode the code is ignored.
	 */
	private static final int LA_MEDIADISCONNECTEND = 16015;
	private static final int LA_MEDIADISCONNECTENDFORMEDIARECORD = 16016;
	
	//Normal condition message
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	/**
	 * Non-null only while a dialog from ShowConnectServerProgress is on screen;
	 * CancelConnectServerProgress dismisses it and sets it back to null, so cancelling with
	 * nothing shown does nothing.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for the DIALOG_ERRORMESSAGE_PROMPT dialog; it has to be set before showDialog, since
	 * onCreateDialog and onPrepareDialog both read it at that moment.
	 */
	private String errorMessageString = null;
	/**
	 * Partial wake lock acquired once in onCreate and released once in onDestroy, so it is held
	 * for this activity's whole life, including while it is stopped.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Device id from the DEVICE_ID extra; it picks the label for the prefilled SMS and, in
	 * no-media mode, decides whether a deregister, removal or failed registration for that device
	 * closes this screen.
	 */
	private long mediaDeviceId = 0;
	/**
	 * The only dialog id onCreateDialog builds; any other id yields a null dialog.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;
	
	/**
	 * Mode chosen from the MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY extra in onCreate; every
	 * teardown branch in LocalMessageHandle checks it to choose which service to stop and whether
	 * to finish.
	 */
	private MPlayMRecordNMediaShortMessageActivity shortMessageActivity = null;
			
	//Components	
	private ListView listView = null;		
	/**
	 * Selection state lives in this adapter rather than in the ListView, so it survives row
	 * recycling; the confirm button reads it to pick recipients.
	 */
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Shows the adapter's "[selected/total]" string; the checkbox listener rewrites it after every
	 * tick or untick.
	 */
	private TextView numberSelected = null;
	private EditText shortMessageTextEditText = null;
	private Button confirmButton = null;
	private Button cancelButton = null;	
	
	/**
	 * Turns three app-defined broadcast actions into LA_ messages on the activity's handler, so
	 * the actual work runs later in LocalMessageHandle rather than inside onReceive.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A true netconnectivity extra gives LA_NET_CONNECTED; false or missing gives
				// LA_NET_DISCONNECTED, which opens the non-cancelable exit dialog.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					Message massage = new Message();
					massage.what = LA_NET_CONNECTED;
					GetLocalMessageHandler().sendMessage(massage);
				}
				else
				{
					Message massage = new Message();
					massage.what = LA_NET_DISCONNECTED;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// Only a lost client UDP link matters: a missing or false udpconnectivity extra
				// triggers a fresh user registration through LA_USERREGISTER, while true is
				// ignored.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = LA_USERREGISTER;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				// Same rule for the device link: a missing or false extra posts LA_DEVICEREGISTER,
				// which rebuilds and sends the device registration.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					Message massage = new Message();
					massage.what = LA_DEVICEREGISTER;
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
		}
	}
	
	/**
	 * Adapter over the application's contact list; count and items are read live from
	 * GetContactList on every call, and checked rows are kept as a set of list positions.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter
	{
		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;		
		/**
		 * Positions of checked rows; the confirm button maps each one back to a contact through
		 * GetContact(position), and the counter text uses its size.
		 */
		private HashSet<Integer> positionSelected = null;
		/**
		 * One listener instance shared by every row; it tells rows apart by the checkbox id that
		 * getView sets to the row position.
		 */
		private CheckBoxCheckedChangeListener checkBoxCheckedChangeListener = null;

		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication) 
		{				
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			positionSelected = new HashSet<Integer>();
			checkBoxCheckedChangeListener = new CheckBoxCheckedChangeListener();
		}			
		
		@Override
		public int getCount()
		{			
			// No copy of the list is kept, so the row count follows whatever the contact list
			// holds at each call.
			return aslApplication.GetContactList().GetContactNumber();
		}

		@Override
		public Object getItem(int position)
		{
			return aslApplication.GetContactList().GetContact(position);
		}

		@Override
		public long getItemId(int position)
		{			
			// The position doubles as the item id, matching the id given to each row's checkbox.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ContactItemViewHolder contactItemViewHolder = null;
			
			// A new row is inflated and its four child views cached in a holder stored as the tag;
			// a recycled row gets its holder back from the tag instead of searching again.
			if(convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.asl_shortmessageactivity_contactitemview,	null);
				contactItemViewHolder = new ContactItemViewHolder();
				contactItemViewHolder.SetUserIconImageView((ImageView)convertView.findViewById(R.id.asl_shortmessageactivity_contactitem_usericon_imageview));
				contactItemViewHolder.SetUserNameTextView((TextView)convertView.findViewById(R.id.asl_shortmessageactivity_contactitem_username_textview));
				contactItemViewHolder.SetUserNumberTextView((TextView)convertView.findViewById(R.id.asl_shortmessageactivity_contactitem_usernumber_textview));
				contactItemViewHolder.SetUserSelectCheckBox((CheckBox)convertView.findViewById(R.id.asl_shortmessageactivity_contactitem_userselect_checkbox));
				convertView.setTag(contactItemViewHolder);
			}
			else
			{
				contactItemViewHolder = (ContactItemViewHolder) convertView.getTag();
			}			
			
			// The cast assumes the contact list holds ContactContext objects.
			ContactContext contactContext = (ContactContext)getItem(position);

			contactItemViewHolder.GetUserNameTextView().setText(contactContext.GetUserName());
			contactItemViewHolder.GetUserNumberTextView().setText(contactContext.GetUserNumber());
			
			// The id is set before setChecked on purpose: on a recycled row the shared listener is
			// still attached, so setChecked fires it, and with the new id in place it adds or
			// removes this row's own position, which leaves the set as it was. E.g. a row reused
			// for position 5 while 5 is unticked calls remove(5), a no-op.
			contactItemViewHolder.GetUserSelectCheckBox().setId(position);
			contactItemViewHolder.GetUserSelectCheckBox().setEnabled(true);
			
			if(positionSelected.contains(position))
			{
				contactItemViewHolder.GetUserSelectCheckBox().setChecked(true);
			}
			else
			{
				contactItemViewHolder.GetUserSelectCheckBox().setChecked(false);
			}
		
			// Reattaching is harmless because it is the same shared listener every time.
			contactItemViewHolder.GetUserSelectCheckBox().setOnCheckedChangeListener(checkBoxCheckedChangeListener);
			
			return convertView;
		}		
		
		/**
		 * E.g. 3 ticked out of 12 contacts gives "[3/12]"; onCreate shows it once, and the
		 * listener refreshes it after each change.
		 */
		public String GetSelectedString()
		{
			return new String("[" + positionSelected.size() + "/" + getCount() + "]");
		}
		
		public int GetSelectedNumber()
		{
			return positionSelected.size();
		}
		
		public HashSet<Integer> GetPositionSelected()
		{
			return positionSelected;
		}
		
		/**
		 * Caches a row's child views so getView can rebind a recycled row without findViewById;
		 * one holder is created per inflated row.
		 */
		class ContactItemViewHolder 
		{			
			private ImageView userIconImageView = null;
			private TextView userNameTextView = null;
			private TextView userNumberTextView = null;
			private CheckBox userSelectCheckBox = null;
			
			public ContactItemViewHolder() 
			{
				super();
			}			
			
			public ImageView GetUserIconImageView()
			{
				return userIconImageView;
			}

			public TextView GetUserNameTextView()
			{
				return userNameTextView;
			}

			public TextView GetUserNumberTextView()
			{
				return userNumberTextView;
			}

			public CheckBox GetUserSelectCheckBox()
			{
				return userSelectCheckBox;
			}

			public void SetUserIconImageView(ImageView userIconImageView)
			{
				this.userIconImageView = userIconImageView;
			}

			public void SetUserNameTextView(TextView userNameTextView)
			{
				this.userNameTextView = userNameTextView;
			}

			public void SetUserNumberTextView(TextView userNumberTextView)
			{
				this.userNumberTextView = userNumberTextView;
			}

			public void SetUserSelectCheckBox(CheckBox userSelectCheckBox)
			{
				this.userSelectCheckBox = userSelectCheckBox;
			}			
		}
		
		/**
		 * Keeps positionSelected in step with the checkboxes and refreshes the counter; HashSet
		 * add and remove make repeated events for the same state harmless, so the rebind in
		 * getView cannot change the count.
		 */
		class CheckBoxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener 
		{			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{	
		        if(isChecked) 
		        {
		        	positionSelected.add(buttonView.getId());		            
		        }
                else 
                {
                	positionSelected.remove(buttonView.getId());                	
                }
                
                numberSelected.setText(GetSelectedString());
                numberSelected.invalidate();
			}
		}
	}
	
	/**
	 * Forwards every message to LocalMessageHandle; created in onCreate with no Looper argument,
	 * it is bound to the main thread, so all LA_ handling runs there alongside the lifecycle
	 * methods.
	 */
	class LocalMessageHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			LocalMessageHandle(msg);
		}
	}
	
	/**
	 * This returns null until onCreate creates the handler. The receiver is registered in onResume
	 * and runs on the main thread, so it cannot reach this call before onCreate has finished.
	 */
	public Handler GetLocalMessageHandler()
	{
		synchronized(this)
		{
			return localMessageHandler;
		}
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);		
		
		//Get application
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		// Registers this instance with the application; onDestroy clears it with
		// SetShortMessageActivity(null).
		aslApplication.SetShortMessageActivity(this);
		
		//Register intents		
		intentFilter = new IntentFilter();
		// These three actions are exactly the ones the receiver tests; the filter itself is only
		// registered in onResume.
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		//Create local message handler
		localMessageHandler = new LocalMessageHandler();
		
		//Normal condition message sent
		localMessageSent = new AnyShareLiveMessageBuffer();
		
		connectServerProgressDialog = null;
		errorMessageString = null;
		
		//Keep the device awake
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveShortMessageActivity");
		// Acquired without a timeout; the matching release is in onDestroy.
		wakeLock.acquire();
		
		//Get media device
		mediaDeviceId = getIntent().getExtras().getLong("DEVICE_ID");
		// Mode 0 selects play, 1 selects record, and any other value selects no-media.
		if(getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 0)
		{
			shortMessageActivity = MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY;
		}
		else if(getIntent().getExtras().getInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY") == 1)
		{
			shortMessageActivity = MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY;
		}
		else
		{
			shortMessageActivity = MPlayMRecordNMediaShortMessageActivity.NM_SHORTMESSAGE_ACTIVITY;
		}
		
		//Create view
		setContentView(R.layout.asl_shortmessageactivity_containerview);		
		//Create list view
		listView = (ListView)findViewById(R.id.asl_shortmessageactivity_contactlist_listview);
		aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
		listView.setAdapter(aslListAdapter);
		//Create components		
		numberSelected = (TextView)findViewById(R.id.asl_shortmessageactivity_contactlist_numberselect_textview);
		// Starts at "[0/N]", where N is the current contact count.
		numberSelected.setText(aslListAdapter.GetSelectedString());
		//Create text message edit
		shortMessageTextEditText = (EditText)findViewById(R.id.asl_shortmessageactivity_shortmessagecontent_edittext);
		// Caps the message at 140 characters: after each edit, if the text held from
		// beforeTextChanged is longer than 140, the character just before the cursor is removed.
		shortMessageTextEditText.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			private int selectionStart;
            private int selectionEnd;		
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Keeps the CharSequence passed in, whose length afterTextChanged then checks.
				temp = s;				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				selectionStart = shortMessageTextEditText.getSelectionStart();
				selectionEnd = shortMessageTextEditText.getSelectionEnd();
				
				// When over 140, the range from selectionStart - 1 to selectionEnd is deleted, the
				// edited text is set back on the view and the cursor is put at the saved start;
				// setText runs this watcher again on the new text.
				if(temp.length() > 140)
	            {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					shortMessageTextEditText.setText(s);
					shortMessageTextEditText.setSelection(tempSelection);
	            }
			}
		});
		
		// Prefill takes the label from the known media devices first, then from the device in the
		// current search, and falls back to the plain sentence when neither holds mediaDeviceId.
		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId))
		{
			shortMessageTextEditText.setText(aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Is_live_Broadcasting_Video_Share_With_Me));
		}		
		else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) &&
				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaDeviceId))
		{
			shortMessageTextEditText.setText(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Is_live_Broadcasting_Video_Share_With_Me));
		}
		else
		{
			shortMessageTextEditText.setText(R.string.Is_live_Broadcasting_Video_Share_With_Me);
		}
		
		//Create components
		//Create confirm button
		confirmButton = (Button)findViewById(R.id.asl_shortmessageactivity_confirm_button);
		// Sends only when at least one contact is ticked; otherwise it shows
		// Please_Select_Contacts and the screen stays open.
		confirmButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				if(aslListAdapter.GetSelectedNumber() > 0)
				{
					ShowConnectServerProgress();
					SmsManager sms = SmsManager.getDefault();
					// divideMessage splits the trimmed text into SMS-sized parts, and each part is
					// sent with its own sendTextMessage call with null sent and delivery
					// PendingIntents, so this screen gets no per-part result.
					List<String> texts = sms.divideMessage(shortMessageTextEditText.getText().toString().trim());
					// Recipients come from the ticked positions in HashSet iteration order, and
					// each gets every part; 3 contacts and a 2-part text make 6 send calls.
					for(Integer position : aslListAdapter.GetPositionSelected())
					{					
						ContactContext contact = (ContactContext)aslApplication.GetContactList().GetContact(position);
						for(String text : texts)
						{
							sms.sendTextMessage(contact.GetUserNumber(), null, text, null, null);
						}
					}
					// The progress dialog is shown and dismissed inside this same click handler;
					// the success toast and finish follow once every send call has returned.
					CancelConnectServerProgress();
					Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Short_Message_Sending_Ok), Toast.LENGTH_SHORT).show();
					finish();					
				}
				else
				{
					Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Please_Select_Contacts), Toast.LENGTH_SHORT).show();
				}
			}
		});
		//Create cancel button
		cancelButton = (Button)findViewById(R.id.asl_shortmessageactivity_cancel_button);		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Cancel only closes the screen; nothing is sent.
				finish();
			}
		});
		
		//Register message to client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Fifteen client-service types are routed to this activity, and the same list appears
			// again in onPause, onResume and onDestroy; a type added here has to be added to all
			// four lists and handled in the LA_UDPMESSAGERECEIVEDPARSE switch.
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);			
		}
		
		// Eight device-service types routed the same way; when no device service exists, none are
		// registered.
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
	}	
	
	@Override
	public void onStart()
	{
		// After the screen is back in view, the ongoing notification posted by onStop is removed;
		// onStop, onStart and onDestroy all use R.string.asl_app_name as its id.
		super.onStart();
		
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
	}
	
	@Override
	public void onRestart()
	{
		//Call its parent
		super.onRestart();
	}
	
	@Override
	public void onStop()
	{		
		// Posts an ongoing notification whenever the screen leaves view; its PendingIntent
		// relaunches this class as a MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED.
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the user from clearing it while the screen is stopped.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent notificationIntent = new Intent(this, this.getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0; the notification id below matches the one onStart cancels.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,0,notificationIntent,0);
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(),
							            getString(R.string.Application_Name),
							            getString(R.string.Is_Running),
							            pendingIntent);
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, notification);
		
		//Call its parent
		super.onStop();
	}
	
	/**
	 * Hands message routing back to ASL_APPLICATION: this activity's routes are dropped and the
	 * application is registered for the same fifteen client and eight device types, then the
	 * receiver is unregistered and the current component reset before the superclass runs.
	 */
	@Override
	public void onPause()
	{				
		//UnRegister message from client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			// This list must stay identical to the one onResume registers; unregisterReceiver
			// further down likewise pairs with registerReceiver there.
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);			
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
		
		//Register message from client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Same type lists as above, now registered for ASL_APPLICATION so the types keep a
			// receiver while this screen is paused.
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
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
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
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}		
		
		//Unregister intent
		unregisterReceiver(aslBroadcastReceiver);
		
		//Remove current component
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		//Call its parent
		super.onPause();		
	}

	/**
	 * Mirror of onPause: marks this activity current, registers the receiver, removes the routes
	 * given to ASL_APPLICATION and routes the same types here; the lists in both methods have to
	 * stay the same.
	 */
	@Override
	public void onResume()
	{
		//Call its parent
		super.onResume();		
		
		//Register current component
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
		
		//Register broadcast receiver
		registerReceiver(aslBroadcastReceiver, intentFilter);	
		
		//UnRegister message from client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Removes the routes onPause gave to ASL_APPLICATION before this activity takes them
			// back.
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
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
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
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
		
		//Register message from client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			// Re-registers this activity for every type onPause moved away.
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);			
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);			
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}
		
		//Fix ui screen orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
	}	
	
	/**
	 * Drops this activity's routes without registering ASL_APPLICATION, which onPause already did;
	 * the platform runs onPause before onDestroy for a resumed activity.
	 */
	@Override
	public void onDestroy()
	{
		//UnRegister message from client datagram service and device datagram service
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);			
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);			
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);			
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}		
		
		//Remove outgoing message		
		localMessageSent.ClearMessage();		
		// The sent buffer is cleared first, dropping every entry still waiting for a report, reply
		// or timeout; then this instance is detached from the application.
		aslApplication.SetShortMessageActivity(null);
		
		//Release wake lock
		wakeLock.release();
		
		//Call its parent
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
		
		if(newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
		{			
		}
		else if(newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
		{			
		}
	}
				
	/**
	 * Back finishes the screen and returns true so the default back handling does not run as well;
	 * other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				finish();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, keyEvent);  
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
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		// The menu comes from asl_shortmessageactivity_om; returning true lets it show.
		this.getMenuInflater().inflate(R.menu.asl_shortmessageactivity_om, menu);		
		
		return true;
	}
	
	@Override	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) 
	{
		return super.onContextItemSelected(menuItem);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		switch(item.getItemId())
		{
			// The menu's back item behaves like the back key.
			case R.id.asl_shortmessageactivity_om_back:
			{
				finish();
				
				return true;
			}		
		}
		
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Builds the error dialog the first time its id is shown; later showDialog calls reuse it,
	 * which is why onPrepareDialog sets the message again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{		
		AlertDialog.Builder builder = null;
		AlertDialog alertDialog = null;
		
		switch (id) 
		{
			case DIALOG_ERRORMESSAGE_PROMPT:
			{
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.asl_app_micon);
				builder.setTitle(R.string.System_Message);
				builder.setMessage(errorMessageString);
				// Not cancelable, so Confirm is the only way out, and it ends this screen and
				// signals exit.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
				{					
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Finishes this screen, sends ExitSystem to the welcome component through
						// the application, and starts the welcome activity with REORDER_TO_FRONT,
						// which moves an existing instance in the task to the front instead of
						// stacking a new one.
						finish();
						
						Message aslMessage = new Message();
						aslMessage.what = AndroidMessageType.ExitSystem;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
						
						Intent intent = new Intent(AnyShareLiveShortMessageActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);						
					}
				});
				
				alertDialog = builder.create();				
				break;
			}
		}
		
		return alertDialog;
	}
	
	/**
	 * Refreshes the message from errorMessageString each time the dialog is shown, so a later
	 * LA_NET_DISCONNECTED shows the current text rather than the first one.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
	{
		switch (id) 
		{
			case DIALOG_ERRORMESSAGE_PROMPT:
			{
				((AlertDialog)dialog).setMessage(errorMessageString);
				break;
			}
		}
	}
	
	/**
	 * Indeterminate, non-cancelable dialog; the field keeps it so CancelConnectServerProgress can
	 * dismiss it.
	 */
	private void ShowConnectServerProgress()
	{
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Called on a failed send, a timeout, a matched reply, network loss and both re-registration
	 * triggers.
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
	 * Single dispatcher for every LA_ code. The UDP cases look up the entries named in the Bundle
	 * and remove them at once, so each report is acted on a single time; the 16xxx cases react to
	 * connectivity and media events. A what value matching no case falls through and is ignored.
	 */
	private void LocalMessageHandle(Message msg)
	{
		switch(msg.what)
		{
			//Local message begin
			case LA_UDPMESSAGESEND:
			{
				//Local parameter begin
				long sMessageKey = 0;
				//Local parameter end
				
				//Pick up sent UDP message information
				Bundle bundle = msg.getData();
				//Get message out-flow key, extract proper values
				sMessageKey = bundle.getLong("S_MSG_KEY");
				
				//Sent ack messages need no response, drop them
				switch(localMessageSent.GetMessage(sMessageKey) == null ? 0 : localMessageSent.GetMessage(sMessageKey).GetMsgType())
				{
					// Each type listed here is one above a type registered in onCreate (18001 to
					// 18002, 21501 to 21502), and each is an ack this activity sends from
					// LA_UDPMESSAGERECEIVEDPARSE. Acks expect no answer, so their entry is dropped
					// as soon as the send is reported.
					case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
					{		
						// Removing the entry here is what frees each ack sent from
						// LA_UDPMESSAGERECEIVEDPARSE; request entries such as registrations are
						// not in this list and stay until a reply, failure or timeout removes
						// them.
						localMessageSent.RemoveMessage(sMessageKey);	
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);						
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}	
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
					{						
						localMessageSent.RemoveMessage(sMessageKey);						
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					{
						localMessageSent.RemoveMessage(sMessageKey);
						break;
					}					
					// Any other sent type is left in the buffer here; a key with no stored entry
					// switches on 0 and ends up here unless an ack type has that value.
					default:
					{
						break;
					}
				}
			
				break;
			}
			// A send failed. The entry is fetched and removed before its type is checked, so a
			// later report for the same key finds nothing and is skipped by the null check.
			case LA_UDPMESSAGESENDFAILED:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				
				//Subclass
				AnyShareLiveMessage sMessage = null;					
				//Local parameter begin
				long sMessageKey = 0;
				//Local parameter end
				
				//Pick up sent UDP message information
				Bundle bundle = msg.getData();
				//Get message out-flow key, extract proper values
				sMessageKey = bundle.getLong("S_MSG_KEY");
				//Pickup sent message
				sMessage = localMessageSent.GetMessage(sMessageKey);
				//Delete sent message
				localMessageSent.RemoveMessage(sMessageKey);
				
				//Check message
				if(sMessage != null)
				{				
					//UDP message						
					switch(sMessage.GetMsgType())
					{
						// Acks and re-registrations fail silently: acks expect no answer, and a
						// failed re-registration leaves the register state as it was set when the
						// request went out.
						case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
						case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
						{
							break;
						}
						// A lost user registration logs the user out. Play mode finishes, stops
						// the play service and both heartbeats; record mode finishes, stops the
						// record service and both heartbeats; no-media mode finishes and stops the
						// user heartbeat, plus the device one when a device service exists. Each
						// mode ends with the user deregistered and a Logged_Out toast with the
						// user name.
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{						
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{
								finish();							
								aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							}
							else
							{
								finish();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							
							break;
						}
						// A lost device registration: play mode keeps the screen and only stops
						// the device heartbeat; record mode also finishes and stops the record
						// service; no-media mode acts only when this screen's device is the
						// application's own. The toast shows in every mode, with the label of the
						// application's own device.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{								
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
							{
								finish();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							
							break;
						}
						// Any other failed request shows Message_Sending_Failed.
						default:
						{								
							Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();	
							
							break;
						}
					}					
				}
						
				break;
			}
			// Same handling as a failed send, keyed by S_MSG_KEY, for a request that got no
			// answer; only the default toast differs, showing Message_No_Responsed.
			case LA_UDPMESSAGERESPONSETIMEOUT:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				
				//Subclass
				AnyShareLiveMessage sMessage = null;					
				//Local parameter begin
				long sMessageKey = 0;
				//Local parameter end
				
				//Pick up sent UDP message information
				Bundle bundle = msg.getData();
				//Get message out-flow key, extract proper values
				sMessageKey = bundle.getLong("S_MSG_KEY");
				//Pickup sent message
				sMessage = localMessageSent.GetMessage(sMessageKey);
				//Delete sent message
				localMessageSent.RemoveMessage(sMessageKey);
				
				//Check message
				if(sMessage != null)
				{			
					//UDP message						
					switch(sMessage.GetMsgType())
					{
						// Same silent group as in the failure case; a type added to one list
						// belongs in the other as well.
						case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
						case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
						case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
						case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
						case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
						case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
						{
							break;
						}
						// An unanswered user registration gets the same per-mode teardown as a
						// failed send.
						case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						{							
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{
								finish();							
								aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							}
							else
							{
								finish();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							
							break;
						}
						// An unanswered device registration gets the same per-mode handling as a
						// failed send.
						case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
						{
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
							{
								finish();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
							
							break;
						}
						default:
						{								
							Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();		
							
							break;
						}
					}					
				}
						
				break;
			}
			// A reply arrived: S_MSG_KEY names the request this activity stored, A_MSG_KEY the
			// answer held in the application's received buffer. Both entries are removed before
			// acting, and the switch is on the answer's type, so each cast of sMessage below
			// assumes the reply matches the request it answers.
			case LA_UDPMESSAGERECEIVEDHANDLE:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				
				//Subclass
				AnyShareLiveMessage sMessage = null;
				AnyShareLiveMessage aMessage = null;
				//Local parameter begin
				long sMessageKey = 0;
				long aMessageKey = 0;
				//Local parameter end
				
				//Pick up received UDP message information
				Bundle bundle = msg.getData();				
				//Get message out-flow and income keys, extract proper values
				sMessageKey = bundle.getLong("S_MSG_KEY");
				// A_MSG_KEY indexes the application's received buffer, not localMessageSent.
				aMessageKey = bundle.getLong("A_MSG_KEY");
				//Pickup sent and received messages
				sMessage = localMessageSent.GetMessage(sMessageKey);
				// The switch below dereferences aMessage, so each handle report has to name an
				// answer still present in the buffer.
				aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				//Delete sent and received message
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				//UDP messages
				switch(aMessage.GetMsgType())
				{
					// Answer to the MD_DAS_MediaDeviceRegisterMsg built in LA_DEVICEREGISTER.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						//Check registration result
						MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
						MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
						
						// On success the application keeps the capabilities, serial and password
						// from the sent request and the id and token from the answer, marks the
						// device registered and starts its heartbeat.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							//Registered successfully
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
							//Registered failed
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{								
								// A refused registration follows the same per-mode rule as a lost
								// one: play mode only stops the device heartbeat, record mode also
								// stops the record service and finishes, and no-media mode acts
								// only for the application's own device.
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}							
							else if(mediaDeviceId == aslApplication.GetMediaDeviceID())
							{
								finish();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						
						break;
					}
					// Answer to the re-registration sent from the
					// DAS_MD_MediaDeviceRegisterRequestMsg case; success renews only the token and
					// register state, and a refusal changes nothing here.
					case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						//Check registration result
						MD_DAS_MediaDeviceReregisterMsg reregisterMessage = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
						MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							//Registered successfully
							aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
						
						break;
					}
					// Answer to the MU_UAS_MediaUserRegisterMsg built in LA_USERREGISTER.
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						//Check registration result
						MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
						MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;	

						// On success the account and password come from the sent request, and the
						// id, token and device-binding flag come from the answer.
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							//Registered successfully
							aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(amsg.GetMediaUserId());
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
							//Check user name
							if((amsg.GetMediaUserName() == null) || (amsg.GetMediaUserName().length() == 0))
							{
								aslApplication.SetMediaUserName(getString(R.string.Guest_User));
							}
							else
							{
								aslApplication.SetMediaUserName(amsg.GetMediaUserName());
							}
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							// A refused login tears down the same way, per mode, as a failed or
							// unanswered user registration.
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{
								finish();							
								aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								finish();
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							}
							else
							{
								finish();
								aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();	
						}
						
						break;
					}
					// Answer to the user re-registration; success renews only the token and
					// register state.
					case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						//Check registration result
						MU_UAS_MediaUserReregisterMsg reregisterMessage = (MU_UAS_MediaUserReregisterMsg)sMessage;
						MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
						
						if(amsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							//Registered successfully
							aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
						
						break;
					}
					// Other answer types are dropped; both buffer entries were already removed
					// above.
					default:
					{
						break;
					}
				}
				
				break;
			}
			// A message started by a server: R_MSG_KEY names it in the application's received
			// buffer, and it is removed before handling. Each case first acks it with the incoming
			// message id, storing the ack in localMessageSent under a fresh MsgIdGenerator key so
			// the LA_UDPMESSAGESEND case can drop it later, and then updates application state.
			case LA_UDPMESSAGERECEIVEDPARSE:
			{
				//Local parameter begin
				long rMessageKey = 0;
				//Local parameter end									
				
				//Pick up received UDP message information
				Bundle bundle = msg.getData();				
				//Get message in-flow key, extract proper values
				rMessageKey = bundle.getLong("R_MSG_KEY");				
				//Pickup received message				
				AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				//Delete received message
				aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				
				//UDP message parsing
				switch(rMessage.GetMsgType())
				{
					// Capability update: applied to the entry among the known media devices when
					// present, otherwise to the device in the current search, otherwise only
					// acked.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get update message
						UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;						
						//Send media device update ack message
						aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						// The entry is stored before SendMessage, so it exists whenever a report
						// for this key is handled.
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						
						break;
					}
					// State update with the same lookup order as the capability update, also
					// copying register state, enable state and location.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get state message
						UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;						
						//Send media device state ack message
						aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
							aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						
						break;
					}
					// Upload of a batch of devices, acked with the package number and id it
					// carried.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get upload message
						UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
						//Send media device loaded ack message
						aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
						
						//Media device context				
						for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
						{
							//Add to media device loaded buffer
							aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
							//Add to media devices buffer
							aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(),
																			new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(),
																					               deviceContext.GetMediaDeviceDescription(),
																					               deviceContext.GetMediaDeviceTypeNumber(),
																					               deviceContext.GetMediaDeviceRegisterState(),
																					               deviceContext.GetMediaDeviceMRegister(),
																					               deviceContext.GetMediaDeviceORegister(),
																					               deviceContext.GetMediaDeviceMCapability(),
																					               deviceContext.GetMediaDeviceOCapability(),
																					               deviceContext.GetMediaDeviceEnableState(),
																					               deviceContext.GetMediaDeviceLocation()));
							
							// Each device is also filed by the user type of its embedded user
							// context: UT_OWNER into GetOwnMediaDevices as an
							// OwnMediaDeviceContext, and UT_USER, UT_GUEST_F and UT_GUEST_R into
							// GetAutMediaDevices, GetFavMediaDevices and GetRecMediaDevices as
							// AutMediaDeviceContext; any other type lands only in the two general
							// buffers.
							if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
							{
								aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(),
										                                                                     deviceContext.GetMediaUserContext(),
										                                                                     deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
							{
								aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
										                                                                     deviceContext.GetMediaUserContext(),
										                                                                     deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
							{
								aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
										                                                                     deviceContext.GetMediaUserContext(),
										                                                                     deviceContext.GetMediaDeviceIndex()));
							}
							else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
							{
								aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
										                                                                     deviceContext.GetMediaUserContext(),
										                                                                     deviceContext.GetMediaDeviceIndex()));
							}
						}
						
						break;
					}
					// Device removal from the client service: GetReallyRemoved true deletes the
					// device everywhere, false only withdraws this user's access to it.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get remove message
						UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
						//Send media device remove ack message
						aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						
						// The label toast comes first, while the device is still in a buffer to
						// read the label from; the deletions follow.
						if(message.GetReallyRemoved())
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();								
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();																
							}
							
							// The device leaves the four typed lists and the main buffer, and then
							// the current search.
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							}
							
							if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
							{
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());														
							}
							
							//Delete and disconnect speaking device
							if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
							{
								// When the removed device is the application's own, its device
								// service is stopped and unbound and the register state reset;
								// with no device service nothing is done.
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopService();
									aslApplication.UnbindDeviceDatagramService();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}						
							
							// The screen closes only if it depends on the device: in play mode
							// when it is the producer being played, also stopping play; in record
							// mode when it is the application's own device, also stopping
							// recording; in no-media mode when it equals mediaDeviceId.
							if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
							{
								if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == message.GetMediaDeviceId())
								{
									finish();									
									aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
								}								
							}
							else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
							{
								if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
								{
									finish();									
									aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
								}
							}				
							else
							{
								if(message.GetMediaDeviceId() == mediaDeviceId)
								{
									finish();	
								}								
							}							
						}
						else
						{
							// Access withdrawn: the device leaves GetFavMediaDevices and
							// GetRecMediaDevices but stays in the main buffer while
							// GetOwnMediaDevices or GetAutMediaDevices still holds it.
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();								
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();																
							}
							
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							{								
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
								
								if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
								{
									aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());	
								}																
							}							
							
							if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
							{							
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());														
							}
							
							// Only play mode reacts, and only when neither the own nor the Aut
							// list still holds the device and it is the one being played.
							if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) && (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())))
							{
								if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
								{
									if(message.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId())
									{
										finish();									
										aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
									}								
								}
							}													
						}
						
						break;
					}
					// The user account was removed: ack, toast, the same per-mode teardown as a
					// lost login, then ExitSystem to the welcome component and the welcome screen
					// brought forward.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get remove message
						UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
						//Send media user remove ack message
						aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
						
						Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							finish();							
							aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							finish();
							aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						}
						else
						{
							finish();
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}															
						
						//Notify wellcom activity and bring it to front
				    	Message aslMessage = new Message();
						// Same exit path as the Confirm button of the network error dialog.
						aslMessage.what = AndroidMessageType.ExitSystem;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
														
						Intent intent = new Intent(AnyShareLiveShortMessageActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						
						break;
					}
					// The server asks the user to register again: ack, mark RS_REGISTER_REQUESTED,
					// then send a re-registration with the stored id, account and password. Its
					// answer is handled in the MU_UAS_MediaUserReregisterAckMsg case; a failure or
					// timeout falls into the silent group.
					case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get register request message
						UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;						
						//Send media user register request ack message
						aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						// Set client register state
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
						// Reregister client
						AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
																						 aslApplication.GetMediaUserAccount(),
																						 aslApplication.GetMediaUserPassword());
						// Send message
						long sMessageKey = MsgIdGenerator.MsgId();
						// Stored so its answer, failure or timeout can find it by sMessageKey.
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);												
						
						break;
					}
					// The server deregisters the user: the state is set to RS_DEREGISTERED before
					// the toast, and each mode's teardown below sets it again while stopping its
					// services.
					case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get deregister message
						UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;						
						//Send media user deregister ack message
						aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						// Set client register state
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							finish();							
							aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							finish();
							aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						}
						else
						{
							finish();
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}						
								
						break;
					}
					// Device form of the register request: ack through the device service with the
					// message's device id, mark RS_REGISTER_REQUESTED, then send
					// MD_DAS_MediaDeviceReregisterMsg with the stored id, serial and password.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get register request message
						DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;						
						//Send media device register request ack message
						aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						// Every DAS_MD ack goes out through the device service, while UAS_MU acks
						// use the client service.
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						// Set device register state
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						// Reregister device
						AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
																						   aslApplication.GetMediaDeviceSN(),
																						   aslApplication.GetMediaDevicePW());
						// Send message
						long sMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(sMessageKey, sMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);										
						
						break;
					}
					// The server deregisters the device. Play mode keeps the screen, record mode
					// finishes and stops the record service, and no-media mode finishes only when
					// it is mediaDeviceId; every mode stops the device heartbeat, resets the state
					// and shows the device label from the main buffer.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get deregister message
						DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;						
						//Send media device deregister ack message
						aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							finish();
							aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
						else
						{
							if(message.GetMediaDeviceId() == mediaDeviceId)
							{
								finish();
							}
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}						
						
						break;
					}
					// Request to start delivering a media stream. Only record mode can accept:
					// AddMediaDeliver, given the media id and server address, decides between
					// RESULT_OK and RESULT_ERROR. Play and no-media modes always answer
					// RESULT_ERROR.
					case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get create media message
						DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;						
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{							
							//Send create media ack message
							aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
							//Send message
							long aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey, aMessage);							
							aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);							
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{							
							if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().AddMediaDeliver(message.GetMediaId(), message.GetMPSServerAddress()))
							{
								//Send create media ack message
								aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
								//Send message
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);							
								aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);		
							}
							else
							{
								//Send create media ack message
								aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
								//Send message
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);							
								aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
							}
						}
						else
						{
							//Send create media ack message
							aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
							//Send message
							long aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey, aMessage);							
							aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);							
						}																		
						
						break;
					}
					// Request to stop a stream: record mode answers with the result of
					// RemoveMediaDeliver, and play and no-media modes always answer RESULT_OK.
					case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get release media message
						DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;						
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							//Send release media ack message
							aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
							//Send message
							long aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey, aMessage);							
							aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);							
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{							
							if(aslApplication.GetMediaRecordActivity().GetMediaRecordService().RemoveMediaDeliver(message.GetMediaId()))
							{
								//Send release media ack message
								aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
								//Send message
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);							
								aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
							}
							else
							{
								//Send release media ack message
								aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_ERROR);
								//Send message
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey, aMessage);							
								aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
							}
						}
						else
						{
							//Send release media ack message
							aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
							//Send message
							long aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey, aMessage);							
							aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);							
						}																		
						
						break;
					}
					// Acked with RESULT_OK in every mode.
					case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get operate message
						DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;						
						//Send operate media device ack message
						aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);												
						
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							
						}
						else
						{
							
						}
						
						break;
					}
					// Device removal through the device service: the same clean-up as the
					// really-removed branch of UAS_MU_MediaDeviceRemoveMsg, with each toast shown
					// just before its entry is deleted.
					case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get remove message
						DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;						
						//Send media device remove ack message
						aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
												
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
							// The toast reads the label before the next line deletes the entry.
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						}
						
						if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId()))
						{
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();														
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());														
						}
						
						//Delete and disconnect speaking device						
						if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null))
						{							
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						
						// The same per-mode rule as the client-side removal decides whether this
						// screen closes.
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							if(aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId() == message.GetMediaDeviceId())
							{
								finish();									
								aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
							}								
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							//Delete and disconnect speaking device						
							if(aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())
							{
								finish();									
								aslApplication.GetMediaRecordActivity().GetMediaRecordService().StopService();
							}
						}				
						else
						{
							if(message.GetMediaDeviceId() == mediaDeviceId)
							{
								finish();	
							}								
						}						
						
						break;
					}
					// Acted on only in record mode for a device in GetOwnMediaDevices: a user
					// known to that device goes into GetMediaUserConnected with a toast of their
					// name, anyone else into GetMediaGustConnected with Guest_Connected. Each
					// toast appears only when AddMediaUser returns true; other modes just ack.
					case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get media user connected message
						DAS_MD_MediaUserConnectedMsg message = (DAS_MD_MediaUserConnectedMsg)rMessage;
						//Send media user connected ack message
						aMessage = new DAS_MD_MediaUserConnectedAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
						
						if((shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY) && aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							if(aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).ContainsMediaUser(message.GetMediaUserId()))
							{
								if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().AddMediaUser(message.GetMediaUserId(), message.GetMediaId()))
								{
									// The name is read from the device's own user list after the
									// add reports true.
									String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaUser(message.GetMediaUserId()).GetMediaUserName();
									Toast.makeText(AnyShareLiveShortMessageActivity.this, userName + " " + getString(R.string.Connected), Toast.LENGTH_SHORT).show();
								}
							}
							else if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().AddMediaUser(message.GetMediaUserId(), message.GetMediaId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Guest_Connected), Toast.LENGTH_SHORT).show();
							}
						}
						
						break;
					}
					// Reverse of the connected case, using RemoveMediaUser on the same two lists
					// with the same record-mode and own-device conditions.
					case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get media user disconnected message
						DAS_MD_MediaUserDisconnectedMsg message = (DAS_MD_MediaUserDisconnectedMsg)rMessage;
						//Send media user disconnected ack message
						aMessage = new DAS_MD_MediaUserDisconnectedAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);
						
						if((shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY) && aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
						{
							if(aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).ContainsMediaUser(message.GetMediaUserId()))
							{
								if(aslApplication.GetMediaRecordActivity().GetMediaUserConnected().RemoveMediaUser(message.GetMediaUserId()))
								{
									String userName = aslApplication.GetOwnMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaUser(message.GetMediaUserId()).GetMediaUserName();
									Toast.makeText(AnyShareLiveShortMessageActivity.this, userName + " " + getString(R.string.Disconnected), Toast.LENGTH_SHORT).show();
								}
							}
							else if(aslApplication.GetMediaRecordActivity().GetMediaGustConnected().RemoveMediaUser(message.GetMediaUserId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Guest_Disconnected), Toast.LENGTH_SHORT).show();
							}
						}
						
						break;
					}
					// For each entry whose device is in GetOwnMediaDevices, its type and a new
					// MediaDeviceServiceContext built from service order, user port and guest port
					// replace the stored ones; entries for other devices are skipped.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get upload message
						UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;						
						//Send upload ack message
						aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);										
		
						for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
								aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(),	
										                                                                                                                                 context.GetMediaDeviceUserPort(),
										                                                                                                                                 context.GetMediaDeviceGuestPort()));
							}						
						}
						
						break;
					}
					// Adds each listed user to its own device unless ContainsMediaUser already
					// finds it, so a resent package does not add the same user twice.
					case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get upload message
						UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;						
						//Send upload ack message
						aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);										
				
						for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
						{							
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							{
								if(aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId()) == false)
								{
									aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(
											                                                                           new MediaDeviceMediaUserContext(context.GetMediaUserId(),
											                                                                        		                          context.GetMediaUserAccount(),
											                                                                        		                          context.GetMediaUserName(),
											                                                                        		                          context.GetMediaUserType(),
											                                                                        		                          context.GetMediaUserLabel(),
											                                                                        		                          context.GetMediaUserMediaRight(),
											                                                                        		                          context.GetMediaUserOperateRight())
											                                                                             );
								}
							}						
						}
						
						break;
					}
					// Play mode closes when both the device id and the media id match the producer
					// being played; a release for another stream of the same device leaves it
					// open.
					case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get release media message
						UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;						
						//Send release media ack message
						aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);										
														
						if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
						{
							if((message.GetMediaDeviceId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaDeviceId()) && 
							   (message.GetMediaId() == aslApplication.GetMediaPlayActivity().GetMediaProducerId().GetMediaId()))
							{
								finish();
								aslApplication.GetMediaPlayActivity().GetMediaPlayService().StopService();
							}
						}
						else if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
						{
							//Not implement
						}
						else
						{
							//Not implement
						}												
						
						break;
					}
					// Stored in the application's message box only when the pair of message id and
					// sender id is new, which also raises the new-message flag; a repeated
					// delivery is acked but not stored again.
					case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;
						//Get message box message
						UAS_MU_MessageBoxMessageMsg message = (UAS_MU_MessageBoxMessageMsg)rMessage;						
						//Send message box message ack message
						aMessage = new UAS_MU_MessageBoxMessageAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);										
														
						if(aslApplication.GetMessageBox().ContainsMessage(message.GetMsgId(), message.GetMsgSenderId()) == false)
						{
							aslApplication.GetMessageBox().AddMessage(message.GetMsgId(),
																	      message.GetMsgSenderId(),
																	      message.GetMsgSenderName(),
																	      message.GetMsgSenderType(),
																	      message.GetMediaDeviceId(),
																	      message.GetMediaId(),
																	      message.GetMsgUserId(),
																	      message.GetMsgUserType(),
																	      message.GetMsgString());
							aslApplication.GetMessageBox().SetHasNewMessage(true);
						}											
						
						break;
					}
					// For each device in the report that is in GetOwnMediaDevices, the descriptor
					// is stored and an expiry toast may follow; a null or empty map skips
					// everything after the ack.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;						
						//Get message						
						UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;						
						//Send message ack
						aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
						
						if((message.GetDeviceServices() != null) && message.GetDeviceServices().isEmpty() == false)
						{
							for(Long deviceId : message.GetDeviceServices().keySet())
							{
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
									// The map's values are cast to CloudStorageServiceDescriptor.
									CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
									aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
									
									// Prompt windows around the disable time T, where 7 * 24 * 60
									// * 60 * 1000 = 604,800,000 ms, seven days, and fits in an
									// int: from T minus 7 days up to T the service is about to
									// expire, from T through T plus 7 days it has expired, and
									// outside both no toast shows. E.g. now = T minus 2 days gives
									// the to-expire toast; T plus 8 days gives none.
									long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 7 * 24 * 60 * 60 * 1000;
									long disPromptTime = deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 7 * 24 * 60 * 60 * 1000;
									
									if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
									{
										if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
										{
											Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
										}
									}									
									else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime) && aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
									{
										Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
									}
								}
							}
						}					
						
						break;
					}
					// Single-device form of the report: the descriptor is stored only for an own
					// device, but the toast check runs for any device in the main buffer.
					case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;						
						//Get message						
						UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;						
						//Send message ack
						aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);												
						
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());							
						}
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							// Same seven-day windows as in the report case, computed from this
							// message's descriptor.
							long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 7 * 24 * 60 * 60 * 1000;
							long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
							long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 7 * 24 * 60 * 60 * 1000;
							
							if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
							{
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
								{
									Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
								}
							}
							else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime) && aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
							{
								Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
							}
						}
						
						break;
					}
					// Acked, then a Motion_Activity_Detected toast with the device label when the
					// device is known; nothing is stored.
					case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;						
						//Get message						
						UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;						
						//Send message ack
						aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);												
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(AnyShareLiveShortMessageActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
						}
						
						break;
					}
					// Keeps each event whose device is in GetOwnMediaDevices; others are dropped
					// after the ack.
					case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						//Up-flow message
						AnyShareLiveMessage aMessage = null;						
						//Get message						
						UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;						
						//Send message ack
						aMessage = new UAS_MU_StorageEventReportAckMsg (message.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, message.GetPackageNumber(), message.GetPackageId());
						//Send message
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aMessage);
						aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
								
						if((message.GetDeviceEvents() != null) && message.GetDeviceEvents().isEmpty() == false)
						{
							for(MediaDeviceEventContext eventContext : message.GetDeviceEvents())
							{
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
								{
									aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
								}
							}
						}						
						
						break;
					}
					default:
					{						
						break;
					}
				}									
				
				break;
			}
			//Local message end
			//Message begin
			case LA_NET_CONNECTED:
			{				
				// Nothing is done on reconnect; re-registration is driven by the UDP connectivity
				// broadcasts.
				break;
			}
			// Losing the network ends the session through the exit dialog: its text is set first,
			// then showDialog creates or prepares it.
			case LA_NET_DISCONNECTED:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				
				//Response to user
				errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(DIALOG_ERRORMESSAGE_PROMPT);
				
				break;
			}				
			// Posted when the client UDP link reports down: the user state drops to
			// RS_DEREGISTERED, and a new MU_UAS_MediaUserRegisterMsg with the stored account,
			// password and the client service's socket address is stored and sent. Its answer
			// arrives in LA_UDPMESSAGERECEIVEDHANDLE, and a failure or timeout in the cases above.
			case LA_USERREGISTER:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				//Register
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				//Send message
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), 
																			     aslApplication.GetMediaUserPassword(),
																			     (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
																			     MediaUserClientType.CT_MOBILE_CLIENT,
																			     null, null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);	
				break;
			}				
			// Device form: builds the media descriptors from the capability bits and sends
			// MD_DAS_MediaDeviceRegisterMsg through the device service.
			case LA_DEVICEREGISTER:
			{
				//Close connecting server progress
				CancelConnectServerProgress();
				//Register
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				//Send message, the video descriptor follows the highest media capability
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();				
				// Video: bits are tested from 0x20 down to 2, and the first set bit chooses one
				// descriptor: 0x20 gives 1920x1088, 0x10 1280x720, 8 640x480, 4 352x288, 2
				// 176x144, and no bit gives the 4 descriptor. E.g. capability 29 (0x1D) skips 0x20
				// and matches 0x10, giving 16L at 1280x720, and its bit 1 adds audio below; the
				// encode-type check builds the same descriptor either way.
				if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}					
				}
				else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 8L) == 8L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 4L) == 4L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 2L) == 2L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				// Audio is added only when bit 1 is set, its code picked by GetAudioEncodeType,
				// and an unlisted type gets the same code as AET_ILBC; so the list holds exactly
				// one video descriptor and at most one audio descriptor.
				if((aslApplication.GetMediaCapability() & 1L) == 1L)
				{
					if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
				}
				// Capacity is trimmed to the one or two entries just added.
				mediaDescriptor.trimToSize();
				// Serial, password and capabilities come from the application; on success the
				// handle case copies these same values back from this request.
				AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), 
																			       aslApplication.GetMediaDevicePW(),
																			       (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
																			       aslApplication.GetMediaCapability(),
																			       aslApplication.GetOperateCapability(),
																			       mediaDescriptor,
																			       null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_SHORTMESSAGE_ACTIVITY);						
				break;
			}
			// Play-mode screen closes with a Media_Disconnected toast; in the other modes this
			// code is ignored.
			case LA_MEDIADISCONNECTEND:
			{
				if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MP_SHORTMESSAGE_ACTIVITY)
				{
					Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Media_Disconnected), Toast.LENGTH_SHORT).show();
					finish();
				}				
				
				break;
			}
			// Record-mode counterpart: closes with a Media_Disconnected toast only in record mode.
			case LA_MEDIADISCONNECTENDFORMEDIARECORD:
			{
				if(shortMessageActivity == MPlayMRecordNMediaShortMessageActivity.MR_SHORTMESSAGE_ACTIVITY)
				{
					Toast.makeText(AnyShareLiveShortMessageActivity.this, getString(R.string.Media_Disconnected), Toast.LENGTH_SHORT).show();
					finish();
				}
				
				break;
			}								
		}
	}
	
	/**
	 * The three modes this screen runs in, picked in onCreate from the extra: play for 0, record
	 * for 1, and no-media for any other value.
	 */
	enum MPlayMRecordNMediaShortMessageActivity
	{
		MP_SHORTMESSAGE_ACTIVITY,
		MR_SHORTMESSAGE_ACTIVITY,
		NM_SHORTMESSAGE_ACTIVITY;
	}
}
