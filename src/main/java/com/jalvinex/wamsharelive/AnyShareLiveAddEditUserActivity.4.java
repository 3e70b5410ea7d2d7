package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Activity that adds a user to a media device or edits one. It also answers every server request
 * and connectivity event delivered to its local handler.
 */
public class AnyShareLiveAddEditUserActivity extends Activity {

	/*
	 * Add or Edit Activity Enum
	 */
	
	enum AddEditUserActivity {
		
		ADD_USER_ACTIVITY,
		EDT_USER_ACTIVITY,
	};

		
	
	private AnyShareLiveApplication      aslApplication    = null;
	private AnyShareLiveMessageBuffer    localMessageSent  = null;
	private String                       errorMessageString = null;
	
	/* Communication variables */
	private long               deviceId              = 0;
	private long               userId                = 0;
	private MediaUserType      userType	             = null;
	private String             userAccount           = null;
	private String             userName              = null;
	private String             userNickName          = null;
	/**
	 * Bits mirror the media checkboxes: 0x20 v1080P, 0x10 v0720P, 8 dVideo, 4 cVideo, 2 qVideo, 1
	 * dAudio.
	 */
	private long               userMediaRight		 = 0;
	/**
	 * Bits: 2 tpHead, 0x100000 mvSnap and 0x200000 mvClip. File play, delete, hide, protect and
	 * download take 0x100000000 through 0x1000000000, doubling each time.
	 */
	private long               userOperateRight	     = 0;
	private long               deviceMediaCapability = 0;
	private long               deviceOperateCapability = 0;
	/**
	 * Bit 1 decides whether the file rights can be chosen.
	 */
	private long               deviceServiceOrder = 0;
	/**
	 * Becomes true only after a successful confirm ack.
	 */
	private boolean            userConfirmed		 = false;
	
	/* User Interface variables */
	private EditText           userAccountEditText   = null;
	private EditText           userNckNameEditText   = null;
	private CheckBox              v1080PCheckBox     = null;
	private CheckBox              v0720PCheckBox     = null;
	private CheckBox              dVideoCheckBox     = null;
	private CheckBox              cVideoCheckBox     = null;
	private CheckBox              qVideoCheckBox     = null;
	private CheckBox              dAudioCheckBox     = null;
	private CheckBox              tpHeadCheckBox     = null;
	private CheckBox              mvSnapCheckBox     = null;
	private CheckBox              mvClipCheckBox     = null;
	private CheckBox              uFilePlayCheckBox  = null;
	private CheckBox              uFileDeleteCheckBox= null;
	private CheckBox              uFileHideCheckBox  = null;
	private CheckBox              uFileProtectCheckBox = null;
	private CheckBox              uFileDownloadCheckBox = null;
	

	/**
	 * Central dispatcher for this activity. It handles timer expiry, send failure, no response,
	 * acknowledgement and incoming server requests for messages this activity sent, plus
	 * connectivity events. Every message sent from here is tagged ASL_ADDEDITUSER_ACTIVITY. The
	 * message keys arrive in the Bundle under S_MSG_KEY, A_MSG_KEY or R_MSG_KEY.
	 */
	private void LocalMessageHandle(Message msg) {
		
		switch(msg.what) {
		
		    /* Timer expired for a sent message */
		    case 10001: {
		    	
		    	Bundle b = msg.getData();
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	// Most timed-out sent messages are simply dropped from the buffer. No toast or
		    	// state change follows.
		    	switch(sMsg.GetMsgType()) {
		    	
		    	    case 18002:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case 18005:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 18008:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 18011:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 18014:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 18017:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    // These three types keep their buffer entry when the timer expires and only
		    	    // show the progress indicator, so a later failure, no-response or
		    	    // acknowledgement can still find them by key. Unlisted types also stay
		    	    // buffered, through the default branch.
		    	    case 21043:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    case 21067:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    case 21082:
		    	    	
		    	    	ShowConnectServerProgress();
		    	    	
		    	    	break;
		    	    	
		    	    case 21502:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case 21505:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case 21508:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21511:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case 21514:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
 		    	    	
		    	    	break;
		    	    	
		    	    case 21517:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    
		    	    case 21520:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);

		    	    	break;
		    	    	
		    	    case 21523:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21526:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21529:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21535:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21538:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21541:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    case 21544:
		    	    	
		    	    	localMessageSent.RemoveMessage(sMsgKey);
		    	    	
		    	    	break;
		    	    	
		    	    default:
		    	    	
		    	    	break;
		    	}
		    	    
		    	break;
		    }
		    
		    /* Sending of a message failed */
		    case 10004: {
		    	
		    	// The progress indicator is cancelled for any failure, even when the message is no
		    	// longer in the buffer.
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	// The entry is removed whether or not it was found. A null lookup only skips the
		    	// reaction below.
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	
		    	if(sMsg != null)
		    	{
		    		switch(sMsg.GetMsgType()) {
	    	    	
			    	    // A failed send of any of these types is silent: no toast and no state
			    	    // change.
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
			    	    	
			    	    // A failed send of this type ends device registration. The heartbeat
			    	    // keeper stops, the state becomes deregistered, and the device label is
			    	    // shown as logged out.
			    	    case 18501:
			    	    	
			    	    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication
			    	                       .GetMediaDevices()
			    	                       .GetMediaDevice(aslApplication.GetMediaDeviceID())
			    	                       .GetMediaDeviceLabel() + 
			    	    	               " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    // A failed send of this type ends user registration in the same way as for
			    	    // the device, using the client datagram service.
			    	    case 21001:
			    	    	
			    	    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication.GetMediaUserName() + 
			    	                       " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

			    	    	break;
			    	    	
			    	    // These three show the same failure toast as the default branch.
			    	    case 21043:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case 21067:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case 21082:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    default:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
		    	
			    	}
		    	}
		    	
		    	break;
		    }
		    
		    /* No response received for a sent message */
		    case 10005: {
		    	
		    	// A missing response is handled exactly like a send failure. Only the toast text
		    	// differs.
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	
		    	if(sMsg != null)
		    	{
		    		switch(sMsg.GetMsgType()) {
	    	    	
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
			    	    	
			    	    case 18501:
			    	    	
			    	    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication
			    	                       .GetMediaDevices()
			    	                       .GetMediaDevice(aslApplication.GetMediaDeviceID())
			    	                       .GetMediaDeviceLabel() + 
			    	    	               " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case 21001:
			    	    	
			    	    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
			    	    	
			    	    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			    	    	
			    	    	Toast.makeText(this,
			    	                       aslApplication.GetMediaUserName() + 
			    	                       " " + 
			    	                       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

			    	    	break;
			    	    	
			    	    case 21043:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case 21067:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    case 21082:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
			    	    	
			    	    default:
			    	    	
			    	    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
			    	    	
			    	    	break;
		    	
			    	}
		    	}
		    	
		    	break;
		    }
		    
		    /* Acknowledgement received for a sent message */
		    case 10006: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	Bundle b = msg.getData();
		    	
		    	long sMsgKey = b.getLong("S_MSG_KEY");
		    	long aMsgKey = b.getLong("A_MSG_KEY");
		    	
		    	AnyShareLiveMessage sMsg = localMessageSent.GetMessage(sMsgKey);
		    	AnyShareLiveMessage aMsg = aslApplication.GetMessageReceived().GetMessage(aMsgKey);
		    	
		    	// Both messages are looked up before they are removed from their buffers. The
		    	// casts below work on these references, so the removals must stay after the
		    	// lookups.
		    	localMessageSent.RemoveMessage(sMsgKey);
		    	aslApplication.GetMessageReceived().RemoveMessage(aMsgKey);
		    	
		    	// Dispatch is on the acknowledgement type. Each case casts sMsg to the request
		    	// type that pairs with that ack, so an ack keyed to a different kind of request
		    	// would fail its cast.
		    	switch(aMsg.GetMsgType()) {
		    	
		    	    case 18502:
		    	    {
		    	    	
		    	    	MD_DAS_MediaDeviceRegisterMsg   localSMsg = (MD_DAS_MediaDeviceRegisterMsg) sMsg;  
		    	    	MD_DAS_MediaDeviceRegisterAckMsg remoteAMsg = (MD_DAS_MediaDeviceRegisterAckMsg) aMsg;
		    	    	
		    	    	// Result code 60000 is the only value treated as success in every
		    	    	// acknowledgement below. The same value is also sent as the result of
		    	    	// every ack this activity returns.
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		aslApplication.SetCameraId(aslApplication.GetCameraId());
		    	    		// Capabilities, serial and password are taken from the request that
		    	    		// was sent. The id and token come from the server's ack, so both
		    	    		// messages must still be available here.
		    	    		aslApplication.SetMediaCapability(localSMsg.GetMediaCapability());
		    	    		aslApplication.SetOperateCapability(localSMsg.GetOperateCapability());
		    	    		aslApplication.SetMediaDeviceSN(localSMsg.GetMediaDeviceSN());
		    	    		aslApplication.SetMediaDevicePW(localSMsg.GetMediaDevicePW());
		    	    		aslApplication.SetMediaDeviceID(remoteAMsg.GetMediaDeviceId());
		    	    		aslApplication.SetMediaDeviceTK(remoteAMsg.GetMediaDeviceToken());
		    	    		
		    	    		// The state is set to registered before the heartbeat keeper starts.
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
		    	    		
		    	    		aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
		    	    				    	    		
		    	    	}
		    	    	else {
		    	    		
		    	    		// On rejection the heartbeat stops before the state is set to
		    	    		// deregistered, which mirrors the order used for a failed send.
		    	    		aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
		    	    		    	    	    		
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	    		
		    	    		Toast.makeText(AnyShareLiveAddEditUserActivity.this,
		    	                           aslApplication
		    	                           .GetMediaDevices()
		    	                           .GetMediaDevice(aslApplication.GetMediaDeviceID())
		    	                           .GetMediaDeviceLabel() + 
		    	                           " " + 
		    	                           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    		
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    	
		    	    case 18508:
		    	    {
		    	    	
		    	    	MD_DAS_MediaDeviceReregisterMsg localSMsg = (MD_DAS_MediaDeviceReregisterMsg) sMsg;
		    	    	MD_DAS_MediaDeviceReregisterAckMsg remoteAMsg = (MD_DAS_MediaDeviceReregisterAckMsg) aMsg;
		    	    	
		    	    	// On any other result nothing changes here. The register-requested state
		    	    	// set when the reregister was sent is left as it is.
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		aslApplication.SetMediaDeviceTK(remoteAMsg.GetMediaDeviceToken());
		    	    		
		    	    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 21002:
		    	    {
		    	    	
		    	    	MU_UAS_MediaUserRegisterMsg   localSMsg = (MU_UAS_MediaUserRegisterMsg) sMsg;  
		    	    	MU_UAS_MediaUserRegisterAckMsg remoteAMsg = (MU_UAS_MediaUserRegisterAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		// Account and password are stored from the sent request. Id, token and
		    	    		// the binding flag are stored from the ack.
		    	    		aslApplication.SetMediaUserAccount(localSMsg.GetMediaUserAccount());
		    	    		aslApplication.SetMediaUserPassword(localSMsg.GetMediaUserPassWord());
		    	    		aslApplication.SetMediaUserId(remoteAMsg.GetMediaUserId());
		    	    		aslApplication.SetMediaUserToken(remoteAMsg.GetMediaUserToken());
		    	    		aslApplication.SetUserAccountDeviceBinded(remoteAMsg.GetHasDeviceId());
		    	    		
		    	    		// A null or empty name from the server falls back to the guest label.
		    	    		if(remoteAMsg.GetMediaUserName() != null && remoteAMsg.GetMediaUserName().length() != 0) {
		    	    		
		    	    		    aslApplication.SetMediaUserName(remoteAMsg.GetMediaUserName());
		    	    		}
		    	    		else {
		    	    			
		    	    			aslApplication.SetMediaUserName(getString(R.string.Guest_User));
		    	    		}
 		    	    		
		    	    		// The state is set to registered before the client heartbeat keeper
		    	    		// starts.
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
		    	    		aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
		    	    	}
		    	    	else {
		    	    		
		    	    		aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
		    	    		
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
		    	    		
		    	    		Toast.makeText(AnyShareLiveAddEditUserActivity.this,
		    	                           aslApplication.GetMediaUserName() + 
		    	                           " " + 
		    	                           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    		
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 21008:
		    	    {
		    	    	
		    	    	MU_UAS_MediaUserReregisterMsg localSMsg = (MU_UAS_MediaUserReregisterMsg) sMsg;
		    	    	MU_UAS_MediaUserReregisterAckMsg remoteAMsg = (MU_UAS_MediaUserReregisterAckMsg) aMsg;
		    	    	
		    	    	// On any other result nothing changes here. The register-requested state
		    	    	// set when the reregister was sent is left as it is.
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		aslApplication.SetMediaUserToken(remoteAMsg.GetMediaUserToken());
		    	    		
		    	    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 21044:
		    	    {
		    	    	
		    	    	MU_UAS_MediaUserConfirmMsg localSMsg = (MU_UAS_MediaUserConfirmMsg) sMsg;
		    	    	MU_UAS_MediaUserConfirmAckMsg remoteAMsg = (MU_UAS_MediaUserConfirmAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		// For UT_USER, a successful confirm only reveals and presets the
		    	    		// rights form, and no add request is sent in this branch. For every
		    	    		// other user type, the add request is built at once from the current
		    	    		// form values.
		    	    		if(userType == MediaUserType.UT_USER) {
		    	    			
		    	    			// The account field is locked once confirmed. The userId and
		    	    			// userName stored below belong to this account.
		    	    			userAccountEditText.setEnabled(false);
		    	    			
		    	    		    View aslAddEditUserActivityNickNameLabelLayout = findViewById(R.id.asl_addedituseractivity_nicknamelabel_layout);
		    	    		    aslAddEditUserActivityNickNameLabelLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityNickNameEditTextLayout = findViewById(R.id.asl_addedituseractivity_nicknameedittext_layout);
		    	    		    aslAddEditUserActivityNickNameEditTextLayout.setVisibility(View.VISIBLE);
		    	    			
		    	    		    userNckNameEditText.setText(remoteAMsg.GetUserName());
		    	    		    userNckNameEditText.setEnabled(true);
		    	    		    
		    	    		    View aslAddEditUserActivityMediaRightLayout = findViewById(R.id.asl_addedituseractivity_mediaright_layout);
		    	    		    aslAddEditUserActivityMediaRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // Each media right follows one bit of deviceMediaCapability. When
		    	    		    // the bit is present, the row is visible, checked and enabled.
		    	    		    // When it is absent, the row is still visible but unchecked and
		    	    		    // disabled. The bits are 0x20 for v1080P, 0x10 for v0720P, 8 for
		    	    		    // dVideo, 4 for cVideo, 2 for qVideo and 1 for dAudio.
		    	    		    if((deviceMediaCapability & 0x20L) == 0x20L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight1080pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight1080pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);	    	    		    	
		    	    		    	v1080PCheckBox.setChecked(true);

		    	    		    	v1080PCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight1080pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_1080pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight1080pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v1080PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_1080pv_checkbox);	    	    		    	
		    	    		    	v1080PCheckBox.setChecked(false);

		    	    		    	v1080PCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    if((deviceMediaCapability & 0x10L) == 0x10L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight720pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight720pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);	    	    		    	
		    	    		    	v0720PCheckBox.setChecked(true);

		    	    		    	v0720PCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRight720pvLayout = findViewById(R.id.asl_addedituseractivity_mediaright_720pv_layout);
		    	    		    	aslAddEditUserActivityMediaRight720pvLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	v0720PCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_720pv_checkbox);	    	    		    	
		    	    		    	v0720PCheckBox.setChecked(false);

		    	    		    	v0720PCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 8L) == 8L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
		    	    		    	aslAddEditUserActivityMediaRightDVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);	    	    		    	
		    	    		    	dVideoCheckBox.setChecked(true);
                            
		    	    		    	dVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_dv_layout);
		    	    		    	aslAddEditUserActivityMediaRightDVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_dv_checkbox);	    	    		    	
		    	    		    	dVideoCheckBox.setChecked(false);
                            
		    	    		    	dVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 4L) == 4L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightCVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
		    	    		    	aslAddEditUserActivityMediaRightCVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);	    	    		    	
		    	    		    	cVideoCheckBox.setChecked(true);
                            
		    	    		    	cVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightCVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_cv_layout);
		    	    		    	aslAddEditUserActivityMediaRightCVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	cVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_cv_checkbox);	    	    		    	
		    	    		    	cVideoCheckBox.setChecked(false);
                            
		    	    		    	cVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 2L) == 2L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightQVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
		    	    		    	aslAddEditUserActivityMediaRightQVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);	    	    		    	
		    	    		    	qVideoCheckBox.setChecked(true);
                            
		    	    		    	qVideoCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightQVLayout = findViewById(R.id.asl_addedituseractivity_mediaright_qv_layout);
		    	    		    	aslAddEditUserActivityMediaRightQVLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	qVideoCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_qv_checkbox);	    	    		    	
		    	    		    	qVideoCheckBox.setChecked(false);
                            
		    	    		    	qVideoCheckBox.setEnabled(false);
		    	    		    }

		    	    		    if((deviceMediaCapability & 1L) == 1L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDALayout = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
		    	    		    	aslAddEditUserActivityMediaRightDALayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);	    	    		    	
		    	    		    	dAudioCheckBox.setChecked(true);
                            
		    	    		    	dAudioCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityMediaRightDALayout = findViewById(R.id.asl_addedituseractivity_mediaright_da_layout);
		    	    		    	aslAddEditUserActivityMediaRightDALayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	dAudioCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_da_checkbox);	    	    		    	
		    	    		    	dAudioCheckBox.setChecked(false);
                            
		    	    		    	dAudioCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightLayout = findViewById(R.id.asl_addedituseractivity_operateright_layout);
		    	    		    aslAddEditUserActivityOperateRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // The tpHead right follows bit 2 of deviceOperateCapability in the
		    	    		    // same way as the media rights.
		    	    		    if((deviceOperateCapability & 2L) == 2L) {
		    	    		    	
		    	    		    	View aslAddEditUserActivityOperateRightThLayout = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
		    	    		    	aslAddEditUserActivityOperateRightThLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);	    	    		    	
		    	    		    	tpHeadCheckBox.setChecked(true);
                            
		    	    		    	tpHeadCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	
		    	    		    	View aslAddEditUserActivityOperateRightThLayout = findViewById(R.id.asl_addedituseractivity_operateright_th_layout);
		    	    		    	aslAddEditUserActivityOperateRightThLayout.setVisibility(View.VISIBLE);
		    	    		        		    	    		        	
		    	    		    	tpHeadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_th_checkbox);	    	    		    	
		    	    		    	tpHeadCheckBox.setChecked(false);
                            
		    	    		    	tpHeadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightVsLayout = findViewById(R.id.asl_addedituseractivity_operateright_mvs_layout);
		    	    		    aslAddEditUserActivityOperateRightVsLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // mvSnap starts checked and enabled whatever capability the device
		    	    		    // reports.
		    	    		    mvSnapCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvs_checkbox);	    	    		    	
		    	    		    mvSnapCheckBox.setChecked(true);
                        
		    	    		    mvSnapCheckBox.setEnabled(true);
		    	    		    
		    	    		    View aslAddEditUserActivityOperateRightMvcLayout = findViewById(R.id.asl_addedituseractivity_operateright_mvc_layout);
		    	    		    aslAddEditUserActivityOperateRightMvcLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    // mvClip starts unchecked and disabled whatever capability the
		    	    		    // device reports.
		    	    		    mvClipCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_mvc_checkbox);	    	    		    	
		    	    		    mvClipCheckBox.setChecked(false);
                        
		    	    		    mvClipCheckBox.setEnabled(false);
		    	    		    
		    	    		    View aslAddEditUserActivityFileRightLayout = findViewById(R.id.asl_addedituseractivity_fileright_layout);
		    	    		    aslAddEditUserActivityFileRightLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    
		    	    		    View aslAddEditUserActivityGFPlayLayout = findViewById(R.id.asl_addedituseractivity_fileright_fileplay_layout);
		    	    		    aslAddEditUserActivityGFPlayLayout.setVisibility(View.VISIBLE);
		    	    		    
                            uFilePlayCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileplay_checkbox);
                            
                            // File play, delete, hide and protect can be enabled only when bit 1
                            // of deviceServiceOrder is set. They always start unchecked.
                            if((deviceServiceOrder & 1L) == 1L){
                            	uFilePlayCheckBox.setChecked(false);		    	    		    	
                            	uFilePlayCheckBox.setEnabled(true);
                            }
                            else {
                            	uFilePlayCheckBox.setChecked(false);
                            	uFilePlayCheckBox.setEnabled(false);
                            }
		    	    		    
		    	    		    View aslAddEditUserActivityGFPFDOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fpfd_layout);
		    	    		    aslAddEditUserActivityGFPFDOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFDeleteLayout = findViewById(R.id.asl_addedituseractivity_fileright_filedelete_layout);
		    	    		    aslAddEditUserActivityGFDeleteLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileDeleteCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedelete_checkbox);
		    	    		    
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileDeleteCheckBox.setChecked(false);
		    	    		    	uFileDeleteCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileDeleteCheckBox.setChecked(false);
		    	    		    	uFileDeleteCheckBox.setEnabled(false);
		    	    		    }
		    	    		    		    	    		    
		    	    		    View aslAddEditUserActivityGFDFHOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fdfh_layout);
		    	    		    aslAddEditUserActivityGFDFHOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFHideLayout = findViewById(R.id.asl_addedituseractivity_fileright_filehide_layout);
		    	    		    aslAddEditUserActivityGFHideLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileHideCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filehide_checkbox);
		    	    		    
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileHideCheckBox.setChecked(false);
		    	    		    	uFileHideCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileHideCheckBox.setChecked(false);
		    	    		    	uFileHideCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityGFHFPOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fhfp_layout);
		    	    		    aslAddEditUserActivityGFHFPOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFProtectLayout = findViewById(R.id.asl_addedituseractivity_fileright_fileprotect_layout);
		    	    		    aslAddEditUserActivityGFProtectLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    uFileProtectCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_fileprotect_checkbox);

		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileProtectCheckBox.setChecked(false);
		    	    		    	uFileProtectCheckBox.setEnabled(true);
		    	    		    }
		    	    		    else {
		    	    		    	uFileProtectCheckBox.setChecked(false);
		    	    		    	uFileProtectCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    View aslAddEditUserActivityGFPFLOperateLayout = findViewById(R.id.asl_addedituseractivity_fileright_fpfl_layout);
		    	    		    aslAddEditUserActivityGFPFLOperateLayout.setVisibility(View.VISIBLE);
		    	    		    
		    	    		    View aslAddEditUserActivityGFDownloadLayout = findViewById(R.id.asl_addedituseractivity_fileright_filedownload_layout);
		    	    		    aslAddEditUserActivityGFDownloadLayout.setVisibility(View.VISIBLE); 
		    	    		    
		    	    		    uFileDownloadCheckBox = (CheckBox)findViewById(R.id.asl_addedituseractivity_filedownload_checkbox);
		    	    		    
		    	    		    // Download starts unchecked and disabled in both branches.
		    	    		    if((deviceServiceOrder & 1L) == 1L){
		    	    		    	uFileDownloadCheckBox.setChecked(false);
		    	    		    	uFileDownloadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    else {
		    	    		    	uFileDownloadCheckBox.setChecked(false);
		    	    		    	uFileDownloadCheckBox.setEnabled(false);
		    	    		    }
		    	    		    
		    	    		    userId = remoteAMsg.GetUserId();
		    	    		    
		    	    		    userName = remoteAMsg.GetUserName();
		    	    		    
		    	    		    // userConfirmed becomes true only after a successful confirm ack.
		    	    		    userConfirmed = true;
		    	    		}
		    	    		else {
		    	    			
		    	    			userId                = remoteAMsg.GetUserId();
	    		    	    
			    	    	    userName              = remoteAMsg.GetUserName();
	    			    	    
			    	    	    userConfirmed		  = true;
			    	    	    
		    	        	    // Account and nickname are trimmed. These same field values are
		    	        	    // reused when the add ack arrives to build the local user context.
		    	        	    userAccount           = userAccountEditText.getText().toString().trim();
                            
		    	        	    userNickName          = userNckNameEditText.getText().toString().trim();
	    			    	    
		    	        	    // The rights are rebuilt from zero on each confirm, so an
		    	        	    // unchecked box leaves its bit clear.
		    	        	    userMediaRight        = (long)0;
 
	    		    	        if(v1080PCheckBox.isChecked()) 
	    		    		    	userMediaRight |= 0x20L;
			    	    
		    	        	    if(v0720PCheckBox.isChecked()) 
		    	        	    	userMediaRight |= 0x10L;
		    	        	    
		    	        	    if(dVideoCheckBox.isChecked())
	    		    		    	userMediaRight |= 8L;
                            
		    	        	    if(cVideoCheckBox.isChecked())
		    	        	    	userMediaRight |= 4L;
		    	        	    
		    	        	    if(qVideoCheckBox.isChecked())
	    		    		    	userMediaRight |= 2L;
                            
		    	        	    if(dAudioCheckBox.isChecked())
		    	        	    	userMediaRight |= 1L;
		    	        	    
  		    		    	    // Masking keeps only the media rights that the device reports in
  		    		    	    // deviceMediaCapability, so a checked box for a missing capability
  		    		    	    // adds nothing. For example, checking the v1080P and dAudio boxes
  		    		    	    // gives 0x21; with a capability of 0x0F the result is 0x01.
  		    		    	    userMediaRight &= deviceMediaCapability;
		    	        	   		    	    		        	    
	    		    		    userOperateRight = (long) 0;
			    	    
			    	            if(tpHeadCheckBox.isChecked())
 	    			    	        userOperateRight |= 2L;
	    			    	    
			    	            // This mask is applied before the snapshot, clip and file bits are
			    	            // OR-ed in, so those higher bits reach the request whatever
			    	            // deviceOperateCapability holds. Moving the mask below them would
			    	            // strip them on most devices. For example, tpHead, mvSnap and file
			    	            // play checked with an operate capability of 0 gives 0x100100000.
			    	            userOperateRight &= deviceOperateCapability;
			    	    
	    			    	    if(mvSnapCheckBox.isChecked())
	    			    	    	userOperateRight |= 0x100000L;
			    	    
			    	            if(mvClipCheckBox.isChecked())
	    			    	    	userOperateRight |= 0x200000L;
			    	    
			    	            // The file bits are added only when bit 1 of deviceServiceOrder is
			    	            // set. This matches the condition under which those boxes are
			    	            // enabled.
			    	            if((deviceServiceOrder & 1L) == 1L) {
			    	    
	    			    	        if(uFilePlayCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x100000000L;
			    	    
			    	                if(uFileDeleteCheckBox.isChecked())
	    			    	            userOperateRight |= 0x200000000L;
			    	        
	    			    	        if(uFileHideCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x400000000L;
			    	        
	    			    	        if(uFileProtectCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x800000000L;
			    	        
	    			    	        if(uFileDownloadCheckBox.isChecked())
	    			    	        	userOperateRight |= 0x1000000000L;
			    	            }
			    	    
		    	    		    // The request carries the own media user id, the target device,
		    	    		    // the confirmed userId and userType, the nickname and both rights
		    	    		    // masks.
		    	    		    AnyShareLiveMessage aMsg2 = new MU_UAS_AddMediaUserToMediaDeviceMsg(aslApplication.GetMediaUserId(),
	    			    	    	                                                             deviceId,
	    			    	    	                                                             userId,
	    			    	    	                                                             userType,
	    			    	    	                                                             userNickName,
	    			    	    	                                                             userMediaRight,
	    			    	    	                                                             userOperateRight);
	    			    	    
	    			    	        // The request is buffered under its key before it is sent, so
	    			    	        // the timer, failure and ack paths can find it.
	    			    	        long aMsgKey2 = MsgIdGenerator.MsgId();

	    			    	        localMessageSent.AddMessage(aMsgKey2, aMsg2);

	    			    	        aslApplication.GetClientDatagramService().SendMessage(aMsg2,
	    			    	    		                                              aMsgKey2,
	    			    	                                                          AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);		    	    			    	
		    	    			
		    	    		}
		    	    		
		    	    		
		    	    	}
		    	    	else {
		    	    		
		    	    		// On any other confirm result the form is left as it is.
		    	    		Toast.makeText(this, getString(R.string.Account_Not_Registered), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    } 

		    	    case 21068:
		    	    {
		    	    	
		    	    	MU_UAS_AddMediaUserToMediaDeviceMsg localSMsg = (MU_UAS_AddMediaUserToMediaDeviceMsg) sMsg;
		    	    	MU_UAS_AddMediaUserToMediaDeviceAckMsg remoteAMsg = (MU_UAS_AddMediaUserToMediaDeviceAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		// The new user is built from the fields cached when the add request
		    	    		// was made, not from the ack. Those fields must not change between the
		    	    		// send and the ack.
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(deviceId)
		    	    		.AddMediaUser(new MediaDeviceMediaUserContext(userId,
		    	    				                                      userAccount,
		    	    				                                      userName,
		    	    				                                      userType,
		    	    				                                      userNickName,
		    	    				                                      userMediaRight,
		    	    				                                      userOperateRight));
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Add_Camera_User_Ok), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		// The activity closes only on success. On failure it stays open with
		    	    		// the form as entered.
		    	    		finish();
		    	    	}
		    	    	else {
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Add_Camera_User_Failed), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 21083:
		    	    {
		    	    	
		    	    	MU_UAS_UpdateMediaDeviceMediaUserMsg localSMsg = (MU_UAS_UpdateMediaDeviceMediaUserMsg) sMsg;
		    	    	MU_UAS_UpdateMediaDeviceMediaUserAckMsg remoteAMsg = (MU_UAS_UpdateMediaDeviceMediaUserAckMsg) aMsg;
		    	    	
		    	    	if(remoteAMsg.GetResultCode() == 60000) {
		    	    		
		    	    		/* The edited user is the current user: update the own rights too */
		    	    		if(localSMsg.GetUserId() == localSMsg.GetMediaUserId()) {
		    	    			
		    	    			aslApplication
		    	    			.GetOwnMediaDevices()
		    	    			.GetMediaDevice(localSMsg.GetDeviceId())
		    	    			.GetMediaUserContext()
		    	    			.SetMediaRight(localSMsg.GetUserMedeiaRight());
		    	    			
		    	    			aslApplication
		    	    			.GetOwnMediaDevices()
		    	    			.GetMediaDevice(localSMsg.GetDeviceId())
		    	    			.GetMediaUserContext()
		    	    			.SetOperateRight(localSMsg.GetUserOperateRight());
		    	    		}
		    	    		
		    	    		// The label and both rights are taken from the sent update request,
		    	    		// keyed by its device id and user id.
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserLabel(localSMsg.GetUserLabel());
		    	    		
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserMediaRight(localSMsg.GetUserMedeiaRight());
		    	    		
		    	    		aslApplication
		    	    		.GetOwnMediaDevices()
		    	    		.GetMediaDevice(localSMsg.GetDeviceId())
		    	    		.GetMediaUser(localSMsg.GetUserId())
		    	    		.SetMediaUserOperateRight(localSMsg.GetUserOperateRight());
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Edit_Camera_User_Ok), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		finish();
		    	    	}
		    	    	else {
		    	    		
		    	    		Toast.makeText(this, getString(R.string.Edit_Camera_User_Failed), Toast.LENGTH_SHORT).show();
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
		    
		    /* Message received from a server */
		    case 10007:
		    {
		    	Bundle b = msg.getData();
		    	long rMsgKey = b.getLong("R_MSG_KEY");
		    	
		    	// The received message is removed right after lookup, so each one is handled only
		    	// once.
		    	AnyShareLiveMessage rMsg = aslApplication.GetMessageReceived().GetMessage(rMsgKey);
		    	
		    	aslApplication.GetMessageReceived().RemoveMessage(rMsgKey);
		    	
		    	switch (rMsg.GetMsgType()){
		    	
		    	    case 18001:
		    	    {
		    	    	
		    	    	DAS_MD_CreateMediaMsg localRMsg = (DAS_MD_CreateMediaMsg) rMsg;
		    	    	
		    	    	// Every incoming request is answered with result 60000 and the request's
		    	    	// own message id before any local state changes.
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_CreateMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                     localRMsg.GetMediaDeviceId(),
		    	    			                                                     60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	// Acks are buffered like requests, so the timer, failure and no-response
		    	    	// cases above also cover them.
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	// Requests of the 18000 range are answered on the device datagram service.
		    	    	// Requests of the 21500 range are answered on the client service.
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// The media connect is registered, keyed by device id and media id, before
		    	    	// the record activity is started.
		    	    	aslApplication
		    	    	.GetMediaDeviceConnects()
		    	    	.AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(localRMsg.GetMediaDeviceId(),
		    	    			                                                           localRMsg.GetMediaId()),
		    	    			                                       localRMsg.GetMPSServerAddress()));
		    	    	
		    	    	Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
		    	    	
		    	    	Bundle tmpBundle = new Bundle();
		    	    	
		    	    	tmpBundle.putLong("MEDIA_ID", localRMsg.GetMediaId());
		    	    	
		    	    	intent.putExtras(tmpBundle);
		    	    	
		    	    	// REORDER_TO_FRONT brings an existing record activity forward instead of
		    	    	// stacking a new one.
		    	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	    	
		    	    	startActivity(intent);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 18004:
		    	    {
		    	    	
		    	    	DAS_MD_ReleaseMediaMsg localRMsg = (DAS_MD_ReleaseMediaMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_ReleaseMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                      localRMsg.GetMediaDeviceId(),
		    	    			                                                      60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 18007:
		    	    {
		    	    	
		    	    	DAS_MD_OperateMediaDeviceMsg localRMsg = (DAS_MD_OperateMediaDeviceMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_OperateMediaDeviceAckMsg(localRMsg.GetMsgId(),
		    	    			                                                            localRMsg.GetMediaDeviceId(),
		    	    			                                                            60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 18010:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceRemoveMsg localRMsg = (DAS_MD_MediaDeviceRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           localRMsg.GetMediaDeviceId(),
		    	    			                                                           60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// Local lists are cleaned only for a device present in the main map. The
		    	    	// ack is sent either way.
		    	    	if(aslApplication
		    	    	   .GetMediaDevices()
		    	    	   .ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetAutMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    		
		    	    		Toast.makeText(this,
		    	    				       aslApplication
		    	    				       .GetMediaDevices()
		    	    				       .GetMediaDevice(localRMsg.GetMediaDeviceId())
		    	    				       .GetMediaDeviceLabel() + 
		    	    				       " " +
		    	    				       getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
		    	    		
		    	    		// The device is removed from GetMediaDevices only after the toast,
		    	    		// because the toast reads the device label from that same map.
		    	    		aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
		    	    	}
		    	    	
		    	    	// The device datagram service is stopped and unbound only when this phone
		    	    	// is itself the removed device.
		    	    	if(aslApplication.GetMediaDeviceID() == localRMsg.GetMediaDeviceId()){
		    	    		
		    	    		if(aslApplication.GetDeviceDatagramService() != null) {
		    	    			
		    	    			aslApplication.GetDeviceDatagramService().StopService();
		    	    			
		    	    			aslApplication.UnbindDeviceDatagramService();
		    	    			
		    	    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	    		}
		    	    	}
		    	    	
		    	    	// The activity closes only when the removed device is the one being edited
		    	    	// here.
		    	    	if(deviceId == localRMsg.GetMediaDeviceId()) {
		    	    		
		    	    		finish();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 18013:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceRegisterRequestMsg localRMsg = (DAS_MD_MediaDeviceRegisterRequestMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceRegisterRequestAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    localRMsg.GetMediaDeviceId(),
		    	    			                                                                    60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// The state becomes register-requested before the reregister is sent with
		    	    	// the stored id, serial and password. Its ack, 18508, sets the new token
		    	    	// and the registered state.
		    	    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
		    	    	
		    	    	AnyShareLiveMessage localSMsg = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
		    	    			                                                            aslApplication.GetMediaDeviceSN(),
		    	    			                                                            aslApplication.GetMediaDevicePW());
		    	    	
		    	    	long sMsgKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(sMsgKey, localSMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localSMsg,
		    	    			                                              sMsgKey,
		    	    			                                              AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	break;
		    	    }
		    	    
		    	    case 18016:
		    	    {
		    	    	
		    	    	DAS_MD_MediaDeviceDeregisterMsg localRMsg = (DAS_MD_MediaDeviceDeregisterMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new DAS_MD_MediaDeviceDeregisterAckMsg(localRMsg.GetMsgId(),
		    	    			                                                               localRMsg.GetMediaDeviceId(),
		    	    			                                                               60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    	    	
		    	    	aslApplication.GetDeviceDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	Toast.makeText(this,
		    	    			       aslApplication
		    	    			       .GetMediaDevices()
		    	    			       .GetMediaDevice(localRMsg.GetMediaDeviceId())
		    	    			       .GetMediaDeviceLabel() + 
		    	    			       " " +
		    	    			       getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21501:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceUpdateMsg localRMsg = (UAS_MU_MediaDeviceUpdateMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceUpdateAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           aslApplication.GetMediaUserId(),
		    	    			                                                           60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
   
		    	    	// A capability update for a device not in the main map is acked but
		    	    	// otherwise ignored.
		    	    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(localRMsg.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceORegister(localRMsg.GetOperateCapability());
				    		
				    		Toast.makeText(this,
				    		               aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
				    		               getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show(); 
		    	    	}			    	  
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21504:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceStateMsg localRMsg = (UAS_MU_MediaDeviceStateMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceStateAckMsg(localRMsg.GetMsgId(),
		    	    			                                                          aslApplication.GetMediaUserId(),
		    	    			                                                          60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    	    	// A state update for a device not in the main map is acked but otherwise
		    	    	// ignored.
		    	    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
		    	    		
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(localRMsg.GetMediaDeviceRegisterState());
		    	    		aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(localRMsg.GetMediaCapability());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceORegister(localRMsg.GetOperateCapability());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(localRMsg.GetMediaDeviceEnableState());
		    		    	aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).SetMediaDeviceLocation(localRMsg.GetMediaDeviceLocation());
		    	    		
		    		    	Toast.makeText(this,
		    		    		           aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
		    		    			       getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
		    	    	}
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21507:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceUploadMsg localRMsg = (UAS_MU_MediaDeviceUploadMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceUploadAckMsg(localRMsg.GetMsgId(),
                                                                                           aslApplication.GetMediaUserId(),
                                                                                           60000,
                                                                                           localRMsg.GetPackageNumber(),
                                                                                           localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    	    	// Each device goes into the loaded buffer and the main map, then into
		    	    	// exactly one list chosen by its user type. User types other than the four
		    	    	// below join no list.
		    	    	for(SchMediaDeviceContext mediaDeviceContext : localRMsg.GetMediaDeviceContext()) {
		    	    		
		    	    		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(mediaDeviceContext);

		    	    		aslApplication
		    	    		.GetMediaDevices()
		    	    		.AddMediaDevice(mediaDeviceContext.GetMediaDeviceId(),
		    	    				        new MediaDeviceContext(mediaDeviceContext.GetMediaDeviceLabel(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceDescription(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceTypeNumber(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceRegisterState(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceMRegister(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceORegister(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceMCapability(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceOCapability(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceEnableState(),
		    	    				        		               mediaDeviceContext.GetMediaDeviceLocation()));
		    	    				        		               
		    	    		if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {
		    	    		
		    	    		    aslApplication
		    	    		    .GetOwnMediaDevices()
		    	    		    .AddMediaDevice(new OwnMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetAutMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetFavMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));    		    	
		    	    		}
		    	    		else if(mediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R) {
		    	    			
		    	    		    aslApplication
		    	    		    .GetRecMediaDevices()
		    	    		    .AddMediaDevice(new AutMediaDeviceContext(mediaDeviceContext.GetMediaDeviceId(),
		    	    					                                  mediaDeviceContext.GetMediaUserContext(),
		    	    					                                  mediaDeviceContext.GetMediaDeviceIndex()));
		    	    		}		    	    		
		    	    	}		    	    	
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21510:
		    	    {
		    	    	
		    	    	UAS_MU_MediaDeviceRemoveMsg localRMsg = (UAS_MU_MediaDeviceRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                           aslApplication.GetMediaUserId(),
		    	    			                                                           60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

	    	    		// Only a real removal clears the Own and Aut lists and may stop the device
	    	    		// service. Otherwise only the Fav and Rec entries are dropped.
	    	    		if(localRMsg.GetReallyRemoved()) {
	    		    	    		
	    		    	    		if(aslApplication
	    		    	               .GetMediaDevices()
	    		    	               .ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		
	    		    	    			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetAutMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	               		    	    		
	    		    	    		    Toast.makeText(this,
	    		    	    		    	           aslApplication
	    		    	    		    		       .GetMediaDevices()
	    		    	    		    		       .GetMediaDevice(localRMsg.GetMediaDeviceId())
	    		    	    		    		       .GetMediaDeviceLabel() + 
	    		    	    		    		       " " +
	    		    	    		    	           getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
	    		    	    		    	    		    
	    		    	    			// As in the device-side removal, the main map entry is
	    		    	    			// dropped only after the toast has read its label.
	    		    	    			aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		}
	    		    	    				    	    		
	    		    	    		if(aslApplication.GetMediaDeviceID() == localRMsg.GetMediaDeviceId()){
	    		    	    		
	    		    	    			if(aslApplication.GetDeviceDatagramService() != null) {
	    		    	    			
	    		    	    			    aslApplication.GetDeviceDatagramService().StopService();
	    		    	    		
	    		    	    		        aslApplication.UnbindDeviceDatagramService();
	    		    	    		    
	    		    	    		        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
	    		    	    			}
	    		    	    		}
	    		    	    		
	    		    	    		// The activity closes only when the removed device is the one
	    		    	    		// being edited here.
	    		    	    		if(deviceId == localRMsg.GetMediaDeviceId()) {
                    		
	    		    	    			finish();	    		    	    		   
	    		    	    		}
	    	    		}
	    		    	    	else {
	    	    	    		    
	    		    	    		if(aslApplication.
	    		    	    		   GetMediaDevices().
	    		    	    		   ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		    	    		
	    		    	    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		
	    		    	    		    aslApplication.GetRecMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		    	    		
	    		    	    		    Toast.makeText(this,
	    		    	    		    	           aslApplication
	    		    	    		    		       .GetMediaDevices()
	    		    	    		    		       .GetMediaDevice(localRMsg.GetMediaDeviceId())
	    		    	    		    		       .GetMediaDeviceLabel() + 
	    		    	    		    		       " " +
	    		    	    		    	           getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
	    		    	    		    	    		    
	    		    	    			// When access is withdrawn, the device leaves the main map
	    		    	    			// only if neither the Own list nor the Aut list still
	    		    	    			// holds it. A device that is still owned or still in the
	    		    	    			// Aut list stays visible.
	    		    	    			if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId()) && 
	    		    	    			   !aslApplication.GetAutMediaDevices().ContainsMediaDevice(localRMsg.GetMediaDeviceId())) {
	    		    	    		    	    		    
	    		    	    				aslApplication.GetMediaDevices().RemoveMediaDevice(localRMsg.GetMediaDeviceId());
	    		    	    		    } 
	    		    	    		} 	    
	    		    	    	}		    	    	
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21513:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserRemoveMsg localRMsg = (UAS_MU_MediaUserRemoveMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserRemoveAckMsg(localRMsg.GetMsgId(),
		    	    			                                                         aslApplication.GetMediaUserId(),
		    	    			                                                         60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    	
		    			Toast.makeText(this,
     		    	                   aslApplication.GetMediaUserName() + 
     		    	                   " " +
     		    	                   getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();   		    	                   
		    			
     		    	    // finish() does not end this method. The welcome message and the activity
     		    	    // start below still run after it.
     		    	    finish();
     		    	    
     		    	    Message aslMsg = new Message();
	    				
	    		    	aslMsg.what = 16008;
	    		    		    		    		    		    	 	    				
	    		    	// The welcome activity is told before it is brought to the front, so its
	    		    	// message is queued ahead of the activity start.
	    		    	aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMsg);

	    		    	Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
							
     		    	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
     		    	    startActivity(intent);
						     		    	                   
		    	    	break;
		    	    }
		    	
		    	    case 21516:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserRegisterRequestMsg localRMsg = (UAS_MU_MediaUserRegisterRequestMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserRegisterRequestAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                  aslApplication.GetMediaUserId(),
		    	    			                                                                  60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);	
		    			
		    			// The state becomes register-requested before the reregister is sent with
		    			// the stored id, account and password. Its ack, 21008, sets the new token
		    			// and the registered state.
		    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
	    		    	       	                             		            		    	    	
		    	    	AnyShareLiveMessage localSMsg = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
                                                                                              aslApplication.GetMediaUserAccount(),
                                                                                              aslApplication.GetMediaUserPassword());
	    		    	
	    		    	long sMsgKey = MsgIdGenerator.MsgId();
	    		    	
	    		    	localMessageSent.AddMessage(sMsgKey, localSMsg);
	    		    	
	    		    	aslApplication.GetClientDatagramService().SendMessage(localSMsg,
	    	    		                                                          sMsgKey,
	    	                                                                  AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	    		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21519:
		    	    {
		    	    	
		    	    	UAS_MU_MediaUserDeregisterMsg localRMsg = (UAS_MU_MediaUserDeregisterMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaUserDeregisterAckMsg(localRMsg.GetMsgId(),
		    	    			                                                             aslApplication.GetMediaUserId(),
		    	    			                                                             60000);
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);	
		    			
		    			// Only the register state changes here. The toast reports the current user
		    			// name as logged out.
		    			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
	    		    	       	                   
 		    		    Toast.makeText(this,
		    		    	           aslApplication.GetMediaUserName() + " " +
		    		    	           getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
		    	    	
		    	    	break;
		    	    }
		    	
		    	    case 21522:
		    	    {    		    	    	
		    	    	
		    	    	UAS_MU_UploadMediaUserMediaDeviceMsg localRMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    aslApplication.GetMediaUserId(),
		    	    			                                                                    60000,
		    	    			                                                                    localRMsg.GetPackageNumber(),
		    	    			                                                                    localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// Only devices already in the Own list are updated. Other entries in the
		    			// package are ignored.
		    			for(MediaUserMediaDeviceContextE userMediaDeviceContext : localRMsg.GetMediaUserMediaDeviceContext()) {
		    				
		    				if(aslApplication
		    				   .GetOwnMediaDevices()
		    				   .ContainsMediaDevice(userMediaDeviceContext.GetMediaDeviceId())) {
	    		    	    		
		    					aslApplication
		    					.GetOwnMediaDevices()
		    					.GetMediaDevice(userMediaDeviceContext.GetMediaDeviceId())
		    					.SetMediaDeviceType(userMediaDeviceContext.GetMediaDeviceType());
		    				    
		    					aslApplication
		    					.GetOwnMediaDevices()
		    					.GetMediaDevice(userMediaDeviceContext.GetMediaDeviceId())
		    					.SetMediaDeviceServiceContext(new MediaDeviceServiceContext(userMediaDeviceContext.GetMediaDeviceServiceOrder(),
		    						                                                        userMediaDeviceContext.GetMediaDeviceUserPort(),
		    						                                                        userMediaDeviceContext.GetMediaDeviceGuestPort()));
		    				}		    				
		    			}
		    			
		    	    	break;
		    	    }
		    	
		    	    case 21525:
		    	    {
		    	    	
		    	    	UAS_MU_UploadMediaDeviceMediaUserMsg localRMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMsg;
		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(localRMsg.GetMsgId(),
		    	    			                                                                    aslApplication.GetMediaUserId(),
		    	    			                                                                    60000,
		    	    			                                                                    localRMsg.GetPackageNumber(),
		    	    			                                                                    localRMsg.GetPackageId());
		    	    	
		    	    	long aslMessageKey = MsgIdGenerator.MsgId();
		    	    	
		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);
		    			                   
		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    		    for(MediaDeviceMediaUserContextE mediaDeviceMediaUserContext : localRMsg.GetMediaDeviceMediaUserContext()) {
		    		    	
		    			    // A user is added only if the device is owned and the user is not
		    			    // already present, so a repeated package adds no duplicates.
		    			    if(aslApplication
		    			       .GetOwnMediaDevices()
		    			       .ContainsMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			       &&
		    			       !aslApplication
		    			       .GetOwnMediaDevices()
		    			       .GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			       .ContainsMediaUser(mediaDeviceMediaUserContext.GetMediaUserId())) {
	    		    	    		
		    			    aslApplication.GetOwnMediaDevices()
		    			    .GetMediaDevice(mediaDeviceMediaUserContext.GetMediaDeviceId())
		    			    .AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMediaUserContext.GetMediaUserId(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserAccount(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserName(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserType(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserLabel(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserMediaRight(),
		    			    		                                      mediaDeviceMediaUserContext.GetMediaUserOperateRight()));
		    			    }
		    		    }
		    			
		    			break;
		    	    }

		    	    case 21528: {
		    	    	
		    	    	UAS_MU_ReleaseMediaMsg localRMsg = (UAS_MU_ReleaseMediaMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_ReleaseMediaAckMsg(localRMsg.GetMsgId(),
		    	    			                                                      aslApplication.GetMediaUserId(),
		    	    			                                                      60000);

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			break;
		    	    }

		    	    case 21534: {

		    	    	UAS_MU_StorageServiceReportMsg localRMsg = (UAS_MU_StorageServiceReportMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageServiceReportAckMsg(localRMsg.GetMsgId(),
		    	    			                                                              aslApplication.GetMediaUserId(),
		    	    			                                                              60000,
		    	    			                                                              localRMsg.GetPackageNumber(),
		    	    			                                                              localRMsg.GetPackageId());

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// A null or empty service map is acked but leaves nothing to store or
		    			// prompt.
		    			if(localRMsg.GetDeviceServices() != null &&
		    			   !localRMsg.GetDeviceServices().isEmpty()) {

		    			    // This loop variable hides the deviceId field. Inside the loop it is
		    			    // the key of the services map, not the device this activity is
		    			    // editing, so the field cannot be reached here without this.deviceId.
		    			    for(Long deviceId : localRMsg.GetDeviceServices().keySet()) {

		    			    	// Descriptors are stored and prompted only for owned devices. The
		    			    	// prompt also needs the device in the main map for its label.
		    			    	if(aslApplication
			    				   .GetOwnMediaDevices()
			    				   .ContainsMediaDevice(deviceId)){

		    			    	    CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) localRMsg.GetDeviceServices().get(deviceId);

		    			    	    aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);

		    			    	    /* Prompt from one week before until one week after the disable time */
		    			    	    long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 86400L * 7 * 1000L;

		    			    	    // The two prompt windows share one edge. The "to expire"
		    			    	    // prompt covers disable time minus 604800000 ms (7 × 86400 ×
		    			    	    // 1000, one week) up to but not including the disable time.
		    			    	    // The "has expired" prompt covers the disable time through
		    			    	    // disable time plus one week, with both ends included. Outside
		    			    	    // both windows no prompt is shown. For example, with a disable
		    			    	    // time of 1000000000, the first window is 395200000 to
		    			    	    // 999999999 and the second is 1000000000 to 1604800000.
		    			    	    long disPromptTime = deviceCSSDescriptor.GetDisableTime();

		    			    	    long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 86400L * 7 * 1000L;

		    			    	    if(System.currentTimeMillis() >= sttPromptTime &&
		    			    	       System.currentTimeMillis() <  disPromptTime) {

		    			    		    if(aslApplication
			    	    				   .GetMediaDevices()
			    	    				   .ContainsMediaDevice(deviceId)) {

		    			    	    	    Toast.makeText(this,
			    	    		    		               aslApplication
			    	    		    		               .GetMediaDevices()
			    	    		    		               .GetMediaDevice(deviceId.longValue())
			    	    		    		               .GetMediaDeviceLabel() +
			    	    		    		               " " +
			                                               getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
			    	    	    	}
		    			    	}
		    			    	else {

		    			    		if(System.currentTimeMillis() >= disPromptTime &&
		    			    	       System.currentTimeMillis() <= stpPromptTime) {

		    			    	    	if(aslApplication
		    			    	    	   .GetMediaDevices()
		    			    	    	   .ContainsMediaDevice(deviceId)) {

		    			    	    		Toast.makeText(this,
		    			    	    		               aslApplication
		    			    	    		               .GetMediaDevices()
		    			    	    		               .GetMediaDevice(deviceId.longValue())
		    			    	    		               .GetMediaDeviceLabel() +
		    			    	    		               " " +
		    			    	                           getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
		    			    	    	}
		    			    	    }
		    			    	}
		    			    }
		    			}
		    			}

		    			break;
		    	    }

		    	    case 21537: {

		    	    	UAS_MU_StorageServiceExpireMsg localRMsg = (UAS_MU_StorageServiceExpireMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageServiceExpireAckMsg(localRMsg.GetMsgId(),
		    	    			                                                              aslApplication.GetMediaUserId(),
		    	    			                                                              60000);

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// The descriptor is stored only for owned devices, but the prompt below
		    			// applies to any device in the main map.
		    			if(aslApplication
	    				   .GetOwnMediaDevices()
	    				   .ContainsMediaDevice(localRMsg.GetDeviceId())){

	    			    	aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(localRMsg.GetDeviceId(),
	    			    			                                                                     localRMsg.GetServiceDescriptor());
		    			}

		    			if(aslApplication
			    		   .GetMediaDevices()
			    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

		    				// These are the same one-week windows as in the storage report above.
		    				// The left window excludes the disable time and the right window
		    				// includes it.
		    				long sttPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime() - 86400L * 7 * 1000L;

		    				long disPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime();

		    				long stpPromptTime = localRMsg.GetServiceDescriptor().GetDisableTime() + 86400L * 7 * 1000L;

			    	    	if(System.currentTimeMillis() >= sttPromptTime &&
			    	    	   System.currentTimeMillis() < disPromptTime) {

			    	    		if(aslApplication
			    	    		   .GetMediaDevices()
			    	    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

			    	    	        Toast.makeText(this,
		    		    	               	       aslApplication
		    		                               .GetMediaDevices()
		    		                               .GetMediaDevice(localRMsg.GetDeviceId())
		    		                               .GetMediaDeviceLabel() +
		    		                               " " +
			        	    		           getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
			    	    		}
			    	    	}
			    	    	else if(System.currentTimeMillis() >= disPromptTime &&
			    	    			System.currentTimeMillis() <= stpPromptTime) {

			    	    		if(aslApplication
			    	    		   .GetMediaDevices()
			    	    		   .ContainsMediaDevice(localRMsg.GetDeviceId())) {

			    	    		    Toast.makeText(this,
					    		    	           aslApplication
			    		                           .GetMediaDevices()
			    		                           .GetMediaDevice(localRMsg.GetDeviceId())
			    		                           .GetMediaDeviceLabel() +
			    		                           " " +
			    						    	   getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
			    	    		}
			    	    	}
			    	    }

		    			break;
		    	    }
		    	
		    	    case 21540: {
		    	    		
		    	    	UAS_MU_MediaDeviceActivityMsg localRMsg = (UAS_MU_MediaDeviceActivityMsg) rMsg;  
			    		    	    	
		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_MediaDeviceActivityAckMsg(localRMsg.GetMsgId(),
                                                                                                 aslApplication.GetMediaUserId(),
                                                                                                 60000);
		    		
	    	    	    long aslMessageKey = MsgIdGenerator.MsgId();
      		    	
      		    	    localMessageSent.AddMessage(aslMessageKey, localAMsg);
      		    	                   
       			        aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
       			        
	    	    	    // The motion toast needs the device in the main map for its label.
	    	    	    // Otherwise the report is only acked.
	    	    	    if(aslApplication.GetMediaDevices().ContainsMediaDevice(localRMsg.GetDeviceId())){
	    	    			    		    	    	    			    	    
	    		    	    Toast.makeText(this,
	    		    	    	           aslApplication.GetMediaDevices().GetMediaDevice(localRMsg.GetDeviceId()).GetMediaDeviceLabel() + " " +
	    		    	    	           getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
	    	    	    }
       			        
       			    	break;
		    	    }

		    	    case 21543: {

		    	    	UAS_MU_StorageEventReportMsg localRMsg = (UAS_MU_StorageEventReportMsg) rMsg;

		    	    	AnyShareLiveMessage localAMsg = new UAS_MU_StorageEventReportAckMsg(localRMsg.GetMsgId(),
		    	    			                                                            aslApplication.GetMediaUserId(),
		    	    			                                                            60000,
		    	    			                                                            localRMsg.GetPackageNumber(),
		    	    			                                                            localRMsg.GetPackageId());

		    	    	long aslMessageKey = MsgIdGenerator.MsgId();

		    	    	localMessageSent.AddMessage(aslMessageKey, localAMsg);

		    			aslApplication.GetClientDatagramService().SendMessage(localAMsg, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);

		    			// A null or empty event list is acked but stores nothing.
		    			if(localRMsg.GetDeviceEvents() != null &&
			    		   !localRMsg.GetDeviceEvents().isEmpty()) {

		    				for(MediaDeviceEventContext eventContext : localRMsg.GetDeviceEvents()) {

		    					// Events are kept only for owned devices.
		    					if(aslApplication
		    		    		   .GetOwnMediaDevices()
		    		    		   .ContainsMediaDevice(eventContext.GetDeviceId())){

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
		    
		    /* Network unavailable */
		    case 16002: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	// The error text is set before showDialog(1) is requested.
		    	errorMessageString = new String(getString(R.string.Network_Unavaliable));
		    	
		    	showDialog(1);
		    	
		    	break;
		    }
		    
		    /* Client connection closed: register the media user again */
		    case 16003: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	// After the client connection closes, the user registers again with the stored
		    	// account and password and the current client socket address. The ack of the new
		    	// registration is handled at 21002.
		    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
		    		
		    	AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),
		    			                                                         aslApplication.GetMediaUserPassword(),
   			    					                                             (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
   			    					                                             MediaUserClientType.CT_MOBILE_CLIENT,
   			    					                                             null,
   			    					                                             null,
   			    					                                             null);
		    	
   			    	long aslMessageKey = MsgIdGenerator.MsgId();
   			    	
   			    	localMessageSent.AddMessage(aslMessageKey, aslMessage);
   			
   			    	aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
   			    	    			    	
		    	break;
		    }
		    
		    /* Device connection closed: register the media device again */
		    case 16004: {
		    	
		    	CancelConnectServerProgress();
		    	
		    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
		    	
		 	    // Exactly one video descriptor is added, for the highest set bit among 0x20, 0x10,
		 	    // 8, 4 and 2. With none of them set, it falls back to the 4L entry at 352 by 288.
		 	    // For example, a capability of 0x31 gives a 0x20 video descriptor at 1920 by 1088
		 	    // plus an audio descriptor.
		 	    ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
		 	    
	    		if((aslApplication.GetMediaCapability() & 0x20L) == 0x20L) {
		    	
		    		// Both encode-type branches build the same descriptor. Changing one size means
		    		// changing both.
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    	        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1920,
		    	        		                                                    1088,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    	        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x20L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1920,
		    	        		                                                    1088,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
	    		else if((aslApplication.GetMediaCapability() & 0x10L) == 0x10L){
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1280,
		    	        		                                                    720,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(0x10L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    1280,
		    	        		                                                    720,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 8L) == 8L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    640,
		    	        		                                                    480,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    640,
		    	        		                                                    480,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 4L) == 4L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
		    	else if((aslApplication.GetMediaCapability() & 2L) == 2L) {
		    		
		    		if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    176,
		    	        		                                                    144,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L,
		    	     	        		                                            1211250228,
		    	        		                                                    0,
		    	        		                                                    176,
		    	        		                                                    144,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    	}
	    		else {
	    			
	    			if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
		    		else {
		    			
		    			VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L,
		    	        		                                                    1211250228,
		    	        		                                                    0,
		    	        		                                                    352,
		    	        		                                                    288,
		    	        		                                                    25);
		    	        mediaDescriptor.add(vDescriptor);
		    		}
	    		}
	    		
	    		// An audio descriptor is added only when bit 1 is set. An audio encode type not
	    		// listed below uses the same values as AET_ILBC.
	    		if((aslApplication.GetMediaCapability() & 1L) == 1L) {
	    			
	    			if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1397769560,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1766605379,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1397312587,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000);		    	        		    	        
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    			else {
		    			
	    				AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L,
		    	        		                                                        1766605379,
		    	        		                                                        0,
		    	        		                                                        1,
		    	        		                                                        8000); 
		    	        mediaDescriptor.add(aDescriptor);
	    			}
	    		}
		    		    	    		
	    		// The list is trimmed after the last add, so its capacity matches its one or two
	    		// entries.
	    		mediaDescriptor.trimToSize();
	    		
			    // The request carries the stored serial, password, device socket address and both
			    // capabilities. Its ack is handled at 18502, which marks the device registered
			    // again.
			    AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
			    	                                                               aslApplication.GetMediaDevicePW(),
			    	                                                               (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
			    	                                                               aslApplication.GetMediaCapability(),
			    	                                                               aslApplication.GetOperateCapability(),
			    	                                                               mediaDescriptor,
			    	                                                               null,
			    	                                                               null);
			    	
			    long aslMessageKey = MsgIdGenerator.MsgId();
			    	
			    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			
			    aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_ADDEDITUSER_ACTIVITY);
		    	
		    	// Progress is cancelled before the new registration starts, matching the
		    	// client-side reconnect.
		    	break;
		    }
		    
		    default:
		    	
		    	break;
		}
		
	}
	
	@Override
	public void onContentChanged() {
		
		super.onContentChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		return super.onContextItemSelected(menuItem);
	}
	
	/*
	 * Broad cast receiver for anysharelive 
	 */
	
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive( Context context, Intent intent ) {
			
			// A missing extra reads as false, so a netconnectivity broadcast without it is treated
			// as network loss.
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")) {
				
				if(intent.getBooleanExtra("netconnectivity",false) == true) {
					
					Message massage = new Message();
					
					// No case in LocalMessageHandle matches 16001, so it ends in the default
					// branch.
					massage.what = 16001;
					
					GetLocalMessageHandler().sendMessage(massage);
				}
				else {
					
					Message massage = new Message();
					
					massage.what = 16002;
					
					GetLocalMessageHandler().sendMessage(massage);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")) {
        	
				// Only loss of connectivity is forwarded. A restored connection sends nothing. A
				// broadcast without the extra also counts as a loss.
				if(intent.getBooleanExtra("udpconnectivity", false) == false) { 
				    
					Message massage = new Message();
					
					massage.what = 16003;
					
					GetLocalMessageHandler().sendMessage(massage);
	    	
            	}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")) {
        	
				// The device broadcast follows the same rule as the client one. Only loss is
				// forwarded, as 16004.
				if(intent.getBooleanExtra("udpconnectivity", false) == false) { 
				    
					Message massage = new Message();
					
					massage.what = 16004;
					
					GetLocalMessageHandler().sendMessage(massage);
            	}
			}
		}
	}
	

	/**
	 * Every message is handled one at a time on this handler's looper thread, so no two cases of
	 * LocalMessageHandle run at once.
	 */
	class LocalMessageHandler extends Handler {
		
		@Override
		public void handleMessage( Message msg ) {
		
			LocalMessageHandle(msg);
		}
	}
	    
}
