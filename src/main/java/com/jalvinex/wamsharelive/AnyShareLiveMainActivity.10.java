package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AnyShareLiveMainActivity extends Activity
{
	/**
	 * Adapter for four fixed groups: own (0), aut (1), fav (2) and rec (3) device lists; no other
	 * group position has a view.
	 */
	class AnyShareLiveExpandableListAdapter extends BaseExpandableListAdapter
	{
		private AnyShareLiveApplication					aslApplication = null;	
		private LayoutInflater							groupInflater = null;

		private Bitmap									expGroupBigmap = null;
		private Bitmap									fldGroupBigmap = null;

		@Override
		public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
		{
			DeviceGroupViewHolder							deviceGroupViewHolder;

			// Recycled rows keep their DeviceGroupViewHolder in the tag, so the view lookups run
			// only when a row is first inflated.
			if(convertView == null)
			{
				convertView = groupInflater.inflate(R.layout.asl_mainactivity_devicegroupview,null);
	
				deviceGroupViewHolder = new DeviceGroupViewHolder(); 
				deviceGroupViewHolder.SetGroupTypeImageView((ImageView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_grouptype_imageview));
				deviceGroupViewHolder.SetGroupNameTextView((TextView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_groupname_textview));
				deviceGroupViewHolder.SetGroupCountTextView((TextView)convertView.findViewById(R.id.asl_mainactivity_devicegroup_groupcount_textview));
				convertView.setTag(deviceGroupViewHolder);
			}
			else
			{
				deviceGroupViewHolder = (DeviceGroupViewHolder)convertView.getTag(); 
			}
						
			switch(groupPosition)
			{
			case 0:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				// Shows available over total, e.g. "[2/5]" for two available devices out of five.
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetOwnMediaDevices().AvaliableCount(),aslApplication.GetOwnMediaDevices().Count()));
				break;
			case 1:				
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetAutMediaDevices().AvaliableCount(),aslApplication.GetAutMediaDevices().Count()));
				break;
			case 2:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetFavMediaDevices().AvaliableCount(),aslApplication.GetFavMediaDevices().Count()));
				break;
			case 3:
				if (isExpanded)
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(expGroupBigmap);					
				}
				else
				{
					deviceGroupViewHolder.GetGroupTypeImageView().setImageBitmap(fldGroupBigmap);
				}
				deviceGroupViewHolder.GetGroupNameTextView().setText((String)getGroup(groupPosition));
				deviceGroupViewHolder.GetGroupCountTextView().setText(String.format("[%d/%d]",aslApplication.GetRecMediaDevices().AvaliableCount(),aslApplication.GetRecMediaDevices().Count()));
				break;
			// Positions past 3 return a null view, so the group count must never exceed four.
			default:
				convertView = null;
				break;
			}
								
			return convertView;
		}
	
		@Override
		public boolean hasStableIds()
		{
			// Stable ids require getChildId to return the same id for the same device, and the
			// click handlers use that id as the media device id.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition,int childPosition)
		{
			return true;
		}

		/**
		 * imageViewType selects the action: 0 opens the device, 1 locks or unlocks it, 2 requests
		 * media from it.
		 */
		class ChildImageViewOnClickListener implements View.OnClickListener
		{
			private int							imageViewType = 0;
			private int							groupPosition = 0;
			private int							childPosition = 0;

			public ChildImageViewOnClickListener(int imageViewType,int groupPosition,int childPosition)
			{
				this.imageViewType = imageViewType;
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}

			@Override
			public void onClick(View v)
			{
				switch(imageViewType)
				{
				case 0:
					// Only a registered or register-requested user may act; anyone else gets a
					// logged-out toast and nothing else happens.
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					// The cast requires getChild to return an AutMediaDeviceContext for any row
					// where this listener uses type 0.
					AutMediaDeviceContext							autMediaDeviceContext = (AutMediaDeviceContext)getChild(groupPosition,childPosition);
					// Bit 32 of the operate right opens the file list instead of the device details
					if (((autMediaDeviceContext.GetMediaUserContext().GetOperateRight() >>> 32) & 1L) == 1L)
					{
						long 				deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
						
						Bundle 				ddBundle = new Bundle();						
						ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);					
						Intent 				ddIntent = new Intent(AnyShareLiveMainActivity.this,AnyShareLiveFileCListActivity.class);		
						ddIntent.putExtras(ddBundle);
						// REORDER_TO_FRONT reuses a running instance of the target activity, which
						// then receives the new extras through onNewIntent.
						ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(ddIntent);
					}
					else
					{
						long 				deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
						
						Bundle 				ddBundle = new Bundle();						
						ddBundle.putLong("MEDIA_DEVICE_ID",deviceId);					
						Intent 				ddIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveDeviceDetailActivity.class);		
						ddIntent.putExtras(ddBundle);
						ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(ddIntent);
					}
					break;
				case 1:
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					long 								deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
					MediaDeviceEnableState				eState = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceEnableState();
					if (eState == MediaDeviceEnableState.ES_ENABLED)
					{
						// The id and message are kept in activity fields because dialog 5 or 6 is
						// built and answered after this handler returns.
						AnyShareLiveMainActivity.this.lockDeviceId = deviceId;
						AnyShareLiveMainActivity.this.lockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(lockDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Locked));
						AnyShareLiveMainActivity.this.showDialog(5); 
					}
					else
					{
						AnyShareLiveMainActivity.this.unLockDeviceId = deviceId;
						AnyShareLiveMainActivity.this.unLockDeviceMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(unLockDeviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Will_Be_Unlocked));
						AnyShareLiveMainActivity.this.showDialog(6);
					}
					break;
				case 2:
					if (!(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),Toast.LENGTH_SHORT).show();
						break;
					}

					// deviceId was declared in case 1, and switch cases share one scope, so here
					// it is only assigned.
					deviceId = AnyShareLiveExpandableListAdapter.this.getChildId(groupPosition,childPosition);
					long				mediaUserMRight = 0;
					long				mediaCapability = 0;
					long				mediaIdA = 0;
					long				mediaIdV = 0;

					// The user's own device goes straight to recording with MEDIA_ID 0, and no
					// create message is sent.
					if (deviceId == aslApplication.GetMediaDeviceID())
					{
						Intent 					intent = new Intent(AnyShareLiveMainActivity.this,AnyShareLiveMediaRecordActivity.class);
						Bundle 					tmpbundle = new Bundle();
						tmpbundle.putLong("MEDIA_ID",0);
						intent.putExtras(tmpbundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						return;
					}

					mediaCapability = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
					// Any other group position leaves the right at 0, which empties the allowed
					// mask and ends in the access-denied toast.
					switch(groupPosition)
					{
					case 0:
						mediaUserMRight = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 1:
						mediaUserMRight = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 2:
						mediaUserMRight = aslApplication.GetFavMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					case 3:
						mediaUserMRight = aslApplication.GetRecMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						break;
					}				
					// Unset preferences default to audio on (1) and video bit 8.
					SharedPreferences						sharedPreferences = getSharedPreferences("AnyShareLive.DAT",Context.MODE_PRIVATE);
					long									mediaUserMPrefA = sharedPreferences.getLong("USERPREFA",1);
					long									mediaUserMPrefV = sharedPreferences.getLong("USERPREFV",8);
					// Audio is bit 1 of the allowed mask and is requested only if the audio
					// preference is non-zero.
					mediaIdA  = (mediaUserMPrefA==0?0:(mediaCapability&mediaUserMRight)&1);
					// Use the preferred video format if allowed, otherwise the nearest allowed one
					if (((mediaCapability&mediaUserMRight) & mediaUserMPrefV) != 0)
					{
						mediaIdV = ((mediaCapability&mediaUserMRight) & mediaUserMPrefV);
					}
					else
					{
						// With the allowed mask above the preference, the lowest set bit from 2
						// upward is taken, otherwise the highest from 32 downward. With preference
						// 8, mask 20 (bits 4 and 16) gives 4, and mask 5 (bits 1 and 4) gives 4.
						if ((mediaCapability&mediaUserMRight) > mediaUserMPrefV)
						{
							if (((mediaCapability&mediaUserMRight) & 2) != 0)
							{
								mediaIdV = 2;
							}
							else if (((mediaCapability&mediaUserMRight) & 4) != 0)
							{
								mediaIdV = 4;
							}
							else if (((mediaCapability&mediaUserMRight) & 8) != 0)
							{
								mediaIdV = 8;
							}
							else if (((mediaCapability&mediaUserMRight) & 16) != 0)
							{
								mediaIdV = 16;
							}
							else if (((mediaCapability&mediaUserMRight) & 32) != 0)
							{
								mediaIdV = 32;
							}
						}
						else
						{
							if (((mediaCapability&mediaUserMRight) & 32) != 0)
							{
								mediaIdV = 32;
							}
							else if (((mediaCapability&mediaUserMRight) & 16) != 0)
							{
								mediaIdV = 16;
							}
							else if (((mediaCapability&mediaUserMRight) & 8) != 0)
							{
								mediaIdV = 8;
							}
							else if (((mediaCapability&mediaUserMRight) & 4) != 0)
							{
								mediaIdV = 4;
							}
							else if (((mediaCapability&mediaUserMRight) & 2) != 0)
							{
								mediaIdV = 2;
							}
						}
					}
					// A request needs a video bit, so an allowed mask with audio only is treated
					// as denied.
					if (mediaIdV != 0)
					{
						AnyShareLiveMessage			aMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(),deviceId,mediaIdA|mediaIdV);
			    		long 						aslMessageKey = MsgIdGenerator.MsgId();
			    		// The message is stored under its key before it is sent, so the buffered
			    		// entry already exists whenever an answer comes back.
			    		localMessageSent.AddMessage(aslMessageKey, aMessage);
			    		aslApplication.GetClientDatagramService().SendMessage(aMessage,aslMessageKey,AnyShareLiveComponent.ASL_MAIN_ACTIVITY);					
					}
					else
					{
						Toast.makeText(AnyShareLiveMainActivity.this,aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Access_Denied),Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Handler created with no Looper argument, so it runs on the thread that created it, and every
	 * message goes to LocalMessageHandle.
	 */
	class LocalMessageHandler  extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			LocalMessageHandle(msg);
		}
	}

	private AnyShareLiveApplication						aslApplication = null;
	private AnyShareLiveMessageBuffer					localMessageSent = null;	

	private long										lockDeviceId = 0;
	private String										lockDeviceMessageString = null;
	private long										unLockDeviceId = 0;
	private String										unLockDeviceMessageString = null;
	private long										mediaCapability = 0;
}
