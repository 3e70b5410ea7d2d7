package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

public class AnyShareLiveMainActivity extends Activity 
{
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;
	private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;
	/**
	 * Requests sent from this activity, keyed by the id from MsgIdGenerator; entries are added
	 * before the datagram is sent.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	/**
	 * Holds the target of the pending "remove camera" dialog (3) between the menu pick and the
	 * dialog.
	 */
	private long removeDeviceId = 0L;
	private String removeDeviceMessageString = null;
	/**
	 * Holds the target of the pending "remove from favorite" dialog (4) between the menu pick and
	 * the dialog.
	 */
	private long removeFavoriteDeviceId = 0L;
	private String removeFavoriteDeviceMessageString = null;
	
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}
	
	/** Create context menu for childes within group which were MediaDeviceRegisterState.RS_REGISTERED etc. */
	@Override
	public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenu.ContextMenuInfo aMenuInfo)
	{
		super.onCreateContextMenu(aMenu, aView, aMenuInfo);
		ExpandableListView.ExpandableListContextMenuInfo aslExpandableListMenuInfo = null;
		// Only a negative user id strictly between Long.MIN_VALUE and 0 takes this branch, and
		// only a positive one strictly below Long.MAX_VALUE takes the next one. A user id of 0,
		// Long.MIN_VALUE or Long.MAX_VALUE builds no menu beyond what super adds.
		if((aslApplication.GetMediaUserId() > Long.MIN_VALUE) && (aslApplication.GetMediaUserId() < 0L))
		{
			aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aMenuInfo;
			if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			{
				int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
				int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
				// In this branch only group 3 is handled, and it only sets the header title. No
				// items are added, so none of the ids handled in onContextItemSelected can be
				// picked from it.
				switch(aslGroupPosition)
				{
				case 3:
					{// display menu for camera under remaining cameras
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
                        if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
								         == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
							           GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
	                    }
						break;
					}
				default:
					break;
				}// end switch for groups
			}// end of if for group					
		}
		else if((aslApplication.GetMediaUserId() > 0L) && (aslApplication.GetMediaUserId() < Long.MAX_VALUE))
		{
			aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aMenuInfo;
			if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
					== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			{
				int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
				int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
				switch(aslGroupPosition)
				{
				case 0:
					{// display menu Edit My Camera / Remove My Camera and storage service items
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						// Edit (12) and Remove (13) are added in every branch below, whatever the
						// register or enable state. Only the storage items depend on further
						// state.
						if(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && 
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED
							)
						   {
							   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							   // The ids given to aMenu.add (12, 13, 16, 17, 21 to 24) must match
							   // the cases in onContextItemSelected. The third argument only
							   // orders the items.
							   aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							   aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
						   }
						   else
						   {
							   if(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED)
                               {
								   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
								   aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							       aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
                               }
                               else
                               {
                            	   aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							       aMenu.add(0, 12, 0, R.string.Edit_My_Camera);
							       aMenu.add(0, 13, 1, R.string.Remove_My_Camera);
                               }
						   }
						   // The state checks above read the device from GetMediaDevices, but the
						   // service context is read from GetOwnMediaDevices. So a child of group
						   // 0 is expected to be in both lists. A null service context adds no
						   // storage items at all.
						   if(aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext() != null)
						   {
							   // Bit 0 of the service order selects storage. For example, an order
							   // of 3 has the bit set and 2 does not; without it only Add Storage
							   // Service (21) is offered.
							   if((aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceServiceContext().GetMediaDeviceServiceOrder() & 1L) == 1L)
							   {
								 if(aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId) != null)
								 {
									 // A disable time at or before now counts as expired: only
									 // Check (22) and Add (21) are shown. A later disable time
									 // offers Check, Events (23) and Update (24) instead.
									 if(aslApplication.GetMediaDeviceCStorageService().GetMediaDeviceCStorageService(deviceId).GetDisableTime() <= System.currentTimeMillis())
									 {
                                         aMenu.add(0, 22, 2, R.string.Check_Storage_Service);
                                         aMenu.add(0, 21, 3, R.string.Add_Storage_Service);																												 
									 }
									 else
									 {
										aMenu.add(0, 22, 2, R.string.Check_Storage_Service);
										aMenu.add(0, 23, 3, R.string.Check_Storage_Events);
										aMenu.add(0, 24, 4, R.string.Update_Storage_Service);																												 
									 }
								 }
								 else
								 {
									aMenu.add(0, 21, 2, R.string.Add_Storage_Service);
								 }
							   }
							   else
							     aMenu.add(0, 21, 2, R.string.Add_Storage_Service);
						   }
						break;
					}
				case 1:
					{// only the menu title is set for these cameras
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
							  ((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
									 == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
										     GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
                        }
						break;
					}
				case 2:
					{// display menu for camera under favorite cameras
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						
                        if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
								         == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
							           GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							aMenu.add(0, 16, 0, R.string.Remove_From_Favorite);
                        }
                        else
                        {
                          	aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							aMenu.add(0, 16, 0, R.string.Remove_From_Favorite);                        	
                        }				        
						break;
					}
				case 3:
					{// display menu for camera under remaining cameras
						long deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						if((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState()
								== MediaDeviceEnableState.ES_ENABLED) &&
								((aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceRegisterState()
									    == MediaDeviceRegisterState.RS_REGISTERED) || (aslApplication.GetMediaDevices().
								        GetMediaDevice(deviceId).GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
                        {
							    // Favorites are not filtered out here; case 17 in
							    // onContextItemSelected rejects them with a toast instead.
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							    // display Add To Favorite only if this remaining camera is not in my own list and my accessible list
							    if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
							          aMenu.add(0, 17, 0, R.string.Add_To_Favorite);
	                    }
						else if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) && !aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
						{
							    aMenu.setHeaderTitle(R.string.Main_Context_Menu_Title);
							    aMenu.add(0, 17, 0, R.string.Add_To_Favorite);
						}
						break;
					}
				default:
					break;
				}// end switch
			}// end if
		}
		return;
	}
	
	/** Select context menu item for childes within group which were MediaDeviceRegisterState.RS_REGISTERED etc. */
	@Override
	public boolean onContextItemSelected(MenuItem aItem)
	{
		boolean bReturn = false;
		Bundle podBundle = null;
		ExpandableListView.ExpandableListContextMenuInfo aslExpandableListMenuInfo = null;		
		AnyShareLiveMessage aMessage = null;
		long aslMessageKey = 0L,deviceId = 0L;
        
        aslExpandableListMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)aItem.getMenuInfo();
		// Only child rows are handled. A group row, or an id without a case, leaves bReturn false
		// so the item falls through to super.
		if(ExpandableListView.getPackedPositionType(aslExpandableListMenuInfo.packedPosition)
				== ExpandableListView.PACKED_POSITION_TYPE_CHILD)
		{
			int aslChildPosition = ExpandableListView.getPackedPositionChild(aslExpandableListMenuInfo.packedPosition);
			int aslGroupPosition = ExpandableListView.getPackedPositionGroup(aslExpandableListMenuInfo.packedPosition);
			switch(aItem.getItemId())
			{
			case 11:
				{
				    podBundle = new Bundle();
				    podBundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);// add device
				    // An id of 0 goes with the add flag; editing (case 12) passes the id of the
				    // selected child instead.
				    podBundle.putLong("DEVICE_ID", 0L);
				    Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
				    pIntent.putExtras(podBundle);
				    pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 12:
				{
				    podBundle = new Bundle();
				    podBundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", false);// edit device
				    podBundle.putLong("DEVICE_ID", aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition));
				    Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveAddEditDeviceActivity.class);
				    pIntent.putExtras(podBundle);
				    pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 13:
				{
					// Removal needs the user to be registered or register-requested; any other
					// state only shows the logged-out toast.
					if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&& aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)
					{
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
					  // The target id and prompt are kept in fields rather than locals so they
					  // outlive this call while dialog 3 is shown. Picking another camera before
					  // the dialog closes overwrites them.
					  removeDeviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					  removeDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeDeviceId).
								 GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Removed));
					  showDialog(3);					
					}
				    bReturn = true;
					break;
				}
			case 14:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putLong("DEVICE_ID", deviceId);
					// The value 2 is passed under this key; case 15 passes the same value to its
					// activity.
					podBundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWeiBoActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 15:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putLong("DEVICE_ID", deviceId);
					podBundle.putInt("MEDIAPLAY_MEDIARECORD_NOMEDIA_ACTIVITY", 2);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveShortMessageActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 16:
				{// Remove Camera From Favorite
					if(aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED
							&& aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)
					{
						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Same pattern as removal: dialog 4 works on removeFavoriteDeviceId and
						// its prompt, which the next pick of item 16 replaces.
						removeFavoriteDeviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
						removeFavoriteDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(removeFavoriteDeviceId).
								 GetMediaDeviceLabel() + " " + getString(R.string.Will_Be_Removed_From_Favorite));
				        showDialog(4);									
					}
				    bReturn = true;					
					break;
				}
			case 17:
				{// Add Camera To Favorite
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					// The checks run in this order: own, accessible, favorite, then login state. A
					// camera that is both own and favorite therefore only gets the "created by
					// yourself" toast, and no request is sent.
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))						 
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
								.GetMediaDeviceLabel() + " " + getString(R.string.Camera_Created_By_Yourself), Toast.LENGTH_SHORT).show();
					}
					else if(aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
									.GetMediaDeviceLabel() + " " + getString(R.string.Camera_You_Have_Access), Toast.LENGTH_SHORT).show();
					}
					else if(aslApplication.GetFavMediaDevices().ContainsMediaDevice(deviceId))
					{
						Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId)
								 .GetMediaDeviceLabel() + " " + getString(R.string.Camera_Within_Your_Favorite), Toast.LENGTH_SHORT).show();
					} 
					else
					{
						if((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
								&& (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
						{
							Toast.makeText(AnyShareLiveMainActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();				 
						}
						else
						{
							aMessage = new MU_UAS_AddFavoriteMediaDeviceMsg(aslApplication.GetMediaUserId(), deviceId);
							aslMessageKey = MsgIdGenerator.MsgId();
							// The message is recorded under its key before it is sent, so the
							// entry already exists if a reply keyed by aslMessageKey comes back
							// quickly.
							localMessageSent.AddMessage(aslMessageKey, aMessage);
							aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
						}
					}
				    bReturn = true;	
					break;
				}
			case 21:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", true); // adding storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}				
			// Update (24) opens the storage service activity in the same adding mode as Add (21),
			// with the same extras.
			case 24:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", true);// adding storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 22:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					podBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);// checking storage service
					podBundle.putLong("DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);
				    bReturn = true;	
					break;
				}
			case 23:
				{
					deviceId = aslExpandableListAdapter.getChildId(aslGroupPosition, aslChildPosition);
					podBundle = new Bundle();
					// to allow to display storage events that the device stored into storage devices
					podBundle.putLong("MEDIA_DEVICE_ID", deviceId);
					Intent pIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageEventActivity.class);
					pIntent.putExtras(podBundle);
					pIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(pIntent);	
					bReturn = true;							
					break;
				}
			default:
				break;               
			}// end switch
		}

		// Lets the base class handle any item not consumed above.
		if(!bReturn)
               bReturn = super.onContextItemSelected(aItem);
		
        return bReturn;		
	}
	
	/** receive broadcast for network connectivity
	 *  1. netconnectivity changed;
	 *  2. client udp connectivity; 
	 *  3. device udp connectivity
	 */
	 class AnyShareLiveBroadcastReceiver extends BroadcastReceiver 
	 {
	      @Override
		 public void onReceive(Context context, Intent intent) 
	      {
			 // Each action maps to one handler code: 16001 network up, 16002 network down, 16003
			 // client UDP lost, 16004 device UDP lost. The handler must keep these codes in step.
			 if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			 {
				 // A missing extra reads as false and is reported as network unavailable.
				 if(intent.getBooleanExtra("netconnectivity", false))
			     {// network connected
				    Message massage = new Message();
				    massage.what = 16001;
				    GetLocalMessageHandler().sendMessage(massage);
			     }
				 else
				 {// network unavailable
					 Message massage = new Message();
					 massage.what = 16002;
					 GetLocalMessageHandler().sendMessage(massage);					    
				 }					
			 }
			 else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			 {
				 // For both UDP actions only a loss is forwarded; a true value posts nothing.
				 if(!intent.getBooleanExtra("udpconnectivity", false))
				 {// udp connectivity between client and server unavailable
					Message massage = new Message();
					massage.what = 16003;
					GetLocalMessageHandler().sendMessage(massage);
				 }	
			 }
			 else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			 {
				 if(!intent.getBooleanExtra("udpconnectivity", false))
				 {// udp connectivity between device and server unavailable
					Message massage = new Message();
					massage.what = 16004;
					GetLocalMessageHandler().sendMessage(massage);
				 }					 	
			 }
	      }
	 }
	
	 /** connect/disconnect service for device preview service */
	 class AnyShareLiveDeviceLPreviewServiceConnection implements ServiceConnection
	 {
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) 
	    {
	    	// The field is set before the message is posted, so the handler already sees the bound
	    	// service when it handles 21004.
	    	aslDeviceLPreviewService = ((AnyShareLiveDeviceLPreviewService.AnyShareLiveDeviceLPreviewServiceBinder)service).getService();
	        
	    	/** Notify the main activity's handler that the service is connected */
	    	Message aslMessage = new Message();
		    aslMessage.what = 21004;
		    GetLocalMessageHandler().sendMessage(aslMessage);	    		 	   
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName name) 
	    {
	    	// Cleared before 21005 is posted, so code handling that message must not expect the
	    	// service to still be reachable.
	    	aslDeviceLPreviewService = null;
	    	/** Notify the main activity's handler that the service is disconnected */
	    	Message aslMessage = new Message();
	    	aslMessage.what = 21005;
		    GetLocalMessageHandler().sendMessage(aslMessage); 
	    }
	 }
	
	 
	 /**
	  * Adapter for the camera groups; the position cases in the context menu code treat group 0 as
	  * own cameras, 2 as favorites and 3 as remaining cameras.
	  */
	 class AnyShareLiveExpandableListAdapter extends BaseExpandableListAdapter 
	 {
		/*----------------------------------AnyShareLiveApplication----------------------------------*/
		private AnyShareLiveApplication aslApplication = null;
		/*-------------------------------------------------------------------------------------------*/
		 
		 /*---------------------------Taking care of creating drawable objects------------------------*/
		 private LayoutInflater groupInflater = null;
		 private LayoutInflater childInflater = null;
		 
		 /**
		  * One icon per group, plus expanded/folded markers, online/offline icons per device kind
		  * and a lock icon.
		  */
		 private Bitmap oDeviceGroupBigmap = null; /* own devices */
		 private Bitmap aDeviceGroupBigmap = null; /* accessible devices */
		 private Bitmap fDeviceGroupBigmap = null; /* favorite devices */
	     private Bitmap rDeviceGroupBigmap = null; /* remaining devices */
		 private Bitmap expGroupBigmap = null; /* expanded devices */
		 private Bitmap fldGroupBigmap = null; /* folded devices */
	     private Bitmap ballOnLineBigmap = null;      
		 private Bitmap ballOfLineBigmap = null;
		 private Bitmap gunOnLineBigmap = null;
         private Bitmap gunOfLineBigmap = null;
		 private Bitmap mobileOnLineBigmap = null;
		 private Bitmap mobileOfLineBigmap = null;
         private Bitmap deviceLockBigmap = null;
         /*-------------------------------------------------------------------------------------------*/
	 }		
	
}
