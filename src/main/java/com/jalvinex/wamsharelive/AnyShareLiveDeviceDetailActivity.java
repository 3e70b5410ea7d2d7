/*
 * Shows nine detail rows for one media device, picked by the MEDIA_DEVICE_ID extra: label,
 * description, online and lock state, capability bits, and the current user's type and rights.
 * onCreate looks up the device and user contexts in collections held by the application object.
 * Rows read those contexts live, so notifyDataSetChanged redraws them after incoming messages
 * change them. While resumed, the activity holds the registrations for twenty message types and
 * hands them back to ASL_APPLICATION in onPause; a broadcast receiver forwards connectivity
 * changes over the same span. LocalMessageHandle runs on the main thread and handles send
 * outcomes, acknowledgements and server messages, replying with acks and updating shared state.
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
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public class AnyShareLiveDeviceDetailActivity extends Activity
{
	/**
	 * Id passed to showDialog. onCreateDialog builds this dialog once, and onPrepareDialog copies
	 * the current errorMessageString into it each time it is shown.
	 */
	private final static int DIALOG_ERRORMESSAGE_PROMPT = 1;
	
	/**
	 * Application object cast from getApplicationContext in onCreate. It holds the device
	 * collections, registration state and datagram services that every handler below reads and
	 * changes.
	 */
	private AnyShareLiveApplication aslApplication = null;
	
	/**
	 * Built once in onCreate with the three connectivity actions that
	 * AnyShareLiveBroadcastReceiver tests for. It is registered in onResume and unregistered in
	 * onPause, so broadcasts reach this activity only while it is resumed.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	private ListView listView = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	
	/**
	 * Created in onCreate, which runs on the main thread, so the no-argument Handler binds to the
	 * main looper. Every LocalMessageHandle call, including its toasts, dialogs and finish calls,
	 * therefore runs on the UI thread.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Outgoing messages keyed by a MsgIdGenerator id. Each message is added here before
	 * SendMessage is called, so a later send-outcome message carrying S_MSG_KEY can find the
	 * request it refers to. Entries leave on first delivery of ack types, on discard, on failure
	 * or on acknowledgement, and onDestroy clears whatever is left.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * Non-null only while a progress dialog from ShowConnectServerProgress is showing.
	 * CancelConnectServerProgress dismisses it and resets the field, so repeated cancels do
	 * nothing.
	 */
	private ProgressDialog connectServerProgressDialog = null;
	
	/**
	 * Text for the error dialog. It must be set before showDialog(DIALOG_ERRORMESSAGE_PROMPT),
	 * because onPrepareDialog copies it into the cached dialog at show time.
	 */
	private String errorMessageString = null;
	
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy. It keeps the CPU running
	 * for the whole life of the activity, including while it is stopped in the background.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
    /**
     * Read from the launching intent. Incoming remove messages compare against this id to decide
     * whether to finish, and update messages compare against it to decide whether to refresh the
     * list.
     */
    private long mediaDeviceId = 0;
    /**
     * Shared device context found in onCreate. The title and rows 0 to 5 read it directly, so
     * updates made through the application's collections show up on the next redraw.
     */
    private MediaDeviceContext mediaDeviceContext = null;
    /**
     * User context for the shown device. It is taken from the first of the Own, Aut, Fav or Rec
     * lists that holds the id, or from the current search results. Rows 6 to 8 dereference it, so
     * one of those sources must contain the device.
     */
    private MediaUserContext mediaUserContext = null;
	
	private TextView deviceTitleTextView = null;
	
	/**
	 * Adapter for a fixed list. The position alone picks both the label string (getItem) and the
	 * value source (getView), so adding a row means changing getCount, getItem and getView
	 * together.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter 
	{
		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		
		public AnyShareLiveListAdapter(AnyShareLiveApplication application) 
		{
			aslApplication = application;
			// The inflater comes from the application context passed in rather than from the
			// activity.
			layoutInflater = (LayoutInflater)aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() 
		{
			// Fixed at 9 to match cases 0 to 8 in getItem and getView. The ListView never asks for
			// positions at or above the count, so the null results of the default branches are not
			// reached through it.
			return 9;
		}
		
		@Override
		public Object getItem(int position) 
		{
			// Returns a new String holding the localized label for the row. Positions outside 0 to
			// 8 match no case and return null.
			Object item = null;
			
			switch(position)
			{
			case 0:
				item = new String(getString(R.string.Camera_Label));
				break;
				
			case 1:
				item = new String(getString(R.string.Camera_Description));
				break;
				
			case 2:
				item = new String(getString(R.string.Camera_Online_State));
				break;
				
			case 3:
				item = new String(getString(R.string.Camera_Lock_State));
				break;
				
			case 4:
				item = new String(getString(R.string.Camera_Media_Capability));
				break;
				
			case 5:
				item = new String(getString(R.string.Camera_Operate_Capability));
				break;
				
			case 6:
				item = new String(getString(R.string.Camera_User_Type));
				break;
				
			case 7:
				item = new String(getString(R.string.Camera_User_Media_Right));
				break;
				
			case 8:
				item = new String(getString(R.string.Camera_User_Operate_Right));
				break;
			}
			
			return item;
		}
		
		@Override
		public long getItemId(int position) 
		{
			// Row ids are simply the positions, which is enough because the row set never changes.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// View-holder pattern: the two TextViews are located once per inflated view and cached
			// in its tag.
			View itemView = null;
			
			ListItemViewHolder listItemViewHolder = null;
			// A null convertView means a fresh row is needed, so the layout is inflated and its
			// TextViews are stored in a new holder. A recycled view must have come from this
			// branch, because the else branch casts its tag straight to ListItemViewHolder.
			if(convertView ==null)
			{
				itemView = layoutInflater.inflate(R.layout.asl_devicedetailactivity_listitemview, null);
				
				listItemViewHolder = new ListItemViewHolder();
				
				TextView itemLabelTextView = (TextView)itemView.findViewById(R.id.asl_devicedetailactivity_listitemlabel_textview);
				listItemViewHolder.SetItemLabelTextView(itemLabelTextView);
				
				TextView itemDescriptionTextView = (TextView)itemView.findViewById(R.id.asl_devicedetailactivity_listitemdescription_textview);
				listItemViewHolder.SetItemDescriptionTextView(itemDescriptionTextView);
				
				// The holder rides in the view's tag, so a reused row skips the findViewById
				// calls.
				itemView.setTag(listItemViewHolder);
			}
			else
			{
				itemView = convertView;
				listItemViewHolder = (ListItemViewHolder)convertView.getTag();
			}
			
			// Each case sets the label from getItem and builds the value from the live contexts.
			// Nothing is cached between calls, so a notifyDataSetChanged after a context changes
			// is enough to show new values.
			switch(position)
			{
			case 0:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				listItemViewHolder.GetItemDescriptionTextView().setText(mediaDeviceContext.GetMediaDeviceLabel());
				break;
				
			case 1:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				listItemViewHolder.GetItemDescriptionTextView().setText(mediaDeviceContext.GetMediaDeviceDescription());
				break;
				
			case 2:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				// RS_REGISTER_REQUESTED counts as online along with RS_REGISTERED; every other
				// register state shows the offline text.
				if(mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED 
				|| mediaDeviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.On_Line)));
				}
				else
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Off_Line)));
				}
				break;
				
			case 3:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				// Only ES_ENABLED shows the unlocked text; any other enable state shows as locked.
				if(mediaDeviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Unlock_State)));
				}
				else
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Lock_State)));
				}		    	
				break;
				
			case 4:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				
				// Media capability bits as this row renders them: 0x20 becomes 1920X1080, 0x10
				// 1280X720, 0x08 704X576, 0x04 352X288, 0x02 176X144, and 0x01 selects mono audio.
				// Example: a capability of 0x15 sets 0x10, 0x04 and 0x01, so the text is the video
				// label, then "1280X720 352X288 ", then three spaces and the mono audio label.
				boolean v1080pc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000020) == 0x00000020) ? true : false;
				boolean v0720pc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000010) == 0x00000010) ? true : false;
				boolean vdc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000008) == 0x00000008) ? true : false;
				boolean vcc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000004) == 0x00000004) ? true : false;
				boolean vqc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000002) == 0x00000002) ? true : false;
				boolean aoc = ((mediaDeviceContext.GetMediaDeviceMCapability() & 0x00000001) == 0x00000001) ? true : false;
				
				String tempMediaCapability = null;
				// The video section lists each set resolution from largest to smallest, each
				// followed by a space. If none of the five video bits is set, the video-none label
				// is used instead. The audio part is appended in both cases.
				if(v1080pc || v0720pc || vdc || vcc || vqc)
				{
					tempMediaCapability = new String(getString(R.string.Video_Colon));
					if(v1080pc)
					{
						tempMediaCapability += new String("1920X1080");
						tempMediaCapability += " ";
					}
					
					if(v0720pc)
					{
						tempMediaCapability += new String("1280X720");
						tempMediaCapability += " ";
					}
					
					if(vdc)
					{
						tempMediaCapability += new String("704X576");
						tempMediaCapability += " ";
					}
					
					if(vcc)
					{
						tempMediaCapability += new String("352X288");
						tempMediaCapability += " ";
					}
					
					if(vqc)
					{
						tempMediaCapability += new String("176X144");
						tempMediaCapability += " ";
					}
				}
				else
				{
					tempMediaCapability = new String(getString(R.string.Video_Colon_None));
					tempMediaCapability += " ";
				}
				
				// Bit 0x01 alone decides between the audio-none and audio-mono labels, each
				// preceded by three spaces.
				if(!aoc)
				{
					tempMediaCapability += "   ";
					tempMediaCapability += new String(getString(R.string.Audio_Colon_None));
				}
				else
				{
					tempMediaCapability += "   ";
					tempMediaCapability += new String(getString(R.string.Audio_Colon_Mono));
				}
				
				listItemViewHolder.GetItemDescriptionTextView().setText(tempMediaCapability);
				break;
				
			case 5:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				
				// Operate capability bits as read here: 0x02 for PTZ control, 0x10 for video snap
				// and 0x20 for video clip. Example: 0x12 renders PTZ yes, snap yes, clip no.
				boolean thc = ((mediaDeviceContext.GetMediaDeviceOCapability() & 0x00000002) == 0x00000002) ? true : false;
				boolean cvs = ((mediaDeviceContext.GetMediaDeviceOCapability() & 0x00000010) == 0x00000010) ? true : false;
				boolean cvc = ((mediaDeviceContext.GetMediaDeviceOCapability() & 0x00000020) == 0x00000020) ? true : false;
				
				// Starts empty, and each of the three flags appends its label, a yes or no string
				// and four spaces. The text always has three segments in the fixed order PTZ,
				// snap, clip.
				String tempOperateCapability = new String();
				
				if(thc)
				{
					tempOperateCapability += new String(getString(R.string.PTZ_Control_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_Yes));
					tempOperateCapability += "    ";
				}
				else
				{
					tempOperateCapability += new String(getString(R.string.PTZ_Control_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_No));
					tempOperateCapability += "    ";
				}	

				if(cvs)
				{
					tempOperateCapability += new String(getString(R.string.Video_Snap_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_Yes));
					tempOperateCapability += "    ";
				}
				else
				{
					tempOperateCapability += new String(getString(R.string.Video_Snap_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_No));
					tempOperateCapability += "    ";
				}	

				if(cvc)
				{
					tempOperateCapability += new String(getString(R.string.Video_Clip_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_Yes));
					tempOperateCapability += "    ";
				}
				else
				{
					tempOperateCapability += new String(getString(R.string.Video_Clip_Colon));
					tempOperateCapability += new String(getString(R.string.CorR_No));
					tempOperateCapability += "    ";
				}	
				
				listItemViewHolder.GetItemDescriptionTextView().setText(tempOperateCapability);
				break;
				
			case 6:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				// UT_OWNER and UT_USER get their own labels. Every other type, including the guest
				// types seen in the upload handler, is shown as anonymous.
				if(mediaUserContext.GetMediaUserType() == MediaUserType.UT_OWNER)
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Owner_User)));
				}
				else if(mediaUserContext.GetMediaUserType() == MediaUserType.UT_USER)
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Authorized_User)));
				}
				else
				{
					listItemViewHolder.GetItemDescriptionTextView().setText(new String(getString(R.string.Anonymous_User)));
				}
				break;
				
			case 7:
				listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
				
				// The media right uses the same bit layout as the media capability in row 4 and is
				// formatted the same way, so a right of 0x03 reads as the video label, "176X144 ",
				// then three spaces and the mono audio label.
				boolean v1080pr = ((mediaUserContext.GetMediaRight() & 0x00000020) == 0x00000020) ? true : false;
				boolean v0720pr = ((mediaUserContext.GetMediaRight() & 0x00000010) == 0x00000010) ? true : false;
				boolean vdr = ((mediaUserContext.GetMediaRight() & 0x00000008) == 0x00000008) ? true : false;
				boolean vcr = ((mediaUserContext.GetMediaRight() & 0x00000004) == 0x00000004) ? true : false;
				boolean vqr = ((mediaUserContext.GetMediaRight() & 0x00000002) == 0x00000002) ? true : false;
				boolean aor = ((mediaUserContext.GetMediaRight() & 0x00000001) == 0x00000001) ? true : false;
				
				String tempMediaRight = null;
				if(v1080pr || v0720pr || vdr || vcr || vqr)
				{
					tempMediaRight = new String(getString(R.string.Video_Colon));
					if(v1080pr)
					{
						tempMediaRight += new String("1920X1080");
						tempMediaRight += " ";
					}
					
					if(v0720pr)
					{
						tempMediaRight += new String("1280X720");
						tempMediaRight += " ";
					}
					
					if(vdr)
					{
						tempMediaRight += new String("704X576");
						tempMediaRight += " ";
					}
					
					if(vcr)
					{
						tempMediaRight += new String("352X288");
						tempMediaRight += " ";
					}
					
					if(vqr)
					{
						tempMediaRight += new String("176X144");
						tempMediaRight += " ";
					}
				}
				else
				{
					tempMediaRight = new String(getString(R.string.Video_Colon_None));
					tempMediaRight += " ";
				}
				
				if(!aor)
				{
					tempMediaRight += "   ";
					tempMediaRight += new String(getString(R.string.Audio_Colon_None));
				}
				else
				{
					tempMediaRight += "   ";
					tempMediaRight += new String(getString(R.string.Audio_Colon_Mono));
				}
				
				listItemViewHolder.GetItemDescriptionTextView().setText(tempMediaRight);
				break;
				
			case 8:
				{
					listItemViewHolder.GetItemLabelTextView().setText((String)getItem(position));
					
					// PTZ comes from bit 0x02 of the raw value. Snap and clip are tested after an
					// unsigned shift right by 16, because >>> binds tighter than &, so they test
					// raw bits 0x00100000 and 0x00200000. Example: an operate right of 0x00300002
					// shows all three as yes; 0x00000032 shows only PTZ as yes.
					boolean thr = ((mediaUserContext.GetOperateRight() & 0x00000002) == 0x00000002) ? true : false;
					boolean vsr = ((mediaUserContext.GetOperateRight() >>> 16 & 0x00000010) == 0x00000010) ? true : false;
					boolean vclr = ((mediaUserContext.GetOperateRight() >>> 16 & 0x00000020) == 0x00000020) ? true : false;
					
					String tempOperateRight = new String();
					
					if(thr)
					{
						tempOperateRight += new String(getString(R.string.PTZ_Control_Colon));
						tempOperateRight += new String(getString(R.string.CorR_Yes));
						tempOperateRight += "    ";
					}
					else
					{
						tempOperateRight += new String(getString(R.string.PTZ_Control_Colon));
						tempOperateRight += new String(getString(R.string.CorR_No));
						tempOperateRight += "    ";
					}	

					if(vsr)
					{
						tempOperateRight += new String(getString(R.string.Video_Snap_Colon));
						tempOperateRight += new String(getString(R.string.CorR_Yes));
						tempOperateRight += "    ";
					}
					else
					{
						tempOperateRight += new String(getString(R.string.Video_Snap_Colon));
						tempOperateRight += new String(getString(R.string.CorR_No));
						tempOperateRight += "    ";
					}	

					if(vclr)
					{
						tempOperateRight += new String(getString(R.string.Video_Clip_Colon));
						tempOperateRight += new String(getString(R.string.CorR_Yes));
						tempOperateRight += "    ";
					}
					else
					{
						tempOperateRight += new String(getString(R.string.Video_Clip_Colon));
						tempOperateRight += new String(getString(R.string.CorR_No));
						tempOperateRight += "    ";
					}	
					
					listItemViewHolder.GetItemDescriptionTextView().setText(tempOperateRight);
				}
				break;
				
			default:
				// Positions outside 0 to 8 return null instead of a view. getCount keeps the
				// ListView from asking for them.
				itemView = null;
				break;
			}
			
			return itemView;
		}
	}
	
	/**
	 * Plain holder for the label and description TextViews of one row view, stored in the view's
	 * tag by getView.
	 */
	class ListItemViewHolder
	{
		private TextView itemLabelTextView = null;
		private TextView itemDescriptionTextView = null;
		
		public ListItemViewHolder()
		{
			
		}
		
		public TextView GetItemLabelTextView()
		{
			return itemLabelTextView;
		}
		
		public TextView GetItemDescriptionTextView()
		{
			return itemDescriptionTextView;
		}
		
		public void SetItemLabelTextView(TextView textView)
		{
			itemLabelTextView = textView;
		}
		
		public void SetItemDescriptionTextView(TextView textView)
		{
			itemDescriptionTextView = textView;
		}
	}
	
	/**
	 * Routes every message posted to localMessageHandler into LocalMessageHandle on the looper
	 * thread the handler was created on.
	 */
	class LocalMessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message message)
		{
			LocalMessageHandle(message);
		}
	}
	
	/**
	 * Converts the three connectivity broadcasts into handler messages. The switch on message
	 * types stays in LocalMessageHandle, so broadcast and server events are processed one at a
	 * time on the same thread.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
		    	// A missing netconnectivity extra defaults to false, so such a broadcast is
		    	// treated as network unavailable.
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
				// For the two UDP broadcasts only a false (or missing) udpconnectivity extra
				// produces a message; a true value is ignored. The resulting interrupted message
				// makes LocalMessageHandle send a fresh register request.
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
	 * Reads the handler reference under the activity's monitor. The field is assigned once in
	 * onCreate and is non-null from then on.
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
        
		// The activity publishes itself to the application first, and onDestroy sets the reference
		// back to null; between those calls the application can reach this instance.
		aslApplication = (AnyShareLiveApplication)getApplicationContext();
		aslApplication.SetDeviceDetailActivity(this);
		
        intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		
		// The handler and the sent-message buffer exist before any registration or receiver can
		// produce messages, because LocalMessageHandle uses both.
		localMessageHandler = new LocalMessageHandler();
		localMessageSent = new AnyShareLiveMessageBuffer();
		
		connectServerProgressDialog = null;
		errorMessageString = null;
		
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Wake lock tagged with the class name. Its single acquire is balanced by the single
		// release in onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveDeviceDetailActivity");
		wakeLock.acquire();
		
		Intent intent = getIntent();
		// Precondition: the intent must carry extras. getExtras returns null without them, and the
		// next line would fail. A bundle without MEDIA_DEVICE_ID yields 0 from getLong.
		Bundle bundle = intent.getExtras();
		mediaDeviceId = bundle.getLong("MEDIA_DEVICE_ID");
		
		// Lookup order matters. The main device collection is tried first, and the user context
		// comes from the first of Own, Aut, Fav and Rec that contains the id. Only when the main
		// collection lacks the id are both contexts taken from the current search event's results.
		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId))
		{
			mediaDeviceContext = aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId);
			
			if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceId))
			{
				mediaUserContext = aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();
			}
			else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(mediaDeviceId))
			{
				mediaUserContext = aslApplication.GetAutMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();
			}
			else if(aslApplication.GetFavMediaDevices().ContainsMediaDevice(mediaDeviceId))
			{
				mediaUserContext = aslApplication.GetFavMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();
			}
			else if(aslApplication.GetRecMediaDevices().ContainsMediaDevice(mediaDeviceId))
			{
				mediaUserContext = aslApplication.GetRecMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();
			}
		}
		else if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaDeviceId))
		{
			mediaDeviceContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId);
			mediaUserContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId).GetMediaUserContext();
		}

        // Content is set only after the contexts are resolved, because the title and the adapter
        // read mediaDeviceContext immediately.
        setContentView(R.layout.asl_devicedetailactivity_containerview);
        
        deviceTitleTextView = (TextView)findViewById(R.id.asl_devicedetailactivity_containertitle_textview);
        deviceTitleTextView.setText(mediaDeviceContext.GetMediaDeviceLabel());
        
        listView = (ListView)findViewById(R.id.asl_devicedetailactivity_itemlist_listview);
        aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
        listView.setAdapter(aslListAdapter);
		
        // Pairs this component with 14 client-service and 6 device-service message types; a
        // service that is null at this point is skipped. onResume repeats the same registrations
        // after removing the ASL_APPLICATION ones, and onPause and onDestroy undo them.
        if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
    }

	@Override
	public void onStart() 
	{
		// Cancels the ongoing notification that onStop posts under id R.string.asl_app_name, so it
		// only appears while this activity is stopped.
		super.onStart();
		
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void onStop()
	{
		// Posts an ongoing notification under the same id that onStart and onDestroy cancel.
		// FLAG_ONGOING_EVENT keeps the user from swiping it away.
		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        
        // Tapping the notification starts this class as a MAIN/LAUNCHER intent with NEW_TASK and
        // RESET_TASK_IF_NEEDED, the flags needed to launch from outside an activity context.
        Intent notificationIntent = new Intent(this, getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        
        // Static helper on the application class that fills the notification's title, text and
        // content intent before it is posted.
        AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, notification);
		
		super.onStop();
	}
	
	@Override
	public void onPause()
	{
		// Hand-off on pause, mirrored in onResume: this component's 20 registrations are removed,
		// then the same types are registered for ASL_APPLICATION. Messages arriving while the
		// activity is paused are therefore handled by the application component instead of a
		// handler that cannot show UI.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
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

		// Balances registerReceiver in onResume. Android always calls onPause after onResume, so
		// the receiver is registered at this point.
		unregisterReceiver(aslBroadcastReceiver);
		
		// Marks the application as the current component while this screen is not in front;
		// onResume sets it back.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Claims the current-component slot before the receiver and the message registrations are
		// switched over.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
		
		registerReceiver(aslBroadcastReceiver, intentFilter);
		
		// Reverse of the onPause hand-off: the ASL_APPLICATION registrations are removed first,
		// then this component is registered for the same 20 types. The lists here and in onPause
		// must stay identical, or a type would be left with no handler or with two.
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
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
    	
    	// Rows may have gone stale while paused, because the application component could have
    	// changed the shared contexts meanwhile.
    	aslListAdapter.notifyDataSetChanged();
    	
    	// Portrait is requested on every resume, not only once in onCreate.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onDestroy() 
	{
		// Removes only this component's registrations. The ASL_APPLICATION ones added by the
		// preceding onPause stay in place, so the application keeps receiving these types after
		// the activity is gone.
		if(aslApplication.GetClientDatagramService() != null)
		{
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}
		
		if(aslApplication.GetDeviceDatagramService() != null)
		{
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}
    	
		// Drops every still-tracked outgoing message. A send outcome arriving later finds no entry
		// here.
		localMessageSent.ClearMessage();
		
		aslApplication.SetDeviceDetailActivity(null);
		
		// Balances the acquire in onCreate. Releasing it lets the CPU sleep again once this
		// activity is destroyed.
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
		
		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) 
		{

		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{

		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back calls finish directly and reports the key as consumed; every other key goes to the
		// default handling and returns its result.
		boolean result = true;
		
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
			
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater menuInflater = getMenuInflater();
		// The inflated menu is handled in onOptionsItemSelected, where only the back item has its
		// own action.
		menuInflater.inflate(R.menu.asl_devicedetailactivity_om, menu);
		
		return true; 
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) 
	{
		boolean result = true;
		
		switch(menuItem.getItemId())
		{
		// The menu's back item does the same as the hardware Back key: it finishes this activity.
		case R.id.asl_devicedetailactivity_om_back:
			finish();
			break;
			
		default:
			result = super.onOptionsItemSelected(menuItem);
			break;
		}
		
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
    {
    	// Only DIALOG_ERRORMESSAGE_PROMPT is built; any other id returns null. The Activity caches
    	// the built dialog, which is why onPrepareDialog refreshes its text.
    	Dialog dialog = null;
    	
    	switch(id)
    	{
    	case DIALOG_ERRORMESSAGE_PROMPT:
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setIcon(R.drawable.asl_app_micon);
    			builder.setTitle(R.string.System_Message);
    			builder.setMessage(errorMessageString);
    			// Not cancelable, so Confirm is the only way out. Confirm finishes this activity,
    			// sends ExitSystem to the ASL_WELLCOM_ACTIVITY component, and brings the Wellcom
    			// activity to the front.
    			builder.setCancelable(false);
    			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// finish only schedules destruction, so the activity context is still
						// valid for the message and for startActivity below.
						finish();
						
   		    			Message aslMessage = new Message();
   		    			aslMessage.what = AndroidMessageType.ExitSystem;
   		    			aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
   		    			
						Intent intent = new Intent(AnyShareLiveDeviceDetailActivity.this, AnyShareLiveWellcomActivity.class);
						// REORDER_TO_FRONT raises an existing Wellcom instance in the task instead
						// of creating a second one.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						AnyShareLiveDeviceDetailActivity.this.startActivity(intent);
					}
    			});
    			dialog = builder.create();
    		}
    		break;
    	}
    	
    	return dialog;
    }
    
	@Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
    	// Without this step a second error would show the text the dialog was built with the first
    	// time.
    	switch(id)
    	{
    	case DIALOG_ERRORMESSAGE_PROMPT:
    		{
    			((AlertDialog)dialog).setMessage(errorMessageString);
    		}
    		break;
    	}
    }
	
	@Override
	public void onContentChanged() 
	{
		super.onContentChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, view, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) 
	{
		return super.onContextItemSelected(menuItem);
	}
	
	private void ShowConnectServerProgress()
	{
		// Indeterminate and not cancelable by the user. The returned dialog is kept so
		// CancelConnectServerProgress can dismiss it.
		connectServerProgressDialog = ProgressDialog.show(AnyShareLiveDeviceDetailActivity.this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	private void CancelConnectServerProgress()
	{
		// The null check makes the cancel idempotent. Several outcome cases call it whether or not
		// a progress dialog is showing.
		if(connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}
	
	/**
	 * Single dispatcher for every message posted to localMessageHandler. S_MSG_KEY and A_MSG_KEY
	 * refer to entries in localMessageSent and in the application's received-message buffer, and
	 * R_MSG_KEY refers to the received buffer alone.
	 */
	private void LocalMessageHandle(Message message)
	{
		switch(message.what)
		{
		// sent message delivered
		case AndroidMessageType.MessageSentFirstTime:
			{
				Bundle bundle = message.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				
				// A key with no entry yields 0 instead of dereferencing null. Only the acks this
				// activity sends in reply are dropped once they go out the first time; requests
				// such as register or reregister stay tracked until an acknowledgement, discard or
				// failure comes back.
				switch(localMessageSent.GetMessage(sMessageKey) == null ? 0 : localMessageSent.GetMessage(sMessageKey).GetMsgType())
				{
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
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
				}
			}
			break;
			
		// sending failed
		case AndroidMessageType.MessageSentDiscarded:
			{
				// The progress dialog is dismissed first, whatever kind of message was discarded.
				CancelConnectServerProgress();
				
				Bundle bundle = message.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				
				// The entry is fetched and then removed, so a repeated outcome for the same key
				// finds null and does nothing.
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				
				if(sMessage != null)
				{
					// Discarded acks and reregister messages are dropped silently. A discarded
					// device or user register request stops that service's heartbeat, marks it
					// deregistered and shows a logged-out toast. Any other type shows a generic
					// send-failed toast.
					switch(sMessage.GetMsgType())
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
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						// The toast reads the label of the application's own device id from the
						// main collection, so that device must be present there.
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() +  " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						break;
						
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						break;
						
					default:
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
			
		// no response
		case AndroidMessageType.MessageSentFailed:
			{
				// Same handling as a discard except for the default case, which uses the
				// no-response text instead of the send-failed text.
				CancelConnectServerProgress();
				
				Bundle bundle = message.getData();
				long sMessageKey = bundle.getLong("S_MSG_KEY");
				
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
				localMessageSent.RemoveMessage(sMessageKey);
				
				if(sMessage != null)
				{
					switch(sMessage.GetMsgType())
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
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() +  " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						break;
						
					case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						break;
						
					default:
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
			
		// acknowledgement received
		case AndroidMessageType.MessageSentAcknowledged:
			{
				CancelConnectServerProgress();
				
				// Both entries are removed before handling, so a duplicate acknowledgement finds
				// nothing. aMessage is used without a null check, so the received entry must still
				// exist when this arrives.
				Bundle bundle = message.getData();
			    long sMessageKey = bundle.getLong("S_MSG_KEY");
			    long aMessageKey = bundle.getLong("A_MSG_KEY");
			    
				AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
				AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				// The switch is on the acknowledgement's type, and each case casts sMessage to the
				// matching request type. Ack types with no case here are consumed without any
				// effect.
				switch(aMessage.GetMsgType())
				{
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
					{
						MD_DAS_MediaDeviceRegisterMsg sMsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
						MD_DAS_MediaDeviceRegisterAckMsg aMsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
						
						// On success, capabilities, SN and PW are copied from the request and the
						// device id and token from the ack, the state becomes RS_REGISTERED and
						// the heartbeat starts. On any other result the heartbeat stops, the state
						// becomes RS_DEREGISTERED and a logged-out toast is shown.
						if(aMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetCameraId(aslApplication.GetCameraId());
							aslApplication.SetMediaCapability(sMsg.GetMediaCapability());
							aslApplication.SetOperateCapability(sMsg.GetOperateCapability());
							aslApplication.SetMediaDeviceSN(sMsg.GetMediaDeviceSN());
							aslApplication.SetMediaDevicePW(sMsg.GetMediaDevicePW());
							aslApplication.SetMediaDeviceID(aMsg.GetMediaDeviceId());
							aslApplication.SetMediaDeviceTK(aMsg.GetMediaDeviceToken());
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
					{
						MD_DAS_MediaDeviceReregisterMsg sMsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
						MD_DAS_MediaDeviceReregisterAckMsg aMsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
						
						// Only a successful reregister changes anything: it replaces the token and
						// sets RS_REGISTERED. A failed one leaves the RS_REGISTER_REQUESTED state
						// set when the request went out.
						if(aMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaDeviceTK(aMsg.GetMediaDeviceToken());
							
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
					{
						MU_UAS_MediaUserRegisterMsg sMsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
						MU_UAS_MediaUserRegisterAckMsg aMsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
				
						// The account and password come from the request that was sent and the id,
						// token and binding flag from the ack, so both sides must be the matching
						// pair cast above.
						if(aMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserAccount(sMsg.GetMediaUserAccount());
 					    	aslApplication.SetMediaUserPassword(sMsg.GetMediaUserPassWord());
				    		aslApplication.SetMediaUserId(aMsg.GetMediaUserId());
				    		aslApplication.SetMediaUserToken(aMsg.GetMediaUserToken());
				    		aslApplication.SetUserAccountDeviceBinded(aMsg.GetHasDeviceId());
				    		
				    		// A null or empty user name from the server is replaced by the
				    		// localized guest name, so later toasts built from GetMediaUserName
				    		// have text to show.
				    		if(aMsg.GetMediaUserName() == null || aMsg.GetMediaUserName().length() == 0)
				    		{
				    			aslApplication.SetMediaUserName(getString(R.string.Guest_User));
				    		}
				    		else
				    		{
				    			aslApplication.SetMediaUserName(aMsg.GetMediaUserName());
				    		}
				    		
    		                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
    						aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
					{
						MU_UAS_MediaUserReregisterMsg sMsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
						MU_UAS_MediaUserReregisterAckMsg aMsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
						
						// As with devices, only a successful user reregister updates the token and
						// state; a failure leaves RS_REGISTER_REQUESTED in place.
						if(aMsg.GetResultCode() == ResultCode.RESULT_OK)
						{
							aslApplication.SetMediaUserToken(aMsg.GetMediaUserToken());
							
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
					}
					break;
				}
			}
			break;
			
		// message received from server
		case AndroidMessageType.MessageReceivedIndication:
			{
				Bundle bundle = message.getData();
				long rMessageKey = bundle.getLong("R_MSG_KEY");
				
				// The received entry is taken and removed at once, so each indication is processed
				// only once. A missing entry would fail at GetMsgType below.
				AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				
				switch(rMessage.GetMsgType())
				{
				case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
					{
						DAS_MD_CreateMediaMsg rMsg = (DAS_MD_CreateMediaMsg)rMessage;
						// Pattern shared by every case: an ack echoing the incoming message id
						// with RESULT_OK is tracked under a fresh key and sent on the same service
						// the request came from. Device-service messages go back on the device
						// service; client-service messages carry the user id and go back on the
						// client service. The MessageSentFirstTime case later drops the ack's
						// entry.
						AnyShareLiveMessage aslMessage = new DAS_MD_CreateMediaAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The connect context is stored under a producer id made of device id and
						// media id, together with the server address from the message, before the
						// record activity starts and needs it.
						MediaProducerId mediaProducerId = new MediaProducerId(rMsg.GetMediaDeviceId(), rMsg.GetMediaId());
						MediaDeviceConnectContext mediaDeviceConnectContext = new MediaDeviceConnectContext(mediaProducerId, rMsg.GetMPSServerAddress());
						aslApplication.GetMediaDeviceConnects().AddMediaConnect(mediaDeviceConnectContext);
						
						Intent intent = new Intent(AnyShareLiveDeviceDetailActivity.this, AnyShareLiveMediaRecordActivity.class);
						Bundle tmpBundle = new Bundle();
						tmpBundle.putLong("MEDIA_ID", rMsg.GetMediaId());
						intent.putExtras(tmpBundle);
						// MEDIA_ID tells the record activity which media to open. REORDER_TO_FRONT
						// reuses an existing instance if one is already in the task.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    				startActivity(intent);
					}
					break;
				
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
					{
						DAS_MD_ReleaseMediaMsg rMsg = (DAS_MD_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage aslMessage = new DAS_MD_ReleaseMediaAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					}
					break;
					
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
					{
						DAS_MD_OperateMediaDeviceMsg rMsg = (DAS_MD_OperateMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aslMessage = new DAS_MD_OperateMediaDeviceAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					}
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
					{
						DAS_MD_MediaDeviceRemoveMsg rMsg = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aslMessage = new DAS_MD_MediaDeviceRemoveAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The device is dropped from the Own, Aut, Fav and Rec lists first. The
						// toast reads the label from the main collection, so it has to run before
						// the device is removed from it on the next step.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							
							aslApplication.GetMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
						}
						
						// The current search results are cleaned up separately, because a device
						// can appear there without being in the main collection.
						if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
						   (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
						   (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
						{
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(rMsg.GetMediaDeviceId());
						}
						
						// If the removed device is the one this app registers as itself, its
						// device datagram service is stopped and unbound and its register state
						// reset.
						if(aslApplication.GetMediaDeviceID() == rMsg.GetMediaDeviceId())
						{
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopService();
								aslApplication.UnbindDeviceDatagramService();
								
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						
						// The screen closes only when the removed device is the one it shows.
						if(mediaDeviceId == rMsg.GetMediaDeviceId())
						{
							finish();
						}
					}
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg rMsg = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aslMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The server asks for re-registration. The state is set to
						// RS_REGISTER_REQUESTED before the reregister request with id, SN and PW
						// goes out; the acknowledgement case sets RS_REGISTERED on success.
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
						
						AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
		                		                                                           aslApplication.GetMediaDeviceSN(),
		                		                                                           aslApplication.GetMediaDevicePW());

		                long sMessageKey = MsgIdGenerator.MsgId();
		                localMessageSent.AddMessage(sMessageKey, sMessage);
		                aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					}
					break;
					
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
					{
						DAS_MD_MediaDeviceDeregisterMsg rMsg = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
						AnyShareLiveMessage aslMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(rMsg.GetMsgId(), rMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// Only a toast results, and only for devices in the main collection; no
						// register state is changed here.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
						{
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
					{
						UAS_MU_MediaDeviceUpdateMsg rMsg = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaDeviceUpdateAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The main collection takes priority. The current search results are
						// updated only when the device is not in the main collection.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(rMsg.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceORegister(rMsg.GetOperateCapability());
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							    (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							    (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(rMsg.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceORegister(rMsg.GetOperateCapability());
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
						}
						
						// The list is redrawn only when the update concerns the shown device.
						if(rMsg.GetMediaDeviceId() == mediaDeviceId)
						{
	    					aslListAdapter.notifyDataSetChanged();
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
					{
						UAS_MU_MediaDeviceStateMsg rMsg = (UAS_MU_MediaDeviceStateMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaDeviceStateAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// Register state, media and operate register values, enable state and
						// location are all replaced from the message, either in the main
						// collection or, failing that, in the current search results.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
						{
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(rMsg.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(rMsg.GetMediaCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceORegister(rMsg.GetOperateCapability());
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(rMsg.GetMediaDeviceEnableState());
							aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceLocation(rMsg.GetMediaDeviceLocation());
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							    (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							    (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
						{
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(rMsg.GetMediaDeviceRegisterState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(rMsg.GetMediaCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceORegister(rMsg.GetOperateCapability());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(rMsg.GetMediaDeviceEnableState());
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).SetMediaDeviceLocation(rMsg.GetMediaDeviceLocation());
							
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
						}
						
						if(rMsg.GetMediaDeviceId() == mediaDeviceId)
						{
	    					aslListAdapter.notifyDataSetChanged();
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
					{
						UAS_MU_MediaDeviceUploadMsg rMsg = (UAS_MU_MediaDeviceUploadMsg)rMessage;
						// The ack echoes the package number and id, which are used by the upload
						// acknowledgements.
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaDeviceUploadAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rMsg.GetPackageNumber(), rMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// Every uploaded device is added to the loaded buffer and the main
						// collection, then to one list chosen by the user type. UT_OWNER goes to
						// Own, UT_USER to Aut, UT_GUEST_F to Fav and UT_GUEST_R to Rec; any other
						// type ends up only in the main collection.
						for(SchMediaDeviceContext schMediaDeviceContext : rMsg.GetMediaDeviceContext())
						{
							aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(schMediaDeviceContext);
							
							aslApplication.GetMediaDevices().AddMediaDevice(schMediaDeviceContext.GetMediaDeviceId(), 
							                                                new MediaDeviceContext(schMediaDeviceContext.GetMediaDeviceLabel(),
							                                                                       schMediaDeviceContext.GetMediaDeviceDescription(),
							                                                                       schMediaDeviceContext.GetMediaDeviceTypeNumber(),
							                                                                       schMediaDeviceContext.GetMediaDeviceRegisterState(),
							                                                                       schMediaDeviceContext.GetMediaDeviceMRegister(),
							                                                                       schMediaDeviceContext.GetMediaDeviceORegister(),
							                                                                       schMediaDeviceContext.GetMediaDeviceMCapability(),
							                                                                       schMediaDeviceContext.GetMediaDeviceOCapability(),
							                                                                       schMediaDeviceContext.GetMediaDeviceEnableState(),
							                                                                       schMediaDeviceContext.GetMediaDeviceLocation()));
							
							if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
							{
								aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), 
								                                                                             schMediaDeviceContext.GetMediaUserContext(), 
								                                                                             schMediaDeviceContext.GetMediaDeviceIndex()));
							}
							else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
							{
								aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), 
								                                                                             schMediaDeviceContext.GetMediaUserContext(), 
								                                                                             schMediaDeviceContext.GetMediaDeviceIndex()));
							}
							else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
							{
								aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), 
								                                                                             schMediaDeviceContext.GetMediaUserContext(), 
								                                                                             schMediaDeviceContext.GetMediaDeviceIndex()));
							}
							else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
							{
								aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), 
								                                                                             schMediaDeviceContext.GetMediaUserContext(), 
								                                                                             schMediaDeviceContext.GetMediaDeviceIndex()));
							}
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
					{
						UAS_MU_MediaDeviceRemoveMsg rMsg = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaDeviceRemoveAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
						// GetReallyRemoved true means full removal, handled like the
						// device-service remove. False withdraws this user's access, which the
						// else branch handles more narrowly.
						if(rMsg.GetReallyRemoved() == true)
						{
							// Toasts run before any removal, because the label is read from the
							// collection that the next steps clear.
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							        (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							        (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
						    {
								Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						    }
							
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								aslApplication.GetAutMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								aslApplication.GetMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
							}
							
							if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							   (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							   (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
							{
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(rMsg.GetMediaDeviceId());
							}
							
							if(aslApplication.GetMediaDeviceID() == rMsg.GetMediaDeviceId())
							{
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopService();
									aslApplication.UnbindDeviceDatagramService();
									
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
							}
							
							if(rMsg.GetMediaDeviceId() == mediaDeviceId)
							{
								finish();
							}
						}
						else
						{
							// Access withdrawn: the device leaves Fav and Rec. It leaves the main
							// collection only if neither Own nor Aut still holds it. Example: a
							// device in both Aut and Fav stays in the main collection and in Aut,
							// and the screen stays open.
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
							{
								Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
							}
							else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							        (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							        (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
						    {
								Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
						    }
							
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
							{
								aslApplication.GetFavMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								aslApplication.GetRecMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								
								if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()) &&
								   !aslApplication.GetAutMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
								{
									aslApplication.GetMediaDevices().RemoveMediaDevice(rMsg.GetMediaDeviceId());
								}
							}
							
							if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
							   (aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent())) && 
							   (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rMsg.GetMediaDeviceId())))
							{
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(rMsg.GetMediaDeviceId());
							}
							
							// The screen closes only when the shown device is no longer in Own or
							// Aut.
							if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()) &&
							   !aslApplication.GetAutMediaDevices().ContainsMediaDevice(rMsg.GetMediaDeviceId()))
							{
								if(rMsg.GetMediaDeviceId() == mediaDeviceId)
								{
									finish();
								}
							}
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
					{
						UAS_MU_MediaUserRemoveMsg rMsg = (UAS_MU_MediaUserRemoveMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaUserRemoveAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The toast is built before finish, while the user name is still set.
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						
						// Same exit sequence as the error dialog's Confirm button: finish, send
						// ExitSystem to the Wellcom component, then bring the Wellcom activity to
						// the front.
						finish(); 
						
						Message msg = new Message();
						msg.what = AndroidMessageType.ExitSystem;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, msg);
						
						Intent intent = new Intent(AnyShareLiveDeviceDetailActivity.this, AnyShareLiveWellcomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
					{
						UAS_MU_MediaUserRegisterRequestMsg rMsg = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
						// User-side counterpart of the device register request. The state becomes
						// RS_REGISTER_REQUESTED before the reregister with id, account and
						// password is sent.
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
					    
					    AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
	                		                                                             aslApplication.GetMediaUserAccount(),
	                		                                                             aslApplication.GetMediaUserPassword());

						long sMessageKey = MsgIdGenerator.MsgId();
					    localMessageSent.AddMessage(sMessageKey, sMessage);
					    aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
					{
						UAS_MU_MediaUserDeregisterMsg rMsg = (UAS_MU_MediaUserDeregisterMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaUserDeregisterAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// Only the register state changes and a toast is shown; the heartbeat is
						// left as it is in this case.
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg rMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rMsg.GetPackageNumber(), rMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						// The loop variable is named mediaUserContext and hides the field of the
						// same name inside this loop. Only devices in the Own list get their type
						// and a new service context built from service order, user port and guest
						// port; all others are skipped.
						for(MediaUserMediaDeviceContextE mediaUserContext : rMsg.GetMediaUserMediaDeviceContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUserContext.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserContext.GetMediaDeviceId()).SetMediaDeviceType(mediaUserContext.GetMediaDeviceType());
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserContext.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(mediaUserContext.GetMediaDeviceServiceOrder(), 
										                                                                                                                               mediaUserContext.GetMediaDeviceUserPort(), 
										                                                                                                                               mediaUserContext.GetMediaDeviceGuestPort()));
							}
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg rMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rMsg.GetPackageNumber(), rMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
						
						for(MediaDeviceMediaUserContextE deviceUserContext : rMsg.GetMediaDeviceMediaUserContext())
						{
							// A user is added to an owned device only if that device does not
							// already list the user id, so repeated uploads do not create
							// duplicates.
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceUserContext.GetMediaDeviceId()) &&
							   !aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceUserContext.GetMediaDeviceId()).ContainsMediaUser(deviceUserContext.GetMediaUserId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceUserContext.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(deviceUserContext.GetMediaUserId(), 
								                                                                                                                                       deviceUserContext.GetMediaUserAccount(), 
								                                                                                                                                       deviceUserContext.GetMediaUserName(), 
								                                                                                                                                       deviceUserContext.GetMediaUserType(), 
								                                                                                                                                       deviceUserContext.GetMediaUserLabel(), 
								                                                                                                                                       deviceUserContext.GetMediaUserMediaRight(), 
								                                                                                                                                       deviceUserContext.GetMediaUserOperateRight()));
							}
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
					{
						UAS_MU_ReleaseMediaMsg rMsg = (UAS_MU_ReleaseMediaMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_ReleaseMediaAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
					{
						UAS_MU_StorageServiceReportMsg rMsg = (UAS_MU_StorageServiceReportMsg)rMessage;
					    AnyShareLiveMessage aslMessage = new UAS_MU_StorageServiceReportAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rMsg.GetPackageNumber(), rMsg.GetPackageId());
					    long aslMessageKey = MsgIdGenerator.MsgId();
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
					    // A null or empty map skips the loop. Only device ids in the Own list have
					    // their storage descriptor stored and checked.
					    if((rMsg.GetDeviceServices() != null) && !rMsg.GetDeviceServices().isEmpty())
					    {
					    	for(Long deviceId : rMsg.GetDeviceServices().keySet())
					    	{
					    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
					    		{
					    			CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)rMsg.GetDeviceServices().get(deviceId);
					    			aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
					    			
									// 604800000 ms is seven days. Example with disable time T: now
									// at T minus 2 days falls in the first window and shows the
									// about-to-expire toast. Now at exactly T plus 7 days still
									// shows the expired toast because that bound uses <=, and now
									// at T plus 8 days shows nothing.
									long sttPromptTime =  deviceCSSDescriptor.GetDisableTime() - 604800000L;
									long disPromptTime =  deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime =  deviceCSSDescriptor.GetDisableTime() + 604800000L;
									
						    		if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
						    		{
						    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
						    			{
						    				Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
						    			}
						    		}
						    		else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
						    		{
						    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
						    			{
						    				Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
						    			}
						    		}
					    		}
					    	}
					    }
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
					{
						UAS_MU_StorageServiceExpireMsg rMsg = (UAS_MU_StorageServiceExpireMsg)rMessage;
					    AnyShareLiveMessage aslMessage = new UAS_MU_StorageServiceExpireAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					    long aslMessageKey = MsgIdGenerator.MsgId();
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
						// The descriptor is stored only for devices in the Own list, but the
						// expiry prompt below needs only the main collection to contain the
						// device.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(rMsg.GetDeviceId()))
						{
			    			aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(rMsg.GetDeviceId(), rMsg.GetServiceDescriptor());
						}
					    
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetDeviceId()))
						{
							// Same two windows as in the storage report: from seven days before
							// the disable time up to it, then from the disable time up to seven
							// days after it, inclusive.
							long sttPromptTime =  rMsg.GetServiceDescriptor().GetDisableTime() - 604800000L;
							long disPromptTime =  rMsg.GetServiceDescriptor().GetDisableTime();
							long stpPromptTime =  rMsg.GetServiceDescriptor().GetDisableTime() + 604800000L;
							
				    		if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime)
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetDeviceId()))
				    			{
				    				Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    		else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime)
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetDeviceId()))
				    			{
				    				Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
				    			}
				    		}
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
					{
						UAS_MU_MediaDeviceActivityMsg rMsg = (UAS_MU_MediaDeviceActivityMsg)rMessage;
						AnyShareLiveMessage aslMessage = new UAS_MU_MediaDeviceActivityAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					    long aslMessageKey = MsgIdGenerator.MsgId();
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
						// Only a toast results, and only for devices in the main collection.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(rMsg.GetDeviceId()))
						{
							Toast.makeText(AnyShareLiveDeviceDetailActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(rMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
					{
						UAS_MU_StorageEventReportMsg rMsg = (UAS_MU_StorageEventReportMsg)rMessage;
					    AnyShareLiveMessage aslMessage = new UAS_MU_StorageEventReportAckMsg(rMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, rMsg.GetPackageNumber(), rMsg.GetPackageId());
					    long aslMessageKey = MsgIdGenerator.MsgId();
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
					    
					    // Events are stored only for devices in the Own list; the rest are
					    // acknowledged and dropped.
					    if(rMsg.GetDeviceEvents() != null && !rMsg.GetDeviceEvents().isEmpty())
					    {
					    	for(MediaDeviceEventContext deviceEventContext: rMsg.GetDeviceEvents())
					    	{
					    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceEventContext.GetDeviceId()))
					    		{
					    			aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(deviceEventContext);
					    		}
					    	}
					    }
					}
					break;
				}
			}
			break;
			
		case AndroidMessageType.NetworkConnectionUnavaliable:
			CancelConnectServerProgress();
			// The error dialog can only be closed with Confirm, which exits to the Wellcom
			// activity, so losing the network ends this session.
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			showDialog(DIALOG_ERRORMESSAGE_PROMPT);
			break;
			
		case AndroidMessageType.ClientServiceConnectionInterrupted:
			{
				CancelConnectServerProgress();
				// Marks the user deregistered, then sends a fresh register request with the stored
				// account, password and client socket address. The acknowledgement case sets
				// RS_REGISTERED and restarts the heartbeat on success.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				AnyShareLiveMessage aslMessage = null;
				aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), 
															 aslApplication.GetMediaUserPassword(),
					                                         (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
					                                         MediaUserClientType.CT_MOBILE_CLIENT, 
					                                         null, 
					                                         null, 
					                                         null);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
			}
			break;
			
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
			{
				CancelConnectServerProgress();
				// The device side is marked deregistered, and a register request is rebuilt from
				// the stored capability before it is sent again.
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
				// Exactly one video descriptor is added, for the highest video bit set: 32 gives
				// 1920x1088, 16 gives 1280x720, 8 gives 640x480, 4 gives 352x288 and 2 gives
				// 176x144. With none of them set, the 352x288 descriptor with first argument 4 is
				// used. Example: capability 0x0D (8, 4 and 1) yields the 640x480 descriptor plus
				// an audio descriptor.
				if((aslApplication.GetMediaCapability() & 32) == 32)
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				else if((aslApplication.GetMediaCapability() & 16) == 16)
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				else if((aslApplication.GetMediaCapability() & 8) == 8)
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				else if((aslApplication.GetMediaCapability() & 4) == 4)
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				else if((aslApplication.GetMediaCapability() & 2) == 2)
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = null;
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
					}
					else
					{
						vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);
					}
					mediaDescriptor.add(vDescriptor);
				}
				
				// Audio is added only when bit 1 is set. The descriptor depends on the audio
				// encode type, and any type other than AET_SPEX, AET_ILBC or AET_SILK gets the
				// same descriptor as AET_ILBC.
				if((aslApplication.GetMediaCapability() & 1) == 1)
				{
					AudioMediaDescriptor aDescriptor = null;
					if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
					{
						aDescriptor = new AudioMediaDescriptor(1, 1397769560, 0, 1, 8000);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
					{
						aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
					{
						aDescriptor = new AudioMediaDescriptor(1, 1397312587, 0, 1, 8000);
					}
					else
					{
						aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);
					}
					mediaDescriptor.add(aDescriptor);
				}
				
				// The list holds one video descriptor and at most one audio descriptor, so its
				// size is 1 or 2 here.
				mediaDescriptor.trimToSize();
				
				AnyShareLiveMessage aslMessage = null;
				// The request carries SN, PW, the device socket address, both capabilities and the
				// descriptors. Its acknowledgement copies these values back into the application
				// and restarts the heartbeat; a discard or failure stops the heartbeat instead.
				aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
					                                           aslApplication.GetMediaDevicePW(),
					                                           (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
					                                           aslApplication.GetMediaCapability(),
					                                           aslApplication.GetOperateCapability(),
					                                           mediaDescriptor,
					                                           null,
					                                           null);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEDETAIL_ACTIVITY);
			}
			break;
		}
	}
}
