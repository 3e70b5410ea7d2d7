package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Depends on onCreate finishing before any click or handler message arrives: localMessageSent, the
 * list adapter, the edit box and messageBoxActivity are all assigned there and are then read
 * without null checks by the listeners and by LocalMessageHandle.
 */
public class AnyShareLiveMessageBoxActivity extends Activity {

	/**
	 * Shared application object. It holds the device lists, the message box, registration states,
	 * the current component and the client and device datagram services. Either service may be
	 * null, which is why every registration block tests it before use.
	 */
	private AnyShareLiveApplication aslApplication = null;
	/**
	 * Built once in onCreate with the three connectivity actions the receiver's if-chain compares
	 * against. The receiver is only registered between onResume and onPause, so a broadcast sent
	 * while the screen is paused is not seen here.
	 */
	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	private ListView listView = null;
	/**
	 * Reads rows straight from the application's message box rather than from its own copy, so
	 * every code path that adds to that box must call notifyDataSetChanged on this adapter for the
	 * list to redraw.
	 */
	private AnyShareLiveListAdapter aslListAdapter = null;
	/**
	 * Created in onCreate and returned by GetLocalMessageHandler. The connectivity receiver posts
	 * to it, and its handleMessage forwards every message to LocalMessageHandle.
	 */
	private Handler localMessageHandler = null;
	/**
	 * Outgoing messages waiting for an outcome, keyed by the id passed to SendMessage. An entry
	 * leaves when an acknowledged, discarded or failed result names its key. Acknowledgement-type
	 * entries leave as soon as they are first sent, and onDestroy clears whatever is left.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;
	private ProgressDialog connectServerProgressDialog = null;
	/**
	 * Text for the error dialog. It must be set before showDialog is called. onPrepareDialog
	 * copies it into the dialog on each showing, because a managed dialog is built only once and
	 * then reused.
	 */
	private String errorMessageString = null;
	/**
	 * Dialog id shared by showDialog, onCreateDialog and onPrepareDialog. No other id is handled,
	 * so any other id yields a null dialog.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;

	/**
	 * Partial wake lock that keeps the CPU running while the screen is off, so incoming messages
	 * are still processed. It is acquired without a timeout in onCreate and must be released in
	 * onDestroy.
	 */
	private PowerManager.WakeLock wakeLock = null;

	private EditText messageEditText = null;
	private Button sendButton = null;
	/**
	 * Small progress bar. It becomes visible when a chat line is first sent and is hidden again on
	 * any discarded, failed or acknowledged outcome, or on a connection event.
	 */
	private ProgressBar connectServerProgress = null;
	/**
	 * Root layout of the board. A tap on it, outside the list and input controls, closes the
	 * screen.
	 */
	private LinearLayout messageBoxLinearLayout = null;

	/**
	 * Records which screen opened this one. The value decides which ids go into an outgoing chat
	 * line and which media service is stopped when the session ends or a device goes away.
	 */
	enum MPlayMRecordMBoxActivity {
		MP_MESSAGEBOX_ACTIVITY, MR_MESSAGEBOX_ACTIVITY
	}

	/**
	 * Stays null until onCreate reads the launch extra. After that it always holds one of the two
	 * enum values.
	 */
	private MPlayMRecordMBoxActivity messageBoxActivity = null;

	/**
	 * Returns the handler under a lock on the activity. It returns null if called before onCreate
	 * has built the handler.
	 */
	public Handler GetLocalMessageHandler() {
		synchronized (this) {
			return localMessageHandler;
		}
	}

	/**
	 * Builds all state, wires the views and registers for messages. Registration is repeated in
	 * onResume, which first unregisters the application component, so by the time the screen is in
	 * front this component owns the message types.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Gives the application a reference to this screen so other components can reach it.
		// onDestroy sets it back to null.
		this.aslApplication = (AnyShareLiveApplication) getApplicationContext();
		this.aslApplication
				.SetMessageBoxActivity(AnyShareLiveMessageBoxActivity.this);
		// 注册广播接收器,接收网络连接状态及客户端/设备UDP连接状态改变广播
		this.intentFilter = new IntentFilter();
		// These three action strings must stay identical to those tested in
		// AnyShareLiveBroadcastReceiver.onReceive, otherwise the matching broadcast is received
		// but ignored.
		this.intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		this.intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");
		this.aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

		// A Handler built with no Looper argument binds to the calling thread's looper. onCreate
		// runs on the main thread, so LocalMessageHandle can touch views, show toasts and call
		// finish directly.
		this.localMessageHandler = new LocalMessageHandler();
		this.localMessageSent = new AnyShareLiveMessageBuffer();
		this.connectServerProgressDialog = null;
		this.errorMessageString = null;

		// 获取电源管理器对象,保持CPU唤醒
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Partial wake lock tagged with the class name. Nothing releases it before onDestroy, so
		// the CPU is kept awake for the whole life of this screen, including while it is stopped.
		this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"AnyShareLiveMessageBoxActivity");
		this.wakeLock.acquire();

		// 设置容器页面显示布局
		setContentView(R.layout.asl_messageboxactivity_containerview);

		// 获取留言列表列表视图对象,为列表视图添加列表适配器
		this.listView = (ListView) findViewById(R.id.asl_messageboxactivity_messagelist_listview);
		// The adapter takes the application object, not the activity, both as its data source and
		// as the context it gets its layout inflater from.
		this.aslListAdapter = new AnyShareLiveListAdapter(this.aslApplication);
		this.listView.setAdapter(this.aslListAdapter);
		// Items cannot take focus, so taps on a row go to the list itself rather than to child
		// views.
		this.listView.setItemsCanFocus(false);

		// 获取消息发送编辑框对象,为编辑框对象添加文本改变状态监听器类
		this.messageEditText = (EditText) findViewById(R.id.asl_messageboxactivity_messagestring_edittext);
		// Caps the message text at 64 characters. An edit that makes the text longer is cut back
		// in afterTextChanged, and the cursor is put back where it was before the cut.
		this.messageEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the sequence passed in before the change. afterTextChanged measures the
				// length of this captured sequence to decide whether to trim.
				this.temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				/* 消息编辑状态改变监听器,限制消息长度不超过64个字符 */
				selectionStart = messageEditText.getSelectionStart();
				// The selection is read before anything is deleted, because deleting or replacing
				// the text moves the cursor.
				selectionEnd = messageEditText.getSelectionEnd();
				if (temp.length() > 64) {
					// Deletes from one character before the captured selection start up to the
					// selection end. With no selection and one character typed at the cursor,
					// start equals end, so this removes exactly the character just typed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// Replacing the text fires this watcher again. The text is then back at or
					// under 64 characters, so the nested call does not trim and the chain stops.
					messageEditText.setText(s);
					messageEditText.setSelection(tempSelection);
				}
			}
		});

		// 获取消息发送按钮对象，为按钮对象设置点击事件监听器类
		this.sendButton = (Button) findViewById(R.id.asl_messageboxactivity_messagesend_button);
		this.sendButton.setOnClickListener(new Button.OnClickListener() {
			// Sends only when the trimmed text is non-empty, so a line of spaces counts as empty.
			// Either way, if the parent play or record screen is gone, a Media_Disconnected toast
			// is shown and this screen closes instead.
			@Override
			public void onClick(View v) {
				/* 按钮点击事件监听器 */
				if (messageEditText.getText().toString().trim().length() > 0) {
					// In play mode the sender type comes from the device being watched. The owned
					// list is checked before the authorised list, so a device in both is sent as
					// UT_OWNER. A device in neither list is sent as UT_GUEST_G.
					if (messageBoxActivity == MPlayMRecordMBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						if (aslApplication.GetMediaPlayActivity() != null) {
							if (aslApplication.GetOwnMediaDevices()
									.ContainsMediaDevice(
											aslApplication.GetMediaPlayActivity()
													.GetMediaProducerId()
													.GetMediaDeviceId())) {
								// The user id is passed twice and the message is marked
								// MessageUserType.UT_ALLUSER with 0L in the slot before it. The
								// producer's device id and media id come from the play screen at
								// click time.
								AnyShareLiveMessage aslMessage = new MU_UAS_MessageBoxMessageMsg(
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserName(),
										MediaUserType.UT_OWNER,
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaDeviceId(),
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaId(),
										0L,
										MessageUserType.UT_ALLUSER,
										messageEditText.getText().toString()
												.trim());
								// The key is generated here and is not part of the message. It is
								// the only link between this send and the later first-time,
								// acknowledged, discarded or failed handling in
								// LocalMessageHandle.
								long aslMessageKey = MsgIdGenerator.MsgId();
								// Stored before SendMessage, so the entry already exists when a
								// result for this key is looked up. The text box is not cleared
								// here; it is emptied only when a RESULT_OK acknowledgement
								// arrives.
								localMessageSent.AddMessage(aslMessageKey,
										aslMessage);
								aslApplication
										.GetClientDatagramService()
										.SendMessage(
												aslMessage,
												aslMessageKey,
												AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
							} else if (aslApplication.GetAutMediaDevices()
									.ContainsMediaDevice(
											aslApplication.GetMediaPlayActivity()
													.GetMediaProducerId()
													.GetMediaDeviceId())) {
								// Same chat line as above, but sent as UT_USER because the watched
								// device is in the authorised list.
								AnyShareLiveMessage aslMessage = new MU_UAS_MessageBoxMessageMsg(
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserName(),
										MediaUserType.UT_USER,
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaDeviceId(),
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaId(),
										0L,
										MessageUserType.UT_ALLUSER,
										messageEditText.getText().toString()
												.trim());
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey,
										aslMessage);
								aslApplication
										.GetClientDatagramService()
										.SendMessage(
												aslMessage,
												aslMessageKey,
												AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
							} else {
								// The device is in neither list, so the line is sent with the
								// guest sender type UT_GUEST_G.
								AnyShareLiveMessage aslMessage = new MU_UAS_MessageBoxMessageMsg(
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserId(),
										aslApplication.GetMediaUserName(),
										MediaUserType.UT_GUEST_G,
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaDeviceId(),
										aslApplication
												.GetMediaPlayActivity()
												.GetMediaProducerId()
												.GetMediaId(),
										0L,
										MessageUserType.UT_ALLUSER,
										messageEditText.getText().toString()
												.trim());
								long aslMessageKey = MsgIdGenerator.MsgId();
								localMessageSent.AddMessage(aslMessageKey,
										aslMessage);
								aslApplication
										.GetClientDatagramService()
										.SendMessage(
												aslMessage,
												aslMessageKey,
												AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
							}
						} else {
							// The play screen has gone, so the line cannot be tied to a producer.
							// The user is told and this screen closes.
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Media_Disconnected),
									Toast.LENGTH_SHORT).show();
							AnyShareLiveMessageBoxActivity.this.finish();
						}
					} else if (messageBoxActivity == MPlayMRecordMBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						if (aslApplication.GetMediaRecordActivity() != null) {
							// Record mode always sends as UT_OWNER. Where play mode passes the
							// producer's device id and media id, this branch passes the
							// application's own device id and its media capability.
							AnyShareLiveMessage aslMessage = new MU_UAS_MessageBoxMessageMsg(
									aslApplication.GetMediaUserId(),
									aslApplication.GetMediaUserId(),
									aslApplication.GetMediaUserName(),
									MediaUserType.UT_OWNER,
									aslApplication.GetMediaDeviceID(),
									aslApplication.GetMediaCapability(), 0L,
									MessageUserType.UT_ALLUSER, messageEditText
											.getText().toString().trim());
							long aslMessageKey = MsgIdGenerator.MsgId();
							localMessageSent.AddMessage(aslMessageKey,
									aslMessage);
							aslApplication
									.GetClientDatagramService()
									.SendMessage(
											aslMessage,
											aslMessageKey,
											AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
						} else {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Media_Disconnected),
									Toast.LENGTH_SHORT).show();
							AnyShareLiveMessageBoxActivity.this.finish();
						}
					}
				} else {
					// Empty input only shows the Please_Input_Message_Text prompt when the parent
					// screen is still open. Otherwise the screen closes, exactly as on a send.
					if (messageBoxActivity == MPlayMRecordMBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						if (aslApplication.GetMediaPlayActivity() != null) {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Please_Input_Message_Text),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Media_Disconnected),
									Toast.LENGTH_SHORT).show();
							AnyShareLiveMessageBoxActivity.this.finish();
						}
					} else if (messageBoxActivity == MPlayMRecordMBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						if (aslApplication.GetMediaRecordActivity() != null) {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Please_Input_Message_Text),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									getString(R.string.Media_Disconnected),
									Toast.LENGTH_SHORT).show();
							AnyShareLiveMessageBoxActivity.this.finish();
						}
					}
				}
			}
		});

		// 获取连接服务器进度条对象,初始隐藏(保留占位)
		this.connectServerProgress = (ProgressBar) findViewById(R.id.asl_messageboxactivity_connectserver_progressbar);
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so showing it later does
		// not shift the other controls.
		this.connectServerProgress.setVisibility(View.INVISIBLE);

		// 获取留言板主线性布局,设置其点击事件监听器类
		this.messageBoxLinearLayout = (LinearLayout) findViewById(R.id.asl_messageboxactivity_messagebox_linearlayout);
		// Any tap on the board's background closes the screen. Back does the same in onKeyDown.
		this.messageBoxLinearLayout
				.setOnClickListener(new LinearLayout.OnClickListener() {
					@Override
					public void onClick(View v) {
						/* 布局点击事件监听器,关闭留言板 */
						AnyShareLiveMessageBoxActivity.this.finish();
					}
				});

		// 获取启动Activity时传递过来的数据，判断是从播放界面切换来的还是从录制界面切换来的
		Bundle aslbundle = getIntent().getExtras();
		// Absent extras and a false value both select record mode. For example, an intent with no
		// bundle gives false, so the screen acts as MR_MESSAGEBOX_ACTIVITY.
		boolean whichactivity = aslbundle != null && aslbundle
				.getBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY");
		if (whichactivity) {
			messageBoxActivity = MPlayMRecordMBoxActivity.MP_MESSAGEBOX_ACTIVITY;
		} else {
			messageBoxActivity = MPlayMRecordMBoxActivity.MR_MESSAGEBOX_ACTIVITY;
		}

		// Registers this component for fifteen client-side message types. The list must match the
		// unregister lists in onPause, onResume and onDestroy, or a type would stay with the wrong
		// component.
		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		// Registers this component for eight device-side message types. The service is null when
		// no device service is bound, in which case nothing is registered.
		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		// Opening the board marks the shared message box as read. onDestroy clears the flag again
		// on the way out.
		this.aslApplication.GetMessageBox().SetHasNewMessage(false);
	}

	@Override
	public void onStart() {
		// Removes the ongoing notification that onStop posts. The string resource id
		// R.string.asl_app_name is used as the notification id in both places.
		super.onStart();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		// Posts an ongoing notification when the screen leaves view. FLAG_ONGOING_EVENT stops the
		// user from clearing it, and tapping it relaunches this class as a MAIN/LAUNCHER intent
		// with NEW_TASK and RESET_TASK_IF_NEEDED.
		final Notification notification = new Notification(
				R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		final Intent notificationIntent = new Intent(this, getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with no flags. The title Application_Name and text Is_Running are filled
		// in by the application's SetLatestEventInfo helper before the notification is posted.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(),
				getString(R.string.Application_Name),
				getString(R.string.Is_Running), contentIntent);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(R.string.asl_app_name, notification);
		super.onStop();
	}

	@Override
	public void onPause() {
		// Gives up the fifteen client and eight device message types held by this component. The
		// blocks below then register the application component for the same types, so they are
		// still handled while this screen is not in front.
		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		// Registers the application component for exactly the types just released, in the same
		// order. onResume undoes this.
		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		// Pairs with registerReceiver in onResume. The platform throws IllegalArgumentException
		// for a receiver that is not registered, so this relies on onPause only ever following
		// onResume.
		unregisterReceiver(this.aslBroadcastReceiver);
		// Marks the application as the current component while this screen is paused. onResume
		// sets it back.
		this.aslApplication
				.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as current before the receiver is registered and the message types are
		// taken back.
		this.aslApplication
				.SetCurrentComponent(AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
		registerReceiver(this.aslBroadcastReceiver, this.intentFilter);

		// Releases the types the application component took over in onPause, before this component
		// registers for them again below.
		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().RegisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		// Redraws the list so that any change to the shared message box made while the screen was
		// not in front is shown.
		this.aslListAdapter.notifyDataSetChanged();
		// Forces landscape every time the screen resumes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onDestroy() {
		// Only this component is unregistered below. The application registrations made by the
		// preceding onPause remain in effect after the screen is gone.
		this.aslApplication.GetMessageBox().SetHasNewMessage(false);

		if (this.aslApplication.GetClientDatagramService() != null) {
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			this.aslApplication.GetClientDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);
		}

		if (this.aslApplication.GetDeviceDatagramService() != null) {
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg);
			this.aslApplication.GetDeviceDatagramService().UnregisterMessage(
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg);
		}

		// Drops every outstanding entry. A result that arrives later for one of these keys finds
		// nothing in the buffer.
		this.localMessageSent.ClearMessage();
		// Clears the reference set in onCreate so the application no longer points at a destroyed
		// screen.
		this.aslApplication.SetMessageBoxActivity(null);
		// Matches the acquire in onCreate. The wake lock is held for the whole life of the screen,
		// not just while it is visible.
		this.wakeLock.release();
		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}

	/**
	 * Back closes only this board and reports the key as consumed. All other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean eventReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AnyShareLiveMessageBoxActivity.this.finish();
			eventReturn = true;
			break;
		default:
			eventReturn = super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return eventReturn;
	}

	/**
	 * Returns true so the options menu can be shown, even though no items are added to it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the error dialog once per id. The Confirm handler tears the whole flow down rather
	 * than just closing the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case DIALOG_ERRORMESSAGE_PROMPT:
			AlertDialog.Builder onCreateErrorMessageDialog = new AlertDialog.Builder(
					AnyShareLiveMessageBoxActivity.this);
			// Not cancelable, so Back cannot dismiss it. Confirm is the only way out.
			onCreateErrorMessageDialog
					.setIcon(R.drawable.asl_app_micon)
					.setTitle(R.string.System_Message)
					.setMessage(this.errorMessageString)
					.setCancelable(false)
					.setPositiveButton(R.string.Confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Closes this screen, tells the welcome component to exit the
									// system through the application's message routing, and then
									// brings the welcome screen forward. REORDER_TO_FRONT reuses
									// an existing instance in the task instead of stacking a new
									// one.
									AnyShareLiveMessageBoxActivity.this
											.finish();
									Message aslMessage = new Message();
									aslMessage.what = AndroidMessageType.ExitSystem;
									AnyShareLiveMessageBoxActivity.this.aslApplication
											.SendMessage(
													AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,
													aslMessage);
									// 返回欢迎界面
									Intent intent = new Intent(
											AnyShareLiveMessageBoxActivity.this,
											AnyShareLiveWellcomActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									AnyShareLiveMessageBoxActivity.this
											.startActivity(intent);
								}
							});
			dialog = onCreateErrorMessageDialog.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle args) {
		switch (dialogId) {
		case DIALOG_ERRORMESSAGE_PROMPT:
			((AlertDialog) dialog).setMessage(this.errorMessageString);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示连接服务器进度条
	 */
	private void ShowConnectServerProgress() {
		// Shows the small bar next to the input. It is made visible only when a chat line is
		// reported as first sent.
		this.connectServerProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 取消连接服务器进度条显示
	 */
	private void CancelConnectServerProgress() {
		// Hides the bar. Every send outcome and every connection event calls this, whichever
		// message it concerns.
		this.connectServerProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * 用户消息处理函数
	 * 
	 * @param msg
	 *            消息
	 * */
	private void LocalMessageHandle(Message msg) {
		// Central dispatcher for handler messages. Send results carry the local key in S_MSG_KEY,
		// acknowledgements also carry the received ack's key in A_MSG_KEY, and requests from the
		// server or device carry R_MSG_KEY into the application's received buffer.
		switch (msg.what) {
		// A message has just gone out for the first time. The progress bar is shown only for a
		// chat line.
		case AndroidMessageType.MessageSentFirstTime:
			Bundle sendSuccessfullyData = msg.getData();
			long sMessageSuccessfullyKey = sendSuccessfullyData
					.getLong("S_MSG_KEY");
			// A key that is no longer in the buffer gives 0 instead of a null dereference, so the
			// switch falls through without touching anything.
			switch (this.localMessageSent.GetMessage(sMessageSuccessfullyKey) == null ? 0 : this.localMessageSent.GetMessage(sMessageSuccessfullyKey)
					.GetMsgType()) {
			// Acknowledgements are removed as soon as they have gone out once, so they do not sit
			// in the buffer waiting for an outcome. Requests stay until acknowledged, discarded or
			// failed.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;

			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;
			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
				this.localMessageSent.RemoveMessage(sMessageSuccessfullyKey);
				break;

			// A chat line stays in the buffer so the acknowledgement can find it. Only the
			// progress bar is shown here.
			case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg:
				ShowConnectServerProgress();
				break;
			default:
				break;
			}
			break;
		// The send was discarded. The entry is read and then removed before the switch, so a
		// second result for the same key finds nothing and does nothing.
		case AndroidMessageType.MessageSentDiscarded:
			CancelConnectServerProgress();
			Bundle noResponseData = msg.getData();
			long sMessageKey = noResponseData.getLong("S_MSG_KEY");
			AnyShareLiveMessage noResponseMessage = this.localMessageSent
					.GetMessage(sMessageKey);
			this.localMessageSent.RemoveMessage(sMessageKey);
			if (noResponseMessage != null) {
				// Acts on the type of the original outgoing message, not on the handler message.
				switch (noResponseMessage.GetMsgType()) {
				// A device registration that never went through. Play mode only stops the device
				// heartbeat and marks it deregistered. Record mode also closes this screen and
				// stops the record service, because that screen depends on the device.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}

					// The label is looked up in the main device list by the application's own
					// device id, then followed by Logged_Out.
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// A user registration that never went through ends the session. The parent's media
				// service is stopped, the client heartbeat stops, and the device side is also
				// deregistered when a device service exists.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaPlayActivity()
								.GetMediaPlayService().StopService();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					} else {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaUserName() + " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// Lost acknowledgements and reregistration messages are dropped without telling
				// the user.
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
				case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;

				// A lost chat line shows Message_Sending_Failed. Unlisted types show the same
				// text.
				case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg:
					Toast.makeText(AnyShareLiveMessageBoxActivity.this,
							getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(AnyShareLiveMessageBoxActivity.this,
							getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		// Same handling as the discarded case above. Only the final toast text differs:
		// Message_No_Responsed instead of Message_Sending_Failed.
		case AndroidMessageType.MessageSentFailed:
			CancelConnectServerProgress();
			Bundle noResponsedData = msg.getData();
			long sNoResponsedMessageKey = noResponsedData.getLong("S_MSG_KEY");
			AnyShareLiveMessage noResponsedMessage = this.localMessageSent
					.GetMessage(sNoResponsedMessageKey);
			// Removed before the switch, as in the discarded branch, so each key is handled once.
			this.localMessageSent.RemoveMessage(sNoResponsedMessageKey);
			if (noResponsedMessage != null) {
				switch (noResponsedMessage.GetMsgType()) {
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}

					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// A failed user registration is handled exactly as a discarded one.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaPlayActivity()
								.GetMediaPlayService().StopService();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					} else {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaUserName() + " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
					break;

				// Lost acknowledgements and reregistrations are again silent.
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:
				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckMsg:
				case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckMsg:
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
				case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:
				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:
				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:
					break;

				case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageMsg:
					Toast.makeText(AnyShareLiveMessageBoxActivity.this,
							getString(R.string.Message_No_Responsed),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(AnyShareLiveMessageBoxActivity.this,
							getString(R.string.Message_No_Responsed),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		// A reply arrived. The request comes from this screen's buffer and the reply from the
		// application's received buffer. Both entries are removed before dispatch, and the casts
		// below assume the reply type matches the request it answers.
		case AndroidMessageType.MessageSentAcknowledged:
			CancelConnectServerProgress();
			Bundle responsedData = msg.getData();
			long messageSentKey = responsedData.getLong("S_MSG_KEY");
			// Key of the received acknowledgement in the application's received buffer. It is
			// distinct from the local key of the request.
			long messageAckKey = responsedData.getLong("A_MSG_KEY");
			AnyShareLiveMessage responsedsMessage = this.localMessageSent
					.GetMessage(messageSentKey);
			AnyShareLiveMessage responsedaMessage = this.aslApplication
					.GetMessageReceived().GetMessage(messageAckKey);
			this.localMessageSent.RemoveMessage(messageSentKey);
			this.aslApplication.GetMessageReceived().RemoveMessage(
					messageAckKey);

			switch (responsedaMessage.GetMsgType()) {
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:
				// The request supplies what this device sent and the acknowledgement supplies what
				// the server assigned.
				MD_DAS_MediaDeviceRegisterMsg deviceRegisterMsg = (MD_DAS_MediaDeviceRegisterMsg) responsedsMessage;
				MD_DAS_MediaDeviceRegisterAckMsg deviceRegisterAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg) responsedaMessage;
				// On RESULT_OK, capability, operate capability, serial and password are copied
				// from the request, and id and token from the reply. The state is set to
				// registered before the heartbeat starts.
				if (deviceRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
					this.aslApplication.SetCameraId(this.aslApplication
							.GetCameraId());
					this.aslApplication.SetMediaCapability(deviceRegisterMsg
							.GetMediaCapability());
					this.aslApplication.SetOperateCapability(deviceRegisterMsg
							.GetOperateCapability());
					this.aslApplication.SetMediaDeviceSN(deviceRegisterMsg
							.GetMediaDeviceSN());
					this.aslApplication.SetMediaDevicePW(deviceRegisterMsg
							.GetMediaDevicePW());
					this.aslApplication.SetMediaDeviceID(deviceRegisterAckMsg
							.GetMediaDeviceId());
					this.aslApplication.SetMediaDeviceTK(deviceRegisterAckMsg
							.GetMediaDeviceToken());
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					this.aslApplication.GetDeviceDatagramService()
							.StartHeartBeatKeeper();
				} else {
					// A rejected device registration is handled like a lost one: play mode only
					// deregisters the device, while record mode also closes the screen and stops
					// recording.
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					} else {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											this.aslApplication
													.GetMediaDeviceID())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				}
				break;

			// A successful reregistration only refreshes the token and state. Any other result
			// code changes nothing.
			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:
				MD_DAS_MediaDeviceReregisterMsg deviceReregisterMsg = (MD_DAS_MediaDeviceReregisterMsg) responsedsMessage;
				MD_DAS_MediaDeviceReregisterAckMsg deviceReregisterAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg) responsedaMessage;
				if (deviceReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
					this.aslApplication.SetMediaDeviceTK(deviceReregisterAckMsg
							.GetMediaDeviceToken());
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				}
				break;

			// On success, account and password come from the request, and id, token and the
			// device-binding flag from the reply.
			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:
				MU_UAS_MediaUserRegisterMsg userRegisterMsg = (MU_UAS_MediaUserRegisterMsg) responsedsMessage;
				MU_UAS_MediaUserRegisterAckMsg userRegisterAckMsg = (MU_UAS_MediaUserRegisterAckMsg) responsedaMessage;
				if (userRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
					this.aslApplication.SetMediaUserAccount(userRegisterMsg
							.GetMediaUserAccount());
					this.aslApplication.SetMediaUserPassword(userRegisterMsg
							.GetMediaUserPassWord());
					this.aslApplication.SetMediaUserId(userRegisterAckMsg
							.GetMediaUserId());
					this.aslApplication.SetMediaUserToken(userRegisterAckMsg
							.GetMediaUserToken());
					this.aslApplication
							.SetUserAccountDeviceBinded(userRegisterAckMsg
									.GetHasDeviceId());
					// A null or empty name from the server is replaced with the localized
					// Guest_User text. For example, a reply with name "" stores that text instead.
					if (userRegisterAckMsg.GetMediaUserName() != null
							&& userRegisterAckMsg.GetMediaUserName().length() != 0) {
						this.aslApplication.SetMediaUserName(userRegisterAckMsg
								.GetMediaUserName());
					} else {
						this.aslApplication
								.SetMediaUserName(getString(R.string.Guest_User));
					}
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					// The heartbeat starts only after the registered state is set.
					this.aslApplication.GetClientDatagramService()
							.StartHeartBeatKeeper();
				} else {
					// 登出
					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						// A rejected user registration logs the user out. The screen is finished
						// first, and the dependent services are stopped afterwards in the same
						// call.
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaPlayActivity()
								.GetMediaPlayService().StopService();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					} else {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetClientDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopHeartBeatKeeper();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaUserName() + " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:
				MU_UAS_MediaUserReregisterMsg userReregisterMsg = (MU_UAS_MediaUserReregisterMsg) responsedsMessage;
				MU_UAS_MediaUserReregisterAckMsg userReregisterAckMsg = (MU_UAS_MediaUserReregisterAckMsg) responsedaMessage;
				// Only the token and state are refreshed. Any other result code leaves the current
				// state as it is.
				if (userReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK) {
					this.aslApplication.SetMediaUserToken(userReregisterAckMsg
							.GetMediaUserToken());
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				}
				break;

			// Acknowledgement of a chat line sent from the Send button. The line is shown from the
			// copy kept in the buffer, so it appears only after the server accepts it.
			case AnyShareLiveMessageType.MU_UAS_MessageBoxMessageAckMsg:
				MU_UAS_MessageBoxMessageMsg messageBoxMsg = (MU_UAS_MessageBoxMessageMsg) responsedsMessage;
				int responsedCode = ((MU_UAS_MessageBoxMessageAckMsg) responsedaMessage)
						.GetResultCode();
				if (ResultCode.RESULT_OK == responsedCode) {
					// Adds the sender, device, media, receiver and text fields of the original
					// request to the shared message box.
					this.aslApplication
							.GetMessageBox()
							.AddMessage(
									messageBoxMsg.GetMsgId(),
									messageBoxMsg.GetMsgSenderId(),
									messageBoxMsg.GetMsgSenderName(),
									messageBoxMsg.GetMsgSenderType(),
									messageBoxMsg.GetMediaDeviceId(),
									messageBoxMsg.GetMediaId(),
									messageBoxMsg.GetMsgUserId(),
									messageBoxMsg.GetMsgUserType(),
									messageBoxMsg.GetMsgString());
					this.aslListAdapter.notifyDataSetChanged();
					// The input is cleared only on acceptance. A rejected line stays in the box so
					// it can be sent again.
					this.messageEditText.setText(null);
					this.messageEditText.invalidate();
				} else {
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							getString(R.string.Message_Sending_Failed),
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			break;
		// A request from the server or the device. It is taken from the application's received
		// buffer and removed from it before dispatch. Every branch below first sends an
		// acknowledgement that carries the received message id, then acts on it.
		case AndroidMessageType.MessageReceivedIndication:
			Bundle receivedData = msg.getData();
			long rMessageKey = receivedData.getLong("R_MSG_KEY");
			AnyShareLiveMessage receivedMessage = this.aslApplication
					.GetMessageReceived().GetMessage(rMessageKey);
			this.aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
			switch (receivedMessage.GetMsgType()) {
			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:
				DAS_MD_CreateMediaMsg createMediaMsg = (DAS_MD_CreateMediaMsg) receivedMessage;
				// In play mode a create-media request switches roles. The request is accepted at
				// once, this screen and the play service are closed, the producer's connect
				// context is recorded, and the record screen is opened with the new media id.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessage sCreateMediaAckMessage = new DAS_MD_CreateMediaAckMsg(
							createMediaMsg.GetMsgId(),
							createMediaMsg.GetMediaDeviceId(),
							ResultCode.RESULT_OK);
					long sCreateMediaAckMessageKey = MsgIdGenerator.MsgId();
					this.localMessageSent.AddMessage(
							sCreateMediaAckMessageKey,
							sCreateMediaAckMessage);
					this.aslApplication
							.GetDeviceDatagramService()
							.SendMessage(
									sCreateMediaAckMessage,
									sCreateMediaAckMessageKey,
									AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaPlayActivity()
							.GetMediaPlayService().StopService();
					// The connect context pairs the device and media ids from the request with the
					// server address it carried.
					this.aslApplication.GetMediaDeviceConnects()
							.AddMediaConnect(
									new MediaDeviceConnectContext(
											new MediaProducerId(
													createMediaMsg
															.GetMediaDeviceId(),
													createMediaMsg
															.GetMediaId()),
											createMediaMsg
													.GetMPSServerAddress()));
					Intent sDeviceIntent = new Intent(
							AnyShareLiveMessageBoxActivity.this,
							AnyShareLiveMediaRecordActivity.class);
					Bundle sDeviceBundle = new Bundle();
					sDeviceBundle.putLong("MEDIA_ID",
							createMediaMsg.GetMediaId());
					sDeviceIntent.putExtras(sDeviceBundle);
					// REORDER_TO_FRONT brings an existing record screen forward instead of
					// starting a second one.
					sDeviceIntent
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMessageBoxActivity.this
							.startActivity(sDeviceIntent);
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					// In record mode the reply reflects whether the record service accepted the
					// new delivery: RESULT_OK if AddMediaDeliver returned true, RESULT_ERROR
					// otherwise.
					AnyShareLiveMessage sCreateMediaAckMessage;
					if (this.aslApplication.GetMediaRecordActivity()
							.GetMediaRecordService()
							.AddMediaDeliver(createMediaMsg.GetMediaId(),
									createMediaMsg.GetMPSServerAddress())) {
						sCreateMediaAckMessage = new DAS_MD_CreateMediaAckMsg(
								createMediaMsg.GetMsgId(),
								createMediaMsg.GetMediaDeviceId(),
								ResultCode.RESULT_OK);

					} else {
						sCreateMediaAckMessage = new DAS_MD_CreateMediaAckMsg(
								createMediaMsg.GetMsgId(),
								createMediaMsg.GetMediaDeviceId(),
								ResultCode.RESULT_ERROR);
					}
					long sCreateMediaAckMessageKey = MsgIdGenerator.MsgId();
					this.localMessageSent.AddMessage(
							sCreateMediaAckMessageKey,
							sCreateMediaAckMessage);
					this.aslApplication
							.GetDeviceDatagramService()
							.SendMessage(
									sCreateMediaAckMessage,
									sCreateMediaAckMessageKey,
									AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				}
				break;

			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:
				DAS_MD_ReleaseMediaMsg releaseMediaMsg = (DAS_MD_ReleaseMediaMsg) receivedMessage;
				// Play mode accepts the release without doing anything else.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessage sReleaseMediaAckMessage = new DAS_MD_ReleaseMediaAckMsg(
							releaseMediaMsg.GetMsgId(),
							releaseMediaMsg.GetMediaDeviceId(),
							ResultCode.RESULT_OK);
					long sReleaseMediaAckMessageKey = MsgIdGenerator.MsgId();
					this.localMessageSent.AddMessage(
							sReleaseMediaAckMessageKey,
							sReleaseMediaAckMessage);
					this.aslApplication
							.GetDeviceDatagramService()
							.SendMessage(
									sReleaseMediaAckMessage,
									sReleaseMediaAckMessageKey,
									AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					// Record mode reports RESULT_OK only if RemoveMediaDeliver returned true, and
					// RESULT_ERROR otherwise.
					AnyShareLiveMessage sReleaseMediaAckMessage;
					if (this.aslApplication.GetMediaRecordActivity()
							.GetMediaRecordService()
							.RemoveMediaDeliver(releaseMediaMsg.GetMediaId())) {
						sReleaseMediaAckMessage = new DAS_MD_ReleaseMediaAckMsg(
								releaseMediaMsg.GetMsgId(),
								releaseMediaMsg.GetMediaDeviceId(),
								ResultCode.RESULT_OK);
					} else {
						sReleaseMediaAckMessage = new DAS_MD_ReleaseMediaAckMsg(
								releaseMediaMsg.GetMsgId(),
								releaseMediaMsg.GetMediaDeviceId(),
								ResultCode.RESULT_ERROR);
					}
					long sReleaseMediaAckMessageKey = MsgIdGenerator.MsgId();
					this.localMessageSent.AddMessage(
							sReleaseMediaAckMessageKey,
							sReleaseMediaAckMessage);
					this.aslApplication
							.GetDeviceDatagramService()
							.SendMessage(
									sReleaseMediaAckMessage,
									sReleaseMediaAckMessageKey,
									AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				}
				break;

			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:
				DAS_MD_OperateMediaDeviceMsg operateMediaDeviceMsg = (DAS_MD_OperateMediaDeviceMsg) receivedMessage;
				// Always answered with RESULT_OK. Nothing else happens in either mode.
				AnyShareLiveMessage sOperateMediaDeviceAckMessage = new DAS_MD_OperateMediaDeviceAckMsg(
						operateMediaDeviceMsg.GetMsgId(),
						operateMediaDeviceMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long sOperateMediaDeviceAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sOperateMediaDeviceAckMessageKey,
						sOperateMediaDeviceAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sOperateMediaDeviceAckMessage,
								sOperateMediaDeviceAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
				}
				break;

			// Removal ordered by the device side. The reply is sent first, then the device is
			// purged from lists, search results, the device service and the open screen, in that
			// order.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:
				DAS_MD_MediaDeviceRemoveMsg removeMediaDeviceMsg = (DAS_MD_MediaDeviceRemoveMsg) receivedMessage;
				AnyShareLiveMessage sRemoveMediaDeviceAckMessage = new DAS_MD_MediaDeviceRemoveAckMsg(
						removeMediaDeviceMsg.GetMsgId(),
						removeMediaDeviceMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long sRemoveMediaDeviceAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						sRemoveMediaDeviceAckMessageKey,
						sRemoveMediaDeviceAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sRemoveMediaDeviceAckMessage,
								sRemoveMediaDeviceAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// The device is removed from the four category lists, announced, and only then
				// removed from the main list. The toast reads the label from the main list, so it
				// must run before that last removal.
				if (this.aslApplication
						.GetMediaDevices()
						.ContainsMediaDevice(
								removeMediaDeviceMsg.GetMediaDeviceId())) {
					this.aslApplication.GetOwnMediaDevices()
							.RemoveMediaDevice(
									removeMediaDeviceMsg.GetMediaDeviceId());
					this.aslApplication.GetAutMediaDevices()
							.RemoveMediaDevice(
									removeMediaDeviceMsg.GetMediaDeviceId());
					this.aslApplication.GetFavMediaDevices()
							.RemoveMediaDevice(
									removeMediaDeviceMsg.GetMediaDeviceId());
					this.aslApplication.GetRecMediaDevices()
							.RemoveMediaDevice(
									removeMediaDeviceMsg.GetMediaDeviceId());

					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											removeMediaDeviceMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Been_Removed),
							Toast.LENGTH_SHORT).show();

					this.aslApplication.GetMediaDevices().RemoveMediaDevice(
							removeMediaDeviceMsg.GetMediaDeviceId());
				}

				// The search result is touched only when a current search event exists, that
				// search is still stored, and it holds this device. The checks short-circuit in
				// that order.
				if (this.aslApplication
						.GetCurrentMediaDeviceSearchEvent() != null
						&& this.aslApplication.GetMediaDeviceSearches()
								.ContainsMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
						&& this.aslApplication
								.GetMediaDeviceSearches()
								.GetMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
								.ContainsSearchedMediaDevice(
										removeMediaDeviceMsg
												.GetMediaDeviceId())) {
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.GetSearchedMediaDevice(
											removeMediaDeviceMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Been_Removed),
							Toast.LENGTH_SHORT).show();

					this.aslApplication.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.RemoveSearchedMediaDevice(
									removeMediaDeviceMsg.GetMediaDeviceId());
				}

				// If the removed device is this phone's own device, the device service is stopped,
				// unbound and marked deregistered.
				if (this.aslApplication.GetMediaDeviceID() == removeMediaDeviceMsg
						.GetMediaDeviceId()) {
					if (this.aslApplication.GetDeviceDatagramService() != null) {
						this.aslApplication.GetDeviceDatagramService()
								.StopService();
						this.aslApplication.UnbindDeviceDatagramService();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				}

				// Closes the board only when the removed device is the one being played or
				// recorded.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					if (this.aslApplication.GetMediaPlayActivity()
							.GetMediaProducerId().GetMediaDeviceId() == removeMediaDeviceMsg
							.GetMediaDeviceId()) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaPlayActivity()
								.GetMediaPlayService().StopService();
					}
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					if (this.aslApplication.GetMediaDeviceID() == removeMediaDeviceMsg
							.GetMediaDeviceId()) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaRecordActivity()
								.GetMediaRecordService().StopService();
					}
				}
				break;

			// The server asks the device to register again. The reply is sent, the state becomes
			// RS_REGISTER_REQUESTED, and a reregistration with id, serial and password is sent.
			// Only a RESULT_OK reply to that reregistration moves the state back to RS_REGISTERED.
			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:
				DAS_MD_MediaDeviceRegisterRequestMsg mediaDeviceRegisterRequestMsg = (DAS_MD_MediaDeviceRegisterRequestMsg) receivedMessage;
				AnyShareLiveMessage sMediaDeviceRegisterRequestAckMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(
						mediaDeviceRegisterRequestMsg.GetMsgId(),
						mediaDeviceRegisterRequestMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long mediaDeviceRegisterRequestAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						mediaDeviceRegisterRequestAckMessageKey,
						sMediaDeviceRegisterRequestAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sMediaDeviceRegisterRequestAckMessage,
								mediaDeviceRegisterRequestAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				this.aslApplication
						.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);

				AnyShareLiveMessage sMediaDeviceRegisterMessage = new MD_DAS_MediaDeviceReregisterMsg(
						this.aslApplication.GetMediaDeviceID(),
						this.aslApplication.GetMediaDeviceSN(),
						this.aslApplication.GetMediaDevicePW());
				long mediaDeviceRegisterMsgKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(mediaDeviceRegisterMsgKey,
						sMediaDeviceRegisterMessage);
				this.aslApplication.GetDeviceDatagramService().SendMessage(
						sMediaDeviceRegisterMessage,
						mediaDeviceRegisterMsgKey,
						AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:
				DAS_MD_MediaDeviceDeregisterMsg deregisterMsg = (DAS_MD_MediaDeviceDeregisterMsg) receivedMessage;
				AnyShareLiveMessage sDeregisterAckMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(
						deregisterMsg.GetMsgId(),
						deregisterMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long sDeregisterAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sDeregisterAckMessageKey,
						sDeregisterAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sDeregisterAckMessage,
								sDeregisterAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// Play mode keeps the screen open and only drops the device registration. Record
				// mode also closes the screen and stops recording. Both show the device's label
				// with Logged_Out.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											deregisterMsg.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaRecordActivity()
							.GetMediaRecordService().StopService();
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											deregisterMsg.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Logged_Out),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg:
				DAS_MD_MediaUserConnectedMsg userConnectMsg = (DAS_MD_MediaUserConnectedMsg) receivedMessage;
				AnyShareLiveMessage sUserConnectAckMessage = new DAS_MD_MediaUserConnectedAckMsg(
						userConnectMsg.GetMsgId(),
						userConnectMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long sUserConnectAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sUserConnectAckMessageKey, sUserConnectAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sUserConnectAckMessage,
								sUserConnectAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// Only record mode tracks viewers. Play mode just sends the reply.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					// Only connections to a device in the owned list are tracked. A user already
					// known on that device is added to the named list, and anyone else to the
					// guest list.
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(
									userConnectMsg.GetMediaDeviceId())) {
						if (this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(
										userConnectMsg.GetMediaDeviceId())
								.ContainsMediaUser(
										userConnectMsg.GetMediaUserId())) {
							// The toast is shown only when AddMediaUser returns true. The name
							// shown comes from the owned device's user entry.
							if (this.aslApplication.GetMediaRecordActivity()
									.GetMediaUserConnected()
									.AddMediaUser(
											userConnectMsg.GetMediaUserId(),
											userConnectMsg.GetMediaId())) {
								String name = this.aslApplication
										.GetOwnMediaDevices()
										.GetMediaDevice(
												userConnectMsg
														.GetMediaDeviceId())
										.GetMediaUser(
												userConnectMsg
														.GetMediaUserId())
										.GetMediaUserName();
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										name
												+ " "
												+ getString(R.string.Connected),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (this.aslApplication.GetMediaRecordActivity()
									.GetMediaGustConnected()
									.AddMediaUser(
											userConnectMsg.GetMediaUserId(),
											userConnectMsg.GetMediaId())) {
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										getString(R.string.Guest_Connected),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;

			case AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedMsg:
				DAS_MD_MediaUserDisconnectedMsg userDisconnectMsg = (DAS_MD_MediaUserDisconnectedMsg) receivedMessage;
				AnyShareLiveMessage sUserDisconnectAckMessage = new DAS_MD_MediaUserDisconnectedAckMsg(
						userDisconnectMsg.GetMsgId(),
						userDisconnectMsg.GetMediaDeviceId(),
						ResultCode.RESULT_OK);
				long sUserDisconnectAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						sUserDisconnectAckMessageKey,
						sUserDisconnectAckMessage);
				this.aslApplication
						.GetDeviceDatagramService()
						.SendMessage(
								sUserDisconnectAckMessage,
								sUserDisconnectAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					// Mirror of the connection case: a known user is removed from the named list
					// and anyone else from the guest list, each with a toast only when
					// RemoveMediaUser returns true.
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(
									userDisconnectMsg.GetMediaDeviceId())) {
						if (this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(
										userDisconnectMsg.GetMediaDeviceId())
								.ContainsMediaUser(
										userDisconnectMsg.GetMediaUserId())) {
							if (this.aslApplication.GetMediaRecordActivity()
									.GetMediaUserConnected()
									.RemoveMediaUser(
											userDisconnectMsg.GetMediaUserId())) {
								String name = this.aslApplication
										.GetOwnMediaDevices()
										.GetMediaDevice(
												userDisconnectMsg
														.GetMediaDeviceId())
										.GetMediaUser(
												userDisconnectMsg
														.GetMediaUserId())
										.GetMediaUserName();
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										name
												+ " "
												+ getString(R.string.Disconnected),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (this.aslApplication.GetMediaRecordActivity()
									.GetMediaGustConnected()
									.RemoveMediaUser(
											userDisconnectMsg.GetMediaUserId())) {
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										getString(R.string.Guest_Disconnected),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;

			// Capability update. The reply carries this user's id rather than the device id. The
			// main list is updated if it holds the device, otherwise the current search results;
			// never both.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:
				UAS_MU_MediaDeviceUpdateMsg mediaDeviceUpdateMsg = (UAS_MU_MediaDeviceUpdateMsg) receivedMessage;
				AnyShareLiveMessage sDeviceUpdateAckMessage = new UAS_MU_MediaDeviceUpdateAckMsg(
						mediaDeviceUpdateMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sDeviceUpdateAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sDeviceUpdateAckMessageKey, sDeviceUpdateAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sDeviceUpdateAckMessage,
								sDeviceUpdateAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (this.aslApplication
						.GetMediaDevices()
						.ContainsMediaDevice(
								mediaDeviceUpdateMsg.GetMediaDeviceId())) {
					// Media and operate capabilities are written separately, each with a fresh
					// lookup of the same device.
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(mediaDeviceUpdateMsg.GetMediaCapability());
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(mediaDeviceUpdateMsg.GetOperateCapability());
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											mediaDeviceUpdateMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Capability_Updated),
							Toast.LENGTH_SHORT).show();
				} else if (this.aslApplication
						.GetCurrentMediaDeviceSearchEvent() != null
						&& this.aslApplication
								.GetMediaDeviceSearches()
								.ContainsMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
						&& this.aslApplication
								.GetMediaDeviceSearches()
								.GetMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
								.ContainsSearchedMediaDevice(
										mediaDeviceUpdateMsg
												.GetMediaDeviceId())) {
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(mediaDeviceUpdateMsg.GetMediaCapability());
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(mediaDeviceUpdateMsg.GetOperateCapability());
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.GetSearchedMediaDevice(
											mediaDeviceUpdateMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Capability_Updated),
							Toast.LENGTH_SHORT).show();
				}
				break;

			// State update with the same main-list-else-search pattern. Register state, both
			// capabilities, enable state and location are all overwritten.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:
				UAS_MU_MediaDeviceStateMsg mediaDeviceStateMsg = (UAS_MU_MediaDeviceStateMsg) receivedMessage;
				AnyShareLiveMessage sDeviceStateAckMessage = new UAS_MU_MediaDeviceStateAckMsg(
						mediaDeviceStateMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sDeviceStateAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sDeviceStateAckMessageKey, sDeviceStateAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sDeviceStateAckMessage,
								sDeviceStateAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (this.aslApplication
						.GetMediaDevices()
						.ContainsMediaDevice(
								mediaDeviceStateMsg.GetMediaDeviceId())) {
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(mediaDeviceStateMsg.GetMediaDeviceRegisterState());
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(mediaDeviceStateMsg.GetMediaCapability());
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(mediaDeviceStateMsg.GetOperateCapability());
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(mediaDeviceStateMsg.GetMediaDeviceEnableState());
					this.aslApplication
							.GetMediaDevices()
							.GetMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceLocation(mediaDeviceStateMsg.GetMediaDeviceLocation());
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication.GetMediaDevices()
									.GetMediaDevice(
											mediaDeviceStateMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.State_Updated),
							Toast.LENGTH_SHORT).show();
				} else if (this.aslApplication
						.GetCurrentMediaDeviceSearchEvent() != null
						&& this.aslApplication
								.GetMediaDeviceSearches()
								.ContainsMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
						&& this.aslApplication
								.GetMediaDeviceSearches()
								.GetMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
								.ContainsSearchedMediaDevice(
										mediaDeviceStateMsg
												.GetMediaDeviceId())) {
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(mediaDeviceStateMsg.GetMediaDeviceRegisterState());
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(mediaDeviceStateMsg.GetMediaCapability());
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(mediaDeviceStateMsg.GetOperateCapability());
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(mediaDeviceStateMsg.GetMediaDeviceEnableState());
					this.aslApplication
							.GetMediaDeviceSearches()
							.GetMediaDeviceSearch(
									this.aslApplication
											.GetCurrentMediaDeviceSearchEvent())
							.GetSearchedMediaDevice(mediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceLocation(mediaDeviceStateMsg.GetMediaDeviceLocation());
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.GetSearchedMediaDevice(
											mediaDeviceStateMsg
													.GetMediaDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.State_Updated),
							Toast.LENGTH_SHORT).show();
				}
				break;

			// This user has been removed. After the reply and a toast, the open session is torn
			// down in either mode, and then the whole flow exits to the welcome screen.
			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:
				UAS_MU_MediaUserRemoveMsg mediaUserRemoveMsg = (UAS_MU_MediaUserRemoveMsg) receivedMessage;
				AnyShareLiveMessage sUserRemoveAckMessage = new UAS_MU_MediaUserRemoveAckMsg(
						mediaUserRemoveMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sUserRemoveAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sUserRemoveAckMessageKey, sUserRemoveAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUserRemoveAckMessage,
								sUserRemoveAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				Toast.makeText(
						AnyShareLiveMessageBoxActivity.this,
						this.aslApplication.GetMediaUserName()
								+ " " + getString(R.string.Been_Removed),
						Toast.LENGTH_SHORT).show();

				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaPlayActivity()
							.GetMediaPlayService().StopService();
					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					if (this.aslApplication.GetDeviceDatagramService() != null) {
						this.aslApplication.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaRecordActivity()
							.GetMediaRecordService().StopService();
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				}
				// Sent whichever mode is active, so removal always ends at the welcome screen.
				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.ExitSystem;
				this.aslApplication.SendMessage(
						AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY,
						aslMessage);
				// 返回欢迎界面
				Intent intent = new Intent(AnyShareLiveMessageBoxActivity.this,
						AnyShareLiveWellcomActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				AnyShareLiveMessageBoxActivity.this.startActivity(intent);
				break;

			// One package of device data. The reply echoes this upload's package number and id.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:
				UAS_MU_MediaDeviceUploadMsg mediaDeviceUploadMsg = (UAS_MU_MediaDeviceUploadMsg) receivedMessage;
				AnyShareLiveMessage sDeviceUploadAckMessage = new UAS_MU_MediaDeviceUploadAckMsg(
						mediaDeviceUploadMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK,
						mediaDeviceUploadMsg.GetPackageNumber(),
						mediaDeviceUploadMsg.GetPackageId());
				long sDeviceUploadAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sDeviceUploadAckMessageKey, sDeviceUploadAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sDeviceUploadAckMessage,
								sDeviceUploadAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// Every entry goes into the loaded buffer and the main list. It is then also filed
				// into one category list chosen by the user type on the entry.
				List<SchMediaDeviceContext> deviceContexts = mediaDeviceUploadMsg
						.GetMediaDeviceContext();
				Iterator<SchMediaDeviceContext> itdc = deviceContexts
						.iterator();
				while (itdc.hasNext()) {
					SchMediaDeviceContext deviceContext = itdc.next();
					this.aslApplication.GetMediaDeviceLoadedBuffer()
							.AddMediaDevice(deviceContext);
					this.aslApplication
							.GetMediaDevices()
							.AddMediaDevice(
									deviceContext.GetMediaDeviceId(),
									new MediaDeviceContext(
											deviceContext
													.GetMediaDeviceLabel(),
											deviceContext
													.GetMediaDeviceDescription(),
											deviceContext
													.GetMediaDeviceTypeNumber(),
											deviceContext
													.GetMediaDeviceRegisterState(),
											deviceContext
													.GetMediaDeviceMRegister(),
											deviceContext
													.GetMediaDeviceORegister(),
											deviceContext
													.GetMediaDeviceMCapability(),
											deviceContext
													.GetMediaDeviceOCapability(),
											deviceContext
													.GetMediaDeviceEnableState(),
											deviceContext
													.GetMediaDeviceLocation()));
					// UT_OWNER goes to the owned list, UT_USER to authorised, UT_GUEST_F to
					// favourites and UT_GUEST_R to recent. Any other type is kept only in the main
					// list and the loaded buffer.
					if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_OWNER) {
						this.aslApplication
								.GetOwnMediaDevices()
								.AddMediaDevice(
										new OwnMediaDeviceContext(
												deviceContext
														.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));
					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_USER) {
						this.aslApplication
								.GetAutMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext
														.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));
					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_GUEST_F) {
						this.aslApplication
								.GetFavMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext
														.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));
					} else if (deviceContext.GetMediaUserContext()
							.GetMediaUserType() == MediaUserType.UT_GUEST_R) {
						this.aslApplication
								.GetRecMediaDevices()
								.AddMediaDevice(
										new AutMediaDeviceContext(
												deviceContext
														.GetMediaDeviceId(),
												deviceContext
														.GetMediaUserContext(),
												deviceContext
														.GetMediaDeviceIndex()));
					}
				}
				break;

			// Device removal from the server. GetReallyRemoved separates a device that no longer
			// exists from one whose access was merely withdrawn.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:
				UAS_MU_MediaDeviceRemoveMsg mediaDeviceRemoveMsg = (UAS_MU_MediaDeviceRemoveMsg) receivedMessage;
				AnyShareLiveMessage sDeviceRemoveAckMessage = new UAS_MU_MediaDeviceRemoveAckMsg(
						mediaDeviceRemoveMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sDeviceRemoveAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sDeviceRemoveAckMessageKey, sDeviceRemoveAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sDeviceRemoveAckMessage,
								sDeviceRemoveAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// Real removal. The toast runs first because it reads the label from the main list
				// or the search results before they are purged below.
				if (mediaDeviceRemoveMsg.GetReallyRemoved()) {
					if (this.aslApplication
							.GetMediaDevices()
							.ContainsMediaDevice(
									mediaDeviceRemoveMsg.GetMediaDeviceId())) {
						Toast.makeText(
								AnyShareLiveMessageBoxActivity.this,
								this.aslApplication
										.GetMediaDevices()
										.GetMediaDevice(
												mediaDeviceRemoveMsg
														.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ getString(R.string.Been_Removed),
								Toast.LENGTH_SHORT).show();
					} else if (this.aslApplication
							.GetCurrentMediaDeviceSearchEvent() != null
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.ContainsMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.ContainsSearchedMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId())) {
						Toast.makeText(
								AnyShareLiveMessageBoxActivity.this,
								this.aslApplication
										.GetMediaDeviceSearches()
										.GetMediaDeviceSearch(
												this.aslApplication
														.GetCurrentMediaDeviceSearchEvent())
										.GetSearchedMediaDevice(
												mediaDeviceRemoveMsg
														.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ getString(R.string.Been_Removed),
								Toast.LENGTH_SHORT).show();
					}

					// Purges the device from every category list and then from the main list.
					if (this.aslApplication
							.GetMediaDevices()
							.ContainsMediaDevice(
									mediaDeviceRemoveMsg.GetMediaDeviceId())) {
						this.aslApplication.GetOwnMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
						this.aslApplication.GetAutMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
						this.aslApplication.GetFavMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
						this.aslApplication.GetRecMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());

						this.aslApplication.GetMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
					}

					if (this.aslApplication
							.GetCurrentMediaDeviceSearchEvent() != null
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.ContainsMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.ContainsSearchedMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId())) {
						this.aslApplication
								.GetMediaDeviceSearches()
								.GetMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
								.RemoveSearchedMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
					}

					// Same own-device shutdown as in the device-side removal case.
					if (this.aslApplication.GetMediaDeviceID() == mediaDeviceRemoveMsg
							.GetMediaDeviceId()) {
						if (this.aslApplication.GetDeviceDatagramService() != null) {
							this.aslApplication.GetDeviceDatagramService()
									.StopService();
							this.aslApplication.UnbindDeviceDatagramService();
							this.aslApplication
									.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
						}
					}

					if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
						if (this.aslApplication.GetMediaPlayActivity()
								.GetMediaProducerId().GetMediaDeviceId() == mediaDeviceRemoveMsg
								.GetMediaDeviceId()) {
							AnyShareLiveMessageBoxActivity.this.finish();
							this.aslApplication.GetMediaPlayActivity()
									.GetMediaPlayService().StopService();
						}
					} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
						if (this.aslApplication.GetMediaDeviceID() == mediaDeviceRemoveMsg
								.GetMediaDeviceId()) {
							AnyShareLiveMessageBoxActivity.this.finish();
							this.aslApplication.GetMediaRecordActivity()
									.GetMediaRecordService().StopService();
						}
					}
				} else {
					// Access withdrawn. The device leaves favourites and recent, and leaves the
					// main list only when it is in neither the owned nor the authorised list.
					if (this.aslApplication
							.GetMediaDevices()
							.ContainsMediaDevice(
									mediaDeviceRemoveMsg.GetMediaDeviceId())) {
						Toast.makeText(
								AnyShareLiveMessageBoxActivity.this,
								this.aslApplication
										.GetMediaDevices()
										.GetMediaDevice(
												mediaDeviceRemoveMsg
														.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ getString(R.string.Access_Withdrawed),
								Toast.LENGTH_SHORT).show();
					} else if (this.aslApplication
							.GetCurrentMediaDeviceSearchEvent() != null
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.ContainsMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.ContainsSearchedMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId())) {
						Toast.makeText(
								AnyShareLiveMessageBoxActivity.this,
								this.aslApplication
										.GetMediaDeviceSearches()
										.GetMediaDeviceSearch(
												this.aslApplication
														.GetCurrentMediaDeviceSearchEvent())
										.GetSearchedMediaDevice(
												mediaDeviceRemoveMsg
														.GetMediaDeviceId())
										.GetMediaDeviceLabel()
										+ " "
										+ getString(R.string.Access_Withdrawed),
								Toast.LENGTH_SHORT).show();
					}

					if (this.aslApplication
							.GetMediaDevices()
							.ContainsMediaDevice(
									mediaDeviceRemoveMsg.GetMediaDeviceId())) {
						this.aslApplication.GetFavMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
						this.aslApplication.GetRecMediaDevices()
								.RemoveMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
						// For example, a device in both the authorised and favourite lists is
						// dropped from favourites but kept in the main list.
						if (!this.aslApplication.GetOwnMediaDevices()
								.ContainsMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId())
								&& !this.aslApplication.GetAutMediaDevices()
										.ContainsMediaDevice(
												mediaDeviceRemoveMsg
														.GetMediaDeviceId())) {
							this.aslApplication.GetMediaDevices()
									.RemoveMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId());
						}
					}

					if (this.aslApplication
							.GetCurrentMediaDeviceSearchEvent() != null
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.ContainsMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
							&& this.aslApplication
									.GetMediaDeviceSearches()
									.GetMediaDeviceSearch(
											this.aslApplication
													.GetCurrentMediaDeviceSearchEvent())
									.ContainsSearchedMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId())) {
						this.aslApplication
								.GetMediaDeviceSearches()
								.GetMediaDeviceSearch(
										this.aslApplication
												.GetCurrentMediaDeviceSearchEvent())
								.RemoveSearchedMediaDevice(
										mediaDeviceRemoveMsg
												.GetMediaDeviceId());
					}

					// Playback is stopped only when this user has lost owner and authorised access
					// to the device being watched. Record mode is unaffected.
					if (!this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(
									mediaDeviceRemoveMsg.GetMediaDeviceId())
							&& !this.aslApplication.GetAutMediaDevices()
									.ContainsMediaDevice(
											mediaDeviceRemoveMsg
													.GetMediaDeviceId())) {
						if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
							if (mediaDeviceRemoveMsg.GetMediaDeviceId() == this.aslApplication
									.GetMediaPlayActivity().GetMediaProducerId()
									.GetMediaDeviceId()) {
								AnyShareLiveMessageBoxActivity.this.finish();
								this.aslApplication.GetMediaPlayActivity()
										.GetMediaPlayService().StopService();
							}
						}
					}
				}
				break;

			// The server asks the user to register again. State moves to RS_REGISTER_REQUESTED,
			// and a reregistration with id, account and password is sent. Only a RESULT_OK reply
			// to it sets the state back to RS_REGISTERED.
			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:
				UAS_MU_MediaUserRegisterRequestMsg mediaUserRegisterRequestMsg = (UAS_MU_MediaUserRegisterRequestMsg) receivedMessage;
				AnyShareLiveMessage sUserRegisterRequestAckMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(
						mediaUserRegisterRequestMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long userRegisterRequestAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						userRegisterRequestAckMessageKey,
						sUserRegisterRequestAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUserRegisterRequestAckMessage,
								userRegisterRequestAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				this.aslApplication
						.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);
				AnyShareLiveMessage sRegisterMessage = new MU_UAS_MediaUserReregisterMsg(
						this.aslApplication.GetMediaUserId(),
						this.aslApplication.GetMediaUserAccount(),
						this.aslApplication.GetMediaUserPassword());
				long registerMsgKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(registerMsgKey,
						sRegisterMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sRegisterMessage,
								registerMsgKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:
				UAS_MU_MediaUserDeregisterMsg mediaUserDeregisterMsg = (UAS_MU_MediaUserDeregisterMsg) receivedMessage;
				AnyShareLiveMessage sUserDeregisterAckMessage = new UAS_MU_MediaUserDeregisterAckMsg(
						mediaUserDeregisterMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sUserDeregisterAckMessageKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(
						sUserDeregisterAckMessageKey,
						sUserDeregisterAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUserDeregisterAckMessage,
								sUserDeregisterAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// The state is set to deregistered before the toast and the per-mode teardown,
				// which set it again.
				this.aslApplication
						.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

				Toast.makeText(
						AnyShareLiveMessageBoxActivity.this,
						this.aslApplication.GetMediaUserName()
								+ " " + getString(R.string.Logged_Out),
						Toast.LENGTH_SHORT).show();

				// Play mode closes playback and also drops the device registration when a device
				// service exists. Record mode stops recording and both heartbeats.
				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaPlayActivity()
							.GetMediaPlayService().StopService();
					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
					if (AnyShareLiveMessageBoxActivity.this.aslApplication
							.GetDeviceDatagramService() != null) {
						AnyShareLiveMessageBoxActivity.this.aslApplication
								.GetDeviceDatagramService()
								.StopHeartBeatKeeper();
						AnyShareLiveMessageBoxActivity.this.aslApplication
								.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					}
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
					AnyShareLiveMessageBoxActivity.this.finish();
					this.aslApplication.GetMediaRecordActivity()
							.GetMediaRecordService().StopService();
					this.aslApplication.GetDeviceDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					this.aslApplication.GetClientDatagramService()
							.StopHeartBeatKeeper();
					this.aslApplication
							.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				}
				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:
				UAS_MU_UploadMediaUserMediaDeviceMsg uploadMediaUserMediaDeviceMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg) receivedMessage;
				AnyShareLiveMessage sUploadMediaUserMediaDeviceAckMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(
						uploadMediaUserMediaDeviceMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK,
						uploadMediaUserMediaDeviceMsg.GetPackageNumber(),
						uploadMediaUserMediaDeviceMsg.GetPackageId());
				long uploadMediaUserMediaDeviceAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						uploadMediaUserMediaDeviceAckMessageKey,
						sUploadMediaUserMediaDeviceAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUploadMediaUserMediaDeviceAckMessage,
								uploadMediaUserMediaDeviceAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// Only devices in the owned list get the new type and service context, the latter
				// built from service order, user port and guest port. Entries for other devices
				// are ignored.
				List<MediaUserMediaDeviceContextE> userMediaDeviceContextE = uploadMediaUserMediaDeviceMsg
						.GetMediaUserMediaDeviceContext();
				Iterator<MediaUserMediaDeviceContextE> itummdceo = userMediaDeviceContextE
						.iterator();
				while (itummdceo.hasNext()) {
					MediaUserMediaDeviceContextE mumdce = itummdceo
							.next();
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(mumdce.GetMediaDeviceId())) {
						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(mumdce.GetMediaDeviceId())
								.SetMediaDeviceType(
										mumdce.GetMediaDeviceType());
						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(mumdce.GetMediaDeviceId())
								.SetMediaDeviceServiceContext(
										new MediaDeviceServiceContext(
												mumdce.GetMediaDeviceServiceOrder(),
												mumdce.GetMediaDeviceUserPort(),
												mumdce.GetMediaDeviceGuestPort()));
					}
				}
				break;

			// Adds users to owned devices, skipping any user the device already holds, so a
			// repeated upload does not create duplicates.
			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:
				UAS_MU_UploadMediaDeviceMediaUserMsg uploadMediaDeviceMediaUserMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg) receivedMessage;
				AnyShareLiveMessage sUploadMediaDeviceMediaUserAckMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(
						uploadMediaDeviceMediaUserMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK,
						uploadMediaDeviceMediaUserMsg.GetPackageNumber(),
						uploadMediaDeviceMediaUserMsg.GetPackageId());
				long uploadMediaDeviceMediaUserAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						uploadMediaDeviceMediaUserAckMessageKey,
						sUploadMediaDeviceMediaUserAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUploadMediaDeviceMediaUserAckMessage,
								uploadMediaDeviceMediaUserAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				List<MediaDeviceMediaUserContextE> deviceMediaUserContextE = uploadMediaDeviceMediaUserMsg
						.GetMediaDeviceMediaUserContext();
				Iterator<MediaDeviceMediaUserContextE> itdmuceo = deviceMediaUserContextE
						.iterator();
				while (itdmuceo.hasNext()) {
					MediaDeviceMediaUserContextE dmuce = itdmuceo
							.next();
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(dmuce.GetMediaDeviceId())
							&& !this.aslApplication.GetOwnMediaDevices()
									.GetMediaDevice(dmuce.GetMediaDeviceId())
									.ContainsMediaUser(
											dmuce.GetMediaUserId())) {
						this.aslApplication
								.GetOwnMediaDevices()
								.GetMediaDevice(dmuce.GetMediaDeviceId())
								.AddMediaUser(
										new MediaDeviceMediaUserContext(
												dmuce.GetMediaUserId(),
												dmuce.GetMediaUserAccount(),
												dmuce.GetMediaUserName(),
												dmuce.GetMediaUserType(),
												dmuce.GetMediaUserLabel(),
												dmuce.GetMediaUserMediaRight(),
												dmuce.GetMediaUserOperateRight()));
					}
				}
				break;

			// Play mode closes only when both the device id and the media id match the current
			// producer. Record mode does nothing beyond the reply.
			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:
				UAS_MU_ReleaseMediaMsg userReleaseMediaMsg = (UAS_MU_ReleaseMediaMsg) receivedMessage;
				AnyShareLiveMessage sUserReleaseMediaAckMessage = new UAS_MU_ReleaseMediaAckMsg(
						userReleaseMediaMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sUserReleaseMediaAckMessageKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						sUserReleaseMediaAckMessageKey,
						sUserReleaseMediaAckMessage);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sUserReleaseMediaAckMessage,
								sUserReleaseMediaAckMessageKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
					if (userReleaseMediaMsg.GetMediaDeviceId() == this.aslApplication
							.GetMediaPlayActivity().GetMediaProducerId()
							.GetMediaDeviceId()
							&& userReleaseMediaMsg.GetMediaId() == this.aslApplication
									.GetMediaPlayActivity().GetMediaProducerId()
									.GetMediaId()) {
						AnyShareLiveMessageBoxActivity.this.finish();
						this.aslApplication.GetMediaPlayActivity()
								.GetMediaPlayService().StopService();
					}
				} else if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
				}
				break;

			// A chat line relayed by the server. It is always acknowledged, but added to the
			// message box only when no entry with the same message id and sender id exists, so a
			// resent line appears once.
			case AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg:
				UAS_MU_MessageBoxMessageMsg messageBoxMessageMsg = (UAS_MU_MessageBoxMessageMsg) receivedMessage;
				AnyShareLiveMessage sMessageBoxMessageMsg = new UAS_MU_MessageBoxMessageAckMsg(
						messageBoxMessageMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sMessageBoxMessageMsgKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(sMessageBoxMessageMsgKey,
						sMessageBoxMessageMsg);
				this.aslApplication.GetClientDatagramService().SendMessage(
						sMessageBoxMessageMsg, sMessageBoxMessageMsgKey,
						AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
				if (!this
						.aslApplication
						.GetMessageBox()
						.ContainsMessage(
								messageBoxMessageMsg.GetMsgId(),
								messageBoxMessageMsg
										.GetMsgSenderId())) {
					this.aslApplication
							.GetMessageBox()
							.AddMessage(
									messageBoxMessageMsg
											.GetMsgId(),
									messageBoxMessageMsg
											.GetMsgSenderId(),
									messageBoxMessageMsg
											.GetMsgSenderName(),
									messageBoxMessageMsg
											.GetMsgSenderType(),
									messageBoxMessageMsg
											.GetMediaDeviceId(),
									messageBoxMessageMsg
											.GetMediaId(),
									messageBoxMessageMsg
											.GetMsgUserId(),
									messageBoxMessageMsg
											.GetMsgUserType(),
									messageBoxMessageMsg
											.GetMsgString());

					// Redraws only when something was added.
					this.aslListAdapter.notifyDataSetChanged();
				}
				break;

			// Cloud storage report. The reply echoes package number and id, and the descriptors
			// are stored for owned devices.
			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:
				UAS_MU_StorageServiceReportMsg storageServiceReportMsg = (UAS_MU_StorageServiceReportMsg) receivedMessage;
				AnyShareLiveMessage sStorageServiceReportAckMsg = new UAS_MU_StorageServiceReportAckMsg(
						storageServiceReportMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK,
						storageServiceReportMsg.GetPackageNumber(),
						storageServiceReportMsg.GetPackageId());
				long sStorageServiceReportAckMsgKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						sStorageServiceReportAckMsgKey,
						sStorageServiceReportAckMsg);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sStorageServiceReportAckMsg,
								sStorageServiceReportAckMsgKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// A null or empty map leaves the outer switch right away, after the reply has
				// already gone out.
				if (storageServiceReportMsg.GetDeviceServices() == null
						|| storageServiceReportMsg.GetDeviceServices()
								.isEmpty()) {
					break;
				}

				Set<Long> keysl = storageServiceReportMsg
						.GetDeviceServices().keySet();
				Iterator<Long> itl = keysl.iterator();
				while (itl.hasNext()) {
					Long deviceID = itl.next();
					// Only owned devices have their descriptor stored and get expiry prompts.
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(deviceID)) {

						// The map values are cast to CloudStorageServiceDescriptor before being
						// stored.
						CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) storageServiceReportMsg
								.GetDeviceServices().get(deviceID);
						this.aslApplication.GetMediaDeviceCStorageService()
								.AddMediaDeviceCStorageService(deviceID,
										deviceCSSDescriptor);

						// 到期前后7天内提示
						long sttPromptTime = deviceCSSDescriptor
								.GetDisableTime()
								- 604800000L;
						long disPromptTime = deviceCSSDescriptor
								.GetDisableTime();
						long stpPromptTime = deviceCSSDescriptor
								.GetDisableTime()
								+ 604800000L;
						// Prompts in two windows around the disable time D, with 604800000 ms
						// being 7 days. For example, now equal to D minus 2 days shows
						// Cloud_Service_Is_To_Expire, now exactly D or D plus 3 days shows
						// Cloud_Service_Has_Expired, and D minus 8 days or D plus 8 days shows
						// nothing.
						if (System.currentTimeMillis() >= sttPromptTime
								&& System.currentTimeMillis() < disPromptTime) {
							// The label comes from the main list, so an owned device missing from
							// it is stored but not announced.
							if (this.aslApplication.GetMediaDevices()
									.ContainsMediaDevice(deviceID)) {
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										this.aslApplication
												.GetMediaDevices()
												.GetMediaDevice(deviceID)
												.GetMediaDeviceLabel()
												+ " "
												+ getString(R.string.Cloud_Service_Is_To_Expire),
										Toast.LENGTH_SHORT).show();
							}
						} else if (System.currentTimeMillis() >= disPromptTime
								&& System.currentTimeMillis() <= stpPromptTime) {
							if (this.aslApplication.GetMediaDevices()
									.ContainsMediaDevice(deviceID)) {
								Toast.makeText(
										AnyShareLiveMessageBoxActivity.this,
										this.aslApplication
												.GetMediaDevices()
												.GetMediaDevice(deviceID)
												.GetMediaDeviceLabel()
												+ " "
												+ getString(R.string.Cloud_Service_Has_Expired),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;

			// Expiry notice for one device. The descriptor is stored only for owned devices, but
			// the prompt is shown for any device in the main list.
			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:
				UAS_MU_StorageServiceExpireMsg storageServiceExpiredMsg = (UAS_MU_StorageServiceExpireMsg) receivedMessage;
				AnyShareLiveMessage sStorageServiceExpiredAckMsg = new UAS_MU_StorageServiceExpireAckMsg(
						storageServiceExpiredMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sStorageServiceExpiredAckMsgKey = MsgIdGenerator
						.MsgId();
				this.localMessageSent.AddMessage(
						sStorageServiceExpiredAckMsgKey,
						sStorageServiceExpiredAckMsg);
				this.aslApplication
						.GetClientDatagramService()
						.SendMessage(
								sStorageServiceExpiredAckMsg,
								sStorageServiceExpiredAckMsgKey,
								AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (this.aslApplication.GetOwnMediaDevices()
						.ContainsMediaDevice(
								storageServiceExpiredMsg.GetDeviceId())) {
					this.aslApplication.GetMediaDeviceCStorageService()
							.AddMediaDeviceCStorageService(
									storageServiceExpiredMsg.GetDeviceId(),
									storageServiceExpiredMsg
											.GetServiceDescriptor());
				}

				if (this.aslApplication.GetMediaDevices().ContainsMediaDevice(
						storageServiceExpiredMsg
								.GetDeviceId())) {
					long sttPromptTime = storageServiceExpiredMsg
							.GetServiceDescriptor().GetDisableTime()
							- 604800000L;
					long disPromptTime = storageServiceExpiredMsg
							.GetServiceDescriptor().GetDisableTime();
					long stpPromptTime = storageServiceExpiredMsg
							.GetServiceDescriptor().GetDisableTime()
							+ 604800000L;
					// Same two 7-day windows as in the report case, measured from this notice's
					// disable time.
					if (System.currentTimeMillis() >= sttPromptTime
							&& System.currentTimeMillis() < disPromptTime) {
						if (this.aslApplication.GetMediaDevices()
								.ContainsMediaDevice(
										storageServiceExpiredMsg
												.GetDeviceId())) {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									this.aslApplication
											.GetMediaDevices()
											.GetMediaDevice(
													storageServiceExpiredMsg
															.GetDeviceId())
											.GetMediaDeviceLabel()
											+ " "
											+ getString(R.string.Cloud_Service_Is_To_Expire),
									Toast.LENGTH_SHORT).show();
						}
					} else if (System.currentTimeMillis() >= disPromptTime
							&& System.currentTimeMillis() <= stpPromptTime) {
						if (this.aslApplication.GetMediaDevices()
								.ContainsMediaDevice(
										storageServiceExpiredMsg
												.GetDeviceId())) {
							Toast.makeText(
									AnyShareLiveMessageBoxActivity.this,
									this.aslApplication
											.GetMediaDevices()
											.GetMediaDevice(
													storageServiceExpiredMsg
															.GetDeviceId())
											.GetMediaDeviceLabel()
											+ " "
											+ getString(R.string.Cloud_Service_Has_Expired),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			// Motion activity report. After the reply, a toast is shown only if the device is in
			// the main list.
			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:
				UAS_MU_MediaDeviceActivityMsg mediaDeviceActivityMsg = (UAS_MU_MediaDeviceActivityMsg) receivedMessage;
				AnyShareLiveMessage sMediaDeviceActivityMsg = new UAS_MU_MediaDeviceActivityAckMsg(
						mediaDeviceActivityMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK);
				long sMediaDeviceActivityMsgKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(sMediaDeviceActivityMsgKey,
						sMediaDeviceActivityMsg);
				this.aslApplication.GetClientDatagramService().SendMessage(
						sMediaDeviceActivityMsg, sMediaDeviceActivityMsgKey,
						AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				if (this.aslApplication.GetMediaDevices()
						.ContainsMediaDevice(
								mediaDeviceActivityMsg
										.GetDeviceId())) {
					Toast.makeText(
							AnyShareLiveMessageBoxActivity.this,
							this.aslApplication
									.GetMediaDevices()
									.GetMediaDevice(
											mediaDeviceActivityMsg
													.GetDeviceId())
									.GetMediaDeviceLabel()
									+ " "
									+ getString(R.string.Motion_Activity_Detected),
							Toast.LENGTH_SHORT).show();
				}

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:
				UAS_MU_StorageEventReportMsg storageEventReportMsg = (UAS_MU_StorageEventReportMsg) receivedMessage;
				AnyShareLiveMessage sStorageEventReportMsg = new UAS_MU_StorageEventReportAckMsg(
						storageEventReportMsg.GetMsgId(),
						this.aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK,
						storageEventReportMsg.GetPackageNumber(),
						storageEventReportMsg.GetPackageId());
				long sStorageEventReportMsgKey = MsgIdGenerator.MsgId();
				this.localMessageSent.AddMessage(sStorageEventReportMsgKey,
						sStorageEventReportMsg);
				this.aslApplication.GetClientDatagramService().SendMessage(
						sStorageEventReportMsg, sStorageEventReportMsgKey,
						AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);

				// An empty or null event list ends handling after the reply.
				if (storageEventReportMsg.GetDeviceEvents() == null
						|| storageEventReportMsg.GetDeviceEvents().isEmpty()) {
					break;
				}

				Iterator<MediaDeviceEventContext> deviceEvents = storageEventReportMsg
						.GetDeviceEvents().iterator();
				while (deviceEvents.hasNext()) {
					MediaDeviceEventContext event = deviceEvents
							.next();
					// Only events for owned devices are stored.
					if (this.aslApplication.GetOwnMediaDevices()
							.ContainsMediaDevice(event.GetDeviceId())) {

						this.aslApplication.GetMediaDeviceStorageDevEvent()
								.AddMediaDeviceStorageDevEvent(event);
					}
				}
				break;

			default:
				break;
			}
			break;
		// Network lost. A non-cancelable dialog is shown, and its Confirm button exits to the
		// welcome screen.
		case AndroidMessageType.NetworkConnectionUnavaliable:
			CancelConnectServerProgress();
			this.errorMessageString = new String(
					getString(R.string.Network_Unavaliable));
			showDialog(AnyShareLiveMessageBoxActivity.DIALOG_ERRORMESSAGE_PROMPT);
			break;

		// The client link dropped. The user is marked deregistered and a full registration is sent
		// again with the stored account, password and current client socket address. Its outcome
		// comes back through the registration acknowledgement or the discarded and failed
		// branches.
		case AndroidMessageType.ClientServiceConnectionInterrupted:
			CancelConnectServerProgress();
			this.aslApplication
					.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

			// 注册终端用户
			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(
					this.aslApplication.GetMediaUserAccount(),
					this.aslApplication.GetMediaUserPassword(),
					(InetSocketAddress) this.aslApplication
							.GetClientDatagramService()
							.GetClientSocketAddress(),
					MediaUserClientType.CT_MOBILE_CLIENT, null, null,
					null);
			long aslMessageKey = MsgIdGenerator.MsgId();
			this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
			this.aslApplication.GetClientDatagramService().SendMessage(
					aslMessage, aslMessageKey,
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
			break;

		// The device link dropped. The device is marked deregistered and registered again with one
		// video descriptor chosen from its capability bits, plus an audio descriptor when bit 1 is
		// set.
		case AndroidMessageType.DeviceServiceConnectionInterrupted:
			CancelConnectServerProgress();
			this.aslApplication
					.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

			// 注册媒体设备
			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
			// Bits are tested from 0x20 down to 2 and the first match wins, so only one video
			// descriptor is added. For example, capability 45 (0x2D) matches 0x20 and gives
			// 1920x1088; with no video bit set, the 352x288 descriptor tagged 4L is used.
			if ((this.aslApplication.GetMediaCapability() & 0x20L) == 32L) {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							32L, 1211250228, 0, 1920, 1088, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((this.aslApplication.GetMediaCapability() & 0x10L) == 16L) {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							16L, 1211250228, 0, 1280, 720, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((this.aslApplication.GetMediaCapability() & 8L) == 8L) {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							8L, 1211250228, 0, 640, 480, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((this.aslApplication.GetMediaCapability() & 4L) == 4L) {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else if ((this.aslApplication.GetMediaCapability() & 2L) == 2L) {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							2L, 1211250228, 0, 176, 144, 25);
					mediaDescriptor.add(vDescriptor);
				}
			} else {
				if (this.aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264) {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				} else {
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(
							4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
			}
			// Audio is tested independently of video. An encode type other than the three named
			// ones falls to the last branch, which uses the same arguments as the AET_ILBC branch.
			if ((this.aslApplication.GetMediaCapability() & 1L) == 1L) {
				if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1397769560, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else if (this.aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK) {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1397312587, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				} else {
					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(
							1L, 1766605379, 0, 1, 8000);
					mediaDescriptor.add(aDescriptor);
				}
			}

			// The list is complete at this point, with one or two entries.
			mediaDescriptor.trimToSize();

			// Uses serial, password, device socket address and both capabilities from the
			// application. The outcome returns through MD_DAS_MediaDeviceRegisterAckMsg or the
			// discarded and failed branches.
			AnyShareLiveMessage sMediaDeviceRegisterMessage = new MD_DAS_MediaDeviceRegisterMsg(
					this.aslApplication.GetMediaDeviceSN(),
					this.aslApplication.GetMediaDevicePW(),
					(InetSocketAddress) this.aslApplication
							.GetDeviceDatagramService().GetDeviceSocketAddress(),
					this.aslApplication.GetMediaCapability(),
					this.aslApplication.GetOperateCapability(),
					mediaDescriptor, null, null);
			long mediaDeviceRegisterMsgKey = MsgIdGenerator.MsgId();
			this.localMessageSent.AddMessage(mediaDeviceRegisterMsgKey,
					sMediaDeviceRegisterMessage);
			this.aslApplication.GetDeviceDatagramService().SendMessage(
					sMediaDeviceRegisterMessage, mediaDeviceRegisterMsgKey,
					AnyShareLiveComponent.ASL_MESSAGEBOX_ACTIVITY);
			break;

		// Closes only when the closed screen is the one this board was opened from. The
		// record-screen case below does the same for record mode.
		case AndroidMessageType.MediaPlayActivityClosed:
			if (messageBoxActivity == messageBoxActivity.MP_MESSAGEBOX_ACTIVITY) {
				Toast.makeText(
						AnyShareLiveMessageBoxActivity.this,
						getString(R.string.Media_Disconnected),
						Toast.LENGTH_SHORT).show();

				AnyShareLiveMessageBoxActivity.this.finish();
			}
			break;

		case AndroidMessageType.MediaRecordActivityClosed:
			if (messageBoxActivity == messageBoxActivity.MR_MESSAGEBOX_ACTIVITY) {
				Toast.makeText(
						AnyShareLiveMessageBoxActivity.this,
						getString(R.string.Media_Disconnected),
						Toast.LENGTH_SHORT).show();

				AnyShareLiveMessageBoxActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		return super.onContextItemSelected(menuItem);
	}

	/**
	 * Forwards every message to the activity's dispatcher on the thread that created the handler.
	 */
	class LocalMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			AnyShareLiveMessageBoxActivity.this.LocalMessageHandle(msg);
		}
	}

	/**
	 * Turns the three connectivity broadcasts into handler messages. The network action posts a
	 * message for both true and false, while the two link actions post only when the link is down.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 网络接状态发生改变
			if (intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")) {
				// NetworkConnectionAvaliable has no case in LocalMessageHandle, so a restored
				// network ends in its default branch and nothing happens.
				if (intent.getBooleanExtra("netconnectivity", false)) {
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;
					AnyShareLiveMessageBoxActivity.this.GetLocalMessageHandler()
							.sendMessage(massage);
				} else {
					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;
					AnyShareLiveMessageBoxActivity.this.GetLocalMessageHandler()
							.sendMessage(massage);
				}
			// 客户端UDP连接状态发生改变
			} else if (intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")) {
				// A missing extra counts as false, so a broadcast without udpconnectivity is
				// treated as a dropped client link.
				if (!intent.getBooleanExtra("udpconnectivity", false)) {
					Message message = new Message();
					message.what = AndroidMessageType.ClientServiceConnectionInterrupted;
					AnyShareLiveMessageBoxActivity.this.GetLocalMessageHandler()
							.sendMessage(message);
				}
			// 设备UDP连接状态发生改变
			} else if (intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")) {
				if (!intent.getBooleanExtra("udpconnectivity", false)) {
					Message message = new Message();
					message.what = AndroidMessageType.DeviceServiceConnectionInterrupted;
					AnyShareLiveMessageBoxActivity.this.GetLocalMessageHandler()
							.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Presents the shared message box by position. It holds no data of its own, so counts and rows
	 * always reflect the box at drawing time.
	 */
	class AnyShareLiveListAdapter extends BaseAdapter {
		private AnyShareLiveApplication aslApplication = null;
		private LayoutInflater layoutInflater = null;

		public AnyShareLiveListAdapter(AnyShareLiveApplication application) {
			this.aslApplication = application;
			this.layoutInflater = (LayoutInflater) this.aslApplication
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.aslApplication.GetMessageBox().Size();
		}

		@Override
		public Object getItem(int position) {
			return this.aslApplication.GetMessageBox().GetMessage(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the message timestamp in milliseconds, so two messages stamped in the
			// same millisecond share an id.
			return this.aslApplication.GetMessageBox().GetMessage(position)
					.GetTimeStampt();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ListItemViewHolder listItemViewHolder = null;

			// View holder pattern: the five text views are looked up once per inflated row and
			// kept in the tag, so a recycled row skips findViewById.
			if (view == null) {
				view = this.layoutInflater.inflate(
						R.layout.asl_messageboxactivity_itemview, null);
				listItemViewHolder = new ListItemViewHolder();
				listItemViewHolder
						.SetItemTStamptTextView((TextView) view
								.findViewById(R.id.asl_messageboxactivity_timestampt_textview));
				listItemViewHolder
						.SetItemSdTypeTextView((TextView) view
								.findViewById(R.id.asl_messageboxactivity_sdtype_textview));
				listItemViewHolder
						.SetItemSenderTextView((TextView) view
								.findViewById(R.id.asl_messageboxactivity_sender_textview));
				listItemViewHolder
						.SetItemReceiverTextView((TextView) view
								.findViewById(R.id.asl_messageboxactivity_receiver_textview));
				listItemViewHolder
						.SetItemMessageTextView((TextView) view
								.findViewById(R.id.asl_messageboxactivity_messagestring_textview));
				view.setTag(listItemViewHolder);
			} else {
				listItemViewHolder = (ListItemViewHolder) view.getTag();
			}

			// The timestamp is shown as 24-hour HH:mm:ss in the default time zone; for example, a
			// stamp at 14:05:09 local time shows as 14:05:09. A new formatter is built for each
			// row.
			Date date = new Date(this.aslApplication.GetMessageBox()
					.GetMessage(position).GetTimeStampt());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

			listItemViewHolder.GetItemTStamptTextView()
					.setText(sdf.format(date));

			// The sender column shows a role word from the sender type (Director for owner, User
			// for user, Guest otherwise). The name is Me in red when the sender id equals this
			// user's id, and otherwise the sender's name in a colour chosen by role.
			if (this.aslApplication.GetMessageBox().GetMessage(position)
					.GetMsgSenderType() == MediaUserType.UT_OWNER) {
				if (this.aslApplication.GetMessageBox().GetMessage(position)
						.GetMsgSenderId() == this.aslApplication
						.GetMediaUserId()) {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.Director);

					listItemViewHolder
							.GetItemSenderTextView()
							.setText(R.string.Me);

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.red));
				} else {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.Director);

					listItemViewHolder
							.GetItemSenderTextView()
							.setText(
									this.aslApplication.GetMessageBox()
											.GetMessage(position)
											.GetMsgSenderName());

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.darker_green));
				}
			} else if (this.aslApplication.GetMessageBox().GetMessage(position)
					.GetMsgSenderType() == MediaUserType.UT_USER) {

				if (this.aslApplication.GetMessageBox().GetMessage(position)
						.GetMsgSenderId() == this.aslApplication
						.GetMediaUserId()) {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.User);

					listItemViewHolder
							.GetItemSenderTextView()
							.setText(R.string.Me);

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.red));
				} else {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.User);

					listItemViewHolder
							.GetItemSenderTextView()
							.setText(
									this.aslApplication.GetMessageBox()
											.GetMessage(position)
											.GetMsgSenderName());

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.darker_green));
				}
			} else {
				if (this.aslApplication.GetMessageBox().GetMessage(position)
						.GetMsgSenderId() == this.aslApplication
						.GetMediaUserId()) {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.Guest);

					listItemViewHolder
							.GetItemSenderTextView()
							.setText(R.string.Me);

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.red));
				} else {
					listItemViewHolder
							.GetItemSdTypeTextView()
							.setText(R.string.Guest);

					// Only the guest branch substitutes Anonymous for a null or empty sender name.
					// The owner and user branches show the name as it is.
					if (this.aslApplication.GetMessageBox()
							.GetMessage(position).GetMsgSenderName() != null
							&& this.aslApplication.GetMessageBox()
									.GetMessage(position).GetMsgSenderName()
									.length() > 0) {
						listItemViewHolder
								.GetItemSenderTextView()
								.setText(
										this.aslApplication.GetMessageBox()
												.GetMessage(position)
												.GetMsgSenderName());
					} else {
						listItemViewHolder
								.GetItemSenderTextView()
								.setText(R.string.Anonymous);
					}

					listItemViewHolder.GetItemSenderTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.lighter_gray));
				}
			}

			// Receiver column: UT_OWNER always reads Me. UT_USER reads Me only when its user id is
			// this user's, and otherwise All. Every other receiver type reads All.
			if (this.aslApplication.GetMessageBox().GetMessage(position)
					.GetMsgUserType() == MessageUserType.UT_OWNER) {
				listItemViewHolder
						.GetItemReceiverTextView()
						.setText(R.string.Me);

				listItemViewHolder.GetItemReceiverTextView().setTextColor(
						AnyShareLiveMessageBoxActivity.this.getResources()
								.getColor(R.color.red));
			} else if (this.aslApplication.GetMessageBox().GetMessage(position)
					.GetMsgUserType() == MessageUserType.UT_USER) {
				if (this.aslApplication.GetMessageBox().GetMessage(position)
						.GetMsgUserId() == this.aslApplication.GetMediaUserId()) {
					listItemViewHolder
							.GetItemReceiverTextView()
							.setText(R.string.Me);

					listItemViewHolder.GetItemReceiverTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.red));
				} else {
					listItemViewHolder
							.GetItemReceiverTextView()
							.setText(R.string.All);

					listItemViewHolder.GetItemReceiverTextView().setTextColor(
							AnyShareLiveMessageBoxActivity.this.getResources()
									.getColor(R.color.darker_green));
				}
			} else {
				listItemViewHolder
						.GetItemReceiverTextView()
						.setText(R.string.All);

				listItemViewHolder.GetItemReceiverTextView().setTextColor(
						AnyShareLiveMessageBoxActivity.this.getResources()
								.getColor(R.color.darker_green));
			}

			listItemViewHolder
					.GetItemMessageTextView()
					.setText(
							this.aslApplication.GetMessageBox()
									.GetMessage(position).GetMsgString());

			return view;
		}
	}

	/**
	 * Caches one row's five text views. The setters are called once when the row is inflated, and
	 * the getters on every bind.
	 */
	class ListItemViewHolder {
		private TextView itemTStamptTextView = null;
		private TextView itemSdTypeTextView = null;
		private TextView itemSenderTextView = null;
		private TextView itemReceiverTextView = null;
		private TextView itemMessageTextView = null;

		public ListItemViewHolder() {
		}

		public TextView GetItemTStamptTextView() {
			return this.itemTStamptTextView;
		}

		public TextView GetItemSdTypeTextView() {
			return this.itemSdTypeTextView;
		}

		public TextView GetItemSenderTextView() {
			return this.itemSenderTextView;
		}

		public TextView GetItemReceiverTextView() {
			return this.itemReceiverTextView;
		}

		public TextView GetItemMessageTextView() {
			return this.itemMessageTextView;
		}

		public void SetItemTStamptTextView(TextView itemTStamptTextView) {
			this.itemTStamptTextView = itemTStamptTextView;
		}

		public void SetItemSdTypeTextView(TextView itemSdTypeTextView) {
			this.itemSdTypeTextView = itemSdTypeTextView;
		}

		public void SetItemSenderTextView(TextView itemSenderTextView) {
			this.itemSenderTextView = itemSenderTextView;
		}

		public void SetItemReceiverTextView(TextView itemReceiverTextView) {
			this.itemReceiverTextView = itemReceiverTextView;
		}

		public void SetItemMessageTextView(TextView itemMessageTextView) {
			this.itemMessageTextView = itemMessageTextView;
		}
	}
}
