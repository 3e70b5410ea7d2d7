/*
 * Shows the signed-in user's own devices as an expandable list, with one group per device and that
 * device's users as its children, and lets the user add devices, edit or remove users, and
 * re-register with the server. Connectivity broadcasts, and anything posted to the handler from
 * GetLocalMessageHandler, arrive in LocalMessageHandle on the main thread. There, incoming
 * requests are acked, the device collections held by the application object are updated, and the
 * adapter is refreshed. Every outgoing message is stored in localMessageSent under a key from
 * MsgIdGenerator, so later sent, discarded, failed or acknowledged notices carrying that key can
 * find it. Message-type subscriptions move between this activity and the application component in
 * onPause and onResume, so traffic still has a receiver while the screen is hidden.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetSocketAddress;
import java.util.ArrayList;

//**************************************************************************************
//AnyShareLiveDeviceUserActivity
//
public class AnyShareLiveDeviceUserActivity extends Activity {

	/**
	 * Click handler fixed to one icon of one user row. imageViewType selects the action: 0 is the
	 * user-type icon and does nothing, 1 is the edit icon, and 2 is the remove icon. The group and
	 * child positions say which row to act on, and they are turned into ids only when the click
	 * happens.
	 */
	class UserImageViewOnClickListener implements View.OnClickListener {

		private int imageViewType = 0;

		/**
		 * These are positions, not ids. They are resolved through the adapter at click time, so
		 * the ids match whatever the list holds at that moment.
		 */
		private int groupPosition = 0;
		private int childPosition = 0;

		public UserImageViewOnClickListener(int imageViewType, int groupPosition, int childPosition) {

			this.imageViewType = imageViewType;

			this.groupPosition = groupPosition;
			this.childPosition = childPosition;

		}

		/**
		 * Any imageViewType other than 1 or 2 falls through without doing anything, including the
		 * 0 attached to the user-type icon.
		 */
		public void onClick(View v) {

			switch(imageViewType) {

			case 0:

				break;

			case 1:

				// Writes the activity-wide deviceId and userId fields. These are the same fields
				// the context-menu edit and remove flows and the remove confirm dialog read, so
				// the last click or menu choice always wins.
				deviceId = aslExpandableListAdapter.getGroupId(groupPosition);
				userId = aslExpandableListAdapter.getChildId(groupPosition, childPosition);

				Bundle bundle = new Bundle();
				// false puts the add/edit user screen into edit mode for the given device and
				// user. The add path in onContextItemSelected passes true with USER_ID 0 instead.
				bundle.putBoolean("ADDUSER_EDITUSER_ACTIVITY", false);
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putLong("USER_ID", userId);

				Intent intent = new Intent(AnyShareLiveDeviceUserActivity.this, AnyShareLiveAddEditUserActivity.class);
				intent.putExtras(bundle);
				// REORDER_TO_FRONT brings an existing instance of the target screen forward
				// instead of stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(intent);

				break;

			case 2:

				// Removal needs a live session. Only RS_REGISTERED or RS_REGISTER_REQUESTED lets
				// it continue; any other state just tells the user they are logged out.
				if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
						aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){

					// The stored ids are read later by the confirm dialog's positive button, so
					// they must be set before showDialog.
					deviceId = aslExpandableListAdapter.getGroupId(groupPosition);
					userId = aslExpandableListAdapter.getChildId(groupPosition, childPosition);

					// The confirm text is built from the device label in the full device map and
					// the user name in the own-device entry. onPrepareDialog copies this string
					// into the dialog each time it is shown.
					removeDeviceUserMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() +

							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserName() + " " + getString(R.string.Will_Be_Removed));

					showDialog(DIALOG_REMOVEDEVICEUSER_CONFIRM);

				}
				else {

					Toast.makeText(AnyShareLiveDeviceUserActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

				}

				break;

			default:

				break;

			}

		}

	}

	/**
	 * Adapter that reads directly from the application's own-device collection on every call and
	 * keeps no copy of its own. Groups are devices and children are that device's users. Any code
	 * that changes the collection must call notifyDataSetChanged so the list and the counts the
	 * adapter reports stay in step.
	 */
	class AnyShareLiveExpandableListAdapter extends BaseExpandableListAdapter {

		private AnyShareLiveApplication aslApplication = null;

		private LayoutInflater deviceViewInflater = null;
		private LayoutInflater userViewInflater = null;

		private Bitmap ballOnLineBigmap = null;
		private Bitmap ballOfLineBigmap = null;

		private Bitmap gunOnLineBigmap = null;
		private Bitmap gunOfLineBigmap = null;

		private Bitmap mobileOnLineBigmap = null;
		private Bitmap mobileOfLineBigmap = null;

		private Bitmap expGroupBigmap = null;
		private Bitmap fldGroupBigmap = null;

		private Bitmap utOwnerBigmap = null;
		private Bitmap utUserBigmap = null;
		private Bitmap utGuestBigmap = null;

		private Bitmap userEditBigmap = null;
		private Bitmap userRemoveBigmap = null;

		/**
		 * Decodes every row icon once from the application resources. getChildView and
		 * getGroupView then only assign these shared bitmaps, so scrolling does not decode images
		 * again.
		 */
		public AnyShareLiveExpandableListAdapter(AnyShareLiveApplication aslApplication) {

			this.aslApplication = aslApplication;

			// Both inflaters come from the same system service. One is used for device header rows
			// and the other for user rows.
			deviceViewInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			userViewInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ballOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onbcam_bicon);
			ballOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofbcam_bicon);

			gunOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ongcam_bicon);
			gunOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofgcam_bicon);

			mobileOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onmcam_bicon);
			mobileOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofmcam_bicon);

			expGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_eicon);
			fldGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_ficon);

			utOwnerBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ownusr_micon);
			utUserBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_autusr_micon);
			utGuestBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_gstusr_micon);

			userEditBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_edtusr_micon);
			userRemoveBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_edtusr_micon);

		}

		/**
		 * getChild, getChildId and getChildrenCount all go through the same
		 * GetMediaDevice(groupPosition) lookup. They therefore agree with each other and with
		 * getGroupCount as long as the collection is not changed without a following
		 * notifyDataSetChanged.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaUser(childPosition);

		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// The returned user id is what the click listener and the context menu treat as
			// userId. Because hasStableIds returns true, the list also relies on it to tie a row
			// to the same user after the data set changes.
			return aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaUser(childPosition).GetMediaUserId();

		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// The size of the device's user list. The group header shows this same count in
			// brackets.
			return aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaUser().size();

		}

		/**
		 * Binds one user row using the view-holder pattern. A new row is inflated and its child
		 * views are looked up once, then kept in the tag. A recycled convertView reuses that
		 * holder, so every field below must be set on every call or it would keep the previous
		 * row's values.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			if(convertView == null){

				convertView = userViewInflater.inflate(R.layout.asl_deviceuseractivity_userview, null);

				UserViewHolder userViewHolder = new UserViewHolder();

				userViewHolder.SetUserTypeImageView((ImageView)convertView.findViewById(R.id.asl_deviceuseractivity_usertype_imageview));
				userViewHolder.SetUserNameTextView((TextView)convertView.findViewById(R.id.asl_deviceuseractivity_username_textview));
				userViewHolder.SetUserAccountTextView((TextView)convertView.findViewById(R.id.asl_deviceuseractivity_useraccount_textview));
				userViewHolder.SetUserEditImageView((ImageView)convertView.findViewById(R.id.asl_deviceuseractivity_useredit_imageview));
				userViewHolder.SetUserRemoveImageView((ImageView)convertView.findViewById(R.id.asl_deviceuseractivity_userremove_imageview));

				convertView.setTag(userViewHolder);

			}

			UserViewHolder userViewHolder = (UserViewHolder)convertView.getTag();

			// The same user context feeds the icon, the name, the account and the remove-icon
			// decision below.
			MediaDeviceMediaUserContext deviceUserContext = aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaUser(childPosition);

			// Owners and users each have their own icon. Every other user type, including both
			// guest kinds, shares the guest icon.
			if(deviceUserContext.GetMediaUserType() == MediaUserType.UT_OWNER){

				userViewHolder.GetUserTypeImageView().setImageBitmap(utOwnerBigmap);

			}
			else if(deviceUserContext.GetMediaUserType() == MediaUserType.UT_USER){

				userViewHolder.GetUserTypeImageView().setImageBitmap(utUserBigmap);

			}
			else{

				userViewHolder.GetUserTypeImageView().setImageBitmap(utGuestBigmap);

			}

			// Type 0 does nothing on click, but setting it still replaces any listener a recycled
			// view carried over from another row.
			userViewHolder.GetUserTypeImageView().setOnClickListener(new UserImageViewOnClickListener(0, groupPosition, childPosition));

			// Display-name rule: a label with non-blank text always wins. Otherwise owners and
			// users show their account name and any other type shows the Guest_User string. For
			// example, a label of two spaces trims to length 0, so an owner row falls back to
			// GetMediaUserName.
			if(deviceUserContext.GetMediaUserType() == MediaUserType.UT_OWNER){

				if(deviceUserContext.GetMediaUserLabel() != null && deviceUserContext.GetMediaUserLabel().trim().length() > 0){

					userViewHolder.GetUserNameTextView().setText(deviceUserContext.GetMediaUserLabel());

				}
				else{

					userViewHolder.GetUserNameTextView().setText(deviceUserContext.GetMediaUserName());

				}

			}
			else if(deviceUserContext.GetMediaUserType() == MediaUserType.UT_USER){

				if(deviceUserContext.GetMediaUserLabel() != null && deviceUserContext.GetMediaUserLabel().trim().length() > 0){

					userViewHolder.GetUserNameTextView().setText(deviceUserContext.GetMediaUserLabel());

				}
				else{

					userViewHolder.GetUserNameTextView().setText(deviceUserContext.GetMediaUserName());

				}

			}
			else{

				if(deviceUserContext.GetMediaUserLabel() != null && deviceUserContext.GetMediaUserLabel().trim().length() > 0){

					userViewHolder.GetUserNameTextView().setText(deviceUserContext.GetMediaUserLabel());

				}
				else{

					userViewHolder.GetUserNameTextView().setText(R.string.Guest_User);

				}

			}

			userViewHolder.GetUserAccountTextView().setText(deviceUserContext.GetMediaUserAccount());

			userViewHolder.GetUserEditImageView().setImageBitmap(userEditBigmap);

			// A new listener is made on each bind because a recycled view may now show a different
			// row, and the listener captures positions.
			userViewHolder.GetUserEditImageView().setOnClickListener(new UserImageViewOnClickListener(1, groupPosition, childPosition));

			// The signed-in user's own row gets no remove listener. The context menu likewise
			// leaves out the remove item for that user.
			if(deviceUserContext.GetMediaUserId() == aslApplication.GetMediaUserId()){

				userViewHolder.GetUserRemoveImageView().setImageBitmap(userRemoveBigmap);

				// 0x4 is View.INVISIBLE: the icon is hidden but keeps its place in the layout.
				userViewHolder.GetUserRemoveImageView().setVisibility(0x4);

			}
			else{

				userViewHolder.GetUserRemoveImageView().setImageBitmap(userRemoveBigmap);

				// 0x0 is View.VISIBLE, and the remove listener is attached only on this branch.
				userViewHolder.GetUserRemoveImageView().setVisibility(0x0);

				userViewHolder.GetUserRemoveImageView().setOnClickListener(new UserImageViewOnClickListener(2, groupPosition, childPosition));

			}

			userViewHolder.GetUserRemoveImageView().setVisibility(0x8);

			return convertView;

		}

		@Override
		public Object getGroup(int groupPosition) {

			return aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition);

		}

		@Override
		public int getGroupCount() {

			return aslApplication.GetOwnMediaDevices().Count();

		}

		@Override
		public long getGroupId(int groupPosition) {

			return aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaDeviceId();

		}

		/**
		 * Binds one device header, again caching its views in the tag. The label is read from the
		 * full device map by the device id, while the user count comes from the own-device entry.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if(convertView == null){

				convertView = deviceViewInflater.inflate(R.layout.asl_deviceuseractivity_deviceview, null);

				DeviceViewHolder deviceViewHolder = new DeviceViewHolder();

				deviceViewHolder.SetDeviceTypeImageView((ImageView)convertView.findViewById(R.id.asl_deviceuseractivity_devicetype_imageview));
				deviceViewHolder.SetDeviceLabelTextView((TextView)convertView.findViewById(R.id.asl_deviceuseractivity_devicelabel_textview));
				deviceViewHolder.SetDeviceUserCountTextView((TextView)convertView.findViewById(R.id.asl_deviceuseractivity_deviceusercount_textview));

				convertView.setTag(deviceViewHolder);

			}

			DeviceViewHolder deviceViewHolder = (DeviceViewHolder)convertView.getTag();

			long deviceId = aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaDeviceId();

			MediaDeviceContext deviceContext = aslApplication.GetMediaDevices().GetMediaDevice(deviceId);

			// Expanded and folded groups get different bitmaps. The list binds the header again
			// whenever a group is toggled, so the icon follows the state.
			if(isExpanded){

				deviceViewHolder.GetDeviceTypeImageView().setImageBitmap(expGroupBigmap);

			}
			else{

				deviceViewHolder.GetDeviceTypeImageView().setImageBitmap(fldGroupBigmap);

			}

			deviceViewHolder.GetDeviceLabelTextView().setText(deviceContext.GetMediaDeviceLabel());

			// For example, a device with three users shows "[3]".
			deviceViewHolder.GetDeviceUserCountTextView().setText(String.format("[%d]", aslApplication.GetOwnMediaDevices().GetMediaDevice(groupPosition).GetMediaUser().size()));

			return convertView;

		}

		/**
		 * True because the ids are device and user ids taken from the data, not positions. This
		 * lets the list keep rows matched to the same items across notifyDataSetChanged.
		 */
		@Override
		public boolean hasStableIds() {

			return true;

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;

		}

	}

	/**
	 * Turns the three connectivity broadcasts listed in the IntentFilter into handler Messages, so
	 * every reaction runs in LocalMessageHandle. The receiver is registered only between onResume
	 * and onPause.
	 */
	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")){

				// Network up and network down each become a Message. LocalMessageHandle only
				// reacts to the unavailable one; the available one falls to its default case. A
				// missing extra reads as false, so it counts as unavailable.
				if(intent.getBooleanExtra("netconnectivity", false) == true){

					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionAvaliable;

					GetLocalMessageHandler().sendMessage(massage);

				}
				else{

					Message massage = new Message();
					massage.what = AndroidMessageType.NetworkConnectionUnavaliable;

					GetLocalMessageHandler().sendMessage(massage);

				}

			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")){

				// For both UDP broadcasts only a loss of connectivity is forwarded. A missing
				// extra reads as false and is therefore treated as an interruption too.
				if(intent.getBooleanExtra("udpconnectivity", false) == false){

					Message massage = new Message();
					massage.what = AndroidMessageType.ClientServiceConnectionInterrupted;

					GetLocalMessageHandler().sendMessage(massage);

				}

			}
			else if(intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")){

				if(intent.getBooleanExtra("udpconnectivity", false) == false){

					Message massage = new Message();
					massage.what = AndroidMessageType.DeviceServiceConnectionInterrupted;

					GetLocalMessageHandler().sendMessage(massage);

				}

			}

		}

	}

	/**
	 * This handler is bound to the looper of the thread that builds it, which is the main thread
	 * in onCreate. LocalMessageHandle therefore runs on the UI thread and may touch views and show
	 * toasts and dialogs. Every message goes to LocalMessageHandle.
	 */
	class LocalMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){

			default:

				LocalMessageHandle(msg); break;

			}

		}

	}

	/**
	 * Item ids for the user-row context menu. onCreateContextMenu adds them and
	 * onContextItemSelected matches them.
	 */
	private static final int CONTEXT_MENU_ADEVICEUSER = 0xA;
	private static final int CONTEXT_MENU_EDEVICEUSER = 0xB;
	private static final int CONTEXT_MENU_RDEVICEUSER = 0xC;

	/**
	 * Dialog ids passed to showDialog. onCreateDialog and onPrepareDialog both switch on these
	 * values.
	 */
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 0x1;

	private static final int DIALOG_REMOVEDEVICEUSER_CONFIRM = 0x5;

	private AnyShareLiveApplication aslApplication = null;

	private ExpandableListView expandableListView = null;
	private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	/**
	 * Set once in onCreate and read by other code through GetLocalMessageHandler.
	 */
	private Handler localMessageHandler = null;

	/**
	 * Outgoing messages keyed by the id from MsgIdGenerator. An entry is removed when a send
	 * notice for its key is handled, and whatever is left is cleared in onDestroy.
	 */
	private AnyShareLiveMessageBuffer localMessageSent = null;

	/**
	 * Non-null only while the connecting spinner is showing. CancelConnectServerProgress checks
	 * it, so that method can be called from any outcome branch whether or not a spinner is up.
	 */
	private ProgressDialog connectServerProgressDialog = null;

	/**
	 * Text for the error dialog. It must be assigned before
	 * showDialog(DIALOG_ERRORMESSAGE_PROMPT), because onPrepareDialog copies it in.
	 */
	private String errorMessageString = null;

	/**
	 * Target of the pending edit or remove action. Row clicks and the context menu write these
	 * fields; the remove confirm button reads them when pressed.
	 */
	private long deviceId = 0;
	private long userId = 0;

	private String removeDeviceUserMessageString = null;

	/**
	 * A partial wake lock, taken in onCreate and released in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * True while a register message sent from the refresh menu item is outstanding. While it is
	 * set, a failed, lost or rejected register only clears the flag instead of logging the user
	 * out. Any outcome notice for that register resets it.
	 */
	private boolean refreshDevice = false;

	/**
	 * Returns the handler under the activity's own lock, so a caller on another thread gets the
	 * value written in onCreate.
	 */
	public Handler GetLocalMessageHandler() {

		synchronized(this){

			return localMessageHandler;

		}

	}

	/**
	 * Sets up the list and adapter, expands every group, and prepares the receiver and handler. It
	 * then subscribes this activity to its message types on whichever datagram services exist, and
	 * takes a wake lock that is held until onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		aslApplication = (AnyShareLiveApplication)getApplicationContext();

		// Registers this instance with the application; onDestroy sets the reference back to null.
		aslApplication.SetDeviceUserActivity(this);

		setContentView(R.layout.asl_deviceuseractivity_containerview);

		expandableListView = (ExpandableListView)findViewById(R.id.asl_deviceuseractivity_deviceuser_expandablelistview);

		aslExpandableListAdapter = new AnyShareLiveExpandableListAdapter(aslApplication);

		expandableListView.setAdapter(aslExpandableListAdapter);

		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(expandableListView);

		// Every group starts expanded. Groups added later by incoming messages are not expanded
		// here.
		for(int i = 0; i < aslExpandableListAdapter.getGroupCount(); i++){

			expandableListView.expandGroup(i);

		}

		// These action strings must match the ones AnyShareLiveBroadcastReceiver compares against,
		// or the broadcasts would never reach the handler.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalvinex.anysharelive.netconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.clientudpconnectivity");
		intentFilter.addAction("com.jalvinex.anysharelive.deviceudpconnectivity");

		// The receiver is created here but registered only in onResume, paired with the unregister
		// in onPause.
		aslBroadcastReceiver = new AnyShareLiveBroadcastReceiver();

		localMessageHandler = new LocalMessageHandler();

		localMessageSent = new AnyShareLiveMessageBuffer();

		connectServerProgressDialog = null;

		errorMessageString = null;

		deviceId = 0;
		userId = 0;

		removeDeviceUserMessageString = null;

		// Either datagram service can be absent, so each block subscribes only when its service
		// exists. The fourteen client types and six device types here are the same sets moved in
		// onPause, onResume and onDestroy; a type added in one place must be added in all four.
		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		// PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off, so datagram traffic can
		// still be handled. The tag is only a label for the lock.
		wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AnyShareLiveDeviceUserActivity");

		wakeLock.acquire();

		refreshDevice = false;

	}

	/**
	 * Cancels the "running" notification that onStop posts, using the same id, once the screen is
	 * visible again.
	 */
	@Override
	public void onStart() {

		super.onStart();

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);

	}

	@Override
	public void onRestart() {

		super.onRestart();

	}

	/**
	 * Posts an ongoing notification while the screen is hidden. The id R.string.asl_app_name is
	 * shared with the cancel calls in onStart and onDestroy, so all three act on the same
	 * notification.
	 */
	@Override
	public void onStop() {

		Notification notification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());

		// FLAG_ONGOING_EVENT keeps the notification in place when the user clears notifications.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Launcher-style intent for this class. With NEW_TASK and RESET_TASK_IF_NEEDED, tapping
		// the notification brings the app's task forward instead of starting a separate one.
		Intent notificationIntent = new Intent(this, getClass());

		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 and no flags, so the same PendingIntent is produced on every onStop.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		// The application helper fills in the notification's title, text and tap intent.
		AnyShareLiveApplication.SetLatestEventInfo(notification, getApplicationContext(), getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, notification);

		super.onStop();

	}

	/**
	 * Hands the subscriptions back to the application component. This activity's registrations are
	 * removed first, then the same types are registered for ASL_APPLICATION, so messages arriving
	 * while the screen is paused still reach a receiver.
	 */
	@Override
	public void onPause() {

		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		// Balances the registerReceiver call in onResume; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(aslBroadcastReceiver);

		// Tells the application that no activity is current, matching the SetCurrentComponent call
		// in onResume.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		super.onPause();

	}

	/**
	 * Mirror of onPause. The activity becomes the current component, the receiver is registered,
	 * the ASL_APPLICATION subscriptions are removed, and this activity's subscriptions are added
	 * back.
	 */
	@Override
	public void onResume() {

		super.onResume();

		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

		registerReceiver(aslBroadcastReceiver, intentFilter);

		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		// Rebuilds every row, since the shared device collections may have changed while another
		// screen was in front.
		aslExpandableListAdapter.notifyDataSetChanged();

		// Locks the screen to portrait while it is shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/**
	 * Undoes onCreate. It drops this activity's subscriptions and any pending sent messages,
	 * clears the application's reference to this activity, and releases the wake lock.
	 */
	@Override
	public void onDestroy() {

		if(aslApplication.GetClientDatagramService() != null){

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg);

			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg);

		}

		if(aslApplication.GetDeviceDatagramService() != null){

			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_CreateMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY, AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg);

		}

		// Messages still waiting for an outcome are discarded, so a later notice for one of their
		// keys finds nothing.
		localMessageSent.ClearMessage();

		aslApplication.SetDeviceUserActivity(null);

		// Must pair with the single acquire in onCreate.
		wakeLock.release();

		// The notification onStop posted must not outlive this screen.
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

		}
		else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

		}

		if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){

		}
		else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){

		}

	}

	/**
	 * Back closes this screen with finish and returns true, so the default back handling does not
	 * also run. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		switch(keyCode){

		case KeyEvent.KEYCODE_BACK:

			finish();

			return true;

		default:

			return super.onKeyDown(keyCode, keyEvent);

		}

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu){

		super.onCreateOptionsMenu(menu);

		// Inflates the option items handled in onOptionsItemSelected; returning true makes the
		// menu show.
		getMenuInflater().inflate(R.menu.asl_deviceuseractivity_om, menu);

		return true;

	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu){

		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Handles the option menu: adding a device opens the add/edit device screen, and refresh
	 * re-sends the user register message. Other items go to the superclass and pass its result
	 * back.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item){

		boolean result = true;

        switch(item.getItemId()){

        case R.id.asl_deviceuseractivity_om_adddevice:

			Bundle bundle = new Bundle();
			// true selects add mode, and DEVICE_ID is 0 because there is no device yet.
			bundle.putBoolean("ADDDEVICE_EDITDEVICE_ACTIVITY", true);
			bundle.putLong("DEVICE_ID", 0);

			Intent intent = new Intent(this, AnyShareLiveAddEditDeviceActivity.class);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(intent);

        	break;

        case R.id.asl_deviceuseractivity_om_refreshdevice:

        	// Set before sending, so the MessageSentFirstTime notice shows the spinner and a
        	// failure only clears the flag instead of logging the user out.
        	refreshDevice = true;

			// Reuses the stored account and password and the client service's local socket
			// address. The client service must exist here, since this line calls it unchecked.
			InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

			// The new key ties this request to the sent, failed, discarded or acknowledged notice
			// that later carries it as S_MSG_KEY.
			long aslMessageKey = MsgIdGenerator.MsgId();

			// Stored before SendMessage, so a notice that arrives for this key can always find the
			// message.
			localMessageSent.AddMessage(aslMessageKey, aslMessage);

			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

        	break;

        default:

        	result = super.onOptionsItemSelected(item);

        }

        return result;

	}

	/**
	 * Called once per dialog id; Android caches the result and calls onPrepareDialog before each
	 * later show. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId) {

		AlertDialog dialog = null;

		AlertDialog.Builder builder = null;

		switch(dialogId){

		case DIALOG_ERRORMESSAGE_PROMPT:

			builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.System_Message);
			builder.setMessage(errorMessageString);
			builder.setCancelable(false);
			// Confirming the error closes this screen, sends ExitSystem to the welcome activity,
			// and brings the welcome screen forward. This is the same exit sequence used when the
			// user is removed by the server.
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					finish();

					Message aslMessage = new Message();
					aslMessage.what = AndroidMessageType.ExitSystem;

					aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);

					Intent intent = new Intent(AnyShareLiveDeviceUserActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(intent);

				}

			});

			dialog = builder.create();

			break;

		case DIALOG_REMOVEDEVICEUSER_CONFIRM:

			builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.Operation_Confirm);
			builder.setMessage(removeDeviceUserMessageString);
			builder.setCancelable(false);
			// The positive button sends the removal request. Its outcome arrives later through the
			// send notices under MU_UAS_RemoveMediaUserFromMediaDeviceMsg and
			// MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg.
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					// deviceId and userId are read when the button is pressed, not when the dialog
					// was built, so the values set by the most recent click or menu choice are
					// used.
					AnyShareLiveMessage aMessage = new MU_UAS_RemoveMediaUserFromMediaDeviceMsg(aslApplication.GetMediaUserId(), deviceId, userId);

					long aslMessageKey = MsgIdGenerator.MsgId();

					// The message is stored first, so the spinner shown on its first send and the
					// toast on its failure can both find it by key.
					localMessageSent.AddMessage(aslMessageKey, aMessage);

					aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				}

			});
			// Cancel does nothing more; the dialog simply closes.
			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

				}

			});

			dialog = builder.create();

			break;

		default:

			break;

		}

		return dialog;

    }

	/**
	 * Needed because a cached dialog would otherwise keep the text from its first showing. For
	 * example, asking to remove user A and then user B would still name A without this step.
	 */
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle args) {

		switch(dialogId){

		case DIALOG_ERRORMESSAGE_PROMPT:

			((AlertDialog)dialog).setMessage(errorMessageString);

			break;

		case DIALOG_REMOVEDEVICEUSER_CONFIRM:

			((AlertDialog)dialog).setMessage(removeDeviceUserMessageString);

			break;

		default:

			break;

		}

	}

	/**
	 * Shows an indeterminate, non-cancelable spinner. Only CancelConnectServerProgress closes it,
	 * which happens when an outcome notice or a connectivity message arrives.
	 */
	private void ShowConnectServerProgress(){

		connectServerProgressDialog = ProgressDialog.show(AnyShareLiveDeviceUserActivity.this, null, getString(R.string.Connecting_To_Server), true, false);

	}

	/**
	 * Safe to call when no spinner is showing, and it clears the field so the next call does
	 * nothing.
	 */
	private void CancelConnectServerProgress(){

		if(connectServerProgressDialog != null){

			connectServerProgressDialog.dismiss();

			connectServerProgressDialog = null;

		}

	}

	/**
	 * Central dispatcher for every handler message. It covers send-progress notices keyed by
	 * S_MSG_KEY, received-message notices keyed by R_MSG_KEY, and the connectivity messages from
	 * the receiver. Each case removes the keys it consumes from localMessageSent or the
	 * application's received buffer, so neither buffer keeps handled entries.
	 */
	private void LocalMessageHandle(Message msg){

		switch(msg.what){

		// First transmission of a stored message. No outcome is known yet, so only bookkeeping and
		// the spinner are handled here.
		case AndroidMessageType.MessageSentFirstTime:

			Bundle bundle = msg.getData();

			long sMessageKey = bundle.getLong("S_MSG_KEY");

			AnyShareLiveMessage message = localMessageSent.GetMessage(sMessageKey);

			// A key no longer in the buffer is switched on as 0 instead of dereferencing null.
			switch(message == null ? 0 : message.GetMsgType()){

			// The acks this activity sends are removed right after their first send, so only
			// requests stay in the buffer waiting for an outcome.
			case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

				localMessageSent.RemoveMessage(sMessageKey);

				break;

			// A register shows the spinner only when it came from the refresh menu. A re-register
			// sent after a lost connection runs without one.
			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

				if(refreshDevice == true){

					ShowConnectServerProgress();

				}

				break;

			// Removing a user always shows the spinner until its outcome notice arrives.
			case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg:

				ShowConnectServerProgress();

				break;

			default:

				break;

			}

			break;

		// The message was discarded before it got an answer. The spinner is closed and the entry
		// is removed before the switch, which uses the copy read just before the removal.
		case AndroidMessageType.MessageSentDiscarded:

			CancelConnectServerProgress();

			bundle = msg.getData();

			sMessageKey = bundle.getLong("S_MSG_KEY");

			message = localMessageSent.GetMessage(sMessageKey);

			localMessageSent.RemoveMessage(sMessageKey);

			if(message != null){

				switch(message.GetMsgType()){

				// The phone's own device register was lost. Its heartbeat is stopped, it is marked
				// deregistered, and its label, looked up by the stored device id, is shown as
				// logged out.
				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:

					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

					break;

				// Lost acks and lost re-register messages need no reaction.
				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:

					break;

				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:

					break;

				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:

					break;

				// During a refresh, the loss only ends the refresh. Otherwise the user session is
				// treated as gone: the heartbeat stops, the state becomes RS_DEREGISTERED, and a
				// logged-out toast shows.
				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

					if(refreshDevice == true){

						refreshDevice = false;

					}
					else{

						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();

						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

					}

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

					break;

				// A lost removal request, and any message type not listed above, produces a
				// generic sending-failed toast.
				case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg:

					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();

					break;

				default:

					Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();

					break;

				}

			}

			break;

		// Same handling as MessageSentDiscarded. Only the toast text differs, using
		// Message_No_Responsed instead of Message_Sending_Failed.
		case AndroidMessageType.MessageSentFailed:

			CancelConnectServerProgress();

			bundle = msg.getData();

			sMessageKey = bundle.getLong("S_MSG_KEY");

			message = localMessageSent.GetMessage(sMessageKey);

			localMessageSent.RemoveMessage(sMessageKey);

			if(message != null){

				switch(message.GetMsgType()){

				case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterMsg:

					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

					break;

				case AnyShareLiveMessageType.DAS_MD_CreateMediaAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_ReleaseMediaAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg:

					break;

				case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckMsg:

					break;

				case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterMsg:

					break;

				case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterMsg:

					break;

				case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterMsg:

					if(refreshDevice == true){

						refreshDevice = false;

					}
					else{

						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();

						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

					}

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityAckMsg:

					break;

				case AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg:

					break;

				case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg:

					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();

					break;

				default:

					Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();

					break;

				}

			}

			break;

		// A sent message got its answer. sMessage comes from this activity's buffer and aMessage
		// from the application's received buffer under A_MSG_KEY. Both entries are removed before
		// use, and the switch runs on the answer's type.
		case AndroidMessageType.MessageSentAcknowledged:

			CancelConnectServerProgress();

			bundle = msg.getData();

			sMessageKey = bundle.getLong("S_MSG_KEY");

			long aMessageKey = bundle.getLong("A_MSG_KEY");

			AnyShareLiveMessage sMessage = localMessageSent.GetMessage(sMessageKey);

			AnyShareLiveMessage aMessage = aslApplication.GetMessageReceived().GetMessage(aMessageKey);

			localMessageSent.RemoveMessage(sMessageKey);

			aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);

			switch(aMessage.GetMsgType()){

			case AnyShareLiveMessageType.MD_DAS_MediaDeviceReregisterAckMsg:

				// The casts assume each answer type pairs with the matching request type stored
				// under the same S_MSG_KEY.
				MD_DAS_MediaDeviceReregisterMsg md_das_MediaDeviceReregisterMsg = (MD_DAS_MediaDeviceReregisterMsg)sMessage;

				MD_DAS_MediaDeviceReregisterAckMsg msg_das_MediaDeviceReregisterAckMsg = (MD_DAS_MediaDeviceReregisterAckMsg)aMessage;

				// Only the token and the state change on success; a non-OK result leaves the
				// register state as it was.
				if(msg_das_MediaDeviceReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK){

					aslApplication.SetMediaDeviceTK(msg_das_MediaDeviceReregisterAckMsg.GetMediaDeviceToken());

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);

				}

				break;

			case AnyShareLiveMessageType.MD_DAS_MediaDeviceRegisterAckMsg:

				MD_DAS_MediaDeviceRegisterMsg md_das_MediaDeviceRegisterMsg = (MD_DAS_MediaDeviceRegisterMsg)sMessage;

				MD_DAS_MediaDeviceRegisterAckMsg msg_das_MediaDeviceRegisterAckMsg = (MD_DAS_MediaDeviceRegisterAckMsg)aMessage;

				if(msg_das_MediaDeviceRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK){

					aslApplication.SetCameraId(aslApplication.GetCameraId());

					// On success, capabilities, serial and password are taken from the request
					// that was sent, while the id and token come from the answer.
					aslApplication.SetMediaCapability(md_das_MediaDeviceRegisterMsg.GetMediaCapability());
					aslApplication.SetOperateCapability(md_das_MediaDeviceRegisterMsg.GetOperateCapability());

					aslApplication.SetMediaDeviceSN(md_das_MediaDeviceRegisterMsg.GetMediaDeviceSN());
					aslApplication.SetMediaDevicePW(md_das_MediaDeviceRegisterMsg.GetMediaDevicePW());

					aslApplication.SetMediaDeviceID(msg_das_MediaDeviceRegisterAckMsg.GetMediaDeviceId());

					aslApplication.SetMediaDeviceTK(msg_das_MediaDeviceRegisterAckMsg.GetMediaDeviceToken());

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);

					// The heartbeat starts only after the state and credentials are stored.
					aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();

				}
				else{

					// A rejected device register stops the heartbeat and marks the device
					// deregistered, the same as a lost one.
					aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

				}

				break;

			case AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckMsg:

				MU_UAS_MediaUserReregisterMsg mu_uas_MediaUserReregisterMsg = (MU_UAS_MediaUserReregisterMsg)sMessage;

				MU_UAS_MediaUserReregisterAckMsg  msg_uas_MediaUserReregisterAckMsg = (MU_UAS_MediaUserReregisterAckMsg)aMessage;

				// Only a successful re-register stores the new token and restores RS_REGISTERED. A
				// rejection leaves RS_REGISTER_REQUESTED in place.
				if(msg_uas_MediaUserReregisterAckMsg.GetResultCode() == ResultCode.RESULT_OK){

					aslApplication.SetMediaUserToken(msg_uas_MediaUserReregisterAckMsg.GetMediaUserToken());

					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);

				}

				break;

			case AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg:

				MU_UAS_MediaUserRegisterMsg mu_uas_MediaUserRegisterMsg = (MU_UAS_MediaUserRegisterMsg)sMessage;

				MU_UAS_MediaUserRegisterAckMsg  msg_uas_MediaUserRegisterAckMsg = (MU_UAS_MediaUserRegisterAckMsg)aMessage;

				if(msg_uas_MediaUserRegisterAckMsg.GetResultCode() == ResultCode.RESULT_OK){

					// Success stores the account and password from the request and the id, token
					// and bound-device flag from the answer, and starts the client heartbeat.
					aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);

					aslApplication.GetClientDatagramService().StartHeartBeatKeeper();

					aslApplication.SetMediaUserAccount(mu_uas_MediaUserRegisterMsg.GetMediaUserAccount());

					aslApplication.SetMediaUserPassword(mu_uas_MediaUserRegisterMsg.GetMediaUserPassWord());

					aslApplication.SetMediaUserId(msg_uas_MediaUserRegisterAckMsg.GetMediaUserId());
					aslApplication.SetMediaUserToken(msg_uas_MediaUserRegisterAckMsg.GetMediaUserToken());

					aslApplication.SetUserAccountDeviceBinded(msg_uas_MediaUserRegisterAckMsg.GetHasDeviceId());

					// For example, an answer with an empty or missing user name stores the
					// Guest_User string as the name shown in toasts.
					if(msg_uas_MediaUserRegisterAckMsg.GetMediaUserName() == null || msg_uas_MediaUserRegisterAckMsg.GetMediaUserName().length() == 0){

						aslApplication.SetMediaUserName(getString(R.string.Guest_User));

					}
					else{

						aslApplication.SetMediaUserName(msg_uas_MediaUserRegisterAckMsg.GetMediaUserName());

					}

					// A successful refresh just clears the flag.
					if(refreshDevice == true){

						refreshDevice = false;

					}

				}
				else{

					// A rejected refresh only clears the flag. Any other rejected register logs
					// the user out.
					if(refreshDevice == true){

						refreshDevice = false;

					}
					else{

						aslApplication.GetClientDatagramService().StopHeartBeatKeeper();

						aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

						Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

					}

				}

				break;

			case AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg:

				MU_UAS_RemoveMediaUserFromMediaDeviceMsg mu_uas_RemoveMediaUserFromMediaDeviceMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceMsg)sMessage;

				MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg msg_uas_RemoveMediaUserFromMediaDeviceAckMsg = (MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg)aMessage;

				if(msg_uas_RemoveMediaUserFromMediaDeviceAckMsg.GetResultCode() == ResultCode.RESULT_OK){

					// The name is read before RemoveMediaUser, while the user is still in the
					// device's list for the lookup.
					Toast.makeText(this, aslApplication.GetOwnMediaDevices().GetMediaDevice(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetDeviceId()).GetMediaUser(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetUserId()).GetMediaUserName() + " " + getString(R.string.Remove_User_Ok), Toast.LENGTH_SHORT).show();

					aslApplication.GetOwnMediaDevices().GetMediaDevice(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetDeviceId()).RemoveMediaUser(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetUserId());

					// The row disappears only after the server confirms. A rejected removal leaves
					// the list unchanged and shows the failure toast.
					aslExpandableListAdapter.notifyDataSetChanged();

				}
				else{

					Toast.makeText(this, aslApplication.GetOwnMediaDevices().GetMediaDevice(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetDeviceId()).GetMediaUser(mu_uas_RemoveMediaUserFromMediaDeviceMsg.GetUserId()).GetMediaUserName() + " " + getString(R.string.Remove_User_Failed), Toast.LENGTH_SHORT).show();

				}

				break;

			default:

				break;

			}

			break;

		// An unsolicited message from a service. It is taken from the application's received
		// buffer by R_MSG_KEY and removed. Each case then first answers with an ack carrying the
		// received message id and RESULT_OK, and only after that acts on the message.
		case AndroidMessageType.MessageReceivedIndication:

			bundle = msg.getData();

			long rMessageKey = bundle.getLong("R_MSG_KEY");

			AnyShareLiveMessage rMessage = aslApplication.GetMessageReceived().GetMessage(rMessageKey);

			aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);

			switch(rMessage.GetMsgType()){

			case AnyShareLiveMessageType.DAS_MD_CreateMediaMsg:

				DAS_MD_CreateMediaMsg mu_das_CreateMediaMsg = (DAS_MD_CreateMediaMsg)rMessage;

				// DAS messages are acked on the device service and carry the device id from the
				// request.
				aMessage = new DAS_MD_CreateMediaAckMsg(mu_das_CreateMediaMsg.GetMsgId(), mu_das_CreateMediaMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Records where the media for this device and media id is to be sent, before the
				// record screen opens.
				aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(mu_das_CreateMediaMsg.GetMediaDeviceId(), mu_das_CreateMediaMsg.GetMediaId()), mu_das_CreateMediaMsg.GetMPSServerAddress()));

				// Opens the record screen with MEDIA_ID so it can find the connection just added.
				Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);

				Bundle tmpbundle = new Bundle();
				tmpbundle.putLong("MEDIA_ID", mu_das_CreateMediaMsg.GetMediaId());

				intent.putExtras(tmpbundle);

				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(intent);

				break;

			case AnyShareLiveMessageType.DAS_MD_ReleaseMediaMsg:

				DAS_MD_ReleaseMediaMsg mu_das_ReleaseMediaMsg = (DAS_MD_ReleaseMediaMsg)rMessage;

				aMessage = new DAS_MD_ReleaseMediaAckMsg(mu_das_ReleaseMediaMsg.GetMsgId(), mu_das_ReleaseMediaMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				break;

			case AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg:

				DAS_MD_OperateMediaDeviceMsg mu_das_OperateMediaDeviceMsg = (DAS_MD_OperateMediaDeviceMsg)rMessage;

				aMessage = new DAS_MD_OperateMediaDeviceAckMsg(mu_das_OperateMediaDeviceMsg.GetMsgId(), mu_das_OperateMediaDeviceMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg:

				DAS_MD_MediaDeviceRemoveMsg mu_das_MediaDeviceRemoveMsg = (DAS_MD_MediaDeviceRemoveMsg)rMessage;

				aMessage = new DAS_MD_MediaDeviceRemoveAckMsg(mu_das_MediaDeviceRemoveMsg.GetMsgId(), mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// For a known device, it is removed from the four per-role lists, then announced
				// by label, and removed from the device map last, because the label lookup needs
				// the map entry.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId()) == true){

					aslApplication.GetOwnMediaDevices().RemoveMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId());

					aslApplication.GetAutMediaDevices().RemoveMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId());

					aslApplication.GetFavMediaDevices().RemoveMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId());

					aslApplication.GetRecMediaDevices().RemoveMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId());

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();

					aslApplication.GetMediaDevices().RemoveMediaDevice(mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId());

				}

				// When the removed device is this phone's own device, its datagram service is
				// stopped and unbound and the device is marked deregistered. The null check keeps
				// this from running twice once the service is gone.
				if(aslApplication.GetMediaDeviceID() == mu_das_MediaDeviceRemoveMsg.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null){

					aslApplication.GetDeviceDatagramService().StopService();

					aslApplication.UnbindDeviceDatagramService();

					aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg:

				DAS_MD_MediaDeviceRegisterRequestMsg mu_das_MediaDeviceRegisterRequestMsg = (DAS_MD_MediaDeviceRegisterRequestMsg)rMessage;

				aMessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(mu_das_MediaDeviceRegisterRequestMsg.GetMsgId(), mu_das_MediaDeviceRegisterRequestMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Marks a pending re-register and sends one with the stored device id, serial and
				// password. Its answer is handled under MD_DAS_MediaDeviceReregisterAckMsg; a lost
				// send falls to the empty re-register branches.
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);

				sMessage = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());

				sMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(sMessageKey, sMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				break;

			case AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg:

				DAS_MD_MediaDeviceDeregisterMsg mu_das_MediaDeviceDeregisterMsg = (DAS_MD_MediaDeviceDeregisterMsg)rMessage;

				aMessage = new DAS_MD_MediaDeviceDeregisterAckMsg(mu_das_MediaDeviceDeregisterMsg.GetMsgId(), mu_das_MediaDeviceDeregisterMsg.GetMediaDeviceId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetDeviceDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Deregistration changes no state here; it only shows a logged-out toast for a
				// device that is known.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(mu_das_MediaDeviceDeregisterMsg.GetMediaDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mu_das_MediaDeviceDeregisterMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg:

				UAS_MU_MediaDeviceUpdateMsg uas_mu_MediaDeviceUpdateMsg = (UAS_MU_MediaDeviceUpdateMsg)rMessage;

				// UAS acks go out on the client service and carry this user's id rather than a
				// device id.
				aMessage = new UAS_MU_MediaDeviceUpdateAckMsg(uas_mu_MediaDeviceUpdateMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Only known devices are updated, but the list is refreshed either way.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceUpdateMsg.GetMediaDeviceId()) == true){

					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(uas_mu_MediaDeviceUpdateMsg.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceUpdateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(uas_mu_MediaDeviceUpdateMsg.GetOperateCapability());

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceUpdateMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg:

				UAS_MU_MediaDeviceStateMsg uas_mu_MediaDeviceStateMsg = (UAS_MU_MediaDeviceStateMsg)rMessage;

				aMessage = new UAS_MU_MediaDeviceStateAckMsg(uas_mu_MediaDeviceStateMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				if(aslApplication.GetMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()) == true){

					// Register state, both capability registers, enable state and location are all
					// replaced from the message for a known device.
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceRegisterState(uas_mu_MediaDeviceStateMsg.GetMediaDeviceRegisterState());
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceMRegister(uas_mu_MediaDeviceStateMsg.GetMediaCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceORegister(uas_mu_MediaDeviceStateMsg.GetOperateCapability());
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceEnableState(uas_mu_MediaDeviceStateMsg.GetMediaDeviceEnableState());
					aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).SetMediaDeviceLocation(uas_mu_MediaDeviceStateMsg.GetMediaDeviceLocation());

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceStateMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg:

				UAS_MU_MediaDeviceUploadMsg uas_mu_MediaDeviceUploadMsg = (UAS_MU_MediaDeviceUploadMsg)rMessage;

				// Upload acks echo the request's package number and package id.
				aMessage = new UAS_MU_MediaDeviceUploadAckMsg(uas_mu_MediaDeviceUploadMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uas_mu_MediaDeviceUploadMsg.GetPackageNumber(), uas_mu_MediaDeviceUploadMsg.GetPackageId());

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Each device in the upload goes into the loaded buffer and the device map.
				// AddMediaDevice on the map is given a new context built from the upload fields.
				for(SchMediaDeviceContext schMediaDeviceContext : uas_mu_MediaDeviceUploadMsg.GetMediaDeviceContext()){

					aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(schMediaDeviceContext);

					aslApplication.GetMediaDevices().AddMediaDevice(schMediaDeviceContext.GetMediaDeviceId(), new MediaDeviceContext(schMediaDeviceContext.GetMediaDeviceLabel(),
							schMediaDeviceContext.GetMediaDeviceDescription(), schMediaDeviceContext.GetMediaDeviceTypeNumber(), schMediaDeviceContext.GetMediaDeviceRegisterState(), schMediaDeviceContext.GetMediaDeviceMRegister(), schMediaDeviceContext.GetMediaDeviceORegister(),
							schMediaDeviceContext.GetMediaDeviceMCapability(), schMediaDeviceContext.GetMediaDeviceOCapability(), schMediaDeviceContext.GetMediaDeviceEnableState(), schMediaDeviceContext.GetMediaDeviceLocation()));

					// Each device goes into one per-role list according to the user's type: owner
					// to Own, user to Aut, UT_GUEST_F to Fav, and UT_GUEST_R to Rec. Any other
					// type leaves it only in the map and the loaded buffer. Only Own entries
					// appear in this screen's list.
					if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER){

						aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), schMediaDeviceContext.GetMediaDeviceIndex()));

					}
					else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER){

						aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), schMediaDeviceContext.GetMediaDeviceIndex()));

					}
					else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F){

						aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), schMediaDeviceContext.GetMediaDeviceIndex()));

					}
					else if(schMediaDeviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R){

						aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(schMediaDeviceContext.GetMediaDeviceId(), schMediaDeviceContext.GetMediaUserContext(), schMediaDeviceContext.GetMediaDeviceIndex()));

					}

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg:

				UAS_MU_MediaDeviceRemoveMsg uas_mu_MediaDeviceRemoveMsg = (UAS_MU_MediaDeviceRemoveMsg)rMessage;

				aMessage = new UAS_MU_MediaDeviceRemoveAckMsg(uas_mu_MediaDeviceRemoveMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// A true flag means the device itself is gone. Otherwise only this user's access
				// to it has been withdrawn.
				if(uas_mu_MediaDeviceRemoveMsg.GetReallyRemoved() == true){

					if(aslApplication.GetMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()) == true){

						aslApplication.GetOwnMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						aslApplication.GetAutMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						aslApplication.GetFavMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						aslApplication.GetRecMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();

						aslApplication.GetMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

					}

					if(aslApplication.GetMediaDeviceID() == uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId() && aslApplication.GetDeviceDatagramService() != null){

						aslApplication.GetDeviceDatagramService().StopService();

						aslApplication.UnbindDeviceDatagramService();

						aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

					}

				}
				else{

					// Access is withdrawn but the device still exists, so only the Fav and Rec
					// lists lose it. The map entry is dropped only when neither Own nor Aut still
					// holds it. For example, a device in both Aut and Fav leaves Fav but stays in
					// the map.
					if(aslApplication.GetMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()) == true){

						aslApplication.GetFavMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						aslApplication.GetRecMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();

						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()) == false &&
								aslApplication.GetAutMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId()) == false){

							aslApplication.GetMediaDevices().RemoveMediaDevice(uas_mu_MediaDeviceRemoveMsg.GetMediaDeviceId());

						}

					}

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRemoveMsg:

				UAS_MU_MediaUserRemoveMsg uas_mu_MediaUserRemoveMsg = (UAS_MU_MediaUserRemoveMsg)rMessage;

				aMessage = new UAS_MU_MediaUserRemoveAckMsg(uas_mu_MediaUserRemoveMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// The server removed this user, so the screen exits to the welcome screen with
				// ExitSystem, the same sequence the error dialog uses.
				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();

				finish();

				Message aslMessage = new Message();
				aslMessage.what = AndroidMessageType.ExitSystem;

				aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);

				Intent intent2 = new Intent(this, AnyShareLiveWellcomActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(intent2);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestMsg:

				UAS_MU_MediaUserRegisterRequestMsg uas_mu_MediaUserRegisterRequestMsg = (UAS_MU_MediaUserRegisterRequestMsg)rMessage;

				aMessage = new UAS_MU_MediaUserRegisterRequestAckMsg(uas_mu_MediaUserRegisterRequestMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Mirrors the device re-register request for the user session. The answer is
				// handled under MU_UAS_MediaUserReregisterAckMsg.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);

				sMessage = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());

				sMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(sMessageKey, sMessage);

				aslApplication.GetClientDatagramService().SendMessage(sMessage, sMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg:

				UAS_MU_MediaUserDeregisterMsg uas_mu_MediaUserDeregisterMsg = (UAS_MU_MediaUserDeregisterMsg)rMessage;

				aMessage = new UAS_MU_MediaUserDeregisterAckMsg(uas_mu_MediaUserDeregisterMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Marks the session deregistered. Later remove actions are then refused with a
				// logged-out toast until a register succeeds.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

				Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceMsg:

				UAS_MU_UploadMediaUserMediaDeviceMsg uas_mu_UploadMediaUserMediaDeviceMsg = (UAS_MU_UploadMediaUserMediaDeviceMsg)rMessage;

				aMessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(uas_mu_UploadMediaUserMediaDeviceMsg.GetMsgId(), aslApplication.GetMediaUserId(),
						ResultCode.RESULT_OK, uas_mu_UploadMediaUserMediaDeviceMsg.GetPackageNumber(), uas_mu_UploadMediaUserMediaDeviceMsg.GetPackageId());

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Only devices in the Own list get a type and service context; entries for other
				// devices are ignored.
				for(MediaUserMediaDeviceContextE mediaUserMediaDeviceContextE : uas_mu_UploadMediaUserMediaDeviceMsg.GetMediaUserMediaDeviceContext()){

					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUserMediaDeviceContextE.GetMediaDeviceId()) == true){

						aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContextE.GetMediaDeviceId()).SetMediaDeviceType(mediaUserMediaDeviceContextE.GetMediaDeviceType());
						aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUserMediaDeviceContextE.GetMediaDeviceId()).SetMediaDeviceServiceContext(
								new MediaDeviceServiceContext(mediaUserMediaDeviceContextE.GetMediaDeviceServiceOrder(), mediaUserMediaDeviceContextE.GetMediaDeviceUserPort(), mediaUserMediaDeviceContextE.GetMediaDeviceGuestPort()));

					}

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg:

				UAS_MU_UploadMediaDeviceMediaUserMsg uas_mu_UploadMediaDeviceMediaUserMsg = (UAS_MU_UploadMediaDeviceMediaUserMsg)rMessage;

				aMessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(uas_mu_UploadMediaDeviceMediaUserMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, uas_mu_UploadMediaDeviceMediaUserMsg.GetPackageNumber(), uas_mu_UploadMediaDeviceMediaUserMsg.GetPackageId());

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				for(MediaDeviceMediaUserContextE mediaDeviceMediaUserContextE : uas_mu_UploadMediaDeviceMediaUserMsg.GetMediaDeviceMediaUserContext()){

					// A user is added only to an Own device that does not already list that user
					// id, so duplicates in repeated uploads are skipped.
					if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceMediaUserContextE.GetMediaDeviceId()) == true &&
							aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContextE.GetMediaDeviceId()).ContainsMediaUser(mediaDeviceMediaUserContextE.GetMediaUserId()) == false){

						aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMediaUserContextE.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMediaUserContextE.GetMediaUserId(),
								mediaDeviceMediaUserContextE.GetMediaUserAccount(), mediaDeviceMediaUserContextE.GetMediaUserName(), mediaDeviceMediaUserContextE.GetMediaUserType(), mediaDeviceMediaUserContextE.GetMediaUserLabel(), mediaDeviceMediaUserContextE.GetMediaUserMediaRight(), mediaDeviceMediaUserContextE.GetMediaUserOperateRight()));

					}

				}

				aslExpandableListAdapter.notifyDataSetChanged();

				break;

			case AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg:

				UAS_MU_ReleaseMediaMsg uas_mu_ReleaseMediaMsg = (UAS_MU_ReleaseMediaMsg)rMessage;

				aMessage = new UAS_MU_ReleaseMediaAckMsg(uas_mu_ReleaseMediaMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg:

				UAS_MU_StorageServiceReportMsg act_mu_StorageServiceReportMsg = (UAS_MU_StorageServiceReportMsg)rMessage;

				aMessage = new UAS_MU_StorageServiceReportAckMsg(act_mu_StorageServiceReportMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, act_mu_StorageServiceReportMsg.GetPackageNumber(), act_mu_StorageServiceReportMsg.GetPackageId());

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// A null or empty service map sends the ack and nothing more.
				if(act_mu_StorageServiceReportMsg.GetDeviceServices() != null && act_mu_StorageServiceReportMsg.GetDeviceServices().isEmpty() == false){

					for(Long deviceId : act_mu_StorageServiceReportMsg.GetDeviceServices().keySet()){

						// Only Own devices store a service descriptor or can trigger an expiry
						// prompt in this handler.
						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId) == true){

							CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor)act_mu_StorageServiceReportMsg.GetDeviceServices().get(deviceId);

							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);

							// The prompt window is seven days on each side of the disable time:
							// 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int before
							// it is widened. For example, with disable time T, at T minus 3 days
							// the is-to-expire toast shows, at T plus 2 days the has-expired toast
							// shows, and at T plus 8 days nothing shows.
							long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 1000 * 60 * 60 * 24 * 7;

							long disPromptTime = deviceCSSDescriptor.GetDisableTime();

							long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 1000 * 60 * 60 * 24 * 7;

							if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime){

								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId) == true){

									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();

								}

							}
							else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime){

								if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId) == true){

									Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();

								}

							}

						}

					}

				}

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg:

				UAS_MU_StorageServiceExpireMsg act_mu_StorageServiceExpireMsg = (UAS_MU_StorageServiceExpireMsg)rMessage;

				aMessage = new UAS_MU_StorageServiceExpireAckMsg(act_mu_StorageServiceExpireMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// The descriptor is stored only for Own devices, but the prompt below is checked
				// for any device in the map.
				if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()) == true){

					aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(act_mu_StorageServiceExpireMsg.GetDeviceId(), act_mu_StorageServiceExpireMsg.GetServiceDescriptor());

				}

				if(aslApplication.GetMediaDevices().ContainsMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()) == true){

					// Same seven-day window on each side of the disable time as the service
					// report.
					long sttPromptTime = act_mu_StorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime() - 1000 * 60 * 60 * 24 * 7;

					long disPromptTime = act_mu_StorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime();

					long stpPromptTime = act_mu_StorageServiceExpireMsg.GetServiceDescriptor().GetDisableTime() + 1000 * 60 * 60 * 24 * 7;

					if(System.currentTimeMillis() >= sttPromptTime && System.currentTimeMillis() < disPromptTime){

						if(aslApplication.GetMediaDevices().ContainsMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()) == true){

							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();

						}

					}
					else if(System.currentTimeMillis() >= disPromptTime && System.currentTimeMillis() <= stpPromptTime){

						if(aslApplication.GetMediaDevices().ContainsMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()) == true){

							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(act_mu_StorageServiceExpireMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();

						}

					}

				}

				break;

			case AnyShareLiveMessageType.UAS_MU_MediaDeviceActivityMsg:

				UAS_MU_MediaDeviceActivityMsg uas_mu_MediaDeviceActivityMsg = (UAS_MU_MediaDeviceActivityMsg)rMessage;

				aMessage = new UAS_MU_MediaDeviceActivityAckMsg(uas_mu_MediaDeviceActivityMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK);

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// The motion toast shows only for a device known to the map; the ack is sent
				// either way.
				if(aslApplication.GetMediaDevices().ContainsMediaDevice(uas_mu_MediaDeviceActivityMsg.GetDeviceId()) == true){

					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(uas_mu_MediaDeviceActivityMsg.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();

				}

				break;

			case AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg:

				UAS_MU_StorageEventReportMsg act_mu_StorageEventReportMsg = (UAS_MU_StorageEventReportMsg)rMessage;

				aMessage = new UAS_MU_StorageEventReportAckMsg(act_mu_StorageEventReportMsg.GetMsgId(), aslApplication.GetMediaUserId(), ResultCode.RESULT_OK, act_mu_StorageEventReportMsg.GetPackageNumber(), act_mu_StorageEventReportMsg.GetPackageId());

				aMessageKey = MsgIdGenerator.MsgId();

				localMessageSent.AddMessage(aMessageKey, aMessage);

				aslApplication.GetClientDatagramService().SendMessage(aMessage, aMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

				// Only events for Own devices are kept; a null or empty list adds nothing.
				if(act_mu_StorageEventReportMsg.GetDeviceEvents() != null && act_mu_StorageEventReportMsg.GetDeviceEvents().isEmpty() == false){

					for(MediaDeviceEventContext mediaDeviceEventContext : act_mu_StorageEventReportMsg.GetDeviceEvents()){

						if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceEventContext.GetDeviceId()) == true){

							aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(mediaDeviceEventContext);

						}

					}

				}

				break;

			default:

				break;

			}

			break;

		// Network loss ends the session through the error dialog, whose button exits to the
		// welcome screen.
		case AndroidMessageType.NetworkConnectionUnavaliable:

			CancelConnectServerProgress();

			errorMessageString = new String(getString(R.string.Network_Unavaliable));

			showDialog(DIALOG_ERRORMESSAGE_PROMPT);

			break;

		// The client link dropped. The user is marked deregistered and a new register is sent with
		// the stored credentials. refreshDevice is not set, so if this fails the failure branches
		// log the user out.
		case AndroidMessageType.ClientServiceConnectionInterrupted:

			CancelConnectServerProgress();

			aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);

			InetSocketAddress clientInetSocketAddress = (InetSocketAddress)aslApplication.GetClientDatagramService().GetClientSocketAddress();

			AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), clientInetSocketAddress, MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);

			long aslMessageKey = MsgIdGenerator.MsgId();

			localMessageSent.AddMessage(aslMessageKey, aslMessage);

			aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

			break;

		// The device link dropped. A full device register message is rebuilt from the stored
		// capability bits and encode types and sent on the device service.
		case AndroidMessageType.DeviceServiceConnectionInterrupted:

			CancelConnectServerProgress();

			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);

			ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();

			// Only the highest video bit among 0x20, 0x10, 0x08, 0x04 and 0x02 is used. For
			// example, capability 0x1D has 0x20 clear and 0x10 set, so the descriptor built with
			// 16, 1280 and 720 is added and the lower bits are not checked. With none of those
			// bits set, the descriptor built with 4, 352 and 288 is used.
			if((aslApplication.GetMediaCapability() & 0x20) == 0x20){

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32, 1211250228, 0, 1920, 1088, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}
			else if((aslApplication.GetMediaCapability() & 0x10) == 0x10){

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16, 1211250228, 0, 1280, 720, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}
			else if((aslApplication.GetMediaCapability() & 0x08) == 0x08){

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8, 1211250228, 0, 640, 480, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}
			else if((aslApplication.GetMediaCapability() & 0x04) == 0x04){

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}
			else if((aslApplication.GetMediaCapability() & 0x02) == 0x02){

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2, 1211250228, 0, 176, 144, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}
			else{

				if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264){

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);

					mediaDescriptor.add(vDescriptor);

				}
				else{

					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4, 1211250228, 0, 352, 288, 25);

					mediaDescriptor.add(vDescriptor);

				}

			}

			// Bit 0x01 adds one audio descriptor chosen by the audio encode type. A type other
			// than the three named uses the same descriptor as AET_ILBC. Without this bit the list
			// holds only the video descriptor.
			if((aslApplication.GetMediaCapability() & 0x01) == 0x01){

				if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX){

					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1397769560, 0, 1, 8000);

					mediaDescriptor.add(aDescriptor);

				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC){

					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);

					mediaDescriptor.add(aDescriptor);

				}
				else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK){

					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1397312587, 0, 1, 8000);

					mediaDescriptor.add(aDescriptor);

				}
				else{

					AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1, 1766605379, 0, 1, 8000);

					mediaDescriptor.add(aDescriptor);

				}

			}

			// Shrinks the list to its one or two entries before it is handed to the message.
			mediaDescriptor.trimToSize();

			// The register carries the serial, password, the device service's local address and
			// the capabilities. Its answer is handled under MD_DAS_MediaDeviceRegisterAckMsg,
			// which starts the heartbeat on success.
			aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(), (InetSocketAddress)aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor, null, null);

			aslMessageKey = MsgIdGenerator.MsgId();

			localMessageSent.AddMessage(aslMessageKey, aslMessage);

			aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_DEVICEUSER_ACTIVITY);

			break;

		default:

			break;

		}

	}

	@Override
	public void onContentChanged() {

		super.onContentChanged();

	}

	/**
	 * Builds a menu only for user rows; a long press on a device header adds no items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;

		if(ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD){

			int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

			// Positions are turned into device and user ids through the adapter, the same way the
			// row click listener does it.
			long mediaDeviceId = aslExpandableListAdapter.getGroupId(group);
			long mediaUserId = aslExpandableListAdapter.getChildId(group, child);

			menu.setHeaderTitle(R.string.User_Context_Menu_Title);

			// Add is offered for DT_PRIVATE and DT_COMMERCIAL devices. For any other type it is
			// offered only when the device lists no user with id Long.MIN_VALUE.
			if(aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaDeviceType() == MediaDeviceType.DT_PRIVATE){

				menu.add(0, CONTEXT_MENU_ADEVICEUSER, 0, R.string.Add_Camera_User);

			}
			else if(aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceId).GetMediaDeviceType() == MediaDeviceType.DT_COMMERCIAL){

				menu.add(0, CONTEXT_MENU_ADEVICEUSER, 0, R.string.Add_Camera_User);

			}
			else if(aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceId).ContainsMediaUser(Long.MIN_VALUE) == false){

				menu.add(0, CONTEXT_MENU_ADEVICEUSER, 0, R.string.Add_Camera_User);

			}

			// Edit is always offered for a user row.
			menu.add(0, CONTEXT_MENU_EDEVICEUSER, 1, R.string.Edit_Camera_User);

			// Remove is left out for the signed-in user's own row, matching the hidden remove
			// icon.
			if(mediaUserId != aslApplication.GetMediaUserId()){

				menu.add(0, CONTEXT_MENU_RDEVICEUSER, 2, R.string.Remove_Camera_User);

			}

		}

	}

	/**
	 * Handles context items only for user rows. Anything else, and any unknown item, goes to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {

		boolean result = true;

		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuItem.getMenuInfo();

		if(ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD){

			int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);

			switch(menuItem.getItemId()){

			// Braces scope the bundle and intent locals, so the edit case can declare its own.
			case CONTEXT_MENU_ADEVICEUSER:{

				deviceId = aslExpandableListAdapter.getGroupId(groupPosition);

				Bundle bundle = new Bundle();
				bundle.putBoolean("ADDUSER_EDITUSER_ACTIVITY", true);
				bundle.putLong("DEVICE_ID", deviceId);
				// true with USER_ID 0 selects add mode in the add/edit user screen.
				bundle.putLong("USER_ID", 0);

				Intent intent = new Intent(this, AnyShareLiveAddEditUserActivity.class);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(intent);

				break;

			}

			case CONTEXT_MENU_EDEVICEUSER:{

				// Stores the target ids in the shared fields before opening the edit screen in
				// edit mode.
				deviceId = aslExpandableListAdapter.getGroupId(groupPosition);
				userId = aslExpandableListAdapter.getChildId(groupPosition, childPosition);

				Bundle bundle = new Bundle();
				bundle.putBoolean("ADDUSER_EDITUSER_ACTIVITY", false);
				bundle.putLong("DEVICE_ID", deviceId);
				bundle.putLong("USER_ID", userId);

				Intent intent = new Intent(this, AnyShareLiveAddEditUserActivity.class);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(intent);

				break;

			}

			// Uses the same session check, stored ids, message string and confirm dialog as the
			// remove icon in UserImageViewOnClickListener.
			case CONTEXT_MENU_RDEVICEUSER:

				if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
						aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){

					deviceId = aslExpandableListAdapter.getGroupId(groupPosition);
					userId = aslExpandableListAdapter.getChildId(groupPosition, childPosition);

					removeDeviceUserMessageString = new String(aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() +

							aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUser(userId).GetMediaUserName() + " " + getString(R.string.Will_Be_Removed));

					showDialog(DIALOG_REMOVEDEVICEUSER_CONFIRM);

				}
				else{

					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();

				}

				break;

			default:

				result = super.onContextItemSelected(menuItem);

				break;

			}

		}
		else{

			result = super.onContextItemSelected(menuItem);

		}

		return result;

	}

}
//**************************************************************************************
