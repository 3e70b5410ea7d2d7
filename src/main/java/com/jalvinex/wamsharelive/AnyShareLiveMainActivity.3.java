package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Main activity. Its lifecycle callbacks hand datagram message registration between
 * the activity and the application, refresh the preview of media devices, update the
 * user and registration labels, toggle layout visibility, and post the running
 * notification while the activity is stopped.
 */
public class AnyShareLiveMainActivity extends Activity {
	private AnyShareLiveApplication aslApplication = null;
	private AnyShareLiveDeviceLPreviewService aslDeviceLPreviewService = null;

	private AnyShareLiveExpandableListAdapter aslExpandableListAdapter = null;

	private IntentFilter intentFilter = null;
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;

	private TextView userNameTextView = null;
	private TextView registerStateTextView = null;

	private LinearLayout cnfootLayout = null;
	private LinearLayout usrRegLayout = null;
	private LinearLayout myLiveLayout = null;
	private LinearLayout refDevLayout = null;
	private LinearLayout sysSetLayout = null;
	private LinearLayout schDevLayout = null;
	private LinearLayout rLoginLayout = null;
	private LinearLayout chgUsrLayout = null;
	private LinearLayout extAppLayout = null;

	private long mediaCapability = 0;

	@Override
	public void onStart(){
		super.onStart();

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.asl_app_name);
	}

	@Override
	public void onRestart(){
		super.onRestart();

		// Do nothing!
	}

	@Override
	public void onStop(){
		// This notification is ongoing, so the user cannot clear it. It is posted under the id
		// R.string.asl_app_name, and onStart cancels that same id, so the two must match.
		Notification runNotification = new Notification(R.drawable.asl_app_bicon, null, System.currentTimeMillis());
		runNotification.flags |= (Notification.FLAG_ONGOING_EVENT);

		// Tapping the notification starts this activity with the launcher's action and category.
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from outside an activity. With
		// RESET_TASK_IF_NEEDED, the existing task is brought forward as a launcher start would do.
		Intent intent = new Intent(this, getClass());
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and no flags give the same PendingIntent on every onStop, so an existing
		// one is reused unchanged.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		runNotification.setLatestEventInfo(getApplicationContext(),
			getString(R.string.Application_Name), getString(R.string.Is_Running), contentIntent);

		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.asl_app_name, runNotification);

		super.onStop();
	}

	@Override
	public void onPause(){
		// First half of the hand-over: the activity gives up the message ids it took in onResume.
		// The 14 client ids and 6 device ids here must stay the same as in the other three lists
		// in onPause and onResume. Otherwise an id is left with two handlers or with none while
		// the activity is in the background.
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21543);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18016);
		}

		// Second half: the application takes over the same ids, so messages keep being handled
		// while the activity is paused. The activity unregisters before the application registers,
		// so no id is held by both components during the swap.
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}

		// This must stay paired with registerReceiver in onResume. Android throws
		// IllegalArgumentException when a receiver that is not registered is unregistered.
		unregisterReceiver(aslBroadcastReceiver);

		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_APPLICATION);

		// Preview work stays suspended while paused. onResume lifts the suspension only after any
		// loaded devices have been added.
		if(aslDeviceLPreviewService != null){
			aslDeviceLPreviewService.SetServiceSuspend(true);
		}

		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();

		// Preview entries are added only when the loaded buffer holds devices. The buffer is
		// cleared afterwards, so the same devices are not added again on the next resume.
		if(aslDeviceLPreviewService != null && !aslApplication.GetMediaDeviceLoadedBuffer().IsEmpty()){
			for(SchMediaDeviceContext i : aslApplication.GetMediaDeviceLoadedBuffer().GetMediaDevice()){
				long mediaDeviceId = i.GetMediaDeviceId();

				// An owner's device only needs to be registered or register-requested. Another
				// user's device must also be enabled. In both cases this device itself is skipped,
				// and so is any device with no usable media bit.
				if(i.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER){
					if(i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED){
						continue;
					}

					if(mediaDeviceId == aslApplication.GetMediaDeviceID()){
						continue;
					}

					// Pick the first media type both registered by the device and granted to the user
					long mediaCapability = i.GetMediaDeviceMRegister() & i.GetMediaUserContext().GetMediaRight();

					// Only the lowest of bits 2, 4, 8, 16 and 32 is kept. Example: registered 12
					// (4|8) with right 10 (2|8) gives 8, so 8 is kept. Registered 6 with right 6
					// gives 6, and 2 wins over 4. Bit 1 and bits above 32 never count, so a mask
					// of 1 or 64 gives 0 and the device is skipped.
					if((mediaCapability & 2L) == 2L){
						mediaCapability = 2L;
					} else if((mediaCapability & 4L) == 4L){
						mediaCapability = 4L;
					} else if((mediaCapability & 8L) == 8L){
						mediaCapability = 8L;
					} else if((mediaCapability & 16L) == 16L){
						mediaCapability = 16L;
					} else if((mediaCapability & 32L) == 32L){
						mediaCapability = 32L;
					} else{
						mediaCapability = 0;
					}

					if(mediaCapability == 0){
						continue;
					}

					if(aslDeviceLPreviewService != null){
						aslDeviceLPreviewService.AppendMediaDevicePreview(mediaDeviceId, mediaCapability);
					}
				} else{
					if(i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTERED && i.GetMediaDeviceRegisterState() != MediaDeviceRegisterState.RS_REGISTER_REQUESTED){
						continue;
					}

					if(i.GetMediaDeviceEnableState() != MediaDeviceEnableState.ES_ENABLED){
						continue;
					}

					if(mediaDeviceId == aslApplication.GetMediaDeviceID()){
						continue;
					}

					// This is the same selection as for owners. Like the local above, this
					// variable hides the field mediaCapability, and the field is not changed here.
					long mediaCapability = i.GetMediaDeviceMRegister() & i.GetMediaUserContext().GetMediaRight();

					if((mediaCapability & 2L) == 2L){
						mediaCapability = 2L;
					} else if((mediaCapability & 4L) == 4L){
						mediaCapability = 4L;
					} else if((mediaCapability & 8L) == 8L){
						mediaCapability = 8L;
					} else if((mediaCapability & 16L) == 16L){
						mediaCapability = 16L;
					} else if((mediaCapability & 32L) == 32L){
						mediaCapability = 32L;
					} else{
						mediaCapability = 0;
					}

					if(mediaCapability == 0){
						continue;
					}

					if(aslDeviceLPreviewService != null){
						aslDeviceLPreviewService.AppendMediaDevicePreview(mediaDeviceId, mediaCapability);
					}
				}
			}

			// This check always passes here, because the outer condition already required a
			// non-null preview service.
			if(aslDeviceLPreviewService != null){
				aslApplication.GetMediaDeviceLoadedBuffer().Clear();
				aslDeviceLPreviewService.AppendMediaDevicePreviewN();
			}
		}

		if(aslDeviceLPreviewService != null){
			aslDeviceLPreviewService.SetServiceSuspend(false);
		}

		// The activity is marked as the current component and its receiver registered before it
		// takes the message ids back.
		aslApplication.SetCurrentComponent(AnyShareLiveComponent.ASL_MAIN_ACTIVITY);

		registerReceiver(aslBroadcastReceiver, intentFilter);

		// This reverses the onPause hand-over: the application drops each id before the activity
		// registers for it. Each service gets its own null check, so one service can hand over
		// while the other is absent.
		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21501);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21504);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21507);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21510);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21513);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21516);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21519);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21522);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21525);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21528);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21534);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21537);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21540);
			aslApplication.GetClientDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 21543);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18001);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18004);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18007);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18010);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18013);
			aslApplication.GetDeviceDatagramService().UnregisterMessage(AnyShareLiveComponent.ASL_APPLICATION, 18016);
		}

		if(aslApplication.GetClientDatagramService() != null){
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21501);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21504);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21507);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21510);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21513);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21516);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21519);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21522);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21525);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21528);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21534);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21537);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21540);
			aslApplication.GetClientDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 21543);
		}

		if(aslApplication.GetDeviceDatagramService() != null){
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18001);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18004);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18007);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18010);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18013);
			aslApplication.GetDeviceDatagramService().RegisterMessage(AnyShareLiveComponent.ASL_MAIN_ACTIVITY, 18016);
		}

		userNameTextView.setText(aslApplication.GetMediaUserName());
		userNameTextView.invalidate();

		// A user whose registration is requested counts as online, the same as a registered user.
		if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){
			registerStateTextView.setText(R.string.User_Online);
			registerStateTextView.setTextColor(getResources().getColor(R.color.white));
		} else{
			registerStateTextView.setText(R.string.User_Offline);
			registerStateTextView.setTextColor(getResources().getColor(R.color.red));
		}
		registerStateTextView.invalidate();

		if(aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED || aslApplication.GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED){
			// Only ids from 1 to Long.MAX_VALUE - 1 count as a known user; 0, negative values and
			// Long.MAX_VALUE do not. Online with a known user hides the register entry and shows
			// My Live. Online without one shows the register entry and hides My Live.
			if(aslApplication.GetMediaUserId() > 0 && aslApplication.GetMediaUserId() < Long.MAX_VALUE){
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.VISIBLE);
				refDevLayout.setVisibility(View.VISIBLE);
				sysSetLayout.setVisibility(View.VISIBLE);
				schDevLayout.setVisibility(View.VISIBLE);
				rLoginLayout.setVisibility(View.GONE);
				chgUsrLayout.setVisibility(View.GONE);
				extAppLayout.setVisibility(View.VISIBLE);
			} else{
				usrRegLayout.setVisibility(View.VISIBLE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.VISIBLE);
				sysSetLayout.setVisibility(View.VISIBLE);
				schDevLayout.setVisibility(View.VISIBLE);
				rLoginLayout.setVisibility(View.GONE);
				chgUsrLayout.setVisibility(View.GONE);
				extAppLayout.setVisibility(View.VISIBLE);
			}
		} else{
			// While offline, both branches show the same set whatever the id: relogin, change user
			// and exit.
			if(aslApplication.GetMediaUserId() > 0 && aslApplication.GetMediaUserId() < Long.MAX_VALUE){
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.GONE);
				sysSetLayout.setVisibility(View.GONE);
				schDevLayout.setVisibility(View.GONE);
				rLoginLayout.setVisibility(View.VISIBLE);
				chgUsrLayout.setVisibility(View.VISIBLE);
				extAppLayout.setVisibility(View.VISIBLE);
			} else{
				usrRegLayout.setVisibility(View.GONE);
				myLiveLayout.setVisibility(View.GONE);
				refDevLayout.setVisibility(View.GONE);
				sysSetLayout.setVisibility(View.GONE);
				schDevLayout.setVisibility(View.GONE);
				rLoginLayout.setVisibility(View.VISIBLE);
				chgUsrLayout.setVisibility(View.VISIBLE);
				extAppLayout.setVisibility(View.VISIBLE);
			}
		}
		cnfootLayout.invalidate();
		aslExpandableListAdapter.notifyDataSetChanged();

		// Portrait is requested again on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
