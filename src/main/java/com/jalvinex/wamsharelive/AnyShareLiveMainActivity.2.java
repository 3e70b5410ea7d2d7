package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.net.InetSocketAddress;

/**
 * Main screen: it lists devices in expandable groups and sends MU_UAS_CreateMediaMsg for a tapped
 * device. It also drives login and device-registration steps over the client and device datagram
 * services.
 */
public class AnyShareLiveMainActivity extends Activity
{
	
	private AnyShareLiveApplication aslApplication = null;
	
	private ServiceConnection aslDeviceLPreviewServiceConnection = null;
	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;
	
	private ExpandableListView expandableListView = null;
	private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;
	
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
	
	private Handler localMessageHandler = null;
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	private ProgressDialog connectServerProgressDialog = null;
	private String errorMessageString = null;
	private long removeDeviceId = 0;
	private String removeDeviceMessageString = null;
	private long removeFavoriteDeviceId = 0;
	private String removeFavoriteDeviceMessageString = null;
	private long lockDeviceId = 0;
	private String lockDeviceMessageString = null;
	private long unLockDeviceId = 0;
	private String unLockDeviceMessageString = null;
	private String loginMessageString = null;
	
	private TextView userNameTextView = null;
	private TextView registerStateTextView = null;
	private PowerManager.WakeLock wakeLock = null;
	private ImageView appImageView = null;
	private ImageView devImageView = null;
	private LinearLayout cnfootLayout = null;
	private LinearLayout usrRegLayout = null;
	private LinearLayout myLiveLayout = null;
	private LinearLayout refDevLayout = null;
	private LinearLayout sysSetLayout = null;
	private LinearLayout schDevLayout = null;
	private LinearLayout rLoginLayout = null;
	private LinearLayout chgUsrLayout = null;
	private LinearLayout extAppLayout = null;
	
	private boolean refreshDevice = false;
	private boolean reloadDevice = false;
	private boolean registerUser = false;
	private boolean registerDevice = false;
	
	private int cameraId = 0;
	private long mediaCapability = 0;
	private long operateCapability = 0;
	
	/**
	 * Passes bind and unbind of the preview service to the local handler as 21004 and 21005
	 * instead of acting on them here.
	 */
	class AnyShareLiveDeviceLPreviewServiceConnection implements ServiceConnection
	{

		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The cast works only when the service runs in this process and returns its own binder
			// class.
			AnyShareLiveMainActivity.this.aslDeviceLPreviewService = ((AnyShareLiveDeviceLPreviewService.AnyShareLiveDeviceLPreviewServiceBinder) service).getService();
			
		    Message aslMessage = new Message();	    			
			aslMessage.what = 21004;				
			AnyShareLiveMainActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
			
		}

		public void onServiceDisconnected(ComponentName name)
		{
			// The field is cleared before 21005 is posted, so the handler finds no service when it
			// processes that message.
			AnyShareLiveMainActivity.this.aslDeviceLPreviewService = null;
			
			Message aslMessage = new Message();	    			
			aslMessage.what = 21005;				
			AnyShareLiveMainActivity.this.GetLocalMessageHandler().sendMessage(aslMessage);
			
		}
		
	}
	
	/**
	 * Created on the main thread with the no-argument constructor, so it is bound to the main
	 * looper and every message runs LocalMessageHandle on the UI thread.
	 */
	class LocalMessageHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			AnyShareLiveMainActivity.this.LocalMessageHandle(msg);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The cast needs the manifest to name AnyShareLiveApplication as the application class, or
		// it throws ClassCastException.
		AnyShareLiveMainActivity.this.aslApplication = (AnyShareLiveApplication) this.getApplicationContext();		
		AnyShareLiveMainActivity.this.aslApplication.SetMainActivity(this);
		
		AnyShareLiveMainActivity.this.aslDeviceLPreviewServiceConnection = new AnyShareLiveDeviceLPreviewServiceConnection();
		AnyShareLiveMainActivity.this.aslDeviceLPreviewService = null;
		
		Intent intent = new Intent(this, AnyShareLiveDeviceLPreviewService.class);
		// bindService returns at once. onServiceConnected runs later on the main thread, so it
		// cannot run before onCreate returns, and localMessageHandler already exists when 21004 is
		// posted.
		bindService(intent, AnyShareLiveMainActivity.this.aslDeviceLPreviewServiceConnection, Context.BIND_AUTO_CREATE);
		
		this.setContentView(R.layout.asl_mainactivity_containerview);
		
		AnyShareLiveMainActivity.this.appImageView = (ImageView) this.findViewById(R.id.asl_mainactivity_container_app_imageview);
		AnyShareLiveMainActivity.this.appImageView.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		  				AnyShareLiveDeviceUserActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the target activity to the front
				// instead of stacking a new one; every launch from this screen uses it.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		  		AnyShareLiveMainActivity.this.startActivity(intent);
				
			}
			
		});
		
		AnyShareLiveMainActivity.this.userNameTextView = (TextView) this.findViewById(R.id.asl_mainactivity_container_username_textview);
		AnyShareLiveMainActivity.this.userNameTextView.setText(aslApplication.GetMediaUserName());
		AnyShareLiveMainActivity.this.registerStateTextView = (TextView) this.findViewById(R.id.asl_mainactivity_container_registerstate_textview);
		// REGISTER_REQUESTED is shown as online, the same test every handler uses before allowing
		// an action. This method sets the label once and does not refresh it.
		if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
		{
			AnyShareLiveMainActivity.this.registerStateTextView.setText(R.string.User_Online);
			AnyShareLiveMainActivity.this.registerStateTextView.setTextColor(this.getResources().getColor(R.color.white));
		}
		else
		{
			AnyShareLiveMainActivity.this.registerStateTextView.setText(R.string.User_Offline);
			AnyShareLiveMainActivity.this.registerStateTextView.setTextColor(this.getResources().getColor(R.color.red));
		}
		
		AnyShareLiveMainActivity.this.devImageView = (ImageView) this.findViewById(R.id.asl_mainactivity_container_dev_imageview);
		AnyShareLiveMainActivity.this.devImageView.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
			    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
				{
					Bundle bundle = new Bundle();
					// The flag true and DEVICE_ID 0 are passed; no existing device id is given.
					bundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);
					bundle.putLong("DEVICE_ID", 0);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
									AnyShareLiveAddEditDeviceActivity.class);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);	
				}
				else
				{
					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaUserName() 
							  + " " + AnyShareLiveMainActivity.this.getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
				
		AnyShareLiveMainActivity.this.expandableListView = (ExpandableListView) this.findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);	
		AnyShareLiveMainActivity.this.aslExpandableListAdapter = new AnyShareLiveExpandableListAdapter(aslApplication);
		AnyShareLiveMainActivity.this.expandableListView.setAdapter(AnyShareLiveMainActivity.this.aslExpandableListAdapter);
		// Long presses on list rows open a context menu for this list.
		this.registerForContextMenu(AnyShareLiveMainActivity.this.expandableListView);
		
		/* all expandable list groups are expanded by default 
		 * 
		 */		
		for(int i=0; i<aslExpandableListAdapter.getGroupCount(); i++)
			  AnyShareLiveMainActivity.this.expandableListView.expandGroup(i);
			
		AnyShareLiveMainActivity.this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id)
			{
				// Tapping a child needs the user registered or registration-requested; otherwise
				// only the logged-out toast is shown.
				if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
				    	|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
				{
					long deviceId = AnyShareLiveMainActivity.this.aslExpandableListAdapter.getChildId(groupPosition, childPosition);
			 		// Owned devices only need to be registered or registration-requested. Other
			 		// devices must also be ES_ENABLED, and failing that test shows the
			 		// offline-or-locked toast instead of the offline one.
			 		if (AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true)
			 		{							 			
			 			if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)
			 				|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
			 			{				 			
			 				// When the tapped device is the application's own media device, the
			 				// record activity opens locally with MEDIA_ID 0 and no request is
			 				// sent.
			 				if (deviceId == AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceID())
			 				{
			 					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		 	                    							 AnyShareLiveMediaRecordActivity.class);
			 		 			Bundle tmpbundle = new Bundle();
		 	  		    		tmpbundle.putLong("MEDIA_ID", 0);
		 	  		    		intent.putExtras(tmpbundle);
		 	  		    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 	                    AnyShareLiveMainActivity.this.startActivity(intent);
			 				}							 				
			 				else  
			 				{
			 					// This local shadows the mediaCapability field; this handler never
			 					// reads or writes the field.
			 					long mediaCapability = AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
			     				
			    				// This selection block is repeated below for devices the user does
			    				// not own. Both copies must stay identical, or owned and other
			    				// cameras will be asked for different bits.
			    				long mediaUserRight = 0x0000000000000000L;	    				
			    				// The group index picks the collection the user right is read
			    				// from: 0 GetOwnMediaDevices, 1 GetAutMediaDevices, 2
			    				// GetFavMediaDevices, 3 GetRecMediaDevices. Any other group leaves
			    				// the right at 0, which always ends in the access-denied toast.
			    				switch (groupPosition)
			    				{
			    				case 0:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 1:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 2:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 3:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				default:
			    					mediaUserRight = 0x0000000000000000L;
			    					break;
			    				}
			    				
			    				long mdCapability = 0x0000000000000000L;
			    				long mvCapability = 0x0000000000000000L;
			    				
			    				// Mode 0 is Context.MODE_PRIVATE. The defaults 0x1 and 0x8 apply
			    				// only while the keys have never been written. They are read on
			    				// every tap, so a changed setting takes effect on the next tap.
			    				SharedPreferences sharedPreferences = AnyShareLiveMainActivity.this.getSharedPreferences("AnyShareLive.DAT", 0);
			    				long userCapabilitya = sharedPreferences.getLong("USERPREFA", 0x00000001);
			    				long userCapabilityv = sharedPreferences.getLong("USERPREFV", 0x00000008);
			    				if ( userCapabilitya == 0x0000000000000000L )
		    		    		{
		    		    			mdCapability = 0x0000000000000000L;
		    		    		}
		    		    		else
		    		    		{
		    		    			// Bit 0x1 goes into the request only when USERPREFA is
		    		    			// non-zero and both the device capability and the user right
		    		    			// carry it. Otherwise mdCapability stays 0.
		    		    			mdCapability = (mediaCapability & mediaUserRight & 0x0000000000000001L);
		    		    		}
			    				
			    				// If the stored USERPREFV bits overlap what the device offers and
			    				// the user may use, that overlap is sent as it is. A preference
			    				// with several bits set can therefore yield several bits here.
			    				// Example: offered 0x3E, right 0x1E, preference 0x08 gives 0x08.
			    				if ( (mediaCapability & mediaUserRight & userCapabilityv) != 0x0000000000000000L )
			    				{
			    					mvCapability = (mediaCapability & mediaUserRight & userCapabilityv);
			    				}
			    				else
			    				{
			    					// With no overlap, the whole masked value, including bit 0x1
			    					// and any bits above 0x20, is compared as a number with the
			    					// preference. If it is larger, the lowest set bit from 0x02
			    					// upward wins; otherwise the highest from 0x20 downward wins.
			    					// Only one bit is chosen. Example: allowed 0x36 against 0x08
			    					// gives 0x02; allowed 0x05 against 0x08 gives 0x04.
			    					if ( (mediaCapability & mediaUserRight) > userCapabilityv )
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
			    						{
			    							mvCapability = 0x00000002;
			    						}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
			    							{
			    								mvCapability = 0x00000004;
			    							}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
				    							{
				    								mvCapability = 0x00000008;
				    							}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    							{
					    								mvCapability = 0x00000010;
					    							}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
						    							{
						    								mvCapability = 0x00000020;
						    							}
			    									}
			    								}
			    							}
			    						}  				
			    					}
			    					else
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
				    					{
				    						mvCapability = 0x00000020;
				    					}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    					{
					    						mvCapability = 0x00000010;
					    					}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
						    					{
						    						mvCapability = 0x00000008;
						    					}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
							    					{
							    						mvCapability = 0x00000004;
							    					}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
								    					{
								    						mvCapability = 0x00000002;
								    					}
			    									}
			    								}
			    							}
			    						}
			    					}	    					
			    				}
			    				
			    				// A request is sent only when mvCapability is non-zero.
			    				// mdCapability alone never opens one; it ends in the access-denied
			    				// toast.
			    				if ( mvCapability != 0x0000000000000000L )
			    				{
			    					AnyShareLiveMessage aMessage = new MU_UAS_CreateMediaMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), deviceId, mdCapability | mvCapability);
				 	                				 	                
				 	                long aslMessageKey = MsgIdGenerator.MsgId();
				 	                // The request is stored in localMessageSent under its key
				 	                // before it is handed to the service, so the entry exists
				 	                // before the message leaves. Every send in this class keeps
				 	                // this order.
				 	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
				 	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);	
			    				}
			    				else
			    				{
			    					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
					    					  + " " + AnyShareLiveMainActivity.this.getString(R.string.Camera_Access_Denied), Toast.LENGTH_SHORT).show();
			    				}
			    			}
			 			}
			 			else
			 			{
			 				Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
				 					  + " " + AnyShareLiveMainActivity.this.getString(R.string.Camera_Offline), Toast.LENGTH_SHORT).show();
			 			}
			 		}
			 		else
			 		{
			 			if ( ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)
			 					|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
			 				&& ((AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)) )
			 			{
			 				if (deviceId == AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceID())
			 				{
			 					Intent intent = new Intent(AnyShareLiveMainActivity.this, 
		 	                    							 AnyShareLiveMediaRecordActivity.class);
			 		 			Bundle tmpbundle = new Bundle();
		 	  		    		tmpbundle.putLong("MEDIA_ID", 0);
		 	  		    		intent.putExtras(tmpbundle);
		 	  		    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 	                    AnyShareLiveMainActivity.this.startActivity(intent);
			 				}							 				
			 				else
			 				{
			     				long mediaCapability = AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
			     				
			    				long mediaUserRight = 0x0000000000000000L;	    				
			    				switch (groupPosition)
			    				{
			    				case 0:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 1:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 2:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				case 3:
			    					mediaUserRight = AnyShareLiveMainActivity.this.aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
			    					break;
			    				default:
			    					mediaUserRight = 0x0000000000000000L;
			    					break;
			    				}
			    				
			    				long mdCapability = 0x0000000000000000L;
			    				long mvCapability = 0x0000000000000000L;
			    				
			    				SharedPreferences sharedPreferences = AnyShareLiveMainActivity.this.getSharedPreferences("AnyShareLive.DAT", 0);
			    				long userCapabilitya = sharedPreferences.getLong("USERPREFA", 0x00000001);
			    				long userCapabilityv = sharedPreferences.getLong("USERPREFV", 0x00000008);
			    				if ( userCapabilitya == 0x0000000000000000L )
		    		    		{
		    		    			mdCapability = 0x0000000000000000L;
		    		    		}
		    		    		else
		    		    		{
		    		    			mdCapability = (mediaCapability & mediaUserRight & 0x0000000000000001L);
		    		    		}
			    				
			    				if ( (mediaCapability & mediaUserRight & userCapabilityv) != 0x0000000000000000L )
			    				{
			    					mvCapability = (mediaCapability & mediaUserRight & userCapabilityv);
			    				}
			    				else
			    				{
			    					if ( (mediaCapability & mediaUserRight) > userCapabilityv )
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
			    						{
			    							mvCapability = 0x00000002;
			    						}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
			    							{
			    								mvCapability = 0x00000004;
			    							}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
				    							{
				    								mvCapability = 0x00000008;
				    							}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    							{
					    								mvCapability = 0x00000010;
					    							}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
						    							{
						    								mvCapability = 0x00000020;
						    							}
			    									}
			    								}
			    							}
			    						}  				
			    					}
			    					else
			    					{
			    						if ( ((mediaCapability & mediaUserRight) & 0x00000020) != 0x0000000000000000L )
				    					{
				    						mvCapability = 0x00000020;
				    					}
			    						else
			    						{
			    							if ( ((mediaCapability & mediaUserRight) & 0x00000010) != 0x0000000000000000L )
					    					{
					    						mvCapability = 0x00000010;
					    					}
			    							else
			    							{
			    								if ( ((mediaCapability & mediaUserRight) & 0x00000008) != 0x0000000000000000L )
						    					{
						    						mvCapability = 0x00000008;
						    					}
			    								else
			    								{
			    									if ( ((mediaCapability & mediaUserRight) & 0x00000004) != 0x0000000000000000L )
							    					{
							    						mvCapability = 0x00000004;
							    					}
			    									else
			    									{
			    										if ( ((mediaCapability & mediaUserRight) & 0x00000002) != 0x0000000000000000L )
								    					{
								    						mvCapability = 0x00000002;
								    					}
			    									}
			    								}
			    							}
			    						}
			    					}	    					
			    				}
			    				
			    				if ( mvCapability != 0x0000000000000000L )
			    				{
			    					AnyShareLiveMessage aMessage = new MU_UAS_CreateMediaMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), deviceId, mdCapability | mvCapability);
				 	                				 	                
				 	                long aslMessageKey = MsgIdGenerator.MsgId();
				 	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
				 	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);							
			    				}
			    				else
			    				{
			    					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
					    					  + " "+ AnyShareLiveMainActivity.this.getString(R.string.Camera_Access_Denied), Toast.LENGTH_SHORT).show();
			    				}
			 				}
			 			}
			 			else
			 			{
			 				Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()
				 					  + " "+ AnyShareLiveMainActivity.this.getString(R.string.Camera_Offline_Or_Locked), Toast.LENGTH_SHORT).show();
			 			}
			 		}	
				}
				else
				{
					Toast.makeText(AnyShareLiveMainActivity.this, AnyShareLiveMainActivity.this.aslApplication.GetMediaUserName() 
							  + " " + AnyShareLiveMainActivity.this.getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}

				// Every path consumes the click, including the logged-out, offline and denied
				// cases.
				return true;
					
			}
			
		});
				
		AnyShareLiveMainActivity.this.cnfootLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_foot_layout);
		
		AnyShareLiveMainActivity.this.usrRegLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_usrreg_layout);
		AnyShareLiveMainActivity.this.usrRegLayout.setOnClickListener(new View.OnClickListener() 
		{						
			public void onClick(View v) 
			{			
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                  						 AnyShareLiveUserAgreementActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);										
			}	
		});	
		
		AnyShareLiveMainActivity.this.myLiveLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_mylive_layout);
		AnyShareLiveMainActivity.this.myLiveLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// Each tap advances at most one step. First the device is confirmed through the
				// client service. Next the device service is started. Then the agent address is
				// requested while the device is unregistered or deregistered. Only after that does
				// the record activity open.
				if ( AnyShareLiveMainActivity.this.aslApplication.DeviceDatagramServiceBinded() == false )
				{
					String deviceSN = AnyShareLiveMainActivity.this.aslApplication.GetMobileCameraSeriesNumber();
					// The serial must be at least 16 characters, or substring throws
					// StringIndexOutOfBoundsException. The characters from index 16 onward are
					// sent as the password; for example, a 24-character serial yields 8.
					String devicePW = deviceSN.substring(16);
	                AnyShareLiveMessage message = new MU_UAS_MediaDeviceConfirmMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(),
	                															   deviceSN, devicePW);
	                
	                long messageKey = MsgIdGenerator.MsgId();
	                AnyShareLiveMainActivity.this.localMessageSent.AddMessage(messageKey, message);
	                AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(message, messageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);			  										
				}
				else
				{
					if ( AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().ServiceStarted() == false )
					{
						AnyShareLiveMainActivity.this.aslApplication.StartDeviceDatagramService();
					}	
					else
					{
						if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED)
								|| (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED))
						{
							AnyShareLiveMessage aslMessage = new MD_SAP_MediaDeviceAgentAddressMsg();   	    
				    	    long aslMessageKey = MsgIdGenerator.MsgId();
				    	    AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
				    	    AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
						}
						else
						{
							Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                                AnyShareLiveMediaRecordActivity.class);
							Bundle tmpbundle = new Bundle();
				    		tmpbundle.putLong("MEDIA_ID", 0);
				    		intent.putExtras(tmpbundle);
				    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				            AnyShareLiveMainActivity.this.startActivity(intent);
						}
					}								
				}				
			}
			
		});
		
		AnyShareLiveMainActivity.this.refDevLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_refdev_layout);
		AnyShareLiveMainActivity.this.refDevLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// The flag is set before the register request goes out, so it is already true when
				// any reply is handled.
				AnyShareLiveMainActivity.this.refreshDevice = true;
								
				// The cast expects the client service to return an InetSocketAddress; any other
				// SocketAddress type throws ClassCastException.
				InetSocketAddress clientInetSocketAddress = (InetSocketAddress) AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().GetClientSocketAddress();
				
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserAccount(),
																					AnyShareLiveMainActivity.this.aslApplication.GetMediaUserPassword(),
																					clientInetSocketAddress,
																					MediaUserClientType.CT_MOBILE_CLIENT,
																					null, null, null);        	    
	    	    long aslMessageKey = MsgIdGenerator.MsgId();
	    	    AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
	    	    AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
																	
			}
			
		});
		
		AnyShareLiveMainActivity.this.sysSetLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_sysset_layout);
		AnyShareLiveMainActivity.this.sysSetLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
						AnyShareLiveSystemSettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);				
			}
			
		});
		
		AnyShareLiveMainActivity.this.schDevLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_schdev_layout);
		AnyShareLiveMainActivity.this.schDevLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
						AnyShareLiveSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);						    				
			}
			
		});
		
		AnyShareLiveMainActivity.this.rLoginLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_rlogin_layout);
		AnyShareLiveMainActivity.this.rLoginLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// finish() only schedules the close. The rest of this handler still runs, so 16007
				// is sent and the welcome activity is started afterwards.
				AnyShareLiveMainActivity.this.finish();
				
				Message aslMessage = new Message();	    			
				aslMessage.what = 16007;
				AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				
				Intent intent = new Intent(AnyShareLiveMainActivity.this, 
	                              			AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMainActivity.this.startActivity(intent);				
			}
			
		});
		
		AnyShareLiveMainActivity.this.chgUsrLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_chgusr_layout);
		AnyShareLiveMainActivity.this.chgUsrLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// The confirmation text is stored before showDialog(7) is called.
				AnyShareLiveMainActivity.this.loginMessageString = new String(AnyShareLiveMainActivity.this.getString(R.string.User_Change_Confirm));		
				AnyShareLiveMainActivity.this.showDialog(7);
				
			}
			
		});
		
		AnyShareLiveMainActivity.this.extAppLayout = (LinearLayout) this.findViewById(R.id.asl_mainactivity_container_extapp_layout);
		AnyShareLiveMainActivity.this.extAppLayout.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				AnyShareLiveMainActivity.this.showDialog(1);
				
			}
			
		});
		
		// REGISTERED and REGISTER_REQUESTED both count as online here, as in the click handlers.
		// Offline shows only rLoginLayout, chgUsrLayout and extAppLayout. Online shows
		// refDevLayout, sysSetLayout, schDevLayout and extAppLayout. A user id outside 1 to
		// Long.MAX_VALUE - 1 replaces myLiveLayout with usrRegLayout.
		if ((AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
		    	&& (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
		{
			if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() > 0L) 
		         && (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() < Long.MAX_VALUE) )
			{
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}			
		}
		else
		{
			if ( (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() > 0L) 
		         && (AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId() < Long.MAX_VALUE) )
			{
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				AnyShareLiveMainActivity.this.usrRegLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.myLiveLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.refDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.sysSetLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.schDevLayout.setVisibility(View.VISIBLE);
				AnyShareLiveMainActivity.this.rLoginLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.chgUsrLayout.setVisibility(View.GONE);
				AnyShareLiveMainActivity.this.extAppLayout.setVisibility(View.VISIBLE);
			}						
		}
		
		AnyShareLiveMainActivity.this.intentFilter = new IntentFilter();
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		AnyShareLiveMainActivity.this.intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		AnyShareLiveMainActivity.this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();
		this.registerReceiver(AnyShareLiveMainActivity.this.aslBroadcastReceiver, AnyShareLiveMainActivity.this.intentFilter);
		
		// The handler and the sent-message buffer are created this late because service callbacks
		// and clicks reach them only after onCreate returns. Any code moved above this line that
		// uses them would see null.
		AnyShareLiveMainActivity.this.localMessageHandler = new LocalMessageHandler(); 
		AnyShareLiveMainActivity.this.localMessageSent = new AnyShareLiveMessageBuffer();
		
		// These resets repeat the field initialisers. Running them after the listeners are set is
		// harmless, because no listener can fire before onCreate returns.
		AnyShareLiveMainActivity.this.connectServerProgressDialog = null;
		AnyShareLiveMainActivity.this.errorMessageString = null;
		AnyShareLiveMainActivity.this.removeDeviceId = 0L;
		AnyShareLiveMainActivity.this.removeDeviceMessageString = null;
		AnyShareLiveMainActivity.this.removeFavoriteDeviceId = 0L;
		AnyShareLiveMainActivity.this.removeFavoriteDeviceMessageString = null;
		AnyShareLiveMainActivity.this.lockDeviceId = 0L;
		AnyShareLiveMainActivity.this.lockDeviceMessageString = null;
		AnyShareLiveMainActivity.this.unLockDeviceId = 0L;
		AnyShareLiveMainActivity.this.unLockDeviceMessageString = null;
		AnyShareLiveMainActivity.this.loginMessageString = null;
		
		// Message ids are registered only if each service already exists when this activity is
		// created. A service created later gets none of these ids from here.
		if ( AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService() != null )
		{
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21501);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21504);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21507);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21510);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21513);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21516);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21519);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21522);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21525);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21528);				
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21534);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21537);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21540);
			AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21543);
		}
		
		if ( AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService() != null )
		{
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18001);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18004);			
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18007);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18010);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18013);
			AnyShareLiveMainActivity.this.aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18016);
		}
		
		AnyShareLiveMainActivity.this.aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 16005, 5000L, true);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. acquire() without
		// a timeout holds it until release() is called, and the app needs the WAKE_LOCK
		// permission.
		AnyShareLiveMainActivity.this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveMainActivity");
		AnyShareLiveMainActivity.this.wakeLock.acquire();
		
		AnyShareLiveMainActivity.this.refreshDevice = false;
		AnyShareLiveMainActivity.this.reloadDevice = false;
		AnyShareLiveMainActivity.this.registerUser = false;
		AnyShareLiveMainActivity.this.registerDevice = false;
		
		AnyShareLiveMainActivity.this.cameraId = 0;
		AnyShareLiveMainActivity.this.mediaCapability = 0L;
		AnyShareLiveMainActivity.this.operateCapability = 0L;
		
	}
	
}
