package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

public class AnyShareLiveMainActivity extends Activity 
{
	private AnyShareLiveApplication aslApplication = null;

	/*
	 * Expandable list adapter for the device groups: supplies child rows and
	 * child counts per group and loads the icon bitmaps used by the list.
	 * Groups: 0 = own, 1 = authorized, 2 = favourite, 3 = recent devices.
	 */
	class AnyShareLiveExpandableListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * This field shadows the activity's own aslApplication, so the adapter reads only the
		 * instance passed to its constructor.
		 */
		private AnyShareLiveApplication aslApplication = null;
	
		private LayoutInflater groupInflater = null;
		private LayoutInflater childInflater = null;
	
		private Bitmap oDeviceGroupBigmap = null;
		private Bitmap aDeviceGroupBigmap = null;
		private Bitmap fDeviceGroupBigmap = null;
		private Bitmap rDeviceGroupBigmap = null;
		private Bitmap expGroupBigmap = null;
		private Bitmap fldGroupBigmap = null;
		
		private Bitmap ballOnLineBigmap = null;
		private Bitmap ballOfLineBigmap = null;
		private Bitmap gunOnLineBigmap = null;
		private Bitmap gunOfLineBigmap = null;
		private Bitmap mobileOnLineBigmap = null;
		private Bitmap mobileOfLineBigmap = null;
		private Bitmap deviceLockBigmap = null;
		private Bitmap deviceUlckBigmap = null;
		private Bitmap playEnableBigmap = null;
		private Bitmap playDsableBigmap = null;
		private Bitmap devDefaultBitmap = null;
	
		public AnyShareLiveExpandableListAdapter(AnyShareLiveApplication aslApplication)
		{
			this.aslApplication = aslApplication;
		
			// Both inflaters are taken from the application's context, not the activity's.
			groupInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			childInflater = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			// Every group and row icon is decoded once here and shared by all rows, rather than
			// decoded again for each row.
			oDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_owndev_bicon);
			aDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_autdev_bicon);
			fDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_favdev_bicon);
			rDeviceGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_recdev_bicon);
			expGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_eicon);
			fldGroupBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_explst_ficon);
			
			ballOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onbcam_micon);
			ballOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofbcam_micon);
			gunOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ongcam_micon);
			gunOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofgcam_micon);
			mobileOnLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_onmcam_micon);
			mobileOfLineBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ofmcam_micon);
			deviceLockBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_lckcam_micon);
			deviceUlckBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_ulkcam_micon);
			playEnableBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			playDsableBigmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			devDefaultBitmap = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			AutMediaDeviceContext context = null;
		
			// Group positions 0 to 3 select the own, authorized, favourite and recent lists.
			// getChildId and getChildrenCount must use the same order. Any other group position
			// returns null.
			switch(groupPosition)
			{
			case 0:
				// childPosition is passed through unchecked and is valid only below Count() of the
				// same group.
				context = aslApplication.GetOwnMediaDevices().GetMediaDevice(childPosition);
				break;
			case 1:
				context = aslApplication.GetAutMediaDevices().GetMediaDevice(childPosition);
				break;
			case 2:
				context = aslApplication.GetFavMediaDevices().GetMediaDevice(childPosition);
				break;
			case 3:
				context = aslApplication.GetRecMediaDevices().GetMediaDevice(childPosition);
				break;
			}		
		
			return context;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			long id = 0;
		
			// An unknown group position yields id 0, the same as a device whose id is 0.
			switch(groupPosition)
			{
			case 0:
				// childPosition must be below this group's Count(), because the looked-up device
				// is used directly for its id.
				id = aslApplication.GetOwnMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 1:
				id = aslApplication.GetAutMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 2:
				id = aslApplication.GetFavMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			case 3:
				id = aslApplication.GetRecMediaDevices().GetMediaDevice(childPosition).GetMediaDeviceId();
				break;
			}		

			return id;
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			int count = 0;
		
			// An unknown group reports zero children, so no child rows are shown under it.
			switch(groupPosition)
			{
			case 0:
				count = aslApplication.GetOwnMediaDevices().Count();
				break;
			case 1:
				count = aslApplication.GetAutMediaDevices().Count();
				break;
			case 2:
				count = aslApplication.GetFavMediaDevices().Count();
				break;
			case 3:
				count = aslApplication.GetRecMediaDevices().Count();
				break;
			}		
		
			return count;
		}
		
	}
}
