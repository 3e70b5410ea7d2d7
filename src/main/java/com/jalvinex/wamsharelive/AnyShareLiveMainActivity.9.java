package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnyShareLiveMainActivity extends Activity {

	/**
	 * Adapter for four fixed groups, in order: created, authorized, favorite and recommended
	 * cameras. Each child row shows a preview, label, description, lock image and play image.
	 */
	class AnyShareLiveExpandableListAdapter extends
			BaseExpandableListAdapter {

		/**
		 * Must be non-null before the first row is built, since getChildView inflates with it.
		 */
		private LayoutInflater childInflater = null;

		private AnyShareLiveApplication aslApplication = null;

		/**
		 * Shared by every row. Rows only point their image views at these bitmaps.
		 */
		private Bitmap deviceLockBigmap = null;
		private Bitmap deviceUlckBigmap = null;
		private Bitmap playEnableBigmap = null;

		private Bitmap devDefaultBitmap = null;

		/**
		 * Rows are recycled, so every branch sets each view's image, visibility and listener
		 * again. A property left unset would keep whatever the row's previous device put there.
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			DeviceItemViewHolder deviceItemViewHolder = null;
			// Inflate only for a new row and keep the found views in the tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				convertView = childInflater.inflate(
						R.layout.asl_mainactivity_deviceitemview, null);
				deviceItemViewHolder = new DeviceItemViewHolder();
				// Fetch view handle from resource layout define
				deviceItemViewHolder
						.SetDeviceTypeImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicetype_imageview));
				deviceItemViewHolder
						.SetDeviceLabelTextView((TextView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicelabel_textview));
				deviceItemViewHolder
						.SetDeviceDescriptionTextView((TextView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicedescription_textview));
				deviceItemViewHolder
						.SetDeviceLockImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_devicelock_imageview));
				deviceItemViewHolder
						.SetDevicePlayImageView((ImageView) convertView
								.findViewById(R.id.asl_mainactivity_deviceitem_deviceplay_imageview));

				convertView.setTag(deviceItemViewHolder);
			} else {
				// A recycled row carries the holder stored by the branch above when it was first
				// inflated.
				deviceItemViewHolder = (DeviceItemViewHolder) convertView
						.getTag();
			}
			MediaUserContext mediaUserContext = null;
			MediaDeviceRegisterState mediaDeviceRegisterState = null;
			MediaDeviceEnableState mediaDeviceEnableState = null;
			Bitmap devicePreviewBitMap = null;
			long mDeviceMRegister = 0;
			long mUserMRight = 0;
			long mediaDeviceId = -1;
			MediaDeviceContext mediaDeviceContext = null;
			switch (groupPosition) {
			case 0:
				// Get media device context
				mediaUserContext = aslApplication.GetOwnMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				// The group list supplies only the user context. The device context and the
				// preview bitmap come from the full device list, looked up by this id.
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					// Sizing reads the display on every bind, so it follows the current screen
					// width.
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					// Width is a third of the screen and height follows a 16:9 ratio using integer
					// division, so a 1080 pixel wide screen gives 360 by 202.
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					// Both branches set the same size and scale, so a recycled view keeps one
					// layout whichever bitmap it shows. CENTER_CROP fills the 16:9 box and crops
					// what overflows.
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				// The first argument is 0 for the preview image, 1 for the lock image and 2 for
				// the play image, so one listener class serves all three.
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// An enabled device shows the unlocked image, and any other state shows the locked
				// one.
				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Enable image resource
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setImageBitmap(deviceUlckBigmap);
				} else {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setImageBitmap(deviceLockBigmap);
				}

				mediaDeviceRegisterState = mediaDeviceContext
						.GetMediaDeviceRegisterState();
				// Both registered and register loading need to show lock
				if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
						|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
					deviceItemViewHolder.GetDeviceLockImageView()
							.setVisibility(View.VISIBLE);
					// The lock listener is attached only while the lock is visible.
					deviceItemViewHolder.GetDeviceLockImageView()
							.setOnClickListener(
									new ChildImageViewOnClickListener(1,
											groupPosition, childPosition));
				} else {
					// GONE frees the lock's space, while the play image uses INVISIBLE, which
					// keeps its space in the row.
					deviceItemViewHolder.GetDeviceLockImageView()
							.setVisibility(View.GONE);
				}
				// The play image is set on every bind, even when it ends up hidden.
				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				// In this group play depends only on register state and rights, not on the enable
				// state, unlike groups 1 to 3.
				if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
						|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
					// Check if current user has the play right
					mDeviceMRegister = mediaDeviceContext
							.GetMediaDeviceMRegister();
					mUserMRight = mediaUserContext.GetMediaRight();
					// Play is offered when the device register bits and the user right bits share
					// at least one bit. With 0b0110 and 0b0100 the result is 4 and play shows.
					// With 0b0110 and 0b0001 it is 0 and play hides, as it does whenever either
					// value is zero.
					if ((mDeviceMRegister & mUserMRight) != 0) {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.VISIBLE);
						deviceItemViewHolder.GetDevicePlayImageView()
								.setOnClickListener(
										new ChildImageViewOnClickListener(2,
												groupPosition, childPosition));
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}

				break;
			// Groups 1, 2 and 3 are built the same way and differ only in which list supplies the
			// user context at childPosition.
			case 1:
				// Get media device context
				mediaUserContext = aslApplication.GetAutMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				// Together with the cleared bitmap above, hiding with GONE leaves no lock state
				// behind when this view was last used by a group 0 row.
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				// Groups 1 to 3 check the enable state first, and only then the register state and
				// rights.
				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				// Get media device context
				mediaUserContext = aslApplication.GetFavMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				// Get media device context
				mediaUserContext = aslApplication.GetRecMediaDevices()
						.GetMediaDevice(childPosition).GetMediaUserContext();
				mediaDeviceId = getChildId(groupPosition, childPosition);
				mediaDeviceContext = aslApplication.GetMediaDevices()
						.GetMediaDevice(mediaDeviceId);
				// Use media context's media ID to query bitmap inside
				// application context
				devicePreviewBitMap = aslApplication
						.ReadCamPreviewBitMap(mediaDeviceId);
				// Preview bitmap
				if (devicePreviewBitMap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devDefaultBitmap);
				} else {
					DisplayMetrics dm = new DisplayMetrics();
					AnyShareLiveMainActivity.this.getWindowManager()
							.getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels / 3;
					int heigt = (width * 9 / 16);

					LinearLayout.LayoutParams devPreviewLayoutParams = new LinearLayout.LayoutParams(
							width, heigt);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setLayoutParams(devPreviewLayoutParams);
					deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					deviceItemViewHolder.GetDeviceTypeImageView()
							.setImageBitmap(devicePreviewBitMap);
				}
				deviceItemViewHolder.GetDeviceTypeImageView()
						.setOnClickListener(
								new ChildImageViewOnClickListener(0,
										groupPosition, childPosition));
				deviceItemViewHolder.GetDeviceLabelTextView().setText(
						mediaDeviceContext.GetMediaDeviceLabel());
				deviceItemViewHolder.GetDeviceDescriptionTextView().setText(
						mediaDeviceContext.GetMediaDeviceDescription());

				// We won't need to show lock image view and force it hide
				deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(
						null);
				deviceItemViewHolder.GetDeviceLockImageView().setVisibility(
						View.GONE);

				deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(
						playEnableBigmap);

				mediaDeviceEnableState = mediaDeviceContext
						.GetMediaDeviceEnableState();
				// Only if device is enabled and registered/register loading,
				// play
				// authorization is accessible
				if (mediaDeviceEnableState == MediaDeviceEnableState.ES_ENABLED) {
					mediaDeviceRegisterState = mediaDeviceContext
							.GetMediaDeviceRegisterState();
					if (mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTERED
							|| mediaDeviceRegisterState == MediaDeviceRegisterState.RS_REGISTER_REQUESTED) {
						// Check if current user has the play right
						mDeviceMRegister = mediaDeviceContext
								.GetMediaDeviceMRegister();
						mUserMRight = mediaUserContext.GetMediaRight();
						if ((mDeviceMRegister & mUserMRight) != 0) {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.VISIBLE);
							deviceItemViewHolder.GetDevicePlayImageView()
									.setOnClickListener(
											new ChildImageViewOnClickListener(2,
													groupPosition,
													childPosition));
						} else {
							deviceItemViewHolder.GetDevicePlayImageView()
									.setVisibility(View.INVISIBLE);
						}
					} else {
						deviceItemViewHolder.GetDevicePlayImageView()
								.setVisibility(View.INVISIBLE);
					}
				} else {
					deviceItemViewHolder.GetDevicePlayImageView()
							.setVisibility(View.INVISIBLE);
				}
				break;
			// Only positions 0 to 3 exist because getGroupCount returns 4. Any other position
			// yields a null view.
			default:
				convertView = null;
				break;
			}
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the group title as a String, or null for a position outside 0 to 3.
			Object group = null;
			switch (groupPosition) {
			case 0:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Created_Camera));
				break;
			case 1:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Authorized_Camera));
				break;
			case 2:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.My_Favorite_Camera));
				break;
			case 3:
				group = new String(
						AnyShareLiveMainActivity.this
								.getString(R.string.System_Recommended_Camera));
				break;
			default:
				break;
			}
			return group;
		}

		@Override
		public int getGroupCount() {
			// Must match the four cases handled in getChildView and getGroup.
			return 4;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Groups are fixed, so the position doubles as a stable id.
			return groupPosition;
		}

	}

	/**
	 * Inside the adapter, the adapter's own aslApplication field hides this one.
	 */
	private AnyShareLiveApplication aslApplication = null;

}
