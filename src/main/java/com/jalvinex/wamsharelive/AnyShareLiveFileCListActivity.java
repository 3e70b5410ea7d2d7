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

public class AnyShareLiveFileCListActivity extends Activity {

  /* FileC Preview Service Connection */
  class AnyShareLiveFileCPreviewServiceConnection 
    implements ServiceConnection {

    public void onServiceConnected(
                  ComponentName className, 
                  IBinder service) {
      // The cast works only for a service in this process that returns this binder type.
      aslFileCPreviewService = 
        ((AnyShareLiveFileCPreviewService.AnyShareLiveFileCPreviewServiceBinder) service).getService();
      
      // This callback runs on the main thread after onCreate has returned, so localMessageHandler,
      // created near the end of onCreate, already exists here.
      Message aslMessage = new Message();
      aslMessage.what = 21014;
      GetLocalMessageHandler().sendMessage(aslMessage);
    }
    
    public void onServiceDisconnected(
                  ComponentName className) {
      // Cleared before message 21015 is posted, so its handler already sees no service.
      aslFileCPreviewService = null;
      
      Message aslMessage = new Message();
      aslMessage.what = 21015;
      GetLocalMessageHandler().sendMessage(aslMessage);
    }
  }

  
  // Local Message Handler
  public Handler GetLocalMessageHandler() {
    // Reads the handler under the activity's lock, the same lock the service callbacks rely on
    // through this getter.
    synchronized (this) {
      return localMessageHandler;
    }
  }

  class LocalMessageHandler extends Handler {
    
    public void handleMessage(Message msg) {
      LocalMessageHandle(msg);
    }
  }
  
  
  /* Context Menu */
  private static final int CONTEXT_MENU_DCSFILE = 10;
  private static final int CONTEXT_MENU_HCSFILE = 20;
  private static final int CONTEXT_MENU_PCSFILE = 30;
  
  /* Dialog */
  private static final int DIALOG_DCSFILE_CONFIRM = 2;
  private static final int DIALOG_EMESSAGE_PROMPT = 1;
  private static final int DIALOG_HCSFILE_CONFIRM = 3;
  private static final int DIALOG_PCSFILE_CONFIRM = 4;
  
  /* Application */
  private AnyShareLiveApplication aslApplication = null;
  
  /* FileC Preview Service */
  private ServiceConnection aslFileCPreviewServiceConnection = null;
  private AnyShareLiveFileCPreviewService aslFileCPreviewService = null;
  
  
  /* Media Device Id */
  private long mediaDeviceId = (long) 0;
  private MediaDeviceContext mediaDeviceContext = null;
  private MediaUserContext mediaUserContext = null; 
  
  /* Only Activity */
  private boolean activityOnly = false;
  
  /* Media File Position */
  private int mediaFilePosition = 0;
  
  /* Connect Server Progress Dialog */
  private ProgressDialog connectServerProgressDialog = null;
  
  /* List Header View */
  private ListView listHeaderView = null;
  private AnyShareLiveListHeaderAdapter aslListHeaderAdapter = null;
  
  /* List View */
  private ListView listView = null;
  private AnyShareLiveListAdapter aslListAdapter = null;

  /* List Footer View */
  private ListView listFooterView = null;
  private AnyShareLiveListFooterAdapter aslListFooterAdapter = null;
  
  
  /* Intent Filter */
  private IntentFilter intentFilter = null;

  /* Broadcast Receiver */
  private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;
  
  /* Local Message Handler */
  private Handler localMessageHandler = null;
  
  /* Local Message Sent */
  private AnyShareLiveMessageBuffer localMessageSent = null;
  
  /* Error Message */
  private String errorMessageString = null;
  
  /* DCS / HCS / PCS File */
  private long dcsFileIndex = (long) 0;
  private String dcsFileMessageString = null;
  private long hcsFileIndex = (long) 0;
  private String hcsFileMessageString = null;
  private long pcsFileIndex = (long) 0;
  private String pcsFileMessageString = null;
  
  /* Wake Lock */
  private PowerManager.WakeLock wakeLock = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    
    super.onCreate(savedInstanceState);
    
    // set application context
    aslApplication =
      (AnyShareLiveApplication) getApplicationContext();
    // set activity which use it
	aslApplication.SetFileCListActivity(this);
	
    /* bind fileC preview service  */
    aslFileCPreviewServiceConnection = new AnyShareLiveFileCPreviewServiceConnection();
    aslFileCPreviewService = null;
    // aslFileCPreviewService stays null until onServiceConnected fires. Code using it before then
    // must allow for null.
    this.bindService(
           new Intent(this, 
         		      AnyShareLiveFileCPreviewService.class), 
         		      aslFileCPreviewServiceConnection, 
           BIND_AUTO_CREATE);
    
    // get media device context
    mediaDeviceId = 
      this.getIntent().getExtras().getLong("MEDIA_DEVICE_ID");

    // Lookup order matters: own, then aut, fav and rec lists, and the first match supplies the
    // user context. A device in the general list but in none of these gets a null user context.
    if (aslApplication.GetMediaDevices().ContainsMediaDevice(mediaDeviceId)) {
      mediaDeviceContext =
        aslApplication.GetMediaDevices().GetMediaDevice(mediaDeviceId);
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
      // Devices not in the general list are looked up only in the current search's results. Every
      // miss leaves both contexts null.
      if (aslApplication.GetCurrentMediaDeviceSearchEvent() != null) {
        if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
              aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) {
          if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaDeviceId)) {
            mediaDeviceContext =
              aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId);
            mediaUserContext =
              aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(
                aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaDeviceId).GetMediaUserContext();          
          }
          else {
            mediaDeviceContext = null;
            mediaUserContext = null;          
          }
        }
        else {
          mediaDeviceContext = null;
          mediaUserContext = null;        
        }
      }
      else {
        mediaDeviceContext = null;
        mediaUserContext = null;      
      }
    }
    
    // list header view, list view, list footer view
    activityOnly = false;
    mediaFilePosition = 0;
    
    setContentView(R.layout.asl_fileclistactivity_containerview);

    // list container local title view
    TextView deviceTitleTextView = 
      (TextView) this.findViewById(R.id.asl_fileclistactivity_container_title_textview);
    
    // This dereferences mediaDeviceContext, so the device id must have resolved in one of the
    // branches above.
    deviceTitleTextView.setText(mediaDeviceContext.GetMediaDeviceLabel());
    
    // media file searched, media file search related
    aslApplication.GetSearchedMediaFileBuffer().Clear();
    
    aslApplication.GetMediaDeviceFileSearched().Clear();
    
    MediaDeviceFileSearchEvent 
    mediaFileSearchEvent = 
      new MediaDeviceFileSearchEvent(mediaDeviceId, 
                                (long) 0, 
                                (long) 0, 
                                activityOnly, 
                                true);
    MediaDeviceFileSearchContext 
    mediaFileSearchContext = 
      new MediaDeviceFileSearchContext(mediaFileSearchEvent);
    
    // The event stored here is the one both paging handlers fetch back to find this context.
    aslApplication.SetMediaDeviceFileSearchEvent(mediaFileSearchEvent);
    aslApplication.GetMediaDeviceFileSearched().AddMediaDeviceFileSearched(mediaFileSearchContext);
      
    connectServerProgressDialog = null;
          
    listHeaderView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelistheader_listview);
    
    aslListHeaderAdapter = new AnyShareLiveListHeaderAdapter(aslApplication);
    listHeaderView.setAdapter(aslListHeaderAdapter);
    // Header and footer rows start hidden and are hidden again once no more items exist in their
    // direction.
    listHeaderView.setVisibility(View.GONE);
    listHeaderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	  public void onItemClick(
                    AdapterView< ? > parent, 
                    View view, 
                    int position, 
                    long id) {
        
        // Only row 0 of the header list acts. Other positions are ignored.
        switch (position) {
          case 0:
            {
              MediaDeviceFileSearchEvent mediafileSearchEvent = 
                aslApplication.GetMediaDeviceFileSearchEvent();
              MediaDeviceFileSearchContext mediaFileSearchContext = 
                aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(mediafileSearchEvent);
              
              // A first index of 0 means nothing precedes the loaded page, so no request is sent
              // and the header row is hidden instead.
              if (mediaFileSearchContext.GetFstMediaFileIndex() > 0) {         
                // Both the application's current event and the context's own event get the same
                // flag, so the two stay in agreement.
                mediafileSearchEvent.SetSearchBackward(false);
                mediaFileSearchContext.GetMediaFileSearchEvent().SetSearchBackward(false);
                
                int fetchIndex = 0;
                int fetchNumber = 0;
                
                // Pages backwards so the requested window ends just before the first loaded index.
                // With first index 7 and fetch number 10, 7 - 10 < 0, so the request is clamped to
                // index 0 with count 7 (items 0..6). With first index 25, it asks for index 15
                // with count 10 (items 15..24).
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
              
                // The message is buffered under the same key that SendMessage receives, and it is
                // added before the send.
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
                                 21016, 
                                 15000L, 
                                 true);
              }
              else {
                // no more itens, ignore
                listHeaderView.setVisibility(View.GONE);
              }
            }
            break;
        }
      }});
    
    listView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelist_listview);
    
    aslListAdapter = new AnyShareLiveListAdapter(aslApplication);
    listView.setAdapter(aslListAdapter);
    // The context menu is attached to the file list only, not to the header or footer.
    registerForContextMenu(listView);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(
                    AdapterView< ? > parent, 
                    View itemView, 
                    int itemPosition, 
                    long itemId) {

        // Remembers the tapped row. The play request carries the adapter's item id, not the
        // position.
        mediaFilePosition = itemPosition;
    
        AnyShareLiveMessage aslMessage =
      	  new MU_UAS_MediaFilePlayMsg(
                  aslApplication.GetMediaUserId()
                , mediaDeviceId
                , itemId);
    		
        long aslMessageKey = MsgIdGenerator.MsgId();
    	localMessageSent.AddMessage(aslMessageKey, aslMessage);
    	aslApplication.GetClientDatagramService().
                       SendMessage(
                         aslMessage, 
                         aslMessageKey, 
                         AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY);
      }
    });

    listFooterView = 
      (ListView) this.findViewById(R.id.asl_fileclistactivity_filelistfooter_listview);
    
    aslListFooterAdapter = new AnyShareLiveListFooterAdapter(aslApplication);
    listFooterView.setAdapter(aslListFooterAdapter);
    listFooterView.setVisibility(View.GONE);
    listFooterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	  public void onItemClick(
                    AdapterView< ? > parent, 
                    View view, 
                    int position, 
                    long id) {
        
        // Only row 0 of the footer list acts, as in the header.
        switch (position) {
          case 0:
            {
              MediaDeviceFileSearchEvent mediafileSearchEvent = 
                aslApplication.GetMediaDeviceFileSearchEvent();
              MediaDeviceFileSearchContext mediaFileSearchContext = 
                aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(mediafileSearchEvent);
              
              // Pages forward only while the last loaded index is below total - 1. With total 40
              // and last index 29, it asks for index 30 with count 10, since 40 - 30 is not below
              // 10. With last index 34, it asks for index 35 with count 5 (items 35..39), so it
              // never reaches past the total.
              if (mediaFileSearchContext.GetLstMediaFileIndex() < 
                  mediaFileSearchContext.GetMediaFileTotalTouched() - 1) {         
                // Set on both events, as in the header handler, but with the opposite value.
                mediafileSearchEvent.SetSearchBackward(true);
                mediaFileSearchContext.GetMediaFileSearchEvent().SetSearchBackward(true);
                
                int fetchIndex = 0;
                int fetchNumber = 0;
                
                fetchIndex =
                  mediaFileSearchContext.GetLstMediaFileIndex() + 1;
                
                if (mediaFileSearchContext.GetMediaFileTotalTouched() - fetchIndex < mediaFileSearchContext.GetMediaFileFetchNumber()) {
                  fetchNumber = mediaFileSearchContext.GetMediaFileTotalTouched() - fetchIndex;
                }
                else {
                  fetchNumber = mediaFileSearchContext.GetMediaFileFetchNumber();
                }
                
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
                                 21016, 
                                 15000L, 
                                 true);
              }
              else {
                // no more itens, ignore
                listFooterView.setVisibility(View.GONE);
              }
            }
            break;
        }
      }});

    // register intent filter
    intentFilter = new IntentFilter();
    // The receiver listens for these three connectivity actions and is registered for the life of
    // the activity from onCreate on.
    intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
    intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
    intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
    
    // create broadcast receiver
    aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

    // register receiver
    registerReceiver(aslBroadcastReceiver, intentFilter);

    // create local message handler
    localMessageHandler = new LocalMessageHandler();
    // create local message sent
    localMessageSent = new AnyShareLiveMessageBuffer();
    // initialize
    errorMessageString = null;
    // Per-file indices and messages start empty for each new activity instance.
    dcsFileIndex = 0;
    dcsFileMessageString = null;
    hcsFileIndex = 0;
    hcsFileMessageString = null;
    pcsFileIndex = 0;
    pcsFileMessageString = null;
    
    // register client/device datagram service
    if (aslApplication.GetClientDatagramService() != null)
    {
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21501);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21504);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21507);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21510);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21513);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21516);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21519);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21522);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21525);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21528);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21534);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21537);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21540);
      aslApplication.GetClientDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       21543);
    }
    
    // Same rule for the device datagram service.
    if (aslApplication.GetDeviceDatagramService() != null)
    {
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18001);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18004);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18007);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18010); 
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18013);
      aslApplication.GetDeviceDatagramService().
                     RegisterMessage(
                       AnyShareLiveComponent.ASL_FILECLIST_ACTIVITY, 
                       18016);
    }
    
    // get wake lock
    PowerManager powerManager = 
      (PowerManager) getSystemService(POWER_SERVICE);
    // A partial wake lock keeps the CPU running with the screen off. Acquired without a timeout,
    // it is held until released.
    wakeLock = 
      powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveFileCListActivity");
    wakeLock.acquire();
  }
  
  @Override
  public void onStart() {
    
    super.onStart();
    
	// dismiss notification.
	NotificationManager notificationManager =
	  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	// Cancelling works by id, so this id must match the one used when the notification was posted.
	notificationManager.cancel(R.string.asl_app_name);
  }
  
  @Override
  public void onRestart() {
    
    super.onRestart();
  }
}
