package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Main screen. LocalMessageHandle dispatches notices about its own requests, server replies,
 * inbound server requests and local service events.
 */
public class AnyShareLiveMainActivity extends Activity 
{
	
	private AnyShareLiveApplication aslApplication = null;

	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;
	
	private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;
	
	/**
	 * Outgoing messages by the key from MsgIdGenerator. Entries are removed by the notice cases in
	 * LocalMessageHandle.
	 */
	private AnyShareLiveMessageBuffer localMessageSent                  = null;
	
	private String                    errorMessageString                = null;
	/**
	 * Device and prompt text for the cloud storage notices. The 21534 case fills the R pair for
	 * both the about-to-expire and the expired windows. The 21537 case uses R for about-to-expire
	 * and E for expired.
	 */
	private long                    	serviceRDeviceId                  = 0;
	private String                    serviceRDeviceMessageString       = null;
	private long                    	serviceEDeviceId                  = 0;
	private String                    serviceEDeviceMessageString       = null;
	
	private TextView   				  userNameTextView			        = null;
	private TextView   				  registerStateTextView				= null;
	
	private LinearLayout			  cnfootLayout						= null;
	private LinearLayout			  usrRegLayout						= null;
	private LinearLayout			  myLiveLayout						= null;
	private LinearLayout			  refDevLayout						= null;
	private LinearLayout			  sysSetLayout					    = null;
	private LinearLayout			  schDevLayout						= null;
	private LinearLayout			  rLoginLayout						= null;
	private LinearLayout			  chgUsrLayout						= null;
	private LinearLayout			  extAppLayout						= null;
	
	/**
	 * These flags say why a user registration is in flight. The reply and failure paths clear one
	 * of them, checking refresh, reload, then register.
	 */
	private boolean                   refreshDevice                     = false;
	private boolean                   reloadDevice                      = false;
	private boolean                   registerUser                      = false;
	/**
	 * True while a 16004 device re-registration is in flight.
	 */
	private boolean                   registerDevice                    = false;
	
	
	/**
	 * Chosen when a device register request is built in the 24002 case, and copied into the
	 * application only on a successful 18502 reply.
	 */
	private int       				  cameraId                          = 0;
	private long                      mediaCapability                   = 0;
	private long                      operateCapability                 = 0;
	
	// Result code 60000 means success; the video/audio type numbers are the FourCC codes
	// "H264", "SPEX", "iLBC" and "SILK".
	private void LocalMessageHandle(Message msg)
	{
		long           sMessageKey;
		long           aMessageKey;
		Bundle         bundle;
		AnyShareLiveMessage sMessage;
		AnyShareLiveMessage aMessage;
		
		// msg.what selects the event. Message bodies are looked up by the long keys in the bundle:
		// S_MSG_KEY for a sent message, A_MSG_KEY for a reply, R_MSG_KEY for a received request.
		switch (msg.what) 
		{
		case 10001:
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
				{
				// MD_DAS
				case 18002:
					// These types leave the sent buffer as soon as this notice arrives, so no
					// later notice for them finds an entry.
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 18005:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 18008:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 18011:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 18014:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 18017:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				// MU_UAS
				case 21001:
					// The user requests below keep their entry and show the progress indicator,
					// which the 10004, 10005 and 10006 cases cancel. 21001 shows it only during a
					// device refresh.
					if(refreshDevice == true)
					{
						ShowConnectServerProgress();
					}
					break;
					
				case 21010:
					ShowConnectServerProgress();
					break;
					
				case 21022:
					ShowConnectServerProgress();
					break;
					
				case 21034:
					ShowConnectServerProgress();
					break;
					
				case 21037:
					ShowConnectServerProgress();
					break;
					
				case 21046:
					ShowConnectServerProgress();
					break;
					
				case 21058:
					ShowConnectServerProgress();
					break;
					
				case 21085:
					ShowConnectServerProgress();
					break;
					
				case 21109:
					ShowConnectServerProgress();
					break;
					
				case 21502:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21505:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21508:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21511:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21514:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21517:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21520:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21523:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21526:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21529:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21535:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21538:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21541:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				case 21544:
					localMessageSent.RemoveMessage(sMessageKey);
					break;
					
				// MD_SAP
				case 24001:
					ShowConnectServerProgress();
					break;
					
				default:
					break;
				}
			}
			
			break;

		case 10004:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			// The entry is read before it is removed, and it is removed whatever its type, so a
			// later notice for the same key gets null.
			localMessageSent.RemoveMessage(sMessageKey);
			
			// A key not found in this buffer is handed to the preview service when one exists.
			// With neither, the notice is dropped.
			if((sMessage==null)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
				{
				// These types get no toast and no state change.
				case 18002:
				case 18005:
				case 18008:
				case 18011:
				case 18014:
				case 18017:
				case 18507:
				case 21007:
				case 21502:
				case 21505:
				case 21508:
				case 21511:
				case 21514:
				case 21517:
				case 21520:
				case 21523:
				case 21526:
				case 21529:
				case 21535:
				case 21538:
				case 21541:
				case 21544:
					break;
					
				// MD_DAS
				case 18501:
					// registerDevice set means the failed request was a 16004 re-registration:
					// only the device state and heartbeat are reset. Otherwise the camera start is
					// reported as failed and the device service stops.
					if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
						aslApplication.StopDeviceDatagramService();
					}
					break;
					
				// MU_UAS
				case 21001:
					// At most one flag is cleared per notice, checked refresh, reload, then
					// register. Only the register path switches the screen to offline.
					if(refreshDevice == true)
					{
						refreshDevice = false;
					}
					else if(reloadDevice == true)
					{
						reloadDevice = false;
					}
					else if(registerUser == true)
					{
						registerUser = false;
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();	
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();	
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);							
						}
						
						cnfootLayout.invalidate();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();	
					}

					break;
					
				case 21010:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21022:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21034:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21037:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21046:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21058:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21085:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21109:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				// MD_SAP
				case 24001:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
					aslApplication.StopDeviceDatagramService();
					break;
					
				default:
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			break;

		// Same handling as the case above, except that the toasts use Message_No_Responsed where
		// that case uses Message_Sending_Failed.
		case 10005:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			sMessage = localMessageSent.GetMessage(sMessageKey);
			
			localMessageSent.RemoveMessage(sMessageKey);
			
			if((sMessage==null)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else if(sMessage!=null)
			{
				switch (sMessage.GetMsgType()) 
				{
				case 18002:
				case 18005:
				case 18008:
				case 18011:
				case 18014:
				case 18017:
				case 18507:
				case 21007:
				case 21502:
				case 21505:
				case 21508:
				case 21511:
				case 21514:
				case 21517:
				case 21520:
				case 21523:
				case 21526:
				case 21529:
				case 21535:
				case 21538:
				case 21541:
				case 21544:
					break;
					
				// MD_DAS
				case 18501:
					if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
						aslApplication.StopDeviceDatagramService();
					}
					break;
					
				// MU_UAS
				case 21001:
					if(refreshDevice == true)
					{
						refreshDevice = false;
					}
					else if(reloadDevice == true)
					{
						reloadDevice = false;
					}
					else if(registerUser == true)
					{
						registerUser = false;
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();	
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();	
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);							
						}
						
						cnfootLayout.invalidate();
						
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();	
					}

					break;
					
				case 21010:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21022:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21034:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21037:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21046:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21058:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21085:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				case 21109:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
					
				// MD_SAP
				case 24001:
					Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
					
					aslApplication.StopDeviceDatagramService();
					break;
					
				default:
					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			break;
		
		case 10006:
			CancelConnectServerProgress();
			
			bundle = msg.getData();
			sMessageKey = bundle.getLong("S_MSG_KEY");
			aMessageKey = bundle.getLong("A_MSG_KEY");
			
			sMessage = localMessageSent.GetMessage(sMessageKey);
			aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
			
			// An unmatched reply goes to the preview service only when it is a 21011 reply and the
			// service exists.
			if((sMessage==null)&&(aMessage.GetMsgType() == 21011)&&(aslDeviceLPreviewService!=null))
			{
				aslDeviceLPreviewService.LocalMessageHandle(msg);
			}
			else
			{
				// The request and the reply both leave their buffers before dispatch, so each
				// reply is acted on once.
				localMessageSent.RemoveMessage(sMessageKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
			  
				switch (aMessage.GetMsgType()) 
				{
				// MD_DAS
				case 18502:
				{
					// These casts rely on the reply stored under A_MSG_KEY matching the request
					// type stored under S_MSG_KEY.
					MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;
					MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
					
					// On success, the values chosen when the request was built in the 24002 or
					// 16004 case are committed to the application and the device heartbeat starts.
					if(amsg.GetResultCode() == 60000)
					{
						aslApplication.SetCameraId(cameraId);
						aslApplication.SetMediaCapability(this.mediaCapability);
						aslApplication.SetOperateCapability(operateCapability);
						aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
						aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
						aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
						aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						
						// A re-registration only clears its flag. A first registration opens the
						// record activity with MEDIA_ID 0.
						if(registerDevice == true)
						{
							registerDevice = false;
						}
						else
						{
							Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
							Bundle tmpbundle = new Bundle();
							tmpbundle.putLong("MEDIA_ID", 0L);
							intent.putExtras(tmpbundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
					}
					else if(registerDevice == true)
					{
						registerDevice = false;
						
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
						
						aslApplication.StopDeviceDatagramService();
					}
					break;
				}
				
				case 18508:
				{
					MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;
					MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
					
					// On failure the state is not changed here, so after an 18013 request it stays
					// RS_REGISTER_REQUESTED.
					if(amsg.GetResultCode() == 60000)
					{
						aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					}
					break;
				}
				
				// MU_UAS
				case 21002:
				{
					MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg)sMessage;
					MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
					
					if(amsg.GetResultCode() == 60000)
					{
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						
						aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
						aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
						aslApplication.SetMediaUserId(amsg.GetMediaUserId());
						aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
						aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
						
						// A null or empty name from the server falls back to the Guest_User
						// string, so the name view is never left blank.
						if((amsg.GetMediaUserName() != null)&&(amsg.GetMediaUserName().length() != 0))
						{
							aslApplication.SetMediaUserName(amsg.GetMediaUserName());
						}
						else
						{
							aslApplication.SetMediaUserName(getString(R.string.Guest_User));
						}
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();
						
						registerStateTextView.setText(R.string.User_Online);
						registerStateTextView.setTextColor(getResources().getColor(R.color.white));
						registerStateTextView.invalidate();
						
						// A user id above 0 and below Long.MAX_VALUE shows my live and hides the
						// registration entry. A user id of 0, a negative id or Long.MAX_VALUE
						// shows the registration entry and hides my live.
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.VISIBLE);
							refDevLayout.setVisibility(View.VISIBLE);
							sysSetLayout.setVisibility(View.VISIBLE);
							schDevLayout.setVisibility(View.VISIBLE);
							
							rLoginLayout.setVisibility(View.GONE);
							chgUsrLayout.setVisibility(View.GONE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.VISIBLE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.VISIBLE);
							sysSetLayout.setVisibility(View.VISIBLE);
							schDevLayout.setVisibility(View.VISIBLE);
							
							rLoginLayout.setVisibility(View.GONE);
							chgUsrLayout.setVisibility(View.GONE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						
						cnfootLayout.invalidate();
						
						// Clears only the one flag that caused this registration, checked refresh,
						// reload, then register, the same order as the failure paths.
						if(refreshDevice == true)
						{
							refreshDevice = false;
						}
						else if(reloadDevice == true)
						{
							reloadDevice = false;
						}
						else if(registerUser == true)
						{
							registerUser = false;
						}
					}
					else
					{
						// Any result other than 60000 stops the client heartbeat and switches the
						// screen to the offline layout.
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						
						userNameTextView.setText(aslApplication.GetMediaUserName());
						userNameTextView.invalidate();
						
						registerStateTextView.setText(R.string.User_Offline);
						registerStateTextView.setTextColor(getResources().getColor(R.color.red));
						registerStateTextView.invalidate();
						
						if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							usrRegLayout.setVisibility(View.GONE);
							myLiveLayout.setVisibility(View.GONE);
							refDevLayout.setVisibility(View.GONE);
							sysSetLayout.setVisibility(View.GONE);
							schDevLayout.setVisibility(View.GONE);
							
							rLoginLayout.setVisibility(View.VISIBLE);
							chgUsrLayout.setVisibility(View.VISIBLE);
							extAppLayout.setVisibility(View.VISIBLE);
						}
						
						cnfootLayout.invalidate();
						
						if(refreshDevice == true)
						{
							refreshDevice = false;
						}
						else if(reloadDevice == true)
						{
							reloadDevice = false;
						}
						else if(registerUser == true)
						{
							registerUser = false;
						}
						
						Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21008:
				{
					MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg)sMessage;
					MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
					
					// On failure the state is not changed here, so after a 21516 request it stays
					// RS_REGISTER_REQUESTED.
					if(amsg.GetResultCode() == 60000)
					{
						aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					}
					break;
				}
				
				case 21011:
				{
					MU_UAS_CreateMediaMsg smsg = (MU_UAS_CreateMediaMsg)sMessage;
					MU_UAS_CreateMediaAckMsg amsg = (MU_UAS_CreateMediaAckMsg)aMessage;
					
					if(amsg.GetResultCode() == 60000)
					{
						// Connections are keyed by device id plus media id. An existing entry is
						// updated in place, so a repeated create never adds a second entry for the
						// same pair.
						MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId());
						
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for(MediaDescriptor descriptor : amsg.GetMediaDescriptor())
						{
							mediaDescriptor.add(descriptor);
						}
						
						if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId())))
						{
							aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()), 
											amsg.GetMDSServerAddress(), mediaDescriptor));
						}
						else
						{
							aslApplication.GetMediaClientConnects().AddMediaConnect(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()), 
											amsg.GetMDSServerAddress(), mediaDescriptor));
						}
						
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetMediaDeviceId());
						mpBundle.putLong("MEDIA_ID", smsg.GetMediaId());
						
						Intent mpIntent = new Intent(this, AnyShareLiveMediaPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21023:
				{
					MU_UAS_OperateMediaDeviceMsg smsg = (MU_UAS_OperateMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_OperateMediaDeviceAckMsg)aMessage).GetResultCode() == 60000)
					{
						// Operate type 1 with parameter 0 is reported as a lock and with parameter
						// 1 as an unlock. Every other combination gets the generic operate text.
						// Failures below use the same split.
						if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 0L))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Lock_Ok), Toast.LENGTH_SHORT).show();
						}
						else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 1L))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Unlock_Ok), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Operate_Ok), Toast.LENGTH_SHORT).show();
						}
					}
					else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 0L))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Lock_Failed), Toast.LENGTH_SHORT).show();
					}
					else if((smsg.GetOperateT() == 1L)&&(smsg.GetOperateP() == 1L))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Unlock_Failed), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Camera_Operate_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21035:
				{
					MU_UAS_AddFavoriteMediaDeviceMsg smsg = (MU_UAS_AddFavoriteMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_AddFavoriteMediaDeviceAckMsg)aMessage).GetResultCode() == 60000)
					{
						// A favorite is built from the recommended entry: its rights are copied
						// and the user type becomes UT_GUEST_F. If the device is not in the
						// recommended list, a successful reply adds nothing and shows no toast.
						AutMediaDeviceContext autContext = aslApplication.GetRecMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId());
						
						if(autContext != null)
						{
							long mRight = autContext.GetMediaUserContext().GetMediaRight();
							long oRight = autContext.GetMediaUserContext().GetOperateRight();
							
							aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(smsg.GetMediaDeviceId(), 
									new MediaUserContext(mRight, oRight, MediaUserType.UT_GUEST_F), 
									autContext.GetMediaDeviceIndex()));
							
							aslExpandableListAdapter.notifyDataSetChanged();
							
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Add_Favorite_Ok), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Add_Favorite_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21038:
				{
					MU_UAS_RemoveFavoriteMediaDeviceMsg smsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg)sMessage;
					
					if(((MU_UAS_RemoveFavoriteMediaDeviceAckMsg)aMessage).GetResultCode() == 60000)
					{
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetMediaDeviceId());
						
						aslExpandableListAdapter.notifyDataSetChanged();
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Favorite_Ok), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Favorite_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21047:
				{
					MU_UAS_MediaDeviceConfirmMsg smsg = (MU_UAS_MediaDeviceConfirmMsg)sMessage;
					MU_UAS_MediaDeviceConfirmAckMsg amsg = (MU_UAS_MediaDeviceConfirmAckMsg)aMessage;
					
					if(amsg.GetResultCode() == 60000)
					{
						// Owner id 0 opens the create device screen, the current user's id binds
						// the device service, and any other owner is refused. A failed confirm
						// also opens the create device screen.
						if(amsg.GetDeviceOwnerId() == 0L)
						{
							Intent intent = new Intent(this, AnyShareLiveCreateDeviceActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
						else if(amsg.GetDeviceOwnerId() == aslApplication.GetMediaUserId())
						{
							aslApplication.BindDeviceDatagramService();
						}
						else
						{
							Toast.makeText(this, getString(R.string.Mobile_Camera_Access_Denied), Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Intent intent = new Intent(this, AnyShareLiveCreateDeviceActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					break;
				}
				
				case 21059:
				{
					MU_UAS_RemoveMediaDeviceFromSystemMsg smsg = (MU_UAS_RemoveMediaDeviceFromSystemMsg)sMessage;
					
					if(((MU_UAS_RemoveMediaDeviceFromSystemAckMsg)aMessage).GetResultCode() == 60000)
					{
						// The category lists are cleared first, and the label is read for the
						// toast before the master entry is removed, because the label comes from
						// the master list.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Camera_Ok), Toast.LENGTH_SHORT).show();
							
							aslApplication.GetMediaDevices().RemoveMediaDevice(smsg.GetDeviceId());
							
							aslExpandableListAdapter.notifyDataSetChanged();
						}
						
						// When the removed device is this phone's camera, its service is stopped
						// and unbound even if the device was not in the lists.
						if((aslApplication.GetMediaDeviceID() == smsg.GetDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
						{
							aslApplication.GetDeviceDatagramService().StopService();
							aslApplication.UnbindDeviceDatagramService();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
					else if(aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smsg.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Remove_Camera_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21086:
				{
					MU_UAS_MediaUserFeedBackMsg smsg = (MU_UAS_MediaUserFeedBackMsg)sMessage;
					
					if(((MU_UAS_MediaUserFeedBackAckMsg)aMessage).GetResultCode() == 60000)
					{
						Toast.makeText(this, getString(R.string.Feedback_Submitted_Thanks_Support), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, getString(R.string.Feedback_Submit_Failed_Retry_Later), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case 21110:
				{
					MU_UAS_MediaFilePlayMsg smsg = (MU_UAS_MediaFilePlayMsg)sMessage;
					MU_UAS_MediaFilePlayAckMsg amsg = (MU_UAS_MediaFilePlayAckMsg)aMessage;
					
					if(amsg.GetResultCode() == 60000)
					{
						// File playback is keyed by device id plus file index and always opens at
						// position 0.
						MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex());
						
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for(MediaDescriptor descriptor : amsg.GetMediaDescriptor())
						{
							mediaDescriptor.add(descriptor);
						}
						
						if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(mediaProducerId))
						{
							aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex()), 
											amsg.GetCSSServerAddress(), mediaDescriptor));
						}
						else
						{
							aslApplication.GetMediaClientConnects().AddMediaConnect(
									new MediaClientConnectContext(new MediaProducerId(smsg.GetDeviceId(), smsg.GetFileIndex()), 
											amsg.GetCSSServerAddress(), mediaDescriptor));
						}
						
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_FILE_INDEX", smsg.GetFileIndex());
						mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetDeviceId());
						mpBundle.putInt("MEDIA_FILE_POSITION", 0);
						
						Intent mpIntent = new Intent(this, AnyShareLiveFileCPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
					}
					else
					{
						Toast.makeText(this, getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				// MD_SAP
				case 24002:
				{
					MD_SAP_MediaDeviceAgentAddressMsg smsg = (MD_SAP_MediaDeviceAgentAddressMsg)sMessage;
					MD_SAP_MediaDeviceAgentAddressAckMsg amsg = (MD_SAP_MediaDeviceAgentAddressAckMsg)aMessage;
					
					// A null or unresolved DAS address ends the camera start here instead of
					// registering.
					if((amsg.GetDASServerAddress() != null)&&(!amsg.GetDASServerAddress().isUnresolved()))
					{
						aslApplication.GetDeviceDatagramService().SetDASSocketAddress(amsg.GetDASServerAddress());
						
						// cameraId, mediaCapability and operateCapability live in fields because
						// the 18502 reply handler copies them into the application, and only on
						// success. A second agent address reply arriving before that reply would
						// overwrite them.
						cameraId = 0;
						
						String deviceSN = aslApplication.GetMobileCameraSeriesNumber();
						// The password is the serial from index 16 on. A serial shorter than 16
						// characters throws StringIndexOutOfBoundsException here.
						String devicePW = deviceSN.substring(16);
						
						InetSocketAddress deviceLocalAddress = (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress();
						
						SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", 0);
						long cameraPrefV = sharedPreferences.getLong("CAMERAPREFV", 4L);
						long cameraPrefA = sharedPreferences.getLong("CAMERAPREFA", 1L);
						
						// Exactly one video bit is taken from the preference, highest first from
						// 0x20 down to 2, with 4 as the fallback when none of those bits is set.
						// Audio adds bit 1. Example: CAMERAPREFV 0x0C and CAMERAPREFA 1 give 8 | 1
						// = 9. With both preferences missing, the defaults 4 and 1 give 5.
						this.mediaCapability = 0L;
						
						if((0x20L & cameraPrefV) == 32L)
						{
							this.mediaCapability |= 0x20L;
						}
						else if((0x10L & cameraPrefV) == 16L)
						{
							this.mediaCapability |= 0x10L;
						}
						else if((8L & cameraPrefV) == 8L)
						{
							this.mediaCapability |= 8L;
						}
						else if((4L & cameraPrefV) == 4L)
						{
							this.mediaCapability |= 4L;
						}
						else if((2L & cameraPrefV) == 2L)
						{
							this.mediaCapability |= 2L;
						}
						else
						{
							this.mediaCapability |= 4L;
						}
						
						if((1L & cameraPrefA) == 1L)
						{
							this.mediaCapability |= 1L;
						}
						
						operateCapability = 0L;
						operateCapability = 48L;
						
						// The video descriptor follows the single bit chosen above: 32 gives
						// 1920x1088, 16 gives 1280x720, 8 gives 640x480, 4 and the fallback give
						// 352x288, and 2 gives 176x144, all at 25.
						ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
						
						if((this.mediaCapability & 0x20L) == 32L)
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
						else if((this.mediaCapability & 0x10L) == 16L)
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
						else if((this.mediaCapability & 8L) == 8L)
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
						else if((this.mediaCapability & 4L) == 4L)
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
						else if((this.mediaCapability & 2L) == 2L)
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
						
						// Audio is described only when bit 1 is set, as one channel at 8000. An
						// encode type other than the three checked gets the same type number as
						// AET_ILBC.
						if((this.mediaCapability & 1L) == 1L)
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
						
						mediaDescriptor.trimToSize();
						
						AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(
								deviceSN,
								devicePW,
								deviceLocalAddress,
								this.mediaCapability,
								operateCapability,
								mediaDescriptor,
								null,
								null);
						
						// The request is added under a fresh key before SendMessage, so the entry
						// already exists when any notice for that key is handled.
						long aslMessageKey = MsgIdGenerator.MsgId();
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						aslApplication.GetDeviceDatagramService().SendMessage(aslMessage,
								aslMessageKey,
								AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
					}
					else
					{
						Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
						
						aslApplication.StopDeviceDatagramService();
					}
					break;
				}
				
				default:
					break;
				}
			}
			
			break;
			
		case 10007:
		{
			bundle = msg.getData();
			long rMessageKey = bundle.getLong("R_MSG_KEY");
			
			// The received message is read and removed at once, so it is handled once.
			AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			
			switch (rMessage.GetMsgType()) 
			{
			// DAS_MD
			case 18001:
			{
				DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg)rMessage;
				
				// Every inbound request here is acknowledged with 60000 and its own message id
				// before any local state changes.
				aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				// The ack goes into the sent buffer under a fresh key, like every outgoing message
				// in this class.
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				// The connection is recorded before the record activity is started with the same
				// media id.
				aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(
						new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()), 
						message.GetMPSServerAddress()));
				
				Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
				Bundle tmpbundle = new Bundle();
				tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
				intent.putExtras(tmpbundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
			
			case 18004:
			{
				DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg)rMessage;
				
				aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case 18007:
			{
				DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg)rMessage;
				
				aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case 18010:
			{
				DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					
					// The master entry goes last because the toast above reads the label from it.
					aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					aslExpandableListAdapter.notifyDataSetChanged();
				}
				
				if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
				{
					aslApplication.GetDeviceDatagramService().StopService();
					aslApplication.UnbindDeviceDatagramService();
					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				}
				break;
			}
			
			case 18013:
			{
				DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				// The state moves to RS_REGISTER_REQUESTED before the reregister goes out. Only a
				// successful 18508 reply sets RS_REGISTERED again.
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
				
				sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), 
						aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
				
				sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(sMessage, 
						sMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case 18016:
			{
				DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;
				
				aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(), message.GetMediaDeviceId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				break;
			}
			
			// UAS_MU
			case 21501:
			{
				UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					
					aslExpandableListAdapter.notifyDataSetChanged();
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			case 21504:
			{
				UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
					aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
					
					aslExpandableListAdapter.notifyDataSetChanged();
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			case 21507:
			{
				UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				// A device upload cancels the pending 16005 retry timer, using the same arguments
				// as the removal in the 16005 case.
				aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 16005, 5000, true);
				
				// First pass: every device goes into the master list and then into at most one
				// category list by user type. A type other than the four checked lands only in the
				// master list.
				for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
				{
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
					
					if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
					{
						aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
					{
						aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
					{
						aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
					else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
					{
						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(),
								deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
					}
				}
				
				// This second pass starts only after the first pass has put every uploaded device
				// into the master list and its category list.
				for(SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext())
				{
					long deviceId = deviceContext.GetMediaDeviceId();
					
					if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
					{
						if(((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED)
								&&(deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
								||(deviceId == aslApplication.GetMediaDeviceID()))
						{
							continue;
						}
						
						// The preview asks for the lowest video bit that is set in both the
						// registered capability and the user's media right. Example: a device
						// registered with 0x1C (bits 4, 8 and 16) and a user right of 0x0A (bits 2
						// and 8) share only bit 8, so mediaIdV is 8. With no shared bit, mediaIdV
						// stays 0 and the device goes to the loaded buffer instead of the preview.
						long mediaCapability = deviceContext.GetMediaDeviceMRegister();
						long mediaUserMRight = deviceContext.GetMediaUserContext().GetMediaRight();
						long mediaIdV;
						
						// Pick the lowest video format allowed by both the device and the user right
						if((mediaCapability & mediaUserMRight & 2L) == 2L)
						{
							mediaIdV = 2L;
						}
						else if((mediaCapability & mediaUserMRight & 4L) == 4L)
						{
							mediaIdV = 4L;
						}
						else if((mediaCapability & mediaUserMRight & 8L) == 8L)
						{
							mediaIdV = 8L;
						}
						else if((mediaCapability & mediaUserMRight & 0x10L) == 16L)
						{
							mediaIdV = 16L;
						}
						else if((mediaCapability & mediaUserMRight & 0x20L) == 32L)
						{
							mediaIdV = 32L;
						}
						else
						{
							mediaIdV = 0L;
						}
						
						if((mediaIdV != 0L)&&(aslDeviceLPreviewService != null))
						{
							aslDeviceLPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
							continue;
						}
						
						aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
						continue;
					}
					
					// Devices the user does not own must also be enabled. Owned devices skip the
					// enable check. Both kinds skip this phone's own camera id, so it is never
					// appended to the preview from here.
					if(((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED)
							&&(deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
							||(deviceContext.GetMediaDeviceEnableState() != MediaDeviceEnableState.ES_ENABLED)
							||(deviceId == aslApplication.GetMediaDeviceID()))
					{
						continue;
					}
					
					// Uses the same lowest-shared-bit rule as the owned-device branch above.
					long mediaCapability = deviceContext.GetMediaDeviceMRegister();
					long mediaUserMRight = deviceContext.GetMediaUserContext().GetMediaRight();
					long mediaIdV;
					
					if((mediaCapability & mediaUserMRight & 2L) == 2L)
					{
						mediaIdV = 2L;
					}
					else if((mediaCapability & mediaUserMRight & 4L) == 4L)
					{
						mediaIdV = 4L;
					}
					else if((mediaCapability & mediaUserMRight & 8L) == 8L)
					{
						mediaIdV = 8L;
					}
					else if((mediaCapability & mediaUserMRight & 0x10L) == 16L)
					{
						mediaIdV = 16L;
					}
					else if((mediaCapability & mediaUserMRight & 0x20L) == 32L)
					{
						mediaIdV = 32L;
					}
					else
					{
						mediaIdV = 0L;
					}
					
					if((mediaIdV != 0L)&&(aslDeviceLPreviewService != null))
					{
						aslDeviceLPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
						continue;
					}
					
					aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
				}
				
				// Called once after the loop, even when no device was appended.
				if(aslDeviceLPreviewService != null)
				{
					aslDeviceLPreviewService.AppendMediaDevicePreviewN();
				}
				
				aslExpandableListAdapter.notifyDataSetChanged();
				break;
			}
			
			case 21510:
			{
				UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				// A withdrawal that is not a full removal clears only the favorite and recommended
				// entries. The master entry stays while GetOwnMediaDevices or GetAutMediaDevices
				// still holds the device.
				if(message.GetReallyRemoved())
				{
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
						
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
						
						aslExpandableListAdapter.notifyDataSetChanged();
					}
					
					if((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId())&&(aslApplication.GetDeviceDatagramService() != null))
					{
						aslApplication.GetDeviceDatagramService().StopService();
						aslApplication.UnbindDeviceDatagramService();
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				}
				else if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
				{
					aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
					
					if((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
							&&(!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())))
					{
						aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
					}
					
					aslExpandableListAdapter.notifyDataSetChanged();
				}
				break;
			}
			
			case 21513:
			{
				UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				
				// finish() only schedules the close. The lines after it still run, telling the
				// welcome activity with 16008 and bringing it to the front.
				finish();
				
				Message aslMessage = new Message();
				aslMessage.what = 16008;
				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
				
				Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
			
			case 21516:
			{
				UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				// The state moves to RS_REGISTER_REQUESTED before the reregister goes out. Only a
				// successful 21008 reply sets RS_REGISTERED again.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
				
				sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), 
						aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
				
				sMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(sMessageKey, sMessage);
				aslApplication.GetClientDatagramService().SendMessage(sMessage, 
						sMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case 21519:
			{
				UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg)rMessage;
				
				aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				userNameTextView.setText(aslApplication.GetMediaUserName());
				userNameTextView.invalidate();
				
				registerStateTextView.setText(R.string.User_Offline);
				registerStateTextView.setTextColor(getResources().getColor(R.color.red));
				registerStateTextView.invalidate();
				
				if((aslApplication.GetMediaUserId()>0)&&(aslApplication.GetMediaUserId()<Long.MAX_VALUE))
				{
					usrRegLayout.setVisibility(View.GONE);
					myLiveLayout.setVisibility(View.GONE);
					refDevLayout.setVisibility(View.GONE);
					sysSetLayout.setVisibility(View.GONE);
					schDevLayout.setVisibility(View.GONE);
					
					rLoginLayout.setVisibility(View.VISIBLE);
					chgUsrLayout.setVisibility(View.VISIBLE);
					extAppLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					usrRegLayout.setVisibility(View.GONE);
					myLiveLayout.setVisibility(View.GONE);
					refDevLayout.setVisibility(View.GONE);
					sysSetLayout.setVisibility(View.GONE);
					schDevLayout.setVisibility(View.GONE);
					
					rLoginLayout.setVisibility(View.VISIBLE);
					chgUsrLayout.setVisibility(View.VISIBLE);
					extAppLayout.setVisibility(View.VISIBLE);
				}
				
				cnfootLayout.invalidate();
				
				Toast.makeText(this, aslApplication.GetMediaUserName()+" "+getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				break;
			}
			
			case 21522:
			{
				UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
				
				aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				for(MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext())
				{
					// Only devices already in the own list are updated. Other entries in the
					// upload are ignored.
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceType(context.GetMediaDeviceType());
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).SetMediaDeviceServiceContext(
								new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(), 
										context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
					}
				}
				break;
			}
			
			case 21525:
			{
				UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
				
				aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				for(MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext())
				{
					// A user is added only to an owned device and only once per user id, so a
					// repeated upload adds no duplicates.
					if((aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()))
							&&(!aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).ContainsMediaUser(context.GetMediaUserId())))
					{
						aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).AddMediaUser(
								new MediaDeviceMediaUserContext(context.GetMediaUserId(),
										context.GetMediaUserAccount(), context.GetMediaUserName(),
										context.GetMediaUserType(), context.GetMediaUserLabel(),
										context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
					}
				}
				break;
			}
			
			case 21528:
			{
				UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg)rMessage;
				
				aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				break;
			}
			
			case 21534:
			{
				UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg)rMessage;
				
				aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if((message.GetDeviceServices() != null)&&(!message.GetDeviceServices().isEmpty()))
				{
					for(Long deviceId : message.GetDeviceServices().keySet())
					{
						// Storage descriptors are kept only for owned devices.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
						{
							CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)message.GetDeviceServices().get(deviceId);
							
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
							
							// Prompt from one week before until one week after the disable time
							long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;
							long disPromptTime = deviceCSSDescriptor.GetDisableTime();
							long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;
							
							// Worked window: with a disable time T, from T − 604800000 (7 × 24 ×
							// 3600 × 1000 ms) up to but not including T counts as about to expire.
							// From T up to and including T + 604800000 counts as expired. Outside
							// both windows only the descriptor is stored.
							if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
							{
								serviceRDeviceId = deviceId;
								serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Is_To_Expire_See_Detail);
								
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
								}
							}
							else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
							{
								serviceRDeviceId = deviceId;
								serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Has_Expired_See_Detail);
								
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
								{
									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
			
			case 21537:
			{
				UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg)rMessage;
				
				aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(message.GetDeviceId(), message.GetServiceDescriptor());
					
					// Same window as in the 21534 case. Here the expired branch fills
					// serviceEDeviceId and serviceEDeviceMessageString instead of the serviceR
					// fields.
					long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000L;
					long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
					long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000L;
					
					if((System.currentTimeMillis() >= sttPromptTime)&&(System.currentTimeMillis() < disPromptTime))
					{
						serviceRDeviceId = message.GetDeviceId();
						serviceRDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Is_To_Expire_See_Detail);
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
						}
					}
					else if((System.currentTimeMillis() >= disPromptTime)&&(System.currentTimeMillis() <= stpPromptTime))
					{
						serviceEDeviceId = message.GetDeviceId();
						serviceEDeviceMessageString = aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Storage_Service_Expired_See_Detail);
						
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			
			case 21540:
			{
				UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg)rMessage;
				
				aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId()).GetMediaDeviceLabel()+" "+getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			case 21543:
			{
				UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg)rMessage;
				
				aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(), aslApplication.GetMediaUserId(), 60000, 
						message.GetPackageNumber(), message.GetPackageId());
				
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aMessage);
				aslApplication.GetClientDatagramService().SendMessage(aMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				if((message.GetDeviceEvents() != null)&&(!message.GetDeviceEvents().isEmpty()))
				{
					for(MediaDeviceEventContext eventContext : message.GetDeviceEvents())
					{
						// Only events for owned devices are stored.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
						}
					}
				}
				break;
			}
			
			default:
				break;
			}
			
			break;
		}
		
		case 13001:
			aslApplication.StartDeviceDatagramService();
			
			break;
			
		case 13003:
		{
			boolean addressSetted = false;
			int maxConnCount = 3;
			
			SharedPreferences aslDatFirstRead = getSharedPreferences("AnyShareLive.DAT", 0);

			String ipAddress = aslDatFirstRead.getString("SAPADDR", null);
			// The fallback host is written on first run, so later starts read the same value from
			// preferences. commit() writes before returning.
			if(ipAddress == null)
			{
				ipAddress = new String("sap-server.example");
		
				SharedPreferences aslDatFirstWrite = aslDatFirstRead;
				
				SharedPreferences.Editor aslDatEditor = aslDatFirstWrite.edit();
				aslDatEditor.putString("SAPADDR", ipAddress);
				aslDatEditor.commit();
			}
			
			// Up to three lookups of the host, always on port 61030. Each failed lookup sleeps one
			// second on the calling thread, so three failures block for about three seconds before
			// the start is reported as failed.
			for(int count = 0; count < maxConnCount; count++)
			{
				try {
					aslApplication.GetDeviceDatagramService().
						SetSAPSocketAddress(new InetSocketAddress(InetAddress.getByName(ipAddress), 61030));
					addressSetted = true;
					break;
				} catch (UnknownHostException e) {
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// An interrupt only ends the wait early; the next attempt still runs.
						;
					}
					
					continue;
				}
			}
			
			if(addressSetted == true)
			{
				// The reply to this request is handled in the 24002 case, which builds the device
				// registration.
				AnyShareLiveMessage aslMessage = new MD_SAP_MediaDeviceAgentAddressMsg();
	
				long aslMessageKey = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, 
						aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			}
			else
			{
				Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
			
				aslApplication.StopDeviceDatagramService();
			}
			
			break;
		}
			
		case 13004:
			aslApplication.UnbindDeviceDatagramService();
			
			break;
			
		case 13006:
			Toast.makeText(this, getString(R.string.Mobile_Camera_Start_Failed), Toast.LENGTH_SHORT).show();
			
			aslApplication.UnbindDeviceDatagramService();
			
			break;
			
		case 16002:
			CancelConnectServerProgress();
			
			// Set before showDialog(2) is called.
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			
			// error dialog
			showDialog(2);
			
			break;
			
		case 16003:
		{
			CancelConnectServerProgress();
			
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			
			// Set before sending, so the 21001 failure paths and the 21002 reply can tell that
			// this registration came from here.
			registerUser = true;
			
			AnyShareLiveMessage aslMessage1 = new MU_UAS_MediaUserRegisterMsg(
					aslApplication.GetMediaUserAccount(),
					aslApplication.GetMediaUserPassword(),
					(InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
					MediaUserClientType.CT_MOBILE_CLIENT,
					null,
					null,
					null); 
			long aslMessageKey1 = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
			aslApplication.GetClientDatagramService().SendMessage(aslMessage1,
					aslMessageKey1,
					AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			
			break;
		}
			
		case 16004:
		{
			CancelConnectServerProgress();
			
			// Re-registration reuses the capability, serial and password stored by the last
			// successful 18502 reply. It rebuilds the descriptors from that stored capability with
			// the same bit rules as the 24002 case.
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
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
			
			mediaDescriptor.trimToSize();
				
			// Set before sending, so the 18501 failure and 18502 reply paths treat this as a
			// re-registration: on success they only clear the flag and do not open the record
			// activity.
			registerDevice = true;

			AnyShareLiveMessage aslMessage1 = new MD_DAS_MediaDeviceRegisterMsg(
					aslApplication.GetMediaDeviceSN(),
					aslApplication.GetMediaDevicePW(),
					(InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
					aslApplication.GetMediaCapability(),
					aslApplication.GetOperateCapability(),
					mediaDescriptor,
					null,
					null); 
            
			long aslMessageKey1 = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage1,
					aslMessageKey1,
					AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			break;
		}
			
		case 16005:
			// Removed with the same arguments used in the 21507 case. With no client service,
			// nothing is resent.
			aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 
					16005, 5000, true);
			
			if(aslApplication.GetClientDatagramService() != null)
			{
				// Marks this registration as a reload for the reply and failure paths.
				reloadDevice = true;
				
				InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();
			    
				AnyShareLiveMessage aslMessage1 = new MU_UAS_MediaUserRegisterMsg(
						aslApplication.GetMediaUserAccount(),
						aslApplication.GetMediaUserPassword(),
						clientInetSocketAddress,
						MediaUserClientType.CT_MOBILE_CLIENT,
						null,
						null,
						null); 
				long aslMessageKey1 = MsgIdGenerator.MsgId();
				localMessageSent.AddMessage(aslMessageKey1, aslMessage1);
				aslApplication.GetClientDatagramService().SendMessage(aslMessage1,
						aslMessageKey1,
						AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
			}
			
			break;
			
		case 16011:
			aslApplication.BindDeviceDatagramService();
			
			break;
			
		case 21001:
			aslExpandableListAdapter.notifyDataSetChanged();
			
			break;
			
		case 21004:
			aslDeviceLPreviewService.StartService(this);
			
			break;
			
		default:
			break;
		}		
	}

}
