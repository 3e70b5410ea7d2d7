package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This activity either adds a device (confirm by series number and password, then add it) or edits
 * one. All server traffic for the screen passes through LocalMessageHandle.
 */
public class AnyShareLiveAddEditDeviceActivity extends Activity
{
	/**
	 * This selects add or edit mode. Removal requests close the screen only in edit mode, and only
	 * for its own device.
	 */
	enum AddEditDeviceActivity
	{
		ADD_DEVICE_ACTIVITY,
		EDT_DEVICE_ACTIVITY
	};
   private AnyShareLiveApplication aslApplication = null;
   /**
    * Holds the messages this activity sent, keyed by the value from MsgIdGenerator.MsgId().
    * Handlers remove each entry when its send, failure, timeout or reply event arrives.
    */
   private AnyShareLiveMessageBuffer localMessageSent = null;
   
   /**
    * Text for dialog 1, set before that dialog is requested.
    */
   private String errorMessageString = null;
   
   /**
    * Id of the device being added (taken from the confirm reply) or being edited. Removal requests
    * compare against it.
    */
   private long deviceId = 0;
   private AddEditDeviceActivity aeDeviceActivity = null;
   
   private EditText deviceSNEditText = null;
   private EditText devicePWEditText = null;
   
   private Spinner dtSpinner = null;
   private ArrayList<String> dtArrayList = null;
   private ArrayAdapter<String> dtArrayAdapter = null;
   /**
    * Type the device had before this screen. It is compared with mediaDeviceType_N after a
    * successful update.
    */
   private MediaDeviceType mediaDeviceType_O = null;
   private MediaDeviceType mediaDeviceType_N = null;
   
   private String deviceLab_N = null;
   
   private String deviceDes_N = null;

   private Spinner dlSpinner = null;
   private ArrayList<String> dlArrayList = null;
   private ArrayAdapter<String> dlArrayAdapter = null;
   private MediaDeviceEnableState mediaDeviceEnableState_N = null;
   
   /**
    * Capability masks from the confirm reply. They decide which guest-right checkboxes can be
    * enabled and are stored with a newly added device.
    */
   private long deviceMCapabality = 0;
   private long deviceOCapability = 0;
   private String deviceTypeNumber = null;
   /**
    * Bit 0x01 of this value enables the file-right checkboxes.
    */
   private long deviceServiceOrder = 0;
   /**
    * Set by a successful confirm and cleared by a failed one.
    */
   private boolean deviceConfirmed = false;

   private CheckBox g1080VideoCheckBox = null;
   private CheckBox g720pVideoCheckBox = null;
   private CheckBox gdVideoCheckBox = null;
   private CheckBox gcVideoCheckBox = null;
   private CheckBox gqVideoCheckBox = null;
   private CheckBox gdAudioCheckBox = null;
   private CheckBox gtpHeadCheckBox = null;
	private CheckBox gmvSnapCheckBox = null;
	private CheckBox gmvClipCheckBox = null;
	private CheckBox gFilePlayCheckBox = null;
	private CheckBox gFileDeleteCheckBox = null;
	private CheckBox gFileHideCheckBox = null;
	private CheckBox gFileProtectCheckBox = null;
	private CheckBox gFileDownloadCheckBox = null;
	
	private Button scanButton = null;
   
   /**
    * Dispatches events by Message.what. Send results are 10001, 10004, 10005 and 10006; server
    * requests are 10007; local errors and QR results are 16002, 17001 and 17002; re-register
    * triggers are 16003 and 16004. Keys in the Bundle point into localMessageSent or the
    * application's received buffer.
    */
   private void LocalMessageHandle(Message aslMessage)
   {
		switch(aslMessage.what)
		{
			case 10001: // message sent
			{
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");
				// Entries of these types are removed as soon as they are sent. Every other type
				// stays in localMessageSent until a failure (10004), timeout (10005) or reply
				// (10006) event removes it by the same key.
				switch(localMessageSent.GetMessage(sMsgKey).GetMsgType())
				{
					case 18002:
					case 18005:
					case 18008:
					case 18011:
					case 18014:
					case 18017:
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
					{
						localMessageSent.RemoveMessage(sMsgKey);
					}
					break;

					// These are the requests whose replies this activity handles (21047, 21062,
					// 21080). The progress shown here is cancelled by the 10004, 10005 and 10006
					// handlers.
					case 21046:
					case 21061:
					case 21079:
					{
						ShowConnectServerProgress();
					}
					break;

					default:
					{
					}
					break;
				}
			}
			break;

			// The progress is cancelled first so it does not stay over the error. The text goes
			// into errorMessageString before dialog 1 is requested.
			case 16002: //Local Error message
			{
				CancelConnectServerProgress();
				errorMessageString  = new String(this.getString(R.string.Network_Unavaliable));
				this.showDialog(1);
			}
			break;
			
			case 17001: //Capture QR Image
			{
                // The QR data carries the series number and password under CAM_SN and CAM_PW. The
                // scan button is enabled once both are filled in.
                deviceSNEditText.setText(aslMessage.getData().getString("CAM_SN"));
                devicePWEditText.setText(aslMessage.getData().getString("CAM_PW"));
                scanButton.setEnabled(true);
			}
			break;

			case 17002: //QR Capture Error
			{
				Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, this
						.getString(R.string.Incorrect_QR_Code_Scanned),
						Toast.LENGTH_SHORT).show();
			}
			break;
			
			case 10004: // message sending failed
			{
				// The sent entry is read before it is removed, because the switch below needs its
				// type. If no entry is found, only the progress cancel and the removal take
				// effect.
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");                          
				AnyShareLiveMessage currentMessage = localMessageSent.GetMessage(sMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				if(currentMessage != null)
				{
					switch(currentMessage.GetMsgType())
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
						{
						}
						break;

						// A failed device registration is treated as a logout. The heartbeat stops
						// and the state becomes RS_DEREGISTERED before the toast shows the device
						// label.
						case 18501:
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;

						// A failed user registration is handled the same way on the client side:
						// heartbeat stopped, then the user is marked deregistered.
						case 21001:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;
						
						// Re-enabling the scan button lets the confirm step be retried after a
						// send that did not go through.
						case 21046:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
							scanButton.setEnabled(true);
						}
						break;

						case 21061:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
						}
						break;

						case 21079:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									this.getString(R.string.Message_Sending_Failed),
								    Toast.LENGTH_SHORT).show();
						}
						break;

						default:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_Sending_Failed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}
			break;
			
			case 10005: // no response to a sent message
			{
				// This has the same bookkeeping as the failed-send case (cancel progress, read the
				// entry, then remove it), but shows the no-response text.
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");                          
				AnyShareLiveMessage currentMessage = localMessageSent.GetMessage(sMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				if(currentMessage != null)
				{
					switch(currentMessage.GetMsgType())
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
						{
						}
						break;

						case 18501:
						{
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;

						case 21001:
						{
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
						break;
						
						case 21046:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
							scanButton.setEnabled(true);
						}
						break;

						case 21061:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
						
						case 21079:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;

						default:
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	this.getString(R.string.Message_No_Responsed),
								    	Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}
			break;
			
			case 10006: // reply to a sent message received
			{
				CancelConnectServerProgress();
				Bundle bundle = aslMessage.getData();
				long sMsgKey = bundle.getLong("S_MSG_KEY");
				long aMsgKey = bundle.getLong("A_MSG_KEY");
				// Both entries are fetched before they are removed. The casts in each case assume
				// the sent entry is the request that matches the reply type.
				AnyShareLiveMessage	currentSentMessage = localMessageSent.GetMessage(sMsgKey);
				AnyShareLiveMessage	currentRecvMessage = aslApplication.GetMessageReceived().GetMessage(aMsgKey);
				localMessageSent.RemoveMessage(sMsgKey);
				aslApplication.GetMessageReceived().RemoveMessage(aMsgKey);
		         
				switch(currentRecvMessage.GetMsgType())
				{
					case 18502:
                    {
						MD_DAS_MediaDeviceRegisterMsg mediaDeviceRqsMsg = (MD_DAS_MediaDeviceRegisterMsg)currentSentMessage;
						MD_DAS_MediaDeviceRegisterAckMsg mediaDeviceRsqAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)currentRecvMessage;
						// Credentials are stored only on 60000. Series number and password come
						// from the sent request; device id and token come from the reply. The
						// heartbeat starts after the state becomes RS_REGISTERED. Any other code
						// stops the heartbeat and marks the device deregistered.
						if(mediaDeviceRsqAckMsg.GetResultCode() == 60000)
						{
							aslApplication.SetCameraId(aslApplication.GetCameraId());
							aslApplication.SetMediaCapability(mediaDeviceRqsMsg.GetMediaCapability());
							aslApplication.SetOperateCapability(mediaDeviceRqsMsg.GetOperateCapability());
							aslApplication.SetMediaDeviceSN(mediaDeviceRqsMsg.GetMediaDeviceSN());
							aslApplication.SetMediaDevicePW(mediaDeviceRqsMsg.GetMediaDevicePW());
							aslApplication.SetMediaDeviceID(mediaDeviceRsqAckMsg.GetMediaDeviceId());
							aslApplication.SetMediaDeviceTK(mediaDeviceRsqAckMsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
							aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						}
						else
						{	
							aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
                    }
					break;

					case 18508:
					{
						MD_DAS_MediaDeviceReregisterMsg mediaDeviceReregisterRqsMsg = (MD_DAS_MediaDeviceReregisterMsg)currentSentMessage;
						MD_DAS_MediaDeviceReregisterAckMsg mediaDeviceReregisterRsqAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)currentRecvMessage;
						// A reregistration reply only replaces the token and restores
						// RS_REGISTERED. A code other than 60000 changes nothing.
						if(mediaDeviceReregisterRsqAckMsg.GetResultCode() == 60000)
						{
							aslApplication.SetMediaDeviceTK(mediaDeviceReregisterRsqAckMsg.GetMediaDeviceToken());
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
						}
					}
					break;

					case 21002:
					{
						MU_UAS_MediaUserRegisterMsg mediaUserRegisterRqsMsg = (MU_UAS_MediaUserRegisterMsg)currentSentMessage;
						MU_UAS_MediaUserRegisterAckMsg mediaUserRegisterRsqAckMsg = (MU_UAS_MediaUserRegisterAckMsg)currentRecvMessage;
						if(mediaUserRegisterRsqAckMsg.GetResultCode() == 60000)
						{
							aslApplication.SetMediaUserAccount(mediaUserRegisterRqsMsg.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(mediaUserRegisterRqsMsg.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(mediaUserRegisterRsqAckMsg.GetMediaUserId());
							aslApplication.SetMediaUserToken(mediaUserRegisterRsqAckMsg.GetMediaUserToken());
							aslApplication.SetUserAccountDeviceBinded(mediaUserRegisterRsqAckMsg.GetHasDeviceId());
							// A null or empty user name from the server is replaced by the
							// Guest_User string, so later logout toasts have a name to show.
							if((mediaUserRegisterRsqAckMsg.GetMediaUserName() == null) || (mediaUserRegisterRsqAckMsg.GetMediaUserName().length() == 0))
							{
								aslApplication.SetMediaUserName(this.getString(R.string.Guest_User));
							}
							else
							{
								aslApplication.SetMediaUserName(mediaUserRegisterRsqAckMsg.GetMediaUserName());
							}
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
							aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						}
						else
						{	
							aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
											Toast.LENGTH_SHORT).show();
						}
					}
					break;

					case 21008:
					{
						MU_UAS_MediaUserReregisterMsg mediaUserReregisterRqsMsg = (MU_UAS_MediaUserReregisterMsg)currentSentMessage;
						MU_UAS_MediaUserReregisterAckMsg mediaUserReregisterRsqAckMsg = (MU_UAS_MediaUserReregisterAckMsg)currentRecvMessage;
						// As with the device, a user reregistration reply only replaces the token
						// and restores RS_REGISTERED on 60000.
						if(mediaUserReregisterRsqAckMsg.GetResultCode() == 60000)
						{
							aslApplication.SetMediaUserToken(mediaUserReregisterRsqAckMsg.GetMediaUserToken());
							aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
						}
					}
					break;

					case 21047:
					{
						MU_UAS_MediaDeviceConfirmMsg confirmMediaDeviceRqsMsg = (MU_UAS_MediaDeviceConfirmMsg)currentSentMessage;
						MU_UAS_MediaDeviceConfirmAckMsg confirmMediaDeviceRsqAckMsg = (MU_UAS_MediaDeviceConfirmAckMsg)currentRecvMessage;
						// Confirmation succeeds only when the result code is 60000 and the reply
						// carries owner id 0. Any other result code or owner id goes to the else
						// branch and its series-number-or-password error toast.
						if((confirmMediaDeviceRsqAckMsg.GetResultCode() == 60000) && (confirmMediaDeviceRsqAckMsg.GetDeviceOwnerId() == 0))
						{
							deviceConfirmed = true;
							deviceId = confirmMediaDeviceRsqAckMsg.GetDeviceId();
							deviceMCapabality = confirmMediaDeviceRsqAckMsg.GetDeviceMediaCapability();
							deviceOCapability = confirmMediaDeviceRsqAckMsg.GetDeviceOperateCapability();
							deviceTypeNumber = confirmMediaDeviceRsqAckMsg.GetDeviceTypeNumber();
							// The service order starts at 0. Every file-right checkbox in the type
							// listener tests bit 0x01 of it, so all of them start unchecked and
							// disabled. With 0 & 0x01 = 0, play, delete, hide and protect stay
							// disabled.
							deviceServiceOrder = 0x00;
							// After a successful confirmation, the series number and password
							// cannot be changed for the rest of this screen.
							deviceSNEditText.setEnabled(false);
							devicePWEditText.setEnabled(false);
							
						    View deviceTypeTextView = findViewById(R.id.asl_addeditdeviceactivity_devicetype_layout);
						    deviceTypeTextView.setVisibility(View.VISIBLE);
						    
							View deviceTypeSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicetypespinner_layout);
							deviceTypeSpinnerView.setVisibility(View.VISIBLE);
						    // The item order here must match the position mapping in the type
						    // listener.
						    dtArrayList = new ArrayList<String>();
							dtArrayList.add(this.getString(R.string.Private_Camera)); 
							dtArrayList.add(this.getString(R.string.Protected_Camera)); 
							dtArrayList.add(this.getString(R.string.Public_Camera)); 

							dtArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dtArrayList);
							dtArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

							dtSpinner.setAdapter(dtArrayAdapter);
							dtSpinner.setSelection(0);
							// Both types start as private. _O stays fixed as the type the device
							// had, while _N follows the spinner. The pair is compared after a
							// successful update to decide the guest entry.
							mediaDeviceType_O = MediaDeviceType.DT_PRIVATE;
							mediaDeviceType_N = mediaDeviceType_O;
							dtSpinner.setPrompt(this.getString(R.string.Camera_Type));
							dtSpinner.setEnabled(true); 
							dtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
							{
	        				    @Override
	        				    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        				    {
		        				    // Position 0 is the private type. Every guest row is hidden,
		        				    // and each checkbox is also unchecked and disabled, so a
		        				    // hidden box does not keep a right set.
		        				    if(arg2 == 0)
		        				    {
		        				    	View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        				    	gMediaRightView.setVisibility(View.GONE);
		        				    	
		        				    	View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		        				    	g1080pVideoView.setVisibility(View.GONE);
		        				    	g1080VideoCheckBox.setChecked(false);
		        				    	g1080VideoCheckBox.setEnabled(false);
			        				    
		        				    	View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
		        				    	g1080pv720pvView.setVisibility(View.GONE);
		        				    	
			        				    View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		        				    	g720pVideoView.setVisibility(View.GONE);
		        				    	g720pVideoCheckBox.setChecked(false);
		        				    	g720pVideoCheckBox.setEnabled(false);
			        				    
		        				    	View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
		        				    	g720pvdvView.setVisibility(View.GONE);
		        				    	
			        				    View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		        				    	gdVideoView.setVisibility(View.GONE);
		        				    	gdVideoCheckBox.setChecked(false);
		        				    	gdVideoCheckBox.setEnabled(false);
			        				    
		        				    	View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
		        				    	gdvcvView.setVisibility(View.GONE);
		        				    	
			        				    View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		        				    	gcVideoView.setVisibility(View.GONE);
		        				    	gcVideoCheckBox.setChecked(false);
		        				    	gcVideoCheckBox.setEnabled(false);
			        				    
		        				    	View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
		        				    	gcvqvView.setVisibility(View.GONE);
		        				    	
			     					    View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		        				    	gqVideoView.setVisibility(View.GONE);
		        				    	gqVideoCheckBox.setChecked(false);
		        				    	gqVideoCheckBox.setEnabled(false);
		        				    	
			        				    View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
		        				    	gqvdaView.setVisibility(View.GONE);
			        				    
			     					    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		        				    	gdAudioView.setVisibility(View.GONE);
		        				    	gdAudioCheckBox.setChecked(false);
		        				    	gdAudioCheckBox.setEnabled(false);
			        				    
		        				    	View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		        				    	gOperateRightView.setVisibility(View.GONE);

			        				    View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		        				    	gthOperateView.setVisibility(View.GONE);
		        				    	gtpHeadCheckBox.setChecked(false);
		        				    	gtpHeadCheckBox.setEnabled(false);
		        				    	
			        				    View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		        				    	gptzmvsOperateView.setVisibility(View.GONE);
		        				    	
			        				    View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		        				    	gmvsOperateView.setVisibility(View.GONE);
		        				    	gmvSnapCheckBox.setChecked(false);
		        				    	gmvSnapCheckBox.setEnabled(false);
			        				    
			        				    View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
		        				    	gmvsmvcOperateView.setVisibility(View.GONE);

			        				    View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		        				    	gmvcOperateView.setVisibility(View.GONE);
		        				    	gmvClipCheckBox.setChecked(false);
		        				    	gmvClipCheckBox.setEnabled(false);
			        				    
		        				    	View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		        				    	gFileRightView.setVisibility(View.GONE);
		        				    	
			        				    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		        				    	gFilePlayView.setVisibility(View.GONE);
		        				    	gFilePlayCheckBox.setChecked(false);
		        				    	gFilePlayCheckBox.setEnabled(false);
			        				    
			        				    View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
		        				    	gfpfdOperateView.setVisibility(View.GONE);
		        				    	
			        				    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		        				    	gFileDeleteView.setVisibility(View.GONE);
		        				    	gFileDeleteCheckBox.setChecked(false);
		        				    	gFileDeleteCheckBox.setEnabled(false);
		        				    			        				    	
			        				    View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
		        				    	gfdfhOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		        				    	gFileHideView.setVisibility(View.GONE);
		        				    	gFileHideCheckBox.setChecked(false);
		        				    	gFileHideCheckBox.setEnabled(false);
		        				    		        				    			        				    	
			        				    View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
		        				    	gfhfpOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		        				    	gFileProtectView.setVisibility(View.GONE);
		        				    	gFileProtectCheckBox.setChecked(false);
		        				    	gFileProtectCheckBox.setEnabled(false);
		        				    		        				    			        				    	
			        				    View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
		        				    	gfpflOperateView.setVisibility(View.GONE);
			        				    
			        				    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		        				    	gFileDownloadView.setVisibility(View.GONE);
		        				    	gFileDownloadCheckBox.setChecked(false);
		        				    	gFileDownloadCheckBox.setEnabled(false);
		        				    }
		        				    else
		        				    {
		        				    	View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        				    	gMediaRightView.setVisibility(View.VISIBLE);
		        				    	
		        				    	View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		        				    	// For non-private types every media-right row is shown. A
		        				    	// checkbox is enabled and pre-checked only when its bit is
		        				    	// set in deviceMCapabality: 0x20 for 1080p, 0x10 for 720p,
		        				    	// then 0x08, 0x04 and 0x02 for the next three video rows,
		        				    	// and 0x01 for audio. For example, 0x29 enables 1080p, the
		        				    	// 0x08 row and audio; the other rows stay visible but
		        				    	// unchecked and disabled.
		        				    	if((deviceMCapabality & 0x20L) == 0x20L)
		        				    	{
		        				    		g1080pVideoView.setVisibility(View.VISIBLE);
		        				    		g1080VideoCheckBox.setChecked(true);
		        				    		g1080VideoCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		g1080pVideoView.setVisibility(View.VISIBLE);
		        				    		g1080VideoCheckBox.setChecked(false);
		        				    		g1080VideoCheckBox.setEnabled(false);
		        				    	}
			        				    
		        				    	View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
		        				    	g1080pv720pvView.setVisibility(View.VISIBLE);
		        				    	
			        				    View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		        				    	if((deviceMCapabality & 0x10L) == 0x10L)
		        				    	{
		        				    		g720pVideoView.setVisibility(View.VISIBLE);
		        				    		g720pVideoCheckBox.setChecked(true);
		        				    		g720pVideoCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		g720pVideoView.setVisibility(View.VISIBLE);
		        				    		g720pVideoCheckBox.setChecked(false);
		        				    		g720pVideoCheckBox.setEnabled(false);
		        				    	}
			        				    
		        				    	View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
		        				    	g720pvdvView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		        				    	if((deviceMCapabality & 0x08L) == 0x08L)
		        				    	{
		        				    		gdVideoView.setVisibility(View.VISIBLE);
		        				    		gdVideoCheckBox.setChecked(true);
		        				    		gdVideoCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gdVideoView.setVisibility(View.VISIBLE);
		        				    		gdVideoCheckBox.setChecked(false);
		        				    		gdVideoCheckBox.setEnabled(false);
		        				    	}
			        				    
		        				    	View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
		        				    	gdvcvView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		        				    	if((deviceMCapabality & 0x04L) == 0x04L)
		        				    	{
		        				    		gcVideoView.setVisibility(View.VISIBLE);
		        				    		gcVideoCheckBox.setChecked(true);
		        				    		gcVideoCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gcVideoView.setVisibility(View.VISIBLE);
		        				    		gcVideoCheckBox.setChecked(false);
		        				    		gcVideoCheckBox.setEnabled(false);
		        				    	}
			        				    
		        				    	View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
		        				    	gcvqvView.setVisibility(View.VISIBLE);
		        				    	
			     					    View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		        				    	if((deviceMCapabality & 0x02L) == 0x02L)
		        				    	{
		        				    		gqVideoView.setVisibility(View.VISIBLE);
		        				    		gqVideoCheckBox.setChecked(true);
		        				    		gqVideoCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gqVideoView.setVisibility(View.VISIBLE);
		        				    		gqVideoCheckBox.setChecked(false);
		        				    		gqVideoCheckBox.setEnabled(false);
		        				    	}
		        				    	
			        				    View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
		        				    	gqvdaView.setVisibility(View.VISIBLE);
			        				    
			     					    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		        				    	if((deviceMCapabality & 0x01L) == 0x01L)
		        				    	{
		        				    		gdAudioView.setVisibility(View.VISIBLE);
		        				    		gdAudioCheckBox.setChecked(true);
		        				    		gdAudioCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gdAudioView.setVisibility(View.VISIBLE);
		        				    		gdAudioCheckBox.setChecked(false);
		        				    		gdAudioCheckBox.setEnabled(false);
		        				    	}
		        				    	
		        				    	View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		        				    	gOperateRightView.setVisibility(View.VISIBLE);

			        				    View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		        				    	// Bit 0x02 of deviceOCapability drives the head checkbox
		        				    	// in the same way as the media rows.
		        				    	if((deviceOCapability & 0x02L) == 0x02L)
		        				    	{
		        				    		gthOperateView.setVisibility(View.VISIBLE);
		        				    		gtpHeadCheckBox.setChecked(true);
		        				    		gtpHeadCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gthOperateView.setVisibility(View.VISIBLE);
		        				    		gtpHeadCheckBox.setChecked(false);
		        				    		gtpHeadCheckBox.setEnabled(false);
		        				    	}
			        				    
		        				    	View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		        				    	gptzmvsOperateView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		        				    	gmvsOperateView.setVisibility(View.VISIBLE);
		        				    	gmvSnapCheckBox.setChecked(true);
		        				    	gmvSnapCheckBox.setEnabled(true);

		        				    	View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
		        				    	gmvsmvcOperateView.setVisibility(View.VISIBLE);

		        				    	View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		        				    	gmvcOperateView.setVisibility(View.VISIBLE);
		        				    	gmvClipCheckBox.setChecked(false);
		        				    	gmvClipCheckBox.setEnabled(false);
			        				    
		        				    	View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		        				    	gFileRightView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		        				    	gFilePlayView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
		        				    	{
		        				    		gFilePlayCheckBox.setChecked(false);
		        				    		gFilePlayCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gFilePlayCheckBox.setChecked(false);
		        				    		gFilePlayCheckBox.setEnabled(false);
		        				    	}
			        				    
			        				    View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
		        				    	gfpfdOperateView.setVisibility(View.VISIBLE);
		        				    	
			        				    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		        				    	gFileDeleteView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
		        				    	{
		        				    		gFileDeleteCheckBox.setChecked(false);
		        				    		gFileDeleteCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gFileDeleteCheckBox.setChecked(false);
		        				    		gFileDeleteCheckBox.setEnabled(false);
		        				    	}
		        				    			        				    	
			        				    View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
		        				    	gfdfhOperateView.setVisibility(View.VISIBLE);
			        				    
			        				    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		        				    	gFileHideView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
		        				    	{
		        				    		gFileHideCheckBox.setChecked(false);
		        				    		gFileHideCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gFileHideCheckBox.setChecked(false);
		        				    		gFileHideCheckBox.setEnabled(false);
		        				    	}
		        				    		        				    			        				    	
			        				    View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
		        				    	gfhfpOperateView.setVisibility(View.VISIBLE);
			        				    
			        				    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		        				    	gFileProtectView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
		        				    	{
		        				    		gFileProtectCheckBox.setChecked(false);
		        				    		gFileProtectCheckBox.setEnabled(true);
		        				    	}
		        				    	else
		        				    	{
		        				    		gFileProtectCheckBox.setChecked(false);
		        				    		gFileProtectCheckBox.setEnabled(false);
		        				    	}
		        				    		        				    			        				    	
			        				    View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
		        				    	gfpflOperateView.setVisibility(View.VISIBLE);
			        				    
			        				    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		        				    	gFileDownloadView.setVisibility(View.VISIBLE);
		        				    	if((deviceServiceOrder & 0x01L) == 0x01L)
		        				    	{
		        				    		gFileDownloadCheckBox.setChecked(false);
		        				    		gFileDownloadCheckBox.setEnabled(false);
		        				    	}
		        				    	else
		        				    	{
		        				    		gFileDownloadCheckBox.setChecked(false);
		        				    		gFileDownloadCheckBox.setEnabled(false);
		        				    	}
		        				    }

		            			    // Spinner positions map to types in the order the items were
		            			    // added: 0 is DT_PRIVATE, 1 is DT_COMMERCIAL, 2 is DT_PUBLIC.
		            			    // Reordering dtArrayList needs the same change here and in the
		            			    // visibility branch above.
		            			    if((int)arg2 == 0)
		            			    {
		        				    	mediaDeviceType_N = MediaDeviceType.DT_PRIVATE;
		            			    }
		        				    else
		        				    {
		        				    	if((int)arg2 == 1)
		        				    	{
		        				    		mediaDeviceType_N = MediaDeviceType.DT_COMMERCIAL;
		        				    	}
		        				    	else
		        				    	{
		        				    		mediaDeviceType_N = MediaDeviceType.DT_PUBLIC;
		        				    	}
		        				    }
	        				    }
	        				    @Override
	        				    public void onNothingSelected(AdapterView<?> arg0) 
	        				    {
	        				    }
							}); 				    	

							View deviceLabelTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabel_layout);
							deviceLabelTextView.setVisibility(View.VISIBLE);

							View deviceLabelEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelabeledittext_layout);
							deviceLabelEditTextView.setVisibility(View.VISIBLE);

							View deviceDescriptionTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescription_layout);
							deviceDescriptionTextView.setVisibility(View.VISIBLE);

							View deviceDescriptionEditTextView = findViewById(R.id.asl_addeditdeviceactivity_devicedescriptionedittext_layout);
							deviceDescriptionEditTextView.setVisibility(View.VISIBLE);

							View deviceLockTextView = findViewById(R.id.asl_addeditdeviceactivity_devicelock_layout);
							deviceLockTextView.setVisibility(View.VISIBLE);
							
							View deviceLockSpinnerView = findViewById(R.id.asl_addeditdeviceactivity_devicelockspinner_layout);
							deviceLockSpinnerView.setVisibility(View.VISIBLE);
						    dlArrayList = new ArrayList<String>();
							dlArrayList.add(this.getString(R.string.Lock_Camera)); 
							dlArrayList.add(this.getString(R.string.Unlock_Camera)); 

							dlArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dlArrayList);
							dlArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

							dlSpinner.setAdapter(dlArrayAdapter);
							// Position 1 is the unlock entry. mediaDeviceEnableState_N is set to
							// ES_ENABLED here so it matches the selection before the listener
							// runs.
							dlSpinner.setSelection(1);
							mediaDeviceEnableState_N = MediaDeviceEnableState.ES_ENABLED;
							dlSpinner.setPrompt(this.getString(R.string.Camera_Lock_State));
							dlSpinner.setEnabled(true); 
							dlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
							{
	        				    @Override
	        				    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        				    {
		        				    // Position 0 is the lock entry and maps to ES_DISABLED. Any
		        				    // other position maps to ES_ENABLED.
		        				    if((int)arg2 == 0)
		        				    {
		        				    	mediaDeviceEnableState_N = MediaDeviceEnableState.ES_DISABLED;
		        				    }
		        				    else
		        				    {
		        				    	mediaDeviceEnableState_N = MediaDeviceEnableState.ES_ENABLED;
		        				    }
	        				    }
	        				    @Override
	        				    public void onNothingSelected(AdapterView<?> arg0) 
	        				    {
	        				    }
							}); 				    	

		        			// The type starts at position 0 (private), so the guest right rows
		        			// start hidden with every checkbox cleared and disabled. This is the
		        			// same state the listener sets for position 0.
		        			View gMediaRightView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_layout);
		        			gMediaRightView.setVisibility(View.GONE);
		    				    	
			 				View g1080pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv_layout);
		    				g1080pVideoView.setVisibility(View.GONE);
		    				g1080VideoCheckBox.setChecked(false);
		    				g1080VideoCheckBox.setEnabled(false);
		    					    
		        			View g1080pv720pvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_1080pv720pv_layout);
		    				g1080pv720pvView.setVisibility(View.GONE);
		    				    	
		 					View g720pVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pv_layout);
		    				g720pVideoView.setVisibility(View.GONE);
		    				g720pVideoCheckBox.setChecked(false);
		    				g720pVideoCheckBox.setEnabled(false);
		    					    
		        			View g720pvdvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_720pvdv_layout);
		    				g720pvdvView.setVisibility(View.GONE);
			    				    	
		 					View gdVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dv_layout);
		    				gdVideoView.setVisibility(View.GONE);
		    				gdVideoCheckBox.setChecked(false);
		    				gdVideoCheckBox.setEnabled(false);
		    					    
		        			View gdvcvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_dvcv_layout);
		    				gdvcvView.setVisibility(View.GONE);
		    					    	
		 					View gcVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cv_layout);
		    				gcVideoView.setVisibility(View.GONE);
		    				gcVideoCheckBox.setChecked(false);
		    				gcVideoCheckBox.setEnabled(false);
		    					    
		        			View gcvqvView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_cvqv_layout);
		    				gcvqvView.setVisibility(View.GONE);
		    				    	
			                View gqVideoView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qv_layout);
		    				gqVideoView.setVisibility(View.GONE);
		    				gqVideoCheckBox.setChecked(false);
		    				gqVideoCheckBox.setEnabled(false);
		    				
		        			View gqvdaView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_qvda_layout);
		    				gqvdaView.setVisibility(View.GONE);
		    					    
		                    View gdAudioView = findViewById(R.id.asl_addeditdeviceactivity_guestmediaright_da_layout);
		    				gdAudioView.setVisibility(View.GONE);
		    				gdAudioCheckBox.setChecked(false);
		    				gdAudioCheckBox.setEnabled(false);
		    					    
		        			View gOperateRightView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_layout);
		    				gOperateRightView.setVisibility(View.GONE);

		        			View gthOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_th_layout);
		    				gthOperateView.setVisibility(View.GONE);
		    				gtpHeadCheckBox.setChecked(false);
		    				gtpHeadCheckBox.setEnabled(false);
		    					    
		        			View gptzmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_ptzmvs_layout);
		    				gptzmvsOperateView.setVisibility(View.GONE);
		    				    	
				            View gmvsOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvs_layout);
		    				gmvsOperateView.setVisibility(View.GONE);
		    				gmvSnapCheckBox.setChecked(false);
		    				gmvSnapCheckBox.setEnabled(false);
		    					    
					        View gmvsmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvsmvc_layout);
					        gmvsmvcOperateView.setVisibility(View.GONE);

					        View gmvcOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestoperateright_mvc_layout);
		    				gmvcOperateView.setVisibility(View.GONE);
		    				gmvClipCheckBox.setChecked(false);
		    				gmvClipCheckBox.setEnabled(false);
		    					    
		        			View gFileRightView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_layout);
		    				gFileRightView.setVisibility(View.GONE);
		    					    
		                    View gFilePlayView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileplay_layout);
		    				gFilePlayView.setVisibility(View.GONE);
		    				gFilePlayCheckBox.setChecked(false);
		    				gFilePlayCheckBox.setEnabled(false);
		    					    
		                    View gfpfdOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfd_layout);
		    				gfpfdOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileDeleteView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedelete_layout);
		    				gFileDeleteView.setVisibility(View.GONE);
		    				gFileDeleteCheckBox.setChecked(false);
		    				gFileDeleteCheckBox.setEnabled(false);
		    				    	
		                    View gfdfhOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fdfh_layout);
		    				gfdfhOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileHideView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filehide_layout);
		    				gFileHideView.setVisibility(View.GONE);
		    				gFileHideCheckBox.setChecked(false);
		    				gFileHideCheckBox.setEnabled(false);
		    					    	
		                    View gfhfpOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fhfp_layout);
		    				gfhfpOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileProtectView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fileprotect_layout);
		    				gFileProtectView.setVisibility(View.GONE);
		    				gFileProtectCheckBox.setChecked(false);
		    				gFileProtectCheckBox.setEnabled(false);
		    					    	
		                    View gfpflOperateView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_fpfl_layout);
		    				gfpflOperateView.setVisibility(View.GONE);
		    					    
		                    View gFileDownloadView = findViewById(R.id.asl_addeditdeviceactivity_guestfileright_filedownload_layout);
		    				gFileDownloadView.setVisibility(View.GONE);
		    				gFileDownloadCheckBox.setChecked(false);
		    				gFileDownloadCheckBox.setEnabled(false);
						}
						else
						{
							// On a failed confirmation the scan button is enabled again and
							// deviceConfirmed is cleared, so another series number and password
							// can be tried.
							scanButton.setEnabled(true);
							deviceConfirmed = false;
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, this.getString(R.string.Camera_Series_Number_Or_Camera_Password_Error),  Toast.LENGTH_SHORT).show();
						}
					}
					break;

					case 21062:
					{
						// The owner and guest rights stored locally come from the request this
						// activity sent, not from the reply.
						MU_UAS_AddMediaDeviceToMediaUserMsg addMediaDeviceRqsMsg = (MU_UAS_AddMediaDeviceToMediaUserMsg)currentSentMessage;
						MU_UAS_AddMediaDeviceToMediaUserAckMsg addMediaDeviceRsqAckMsg = (MU_UAS_AddMediaDeviceToMediaUserAckMsg)currentRecvMessage;
						if(addMediaDeviceRsqAckMsg.GetResultCode() == 60000)
						{
							// The new device enters the shared table as RS_UNREGISTERED with both
							// register values at 0. Its location is the user's current latitude
							// and longitude.
							aslApplication.GetMediaDevices().AddMediaDevice(deviceId, new MediaDeviceContext(deviceLab_N,
																				     deviceDes_N,
																				     deviceTypeNumber, 
																				     MediaDeviceRegisterState.RS_UNREGISTERED,
																				     0L,
																				     0L,
																				     deviceMCapabality,
																				     deviceOCapability,
																				     mediaDeviceEnableState_N,
																				     new LocationContext(aslApplication.GetUserLatitude(), aslApplication.GetUserLongitude())));
							LinkedList<MediaDeviceMediaUserContext> mediaDeviceMediaUser = new LinkedList<MediaDeviceMediaUserContext>();
							mediaDeviceMediaUser.add(new MediaDeviceMediaUserContext(aslApplication.GetMediaUserId(),
																					 aslApplication.GetMediaUserAccount(),
																					 aslApplication.GetMediaUserName(),
																					 MediaUserType.UT_OWNER,
																					 null, 
																					 addMediaDeviceRqsMsg.GetUserMediaRight(),
																					 addMediaDeviceRqsMsg.GetUserOperateRight()));
							// Only non-private devices get the guest entry next to the owner
							// entry.
							if(mediaDeviceType_N != MediaDeviceType.DT_PRIVATE)
							{
								// Long.MIN_VALUE is the id of the guest entry. The edit handler
								// adds, removes and filters users by this same id, so the value
								// must match in every place it appears.
								mediaDeviceMediaUser.add(new MediaDeviceMediaUserContext(Long.MIN_VALUE,
																						 "guest@guest.example",
																						 this.getString(R.string.Guest_Name), 
																						 MediaUserType.UT_GUEST_G,
																						 null,
																						 addMediaDeviceRqsMsg.GetGuestMediaRight(),
																						 addMediaDeviceRqsMsg.GetGuestOperateRight()));
							}
							aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceId,
																					 new MediaUserContext(addMediaDeviceRqsMsg.GetUserMediaRight(),
																							 			  addMediaDeviceRqsMsg.GetUserOperateRight(), 
																					 			  		  MediaUserType.UT_OWNER),
																			      deviceId,
																			      mediaDeviceType_N,
																			      new MediaDeviceServiceContext(addMediaDeviceRqsMsg.GetDeviceServiceOder(),
																						  					   addMediaDeviceRqsMsg.GetDeviceUserPort(),
																						  					   addMediaDeviceRqsMsg.GetDeviceGuestPort()),
																			      mediaDeviceMediaUser));
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											this.getString(R.string.Add_Camera_Ok), 
											Toast.LENGTH_SHORT).show();
							// The activity closes only after the shared table and the own-device
							// list have both been updated.
							this.finish();
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								           this.getString(R.string.Add_Camera_Failed), 
								           Toast.LENGTH_SHORT).show();
						}
					}
					break;

					case 21080:
					{
						MU_UAS_UpdateMediaUserMediaDeviceMsg updateMediaDeviceRqsMsg = (MU_UAS_UpdateMediaUserMediaDeviceMsg)currentSentMessage;
						MU_UAS_UpdateMediaUserMediaDeviceAckMsg updateMediaDeviceRsqAckMsg = (MU_UAS_UpdateMediaUserMediaDeviceAckMsg)currentRecvMessage;
						if(updateMediaDeviceRsqAckMsg.GetResultCode() == 60000)
						{
							// Local tables change only after the server accepts the update. Label,
							// description, lock state and type are the values chosen on this
							// screen, and the service context is rebuilt from the sent request.
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceLabel(deviceLab_N);
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceDescription(deviceDes_N);
							aslApplication.GetMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceEnableState(mediaDeviceEnableState_N);
							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceType(mediaDeviceType_N);
							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(updateMediaDeviceRqsMsg.GetDeviceServiceOder(),
																																			  updateMediaDeviceRqsMsg.GetDeviceUserPort(),
																																			  updateMediaDeviceRqsMsg.GetDeviceGuestPort()));
							// The guest entry follows the type change. It is added when the type
							// leaves private and removed when it goes back to private. A change
							// between DT_COMMERCIAL and DT_PUBLIC leaves it untouched. _O is the
							// type before this edit and _N is the type the spinner left.
							if(mediaDeviceType_O == MediaDeviceType.DT_PRIVATE && mediaDeviceType_N != MediaDeviceType.DT_PRIVATE)
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).AddMediaUser(new  MediaDeviceMediaUserContext(Long.MIN_VALUE,
																																			"guest@guest.example",
																																			this.getString(R.string.Guest_Name), 
																																			MediaUserType.UT_GUEST_G,
																																			null,
																																			updateMediaDeviceRqsMsg.GetGuestMediaRight(),
																																			updateMediaDeviceRqsMsg.GetGuestOperateRight()));
							}
							if(mediaDeviceType_O != MediaDeviceType.DT_PRIVATE && mediaDeviceType_N == MediaDeviceType.DT_PRIVATE)
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).RemoveMediaUser(Long.MIN_VALUE);
							}
							if(mediaDeviceType_O != MediaDeviceType.DT_PUBLIC && mediaDeviceType_N == MediaDeviceType.DT_PUBLIC)
							{
								// Switching to public keeps only two kinds of entry: the user's
								// own entry and the guest entry with id Long.MIN_VALUE. Every
								// other user is dropped. For example, users {self, guest, 42, 77}
								// become {self, guest}. Removal goes through the iterator, so the
								// list can change while it is being walked.
								for(Iterator<MediaDeviceMediaUserContext> iter = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser().iterator(); iter.hasNext(); )
								{
									MediaDeviceMediaUserContext userContext = iter.next();
									if((userContext.GetMediaUserId() != aslApplication.GetMediaUserId()) && (userContext.GetMediaUserId() != Long.MIN_VALUE))
									{
										iter.remove();
									}
								}
							}
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										    this.getString(R.string.Edit_Camera_Ok),
										    Toast.LENGTH_SHORT).show();
							this.finish();
						}
						else
						{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
								    	    this.getString(R.string.Edit_Camera_Failed), 
								    	    Toast.LENGTH_SHORT).show();
						}
					}
					break;

					default:
					{
					}
					break;
				} 
			}
			break;

			case 10007: // request from server received
			{
				Bundle bundle = aslMessage.getData();
				long rMsgKey = bundle.getLong("R_MSG_KEY");
				AnyShareLiveMessage	currentRecvMessage = aslApplication.GetMessageReceived().GetMessage(rMsgKey);
				// The received entry is removed right after lookup, so each server request is
				// handled once.
				aslApplication.GetMessageReceived().RemoveMessage(rMsgKey);

				switch(currentRecvMessage.GetMsgType())
				{
					case 18001:
 					{
 						DAS_MD_CreateMediaMsg mediacreateRqsMsg = (DAS_MD_CreateMediaMsg)currentRecvMessage;
 						// Each server request is answered with an ack that carries the request's
 						// message id and result 60000. The ack is buffered under a fresh key so
 						// the send-result handlers can find it.
 						AnyShareLiveMessage ackMessage = new DAS_MD_CreateMediaAckMsg(mediacreateRqsMsg.GetMsgId(),
 																					  mediacreateRqsMsg.GetMediaDeviceId(),
 																					  60000);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// The connect is recorded under the device id and media id, with the
	                	// server address taken from the request, before the record activity
	                	// starts.
	                	aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(mediacreateRqsMsg.GetMediaDeviceId(),
	                																											 mediacreateRqsMsg.GetMediaId()),
	                																					  				  mediacreateRqsMsg.GetMPSServerAddress()));
	                	Intent mediaRecordIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveMediaRecordActivity.class);
	                   	Bundle medRecorderData = new Bundle();
	                	medRecorderData.putLong("MEDIA_ID", mediacreateRqsMsg.GetMediaId());
	                	mediaRecordIntent.putExtras(medRecorderData);
	                	// REORDER_TO_FRONT brings an already running record activity forward
	                	// instead of stacking a second one.
	                	mediaRecordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	startActivity(mediaRecordIntent);
					}
					break;

					case 18004:
					{
 						DAS_MD_ReleaseMediaMsg releasemediaRqsMsg = (DAS_MD_ReleaseMediaMsg)currentRecvMessage;
 						AnyShareLiveMessage ackMessage = new DAS_MD_ReleaseMediaAckMsg(releasemediaRqsMsg.GetMsgId(),
 																					  releasemediaRqsMsg.GetMediaDeviceId(),
 																					  60000);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					case 18007:
					{
						DAS_MD_OperateMediaDeviceMsg operateMediaDeviceRqsMsg = (DAS_MD_OperateMediaDeviceMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_OperateMediaDeviceAckMsg(operateMediaDeviceRqsMsg.GetMsgId(),
 																							 operateMediaDeviceRqsMsg.GetMediaDeviceId(), 
 					 									  					   		  		 60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					case 18010:
                    {
						DAS_MD_MediaDeviceRemoveMsg removeMediaDeviceRqsMsg = (DAS_MD_MediaDeviceRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceRemoveAckMsg(removeMediaDeviceRqsMsg.GetMsgId(),
																							removeMediaDeviceRqsMsg.GetMediaDeviceId(),
																							60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						// The other device lists are cleared first. The label is read for the
						// toast before the entry leaves the shared table, because afterwards there
						// would be nothing to read.
						if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
						{
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), 
											Toast.LENGTH_SHORT).show();
							aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
						}
						// If the removed device is the one this app runs as, the device datagram
						// service is stopped and unbound, and the device is marked deregistered.
						if(aslApplication.GetMediaDeviceID() == removeMediaDeviceRqsMsg.GetMediaDeviceId())
						{
							if(aslApplication.GetDeviceDatagramService() != null)
							{
								aslApplication.GetDeviceDatagramService().StopService();
								aslApplication.UnbindDeviceDatagramService();
								aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							}
						}
						// In edit mode the screen closes when its own device is removed.
						if(this.aeDeviceActivity == AddEditDeviceActivity.EDT_DEVICE_ACTIVITY)
						{
							if(this.deviceId == removeMediaDeviceRqsMsg.GetMediaDeviceId())
							{
								this.finish();
							}
						}
                    }
					break;

					case 18013:
					{
						DAS_MD_MediaDeviceRegisterRequestMsg mediaDeviceRegisterRqsMsg = (DAS_MD_MediaDeviceRegisterRequestMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(mediaDeviceRegisterRqsMsg.GetMsgId(),
																									 mediaDeviceRegisterRqsMsg.GetMediaDeviceId(),
																									 60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// The state becomes RS_REGISTER_REQUESTED before the reregister is sent
	                	// with the stored series number and password. The reply comes back as
	                	// 18508.
	                	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
	                	AnyShareLiveMessage mediaDeviceReRegisterRqsMsg = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
	                																						   aslApplication.GetMediaDeviceSN(),
	                																						   aslApplication.GetMediaDevicePW());
	                	long mediaDeviceReRegisterRqsMsgKey = MsgIdGenerator.MsgId();
	                	localMessageSent.AddMessage(mediaDeviceReRegisterRqsMsgKey, mediaDeviceReRegisterRqsMsg);
	                	aslApplication.GetDeviceDatagramService().SendMessage(mediaDeviceReRegisterRqsMsg, 
	                														  mediaDeviceReRegisterRqsMsgKey, 
	                														  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					case 18016:
					{
						DAS_MD_MediaDeviceDeregisterMsg mediaDeviceDeregisterRqsMsg = (DAS_MD_MediaDeviceDeregisterMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(mediaDeviceDeregisterRqsMsg.GetMsgId(),
																								mediaDeviceDeregisterRqsMsg.GetMediaDeviceId(),
																								60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetDeviceDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceDeregisterRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Logged_Out), 
										Toast.LENGTH_SHORT).show();
					}
					break;

					case 21501:
					{
 						UAS_MU_MediaDeviceUpdateMsg updateMediaDeviceRqsMsg = (UAS_MU_MediaDeviceUpdateMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceUpdateAckMsg(updateMediaDeviceRqsMsg.GetMsgId(), 
 										 								   						   aslApplication.GetMediaUserId(), 
 										 								   						   60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// Capability registers change only for devices in the shared table.
	                	// Requests for unknown ids are still acked.
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()))
	                	{
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(updateMediaDeviceRqsMsg.GetMediaCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceORegister(updateMediaDeviceRqsMsg.GetOperateCapability());
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Capability_Updated), 
											Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					case 21504:
					{
 						UAS_MU_MediaDeviceStateMsg updateMediaDeviceRqsMsg = (UAS_MU_MediaDeviceStateMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceStateAckMsg(updateMediaDeviceRqsMsg.GetMsgId(), 
 										 								   						   aslApplication.GetMediaUserId(), 
 										 								   						   60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// The state update replaces register state, both registers, lock state and
	                	// location in one pass, and only for known devices.
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()))
	                	{
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(updateMediaDeviceRqsMsg.GetMediaDeviceRegisterState());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(updateMediaDeviceRqsMsg.GetMediaCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceORegister(updateMediaDeviceRqsMsg.GetOperateCapability());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(updateMediaDeviceRqsMsg.GetMediaDeviceEnableState());
	                    	aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).SetMediaDeviceLocation(updateMediaDeviceRqsMsg.GetMediaDeviceLocation());
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(updateMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.State_Updated), 
											Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					case 21507:
					{
						UAS_MU_MediaDeviceUploadMsg uploadMediaDeviceRqsMsg = (UAS_MU_MediaDeviceUploadMsg)currentRecvMessage;
						// The upload ack echoes the package number and id of the request it
						// answers.
						UAS_MU_MediaDeviceUploadAckMsg uploadMediaDeviceRsqAckMsg = new UAS_MU_MediaDeviceUploadAckMsg(uploadMediaDeviceRqsMsg.GetMsgId(), 
 										 												 								 aslApplication.GetMediaUserId(), 
 										 												 								 60000,
 										 												 								 uploadMediaDeviceRqsMsg.GetPackageNumber(),
 										 												 								 uploadMediaDeviceRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaDeviceRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaDeviceRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// Each uploaded device goes into the loaded buffer and the shared table.
	                	// It then joins the own, aut, fav or rec list by its user type (UT_OWNER,
	                	// UT_USER, UT_GUEST_F, UT_GUEST_R). Any other type stays only in the
	                	// shared table.
	                	for(SchMediaDeviceContext mediaDeviceContext : uploadMediaDeviceRqsMsg.GetMediaDeviceContext())
	                	{
	                		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);
	                		aslApplication.GetMediaDevices().AddMediaDevice(mediaDeviceContext.GetMediaDeviceId(), new MediaDeviceContext(mediaDeviceContext.GetMediaDeviceLabel(),
	                																														  mediaDeviceContext.GetMediaDeviceDescription(),
	                																														  mediaDeviceContext.GetMediaDeviceTypeNumber(),
	                																														  mediaDeviceContext.GetMediaDeviceRegisterState(),
	                																														  mediaDeviceContext.GetMediaDeviceMRegister(),
	                																														  mediaDeviceContext.GetMediaDeviceORegister(),
	                																														  mediaDeviceContext.GetMediaDeviceMCapability(),
	                																														  mediaDeviceContext.GetMediaDeviceOCapability(),
	                																														  mediaDeviceContext.GetMediaDeviceEnableState(),
	                																														  mediaDeviceContext.GetMediaDeviceLocation()));
	                		if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
	                		{
	                			aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                																				     			 mediaDeviceContext.GetMediaUserContext(),
	                																				     			 mediaDeviceContext.GetMediaDeviceIndex()));
	                		}
	                		else
	                		{
	                			if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
	                			{
	                				aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                																						     			 mediaDeviceContext.GetMediaUserContext(),
	                																						     			 mediaDeviceContext.GetMediaDeviceIndex()));
	                			}
	                			else
	                			{
	                				if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
	                				{
	                					aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                        																						     mediaDeviceContext.GetMediaUserContext(),
	                        																						     mediaDeviceContext.GetMediaDeviceIndex()));
	                				}
	                				else
	                				{
	                					if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
	                					{
	                						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
	                						   																			 mediaDeviceContext.GetMediaUserContext(),
	                						   																			 mediaDeviceContext.GetMediaDeviceIndex()));
	                					}
	                				}
	                			}
	                		}
	                	}
					}
					break;

					case 21510:
					{
						UAS_MU_MediaDeviceRemoveMsg removeMediaDeviceRqsMsg = (UAS_MU_MediaDeviceRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaDeviceRemoveAckMsg(removeMediaDeviceRqsMsg.GetMsgId(),
																							aslApplication.GetMediaUserId(), 
				 									  					   				    60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
					                							  			  aslMessageKey, 
					                							  			  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// A real removal clears the device from every list and the shared table.
	                	// Otherwise only GetFavMediaDevices and GetRecMediaDevices lose it.
	                	if(removeMediaDeviceRqsMsg.GetReallyRemoved())
	                	{
	                		if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
	                		{
	                			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetAutMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Been_Removed), 
										Toast.LENGTH_SHORT).show();
								aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
	                		}
	                		if(aslApplication.GetMediaDeviceID() == removeMediaDeviceRqsMsg.GetMediaDeviceId())
	                		{
								if(aslApplication.GetDeviceDatagramService() != null)
								{
									aslApplication.GetDeviceDatagramService().StopService();
									aslApplication.UnbindDeviceDatagramService();
									aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
								}
	                		}
							if(this.aeDeviceActivity == AddEditDeviceActivity.EDT_DEVICE_ACTIVITY)
							{
								if(this.deviceId == removeMediaDeviceRqsMsg.GetMediaDeviceId())
								{
									this.finish();
								}
							}
	                	}
	                	else
	                	{
	                		if(aslApplication.GetMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()))
	                		{
	                			aslApplication.GetFavMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
	                			aslApplication.GetRecMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());
								Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
										aslApplication.GetMediaDevices().GetMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Access_Withdrawed), 
										Toast.LENGTH_SHORT).show();
								// After access is withdrawn, the device stays in the shared table
								// while the own or authorized list still holds it.
								if((aslApplication.GetOwnMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()) == false) &&
								  (aslApplication.GetAutMediaDevices().ContainsMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId()) == false))
								{
									aslApplication.GetMediaDevices().RemoveMediaDevice(removeMediaDeviceRqsMsg.GetMediaDeviceId());	        					
								}
	                		}
	                	}
					}
					break;

					case 21513:
					{
						UAS_MU_MediaUserRemoveMsg mediaUserRemoveRqsMsg = (UAS_MU_MediaUserRemoveMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserRemoveAckMsg(mediaUserRemoveRqsMsg.GetMsgId(),
											 											  aslApplication.GetMediaUserId(), 
											 									  		  60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
					                							  			  aslMessageKey, 
					                							  			  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
						Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
						  		aslApplication.GetMediaUserName() + " " + this.getString(R.string.Been_Removed), 
						  		Toast.LENGTH_SHORT).show();
						// finish does not stop the rest of this block. Message 16008 still goes to
						// the welcome activity, which is then brought to the front.
						this.finish();
						Message welcomeMessage = new Message();
						welcomeMessage.what = 16008;
						aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, welcomeMessage);
	                	Intent cameraViewIntent = new Intent(AnyShareLiveAddEditDeviceActivity.this, AnyShareLiveWellcomActivity.class);
	                	cameraViewIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	this.startActivity(cameraViewIntent);
					}
					break;

					case 21516:
					{
 						UAS_MU_MediaUserRegisterRequestMsg mediaUserRegisterRqsMsg = (UAS_MU_MediaUserRegisterRequestMsg)currentRecvMessage;
 						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(mediaUserRegisterRqsMsg.GetMsgId(),
 																							   aslApplication.GetMediaUserId(),
 																							   60000);
 						long aslMessageKey = MsgIdGenerator.MsgId();	  
 	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
												                		  aslMessageKey, 
												                		  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	// This mirrors the device case. The user is marked RS_REGISTER_REQUESTED,
	                	// then a reregister with the stored account and password is sent; its
	                	// reply is 21008.
	                	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
	                	AnyShareLiveMessage mediaUserReRegisterRqsMsg = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
 	                																								   	 aslApplication.GetMediaUserAccount(),
 	                																								   	 aslApplication.GetMediaUserPassword());
 	                	long mediaUserReRegisterRqsMsgKey = MsgIdGenerator.MsgId();
 	                	localMessageSent.AddMessage(mediaUserReRegisterRqsMsgKey, mediaUserReRegisterRqsMsg);
 	                	aslApplication.GetClientDatagramService().SendMessage(mediaUserReRegisterRqsMsg, 
 	                                                                          mediaUserReRegisterRqsMsgKey, 
 	                                                                          AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);  
					}
					break;

					case 21519:
					{
						UAS_MU_MediaUserDeregisterMsg mediaUserDeregisterRqsMsg = (UAS_MU_MediaUserDeregisterMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_MediaUserDeregisterAckMsg(mediaUserDeregisterRqsMsg.GetMsgId(),
																								    aslApplication.GetMediaUserId(), 
 								 									  					   		60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
						  		aslApplication.GetMediaUserName() + " " + this.getString(R.string.Logged_Out), 
						  		Toast.LENGTH_SHORT).show();
					}
					break;

					case 21522:
					{
						UAS_MU_UploadMediaUserMediaDeviceMsg uploadMediaUserRqsMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg)currentRecvMessage;
						UAS_MU_UploadMediaUserMediaDeviceAckMsg uploadMediaUserRsqAckMsg = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uploadMediaUserRqsMsg.GetMsgId(), 
		 										 												 								 aslApplication.GetMediaUserId(), 
		 										 												 								 60000,
		 										 												 								 uploadMediaUserRqsMsg.GetPackageNumber(),
		 										 												 								 uploadMediaUserRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaUserRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaUserRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	for(MediaUserMediaDeviceContextE mediaUserMediaDeviceContext : uploadMediaUserRqsMsg.GetMediaUserMediaDeviceContext())
	                	{
	                		// Only owned devices get their type and service context replaced;
	                		// other ids are skipped.
	                		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()))
	                		{
		                		aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceType(mediaUserMediaDeviceContext.GetMediaDeviceType());
	                			aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContext.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(mediaUserMediaDeviceContext.GetMediaDeviceServiceOrder(),
	                																																																  mediaUserMediaDeviceContext.GetMediaDeviceUserPort(),
	                																																																  mediaUserMediaDeviceContext.GetMediaDeviceGuestPort()));
	                		}
	                	}
					}
					break;

					case 21525: 
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg uploadMediaDeviceRqsMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg)currentRecvMessage;
						UAS_MU_UploadMediaDeviceMediaUserAckMsg uploadMediaDeviceRsqAckMsg = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uploadMediaDeviceRqsMsg.GetMsgId(), 
		 										 												 								 aslApplication.GetMediaUserId(), 
		 										 												 								 60000,
		 										 												 								 uploadMediaDeviceRqsMsg.GetPackageNumber(),
		 										 												 								 uploadMediaDeviceRqsMsg.GetPackageId());
						long aslMessageKey = MsgIdGenerator.MsgId();	  
  		                this.localMessageSent.AddMessage(aslMessageKey, uploadMediaDeviceRsqAckMsg);
	                	aslApplication.GetClientDatagramService().SendMessage(uploadMediaDeviceRsqAckMsg, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	for(MediaDeviceMediaUserContextE mediaDeviceMediaUserContext : uploadMediaDeviceRqsMsg.GetMediaDeviceMediaUserContext())
	                	{
	                		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()))
	                		{
		                		// Users already listed for the device are skipped, so a repeated
		                		// upload adds no duplicates.
		                		if(aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()).ContainsMediaUser(mediaDeviceMediaUserContext.GetMediaUserId()) == false)
		                		{
		                			aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMediaUserContext.GetMediaUserId(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserAccount(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserName(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserType(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserLabel(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserMediaRight(),
		                																																  				   mediaDeviceMediaUserContext.GetMediaUserOperateRight()));
		                		}
	                		}
	                	}
					}
					break;

					case 21528:
					{
						UAS_MU_ReleaseMediaMsg releaseMediaRqsMsg = (UAS_MU_ReleaseMediaMsg)currentRecvMessage;
						AnyShareLiveMessage ackMessage = new UAS_MU_ReleaseMediaAckMsg(releaseMediaRqsMsg.GetMsgId(),
																					   aslApplication.GetMediaUserId(),
																					   60000);
						long aslMessageKey = MsgIdGenerator.MsgId();	  
	                	this.localMessageSent.AddMessage(aslMessageKey, ackMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(ackMessage, 
								                							  aslMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
					}
					break;

					case 21534:
					{
 						UAS_MU_StorageServiceReportMsg storageServiceReportMsg = (UAS_MU_StorageServiceReportMsg)currentRecvMessage;
 						UAS_MU_StorageServiceReportAckMsg tmpMessage = new UAS_MU_StorageServiceReportAckMsg(storageServiceReportMsg.GetMsgId(),
 																								  			 aslApplication.GetMediaUserId(),
 																								  			 60000, 
																					      		  			 storageServiceReportMsg.GetPackageNumber(),
																					      		  			 storageServiceReportMsg.GetPackageId());
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  	  tmpMessageKey, 
								                							  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	
	                	// A null or empty service map is acked and otherwise skipped.
	                	if(storageServiceReportMsg.GetDeviceServices() != null)
	                	{
	                		if(storageServiceReportMsg.GetDeviceServices().isEmpty() == false)
	                		{
	                			for(Iterator<Long> iter = storageServiceReportMsg.GetDeviceServices().keySet().iterator(); iter.hasNext(); )
	                			{
	                				
	                				// This deviceId is a local Long that shadows the field of the
	                				// same name. The field still holds the id of the device being
	                				// added or edited.
	                				Long deviceId = iter.next();
	                				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
	                				{
	                					CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)storageServiceReportMsg.GetDeviceServices().get(deviceId);
	                					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
	        	                		// prompt from one week before until one week after the disable time
	        	                		long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - (7 * 24 * 3600 * 1000);
	        	                		long disPromptTime = deviceCSSDescriptor.GetDisableTime();
	        	                		long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + (7 * 24 * 3600 * 1000);
	        	                		// With disable time T, 7 * 24 * 3600 * 1000 is 604,800,000
	        	                		// ms, which fits in an int before it meets the long. The
	        	                		// "to expire" toast shows from T - 604,800,000 up to but
	        	                		// not including T. The "has expired" toast shows from T
	        	                		// through T + 604,800,000 inclusive. Outside those two
	        	                		// windows nothing shows.
	        	                		if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
	        	                		{
											if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											{
												Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
														aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), 
														Toast.LENGTH_SHORT).show();
											}
	        	                		}
	        	                		else
	        	                		{
	        	                			if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
	        	                			{
	        	                				if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
	        	                				{
														Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
																aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), 
																Toast.LENGTH_SHORT).show();
	        	                				}
	        	                			}
	        	                		}
	                				}
	                			}
	                		}
	                	}
					}
					break;

					case 21537:
					{
 						UAS_MU_StorageServiceExpireMsg disableCStorageService = (UAS_MU_StorageServiceExpireMsg)currentRecvMessage;
 						UAS_MU_StorageServiceExpireAckMsg tmpMessage = new UAS_MU_StorageServiceExpireAckMsg(disableCStorageService.GetMsgId(),
 																								  			 aslApplication.GetMediaUserId(),
 																								  			 60000);
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  	  tmpMessageKey, 
								                							  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	
	                	// The descriptor is stored only for owned devices. The expiry toast below
	                	// is shown for any device in the shared table, owned or not.
	                	if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	                	{
	                		aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(disableCStorageService.GetDeviceId(),
	                				                                                                     disableCStorageService.GetServiceDescriptor());
	                	}
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	                	{
	    	                // This is the same one-week window on each side of the disable time as
	    	                // in the report handler (604,800,000 ms each way).
	    	                long sttPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime() - (7 * 24 * 3600 * 1000);
	    	                long disPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime();
	    	                long stpPromptTime = disableCStorageService.GetServiceDescriptor().GetDisableTime() + (7 * 24 * 3600 * 1000);
	    	                if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
	    	                {
								if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
								{
									Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(disableCStorageService.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Is_To_Expire), 
											Toast.LENGTH_SHORT).show();
								}
	    	                }
	    	                else
	    	                {
	    	                   	if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
	    	                	{
	        	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(disableCStorageService.GetDeviceId()))
	        	                	{
									Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
											aslApplication.GetMediaDevices().GetMediaDevice(disableCStorageService.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Cloud_Service_Has_Expired), 
											Toast.LENGTH_SHORT).show();
	        	                	}
	    	                	}
	    	                }
	                	}           	
					}
					break;

					case 21540:
					{
 						UAS_MU_MediaDeviceActivityMsg mediaDeviceActivityMsg = (UAS_MU_MediaDeviceActivityMsg)currentRecvMessage;
 						AnyShareLiveMessage tmpMessage = new UAS_MU_MediaDeviceActivityAckMsg(mediaDeviceActivityMsg.GetMsgId(),
 																		 					  aslApplication.GetMediaUserId(),
 																		 					  60000);
 						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                							  tmpMessageKey, 
								                							  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
	                	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceActivityMsg.GetDeviceId()))
	                	{
							Toast.makeText(AnyShareLiveAddEditDeviceActivity.this, 
									aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceActivityMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + this.getString(R.string.Motion_Activity_Detected), 
									Toast.LENGTH_SHORT).show();
	                	}
					}
					break;

					case 21543:
					{
						UAS_MU_StorageEventReportMsg storageEventReportMsg = (UAS_MU_StorageEventReportMsg)currentRecvMessage;
						UAS_MU_StorageEventReportAckMsg tmpMessage = new UAS_MU_StorageEventReportAckMsg(storageEventReportMsg.GetMsgId(),
 																								  		 aslApplication.GetMediaUserId(),
 																								  		 60000, 
																					      				 storageEventReportMsg.GetPackageNumber(),
																					      				 storageEventReportMsg.GetPackageId());
						long tmpMessageKey = MsgIdGenerator.MsgId();
	                	this.localMessageSent.AddMessage(tmpMessageKey, tmpMessage);
	                	aslApplication.GetClientDatagramService().SendMessage(tmpMessage, 
								                						  	  tmpMessageKey, 
								                						  	  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);

	                	if(storageEventReportMsg.GetDeviceEvents() != null)
	                	{
	                		if(storageEventReportMsg.GetDeviceEvents().isEmpty() == false)
	                		{
	                			for(Iterator<MediaDeviceEventContext> iter = storageEventReportMsg.GetDeviceEvents().iterator(); iter.hasNext(); )
	                			{
	                				MediaDeviceEventContext eventContext = iter.next();
	                				// Events are kept only for owned devices.
	                				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
	                				{
	                					aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);	        								
	                				}
	                			}
	                		}
	                	}
					}
					break;

					default:
					{
					}
					break;
				}
			}
			break;

			case 16003: // re-register the media user
			{
				CancelConnectServerProgress();
            	// The user is marked deregistered and a full login with the current client socket
            	// address is sent. Its reply is handled as 21002.
            	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
        		AnyShareLiveMessage userlogin = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), 
				                            						      				   aslApplication.GetMediaUserPassword(), 
				                            						      				   (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
				                            						      				   MediaUserClientType.CT_MOBILE_CLIENT,
				                            						      				   null,
				                            						      				   null,
				                            						      				   null);
                long aslMessageKey = MsgIdGenerator.MsgId();	  
                localMessageSent.AddMessage(aslMessageKey, userlogin);
                aslApplication.GetClientDatagramService().SendMessage(userlogin, 
	         	                									  aslMessageKey, 
	         	                									  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
			}
			break;

			case 16004: // re-register the media device
			{
				CancelConnectServerProgress();
            	// The device is marked deregistered before a full registration is rebuilt from the
            	// stored capability, series number and password.
            	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
            	ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
            	// one video descriptor, by the best resolution the capability allows
            	if((aslApplication.GetMediaCapability() & 0x20L) == 0x20L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L, 1211250228, 0, 1920, 1088, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x10L) == 0x10L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L, 1211250228, 0, 1280, 720, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x08L) == 0x08L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x08L, 1211250228, 0, 640, 480, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x04L) == 0x04L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if((aslApplication.GetMediaCapability() & 0x02L) == 0x02L)
            	{
            		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            		else
            		{
            			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x02L, 1211250228, 0, 176, 144, 25);
            			mediaDescriptor.add(vDescriptor);
            		}
            	}
            	else if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
            	{
            		VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            		mediaDescriptor.add(vDescriptor);
            	}
            	else
            	{
            		VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x04L, 1211250228, 0, 352, 288, 25);
            		mediaDescriptor.add(vDescriptor);
            	}
            	// Audio is added only when bit 0x01 is set. AET_SPEX and AET_SILK each get their
            	// own descriptor; AET_ILBC and any other type share one.
            	if((aslApplication.GetMediaCapability() & 0x01L) == 0x01L)
            	{
            		if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397769560, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1397312587, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            		else
            		{
            			AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(0x01L, 1766605379, 0, 1, 8000);
            			mediaDescriptor.add(aDescriptor);
            		}
            	}
            	// The list holds one or two descriptors at this point.
            	mediaDescriptor.trimToSize();
        		// The reply comes back as 18502, which stores the id and token and restarts the
        		// heartbeat on 60000.
        		AnyShareLiveMessage mediaDeviceRqsMsg = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), 
  	            																						   aslApplication.GetMediaDevicePW(), 
  	            																						   (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
  	            																						   aslApplication.GetMediaCapability(), 
  	            																						   aslApplication.GetOperateCapability(),
  	            																						   mediaDescriptor,
  	            																						   null,
  	            																						   null);
  				long aslMessageKey = MsgIdGenerator.MsgId();	  
  	            localMessageSent.AddMessage(aslMessageKey, mediaDeviceRqsMsg);
  	            aslApplication.GetDeviceDatagramService().SendMessage(mediaDeviceRqsMsg, 
  	            													  aslMessageKey, 
  	            													  AnyShareLiveComponent.ASL_ADDEDITDEVICE_ACTIVITY);
			}
			break;

			default:
			{
			}
			break;
		}   	
   }

}
