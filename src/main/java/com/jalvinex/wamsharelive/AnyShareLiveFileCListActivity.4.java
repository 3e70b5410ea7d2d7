package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This is the file list screen for one media device. It fetches file pages from the user server,
 * shows them with optional previews, and also answers server requests that can arrive while it is
 * in front.
 */
public class AnyShareLiveFileCListActivity extends Activity {
	
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveFileCPreviewService aslFileCPreviewService = null;

	private long mediaDeviceId = 0L;
	private MediaUserContext mediaUserContext = null;
	private boolean activityOnly = false;
	private int mediaFilePosition = 0;
	
	private ListView listHeaderView = null;
	
	private AnyShareLiveListAdapter aslListAdapter = null;
	
	private ListView listFooterView = null;
	
	/**
	 * This holds the requests sent from this screen, keyed by the generated message id, until a
	 * send, timeout or answer notification removes them.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	private String errorMessageString = null;

	/* handles messages from the device and user services for the file list screen. */
	private void LocalMessageHandle(Message msg) {
		
		// Branches 10001, 10004, 10005 and 10006 track this screen's outgoing requests by
		// S_MSG_KEY. Branch 10007 handles incoming server requests by R_MSG_KEY.
		switch (msg.what) {

		case 10001:
		{
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			// Only requests still in the sent buffer are handled. A key that was already removed
			// is ignored.
			if (sMessage != null) {
				switch (sMessage.GetMsgType()) {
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
					/* remove the message from message sent buffer. */
					localMessageSent.RemoveMessage(sMessageKey);
					break;
				}
				case 21106:
				case 21109:
				case 21121:
				{
					/* waiting for the server answer. */
					ShowConnectServerProgress();
					break;
				}
				default:
				{
					break;
				}
				}
			}
			break;
		}
		case 10004:
		{
			
			// Any failure closes the progress dialog first, so it is never left open whichever
			// branch follows.
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			/* remove the message from message sent buffer. */
			localMessageSent.RemoveMessage(sMessageKey);
			// Keys unknown to this screen's sent buffer are passed to the preview service. The
			// entry is removed first, so a forwarded key is never found here again.
			if (sMessage == null && aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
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
				case 21544:
				{
					break;
				}
				// Losing type 18501 ends the device registration. The heartbeat is stopped so the
				// device is not kept alive against a server that never confirmed it.
				case 18501:
				{
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaDeviceRegisterState
					(MediaDeviceRegisterState.RS_DEREGISTERED);
					// The toast expects the registered device ID to be present in the media device
					// list.
					Toast.makeText(this, aslApplication.GetMediaDevices().
							GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 21001:
				{
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 21106:
				case 21109:
				case 21121:
				default:
				{
					Toast.makeText(this, getString(R.string.Message_Sending_Failed), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				}
			}
			break;
		}
		case 10005:
		{
			
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			/* remove the message from message sent buffer. */
			localMessageSent.RemoveMessage(sMessageKey);
			if (sMessage == null && aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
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
				case 21544:
				{
					break;
				}
				case 18501:
				{
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaDeviceRegisterState
					(MediaDeviceRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaDevices().
							GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 21001:
				{
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 21106:
				case 21109:
				case 21121:
				default:
				{
					Toast.makeText(this, getString(R.string.Message_No_Responsed), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				}
			}
			break;
		}
		case 10006:
		{
			
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			long aMessageKey = bundle.getLong("A_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			// This branch expects A_MSG_KEY to name a message still held in the received buffer,
			// because its type is read with no null check.
			AnyShareLiveMessage aMessage = aslApplication.
			GetMessageReceived().GetMessage(aMessageKey);
			// A message with no entry in the sent buffer whose answer is of type 21110 belongs to
			// the preview service. It is handed over before either buffer entry is removed, so the
			// preview service can still look both messages up by their keys.
			if (sMessage == null && aMessage.GetMsgType() == 21110 && 
					aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
				break;
			}
			
			localMessageSent.RemoveMessage(sMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);

			// Each case below casts sMessage to the request class that pairs with the answer type.
			// The request stored under S_MSG_KEY must therefore be the one this answer replies to,
			// or the cast or the later getters fail.
			switch (aMessage.GetMsgType()) {
				case 18502:
				{
					MD_DAS_MediaDeviceRegisterMsg sMediaDeviceRegisterMsg = 
						(MD_DAS_MediaDeviceRegisterMsg)sMessage;
					MD_DAS_MediaDeviceRegisterAckMsg aMediaDeviceRegisterAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
					
					// On success the SN, password and capabilities come from the request that was
					// sent, and the ID and token come from the ack. The heartbeat starts only
					// after all of them are stored.
					if (aMediaDeviceRegisterAckMsg.GetResultCode() == 60000) {
						
						aslApplication.SetCameraId(aslApplication.GetCameraId());
						aslApplication.SetMediaCapability(sMediaDeviceRegisterMsg.GetMediaCapability());
						aslApplication.SetOperateCapability(sMediaDeviceRegisterMsg.GetOperateCapability());
						aslApplication.SetMediaDeviceSN(sMediaDeviceRegisterMsg.GetMediaDeviceSN());
						aslApplication.SetMediaDevicePW(sMediaDeviceRegisterMsg.GetMediaDevicePW());
						aslApplication.SetMediaDeviceID
						(aMediaDeviceRegisterAckMsg.GetMediaDeviceId());
						aslApplication.SetMediaDeviceTK
						(aMediaDeviceRegisterAckMsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState
						(MediaDeviceRegisterState.RS_REGISTERED);
						aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
						
					}
					else {
						aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaDeviceRegisterState
						(MediaDeviceRegisterState.RS_DEREGISTERED);
						Toast.makeText(this, aslApplication.GetMediaDevices().
								GetMediaDevice((aslApplication.
								GetMediaDeviceID())).GetMediaDeviceLabel() +
								" " + getString(R.string.Logged_Out), 
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 18508:
				{
					MD_DAS_MediaDeviceReregisterMsg sMediaDeviceReregisterMsg =
						(MD_DAS_MediaDeviceReregisterMsg)sMessage;
					MD_DAS_MediaDeviceReregisterAckMsg aMediaDeviceReregisterAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
					
					if (aMediaDeviceReregisterAckMsg.GetResultCode() == 60000) {
						
						aslApplication.SetMediaDeviceTK
						(aMediaDeviceReregisterAckMsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState
						(MediaDeviceRegisterState.RS_REGISTERED);

					}
					break;
				}
				case 21002:
				{
					MU_UAS_MediaUserRegisterMsg sMediaUserRegisterMsg = 
						(MU_UAS_MediaUserRegisterMsg)sMessage;
					MU_UAS_MediaUserRegisterAckMsg aMediaUserRegisterAckMsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
					
					if (aMediaUserRegisterAckMsg.GetResultCode() == 60000) {
						
						aslApplication.SetMediaUserAccount
						(sMediaUserRegisterMsg.GetMediaUserAccount());
						aslApplication.SetMediaUserPassword
						(sMediaUserRegisterMsg.GetMediaUserPassWord());
						aslApplication.SetMediaUserId
						(aMediaUserRegisterAckMsg.GetMediaUserId());
						aslApplication.SetMediaUserToken
						(aMediaUserRegisterAckMsg.GetMediaUserToken());
						aslApplication.SetUserAccountDeviceBinded
						(aMediaUserRegisterAckMsg.GetHasDeviceId());
						// An empty or null name from the server falls back to the guest label, so
						// later "logged out" toasts always have a name to show.
						if (aMediaUserRegisterAckMsg.GetMediaUserName() != null &&
							aMediaUserRegisterAckMsg.GetMediaUserName().length() != 0)
							aslApplication.SetMediaUserName
						    (aMediaUserRegisterAckMsg.GetMediaUserName());
						else aslApplication.SetMediaUserName
						    (getString(R.string.Guest_User));
						aslApplication.SetMediaUserRegisterState
						(MediaUserRegisterState.RS_REGISTERED);
						aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
						
					}
					else {
						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
						aslApplication.SetMediaUserRegisterState
						(MediaUserRegisterState.RS_DEREGISTERED);
						Toast.makeText(this, aslApplication.GetMediaUserName() +
						" " + getString(R.string.Logged_Out), 
						Toast.LENGTH_SHORT).show();
					}
					
					break;
				}
				case 21008:
				{
					MU_UAS_MediaUserReregisterMsg sMediaUserReregisterMsg =
						(MU_UAS_MediaUserReregisterMsg)sMessage;
					MU_UAS_MediaUserReregisterAckMsg aMediaUserReregisterAckMsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
					
					// A failed re-register leaves the current state and token untouched. The same
					// holds for the device re-register at 308.
					if (aMediaUserReregisterAckMsg.GetResultCode() == 60000) {
						aslApplication.SetMediaUserToken
						(aMediaUserReregisterAckMsg.GetMediaUserToken());
						aslApplication.SetMediaUserRegisterState
						(MediaUserRegisterState.RS_REGISTERED);
					}
					break;
				}
				case 21107:
				{
					MU_UAS_MediaFileListMsg sMediaFileListMsg = (MU_UAS_MediaFileListMsg)sMessage;
					MU_UAS_MediaFileListAckMsg aMediaFileListAckmsg = (MU_UAS_MediaFileListAckMsg)aMessage;
					
					if (aMediaFileListAckmsg.GetResultCode() == 60000) {

						/* no media file been searched. */
						if (aMediaFileListAckmsg.GetFileSearched() == 0) {
							aslApplication.GetAnyShareLiveTimers().
							RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000, true);
							/* clear media file list searched result. */
							aslApplication.GetSearchedMediaFileBuffer().
							Clear();
							aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched
							(aslApplication.GetMediaDeviceFileSearchEvent()).Clear();
							listHeaderView.setVisibility(View.GONE);
							listFooterView.setVisibility(View.GONE);
							aslListAdapter.notifyDataSetChanged();
							Toast.makeText(this, getString(R.string.Media_File_Upload_Empty), 
							Toast.LENGTH_SHORT).show();
							break;
						}/* no media file been searched. */
						
						/* some media file been searched out. */
						if (aMediaFileListAckmsg.GetMediaFileContexts() != null &&
								aMediaFileListAckmsg.GetMediaFileContexts().isEmpty() == false) {
								
							/* set total touched media file searched. */
							aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched
							(aslApplication.GetMediaDeviceFileSearchEvent()).
							SetMediaFileTotalTouched
							(aMediaFileListAckmsg.GetFileSearched());
							
							for (MediaFileSearchContext mediaFileSearched : 
								aMediaFileListAckmsg.GetMediaFileContexts())
								/* add searched medias to system buffer. */
								aslApplication.GetSearchedMediaFileBuffer().
								AddSearchedMediaFile(mediaFileSearched);
							
							/* searched medias totally received. */
							if (aslApplication.GetSearchedMediaFileBuffer().
									Count() >= aMediaFileListAckmsg.GetFetchNumber()) {
								aslApplication.GetAnyShareLiveTimers().
								RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000, true);
								
								for (MediaFileSearchContext _mediaFileSearchContext : 
									aslApplication.GetSearchedMediaFileBuffer().GetSearchedMediaFiles()) {
									/* file management operate right. */
									if (((mediaUserContext.GetOperateRight() >>> 32) & 0x0000000000000001L) == 0x01L &&
											aslFileCPreviewService != null &&
											aslApplication.ContainsFilePreviewBitMap(_mediaFileSearchContext.
													GetFileIndex()) == false)
									    aslFileCPreviewService.AppendMediaFilePreview
									    (_mediaFileSearchContext.GetFileIndex(), mediaDeviceId, 
									     _mediaFileSearchContext.GetFileId());
								}
									
								// This call runs after the loop even when no file was appended,
								// once per completed page.
								if (aslFileCPreviewService != null)
									aslFileCPreviewService.AppendMediaFilePreviewN();
								
								/* put received searched medias into media file searched buffer. */
								aslApplication.GetMediaDeviceFileSearched().
								GetMediaDeviceFileSearched
								(aslApplication.GetMediaDeviceFileSearchEvent()).
								BufferSearchedMediaFiles
								(aslApplication.GetSearchedMediaFileBuffer().GetSearchedMediaFiles());
								/* clear media file list searched result. */
								aslApplication.GetSearchedMediaFileBuffer().
								Clear();
								
								MediaDeviceFileSearchEvent mediaFileSearchEvent =
									aslApplication.GetMediaDeviceFileSearchEvent();
								MediaDeviceFileSearchContext mediaFileSearchContext =
									 aslApplication.GetMediaDeviceFileSearched().
									 GetMediaDeviceFileSearched(mediaFileSearchEvent);
								
								/* first media file index is touched, to show up header view. */
								if (mediaFileSearchContext.GetFstMediaFileIndex() > 0)
									listHeaderView.setVisibility(View.VISIBLE);
								else listHeaderView.setVisibility(View.GONE);
								/* last media file index is touched, to show up footer view. */
								if (mediaFileSearchContext.GetLstMediaFileIndex() < 
								mediaFileSearchContext.GetMediaFileTotalTouched() - 1)
									listFooterView.setVisibility(View.VISIBLE);
								else listFooterView.setVisibility(View.GONE);
								
								/* list view notify data set changed. */
								aslListAdapter.notifyDataSetChanged();
							}/* searched medias totally received. */
							
							else {
								/* show progress dialog to signal searching is in progress. */
								ShowConnectServerProgress();
							}/* waiting for one or more searched media files. */
							
							break;
						}/* some media file been searched out. */ 
						
						// The answer succeeded with a non-zero count but carried no file entries.
						// This is reported as a failed upload, the same as a failed result code.
						aslApplication.GetAnyShareLiveTimers().
						RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000, true);
						Toast.makeText(this, getString(R.string.Media_File_Upload_Failed), 
								Toast.LENGTH_SHORT).show();
						break;
					}
					
					// This runs for any result code other than 60000, the only code handled as
					// success throughout this method.
					aslApplication.GetAnyShareLiveTimers().
					RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 21016, 15000, true);
					
					aslApplication.GetCurrentMediaDeviceSearchBuffer().
					Clear();
					
					Toast.makeText(this, getString(R.string.Media_File_Upload_Failed), 
							Toast.LENGTH_SHORT).show();
					
					break;
				}
				case 21110:
				{
					MU_UAS_MediaFilePlayMsg sMediaFilePlayMsg = 
							(MU_UAS_MediaFilePlayMsg)sMessage;
					MU_UAS_MediaFilePlayAckMsg aMediaFilePlayAckMsg = 
							(MU_UAS_MediaFilePlayAckMsg)aMessage;
					
					if (aMediaFilePlayAckMsg.GetResultCode() == 60000) {

						MediaProducerId mediaProducerId = new MediaProducerId(
								sMediaFilePlayMsg.GetDeviceId(),
								sMediaFilePlayMsg.GetFileIndex());
						
						// The descriptors are copied into a new list, so the stored connect
						// context does not hold the answer message's collection.
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for (MediaDescriptor _mediaDescriptor :
							aMediaFilePlayAckMsg.GetMediaDescriptor())
							mediaDescriptor.add(_mediaDescriptor);
						// There is one client connection per producer id, made of the device id
						// and file index. A repeat play of the same file overwrites the stored
						// context instead of adding a second one.
						if (aslApplication.GetMediaClientConnects().
								ContainsMediaConnect(mediaProducerId) == false)
							aslApplication.GetMediaClientConnects().AddMediaConnect(
									new MediaClientConnectContext(
											new MediaProducerId(sMediaFilePlayMsg.GetDeviceId(), 
													sMediaFilePlayMsg.GetFileIndex()),
											aMediaFilePlayAckMsg.GetCSSServerAddress(),
											mediaDescriptor));
						else aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducerId).Set
						(new MediaClientConnectContext
								(new MediaProducerId(
										sMediaFilePlayMsg.GetDeviceId(), 
										sMediaFilePlayMsg.GetFileIndex()),
										aMediaFilePlayAckMsg.GetCSSServerAddress(),
								 mediaDescriptor));
						
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_FILE_INDEX", sMediaFilePlayMsg.GetFileIndex());
						mpBundle.putLong("MEDIA_DEVICE_ID", sMediaFilePlayMsg.GetDeviceId());
						// mediaFilePosition is passed on so the play screen receives the list
						// position of the file being played.
						mpBundle.putInt("MEDIA_FILE_POSITION", mediaFilePosition);
						
						Intent mpIntent = new Intent(this, AnyShareLiveFileCPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						// With REORDER_TO_FRONT, an existing play activity in the task is brought
						// forward rather than stacked again.
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
						
					}
					else {
						
						Toast.makeText(this, getString(R.string.Media_Creation_Failed), 
								Toast.LENGTH_SHORT).show();	
					}
					
					break;
				}
				case 21122:
				{
					MU_UAS_MediaFileOperateMsg sMediaFileOperateMsg = 
						(MU_UAS_MediaFileOperateMsg)sMessage;
					MU_UAS_MediaFileOperateAckMsg aMediaFileOperateAckMsg = (MU_UAS_MediaFileOperateAckMsg)aMessage;
					
					if (aMediaFileOperateAckMsg.GetResultCode() == 60000) {
						
						/* operate type is delete. */
						if (sMediaFileOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_D) {
							/* remove media file from searched result buffer. */
							aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							RemoveSearchedMediaFile(sMediaFileOperateMsg.GetFileIndex());
							aslListAdapter.notifyDataSetChanged();
							
							int fstIndex = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetFstMediaFileIndex();
							int lstIndex = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetLstMediaFileIndex();
							int ttouched = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetMediaFileTotalTouched();
							
							// When the window holds a single index, both ends move down by one.
							// Otherwise only the last index moves. For example, a window of 10 to
							// 19 with 40 files touched becomes 10 to 18 with 39 touched, and a
							// window of 5 to 5 becomes 4 to 4.
							if (lstIndex == fstIndex) {
								aslApplication.GetMediaDeviceFileSearched().
								GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
								SetFstMediaFileIndex(fstIndex - 1);
								aslApplication.GetMediaDeviceFileSearched()
								.GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
								SetLstMediaFileIndex(lstIndex - 1);
								aslApplication.GetMediaDeviceFileSearched()
								.GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
								SetMediaFileTotalTouched(ttouched - 1);
							} else {
								aslApplication.GetMediaDeviceFileSearched().
								GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent())
								.SetLstMediaFileIndex(lstIndex - 1);
								aslApplication.GetMediaDeviceFileSearched()
								.GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
								SetMediaFileTotalTouched(ttouched - 1);
							}
						}/* operate type is delete. */
						
						/* operate type is hold. */
						if (sMediaFileOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_H) {
							/* set media file search context as holded. */
							MediaFileSearchContext mediaFileSearchContext = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetSearchedMediaFile(sMediaFileOperateMsg.GetFileIndex());
							// Holding sets bit value 4 and leaves the other bits alone. For
							// example, attribute 0x1 becomes 0x5, and an unhold returns it to 0x1.
							long mediaFileAttribute = mediaFileSearchContext.GetFileAttribute() | 4L;
							mediaFileSearchContext.SetFileAttribute(mediaFileAttribute);
							aslListAdapter.notifyDataSetChanged();
						}/* operate type is hold. */
						
						/* operate type is unhold. */
						if (sMediaFileOperateMsg.GetOperateType() == MediaFileOperateType.OT_HFILE_U) {
							/* set media file search context as unholded. */
							MediaFileSearchContext mediaFileSearchContext = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetSearchedMediaFile(sMediaFileOperateMsg.GetFileIndex());
							// The complement of 4 clears only the hold bit, so the protect bit (8)
							// survives an unhold. For example, 0xD becomes 0x9.
							long mediaFileAttribute = mediaFileSearchContext.GetFileAttribute() & (~ 4L);
							mediaFileSearchContext.SetFileAttribute(mediaFileAttribute);
							aslListAdapter.notifyDataSetChanged();
						}/* operate type is unhold. */
						
						/* operate type is protect. */
						if (sMediaFileOperateMsg.GetOperateType() == MediaFileOperateType.OT_PFILE_P) {
							/* set media file search context as protected. */
							MediaFileSearchContext mediaFileSearchContext = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetSearchedMediaFile(sMediaFileOperateMsg.GetFileIndex());
							// Protect sets bit value 8. No branch here clears it again.
							long mediaFileAttribute = mediaFileSearchContext.GetFileAttribute() | 8L;
							mediaFileSearchContext.SetFileAttribute(mediaFileAttribute);
							aslListAdapter.notifyDataSetChanged();
						}/* operate type is protect. */
						
						Toast.makeText(this, getString(R.string.Media_File_Operate_OK), 
								Toast.LENGTH_SHORT).show();
						
					}
					else {
						Toast.makeText(this, getString(R.string.Media_File_Operate_Failed), 
								Toast.LENGTH_SHORT).show();	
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
		case 10007:
		{
			Bundle bundle = msg.getData();
			
			long rMessageKey = bundle.getLong("R_MSG_KEY");
			// The received message is removed before the switch. Each case works only from the
			// local reference, and the type is read with no null check.
			AnyShareLiveMessage rMessage = aslApplication.
			GetMessageReceived().GetMessage(rMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			
			switch (rMessage.GetMsgType()) {
				case 18001:
				{
					DAS_MD_CreateMediaMsg dMessage = 
						(DAS_MD_CreateMediaMsg)rMessage;
					
					// Every server request in this branch is answered first with its ack carrying
					// 60000. The ack is stored under a fresh key so the later send notification
					// can find and drop it. Device-side requests go out through the device
					// datagram service and user-side requests through the client one.
					AnyShareLiveMessage rMessage_2 = new DAS_MD_CreateMediaAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(),60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The device connect is keyed by the device id and the media id from the
					// request. The same media id is passed to the record activity so it can find
					// this connect.
					aslApplication.GetMediaDeviceConnects().
					AddMediaConnect(new MediaDeviceConnectContext
							(new MediaProducerId(dMessage.GetMediaDeviceId(), dMessage.GetMediaId()), 
							 dMessage.GetMPSServerAddress()));
					
					/* new intent to start the media record activity. */
					Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
					/* put extra bundle to intent. */
					Bundle tmpbundle = new Bundle();
					tmpbundle.putLong("MEDIA_ID", dMessage.GetMediaId());
					intent.putExtras(tmpbundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);

					break;
				}
				case 18004:
				{
					DAS_MD_ReleaseMediaMsg dMessage = 
						(DAS_MD_ReleaseMediaMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_ReleaseMediaAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				case 18007:
				{
					DAS_MD_OperateMediaDeviceMsg dMessage = 
						(DAS_MD_OperateMediaDeviceMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_OperateMediaDeviceAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				case 18010:
				{
					DAS_MD_MediaDeviceRemoveMsg dMessage = 
						(DAS_MD_MediaDeviceRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceRemoveAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The device label is read for the toast before the device is removed from the
					// media device list, because removal would leave nothing to read it from.
					if (aslApplication.GetMediaDevices().ContainsMediaDevice
							(dMessage.GetMediaDeviceId())) {
						aslApplication.GetOwnMediaDevices().RemoveMediaDevice
						(dMessage.GetMediaDeviceId());
						aslApplication.GetAutMediaDevices().RemoveMediaDevice
						(dMessage.GetMediaDeviceId());
						aslApplication.GetFavMediaDevices().RemoveMediaDevice
						(dMessage.GetMediaDeviceId());
						aslApplication.GetRecMediaDevices().RemoveMediaDevice
						(dMessage.GetMediaDeviceId());
						/* toast an alert message to notify removing media device. */
						Toast.makeText(this, aslApplication.GetMediaDevices().
								GetMediaDevice(dMessage.GetMediaDeviceId()).GetMediaDeviceLabel() +
								" " + getString(R.string.Been_Removed), 
								Toast.LENGTH_SHORT).show();
						aslApplication.GetMediaDevices().RemoveMediaDevice(dMessage.GetMediaDeviceId());
					}/* device id is contained in media devices. */
					
					if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
							aslApplication.GetMediaDeviceSearches().
							GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) != null &&
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice
									(dMessage.GetMediaDeviceId())) {
						/* toast an alert message to notify removing media device. */
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().
								GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
								GetSearchedMediaDevice(dMessage.GetMediaDeviceId()).GetMediaDeviceLabel() +
								" " + getString(R.string.Been_Removed), 
								Toast.LENGTH_SHORT).show();
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
								GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice
								(dMessage.GetMediaDeviceId());
						aslListAdapter.notifyDataSetChanged();
					}/* device id is contained in current media device search. */

					// This stops the device datagram service only when the removed device is the
					// one this app registered itself as. Another device's removal leaves it
					// running.
					if (aslApplication.GetMediaDeviceID() == dMessage.GetMediaDeviceId() &&
							aslApplication.GetDeviceDatagramService() != null) {
						/* stop Anyshare Live Device Datagram Service. */
						aslApplication.GetDeviceDatagramService().StopService();
						/* Unbind Anyshare Live Device Datagram Service. */
						aslApplication.UnbindDeviceDatagramService();	
						/* set media devie register state as deregistered. */
						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
					
					/* finish of current activity if removed device is current one. */
					if (dMessage.GetMediaDeviceId() == mediaDeviceId) finish();
					
					break;
				}
				case 18013:
				{
					DAS_MD_MediaDeviceRegisterRequestMsg dMessage = 
						(DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceRegisterRequestAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					/* set the register state to register request acked. */
					aslApplication.SetMediaDeviceRegisterState
					(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);

					// The re-register reuses the stored device ID, SN and password saved by the
					// 18502 success path.
					AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg
					(aslApplication.GetMediaDeviceID(), 
					 aslApplication.GetMediaDeviceSN(), 
					 aslApplication.GetMediaDevicePW());
					
					sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, sMessage);
					aslApplication.GetDeviceDatagramService().
					SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				case 18016:
				{
					DAS_MD_MediaDeviceDeregisterMsg dMessage = 
						(DAS_MD_MediaDeviceDeregisterMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceDeregisterAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The toast expects the device to be present in the media device list, since
					// its label is read with no contains check.
					Toast.makeText(this, aslApplication.GetMediaDevices().
							GetMediaDevice(dMessage.GetMediaDeviceId()).GetMediaDeviceLabel() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					
					break;
				}
				case 21501:
				{
					UAS_MU_MediaDeviceUpdateMsg uMessage = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceUpdateAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The capability update is applied to the loaded device list and to the
					// current search result separately, because a device can be in either one,
					// both, or neither.
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceMRegister(uMessage.GetMediaCapability());
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceORegister(uMessage.GetOperateCapability());
					}	

					/* device in current media device search buffer. */
					if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
						(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
						(uMessage.GetMediaDeviceId()).SetMediaDeviceMRegister(uMessage.GetMediaCapability());
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
						(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
						(uMessage.GetMediaDeviceId()).SetMediaDeviceORegister(uMessage.GetOperateCapability());
						
						/* refresh media device list view. */
						aslListAdapter.notifyDataSetChanged();
					}/* device in current media device search. */
					
					/* notify that the media device capability is updated. */
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + 
								getString(R.string.Capability_Updated),
								Toast.LENGTH_SHORT).show();	
					}
					/* notify that the searched device capability is updated. */
					else if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
											GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().
								GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
								GetSearchedMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + 
								getString(R.string.Capability_Updated),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 21504:
				{
					UAS_MU_MediaDeviceStateMsg uMessage = (UAS_MU_MediaDeviceStateMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceStateAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceRegisterState(uMessage.GetMediaDeviceRegisterState());
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceMRegister(uMessage.GetMediaCapability());
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceORegister(uMessage.GetOperateCapability());
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceEnableState(uMessage.GetMediaDeviceEnableState());
						aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).
												  SetMediaDeviceLocation(uMessage.GetMediaDeviceLocation());
					}
					
					/* device in current media device search buffer. */
					if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
							(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
							(uMessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(uMessage.GetMediaDeviceRegisterState());
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
							(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
							(uMessage.GetMediaDeviceId()).SetMediaDeviceMRegister(uMessage.GetMediaCapability());
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
							(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
							(uMessage.GetMediaDeviceId()).SetMediaDeviceORegister(uMessage.GetOperateCapability());
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
							(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
							(uMessage.GetMediaDeviceId()).SetMediaDeviceEnableState(uMessage.GetMediaDeviceEnableState());
						aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch
							(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice
							(uMessage.GetMediaDeviceId()).SetMediaDeviceLocation(uMessage.GetMediaDeviceLocation());
						
						/* refresh media device list view. */
						aslListAdapter.notifyDataSetChanged();
					}

					/* notify that the media device state is updated. */
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + 
								getString(R.string.State_Updated),
								Toast.LENGTH_SHORT).show();	
					}
					/* notify that the searched device state is updated. */
					else if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
											GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
						Toast.makeText(this, aslApplication.GetMediaDeviceSearches().
								GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
								GetSearchedMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + 
								getString(R.string.State_Updated),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 21507:
				{
					UAS_MU_MediaDeviceUploadMsg uMessage = 
						(UAS_MU_MediaDeviceUploadMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceUploadAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000, uMessage.
							GetPackageNumber(),uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					for (SchMediaDeviceContext schMediaDeviceContext : 
						uMessage.GetMediaDeviceContext()) {
						/* for camera device load buffer add/update camera context. */
						aslApplication.GetMediaDeviceLoadedBuffer().
									AddMediaDevice(schMediaDeviceContext);
						/* for current media user add/update loaded media device. */
						aslApplication.GetMediaDevices().AddMediaDevice
						(schMediaDeviceContext.GetMediaDeviceId(), new MediaDeviceContext
					    (schMediaDeviceContext.GetMediaDeviceLabel(), 
						 schMediaDeviceContext.GetMediaDeviceDescription(), 
						 schMediaDeviceContext.GetMediaDeviceTypeNumber(), 
						 schMediaDeviceContext.GetMediaDeviceRegisterState(), 
						 schMediaDeviceContext.GetMediaDeviceMRegister(), 
						 schMediaDeviceContext.GetMediaDeviceORegister(),
						 schMediaDeviceContext.GetMediaDeviceMCapability(),
					     schMediaDeviceContext.GetMediaDeviceOCapability(),
					     schMediaDeviceContext.GetMediaDeviceEnableState(),
					     schMediaDeviceContext.GetMediaDeviceLocation()));
					    /* current media user is the owner of loaded media device. */
						if (schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() ==
							MediaUserType.UT_OWNER) {
							aslApplication.GetOwnMediaDevices().
							AddMediaDevice(new OwnMediaDeviceContext(schMediaDeviceContext.
									GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), 
									schMediaDeviceContext.GetMediaDeviceIndex()));
						}/* current media user is the owner of loaded media device. */
						/* current media user is authorized user of loaded media device. */
						else if (schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() ==
							MediaUserType.UT_USER) {
							aslApplication.GetAutMediaDevices()
							.AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.
									GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), 
									schMediaDeviceContext.GetMediaDeviceIndex()));
						}/* current media user is authorized user of loaded media device. */	
						/* current media user is guest front user of loaded media device. */
						else if (schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == 
							MediaUserType.UT_GUEST_F)
							aslApplication.GetFavMediaDevices().
							AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.
									GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), 
									schMediaDeviceContext.GetMediaDeviceIndex()));						
						/* current media user is guest rear user of loaded media device. */
						else if (schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == 
							MediaUserType.UT_GUEST_R)
							aslApplication.GetRecMediaDevices().
							AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.
									GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), 
									schMediaDeviceContext.GetMediaDeviceIndex()));
					}
					
					break;
				}
				case 21510:
				{
					UAS_MU_MediaDeviceRemoveMsg uMessage = 
						(UAS_MU_MediaDeviceRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceRemoveAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// A true removal drops the device from every list. A false one only withdraws
					// this user's access: it is removed from the fav and rec lists, and dropped
					// from the media device list only when the user neither owns it nor is an
					// authorized user of it.
					if (uMessage.GetReallyRemoved()) {
						/* search device is in media devices container. */
						if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
							/* toast an alert message to notify removing media device. */
							Toast.makeText(this, aslApplication.GetMediaDevices().
								GetMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
								getString(R.string.Been_Removed), 
								Toast.LENGTH_SHORT).show();
						}/* search device is in current search buffer container. */
						else if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()) != null &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
							/* toast an alert message to notify removing media device. */
							Toast.makeText(this, aslApplication.GetMediaDeviceSearches().
									GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
									GetSearchedMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
									getString(R.string.Been_Removed), 
									Toast.LENGTH_SHORT).show();
						}
						
						/* device is in media devices container. */
						if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
							aslApplication.GetOwnMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							aslApplication.GetAutMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							aslApplication.GetFavMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							
							aslApplication.GetMediaDevices().RemoveMediaDevice(uMessage.GetMediaDeviceId());
						}/* device is in media devices container. */
						
						/* remove device from current media device search buffer. */
						if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null &&
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null &&
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
							aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
								GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(uMessage.GetMediaDeviceId());
							/* refresh media device list view. */
							aslListAdapter.notifyDataSetChanged();
						}/* device in current media device search. */
					
						if (aslApplication.GetMediaDeviceID() == uMessage.GetMediaDeviceId() &&
							aslApplication.GetDeviceDatagramService() != null) {
							/* stop Anyshare Live Device Datagram Service. */
							aslApplication.GetDeviceDatagramService().StopService();
							/* Unbind Anyshare Live Device Datagram Service. */
							aslApplication.UnbindDeviceDatagramService();	
							/* set media devie register state as deregistered. */
							aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
						
						/* finish of current activity if removed device is current one. */
						if (uMessage.GetMediaDeviceId() == mediaDeviceId) finish();

					}/* force to remove device from list. */
					else {
						/* search device is in media devices container. */
						if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
							/* toast an alert message to notify withdrawn access. */
							Toast.makeText(this, aslApplication.GetMediaDevices().
									GetMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
									getString(R.string.Access_Withdrawed), 
									Toast.LENGTH_SHORT).show();
						}/* search device is in current search buffer container. */
						else if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()) != null && 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
							/* toast an alert message to notify withdrawn access. */
							Toast.makeText(this, aslApplication.GetMediaDeviceSearches().
									GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
									GetSearchedMediaDevice(uMessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " +
									getString(R.string.Access_Withdrawed), 
									Toast.LENGTH_SHORT).show();
						}
						
						/* remove device from specified media device user container. */
						if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId())) {
							aslApplication.GetFavMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							// The device stays listed while it is still in the own or aut list,
							// and the screen closes only if it is actually dropped.
							if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId()) == false &&
								aslApplication.GetAutMediaDevices().ContainsMediaDevice(uMessage.GetMediaDeviceId()) == false) {
								aslApplication.GetMediaDevices().RemoveMediaDevice(uMessage.GetMediaDeviceId());	
								/* finish of current activity if removed device is current one. */
								if (uMessage.GetMediaDeviceId() == mediaDeviceId)
									finish();
							}
						}/* remove device from media devices. */
						
						/* remove device from current media device search buffer. */
						if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null && 
								aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
									GetCurrentMediaDeviceSearchEvent()) != null && 
									aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.
										GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(uMessage.GetMediaDeviceId())) {
							aslApplication.GetMediaDeviceSearches().
								GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).
								RemoveSearchedMediaDevice(uMessage.GetMediaDeviceId());
							
							/* finish of current activity if removed device is current one. */
							if (uMessage.GetMediaDeviceId() == mediaDeviceId)
								finish();
						}/* device in current media device search buffer. */
					}/* force to stop sharing of media device with current media user. */
					break;
				}
				case 21513:
				{
					UAS_MU_MediaUserRemoveMsg uMessage = 
						(UAS_MU_MediaUserRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserRemoveAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Been_Removed), 
							Toast.LENGTH_SHORT).show();
					
					// The screen is finished before the welcome activity is notified with 16008
					// and brought forward. The user account is gone, so no screen bound to it is
					// kept.
					finish();
					Message asl_message = new Message();
					asl_message.what = 16008;
					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, asl_message);
					
					/* return to the welcome activity. */
					Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					
					break;
				}
				case 21516:
				{
					UAS_MU_MediaUserRegisterRequestMsg uMessage = 
						(UAS_MU_MediaUserRegisterRequestMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserRegisterRequestAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					/* set the register state to register request acked. */
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_REGISTER_REQUESTED);
					
					AnyShareLiveMessage sMessage = new MU_UAS_MediaUserReregisterMsg
					   (aslApplication.GetMediaUserId(),aslApplication.GetMediaUserAccount(), 
						aslApplication.GetMediaUserPassword());
			
					// After acking, the user re-registers with the stored ID, account and
					// password. The answer is handled as type 21008 in the 10006 branch.
					sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, sMessage);
					aslApplication.GetClientDatagramService().SendMessage
					(sMessage, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				case 21519:
				{
					UAS_MU_MediaUserDeregisterMsg uMessage = 
						(UAS_MU_MediaUserDeregisterMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserDeregisterAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					
					break;
				}
				case 21522:
				{
					UAS_MU_UploadMediaUserMediaDeviceMsg uMessage = 
						(UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					for (MediaUserMediaDeviceContextE context : 
						uMessage.GetMediaUserMediaDeviceContext()) {
						// Service details are stored only for devices this user owns. Entries for
						// any other device are ignored.
						if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId())) {
							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).
								SetMediaDeviceType(context.GetMediaDeviceType());
							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).
								SetMediaDeviceServiceContext(new MediaDeviceServiceContext
										(context.GetMediaDeviceServiceOrder(),
										 context.GetMediaDeviceUserPort(), 
										 context.GetMediaDeviceGuestPort()));
						}
					}
					
					break;
				}
				case 21525:
				{
					UAS_MU_UploadMediaDeviceMediaUserMsg uMessage = 
						(UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					for (MediaDeviceMediaUserContextE context : 
						uMessage.GetMediaDeviceMediaUserContext()) {
						// A user already attached to the owned device is not added again, so a
						// repeated upload package does not create duplicates.
						if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(context.GetMediaDeviceId()) &&
								aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).
								ContainsMediaUser(context.GetMediaUserId()) == false) {
							aslApplication.GetOwnMediaDevices().GetMediaDevice(context.GetMediaDeviceId()).
								AddMediaUser(new MediaDeviceMediaUserContext(context.GetMediaUserId(),
										context.GetMediaUserAccount(), context.GetMediaUserName(),
										context.GetMediaUserType(), context.GetMediaUserLabel(),
										context.GetMediaUserMediaRight(), context.GetMediaUserOperateRight()));
						}
					}
					
					break;
				}
				case 21528:
				{
					UAS_MU_ReleaseMediaMsg uMessage = 
						(UAS_MU_ReleaseMediaMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_ReleaseMediaAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				case 21534:
				{
					UAS_MU_StorageServiceReportMsg uMessage = 
						(UAS_MU_StorageServiceReportMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageServiceReportAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					if (uMessage.GetDeviceServices() != null) {
						if (uMessage.GetDeviceServices().isEmpty() == false) {
							for (Long deviceId : uMessage.GetDeviceServices().keySet()) {
								if (aslApplication.GetOwnMediaDevices().
										ContainsMediaDevice(deviceId)) {
									CloudStorageServiceDescriptor deviceCSSDescriptor = 
										(CloudStorageServiceDescriptor)uMessage.GetDeviceServices().get(deviceId);
									aslApplication.GetMediaDeviceCStorageService().
										AddMediaDeviceCStorageService(deviceId, 
												deviceCSSDescriptor);
									/* prompt from one week before until one week after the disable time. */
									long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 
										604800000L;
									long disPromptTime = deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 
										604800000L;
										
									// The lower bound is inclusive and the disable time itself is
									// excluded, so at exactly T the "has expired" toast is shown.
									if (System.currentTimeMillis() >= sttPromptTime &&
										System.currentTimeMillis() < disPromptTime) {
										if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											/* toast an alert message to notify working cloud service. */
											Toast.makeText(this, aslApplication.GetMediaDevices().
												GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " +
												getString(R.string.Cloud_Service_Is_To_Expire), 
												Toast.LENGTH_SHORT).show();
									} else if (System.currentTimeMillis() >= disPromptTime &&
											   System.currentTimeMillis() <= stpPromptTime) {
										if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
											/* toast an alert message to notify working cloud service. */
											Toast.makeText(this, aslApplication.GetMediaDevices().
											GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " +
											getString(R.string.Cloud_Service_Has_Expired), 
											Toast.LENGTH_SHORT).show();
									}
								}/* device id is contained in own media device container. */
							}
						}
					}
					
					break;
				}
				case 21537:
				{
					UAS_MU_StorageServiceExpireMsg uMessage = 
						(UAS_MU_StorageServiceExpireMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageServiceExpireAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The descriptor is stored only for owned devices, but the expiry prompt is
					// shown for any loaded device.
					if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(
							uMessage.GetDeviceId())) {
						aslApplication.GetMediaDeviceCStorageService().
							AddMediaDeviceCStorageService(uMessage.GetDeviceId(), uMessage.GetServiceDescriptor());
					}/* device id is contained in own media devices. */
					
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetDeviceId())) {
						/* prompt from one week before until one week after the disable time. */
						long sttPromptTime = 
							uMessage.GetServiceDescriptor().GetDisableTime() - 604800000L;
						long disPromptTime = 
							uMessage.GetServiceDescriptor().GetDisableTime();
						long stpPromptTime = 
							uMessage.GetServiceDescriptor().GetDisableTime() + 604800000L;
						
						if (System.currentTimeMillis() >= sttPromptTime &&
								System.currentTimeMillis() < disPromptTime) {
							/* toast an alert message to notify working cloud service. */
							if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetDeviceId())) {
								Toast.makeText(this, aslApplication.GetMediaDevices().
										GetMediaDevice(uMessage.GetDeviceId()).GetMediaDeviceLabel() + " " +
										getString(R.string.Cloud_Service_Is_To_Expire), 
										Toast.LENGTH_SHORT).show();
							}
						} else if (System.currentTimeMillis() >= disPromptTime &&
								System.currentTimeMillis() <= stpPromptTime) {
							if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetDeviceId())) {
								/* toast an alert message to notify working cloud service. */
								Toast.makeText(this, aslApplication.GetMediaDevices().
										GetMediaDevice(uMessage.GetDeviceId()).GetMediaDeviceLabel() + " " +
										getString(R.string.Cloud_Service_Has_Expired), 
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					break;
				}
				case 21540:
				{
					UAS_MU_MediaDeviceActivityMsg uMessage = 
						(UAS_MU_MediaDeviceActivityMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceActivityAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					if (aslApplication.GetMediaDevices().ContainsMediaDevice(uMessage.GetDeviceId())) {
						/* toast an alert message to notify motion capture activity. */
						Toast.makeText(this, aslApplication.GetMediaDevices().
							GetMediaDevice(uMessage.GetDeviceId()).GetMediaDeviceLabel() + " " +
							getString(R.string.Motion_Activity_Detected), 
							Toast.LENGTH_SHORT).show();	
					}
					
					break;
				}
				case 21543:
				{
					UAS_MU_StorageEventReportMsg uMessage = 
						(UAS_MU_StorageEventReportMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageEventReportAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), 60000, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					if (uMessage.GetDeviceEvents() != null && 
							uMessage.GetDeviceEvents().isEmpty() == false) {
						for (MediaDeviceEventContext eventContext : uMessage.GetDeviceEvents()) {
							// Storage events are kept only for devices this user owns.
							if (aslApplication.GetOwnMediaDevices().
									ContainsMediaDevice(eventContext.GetDeviceId())) {
								aslApplication.GetMediaDeviceStorageDevEvent().
									AddMediaDeviceStorageDevEvent(eventContext);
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
		case 16002:
		{
			CancelConnectServerProgress();
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			showDialog(1);
			break;
		}
		case 16003:
		{
			CancelConnectServerProgress();
			// The user state is dropped first and a full register, not a re-register, is sent. Its
			// answer is handled as type 21002 in the 10006 branch, which restarts the heartbeat
			// only on 60000.
			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
			
			/* register the media user again. */
			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg
			(aslApplication.GetMediaUserAccount(), 
			 aslApplication.GetMediaUserPassword(), 
			 (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress(),
			 MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetClientDatagramService().SendMessage
			(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			break;
		}
		case 16004:
		{
			CancelConnectServerProgress();
			// The device state is dropped first, then a full register is rebuilt from the stored
			// capability. Its answer is handled as type 18502 in the 10006 branch.
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
			/* 1920 * 1088 @ 25 fps */
			if ((aslApplication.GetMediaCapability() & 0x20L) == 0x20L)
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			/* 1280 * 720 @ 25 fps */
			else if ((aslApplication.GetMediaCapability() & 0x10L) == 0x10L)
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			/* 640 * 480 @ 25 fps */
			else if ((aslApplication.GetMediaCapability() & 0x08L) == 0x08L)
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			/* 352 * 288 @ 25 fps */
			else if ((aslApplication.GetMediaCapability() & 0x04L) == 0x04L)
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			/* 176 * 144 @ 25 fps */
			else if ((aslApplication.GetMediaCapability() & 0x02L) == 0x02L)
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			/* 352 * 288 @ 25 fps */
			else
			{
				if (aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}

			
			// An audio descriptor is added only when bit 0x01 is set. Encode types other than the
			// three tested use the same descriptor as AET_ILBC.
			if ((aslApplication.GetMediaCapability() & 0x01L) == 0x01L)
			{
				if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
							(1L, 1397769560, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
							(1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else if (aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
							(1L, 1397312587, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
				else
				{
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor
							(1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
			}
			
			/* set and trim to size for media descriptor */
			mediaDescriptor.trimToSize();					
			
			/* register the media device again. */
			AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg
			(aslApplication.GetMediaDeviceSN(), 
			 aslApplication.GetMediaDevicePW(), 
			 (InetSocketAddress)aslApplication.GetDeviceDatagramService().
			 GetDeviceSocketAddress(), 
			 aslApplication.GetMediaCapability(),
			 aslApplication.GetOperateCapability(), 
			 mediaDescriptor, null, null);
			
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetDeviceDatagramService().
			SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			
			break;
		}
		case 21011:
		{
			// This only refreshes the list view. No search state changes here.
			aslListAdapter.notifyDataSetChanged();
			break;
		}
		case 21012:
		{
			/* start a new media file search from the first file. */
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			// Both the partial page buffer and all earlier search contexts are cleared, so answers
			// to a previous search find no context to add to.
			aslApplication.GetMediaDeviceFileSearched().Clear();
			// The new search starts at file 0 with empty time bounds, and only the newest search
			// event is kept as current.
			MediaDeviceFileSearchEvent mediaFileSearchEvent = new MediaDeviceFileSearchEvent
			(mediaDeviceId, 0L, 0L, activityOnly, true);
			MediaDeviceFileSearchContext mediaFileSearchContext = 
				new MediaDeviceFileSearchContext(mediaFileSearchEvent);
			aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
			aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
			listHeaderView.setVisibility(View.GONE);
			listFooterView.setVisibility(View.GONE);
			aslListAdapter.notifyDataSetChanged();
			
			AnyShareLiveMessage aMessage = new MU_UAS_MediaFileListMsg(aslApplication.GetMediaUserId(), 
					mediaDeviceId, activityOnly, 0L, 0L, 0, mediaFileSearchContext.GetMediaFileFetchNumber());
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aMessage);
			aslApplication.GetClientDatagramService().SendMessage
			(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			
			// This 15000 ms timer, id 21016, is removed when the search completes, is empty, or
			// fails. Otherwise the 21016 branch below clears the partial buffer and reports
			// failure.
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
					21016, 15000L, true);
			break;
		}
		case 21014:
		{
			// This expects aslFileCPreviewService to be set, since it is used with no null check
			// here.
			aslFileCPreviewService.StartService(this);
			break;
		}
		case 21016:
		{
			CancelConnectServerProgress();
			
			// Only the partial page is dropped on timeout. Pages already committed to the search
			// context stay listed.
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			Toast.makeText(this, getString(R.string.Media_File_Upload_Failed), 
						Toast.LENGTH_SHORT).show();
			
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
}
