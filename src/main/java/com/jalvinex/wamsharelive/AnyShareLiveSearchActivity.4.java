package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Search screen for media devices. It sends search and device requests, answers server requests,
 * and matches replies through the keys carried in each Message's Bundle.
 */
public class AnyShareLiveSearchActivity extends Activity {

	private AnyShareLiveApplication aslApplication = null;
	/**
	 * May be null. Messages this activity does not own are passed on to it.
	 */
	private AnyShareLiveDeviceSPreviewService aslDeviceSPreviewService = null;
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Shown only when earlier results exist before the first loaded index.
	 */
	private ListView listHeaderView = null;
	/**
	 * Shown only when more results exist beyond the last loaded index.
	 */
	private ListView listFooterView = null;

	/**
	 * Every request or acknowledgement this activity sends is stored here under its MsgIdGenerator
	 * key before SendMessage. Later events look it up by the "S_MSG_KEY" value.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private String errorMessageString = null;

	private EditText dSearchKeyWordEditText = null;
	private CheckBox dSearchOnLineCheckBox = null;

    /**
     * Dispatches on msg.what. Bundle.getLong returns 0 for a missing key, so a key absent from the
     * Bundle is looked up as 0.
     */
    private void LocalMessageHandle(Message msg) {
        switch (msg.what) {

            // A message has been sent
            case 10001: {
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                // A key not found here gets no action on send completion.
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
                        case 18002: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 18005: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 18008: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 18011: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 18014: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 18017: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21010: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case 21022: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case 21028: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case 21034: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case 21037: {
                            ShowConnectServerProgress();
                            break;
                        }
                        case 21502: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21505: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21508: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21511: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21514: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21517: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21520: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21523: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21526: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21529: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21535: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21538: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21541: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        case 21544: {
                            localMessageSent.RemoveMessage(sMessageKey);
                            break;
                        }
                        // Unlisted types, such as the register requests, also stay in the buffer.
                        // Case 10006 needs them there to read the sent values when the
                        // acknowledgement comes.
                        default: {
                            break;
                        }
                    }
                }
                break;
            }

            // Sending a message failed
            case 10004: {
                // The entry is removed before its type is read, so a failed message never stays in
                // localMessageSent.
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);

                // A key unknown to this activity is handed to the preview service if one exists.
                // Without one, the event is dropped.
                if ((sMessage == null) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                if (sMessage != null) {
                    // The listed types fail silently. 18501 and 21001 undo registration. Every
                    // other type gets the generic sending-failed toast.
                    switch (sMessage.GetMsgType()) {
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
                        case 21544: {
                            break;
                        }
                        // A failed device registration stops the heartbeat and marks the device
                        // deregistered. The label lookup expects this device's own id to be
                        // present in GetMediaDevices().
                        case 18501: {
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                    .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // A failed user registration stops the client heartbeat and marks the user
                        // deregistered.
                        case 21001: {
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21010: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21022: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21028: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21034: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21037: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default: {
                            Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
            }

            // No response to a sent message
            case 10005: {
                // Mirrors case 10004, but the toasts use the no-response text.
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                localMessageSent.RemoveMessage(sMessageKey);

                if ((sMessage == null) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                if (sMessage != null) {
                    switch (sMessage.GetMsgType()) {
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
                        case 21544: {
                            break;
                        }
                        case 18501: {
                            aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                    .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21001: {
                            aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                            Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21010: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21022: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21028: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21034: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 21037: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default: {
                            Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
            }

            // An acknowledgement to a sent request arrived
            case 10006: {
                CancelConnectServerProgress();
                Bundle senderData = msg.getData();
                long sMessageKey = senderData.getLong("S_MSG_KEY");
                // The acknowledgement itself is stored in the application's received-message
                // buffer, not in localMessageSent.
                long aMessageKey = senderData.getLong("A_MSG_KEY");
                AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);
                AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);
                // An acknowledgement of type 21011 whose request key is unknown here is passed to
                // the preview service before anything is removed. Both the sent and the received
                // entries stay in their buffers for that service. Any other unknown key falls
                // through and is handled below with a null sMessage.
                if ((sMessage == null) && (aMessage.GetMsgType() == 21011) && (aslDeviceSPreviewService != null)) {
                    aslDeviceSPreviewService.LocalMessageHandle(msg);
                    break;
                }
                // From here on, both entries are dropped before the switch. Every branch below
                // therefore works only with the local references sMessage and aMessage.
                localMessageSent.RemoveMessage(sMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
                // Dispatch is on the acknowledgement's type. Each branch casts sMessage to the
                // request type it pairs with, so the entry stored under S_MSG_KEY has to be that
                // request.
                switch (aMessage.GetMsgType()) {
                    case 18502: {
                        MD_DAS_MediaDeviceRegisterMsg smsg = (MD_DAS_MediaDeviceRegisterMsg) sMessage;
                        MD_DAS_MediaDeviceRegisterAckMsg amsg = (MD_DAS_MediaDeviceRegisterAckMsg) aMessage;
                        // Success is result code 60000. The serial number, password and
                        // capabilities come from the request that was sent, while the device id
                        // and token come from the acknowledgement. The state becomes registered
                        // before the heartbeat starts.
                        if (amsg.GetResultCode() == 60000) {
                            aslApplication.SetCameraId(aslApplication.GetCameraId());
                            aslApplication.SetMediaCapability(smsg.GetMediaCapability());
                            aslApplication.SetOperateCapability(smsg.GetOperateCapability());
                            aslApplication.SetMediaDeviceSN(smsg.GetMediaDeviceSN());
                            aslApplication.SetMediaDevicePW(smsg.GetMediaDevicePW());
                            aslApplication.SetMediaDeviceID(amsg.GetMediaDeviceId());
                            aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                            aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
                            break;
                        }
                        // Any other result code undoes registration in the same way as a failed
                        // send of the register request.
                        aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication
                                .GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 18508: {
                        MD_DAS_MediaDeviceReregisterMsg smsg = (MD_DAS_MediaDeviceReregisterMsg) sMessage;
                        MD_DAS_MediaDeviceReregisterAckMsg amsg = (MD_DAS_MediaDeviceReregisterAckMsg) aMessage;
                        // Only the token is refreshed. On any other result code, the state set in
                        // case 18013 (RS_REGISTER_REQUESTED) stays unchanged.
                        if (amsg.GetResultCode() == 60000) {
                            aslApplication.SetMediaDeviceTK(amsg.GetMediaDeviceToken());
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                    case 21002: {
                        MU_UAS_MediaUserRegisterMsg smsg = (MU_UAS_MediaUserRegisterMsg) sMessage;
                        MU_UAS_MediaUserRegisterAckMsg amsg = (MU_UAS_MediaUserRegisterAckMsg) aMessage;
                        // The account and password are stored from the sent request. The user name
                        // falls back to the Guest_User string when the acknowledgement's name is
                        // null or empty.
                        if (amsg.GetResultCode() == 60000) {
                            aslApplication.SetMediaUserAccount(smsg.GetMediaUserAccount());
                            aslApplication.SetMediaUserPassword(smsg.GetMediaUserPassWord());
                            aslApplication.SetMediaUserId(amsg.GetMediaUserId());
                            aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
                            aslApplication.SetUserAccountDeviceBinded(amsg.GetHasDeviceId());
                            if (amsg.GetMediaUserName() != null && amsg.GetMediaUserName().length() != 0) {
                                aslApplication.SetMediaUserName(amsg.GetMediaUserName());
                            } else {
                                aslApplication.SetMediaUserName(getString(R.string.Guest_User));
                            }
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                            aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
                            break;
                        }
                        aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21008: {
                        MU_UAS_MediaUserReregisterMsg smsg = (MU_UAS_MediaUserReregisterMsg) sMessage;
                        MU_UAS_MediaUserReregisterAckMsg amsg = (MU_UAS_MediaUserReregisterAckMsg) aMessage;
                        // Only the token is refreshed. On any other result code, the state set in
                        // case 21516 (RS_REGISTER_REQUESTED) stays unchanged.
                        if (amsg.GetResultCode() == 60000) {
                            aslApplication.SetMediaUserToken(amsg.GetMediaUserToken());
                            aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
                        }
                        break;
                    }
                    case 21011: {
                        MU_UAS_CreateMediaMsg smsg = (MU_UAS_CreateMediaMsg) sMessage;
                        MU_UAS_CreateMediaAckMsg amsg = (MU_UAS_CreateMediaAckMsg) aMessage;
                        if (amsg.GetResultCode() == 60000) {
                            // The connection is keyed by the pair of device id and media id. An
                            // existing entry for that pair is overwritten with the new server
                            // address and descriptors instead of being added a second time.
                            MediaProducerId mediaProducerId = new MediaProducerId(smsg.GetMediaDeviceId(),
                                    smsg.GetMediaId());
                            LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<>();
                            for (MediaDescriptor descriptor : amsg.GetMediaDescriptor()) {
                                mediaDescriptor.add(descriptor);
                            }
                            if (aslApplication.GetMediaClientConnects().ContainsMediaConnect(
                                    new MediaProducerId(smsg.GetMediaDeviceId(), smsg.GetMediaId()))) {
                                aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId)
                                        .Set(new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(),
                                        smsg.GetMediaId()), amsg.GetMDSServerAddress(), mediaDescriptor));
                            } else {
                                aslApplication.GetMediaClientConnects()
                                        .AddMediaConnect(new MediaClientConnectContext(new MediaProducerId(smsg.GetMediaDeviceId(),
                                        smsg.GetMediaId()), amsg.GetMDSServerAddress(), mediaDescriptor));
                            }
                            // Open the player for the created media
                            Bundle mpBundle = new Bundle();
                            mpBundle.putLong("MEDIA_DEVICE_ID", smsg.GetMediaDeviceId());
                            mpBundle.putLong("MEDIA_ID", smsg.GetMediaId());
                            Intent mpIntent = new Intent(this, AnyShareLiveMediaPlayActivity.class);
                            mpIntent.putExtras(mpBundle);
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing player instance
                            // forward instead of stacking a second one.
                            mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(mpIntent);
                            break;
                        }
                        // Creation failure is reported with the label of the device in the current
                        // search, so the device has to be in that search.
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21023: {
                        MU_UAS_OperateMediaDeviceMsg smsg = (MU_UAS_OperateMediaDeviceMsg) sMessage;
                        if (((MU_UAS_OperateMediaDeviceAckMsg) aMessage).GetResultCode() == 60000) {
                            // Operate type 1 with parameter 0 uses the lock text, and type 1 with
                            // parameter 1 uses the unlock text. Every other combination uses the
                            // generic operate text.
                            if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 0L) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Lock_Ok),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 1L) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Unlock_Ok),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Operate_Ok),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 0L) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Lock_Failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (smsg.GetOperateT() == 1L && smsg.GetOperateP() == 1L) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Unlock_Failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Camera_Operate_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21029: {
                        MU_UAS_SearchMediaDeviceMsg smsg = (MU_UAS_SearchMediaDeviceMsg) sMessage;
                        MU_UAS_SearchMediaDeviceAckMsg amsg = (MU_UAS_SearchMediaDeviceAckMsg) aMessage;
                        if (amsg.GetResultCode() == 60000) {
                            // A successful answer that reports zero devices clears the timer, the
                            // buffer and the current search context, and hides both paging rows.
                            if (amsg.GetDeviceSearched() == 0) {
                                aslApplication.GetAnyShareLiveTimers()
                                        .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15000, true);
                                aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).Clear();
                                listHeaderView.setVisibility(View.GONE);
                                listFooterView.setVisibility(View.GONE);
                                aslListAdapter.notifyDataSetChanged();
                                if (dSearchOnLineCheckBox.isChecked()) {
                                    new String(getString(R.string.On_Line));
                                } else {
                                    new String(getString(R.string.Off_Line));
                                }
                                if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                                    new String(getString(R.string.All));
                                } else {
                                    aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                                }
                                Toast.makeText(this, getString(R.string.Camera_Search_Empty), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            if (amsg.GetMediaDeviceContext() != null && !amsg.GetMediaDeviceContext().isEmpty()) {
                                // The total is taken from every non-empty packet. The later
                                // packets of the same fetch repeat it.
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent())
                                        .SetMediaDeviceTotalTouched(amsg.GetDeviceSearched());
                                Iterator<SchMediaDeviceContext> iterator = amsg.GetMediaDeviceContext().iterator();
                                while (iterator.hasNext()) {
                                    aslApplication.GetCurrentMediaDeviceSearchBuffer().AddMediaDevice(iterator.next());
                                }
                                // All packages of this fetch have arrived
                                if (aslApplication.GetCurrentMediaDeviceSearchBuffer().Count() >= amsg.GetFetchNumber()) {
                                    aslApplication.GetAnyShareLiveTimers()
                                            .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15000, true);
                                    for (SchMediaDeviceContext devContext : aslApplication
                                            .GetCurrentMediaDeviceSearchBuffer().GetMediaDevice()) {
                                        long deviceId = devContext.GetMediaDeviceId();
                                        MediaDeviceContext deviceContext;
                                        // Owned and authorised devices use the application's own
                                        // device record. Any other device uses the search result
                                        // itself.
                                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                            deviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
                                        } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                            deviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
                                        } else {
                                            deviceContext = devContext;
                                        }
                                        // Owned devices skip the enable-state test. They still
                                        // need to be registered or to have a register request
                                        // pending, and the phone's own device is never previewed.
                                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                            if ((deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED
                                                    && deviceContext.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
                                                    || deviceId == aslApplication.GetMediaDeviceID()) {
                                                continue;
                                            }
                                            long mediaCapability;
                                            long mediaUserMRight;
                                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetOwnMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetAutMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else {
                                                mediaCapability = devContext.GetMediaDeviceMRegister();
                                                mediaUserMRight = devContext.GetMediaUserContext().GetMediaRight();
                                            }
                                            // Pick the lowest video level both registered and permitted
                                            long mediaIdV;
                                            // Chooses the preview level for an owned device. It
                                            // ANDs the device's registered media bits with the
                                            // user's media right and takes the lowest common bit
                                            // among 2, 4, 8, 16 and 32. In case 16004 those bits
                                            // map to 176x144, 352x288, 640x480, 1280x720 and
                                            // 1920x1088, so the smallest frame both sides allow
                                            // wins. For example, capability 0x1C (4|8|16) and
                                            // right 0x0A (2|8) share only 8, which gives mediaIdV
                                            // 8. Bit 1 is never chosen here because it gates the
                                            // audio descriptor.
                                            if ((mediaCapability & mediaUserMRight & 2L) == 2L) {
                                                mediaIdV = 2L;
                                            } else if ((mediaCapability & mediaUserMRight & 4L) == 4L) {
                                                mediaIdV = 4L;
                                            } else if ((mediaCapability & mediaUserMRight & 8L) == 8L) {
                                                mediaIdV = 8L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x10L) == 16L) {
                                                mediaIdV = 16L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x20L) == 32L) {
                                                mediaIdV = 32L;
                                            } else {
                                                mediaIdV = 0L;
                                            }
                                            if (mediaIdV != 0L && aslDeviceSPreviewService != null) {
                                                aslDeviceSPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
                                            }
                                            continue;
                                        }
                                        // Devices that are not owned need to be enabled as well as
                                        // registered or register-requested. The phone's own device
                                        // is excluded here too.
                                        if (deviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED
                                                && (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED
                                                || deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)
                                                && deviceId != aslApplication.GetMediaDeviceID()) {
                                            long mediaCapability;
                                            long mediaUserMRight;
                                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetOwnMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) {
                                                mediaCapability = aslApplication.GetMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                                mediaUserMRight = aslApplication.GetAutMediaDevices()
                                                        .GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                                            } else {
                                                mediaCapability = devContext.GetMediaDeviceMRegister();
                                                mediaUserMRight = devContext.GetMediaUserContext().GetMediaRight();
                                            }
                                            long mediaIdV;
                                            // Same lowest-common-bit rule as for owned devices.
                                            // For example, capability 0x3E and right 0x30 share 16
                                            // and 32, and the earlier test for 16 wins. A result
                                            // of 0 means no video level is shared, and the device
                                            // gets no preview.
                                            if ((mediaCapability & mediaUserMRight & 2L) == 2L) {
                                                mediaIdV = 2L;
                                            } else if ((mediaCapability & mediaUserMRight & 4L) == 4L) {
                                                mediaIdV = 4L;
                                            } else if ((mediaCapability & mediaUserMRight & 8L) == 8L) {
                                                mediaIdV = 8L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x10L) == 16L) {
                                                mediaIdV = 16L;
                                            } else if ((mediaCapability & mediaUserMRight & 0x20L) == 32L) {
                                                mediaIdV = 32L;
                                            } else {
                                                mediaIdV = 0L;
                                            }
                                            if (mediaIdV != 0L && aslDeviceSPreviewService != null) {
                                                aslDeviceSPreviewService.AppendMediaDevicePreview(deviceId, mediaIdV);
                                            }
                                        }
                                    }
                                    // Called once after each complete page, after every per-device
                                    // append.
                                    if (aslDeviceSPreviewService != null) {
                                        aslDeviceSPreviewService.AppendMediaDevicePreviewN();
                                    }
                                    // The assembled page goes to the search context before the
                                    // buffer is cleared for the next fetch.
                                    aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                            aslApplication.GetCurrentMediaDeviceSearchEvent())
                                            .BufferSearchedMediaDevice(aslApplication.GetCurrentMediaDeviceSearchBuffer()
                                            .GetMediaDevice());
                                    aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                                    MediaDeviceSearchEvent mediaDeviceSearchEvent = aslApplication.GetCurrentMediaDeviceSearchEvent();
                                    MediaDeviceSearchContext mediaDeviceSearchContext = aslApplication.GetMediaDeviceSearches()
                                            .GetMediaDeviceSearch(mediaDeviceSearchEvent);
                                    if (mediaDeviceSearchContext.GetFstMediaDeviceIndex() > 0) {
                                        listHeaderView.setVisibility(View.VISIBLE);
                                    } else {
                                        listHeaderView.setVisibility(View.GONE);
                                    }
                                    // The footer shows when devices beyond the last loaded index
                                    // remain. For example, with a total of 25 and a last index of
                                    // 19 the footer shows, and with a last index of 24 it is
                                    // hidden. The header likewise shows only when the first loaded
                                    // index is above 0.
                                    if (mediaDeviceSearchContext.GetLstMediaDeviceIndex()
                                            < mediaDeviceSearchContext.GetMediaDeviceTotalTouched() - 1) {
                                        listFooterView.setVisibility(View.VISIBLE);
                                    } else {
                                        listFooterView.setVisibility(View.GONE);
                                    }
                                    aslListAdapter.notifyDataSetChanged();
                                    break;
                                }
                                // This fetch is still incomplete. The buffer keeps the packets
                                // received so far, and the search timer stays armed, so either the
                                // remaining packets or the 16010 timeout will follow.
                                ShowConnectServerProgress();
                                break;
                            }
                            // Result 60000 with no device list is reported as a failed search.
                            aslApplication.GetAnyShareLiveTimers()
                                    .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15000, true);
                            if (dSearchOnLineCheckBox.isChecked()) {
                                new String(getString(R.string.On_Line));
                            } else {
                                new String(getString(R.string.Off_Line));
                            }
                            if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                                new String(getString(R.string.All));
                            } else {
                                aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                            }
                            Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Any other result code ends the search. The timer is removed, and the
                        // partly filled buffer is emptied.
                        aslApplication.GetAnyShareLiveTimers()
                                .RemoveTimer(AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15000, true);
                        aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                        if (dSearchOnLineCheckBox.isChecked()) {
                            new String(getString(R.string.On_Line));
                        } else {
                            new String(getString(R.string.Off_Line));
                        }
                        if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                            new String(getString(R.string.All));
                        } else {
                            aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                        }
                        Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21035: {
                        MU_UAS_AddFavoriteMediaDeviceMsg smsg = (MU_UAS_AddFavoriteMediaDeviceMsg) sMessage;
                        if (((MU_UAS_AddFavoriteMediaDeviceAckMsg) aMessage).GetResultCode() == 60000) {
                            SchMediaDeviceContext schContext = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smsg.GetMediaDeviceId());
                            // Nothing is added when the device has left the current search. An
                            // existing entry in GetMediaDevices() is kept rather than replaced,
                            // and only the favourite entry is added.
                            if (schContext != null) {
                                if (!aslApplication.GetMediaDevices().ContainsMediaDevice(smsg.GetMediaDeviceId())) {
                                    aslApplication.GetMediaDevices().AddMediaDevice(smsg.GetMediaDeviceId(),
                                            new MediaDeviceContext(schContext.GetMediaDeviceLabel(),
                                            schContext.GetMediaDeviceDescription(),
                                            schContext.GetMediaDeviceTypeNumber(),
                                            schContext.GetMediaDeviceRegisterState(),
                                            schContext.GetMediaDeviceMRegister(),
                                            schContext.GetMediaDeviceORegister(),
                                            schContext.GetMediaDeviceMCapability(),
                                            schContext.GetMediaDeviceOCapability(),
                                            schContext.GetMediaDeviceEnableState(),
                                            schContext.GetMediaDeviceLocation()));
                                }
                                long mRight = schContext.GetMediaUserContext().GetMediaRight();
                                long oRight = schContext.GetMediaUserContext().GetOperateRight();
                                // The favourite takes the searched rights with user type
                                // UT_GUEST_F, which is the same type case 21507 files into the
                                // favourite list.
                                aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(smsg.GetMediaDeviceId(),
                                        new MediaUserContext(mRight, oRight, MediaUserType.UT_GUEST_F),
                                        schContext.GetMediaDeviceIndex()));
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Add_Favorite_Ok),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Add_Favorite_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21038: {
                        MU_UAS_RemoveFavoriteMediaDeviceMsg smsg = (MU_UAS_RemoveFavoriteMediaDeviceMsg) sMessage;
                        if (((MU_UAS_RemoveFavoriteMediaDeviceAckMsg) aMessage).GetResultCode() == 60000) {
                            // The favourite is removed locally only on result 60000. The toast
                            // label comes from the current search.
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(smsg.GetMediaDeviceId());
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Remove_Favorite_Ok),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                smsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Remove_Favorite_Failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }

            // A request arrived from a server
            case 10007: {
                // Each branch below first acknowledges the request. The ack carries the server's
                // message id and result 60000 and is stored under a fresh key before it is sent.
                // That stored entry is what case 10001 drops once the send completes. Device
                // requests (18xxx) are answered over the device datagram service, and user
                // requests (21xxx) over the client datagram service.
                Bundle receiveData = msg.getData();
                long rMessageKey = receiveData.getLong("R_MSG_KEY");
                AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);
                aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
                switch (rMessage.GetMsgType()) {
                    case 18001: {
                        DAS_MD_CreateMediaMsg message = (DAS_MD_CreateMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_CreateMediaAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The connection is keyed by the device id and media id from the request
                        // and records the MPS server address. The record activity receives only
                        // the media id.
                        aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(
                                new MediaProducerId(message.GetMediaDeviceId(), message.GetMediaId()),
                                message.GetMPSServerAddress()));

                        // Launch the recorder for the requested media
                        Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
                        Bundle tmpbundle = new Bundle();
                        tmpbundle.putLong("MEDIA_ID", message.GetMediaId());
                        intent.putExtras(tmpbundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        break;
                    }
                    case 18004: {
                        DAS_MD_ReleaseMediaMsg message = (DAS_MD_ReleaseMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_ReleaseMediaAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case 18007: {
                        DAS_MD_OperateMediaDeviceMsg message = (DAS_MD_OperateMediaDeviceMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_OperateMediaDeviceAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case 18010: {
                        DAS_MD_MediaDeviceRemoveMsg message = (DAS_MD_MediaDeviceRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The label is read for the toast before the device leaves
                        // GetMediaDevices(). The relation lists are emptied first.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                    Toast.LENGTH_SHORT).show();
                            aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                    Toast.LENGTH_SHORT).show();
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        // When the removed device is this phone's own device, its datagram service
                        // is stopped and unbound and the device is marked deregistered. The null
                        // test keeps this from running twice.
                        if ((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null)) {
                            aslApplication.GetDeviceDatagramService().StopService();
                            aslApplication.UnbindDeviceDatagramService();
                            aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                        }
                        break;
                    }
                    case 18013: {
                        DAS_MD_MediaDeviceRegisterRequestMsg message = (DAS_MD_MediaDeviceRegisterRequestMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The state becomes RS_REGISTER_REQUESTED before the reregister request
                        // goes out. The 18508 acknowledgement in case 10006 moves it back to
                        // registered.
                        aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
                        // Send the reregister request
                        AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(),
                                aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
                        long sMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(sMessageKey, sMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case 18016: {
                        DAS_MD_MediaDeviceDeregisterMsg message = (DAS_MD_MediaDeviceDeregisterMsg) rMessage;
                        AnyShareLiveMessage aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(message.GetMsgId(),
                                message.GetMediaDeviceId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Only acknowledged and announced. The device register state is not
                        // changed here.
                        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                .GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21501: {
                        UAS_MU_MediaDeviceUpdateMsg message = (UAS_MU_MediaDeviceUpdateMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // The same update is applied to both the known-device store and the
                        // current search entry. The toast prefers the known-device label and falls
                        // back to the search label.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 21504: {
                        UAS_MU_MediaDeviceStateMsg message = (UAS_MU_MediaDeviceStateMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceStateAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Register state, capabilities, enable state and location are copied into
                        // both stores, just as case 21501 copies the capabilities.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
                            aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceRegisterState(message.GetMediaDeviceRegisterState());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceMRegister(message.GetMediaCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceORegister(message.GetOperateCapability());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceEnableState(message.GetMediaDeviceEnableState());
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).SetMediaDeviceLocation(message.GetMediaDeviceLocation());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 21507: {
                        UAS_MU_MediaDeviceUploadMsg message = (UAS_MU_MediaDeviceUploadMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceUploadAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Sort the uploaded devices by the user's relation to them
                        for (SchMediaDeviceContext deviceContext : message.GetMediaDeviceContext()) {
                            aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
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
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER) {
                                aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER) {
                                aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F) {
                                aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                                continue;
                            }
                            if (deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R) {
                                aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(
                                        deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(),
                                        deviceContext.GetMediaDeviceIndex()));
                            }
                        }
                        break;
                    }
                    case 21510: {
                        UAS_MU_MediaDeviceRemoveMsg message = (UAS_MU_MediaDeviceRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // A real removal drops the device from every list and from the search. The
                        // toast runs first because it reads the label from those stores.
                        if (message.GetReallyRemoved()) {
                            if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                        .GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                        Toast.LENGTH_SHORT).show();
                            } else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                        message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed),
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                                aslApplication.GetOwnMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetAutMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                                aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            }
                            if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                                aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                        aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                                aslListAdapter.notifyDataSetChanged();
                            }
                            // As in case 18010, the phone's own device stops and unbinds its
                            // datagram service.
                            if ((aslApplication.GetMediaDeviceID() == message.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null)) {
                                aslApplication.GetDeviceDatagramService().StopService();
                                aslApplication.UnbindDeviceDatagramService();
                                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                            }
                            break;
                        }
                        // Only the access was withdrawn
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetMediaDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),
                                    Toast.LENGTH_SHORT).show();
                        } else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(
                                    message.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // When only access is withdrawn, the favourite and recent entries are
                        // dropped. The device record stays while the device is still owned or
                        // authorised.
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetFavMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            aslApplication.GetRecMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            if ((!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))
                                    && (!aslApplication.GetAutMediaDevices().ContainsMediaDevice(message.GetMediaDeviceId()))) {
                                aslApplication.GetMediaDevices().RemoveMediaDevice(message.GetMediaDeviceId());
                            }
                        }
                        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(message.GetMediaDeviceId())) {
                            aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                                    aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(message.GetMediaDeviceId());
                            aslListAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case 21513: {
                        UAS_MU_MediaUserRemoveMsg message = (UAS_MU_MediaUserRemoveMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRemoveAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed),
                                Toast.LENGTH_SHORT).show();
                        // finish() does not end this method. The welcome activity is still
                        // notified with 16008 and brought to the front afterwards.
                        finish();
                        Message aslMessage = new Message();
                        aslMessage.what = 16008;
                        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
                        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        break;
                    }
                    case 21516: {
                        UAS_MU_MediaUserRegisterRequestMsg message = (UAS_MU_MediaUserRegisterRequestMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Mirrors case 18013 for the user. The 21008 acknowledgement in case 10006
                        // restores the registered state.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
                        // Send the reregister request
                        AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(),
                                aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
                        long sMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(sMessageKey, sMessage);
                        aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case 21519: {
                        UAS_MU_MediaUserDeregisterMsg message = (UAS_MU_MediaUserDeregisterMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaUserDeregisterAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        // Unlike case 18016, the state is set to deregistered here. The client
                        // heartbeat is left running.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21522: {
                        UAS_MU_UploadMediaUserMediaDeviceMsg message = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        for (MediaUserMediaDeviceContextE context : message.GetMediaUserMediaDeviceContext()) {
                            // Only owned devices take the uploaded type and service ports. Other
                            // entries are ignored.
                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())) {
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .SetMediaDeviceType(context.GetMediaDeviceType());
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .SetMediaDeviceServiceContext(new MediaDeviceServiceContext(context.GetMediaDeviceServiceOrder(),
                                        context.GetMediaDeviceUserPort(), context.GetMediaDeviceGuestPort()));
                            }
                        }
                        break;
                    }
                    case 21525: {
                        UAS_MU_UploadMediaDeviceMediaUserMsg message = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        for (MediaDeviceMediaUserContextE context : message.GetMediaDeviceMediaUserContext()) {
                            // A user already attached to the owned device is not added again.
                            if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())
                                    && !aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                    .ContainsMediaUser(context.GetMediaUserId())) {
                                aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId())
                                        .AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(),
                                        context.GetMediaUserAccount(), context.GetMediaUserName(),
                                        context.GetMediaUserType(), context.GetMediaUserLabel(),
                                        context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
                            }
                        }
                        break;
                    }
                    case 21528: {
                        UAS_MU_ReleaseMediaMsg message = (UAS_MU_ReleaseMediaMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_ReleaseMediaAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        break;
                    }
                    case 21534: {
                        UAS_MU_StorageServiceReportMsg message = (UAS_MU_StorageServiceReportMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceReportAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (message.GetDeviceServices() != null && !message.GetDeviceServices().isEmpty()) {
                            for (Long deviceId : message.GetDeviceServices().keySet()) {
                                // Services are recorded only for owned devices. The continue after
                                // the first window skips the expired check, which could not match
                                // in that window anyway.
                                if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId)) {
                                    CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) message.GetDeviceServices().get(deviceId);
                                    aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId,
                                            deviceCSSDescriptor);
                                    // Warn one week before and up to one week after the service ends
                                    long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;
                                    long disPromptTime = deviceCSSDescriptor.GetDisableTime();
                                    long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;
                                    if ((System.currentTimeMillis() >= sttPromptTime)
                                            && (System.currentTimeMillis() < disPromptTime)) {
                                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
                                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue())
                                                    .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        continue;
                                    }
                                    if ((System.currentTimeMillis() >= disPromptTime)
                                            && (System.currentTimeMillis() <= stpPromptTime)
                                            && aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId)) {
                                        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue())
                                                .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 21537: {
                        UAS_MU_StorageServiceExpireMsg message = (UAS_MU_StorageServiceExpireMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageServiceExpireAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(
                                    message.GetDeviceId(), message.GetServiceDescriptor());
                        }
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            // Same seven-day windows as case 21534. Here they are checked for any
                            // device in GetMediaDevices(), while the storage descriptor above is
                            // recorded only for owned devices.
                            long sttPromptTime = message.GetServiceDescriptor().GetDisableTime() - 604800000L;
                            long disPromptTime = message.GetServiceDescriptor().GetDisableTime();
                            long stpPromptTime = message.GetServiceDescriptor().GetDisableTime() + 604800000L;
                            if ((System.currentTimeMillis() >= sttPromptTime)
                                    && (System.currentTimeMillis() < disPromptTime)) {
                                if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                                    Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                            .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if ((System.currentTimeMillis() >= disPromptTime)
                                    && (System.currentTimeMillis() <= stpPromptTime)
                                    && aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                                Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                        .GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    case 21540: {
                        UAS_MU_MediaDeviceActivityMsg message = (UAS_MU_MediaDeviceActivityMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_MediaDeviceActivityAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000);
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (aslApplication.GetMediaDevices().ContainsMediaDevice(message.GetDeviceId())) {
                            Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(message.GetDeviceId())
                                    .GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 21543: {
                        UAS_MU_StorageEventReportMsg message = (UAS_MU_StorageEventReportMsg) rMessage;
                        AnyShareLiveMessage aMessage = new UAS_MU_StorageEventReportAckMsg(message.GetMsgId(),
                                aslApplication.GetMediaUserId(), 60000, message.GetPackageNumber(),
                                message.GetPackageId());
                        long aslMessageKey = MsgIdGenerator.MsgId();
                        localMessageSent.AddMessage(aslMessageKey, aMessage);
                        aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                                AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                        if (message.GetDeviceEvents() != null && !message.GetDeviceEvents().isEmpty()) {
                            for (MediaDeviceEventContext eventContext : message.GetDeviceEvents()) {
                                // Storage events are kept only for owned devices.
                                if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId())) {
                                    aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }

            case 16002: {
                CancelConnectServerProgress();
                // Set before showDialog(1) is called.
                errorMessageString = new String(getString(R.string.Network_Unavaliable));
                showDialog(1);
                break;
            }

            // Register the media user again
            case 16003: {
                // Registers the user again from the stored account and password. The state is set
                // to deregistered before sending, and the 21002 acknowledgement in case 10006 sets
                // the outcome.
                CancelConnectServerProgress();
                aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(),
                        aslApplication.GetMediaUserPassword(),
                        (InetSocketAddress) aslApplication.GetClientDatagramService().GetClientSocketAddress(),
                        MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey,
                        AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                break;
            }

            // Register the media device again
            case 16004: {
                // Registers the device again with descriptors rebuilt from the stored capability.
                // The 18502 acknowledgement in case 10006 sets the outcome.
                CancelConnectServerProgress();
                aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
                // Codec ids are four-character codes: H264, SPEX, iLBC, SILK
                ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<>();
                // Exactly one video descriptor is built, for the highest video bit set, checked
                // from 32 down to 2. When no video bit is set, the 352x288 descriptor is used. For
                // example, capability 0x1F yields the 1920x1088 descriptor plus one audio
                // descriptor. Both branches of each encode-type test build the same descriptor.
                if ((aslApplication.GetMediaCapability() & 0x20L) == 32L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 0x10L) == 16L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 8L) == 8L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 4L) == 4L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if ((aslApplication.GetMediaCapability() & 2L) == 2L) {
                    if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
                        mediaDescriptor.add(vDescriptor);
                    } else {
                        VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
                        mediaDescriptor.add(vDescriptor);
                    }
                } else if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
                    VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                    mediaDescriptor.add(vDescriptor);
                } else {
                    VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
                    mediaDescriptor.add(vDescriptor);
                }
                // The audio descriptor is added only when bit 1 is set. Each encode type selects
                // its own codec id, and an unmatched type gets the same id as AET_ILBC.
                if ((aslApplication.GetMediaCapability() & 1L) == 1L) {
                    if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    } else {
                        AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
                        mediaDescriptor.add(aDescriptor);
                    }
                }
                mediaDescriptor.trimToSize();
                AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(),
                        aslApplication.GetMediaDevicePW(),
                        (InetSocketAddress) aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(),
                        aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor,
                        null, null);
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aslMessage);
                aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey,
                        AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                break;
            }

            // The search request timed out
            case 16010: {
                // On a search timeout, partially received packets are discarded. The search
                // context and the list keep their state.
                CancelConnectServerProgress();
                aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();
                if (dSearchOnLineCheckBox.isChecked()) {
                    new String(getString(R.string.On_Line));
                } else {
                    new String(getString(R.string.Off_Line));
                }
                if (aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord().length() == 0) {
                    new String(getString(R.string.All));
                } else {
                    aslApplication.GetCurrentMediaDeviceSearchEvent().GetSearchKeyWord();
                }
                Toast.makeText(this, getString(R.string.Camera_Search_Failed), Toast.LENGTH_SHORT).show();
                break;
            }

            // Only refreshes the list from the current data.
            case 21006: {
                aslListAdapter.notifyDataSetChanged();
                break;
            }

            // Start a new search
            case 21007: {
                // Searching needs the user to be registered or to have a register request pending.
                // Any other state only shows the logged-out toast.
                if ((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)
                        && (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED)) {
                    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // A new search starts only while the current search has no devices counted
                // (GetMediaDeviceTotalTouched() == 0). Otherwise the request is ignored and the
                // earlier results stay.
                if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                        aslApplication.GetCurrentMediaDeviceSearchEvent()).GetMediaDeviceTotalTouched() == 0) {
                    String searchKeyWord = dSearchKeyWordEditText.getText().toString().trim();
                    boolean searchRegOnly = dSearchOnLineCheckBox.isChecked();
                    // All earlier searches and any partly filled buffer are discarded. The new
                    // event becomes the current one before the request goes out, so the
                    // acknowledgement lands in the new context.
                    aslApplication.GetMediaDeviceSearches().Clear();
                    aslApplication.GetCurrentMediaDeviceSearchBuffer().Clear();

                    MediaDeviceSearchEvent mediaDeviceSearchEvent = new MediaDeviceSearchEvent(
                            searchKeyWord, searchRegOnly, true);
                    MediaDeviceSearchContext mediaDeviceSearchContext = new MediaDeviceSearchContext(mediaDeviceSearchEvent);

                    aslApplication.SetCurrentMediaDeviceSearchEvent(mediaDeviceSearchEvent);
                    aslApplication.GetMediaDeviceSearches().AddMediaDeviceSearch(mediaDeviceSearchContext);

                    listHeaderView.setVisibility(View.GONE);
                    listFooterView.setVisibility(View.GONE);
                    aslListAdapter.notifyDataSetChanged();

                    // Asks for the first page, starting at index 0, with the page size taken from
                    // the new search context.
                    AnyShareLiveMessage aMessage = new MU_UAS_SearchMediaDeviceMsg(
                            aslApplication.GetMediaUserId(), searchKeyWord, searchRegOnly,
                            0, mediaDeviceSearchContext.GetMediaDeviceFetchNumber());
                    long aslMessageKey = MsgIdGenerator.MsgId();
                    localMessageSent.AddMessage(aslMessageKey, aMessage);
                    aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey,
                            AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                    // Must match the RemoveTimer calls in case 21029: same component, id 16010,
                    // 15000 and true. If the full answer does not arrive within that time, case
                    // 16010 runs.
                    aslApplication.GetAnyShareLiveTimers().AddTimer(
                            AnyShareLiveComponent.ASL_SEARCH_ACTIVITY, 16010, 15000L, true);
                }
                break;
            }

            case 21009: {
                // Unlike the other uses, this call does not test aslDeviceSPreviewService for
                // null.
                aslDeviceSPreviewService.StartService(this);
                break;
            }

            default: {
                break;
            }
        }
    }
}
