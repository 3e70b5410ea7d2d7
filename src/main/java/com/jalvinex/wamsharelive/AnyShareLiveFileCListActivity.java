/*
 * Lists the recorded media files of one device, fetched page by page from the user server, and
 * lets the user page back and forward, play a file, or delete, hide, show or protect it through a
 * long-press menu. Requests go out through the client datagram service after being stored in
 * localMessageSent under a fresh key. Every result comes back as a Handler message that
 * LocalMessageHandle dispatches on its what value, matching keys against that buffer and the
 * application's received-message buffer. The file list itself lives in application-held search
 * state, which the adapter re-reads whenever notifyDataSetChanged is called. onResume and onPause
 * hand message-type registrations between this activity and the application component, and the
 * bound preview service supplies thumbnails and starts the first page request.
 */
package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import android.content.BroadcastReceiver;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity showing one device's file list. The fields below are shared between the lifecycle
 * callbacks, the list click listeners, the dialogs and LocalMessageHandle, all of which run on the
 * main thread.
 */
public class AnyShareLiveFileCListActivity extends Activity {

  /* FileC Preview Service Connection */
  class AnyShareLiveFileCPreviewServiceConnection 
    implements ServiceConnection {

    /**
     * Runs after the bindService call in onCreate. It keeps the service instance from the binder,
     * then posts FileCPreviewServiceConnected to the local handler, whose case calls
     * StartService(this) on the service.
     */
    public void onServiceConnected(
                  ComponentName className, 
                  IBinder service) {
      // The cast only works because the service's onBind returns this binder type; any other
      // binder would throw ClassCastException here.
      aslFileCPreviewService = 
        ((AnyShareLiveFileCPreviewService.AnyShareLiveFileCPreviewServiceBinder) service).getService();
      
      // Posting through the handler defers the StartService call to a later pass of the main
      // looper instead of running it inside the binding callback.
      Message aslMessage = new Message();
      aslMessage.what = AndroidMessageType.FileCPreviewServiceConnected;
      GetLocalMessageHandler().sendMessage(aslMessage);
    }
    
    /**
     * Clearing the reference makes the null checks before SetServiceSuspend,
     * AppendMediaFilePreview and the forwarding of unmatched send results skip the service until
     * it connects again.
     */
    public void onServiceDisconnected(
                  ComponentName className) {
      aslFileCPreviewService = null;
      
      Message aslMessage = new Message();
      // LocalMessageHandle has no case for this value, so this message falls through to its empty
      // default.
      aslMessage.what = AndroidMessageType.FileCPreviewServiceDisConnected;
      GetLocalMessageHandler().sendMessage(aslMessage);
    }
  }

  
  // Local Message Handler
  public Handler GetLocalMessageHandler() {
    synchronized (this) {
      return localMessageHandler;
    }
  }

	/**
	 * Created with the no-argument Handler constructor in onCreate, so it is tied to the main
	 * thread's looper and every message it receives runs LocalMessageHandle on the UI thread.
	 */
	class LocalMessageHandler extends Handler {
    
    public void handleMessage(Message msg) {
      LocalMessageHandle(msg);
    }
  }
  
  
  /* Context Menu */
  private static final int CONTEXT_MENU_DCSFILE = 10;
  /**
   * These item ids equal the literal 10, 20 and 30 that onCreateContextMenu adds and
   * onContextItemSelected switches on: delete, hide or show, and protect.
   */
  private static final int CONTEXT_MENU_HCSFILE = 20;
  private static final int CONTEXT_MENU_PCSFILE = 30;
  
  /* Dialog */
  private static final int DIALOG_DCSFILE_CONFIRM = 2;
  /**
   * Dialog ids match the literals passed to showDialog and handled in onCreateDialog and
   * onPrepareDialog: 1 error prompt, 2 delete confirm, 3 hide or show confirm, 4 protect confirm.
   */
  private static final int DIALOG_EMESSAGE_PROMPT = 1;
  private static final int DIALOG_HCSFILE_CONFIRM = 3;
  private static final int DIALOG_PCSFILE_CONFIRM = 4;
  
  /* Application */
  private AnyShareLiveApplication aslApplication = null;
  
  /* FileC Preview Service */
  private ServiceConnection aslFileCPreviewServiceConnection = null;
  /**
   * Null until onServiceConnected fires and again after onServiceDisconnected; the preview
   * queueing and forwarding code checks it before use.
   */
  private AnyShareLiveFileCPreviewService aslFileCPreviewService = null;
  
  
  /* Media Device Id */
  private long mediaDeviceId = (long) 0;
  /**
   * Resolved in onCreate from the application's device lists or from the current device search;
   * its label becomes the screen title.
   */
  private MediaDeviceContext mediaDeviceContext = null;
  /**
   * Supplies GetOperateRight, whose upper 32 bits gate features: bit 32 enables play icons and
   * thumbnail requests, bits 33, 34 and 35 enable the delete, hide or show, and protect menu
   * items.
   */
  private MediaUserContext mediaUserContext = null; 
  
  /* Only Activity */
  private boolean activityOnly = false;
	/**
	 * Position of the row whose play request was sent last; the play acknowledgement passes it to
	 * the play activity as MEDIA_FILE_POSITION. activityOnly above goes into every list request
	 * and decides which options item is visible.
	 */
	private int mediaFilePosition = 0;
  
  /* Connect Server Progress Dialog */
  private ProgressDialog connectServerProgressDialog = null;
  
  /* List Header View */
  private ListView listHeaderView = null;
  /**
   * Adapter for a one-row list above the files; the row is only made visible when the current page
   * does not start at index 0.
   */
  private AnyShareLiveListHeaderAdapter aslListHeaderAdapter = null;
  
  /* List View */
  private ListView listView = null;

	/**
	 * Adapter for the file rows; it holds no copy of the data and reads the application's current
	 * search context on each call.
	 */
	private  AnyShareLiveListAdapter aslListAdapter = null;

  /* List Footer View */
  private ListView listFooterView = null;
  /**
   * Adapter for a one-row list below the files, shown only while files after the current page
   * remain on the server.
   */
  private AnyShareLiveListFooterAdapter aslListFooterAdapter = null;
  
  
  /* Intent Filter */
  private IntentFilter intentFilter = null;

  /* Broadcast Receiver */
  private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
  
  /* Local Message Handler */
  private Handler localMessageHandler = null;
	
	/**
	 * Holds each outgoing message under the key given to SendMessage, so later send notifications
	 * carrying S_MSG_KEY can find the original request; entries are removed on first send for
	 * acknowledgements, on discard, failure or answer, and all are cleared in onDestroy.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
  
  /* Error Message */
  private String errorMessageString = null;
	/**
	 * The context menu stores the chosen file index and prompt here before showDialog; the confirm
	 * buttons read the index when clicked and onPrepareDialog reads the prompt, so each pair must
	 * be set before its dialog is shown.
	 */
	private long dcsFileIndex = 0;
  private String dcsFileMessageString = null;
  /**
   * Index and prompt for the hide or show dialog; the confirm handler uses the index to look up
   * the file's attribute and choose between hiding and showing.
   */
  private long hcsFileIndex = (long) 0;
  private String hcsFileMessageString = null;
  /**
   * Index and prompt for the protect dialog.
   */
  private long pcsFileIndex = (long) 0;
  private String pcsFileMessageString = null;
  
  /* Wake Lock */
  private PowerManager.WakeLock wakeLock = null;

  /**
   * The order of steps matters: the application back-reference and service binding come first,
   * then the device and user contexts, then the layout and a fresh search context, the list
   * listeners, the receiver, handler and buffer, the message-type registrations and the wake lock.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    // Must run before any other activity setup, as Android requires of every onCreate override.
    super.onCreate(savedInstanceState);
    
    // set application context
    aslApplication =
      (AnyShareLiveApplication) getApplicationContext();
    // set activity which use it
	aslApplication.SetFileCListActivity(this);
	
    /* bind fileC preview service  */
    aslFileCPreviewServiceConnection = new AnyShareLiveFileCPreviewServiceConnection();
    // Cleared before binding so the null checks stay false until onServiceConnected supplies the
    // instance; the binding callback arrives later on the main thread, after the handler below has
    // been created.
    aslFileCPreviewService = null;
    // BIND_AUTO_CREATE starts the service if it is not running; the binding lasts until
    // unbindService in onDestroy.
    this.bindService(
           new Intent(this, 
         		      AnyShareLiveFileCPreviewService.class), 
         		      aslFileCPreviewServiceConnection, 
           BIND_AUTO_CREATE);
    
    // get media device context
    mediaDeviceId = 
      this.getIntent().getExtras().getLong("MEDIA_DEVICE_ID");

    // Looks in the application's full device list first, then takes the user context from the Own,
    // Aut, Fav and Rec lists in that order, so a device present in several lists uses the first
    // match.
    if (aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
      mediaDeviceContext =
        aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId);
      // The user context decides the operate-right bits used throughout, so a device known in the
      // full list but none of the four sub lists leaves it null.
      if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
        mediaUserContext =
          aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();
      }
      else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
        mediaUserContext =
          aslApplication.GetAutMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();      
      }
      else if (aslApplication.GetFavMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
        mediaUserContext =
          aslApplication.GetFavMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();      
      }
      else if (aslApplication.GetRecMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
        mediaUserContext =
          aslApplication.GetRecMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaUserContext();      
      }
      else {
        mediaUserContext = null;
      }
    }
    else {
      // When the device is not in the full list, both contexts come from the current device search
      // result if one exists and contains the device; each failing level leaves both contexts
      // null.
      if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null) {
        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
              aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) {
          if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaDeviceId)) {
            // Device and user context both come from the same searched entry, so the rights shown
            // match what the search returned.
            mediaDeviceContext =
              aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId);
            mediaUserContext =
              aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId).GetMediaUserContext();          
          }
          else {
            // The search exists but does not contain the device.
            mediaDeviceContext = null;
            mediaUserContext = null;          
          }
        }
        else {
          // The search event is set but has no matching search.
          mediaDeviceContext = null;
          mediaUserContext = null;        
        }
      }
      else {
        // No device search is active.
        mediaDeviceContext = null;
        mediaUserContext = null;      
      }
    }
    
    // list header view, list view, list footer view
    activityOnly = false;
    // A new screen always starts with no play position and the full, unfiltered list.
    mediaFilePosition = 0;
    
    // The layout must be set before any findViewById call below, or those calls return null.
    setContentView(R.layout.asl_fileclistactivity_containerview);

    // list container local title view
    TextView deviceTitleTextView = 
      (TextView) this.findViewById(R.id.asl_fileclistactivity_container_title_textview);
    
    // The title shows the resolved device's label.
    deviceTitleTextView.setText(mediaDeviceContext.GetMediaDeviceLabel());
    
    // media file searched, media file search related
    aslApplication.GetSearchedMediaFileBuffer().Clear();
    
    // Clears both application-wide searched-file stores so that rows from an earlier screen or
    // device do not appear while the first page loads.
    aslApplication.GetMediaDeviceFileSearched().Clear();
    
    // Starts a new search for this device at offsets 0 with the current filter flag; the adapter
    // and every handler look the search context up by this event.
    MediaDeviceFileSearchEvent 
    mediaFileSearchEvent = 
      new MediaDeviceFileSearchEvent(mediaDeviceId, 
                                (long) 0, 
                                (long) 0, 
                                activityOnly, 
                                true);
    // The context keeps the first and last index, the total and the page size of the current
    // search.
    MediaDeviceFileSearchContext 
    mediaFileSearchContext = 
      new MediaDeviceFileSearchContext(mediaFileSearchEvent);
    
    // Registering both the event and its context makes GetMediaDeviceFileSearched(event) return
    // this context for the adapter and handlers.
    aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
    aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
      
    // No progress dialog is showing yet; CancelConnectServerProgress relies on null meaning
    // nothing to dismiss.
    connectServerProgressDialog = null;
          
    // Hidden at first; the list acknowledgement makes it visible when the first loaded index is
    // above 0.
    listHeaderView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelistheader_listview);
    
    aslListHeaderAdapter = new AnyShareLiveListHeaderAdapter(aslApplication);
    listHeaderView.setAdapter(aslListHeaderAdapter);
    listHeaderView.setVisibility(View.GONE);
    listHeaderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	  // Loads the page before the first loaded file. With first index 25 and page size 10, it
	  // requests 10 files from index 15; with first index 7, subtracting 10 goes below zero, so it
	  // requests 7 files from index 0.
	  public void onItemClick(
                    AdapterView< ? > parent, 
                    View view, 
                    int position, 
                    long id) {
        
        // The header list has one row, so position 0 is the only case.
        switch (position) {
          case 0:
            {
              MediaDeviceFileSearchEvent mediafileSearchEvent = 
                aslApplication.GetMediaDeviceFileSearchEvent();
              MediaDeviceFileSearchContext mediaFileSearchContext = 
                aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(mediafileSearchEvent);
              
              // A first index of 0 means nothing precedes the loaded files, so the click only
              // hides the header.
              if (mediaFileSearchContext.GetFstMediaFileIndex() > 0) {         
                // The flag is set on the application's event and on the event held by the context,
                // keeping the two copies in step.
                mediafileSearchEvent.SetSearchBackward(false);
                mediaFileSearchContext.GetMediaFileSearchEvent().SetSearchBackward(false);
                
                int fetchIndex = 0;
                int fetchNumber = 0;
                
                // Clamps the start at 0 and shrinks the count so the request never reaches past
                // the first loaded file.
                if (mediaFileSearchContext.GetFstMediaFileIndex() - 
                    mediaFileSearchContext.GetMediaFileFetchNumber() < 0) {
                  fetchIndex = 0;
                  fetchNumber = mediaFileSearchContext.GetFstMediaFileIndex();
                }
                else {
                  fetchIndex =
                    mediaFileSearchContext.GetFstMediaFileIndex() -
                    mediaFileSearchContext.GetMediaFileFetchNumber();
                  fetchNumber = mediaFileSearchContext.GetMediaFileFetchNumber();
                }
                
                // The arguments are user id, device id, filter flag, two zero longs, start index
                // and count, in the same order as every other list request in this class.
                AnyShareLiveMessage aMessage = null;
                aMessage = 
                  new MU_UAS_MediaFileListMsg(
                        aslApplication.GetMediaUserId()
                      , mediaDeviceId
                      , activityOnly
                      , (long) 0
                      , (long) 0
                      , fetchIndex
                      , fetchNumber);
              
                // The key links this request to its send notifications. The 15000 ms
                // FileCSearchTimeOut timer armed after the send is removed when the answer
                // arrives; if it fires, the partial results are dropped.
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aMessage);
                // Tagging the send with this activity's component routes its send results back to
                // this activity.
                aslApplication.GetClientDatagramService().
                               SendMessage(
                                 aMessage, 
                                 aslMessageKey, 
                                 AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
              
                // response timer
                aslApplication.GetAnyShareLiveTimers().
                               AddTimer(
                                 AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                                 AndroidMessageType.FileCSearchTimeOut, 
                                 15000L, 
                                 true);
              }
              else {
                // no more itens, ignore
                listHeaderView.setVisibility(View.GONE);
              }
            }
            // Only position 0 exists, so no other case is needed.
            break;
        }
      }});
    
    // Main file list; its adapter reads the shared search context on each call.
    listView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelist_listview);
    
    aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
    listView.setAdapter(aslListAdapter);
    // Long presses on file rows open the menu built in onCreateContextMenu.
    registerForContextMenu(listView);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      // A row tap sends a play request; itemId is what getItemId returned, which is the file's
      // index rather than its list position.
      public void onItemClick(
                    AdapterView< ? > parent, 
                    View itemView, 
                    int itemPosition, 
                    long itemId) {

        // Saved for the play acknowledgement, which passes it on to the play activity.
        mediaFilePosition = itemPosition;
    
        AnyShareLiveMessage aslMessage =
      	  new MU_UAS_MediaFilePlayMsg(
                  aslApplication.GetMediaUserId()
                , mediaDeviceId
                , itemId);
    		
        // Stored before sending so MessageSentFirstTime can show the progress dialog and the
        // acknowledgement can find the request again.
        long aslMessageKey = MsgIdGenerator.MsgId();
    	localMessageSent.AddMessage(aslMessageKey, aslMessage);
    	aslApplication.GetClientDatagramService().
                       SendMessage(
                         aslMessage, 
                         aslMessageKey, 
                         AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
      }
    });

    // Footer list, hidden until a loaded page ends before the last file on the server.
    listFooterView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelistfooter_listview);
    
    aslListFooterAdapter = new AnyShareLiveListFooterAdapter(aslApplication);
    listFooterView.setAdapter(aslListFooterAdapter);
    listFooterView.setVisibility(View.GONE);
    listFooterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	  // Loads the page after the last loaded file. With last index 9, total 23 and page size 10,
	  // it asks for 10 files from index 10; next time, last index 19, only 23 − 20 = 3 remain, so
	  // it asks for 3 from index 20.
	  public void onItemClick(
                    AdapterView< ? > parent, 
                    View view, 
                    int position, 
                    long id) {
        
        // The footer list has one row, so position 0 is the only case.
        switch (position) {
          case 0:
            {
              MediaDeviceFileSearchEvent mediafileSearchEvent = 
                aslApplication.GetMediaDeviceFileSearchEvent();
              MediaDeviceFileSearchContext mediaFileSearchContext = 
                aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(mediafileSearchEvent);
              
              // The last index of the final file is total − 1; a smaller last index means more
              // files remain.
              if (mediaFileSearchContext.GetLstMediaFileIndex() < 
                  mediaFileSearchContext.GetMediaFileTotalTouched() - 1) {         
                // Opposite flag value to the header's earlier-page request, set on both event
                // copies.
                mediafileSearchEvent.SetSearchBackward(true);
                mediaFileSearchContext.GetMediaFileSearchEvent().SetSearchBackward(true);
                
                int fetchIndex = 0;
                int fetchNumber = 0;
                
                // The next page starts right after the last loaded file.
                fetchIndex =
                  mediaFileSearchContext.GetLstMediaFileIndex() + 1;
                
                // Caps the count at the files remaining so the request never passes the server's
                // total.
                if (mediaFileSearchContext.GetMediaFileTotalTouched() - fetchIndex < mediaFileSearchContext.GetMediaFileFetchNumber()) {
                  fetchNumber = mediaFileSearchContext.GetMediaFileTotalTouched() - fetchIndex;
                }
                else {
                  fetchNumber = mediaFileSearchContext.GetMediaFileFetchNumber();
                }
                
                // Same argument order as the header request, with the forward start index and
                // count.
                AnyShareLiveMessage aMessage = null;
                aMessage = 
                  new MU_UAS_MediaFileListMsg(
                        aslApplication.GetMediaUserId()
                      , mediaDeviceId
                      , activityOnly
                      , (long) 0
                      , (long) 0
                      , fetchIndex
                      , fetchNumber);
              
                // The same 15000 ms timeout as the header request is armed after this send.
                long aslMessageKey = MsgIdGenerator.MsgId();
                localMessageSent.AddMessage(aslMessageKey, aMessage);
                aslApplication.GetClientDatagramService().
                               SendMessage(
                                 aMessage, 
                                 aslMessageKey, 
                                 AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
              
                // response timer
                aslApplication.GetAnyShareLiveTimers().
                               AddTimer(
                                 AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                                 AndroidMessageType.FileCSearchTimeOut, 
                                 15000L, 
                                 true);
              }
              else {
                // no more itens, ignore
                listFooterView.setVisibility(View.GONE);
              }
            }
            // Only position 0 exists, so no other case is needed.
            break;
        }
      }});

    // register intent filter
    intentFilter = new IntentFilter();
    // The receiver compares each incoming action with these same three strings, one for network
    // state and one for each datagram connection.
    intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
    intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
    intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
    
    // create broadcast receiver
    aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

    // create local message handler
    localMessageHandler = new LocalMessageHandler();
    // create local message sent
    localMessageSent = new AnyShareLiveMessageBuffer();
    // initialize
    errorMessageString = null;
    // Clears the indexes and prompts of the three confirm dialogs before any menu use.
    dcsFileIndex = 0;
    dcsFileMessageString = null;
    hcsFileIndex = 0;
    hcsFileMessageString = null;
    pcsFileIndex = 0;
    pcsFileMessageString = null;
    
    // register client/device datagram service
    if (aslApplication.GetClientDatagramService() != null)
    {
      // Asks the client datagram service to deliver these server-initiated message types to this
      // activity. Each one has a matching case under MessageReceivedIndication, and onPause,
      // onResume and onDestroy move or drop the same set.
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
    }
    
    // Device-side message types, registered only when a device datagram service exists, as with
    // the client types above.
    if (aslApplication.GetDeviceDatagramService() != null)
    {
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg); 
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
    }
    
    // get wake lock
    PowerManager powerManager = 
      (PowerManager) getSystemService(POWER_SERVICE);
    // A partial wake lock keeps the CPU running while the screen is off. It is acquired with no
    // timeout and released in onDestroy.
    wakeLock = 
      powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveFileCListActivity");
    wakeLock.acquire();
  }
  
  /**
   * Cancels the ongoing notification that onStop posts under the same id, so it is shown only
   * while the activity is stopped.
   */
  @Override
  public void onStart() {
    
    super.onStart();
    
	// dismiss notification.
	NotificationManager notificationManager =
	  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	notificationManager.cancel(R.string.asl_app_name);
  }
  
  @Override
  public void onRestart() {
    
    super.onRestart();
  }

	/**
	 * Posts an ongoing notification under the id R.string.asl_app_name while the activity is not
	 * visible; onStart and onDestroy cancel that id.
	 */
	@Override
	public void onStop()  {
		Notification notification = new Notification(R.drawable.asl_app_bicon,null,System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // user is unable to dismiss notification
		// Tapping the notification starts this same activity class with launcher action and
		// category.
		Intent intent = new Intent(this,getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the notification fires outside an activity, and
		// RESET_TASK_IF_NEEDED brings the existing task forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this,0,intent,0);
		// The application's static helper fills in the notification's title, text and tap action.
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(),getString(R.string.Application_Name),getString(R.string.Is_Running),contentIntent);
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.asl_app_name,notification);

		super.onStop();
	}

	/**
	 * While paused, the application component takes over this activity's message types: each type
	 * is unregistered here and registered for the application, so server messages are still
	 * answered. onResume reverses the handover.
	 */
	@Override
	public void onPause() {

		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Registration for the application component follows removal for this activity, so a type
		// is not routed to both at once.
		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Pairs with registerReceiver in onResume; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(aslBroadcastReceiver);

		// Marks the application as the active component while this screen is hidden.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		// Pauses preview work while the list is not visible; onResume resumes it.
		if (aslFileCPreviewService != null) {
			aslFileCPreviewService.SetServiceSuspend(true);
		}

		super.onPause();
	}

	/**
	 * Mirrors onPause in reverse: resumes previews, marks this activity current, registers the
	 * receiver and takes the message types back from the application component.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (aslFileCPreviewService != null) {
			aslFileCPreviewService.SetServiceSuspend(false);
		}

		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
		registerReceiver(aslBroadcastReceiver,intentFilter);

		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Shared search state may have changed while the screen was paused, so the list is redrawn
		// from it.
		aslListAdapter.notifyDataSetChanged();

		// Locks this screen to portrait each time it comes to the front.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Releases everything onCreate took: the service binding, the message-type registrations,
	 * pending messages, the application's reference to this screen, the wake lock and the
	 * background notification.
	 */
	@Override
	public void onDestroy() {
		// Pairs with bindService in onCreate.
		unbindService(aslFileCPreviewServiceConnection);

		if (aslApplication.GetClientDatagramService() != null) {
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (aslApplication.GetDeviceDatagramService() != null) {
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY,AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
		}

		// Drops pending messages, so any send results that arrive later find nothing in the
		// buffer.
		localMessageSent.ClearMessage();

		// Clears the back-reference set in onCreate so the application stops pointing at a
		// destroyed activity.
		aslApplication.SetFileCListActivity(null);

		// Pairs with acquire in onCreate.
		wakeLock.release();

		// dismiss notification posted by onStop.
		NotificationManager notificationManager =
		  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// onStop runs before onDestroy and posts this notification, so it is cancelled here.
		notificationManager.cancel(R.string.asl_app_name);

		super.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

		}


	}

	/**
	 * Back clears the shared search state before finishing; with the event set to null the
	 * adapter's getCount returns 0 for any later reader.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both file stores and the current event are reset, matching what onCreate builds for
			// a new screen.
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			aslApplication.SetMediaDeviceFileSearchEvent(null);
			finish();
			result = true;
			break;
		default:
			// Other keys keep Activity's default handling.
			result = super.onKeyDown(keyCode,event);
			break;
		}

		return result;
	}
	
    /**
     * Returning true makes the menu from the options resource appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
   		getMenuInflater().inflate(R.menu.asl_fileclistactivity_om, menu);
    	
		return true;
    }
    
	/**
	 * Shows only the item that switches to the other mode: the first item while all files are
	 * listed, the second while the filter is on.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		
		if (activityOnly) {
			menu.findItem(R.id.asl_fileclistactivity_om_ao).setVisible(false);
			menu.findItem(R.id.asl_fileclistactivity_om_af).setVisible(true);
		} else {
			menu.findItem(R.id.asl_fileclistactivity_om_ao).setVisible(true);
			menu.findItem(R.id.asl_fileclistactivity_om_af).setVisible(false);
		}
		
		return true;
	}
	
	/**
	 * Both items restart the search with the new filter: they clear shared state, make a fresh
	 * event and context, hide header and footer, request the first page from index 0 using the
	 * context's page size, and arm the 15000 ms timeout.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.asl_fileclistactivity_om_ao:
			// The filter flag is set before the event is built, so the new search and its request
			// both carry it.
			activityOnly = true;
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			// The trailing true matches the event onCreate builds.
			MediaDeviceFileSearchEvent mediaFileSearchEvent = new MediaDeviceFileSearchEvent(mediaDeviceId, 0, 0, activityOnly, true);
			MediaDeviceFileSearchContext mediaFileSearchContext = new MediaDeviceFileSearchContext(mediaFileSearchEvent);
			aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
			aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
			listHeaderView.setVisibility(View.GONE);
			listFooterView.setVisibility(View.GONE);
			aslListAdapter.notifyDataSetChanged();
			// Starts at index 0 with the new context's default page size.
			AnyShareLiveMessage aMessage = new MU_UAS_MediaFileListMsg(aslApplication.GetMediaUserId(), mediaDeviceId, activityOnly, 0L, 0L, 0, mediaFileSearchContext.GetMediaFileFetchNumber());
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aMessage);
			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000L, true);
			break;
			
		// Turns the filter off; the local variables declared in the case above are reused, since a
		// Java switch shares one scope.
		case R.id.asl_fileclistactivity_om_af:
			activityOnly = false;
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
			mediaFileSearchEvent = new MediaDeviceFileSearchEvent(mediaDeviceId, 0, 0, activityOnly, true);
			mediaFileSearchContext = new MediaDeviceFileSearchContext(mediaFileSearchEvent);
			aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
			aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
			listHeaderView.setVisibility(View.GONE);
			listFooterView.setVisibility(View.GONE);
			aslListAdapter.notifyDataSetChanged();
			aMessage = new MU_UAS_MediaFileListMsg(aslApplication.GetMediaUserId(), mediaDeviceId, activityOnly, 0L, 0L, 0, mediaFileSearchContext.GetMediaFileFetchNumber());
			aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aMessage);
			aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000L, true);
			break;
			
		// Unhandled items go to Activity, which returns false for them.
		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Builds each dialog once per id on its first showDialog; later showings reuse that object,
	 * and onPrepareDialog refreshes its text.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
    	AlertDialog alertdialog = null;

    	switch(id) {
    	// Error dialog. It cannot be cancelled, and confirming finishes this screen, sends
    	// ExitSystem to the welcome activity's component and brings that activity to the front.
    	case 1:	//Error
    		AlertDialog.Builder errordlgbuilder = new AlertDialog.Builder(this);
    		errordlgbuilder.setIcon(R.drawable.asl_app_micon);
    		errordlgbuilder.setTitle(R.string.System_Message);
    		errordlgbuilder.setMessage(errorMessageString);
    		errordlgbuilder.setCancelable(false);
    		errordlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// finish only schedules destruction, so the message and the activity start
    				// below still run.
    				AnyShareLiveFileCListActivity.this.finish();
    				Message aslMessage = new Message();
    				aslMessage.what = AndroidMessageType.ExitSystem;
    				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
    				
    				Intent aslIntent = new Intent(AnyShareLiveFileCListActivity.this, AnyShareLiveWellcomActivity.class);
    		        aslIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		        startActivity(aslIntent);
    			}
    		});
    		alertdialog = errordlgbuilder.create();
    		break;
    		
    	// Delete confirm: sends a delete operation for dcsFileIndex, read when the button is
    	// pressed.
    	case 2:	//Delete File
    		AlertDialog.Builder dfiledlgbuilder = new AlertDialog.Builder(this);
    		dfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		dfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		dfiledlgbuilder.setMessage(dcsFileMessageString);
    		dfiledlgbuilder.setCancelable(false);
    		dfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// The operation's acknowledgement removes the file from the list and adjusts
    				// the indexes.
    				AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, dcsFileIndex, MediaFileOperateType.OT_DFILE_D);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				localMessageSent.AddMessage(aslMessageKey, aMessage);
    				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    			}
    		});
    		dfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}
    		});
    		alertdialog = dfiledlgbuilder.create();
    		break;
    		
    	// Hide or show confirm: the file's attribute value 4 decides the operation. An attribute
    	// of 6 has 4 set, so an unhide is sent; an attribute of 2 does not, so a hide is sent.
    	case 3:	//Hide or display file
    		AlertDialog.Builder hfiledlgbuilder = new AlertDialog.Builder(this);
    		hfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		hfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		hfiledlgbuilder.setMessage(hcsFileMessageString);
    		hfiledlgbuilder.setCancelable(false);
    		hfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				// The file is fetched from the current search context using hcsFileIndex.
    				long fileAttribute = aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(hcsFileIndex).GetFileAttribute();
    				if ((fileAttribute & 4) == 4) {
    					AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, hcsFileIndex, MediaFileOperateType.OT_HFILE_U);
    	        		long aslMessageKey = MsgIdGenerator.MsgId();
    	        		localMessageSent.AddMessage(aslMessageKey, aMessage);
    	        		aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    				} else {
                		AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, hcsFileIndex, MediaFileOperateType.OT_HFILE_H);
                		long aslMessageKey = MsgIdGenerator.MsgId();
                		localMessageSent.AddMessage(aslMessageKey, aMessage);
                		aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    				}
    			}
    		});
    		hfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}	    			
    		});
    		alertdialog = hfiledlgbuilder.create();
    		break;
    		
    	// Protect confirm: sends the protect operation for pcsFileIndex; its acknowledgement sets
    	// attribute value 8.
    	case 4:	//Play file
    		AlertDialog.Builder playfiledlgbuilder = new AlertDialog.Builder(this);
    		playfiledlgbuilder.setIcon(R.drawable.asl_app_micon);
    		playfiledlgbuilder.setTitle(R.string.Operation_Confirm);
    		playfiledlgbuilder.setMessage(pcsFileMessageString);
    		playfiledlgbuilder.setCancelable(false);
    		playfiledlgbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {    			
    			public void onClick(DialogInterface dialog, int whichButton) {
    				AnyShareLiveMessage aMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(), mediaDeviceId, pcsFileIndex, MediaFileOperateType.OT_PFILE_P);
    				long aslMessageKey = MsgIdGenerator.MsgId();
    				localMessageSent.AddMessage(aslMessageKey, aMessage);
    				aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
    			}
    		});
    		playfiledlgbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {    		
    			public void onClick(DialogInterface dialog, int whichButton) {//Do nothing.
    			}	    			
    		});
    		alertdialog = playfiledlgbuilder.create();
    		break;

    	default:
    		break;
    	}

        // Unknown ids return null, which Activity treats as no dialog.
        return alertdialog;
    }
	
	/**
	 * Runs before every showing of a reused dialog. Without it, a hide or show dialog first built
	 * for a hidden file would keep its show prompt when opened later for a visible one.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {

    	switch(id) {    	
    	case 1: //Error
    		AlertDialog errorAlertDialog = (AlertDialog)dialog;
    		errorAlertDialog.setMessage(errorMessageString);
    		break;
    		
    	case 2: //Delete file
    		AlertDialog deletefileAlertDialog = (AlertDialog)dialog;
    		deletefileAlertDialog.setMessage(dcsFileMessageString);
    		break;
    		
    	case 3:	//Hide or display file
    		AlertDialog hcsfileAlertDialog = (AlertDialog)dialog;
    		hcsfileAlertDialog.setMessage(hcsFileMessageString);
    		break;
    		
    	case 4:	//Play file
    		AlertDialog pcsfileAlertDialog = (AlertDialog)dialog;
    		pcsfileAlertDialog.setMessage(pcsFileMessageString);
    		break;
    		
    	default:
    		break;
    	}
	}
	
	/**
	 * Shows an indeterminate progress dialog that cannot be cancelled. Only the latest instance is
	 * kept in the field.
	 */
	private void ShowConnectServerProgress() {
		connectServerProgressDialog = ProgressDialog.show(this, null, getString(R.string.Connecting_To_Server), true, false);
	}
	
	/**
	 * Dismisses the stored dialog and clears the field; with nothing stored it does nothing, so it
	 * can be called on every result path.
	 */
	private void CancelConnectServerProgress() {
		if(connectServerProgressDialog != null) {
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}
	}

	/* handles messages from the device and user services for the file list screen. */
	private void LocalMessageHandle(Message msg) {
		
		// Cases group into send results (first send, discard, failure, answer), server-initiated
		// messages, connection loss, preview service events and the search timeout.
		switch (msg.what) {

		// Fires after a message leaves for the first time. Acknowledgements sent by this class
		// need no answer and are dropped from the buffer now; requests that expect an answer show
		// the progress dialog.
		case AndroidMessageType.MessageSentFirstTime:
		{
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			// A key with no entry is not this activity's message and is ignored.
			if (sMessage != null) {
				switch (sMessage.GetMsgType()) {
				// These are the acknowledgements this class sends in reply to server messages.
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
				{
					/* remove the message from message sent buffer. */
					localMessageSent.RemoveMessage(sMessageKey);
					break;
				}
				// Requests whose answers the user is waiting for.
				case AnyShareLiveMessageType.MU_UAS_MediaFileListMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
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
		// The service gave up on a message. The progress dialog is closed and the entry removed.
		// Lost registrations mark the identity deregistered, and user requests show a send-failed
		// toast.
		case AndroidMessageType.MessageSentDiscarded:
		{
			
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			/* remove the message from message sent buffer. */
			localMessageSent.RemoveMessage(sMessageKey);
			// A key unknown to this buffer belongs to the preview service's own sends, so the
			// message is passed to it.
			if (sMessage == null && aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
				break;
			}
			if (sMessage != null) {
				switch (sMessage.GetMsgType()) {
				// Losing an acknowledgement or a re-register message is silent.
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
				{
					break;
				}
				// A lost device registration stops the device heartbeat, marks it deregistered and
				// shows a toast with the application's own device label.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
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
				// A lost user registration stops the client heartbeat and marks the user
				// deregistered.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				{
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				// These request types fall through into the default toast.
				case AnyShareLiveMessageType.MU_UAS_MediaFileListMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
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
		// Same structure as the discard case, for messages that got no response; user requests
		// show a no-response toast.
		case AndroidMessageType.MessageSentFailed:
		{
			
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			/* remove the message from message sent buffer. */
			localMessageSent.RemoveMessage(sMessageKey);
			// As with discards, unmatched keys go to the preview service.
			if (sMessage == null && aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
				break;
			}
			if (sMessage != null) {
				switch (sMessage.GetMsgType()) {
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
				{
					break;
				}
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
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
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
				{
					aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					aslApplication.SetMediaUserRegisterState
					(MediaUserRegisterState.RS_DEREGISTERED);
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Logged_Out), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				case AnyShareLiveMessageType.MU_UAS_MediaFileListMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg:
				case AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg:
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
		// An answer arrived: S_MSG_KEY finds the request here and A_MSG_KEY finds the answer in
		// the application's received buffer. Each case casts the request to the type matching the
		// answer.
		case AndroidMessageType.MessageSentAcknowledged:
		{
			
			CancelConnectServerProgress();
			
			Bundle bundle = msg.getData();
			long sMessageKey = bundle.getLong("S_MSG_KEY");
			long aMessageKey = bundle.getLong("A_MSG_KEY");
			/* get a service request message. */
			AnyShareLiveMessage sMessage = localMessageSent.
			GetMessage(sMessageKey);
			AnyShareLiveMessage aMessage = aslApplication.
			GetMessageReceived().GetMessage(aMessageKey);
			// A play answer whose request is not in this buffer belongs to the preview service;
			// both buffers are left for it.
			if (sMessage == null && aMessage.GetMsgType() == AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg && 
					aslFileCPreviewService != null) {
				aslFileCPreviewService.LocalMessageHandle(msg);
				break;
			}
			
			// Both entries are dropped before dispatch, so each answer is processed once.
			localMessageSent.RemoveMessage(sMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);

			switch (aMessage.GetMsgType()) {
				// On success the request's capabilities, serial and password and the answer's id
				// and token are stored, the device is marked registered and its heartbeat started;
				// otherwise the heartbeat stops and the device is marked deregistered.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
				{
					MD_DAS_MediaDeviceRegisterMsg sMediaDeviceRegisterMsg = 
						(MD_DAS_MediaDeviceRegisterMsg)sMessage;
					MD_DAS_MediaDeviceRegisterAckMsg aMediaDeviceRegisterAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;
					
					if (aMediaDeviceRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
						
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
				// A re-register answer only refreshes the token and state on success; a failure
				// leaves the state unchanged.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
				{
					MD_DAS_MediaDeviceReregisterMsg sMediaDeviceReregisterMsg =
						(MD_DAS_MediaDeviceReregisterMsg)sMessage;
					MD_DAS_MediaDeviceReregisterAckMsg aMediaDeviceReregisterAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;
					
					if (aMediaDeviceReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
						
						aslApplication.SetMediaDeviceTK
						(aMediaDeviceReregisterAckMsg.GetMediaDeviceToken());
						aslApplication.SetMediaDeviceRegisterState
						(MediaDeviceRegisterState.RS_REGISTERED);

					}
					break;
				}
				// On success the account, password, id, token and device-binding flag are stored
				// and the heartbeat started; a null or empty name in the answer falls back to the
				// Guest_User string.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
				{
					MU_UAS_MediaUserRegisterMsg sMediaUserRegisterMsg = 
						(MU_UAS_MediaUserRegisterMsg)sMessage;
					MU_UAS_MediaUserRegisterAckMsg aMediaUserRegisterAckMsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;
					
					if (aMediaUserRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
						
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
				// Like the device re-register case, success only refreshes the token and state.
				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
				{
					MU_UAS_MediaUserReregisterMsg sMediaUserReregisterMsg =
						(MU_UAS_MediaUserReregisterMsg)sMessage;
					MU_UAS_MediaUserReregisterAckMsg aMediaUserReregisterAckMsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;
					
					if (aMediaUserReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
						aslApplication.SetMediaUserToken
						(aMediaUserReregisterAckMsg.GetMediaUserToken());
						aslApplication.SetMediaUserRegisterState
						(MediaUserRegisterState.RS_REGISTERED);
					}
					break;
				}
				// A page can arrive in several answer packets. Each packet's files are added to
				// the application's buffer until it holds at least the requested count; only then
				// is the page committed to the search context.
				case AnyShareLiveMessageType.MU_UAS_MediaFileListAckMsg:
				{
					MU_UAS_MediaFileListMsg sMediaFileListMsg = (MU_UAS_MediaFileListMsg)sMessage;
					MU_UAS_MediaFileListAckMsg aMediaFileListAckmsg = (MU_UAS_MediaFileListAckMsg)aMessage;
					
					if (aMediaFileListAckmsg.GetResultCode() == ResultCode.RESULT_OK) {

						/* no media file been searched. */
						if (aMediaFileListAckmsg.GetFileSearched() == 0) {
							// A total of 0 stops the timeout, empties the buffer and the search
							// context, hides header and footer and shows the empty-list toast.
							aslApplication.GetAnyShareLiveTimers().
							RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000, true);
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
							
							// The total comes from each packet, then every file context is
							// appended to the shared buffer. With a request for 10 files, a first
							// packet of 6 leaves the count below 10 and shows progress; a second
							// packet of 4 reaches 10 and completes the page.
							for (MediaFileSearchContext mediaFileSearched : 
								aMediaFileListAckmsg.GetMediaFileContexts())
								/* add searched medias to system buffer. */
								aslApplication.GetSearchedMediaFileBuffer().
								AddSearchedMediaFile(mediaFileSearched);
							
							/* searched medias totally received. */
							if (aslApplication.GetSearchedMediaFileBuffer().
									Count() >= aMediaFileListAckmsg.GetFetchNumber()) {
								// The page is complete. Each buffered file is queued for a preview
								// thumbnail when bit 32 of the user's rights is set, the service
								// is bound and no bitmap is cached for that index.
								aslApplication.GetAnyShareLiveTimers().
								RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000, true);
								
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
									
								// Called once after all files are queued.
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
								
								// Header and footer visibility follow from the committed page.
								// With first index 10, last 19 and total 23, both show; with first
								// index 0 and last 22, both hide.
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
							
							// Ends this case once some files have been processed, whether or not
							// the page is complete.
							break;
						}/* some media file been searched out. */ 
						
						// A non-zero total with no file list counts as a failed load.
						aslApplication.GetAnyShareLiveTimers().
						RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000, true);
						Toast.makeText(this, getString(R.string.Media_File_Upload_Failed), 
								Toast.LENGTH_SHORT).show();
						break;
					}
					
					// A failed result code stops the timeout, drops any partial page and reports
					// failure.
					aslApplication.GetAnyShareLiveTimers().
					RemoveTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, AndroidMessageType.FileCSearchTimeOut, 15000, true);
					
					aslApplication.GetSearchedMediaFileBuffer().
					Clear();
					
					Toast.makeText(this, getString(R.string.Media_File_Upload_Failed), 
							Toast.LENGTH_SHORT).show();
					
					break;
				}
				// On success, the server address and descriptors from the answer are stored under
				// a producer id made of the request's device id and file index, replacing an
				// existing entry, and the play activity is started for that file.
				case AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckMsg:
				{
					MU_UAS_MediaFilePlayMsg sMediaFilePlayMsg = 
							(MU_UAS_MediaFilePlayMsg)sMessage;
					MU_UAS_MediaFilePlayAckMsg aMediaFilePlayAckMsg = 
							(MU_UAS_MediaFilePlayAckMsg)aMessage;
					
					if (aMediaFilePlayAckMsg.GetResultCode() == ResultCode.RESULT_OK) {

						MediaProducerId mediaProducerId = new MediaProducerId(
								sMediaFilePlayMsg.GetDeviceId(),
								sMediaFilePlayMsg.GetFileIndex());
						
						// The descriptors are copied into a new list before being stored.
						LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
						for (MediaDescriptor _mediaDescriptor :
							aMediaFilePlayAckMsg.GetMediaDescriptor())
							mediaDescriptor.add(_mediaDescriptor);
						// A producer id already present is updated in place with a new context
						// rather than added twice.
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
						
						// Gives the play activity the file index, the device id and the tapped row
						// position.
						Bundle mpBundle = new Bundle();
						mpBundle.putLong("MEDIA_FILE_INDEX", sMediaFilePlayMsg.GetFileIndex());
						mpBundle.putLong("MEDIA_DEVICE_ID", sMediaFilePlayMsg.GetDeviceId());
						mpBundle.putInt("MEDIA_FILE_POSITION", mediaFilePosition);
						
						Intent mpIntent = new Intent(this, AnyShareLiveFileCPlayActivity.class);
						mpIntent.putExtras(mpBundle);
						mpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(mpIntent);
						
					}
					else {
						
						Toast.makeText(this, getString(R.string.Media_Creation_Failed), 
								Toast.LENGTH_SHORT).show();	
					}
					
					break;
				}
				// On success, updates the local copy to match the server and shows a toast; on
				// failure only a toast is shown.
				case AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckMsg:
				{
					MU_UAS_MediaFileOperateMsg sMediaFileOperateMsg = 
						(MU_UAS_MediaFileOperateMsg)sMessage;
					MU_UAS_MediaFileOperateAckMsg aMediaFileOperateAckMsg = (MU_UAS_MediaFileOperateAckMsg)aMessage;
					
					if (aMediaFileOperateAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
						
						/* operate type is delete. */
						if (sMediaFileOperateMsg.GetOperateType() == MediaFileOperateType.OT_DFILE_D) {
							/* remove media file from searched result buffer. */
							aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							RemoveSearchedMediaFile(sMediaFileOperateMsg.GetFileIndex());
							// The row is removed from the search context before the indexes are
							// read back.
							aslListAdapter.notifyDataSetChanged();
							
							// Read after removal, so the arithmetic below starts from the
							// shortened list.
							int fstIndex = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetFstMediaFileIndex();
							int lstIndex = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetLstMediaFileIndex();
							int ttouched = aslApplication.GetMediaDeviceFileSearched().
							GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent()).
							GetMediaFileTotalTouched();
							
							// A page holding one file (first equals last, say 5) moves both
							// indexes down to 4; otherwise, with first 10, last 19 and total 23,
							// only the last index drops to 18 and the total to 22.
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
							// Sets value 4: an attribute of 9 becomes 13.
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
							// Clears value 4: an attribute of 13 becomes 9; other bits stay
							// unchanged.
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
							// Sets value 8, which also removes the Protect item from this file's
							// menu.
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
		// A server-initiated message arrived. It is read and dropped from the application's
		// received buffer first. Every handled type then sends an acknowledgement built from its
		// message id with RESULT_OK, stored here so MessageSentFirstTime removes it after sending.
		case AndroidMessageType.MessageReceivedIndication:
		{
			Bundle bundle = msg.getData();
			
			long rMessageKey = bundle.getLong("R_MSG_KEY");
			AnyShareLiveMessage rMessage = aslApplication.
			GetMessageReceived().GetMessage(rMessageKey);
			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			
			switch (rMessage.GetMsgType()) {
				case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
				{
					DAS_MD_CreateMediaMsg dMessage = 
						(DAS_MD_CreateMediaMsg)rMessage;
					
					// DAS messages are acknowledged on the device service, UAS messages on the
					// client service.
					AnyShareLiveMessage rMessage_2 = new DAS_MD_CreateMediaAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(),ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// Stores the media server address under a producer id of device id and media
					// id before starting the recorder screen, which receives MEDIA_ID.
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
				// Only acknowledged; no local state changes.
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
				{
					DAS_MD_ReleaseMediaMsg dMessage = 
						(DAS_MD_ReleaseMediaMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_ReleaseMediaAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				// Only acknowledged; no local state changes.
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
				{
					DAS_MD_OperateMediaDeviceMsg dMessage = 
						(DAS_MD_OperateMediaDeviceMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_OperateMediaDeviceAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				// After acknowledging, the device is removed from the four sub lists and the full
				// list, then from the current search. If it is this application's own device, the
				// device service is stopped and unbound; if it is the device shown here, the
				// screen closes.
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
				{
					DAS_MD_MediaDeviceRemoveMsg dMessage = 
						(DAS_MD_MediaDeviceRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceRemoveAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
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
						// Runs after the toast, because the toast reads the label from this entry.
						aslApplication.GetMediaDevices().RemoveMediaDevice(dMessage.GetMediaDeviceId());
					}/* device id is contained in media devices. */
					
					// Removal from the search result also refreshes the list.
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

					// Only the application's own registered device takes down the device datagram
					// service.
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
				// The server asks the device to register again: the state becomes
				// REGISTER_REQUESTED and a re-register message with the stored id, serial and
				// password is sent. Its answer is handled under
				// MD_DAS_MediaDeviceReregisterAckMsg.
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
				{
					DAS_MD_MediaDeviceRegisterRequestMsg dMessage = 
						(DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceRegisterRequestAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					/* set the register state to register request acked. */
					aslApplication.SetMediaDeviceRegisterState
					(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);

					AnyShareLiveMessage sMessage = new MD_DAS_MediaDeviceReregisterMsg
					(aslApplication.GetMediaDeviceID(), 
					 aslApplication.GetMediaDeviceSN(), 
					 aslApplication.GetMediaDevicePW());
					
					// The key variable is reused for the second message; each message gets its own
					// key.
					sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, sMessage);
					aslApplication.GetDeviceDatagramService().
					SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				// After acknowledging, a toast is shown only for devices in the full list.
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
				{
					DAS_MD_MediaDeviceDeregisterMsg dMessage = 
						(DAS_MD_MediaDeviceDeregisterMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new DAS_MD_MediaDeviceDeregisterAckMsg(dMessage.GetMsgId(), 
							dMessage.GetMediaDeviceId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetDeviceDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The label is read only for a device still in the media device list.
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(dMessage.GetMediaDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().
								GetMediaDevice(dMessage.GetMediaDeviceId()).GetMediaDeviceLabel() +
								" " + getString(R.string.Logged_Out), 
								Toast.LENGTH_SHORT).show();
					}
					
					break;
				}
				// Copies the new media and operate capabilities into the full-list entry and the
				// searched entry. Only the search path refreshes the list. One toast is shown,
				// taken from the full list when the device is there, otherwise from the search.
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
				{
					UAS_MU_MediaDeviceUpdateMsg uMessage = (UAS_MU_MediaDeviceUpdateMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceUpdateAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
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
				// Like the update case, but copies register state, both capabilities, enable state
				// and location.
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
				{
					UAS_MU_MediaDeviceStateMsg uMessage = (UAS_MU_MediaDeviceStateMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceStateAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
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
				// After acknowledging with the packet number and id, each device goes into the
				// loaded buffer and the full list, and into one sub list by the user's type: owner
				// to Own, user to Aut, the two guest types to Fav and Rec. Other types go only
				// into the full list.
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
				{
					UAS_MU_MediaDeviceUploadMsg uMessage = 
						(UAS_MU_MediaDeviceUploadMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceUploadAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uMessage.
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
				// GetReallyRemoved true deletes the device everywhere; false only withdraws this
				// user's access, dropping it from Fav and Rec and leaving the full list entry when
				// Own or Aut still holds it.
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
				{
					UAS_MU_MediaDeviceRemoveMsg uMessage = 
						(UAS_MU_MediaDeviceRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceRemoveAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					// The toast prefers the full list label and falls back to the search result's
					// label.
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
							// All four sub lists are cleared before the full list, matching the
							// device-side remove case.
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
					
						// As in the device-side remove case, the application's own device also
						// stops and unbinds its datagram service.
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
							// Guest lists lose the device; owner and authorized entries stay.
							aslApplication.GetFavMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							aslApplication.GetRecMediaDevices().RemoveMediaDevice
							(uMessage.GetMediaDeviceId());
							// The full list entry is dropped only when no Own or Aut entry
							// remains; then, if it is the device shown here, the screen closes.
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
				// The user account was removed: after acknowledging and a toast, this screen
				// closes, the welcome activity gets ExitSystem and is brought to the front.
				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
				{
					UAS_MU_MediaUserRemoveMsg uMessage = 
						(UAS_MU_MediaUserRemoveMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserRemoveAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					Toast.makeText(this, aslApplication.GetMediaUserName() +
							" " + getString(R.string.Been_Removed), 
							Toast.LENGTH_SHORT).show();
					
					finish();
					Message asl_message = new Message();
					asl_message.what = AndroidMessageType.ExitSystem;
					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, asl_message);
					
					/* return to the welcome activity. */
					Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					
					break;
				}
				// Mirrors the device case: the state becomes REGISTER_REQUESTED and a re-register
				// with the stored id, account and password is sent.
				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
				{
					UAS_MU_MediaUserRegisterRequestMsg uMessage = 
						(UAS_MU_MediaUserRegisterRequestMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserRegisterRequestAckMsg(uMessage.GetMsgId(), 
									aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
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
			
					sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, sMessage);
					aslApplication.GetClientDatagramService().SendMessage
					(sMessage, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				// Marks the user deregistered without touching the heartbeat.
				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
				{
					UAS_MU_MediaUserDeregisterMsg uMessage = 
						(UAS_MU_MediaUserDeregisterMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaUserDeregisterAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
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
				// Only devices in the Own list get their type and service context updated; other
				// entries are ignored.
				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
				{
					UAS_MU_UploadMediaUserMediaDeviceMsg uMessage = 
						(UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					for (MediaUserMediaDeviceContextE context : 
						uMessage.GetMediaUserMediaDeviceContext()) {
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
				// Adds each user to its own device only when not yet present, so repeated packets
				// do not create duplicates.
				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
				{
					UAS_MU_UploadMediaDeviceMediaUserMsg uMessage = 
						(UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					for (MediaDeviceMediaUserContextE context : 
						uMessage.GetMediaDeviceMediaUserContext()) {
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
				// Only acknowledged; no local state changes.
				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
				{
					UAS_MU_ReleaseMediaMsg uMessage = 
						(UAS_MU_ReleaseMediaMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_ReleaseMediaAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					break;
				}
				// Stores the service descriptor for each owned device in the map. The window is
				// 604800000 ms, which is 7 × 24 × 3600 × 1000, seven days. With disable time D, a
				// time of D − 2 days gives the to-expire toast, D + 1 day the expired toast, and D
				// + 8 days no toast.
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
				{
					UAS_MU_StorageServiceReportMsg uMessage = 
						(UAS_MU_StorageServiceReportMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageServiceReportAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uMessage.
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
									// The first window ends just before D and the second includes
									// D and D + 7 days.
									long disPromptTime = deviceCSSDescriptor.GetDisableTime();
									long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 
										604800000L;
										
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
				// Stores the descriptor only for owned devices, but shows the expiry toast for any
				// device in the full list, using the same seven-day windows as the report case.
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
				{
					UAS_MU_StorageServiceExpireMsg uMessage = 
						(UAS_MU_StorageServiceExpireMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageServiceExpireAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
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
						
						// Now in [D − 7 days, D) gives the to-expire toast.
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
				// After acknowledging, shows a toast for known devices; no state changes.
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
				{
					UAS_MU_MediaDeviceActivityMsg uMessage = 
						(UAS_MU_MediaDeviceActivityMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_MediaDeviceActivityAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);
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
				// Keeps only events whose device is in the Own list.
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
				{
					UAS_MU_StorageEventReportMsg uMessage = 
						(UAS_MU_StorageEventReportMsg)rMessage;
					
					AnyShareLiveMessage rMessage_2 = new UAS_MU_StorageEventReportAckMsg(uMessage.GetMsgId(), 
							aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uMessage.
							GetPackageNumber(), uMessage.GetPackageId());
					long sMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(sMessageKey, rMessage_2);
					aslApplication.GetClientDatagramService().SendMessage
					(rMessage_2, sMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
					
					if (uMessage.GetDeviceEvents() != null && 
							uMessage.GetDeviceEvents().isEmpty() == false) {
						for (MediaDeviceEventContext eventContext : uMessage.GetDeviceEvents()) {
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
		// Network loss closes any progress dialog and shows error dialog 1 with the network text,
		// which onPrepareDialog applies on repeat showings.
		case AndroidMessageType.NetworkConnectionUnavaliable:
		{
			CancelConnectServerProgress();
			errorMessageString = new String(getString(R.string.Network_Unavaliable));
			showDialog(1);
			break;
		}
		// The client connection dropped: the user is marked deregistered and registers again with
		// the stored account, password and client socket address. The answer is handled under
		// MU_UAS_MediaUserRegisterAckMsg.
		case AndroidMessageType.ClientServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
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
		// The device connection dropped, so the device re-registers with a descriptor list rebuilt
		// from the capability bits. The highest of 0x20, 0x10, 0x08, 0x04, 0x02 picks one video
		// size, 352×288 when none is set. For capability 0x19, 0x10 is the highest, giving
		// 1280×720 with first argument 16, and 0x01 adds one audio descriptor.
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
		{
			CancelConnectServerProgress();
			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
			/* 1920 * 1088 @ 25 fps */
			if ((aslApplication.GetMediaCapability() & 0x20L) == 0x20L)
			{
				// Each video descriptor's first argument equals the capability bit that selected
				// it.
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
				// No video bit set: falls back to 352×288 with first argument 4.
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

			
			// Audio is added only when bit 0x01 is set; its first argument is 1, that bit's value,
			// and any encode type other than the three named uses the same arguments as the
			// AET_ILBC branch.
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
			
			// Stored and sent like other requests; the answer is handled under
			// MD_DAS_MediaDeviceRegisterAckMsg.
			long aslMessageKey = MsgIdGenerator.MsgId();
			localMessageSent.AddMessage(aslMessageKey, aslMessage);
			aslApplication.GetDeviceDatagramService().
			SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
			
			break;
		}
		// A thumbnail was stored, so rows are redrawn and getView picks it up from the
		// application's cache.
		case AndroidMessageType.FileCPreviewBitmapSaved:
		{
			aslListAdapter.notifyDataSetChanged();
			break;
		}
		// The first page request for this screen: state is reset as in the options items, index 0
		// is requested with the context's page size, and the 15000 ms timeout is armed.
		case AndroidMessageType.FileCPreviewServiceStarted:
		{
			/* start a new media file search from the first file. */
			aslApplication.GetSearchedMediaFileBuffer().Clear();
			aslApplication.GetMediaDeviceFileSearched().Clear();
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
			
			aslApplication.GetAnyShareLiveTimers().AddTimer(AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
					AndroidMessageType.FileCSearchTimeOut, 15000L, true);
			break;
		}
		// Reached through the service connection's posted message.
		case AndroidMessageType.FileCPreviewServiceConnected:
		{
			aslFileCPreviewService.StartService(this);
			break;
		}
		// No complete page arrived within 15000 ms. Partial results are discarded, but the search
		// context and the rows already shown stay.
		case AndroidMessageType.FileCSearchTimeOut:
		{
			CancelConnectServerProgress();
			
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
	
	//методы класса
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		return;
	}
	
	/**
	 * Builds items from bits 33 to 35 of the user's rights for the long-pressed row. With upper
	 * rights 11 (binary 1011), Delete appears, hide or show does not, and Protect appears unless
	 * the file already has attribute value 8.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    // info.position indexes the main list, the only view registered for this menu.
	    MediaFileSearchContext mediaFileSearchContext = (MediaFileSearchContext) aslListAdapter.getItem(info.position);
	    // the file operation rights are kept in the upper 32 bits
	    long operateRight = mediaUserContext.GetOperateRight() >>> 32;
	    // Each added item takes the next order value, so items present appear as 0, 1, 2 in that
	    // sequence.
	    int count = 0;   
	    if((operateRight & (1 << 1)) == (1 << 1))
	    {
	    	menu.add(Menu.NONE, 10, count, R.string.Delete_File);
	    	count = count + 1;	    	
	    }
	    if((operateRight & (1 << 2)) == (1 << 2))
	    {
	    	// Value 4 marks a hidden file, so the item offers Show; otherwise it offers Hide. Both
	    	// use id 20.
	    	if(((mediaFileSearchContext.GetFileAttribute() & (1 << 2)) == (1 << 2)))
	    	{
	    		menu.add(Menu.NONE, 20, count, R.string.Show_File);
	    		count = count + 1;
	    	}
	    	else
	    	{
	    		menu.add(Menu.NONE, 20, count, R.string.Hide_File);
	    		count = count + 1;
	    	}    	
	    }
	    if((operateRight & (1 << 3)) == (1 << 3))
	    {
	    	// Only unprotected files offer Protect; there is no matching unprotect item.
	    	if(!((mediaFileSearchContext.GetFileAttribute() & (1 << 3)) == (1 << 3)))
	    	{
	    		menu.add(Menu.NONE, 30, count, R.string.Protect_File);
	    		count = count + 1;
	    	}   
	    }
	    menu.setHeaderTitle(R.string.File_Operation);
		return;
	}
	
	/**
	 * Each item is allowed only while the user is registered or a re-registration has been
	 * requested; it then stores the file index and prompt for its dialog. Otherwise a logged-out
	 * toast is shown.
	 */
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();		
	    MediaFileSearchContext mediaFileSearchContext = (MediaFileSearchContext) aslListAdapter.getItem(info.position);
	    switch(item.getItemId())
	    {
	    case 10:
	    	{
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				|| (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			// The fixed delete prompt is stored before showDialog, so onPrepareDialog sets
	    			// it on a reused dialog.
	    			dcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			dcsFileMessageString = new String(getString(R.string.File_Will_be_Deleted_Permanently_From_Server));
	    			showDialog(2);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    case 20:
	    	{
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				||(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			hcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			// Chooses the prompt from the same value-4 test the dialog's confirm button
	    			// repeats.
	    			if(((mediaFileSearchContext.GetFileAttribute() & (1 << 2)) == (1 << 2)))
	    			{
	    				hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
	    			}
	    			else
	    			{
	    				hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
	    			}
	    			showDialog(3);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    case 30:
	    	{
	    		if((aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED)
	    				|| (aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED))
	    		{
	    			// Stored for the protect dialog's confirm button.
	    			pcsFileIndex = mediaFileSearchContext.GetFileIndex();
	    			pcsFileMessageString = new String(getString(R.string.File_Will_be_Protected_And_Stay_Longer_At_Server));
	    			showDialog(4);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, new StringBuilder(String.valueOf(aslApplication.GetMediaUserName())).append(" ").append(getString(R.string.Logged_Out)).toString(), Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	break;
	    default:
	    	{
	    		// Unknown items go to Activity, which returns false.
	    		result = super.onContextItemSelected(item);
	    	}
	    	break;
	    }	    
	    return result;
	}
	
	/**
	 * Turns the three broadcast actions into local handler messages. A true network extra posts
	 * available and a false one posts unavailable; for the two connection actions only a false
	 * extra posts an interruption, and true is ignored.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity"))
			{
				// A missing extra defaults to false and so counts as network lost.
				if(intent.getBooleanExtra("netconnectivity", false))
				{
					// network available
					Message msg = new Message();
					msg.what = AndroidMessageType.NetworkConnectionAvaliable;
					GetLocalMessageHandler().sendMessage(msg);
				}
				else
				{
					// network lost
					Message msg = new Message();
					msg.what = AndroidMessageType.NetworkConnectionUnavaliable;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity"))
			{
				// A missing extra defaults to false and so counts as a lost connection.
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// client connection lost
					Message msg = new Message();
					msg.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity"))
			{
				if(!intent.getBooleanExtra("udpconnectivity", false))
				{
					// device connection lost
					Message msg = new Message();
					msg.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					GetLocalMessageHandler().sendMessage(msg);
				}
			}
			return;
		}
	}

	/**
	 * Reads the application's current search context on every call, so a change to that context
	 * shows only after notifyDataSetChanged. The three bitmaps are decoded once, when the adapter
	 * is built.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap filePreviewBitmap = null;
		private Bitmap fileEventBigmap = null;
		private Bitmap filePlayBigmap = null;

		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			filePreviewBitmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
			fileEventBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_recof_micon);
			filePlayBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
		}

		/**
		 * Returns 0 when no search event is set, as after the back key, or when its context is
		 * missing.
		 */
		public int getCount() {
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null) {
				return this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFiles().size();
			}

			return 0;
		}

		/**
		 * Returns the file at the list position, or null when no search context exists.
		 */
		public Object getItem(int position) {
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null) {
				return (Object)(this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position));
			}

			return null;
		}

		/**
		 * Returns the file's index, not its position; row taps send this value as the file to
		 * play. Returns 0 when the row or the context is missing.
		 */
		public long getItemId(int position) {
			if (this.aslApplication.GetMediaDeviceFileSearchEvent() != null 
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()) != null
					&& this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
							this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position) != null) {
				return (long)(this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(
								this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(position).GetFileIndex());
			}

			return 0;
		}

		/**
		 * Reuses recycled rows through their tagged holder. The thumbnail is one third of the
		 * screen width at 16:9: a 1080-pixel screen gives 360 × 202, since 3240 / 16 truncates
		 * 202.5.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			FileItemViewHolder fileItemViewHolder;
			try {
				if (convertView == null) {
					// Inflating with a null parent leaves layout params unset until the preview
					// params below are applied.
					convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_fileitemview, null);
					fileItemViewHolder = new FileItemViewHolder();
					fileItemViewHolder.SetFilePreviewImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filepreview_imageview));
					fileItemViewHolder.SetFileLabelTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filelabel_textview));
					fileItemViewHolder.SetFileDescriptionTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filedescription_textview));
					fileItemViewHolder.SetFileEventImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileevent_imageview));
					fileItemViewHolder.SetFilePlayImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview));

					convertView.setTag(fileItemViewHolder);
				} else {
					fileItemViewHolder = (FileItemViewHolder) convertView.getTag();
				}
				
				// May be null when the context is missing; the NullPointerException handler below
				// covers that case.
				MediaFileSearchContext fileContext = (MediaFileSearchContext) this.getItem(position);

				//设置图片框宽高比为宽16高9
				Bitmap filePreviewBitMap = aslApplication.ReadFilePreviewBitMap(fileContext.GetFileIndex());
				// With no cached thumbnail the default preview bitmap field is shown; note it
				// differs from the local variable only in the case of its last letter.
				if(filePreviewBitMap == null) {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int width = displayMetrics.widthPixels / 3;
					int heigt = width * 9 / 16;
					LinearLayout.LayoutParams filePreviewLayoutParams = new LinearLayout.LayoutParams(width, heigt);
					fileItemViewHolder.GetFilePreviewImageView().setLayoutParams(filePreviewLayoutParams);
					//设置图片居中显示并且不拉伸
					fileItemViewHolder.GetFilePreviewImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
					fileItemViewHolder.GetFilePreviewImageView().setImageBitmap(filePreviewBitmap);
				} else {
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					int width = displayMetrics.widthPixels / 3;
					int heigt = width * 9 / 16;
					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(width, heigt);
					fileItemViewHolder.GetFilePreviewImageView().setLayoutParams(devPreviewLayoutParams);
					//设置图片居中显示并且不拉伸
					fileItemViewHolder.GetFilePreviewImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
					fileItemViewHolder.GetFilePreviewImageView().setImageBitmap(filePreviewBitMap);
				}

				// Type 3 marks the preview image; all three click types send a play request.
				fileItemViewHolder.GetFilePreviewImageView().setOnClickListener(new FileItemImageViewOnClickListener(3, position));
				// Formats the start time in the device's default time zone.
				SimpleDateFormat simpleDateFormatST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTime = simpleDateFormatST.format(new Date(fileContext.GetFileSTime()));
				fileItemViewHolder.GetFileLabelTextView().setText(startTime);

				// Recording length as hh:mm:ss
				long timeSpanSL = (fileContext.GetFileCTime() - fileContext.GetFileSTime()) / 1000;
				// Example: 3,725,000 ms gives 3725 s, hours 1 shown as "01", minutes 125 / 60 = 2
				// shown as "02", seconds 5 shown as "05", so "01:02:05"; 100 hours or more print
				// more than two digits.
				long hh = timeSpanSL / 3600;
				String hhs = "";
				if(hh < 10) {
					hhs = new StringBuilder("0").append(hh).toString();
				} else {
					hhs = new StringBuilder().append(hh).toString();
				}
				long mm = (timeSpanSL % 3600) / 60;
				String mms = "";
				if(mm < 10) {
					mms = new StringBuilder("0").append(mm).toString();
				} else {
					mms = new StringBuilder().append(mm).toString();
				}
				long ss = (timeSpanSL % 3600) % 60;
				String sss = "";
				if(ss < 10) {
					sss = new StringBuilder("0").append(ss).toString();
				} else {
					sss = new StringBuilder().append(ss).toString();
				}
				String timeSpan = new StringBuilder(String.valueOf(hhs)).append(":").append(mms).append(":").append(sss).toString();
				// Bytes to MiB with two decimals: 5,242,880 shows "5.00MB" and 1,572,864 shows
				// "1.50MB".
				String fileSize = new StringBuilder(String.valueOf(new DecimalFormat("0.00").format((double)fileContext.GetFileSize() / 1024.0 / 1024.0))).append("MB").toString();
				fileItemViewHolder.GetFileDescriptionTextView().setText(
						new StringBuilder(String.valueOf(getString(R.string.File_Size_Colon))).append(fileSize)
						.append("  ")
						.append(getString(R.string.Time_Span_Colon)).append(timeSpan).toString());

				fileItemViewHolder.GetFileEventImageView().setImageBitmap(fileEventBigmap);
				// The event icon appears only when the file has a non-zero device time and an
				// activity type.
				if(fileContext.GetDeviceTime() != 0 && fileContext.GetActivityType() != null) {
					fileItemViewHolder.GetFileEventImageView().setVisibility(View.VISIBLE);
					fileItemViewHolder.GetFileEventImageView().setOnClickListener(new FileItemImageViewOnClickListener(4, position));
				} else {
					fileItemViewHolder.GetFileEventImageView().setVisibility(View.GONE);
				}
				fileItemViewHolder.GetFilePlayImageView().setImageBitmap(filePlayBigmap);
				// Bit 32 of the operate right grants file playback
				if( ((mediaUserContext.GetOperateRight() >>> 32) & 1L) == 1L) {
					// Without the right the play icon is INVISIBLE and keeps its space, while the
					// event icon uses GONE and collapses.
					fileItemViewHolder.GetFilePlayImageView().setVisibility(View.VISIBLE);
					fileItemViewHolder.GetFilePlayImageView().setOnClickListener(new FileItemImageViewOnClickListener(5, position));
				} else {
					fileItemViewHolder.GetFilePlayImageView().setVisibility(View.INVISIBLE);
				}
			} catch(NullPointerException e) {
				// When binding throws NullPointerException partway, the row is returned as far as
				// it was filled; a row that was never inflated is inflated here so a view is still
				// returned.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_fileitemview, null);
					fileItemViewHolder = new FileItemViewHolder();
					fileItemViewHolder.SetFilePreviewImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filepreview_imageview));
					fileItemViewHolder.SetFileLabelTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filelabel_textview));
					fileItemViewHolder.SetFileDescriptionTextView((TextView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_filedescription_textview));
					fileItemViewHolder.SetFileEventImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileevent_imageview));
					fileItemViewHolder.SetFilePlayImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_fileitem_fileplay_imageview));

					convertView.setTag(fileItemViewHolder);
				} else {
					fileItemViewHolder = (FileItemViewHolder) convertView.getTag();
				}
			}

			return convertView;
		}

		/**
		 * Click listener for a row's icons. It keeps the icon type and the row position captured
		 * at bind time and looks the file up again when clicked.
		 */
		class FileItemImageViewOnClickListener implements View.OnClickListener {

			private int imageViewType = 0;
			private int position = 0;

			public FileItemImageViewOnClickListener(int imageViewType, int position) {
				this.imageViewType = imageViewType;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The item is read at click time from the current search context.
				MediaFileSearchContext fileContext = (MediaFileSearchContext) aslListAdapter.getItem(position);
				// Preview, event and play icons all start playback of the selected file
				switch (imageViewType) {
				// Stores the row position for the play acknowledgement, then sends a play request
				// for this file's index.
				case 3: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				// Event icon; same request as the preview image.
				case 4: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				// Play icon, attached only when bit 32 of the user's rights is set.
				case 5: {
					mediaFilePosition = position;
					AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(aslApplication.GetMediaUserId(), mediaDeviceId, 
							fileContext.GetFileIndex()
							);
					long aslMessageKey = MsgIdGenerator.MsgId();
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					aslApplication.GetClientDatagramService().SendMessage(
							aslMessage, 
							aslMessageKey, 
							AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY
							);

					break;
				}

				default :

					break;
				}
			}

		};

	}

	/**
	 * Supplies the header list's single fixed row; the header's click listener acts on position 0
	 * and never reads this adapter's items.
	 */
	class AnyShareLiveListHeaderAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap listHeaderBigmap = null;

		public AnyShareLiveListHeaderAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Decoded once and set on the row image in every getView call.
			listHeaderBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_upmore_sicon);
		}

		public int getCount() {
			// Always a single row, shown or hidden through the list's visibility.
			return 1;
		}

		public Object getItem(int position) {
			return (Object) new String("ListHeader");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListHeaderFooterItemViewHolder listHeaderFooterItemViewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_headerfooteritemview, null);
				listHeaderFooterItemViewHolder = new ListHeaderFooterItemViewHolder();
				listHeaderFooterItemViewHolder.SetListHeaderFooterImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_listheaderfooter_imageview));

				convertView.setTag(listHeaderFooterItemViewHolder);
			} else {
				listHeaderFooterItemViewHolder = (ListHeaderFooterItemViewHolder) convertView.getTag();
			}

			listHeaderFooterItemViewHolder.GetListHeaderFooterImageView().setImageBitmap(listHeaderBigmap);

			return convertView;
		}

	}
	
	/**
	 * Same single-row pattern as the header adapter, with its own icon and the same row layout.
	 */
	class AnyShareLiveListFooterAdapter extends BaseAdapter {

		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;
		private Bitmap listFooterBigmap = null;

		public AnyShareLiveListFooterAdapter(AnyShareLiveApplication aslApplication) {
			this.aslApplication = aslApplication;
			layoutInflater = (LayoutInflater) this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listFooterBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_dnmore_sicon);
		}

		public int getCount() {
			// Always a single row; visibility is controlled on the list view.
			return 1;
		}

		public Object getItem(int position) {
			return (Object) new String("ListFooter");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListHeaderFooterItemViewHolder listHeaderFooterItemViewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.asl_fileclistactivity_headerfooteritemview, null);
				listHeaderFooterItemViewHolder = new ListHeaderFooterItemViewHolder();
				listHeaderFooterItemViewHolder.SetListHeaderFooterImageView((ImageView) convertView.findViewById(R.id.asl_fileclistactivity_listheaderfooter_imageview));

				convertView.setTag(listHeaderFooterItemViewHolder);
			} else {
				listHeaderFooterItemViewHolder = (ListHeaderFooterItemViewHolder) convertView.getTag();
			}

			listHeaderFooterItemViewHolder.GetListHeaderFooterImageView().setImageBitmap(listFooterBigmap);

			return convertView;
		}

	}

	/**
	 * Caches the five child views of a file row so recycled rows skip findViewById; getView sets
	 * all five before tagging the row.
	 */
	class FileItemViewHolder {
		private ImageView filePreviewImageView = null;
		private TextView fileLabelTextView = null;
		private TextView fileDescriptionTextView = null;
		private ImageView fileEventImageView = null;
		private ImageView filePlayImageView = null;

		public ImageView GetFilePreviewImageView() {
			return filePreviewImageView;
		}

		public TextView GetFileLabelTextView() {
			return fileLabelTextView;
		}

		public TextView GetFileDescriptionTextView() {
			return fileDescriptionTextView;
		}

		public ImageView GetFileEventImageView() {
			return fileEventImageView;
		}

		public ImageView GetFilePlayImageView() {
			return filePlayImageView;
		}

		public void SetFilePreviewImageView(ImageView filePreviewImageView) {
			this.filePreviewImageView = filePreviewImageView;
		}

		public void SetFileLabelTextView(TextView fileLabelTextView) {
			this.fileLabelTextView = fileLabelTextView;
		}

		public void SetFileDescriptionTextView(TextView fileDescriptionTextView) {
			this.fileDescriptionTextView = fileDescriptionTextView;
		}

		public void SetFileEventImageView(ImageView fileEventImageView) {
			this.fileEventImageView = fileEventImageView;
		}

		public void SetFilePlayImageView(ImageView filePlayImageView) {
			this.filePlayImageView = filePlayImageView;
		}
	}

	/**
	 * Caches the single image view of the header and footer row layout.
	 */
	class ListHeaderFooterItemViewHolder {
		private ImageView listHeaderFooterImageView = null;

		public ImageView GetListHeaderFooterImageView() {
			return listHeaderFooterImageView;
		}

		public void SetListHeaderFooterImageView(ImageView listHeaderFooterImageView) {
			this.listHeaderFooterImageView = listHeaderFooterImageView;
		}
	}
	
}
