package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the rows of the current device search. A play click sends its create-media message through
 * the client datagram service and records it in the local sent buffer.
 */
public class AnyShareLiveSearchActivity extends Activity {
	
	/*
	 * AnyShareLive Properties
	 */
	
	/*
	 * Application
	 */
	private AnyShareLiveApplication aslApplication			= null;
		
	/*
	 * Local Message Queue
	 */	
	private AnyShareLiveMessageBuffer localMessageSent      = null;
	
	/*
	 * AnyShareLive MediaDeviceListAdapter
	 */
	class AnyShareLiveListAdapter extends BaseAdapter {
		
		/*
		 * AnyShareLive Properties
		 */
	
		/*
		 * Application
		 */
		private AnyShareLiveApplication aslApplication               = null;
		
		/*
		 * Layout Information
		 */
		private LayoutInflater layoutInflater                       = null;
		/**
		 * Both bitmaps are decoded once per adapter and shared by every row.
		 */
		private Bitmap playEnableBigmap                             = null;
		private Bitmap devDefaultBitmap 							= null;
		
		/*
		 * AnyShareLive Functions
		 */
		
		/*
		 * Constructor
		 */
		public AnyShareLiveListAdapter(AnyShareLiveApplication aslApplication) {
			// The adapter keeps no copy of the results and reads the current search through the
			// application on every call.
			this.aslApplication       = aslApplication;
			// The inflater is taken from the application context.
			this.layoutInflater     = (LayoutInflater)this.aslApplication.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.playEnableBigmap       = BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_placam_micon);
			this.devDefaultBitmap 		= BitmapFactory.decodeResource(this.aslApplication.getResources(), R.drawable.asl_preview_image);
		}
		
		/*
		 * Override Methods
		 */		
		@Override
		public int getCount() {
			// With no current search event, or no search stored for it, the list is empty.
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice().size() : 0;		
		}

		@Override
		public Object getItem(int position) {
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The id is 0 when there is no current search. getView then looks up device id 0.
			return (this.aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && (this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()) != null) ? this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaDeviceId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A NullPointerException anywhere while binding still returns a row view that carries
			// a holder, so the list never receives null. That row keeps whatever content it
			// already had.
			try {			    
				DeviceItemViewHolder deviceItemViewHolder                          = null;
				long deviceId											                 = 0;
				MediaDeviceContext deviceContext 						                 = null;
				MediaUserContext userContext								                 = null;
				
				/*
				 * Convert the mediaDeviceContext View
				 */
				if (convertView == null)
				{
					convertView		                                                      = this.layoutInflater.inflate(R.layout.asl_searchactivity_deviceitemview, null);     
					deviceItemViewHolder                                               = new DeviceItemViewHolder();
					deviceItemViewHolder.SetDeviceTypeImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicetype_imageview));
					deviceItemViewHolder.SetDeviceLabelTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelabel_textview));
					deviceItemViewHolder.SetDeviceDescriptionTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicedescription_textview));
					deviceItemViewHolder.SetDeviceLockImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelock_imageview));
					deviceItemViewHolder.SetDevicePlayImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_deviceplay_imageview));
					// The holder is stored as the row tag so a recycled row can skip the
					// findViewById lookups.
					convertView.setTag(deviceItemViewHolder);
				} else {
					// A recycled view is assumed to carry the holder set when it was inflated.
					deviceItemViewHolder                                                          = (DeviceItemViewHolder)convertView.getTag();
				}
				
				 // The id comes from getItemId, so it is 0 when no search is current.
				 deviceId       							                                                  = getItemId(position);
				 
				 /*
				  * Obtain and Display the Device Information
				  */
				 if (this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
				 {
	        // Owned devices are looked up first, then authorised ones. Their device context comes
	        // from the global device list, and their user context comes from the list that
	        // contains them.
	        deviceContext	= this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
	        userContext      = this.aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext();
				 } else if (this.aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId)) 
				 {
	        deviceContext    = this.aslApplication.GetMediaDevices().GetMediaDevice(deviceId);
	        userContext         = this.aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext();
				 }
				 else
				 {	
					 // Devices in neither list are read from the current search by position, not
					 // by id.
					 deviceContext    = this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position);
					 userContext         = this.aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(this.aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaUserContext();									 	 
				 }
				 
				 Bitmap devicePreviewBitMap                                               = aslApplication.ReadCamPreviewBitMap(deviceId);
				 // Devices without a stored preview show the shared default image.
				 if (devicePreviewBitMap == null) 
				 {
				     DisplayMetrics dm                                                    = new DisplayMetrics();
				     getWindowManager().getDefaultDisplay().getMetrics(dm);	
				     // The preview is one third of the screen width at a 16:9 ratio. For example,
				     // 1080 px gives 360 x 202, because 3240/16 = 202.5 truncates to 202. The size
				     // is reset on each bind because rows are recycled.
				     int width                                                                   = dm.widthPixels / 3;
				     int heigt                                                                   = width * 9 / 16;
				     LinearLayout.LayoutParams devPreviewLayoutParams             = new LinearLayout.LayoutParams(width, heigt);
				     deviceItemViewHolder.GetDeviceTypeImageView().setLayoutParams(devPreviewLayoutParams);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setImageBitmap(devDefaultBitmap);
				 } else
				 {
				     DisplayMetrics dm                                                    = new DisplayMetrics();
                     getWindowManager().getDefaultDisplay().getMetrics(dm); 
                     int width                                                                   = dm.widthPixels / 3;
                     int heigt                                                                   = width * 9 / 16;
					 LinearLayout.LayoutParams devPreviewLayoutParams      = new LinearLayout.LayoutParams(width, heigt);
					 deviceItemViewHolder.GetDeviceTypeImageView().setLayoutParams(devPreviewLayoutParams);  
                     deviceItemViewHolder.GetDeviceTypeImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);  
				     deviceItemViewHolder.GetDeviceTypeImageView().setImageBitmap(devicePreviewBitMap);
				 }
				 // Type 0 marks the preview image and type 2 the play image. The preview is
				 // clickable on every row.
				 deviceItemViewHolder.GetDeviceTypeImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(0, position));
				 deviceItemViewHolder.GetDeviceLabelTextView().setText(deviceContext.GetMediaDeviceLabel());
				 deviceItemViewHolder.GetDeviceDescriptionTextView().setText(deviceContext.GetMediaDeviceDescription());
				 // The lock icon is always cleared and hidden in this list.
				 deviceItemViewHolder.GetDeviceLockImageView().setImageBitmap(null);
				 deviceItemViewHolder.GetDeviceLockImageView().setVisibility(LinearLayout.GONE);
				 /*
				  * Display the Play Button where the device may be played
				  */
				 deviceItemViewHolder.GetDevicePlayImageView().setImageBitmap(this.playEnableBigmap);
				 // The play icon is set on every bind, but the play click listener is attached
				 // only in the branches that make the button visible.
				 if (this.aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
				 {
					 // For this handset's own device, the application's registration state is
					 // checked rather than the state held in the device context.
					 if (deviceId == this.aslApplication.GetMediaDeviceID())
					 {
						 if ((this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
                             (this.aslApplication.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
	                     {
							 // The play button shows when the device's register mask and the
							 // user's media right share any bit, including the audio bit.
							 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
							 {
						         deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);	
						   		 deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
							 } else
							 {
								 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
							 }
	                     }
	                     else
	                     {
	                    	 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
	                     }						
					 }
					 else
					 {							 
	                     if ((deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
	                     (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED))
	                     {
	                    	 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
	                    	 {
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
	                    	 } else
	                    	 {
	                    		 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE); 
	                    	 }                    	                            
	                     }
	                     else
	                     {
	                    	 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
	                     }
					 }						 
				 }
				 else
				 {
					 // Devices that are not owned also need to be enabled before the play button
					 // can show.
					 if ((deviceContext.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_ENABLED)&&
					     ((deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTERED)||
	                     (deviceContext.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_REGISTER_REQUESTED)))
					 {
						 if ((deviceContext.GetMediaDeviceMRegister() & userContext.GetMediaRight()) != 0)
						 {
					         deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.VISIBLE);	 
					         deviceItemViewHolder.GetDevicePlayImageView().setOnClickListener(new DeviceItemImageViewOnClickListener(2, position));
						 } else
						 {
							 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
						 }					
					 }
					 else
					 {
						 deviceItemViewHolder.GetDevicePlayImageView().setVisibility(LinearLayout.INVISIBLE);
					 }						 
				 }
			} catch (NullPointerException npe) 
			{
			    if (convertView == null)
                {
                    convertView                                                                    = this.layoutInflater.inflate(R.layout.asl_searchactivity_deviceitemview, null);     
                    DeviceItemViewHolder deviceItemViewHolder                                                  = new DeviceItemViewHolder();
                    deviceItemViewHolder.SetDeviceTypeImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicetype_imageview));
                    deviceItemViewHolder.SetDeviceLabelTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelabel_textview));
                    deviceItemViewHolder.SetDeviceDescriptionTextView((TextView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicedescription_textview));
                    deviceItemViewHolder.SetDeviceLockImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_devicelock_imageview));
                    deviceItemViewHolder.SetDevicePlayImageView((ImageView)convertView.findViewById(R.id.asl_searchactivity_deviceitem_deviceplay_imageview));
                    convertView.setTag(deviceItemViewHolder);
                } else {
                    DeviceItemViewHolder deviceItemViewHolder                                                  = (DeviceItemViewHolder)convertView.getTag();
                }
			}
			    
			return convertView;
		}   
		
		/*
		 * Device Item ImageView On Click Listener
		 * imageViewType 0: preview image, 2: play image
		 */
		class DeviceItemImageViewOnClickListener implements View.OnClickListener {	    	
			
			/*
			 * Properties
			 */
		    private int imageViewType   = 0;
		    /**
		     * Only the position is captured at bind time. Each click re-reads the item at that
		     * position, so it acts on whatever is there when it is clicked.
		     */
		    private int position     = 0;
		    
		    /*
		     * Constructor
		     */
		    public DeviceItemImageViewOnClickListener(int imageViewType, int position) {				
			       this.imageViewType         = imageViewType;
			       this.position           = position;		   
			}
			
		    /*
		     * Methods for Interface View.OnClickListener
		     */
		    @Override
		    public void onClick(View view) {				
				// Only types 0 and 2 do anything; other values are ignored.
				switch(imageViewType)
				{
				 case 0:
					 SchMediaDeviceContext deviceContext = (SchMediaDeviceContext)getItem(position);
					 // Bit 32 of the operate right decides the target. When it is set, the preview
					 // opens the file list; otherwise it opens the device detail. The unsigned
					 // shift keeps the test independent of the sign bit. The cast expects the item
					 // to be a search result at this position.
					 if (((deviceContext.GetMediaUserContext().GetOperateRight() >>> 32) & 1L) == 1L)
					 {  
						 long deviceId    			                                                  = getItemId(position);
						 Bundle ddBundle		                                                      = new Bundle();
						 ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);
						 Intent ddIntent   	                                                      = new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveFileCListActivity.class);
						 ddIntent.putExtras(ddBundle);
						 /*
						  * Start File List Activity
						  * Flag 0X00020000: FLAG_ACTIVITY_REORDER_TO_FRONT
						  */
						 ddIntent.addFlags(0X00020000);
						 startActivity(ddIntent);
					 } else
					 {
						 long deviceId    			                                                  = getItemId(position);
						 Bundle ddBundle		                                                      = new Bundle();
						 ddBundle.putLong("MEDIA_DEVICE_ID", deviceId);
						 Intent ddIntent   	                                                      = new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveDeviceDetailActivity.class);
						 ddIntent.putExtras(ddBundle);
						 /*
						  * Start Device Detail Activity
						  * Flag 0X00020000: FLAG_ACTIVITY_REORDER_TO_FRONT
						  */
						 ddIntent.addFlags(0X00020000);
						 startActivity(ddIntent);
					 }					 
					 break;
				 case 2:
					/*
					 * Validate for MediaUserState
					 */
				    if ((aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTERED)&&
					    (aslApplication.GetMediaUserRegisterState() != MediaUserRegisterState.RS_REGISTER_REQUESTED))
					{
                        Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					}
					else
					{
						long deviceId    = getItemId(position);
						// Playing this handset's own device opens the record view directly with
						// MEDIA_ID 0, and no message is sent.
						if (deviceId == aslApplication.GetMediaDeviceID())
						{
							/*
							 * Direct Enter To Record View
							 */							
							Intent intent 		= new Intent(AnyShareLiveSearchActivity.this, AnyShareLiveMediaRecordActivity.class);
                            Bundle tmpbundle 	= new Bundle();
                            // MEDIA_ID 0 is passed when recording from this handset.
                            tmpbundle.putLong("MEDIA_ID", (long)0);
                            intent.putExtras(tmpbundle);
                            // Same reorder-to-front flag as the preview clicks use.
                            intent.addFlags(0X00020000);
                            startActivity(intent);				
						} 
						else 
						{
						    long mediaCapability                   = 0;
						    long userRight                         = 0;
						    if (aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
						    {
						        mediaCapability                    =  aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();
                                userRight                          = aslApplication.GetOwnMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
						    }
                            else if (aslApplication.GetAutMediaDevices().ContainsMediaDevice(deviceId))
                            {
                                mediaCapability                    =  aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceMRegister();    
                                userRight                          = aslApplication.GetAutMediaDevices().GetMediaDevice(deviceId).GetMediaUserContext().GetMediaRight();
                            }
                            else 
                            {                                    
                                // Devices in neither list take their mask and right from the
                                // search result at this position.
                                mediaCapability                    = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaDeviceMRegister();
                                userRight                          = aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(position).GetMediaUserContext().GetMediaRight();
                            }
						    
                            // When a preference was never stored, audio defaults to 1 (on) and
                            // video defaults to 8.
                            SharedPreferences sharedPreferences = AnyShareLiveSearchActivity.this.getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
                            //Fetch the mediaAudio preference
                            long mediaUserMPrefA                = sharedPreferences.getLong("USERPREFA", 1L);
                            //Fetch the mediaVideo preference
                            long mediaUserMPrefV                = sharedPreferences.getLong("USERPREFV", 8L);
                            
                            long mediaCapabilityA               = 0;
                            if (mediaUserMPrefA == 0L)
                            {
                                mediaCapabilityA                =  0;
                            }
                            else
                            {
                                // Bit 0 is the audio flag. The audio preference only switches
                                // audio on or off. Any nonzero preference lets bit 0 through when
                                // both the capability and the right carry it.
                                mediaCapabilityA                = mediaCapability & userRight & 1L;
                            }
                            long mediaCapabilityV               = 0;	                            
                            // The video format is one bit of the combined mask. If that bit is set
                            // in both the device capability and the user right, the stored
                            // preference is used. If the preference bit is absent and the combined
                            // mask is numerically greater than the preference, the lowest video
                            // bit from 2 up to 32 is taken. Otherwise the highest is taken. The
                            // comparison uses the whole mask, so bit 0 counts too. For example,
                            // with a combined mask of 34 (32|2) and preference 4: 34&4 is 0 and 34
                            // > 4, so 2 is chosen. With a combined mask of 2 and preference 8, 2 >
                            // 8 is false, so the highest bit, 2, is chosen. With a combined mask
                            // of 1 (audio only), no video bit matches and the result stays 0.
                            if ((mediaCapability & userRight & mediaUserMPrefV) != 0)
                            {
                                mediaCapabilityV                = mediaCapability & userRight & mediaUserMPrefV;
                            }
                            else if (( mediaCapability & userRight) > mediaUserMPrefV)
                            {
                                // Pick the lowest available video format
                                if ((( mediaCapability & userRight) & 2L) != 0)
                                    mediaCapabilityV            = 2L;
                                else if ((( mediaCapability & userRight) & 4L) != 0)
                                    mediaCapabilityV            = 4L;
                                else if ((( mediaCapability & userRight) & 8L) != 0)
                                    mediaCapabilityV            = 8L;
                                else if ((( mediaCapability & userRight) & 16L) != 0)
                                    mediaCapabilityV            = 16L;
                                else if ((( mediaCapability & userRight) & 32L) != 0)
                                    mediaCapabilityV            = 32L;                            
                            }
                            else
                            {
                                // Pick the highest available video format
                                if ((( mediaCapability & userRight) & 32L) != 0)
                                    mediaCapabilityV            = 32L;
                                else if ((( mediaCapability & userRight) & 16L) != 0)
                                    mediaCapabilityV            = 16L;
                                else if ((( mediaCapability & userRight) & 8L) != 0)
                                    mediaCapabilityV            = 8L; 
                                else if ((( mediaCapability & userRight) & 4L) != 0)
                                    mediaCapabilityV            = 4L;
                                else if ((( mediaCapability & userRight) & 2L) != 0)
                                    mediaCapabilityV            = 2L;
                            }
                            
                            // A request is sent only when a video format was chosen. An audio-only
                            // or empty combination falls to the access-failed toast instead.
                            if (mediaCapabilityV != 0)
                            {
    	                        // The media id is the audio bit ORed with the single chosen video
    	                        // bit. For example, audio 1 and video 8 give 9.
    	                        long mediaId                            = mediaCapabilityA|mediaCapabilityV;
    	                        long userId      		                = aslApplication.GetMediaUserId();                        			
    		                    AnyShareLiveMessage aMessage            = new MU_UAS_CreateMediaMsg(userId, deviceId, mediaId); 
    		                    long aslMessageKey                      = MsgIdGenerator.MsgId();           			
                                // The message is recorded in the local sent buffer under the same
                                // key that is passed to SendMessage, so both refer to one request.
                                localMessageSent.AddMessage(aslMessageKey, aMessage);
                                aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_SEARCH_ACTIVITY);
                            } else
                            {
                                // The label for the failure toast comes from the global device
                                // list first, then from the current search by id.
                                if (aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))		
                                {
                                    Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Access_Failed), Toast.LENGTH_SHORT).show();                                    
                                }
                                else if (aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(deviceId))
                                {
                                    Toast.makeText(AnyShareLiveSearchActivity.this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(deviceId).GetMediaDeviceLabel() + " " + getString(R.string.Access_Failed), Toast.LENGTH_SHORT).show();
                                }                                
                            }							
						}						
					}
			        break;
				default:
					break;
				}										
		    }	
		}
    }
}
