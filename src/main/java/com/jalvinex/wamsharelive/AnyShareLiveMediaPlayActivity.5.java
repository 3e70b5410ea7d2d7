package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Plays the live media of one producer, given by mediaProducerId. It shows frames, rate and byte
 * counters, and handles every protocol event that reaches this screen.
 */
public class AnyShareLiveMediaPlayActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	private AnyShareLiveApplication                  aslApplication                     = null;
    private AnyShareLiveMediaPlayService             aslMediaPlayService                = null;
	private AnyShareLiveMessageBuffer                localMessageSent                   = null;

	private String                                   errorMessageString                 = null;
	private MediaProducerId                          mediaProducerId                    = null;
	/**
	 * Upper limit for re-sending the create-media request after failures of any kind.
	 */
	private int                                      mediaRetryTimeM                    = 3;
	private int                                      mediaRetryTimes                    = 0;
	private boolean                                  mediaCancelFlag                    = false;
	private Chronometer                              cTimerChronometer                  = null;
	private TextView                                 bPerSecondTextView                 = null;
	private TextView                                 bReceivedTextView                  = null;
	private ImageView                                videoFrameImageView                = null;
	private ImageView                                lockImageView                      = null;
	private ImageView                                playImageView                      = null;
	private Bitmap                                   lockBigmap                         = null;
	private Bitmap                                   unlockBigmap                       = null;
	private Bitmap                                   mediaPlayBigmap                    = null;
	private Bitmap                                   mediaPauseBigmap                   = null;
	/**
	 * True while the stream is playing; the play button image follows this state.
	 */
	private boolean                                  mediaPlay                          = true;
	/**
	 * False means mute is applied again every time a stream connects.
	 */
	private boolean                                  audioPlay                          = true;
	/**
	 * When set, each frame is turned 180 degrees before it is shown.
	 */
	private boolean                                  overturnBitmap                     = false;
	private ImageView                                messageBoxImageView                = null;
	private Bitmap                                   messageBoxBitmapR                  = null;
	private boolean                                  alertDialogOpened                  = false;

	private boolean                                  firstImageDisplayed                = false;
	/**
	 * When set, the next frame is saved as a picture and the flag is cleared.
	 */
	private boolean                                  videoSnapshotTigger                = false;

	// Handles local and received messages for the media play screen and updates its views to match.
	private void LocalMessageHandle(Message msg)
	{
		// Bundle keys S_MSG_KEY and A_MSG_KEY or R_MSG_KEY point into localMessageSent for
		// messages this screen sent and into the application's received buffer for incoming ones.
		switch(msg.what)
		{
			case 14007:
				aslMediaPlayService.StopService();
				break;
			case 14001:
				aslMediaPlayService.StartService(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId(), 
						                         aslApplication.GetMediaUserToken(), aslApplication.GetMediaClientConnects().GetMediaServerInetSocketAddress(this.mediaProducerId), this);
				break;
			case 14003:
				aslApplication.GetMediaClientConnects().Connected(this.mediaProducerId, aslMediaPlayService.GetSocketChannel());
				// Setting the base to now makes the elapsed time count from zero for each new
				// connection.
				cTimerChronometer.setBase(SystemClock.elapsedRealtime());
			    cTimerChronometer.start();
			    // A mute chosen while disconnected would not reach the new stream, so mute is
			    // applied again on every connect.
			    if(!audioPlay)
			    {
			    	aslMediaPlayService.AudioMute();
			    }
				break;
			case 14004:
			{
				// Setting the base to now makes the chronometer show zero, and stopping it then
				// holds that value until the next connect.
				cTimerChronometer.setBase(SystemClock.elapsedRealtime());
				cTimerChronometer.stop();
				aslApplication.GetMediaClientConnects().Disconnected(this.mediaProducerId);
				
				//Record The Media connect
			    if(!aslApplication.GetMediaClientConnects().HasMediaConnect())
			    {
			        SharedPreferences sharedPreferences = getSharedPreferences("AnyShareLive.DAT", MODE_PRIVATE);
				    long cDuration = sharedPreferences.getLong("CDURATION", 0);
				    long bReceived = sharedPreferences.getLong("BRECEIVED", 0);
				    
				    // Both totals add up across sessions. They are written only when the last
				    // media connect has closed, using the connect times and byte count of the
				    // connects object. For example, stored 500 plus stop 1700 minus start 1200
				    // gives 1000.
				    cDuration = cDuration + (aslApplication.GetMediaClientConnects().GetStpConnectTime() - aslApplication.GetMediaClientConnects().GetSttConnectTime());
			        bReceived = bReceived + aslApplication.GetMediaClientConnects().GetBytesRecieved();
				    SharedPreferences.Editor editor = sharedPreferences.edit();
				    editor.putLong("CDURATION", cDuration);
				    editor.putLong("BRECEIVED", bReceived);
				    // commit() writes the preferences synchronously, so the totals are stored
				    // before the connect is removed on the next line.
				    editor.commit();
				    aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
			    }
			    else
			    {
			    	aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
			    }
			    
				// mediaCancelFlag marks an exit this screen chose on purpose. Each place that
				// stops the service on purpose sets the flag first. The disconnect that follows
				// then closes the screen here and does not start a retry.
				if(this.mediaCancelFlag)
				{
					Message aslMessage = new Message();
			        aslMessage.what = 16015;
			        aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
			        finish();
				}
				else
				{
					// The retry counter is shared by every retry path in this handler:
					// disconnects, setup failures, send failures, timeouts and refused creation.
					// The limit of three re-sends is one budget for all of them, not a budget per
					// kind of failure.
					if(mediaRetryTimes < mediaRetryTimeM)
					{
						this.mediaRetryTimes ++;
						
						AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId());
						long aslMessageKey = MsgIdGenerator.MsgId();
						
						// Every outgoing message is stored under its key before it is sent, so the
						// send-result event (10001, 10004, 10005 or 10006) can find it by
						// S_MSG_KEY even if that event arrives at once; all other send sites in
						// this handler keep the same order.
						localMessageSent.AddMessage(aslMessageKey, aslMessage);
						
						aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					}
					else
					{
				        // A device label is taken from the known device map first. Failing that,
				        // it comes from the results of the current search, and a device in neither
				        // gets no toast; the same lookup order is used throughout this handler.
				        if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
						{
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Connection_Abnormal), Toast.LENGTH_SHORT).show();
						}
				        else
				        {
				        	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				        			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				        	{
				        		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
				        		{
				        		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Connection_Abnormal), Toast.LENGTH_SHORT).show();
				        		}
				        	}
				        }
						// With the retry budget used up, the current component is sent 16015 and
						// this screen finishes.
						Message aslMessage = new Message();

						aslMessage.what = 16015;
						aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
						finish();
					}
				}
				break;
			}
			case 14005:
			{
				aslApplication.GetMediaClientConnects().RemoveMediaConnect(this.mediaProducerId);
				
				if(mediaRetryTimes < mediaRetryTimeM)
				{
					this.mediaRetryTimes ++;
					
					AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId());
					long aslMessageKey = MsgIdGenerator.MsgId();
					
					localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				}
				else
				{
			        if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
					{
						Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
					}
			        else
			        {
			        	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
			        			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
			        	{
			        		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
			        		{
			        		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
			        		}
			        	}
			        }
					Message aslMessage = new Message();

					aslMessage.what = 16015;
					aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					finish();
				}
				break;
			}
			case 14006:
			{
				Bundle bundle = msg.getData();
				
			    long bitRate = bundle.getLong("BIT_RATE");
			    long byteReceived = bundle.getLong("BYTE_RECEIVED");
			    
			    // Bits per second become kilobytes per second by dividing by 1024 and then by 8,
			    // with integer division. For example, 819200 gives 800 and then 100, shown as
			    // "100KB/S"; 8191 shows as "0KB/S".
			    bPerSecondTextView.setText(String.valueOf(bitRate / 1024 / 8) + "KB/S");
			    bPerSecondTextView.invalidate();
			    
			    // The running byte total for this producer is updated before it is read back for
			    // display.
			    aslApplication.GetMediaClientConnects().BytesRecieved(this.mediaProducerId, byteReceived);
			    long bytesReceived = aslApplication.GetMediaClientConnects().GetBytesRecieved(this.mediaProducerId);
			    // Bytes become megabytes with three decimals. For example, 1572864 / 1024 / 1024
			    // gives 1.5, shown as "1.500MB".
			    bReceivedTextView.setText(new DecimalFormat("0.000").format((float)bytesReceived / 1024 / 1024).toString() + "MB");
			    bReceivedTextView.invalidate();
			    
				break;
			}
			case 14008:
			{
				Bundle bundle = msg.getData();
		    
		        int imageWidth = bundle.getInt("VIDEO_WIDTH");
			    int imageHeight = bundle.getInt("VIDEO_HEIGHT");
			    
			    // Only the first video descriptor of this producer's connect gets the new frame
			    // size. The loop assumes a connect context exists for mediaProducerId.
			    for(MediaDescriptor mediaDescriptor:aslApplication.GetMediaClientConnects().GetMediaConnect(this.mediaProducerId).GetMediaDescriptor())
				{
					if(mediaDescriptor.GetMediaType() == MediaType.MT_VIDEO)            //VIDEO Media Handle
					{
                        VideoMediaDescriptor vMediaDescriptor = (VideoMediaDescriptor) mediaDescriptor;
                        vMediaDescriptor.SetImageWidth(imageWidth);
                        vMediaDescriptor.SetImageHeight(imageHeight);
                        
                        break;
					}
				}
			    
			    if(aslApplication.GetMediaDevices().ContainsMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
				{
					Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Parameter_Updated), Toast.LENGTH_SHORT).show();
				}
			    else
			    {
			    	if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
			    			aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
			    	{
			    		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()))
			    		{
			    		    Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(this.mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Media_Parameter_Updated), Toast.LENGTH_SHORT).show();
			    		}
			    	}
			    }
			    
				break;
			}
			case 14009:
				// The scale type is set once, on the first frame, and later frames keep it.
				if(!this.firstImageDisplayed)
				{
					this.firstImageDisplayed = true;
					videoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				
                // A snapshot request saves the next frame that arrives and clears itself
                // afterwards. A new request is needed for each picture.
                if(this.videoSnapshotTigger)
                {
                	Bitmap bmap = aslMediaPlayService.GetVideoFrameBitmap();
                	
                	// The picture is saved only when external storage is mounted. Otherwise two
                	// toasts report why the snapshot failed.
                	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                	{
                		ContentValues values = new ContentValues(4);
                        values.put(Media.DISPLAY_NAME, "AnyShareLive");
                        values.put(Media.DESCRIPTION, "Pictures Token By AnyShareLive");
                        values.put(Media.MIME_TYPE, "image/jpeg");
                        values.put(Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()).toString());
                        // The MediaStore row is inserted first, and the JPEG is written at quality
                        // 100 through its content URI.
                        Uri uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        try 
                        { 
                            OutputStream outStream  =  getContentResolver().openOutputStream(uri);
                            bmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.close();      
                            
                            // The two broadcasts ask the media scanner to pick up the new picture
                            // so it appears in gallery views.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        			    	sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", 
        			    			Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
                            
                            Toast.makeText(this, R.string.Video_Snapshot_OK, Toast.LENGTH_SHORT).show();
                            
                        } 
                        catch(Exception e)
                        { 
                        	Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
                        } 
                	}else
                	{
                		Toast.makeText(this, R.string.Memory_Card_Access_Failed, Toast.LENGTH_SHORT).show();
                		Toast.makeText(this, R.string.Video_Snapshot_Failed, Toast.LENGTH_SHORT).show();
                	}
                	
                	// The trigger is cleared and the progress is cancelled whether the save worked
                	// or not.
                	this.videoSnapshotTigger = false;
                	this.CancelConnectServerProgress();
                } 
                
                if(this.overturnBitmap)
                {
                	Matrix matrix = new Matrix();     
                	// The pivot is the centre of the frame, so a 180-degree turn keeps the picture
                	// in place. For a 640 x 480 frame the pivot is (320, 240).
                	matrix.setRotate(180, (float) aslMediaPlayService.GetVideoFrameBitmap().getWidth() / 2, (float) aslMediaPlayService.GetVideoFrameBitmap().getHeight() / 2);
                	Bitmap tempBitmap;
                	
                	try
                	{
                		tempBitmap = Bitmap.createBitmap(aslMediaPlayService.GetVideoFrameBitmap(), 0, 0, aslMediaPlayService.GetVideoFrameBitmap().getWidth(), aslMediaPlayService.GetVideoFrameBitmap().getHeight(), matrix, true);
                	}catch(OutOfMemoryError error)
                	{
                		tempBitmap = aslMediaPlayService.GetVideoFrameBitmap();
                	}
                	
                	videoFrameImageView.setImageBitmap(tempBitmap);
                }
                else
                {
                	this.videoFrameImageView.setImageBitmap(aslMediaPlayService.GetVideoFrameBitmap());
                }

				break;
				
			case 16014:
			{
				// The 16014 timer is removed so it fires only once for this screen.
				aslApplication.GetAnyShareLiveTimers().RemoveTimer(AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY, 16014, 200, true);
				
				alertDialogOpened = false;
				
				CancelConnectServerProgress();
				
				Bundle tmpbundle = new Bundle();
				tmpbundle.putBoolean("MEDIAPLAY_MEDIARECORD_ACTIVITY", true);
				
				Intent intent = new Intent(this, AnyShareLiveMessageBoxActivity.class);
				intent.putExtras(tmpbundle);
            	// REORDER_TO_FRONT brings an existing message box activity forward instead of
            	// stacking a new one.
            	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				
				break;
			}
				
			case 10001:
			{
				Bundle bundler = msg.getData();
				long sMessageKeyl = bundler.getLong("S_MSG_KEY");
				// A key that is no longer in localMessageSent yields null; the event is then
				// ignored.
				AnyShareLiveMessage sMessagel = this.localMessageSent.GetMessage(sMessageKeyl);
				
				// Only the listed 180xx and 215xx types drop their entry when the send succeeds.
				// The 210xx requests keep their entry and show progress, because their answer or
				// failure (10004, 10005, 10006) still has to look the entry up by key.
				if(sMessagel != null)
				{
					switch(sMessagel.GetMsgType())
					{
					    case 18002:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case 18005:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case 18008:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case 18011:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
						case 18014:
							this.localMessageSent.RemoveMessage(sMessageKeyl);
							break;
					    case 18017:
					    	this.localMessageSent.RemoveMessage(sMessageKeyl);
						    break;
					    case 21010:
					    	ShowConnectServerProgress();
					    	break;
					    case 21013:
					    	ShowConnectServerProgress();
					    	break;
					    case 21016:
					    	ShowConnectServerProgress();
					    	break;
					    case 21019:
					    	ShowConnectServerProgress();
					    	break;
					    case 21022:
					    	ShowConnectServerProgress();
					    	break;
				        case 21502:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21505:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21508:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21511:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21514:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21517:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21520:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21523:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21526:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
				        	break;
				        case 21529:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21532:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21535:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21538:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21541:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        case 21544:
					        this.localMessageSent.RemoveMessage(sMessageKeyl);
					        break;
				        default:
						    break;
					}
				}
				break;
			}
			case 10004:
			{
				CancelConnectServerProgress();
				Bundle bundlet = msg.getData();
				long sMessageKeyt = bundlet.getLong("S_MSG_KEY");
				// The entry is read before it is removed, so the switch below can still use it. A
				// second event for the same key finds nothing and is skipped by the null check.
				AnyShareLiveMessage sMessaget = this.localMessageSent.GetMessage(sMessageKeyt);
				this.localMessageSent.RemoveMessage(sMessageKeyt);
				
				if(sMessaget != null)
				{
					switch(sMessaget.GetMsgType())
					{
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
						case 21532:
						case 21535:
						case 21538:
						case 21541:
						case 21544:
							break;
					    case 18501:
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21001:
					    	aslMediaPlayService.StopService();                                                        //Media User Register Failed,Stop The Media
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    // A failed create-media request is re-sent under a new key while the retry
					    // budget lasts. Once it is used up, the screen reports the failure, sends
					    // 16015 to the current component and finishes.
					    case 21010:
				    		if(mediaRetryTimes < mediaRetryTimeM)
				    		{
				    			mediaRetryTimes ++;
				    			
				    			AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    		}
				    		else
				    		{
				    			Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	    Message aslMessage = new Message();

					            aslMessage.what = 16015;
					            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					            finish();
				    		}
					    	break;
					    case 21013:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21016:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21019:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21022:
					    	Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	break;
					     default:
					    	 Toast.makeText(this, getString(R.string.Message_Sending_Failed), Toast.LENGTH_SHORT).show();
					    	 break;
					}
				}
				break;
			}
			case 10005:
			{
				CancelConnectServerProgress();
				Bundle bundlet = msg.getData();
				long sMessageKeyt = bundlet.getLong("S_MSG_KEY");
				AnyShareLiveMessage sMessaget = this.localMessageSent.GetMessage(sMessageKeyt);
				this.localMessageSent.RemoveMessage(sMessageKeyt);
				
				if(sMessaget != null)
				{
					switch(sMessaget.GetMsgType())
					{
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
						case 21532:
						case 21535:
						case 21538:
						case 21541:
						case 21544:
							break;
					    case 18501:
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
							Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21001:
					    	aslMediaPlayService.StopService();                                                        //Media User Register Failed,Stop The Media
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21010:
				    		if(mediaRetryTimes < mediaRetryTimeM)
				    		{
				    			mediaRetryTimes ++;
				    			
				    			AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    		}
				    		else
				    		{
				    			Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	    Message aslMessage = new Message();

					            aslMessage.what = 16015;
					            aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
					            finish();
				    		}
					    	break;
					    case 21013:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21016:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21019:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					    case 21022:
					    	Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	break;
					     default:
					    	 Toast.makeText(this, getString(R.string.Message_No_Responsed), Toast.LENGTH_SHORT).show();
					    	 break;
					}
				}
				break;
			}
				
			case 10006:
			{
				CancelConnectServerProgress();
				Bundle bundlec = msg.getData();
				long sMessageKey = bundlec.getLong("S_MSG_KEY");
				long aMessageKey = bundlec.getLong("A_MSG_KEY");
				
				// Both entries are read first and then removed, so each request/answer pair is
				// handled once. The casts below assume the answer type matches the request type of
				// the same exchange.
				AnyShareLiveMessage sMessage = this.localMessageSent.GetMessage(sMessageKey);
				AnyShareLiveMessage aMessage = this.aslApplication.GetMessageReceived().GetMessage(aMessageKey);
				
				this.localMessageSent.RemoveMessage(sMessageKey);
				this.aslApplication.GetMessageReceived().RemoveMessage(aMessageKey);
				
				switch(aMessage.GetMsgType())
				{
				    case 18502:
				    {
				    	MD_DAS_MediaDeviceRegisterMsg rmessage = (MD_DAS_MediaDeviceRegisterMsg) sMessage;
				    	MD_DAS_MediaDeviceRegisterAckMsg rammessage = (MD_DAS_MediaDeviceRegisterAckMsg) aMessage;
				    	 
				    	// 60000 is the only result code treated as success in every answer handled
				    	// here. Any other code takes the failure path.
				    	if(rammessage.GetResultCode() == 60000)
				    	{
				    		aslApplication.SetCameraId(aslApplication.GetCameraId());
				    		aslApplication.SetMediaCapability(rmessage.GetMediaCapability());
				    		aslApplication.SetOperateCapability(rmessage.GetOperateCapability());
				    		aslApplication.SetMediaDeviceSN(rmessage.GetMediaDeviceSN());
				    		aslApplication.SetMediaDevicePW(rmessage.GetMediaDevicePW());
				    		// The serial and password come from the request that was sent. The id
				    		// and token come from the answer.
				    		aslApplication.SetMediaDeviceID(rammessage.GetMediaDeviceId());
				    		aslApplication.SetMediaDeviceTK(rammessage.GetMediaDeviceToken());
				    		// The device state is set to registered before the heartbeat starts,
				    		// so the keeper never runs for a device still marked unregistered.
				    		aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
				    		aslApplication.GetDeviceDatagramService().StartHeartBeatKeeper();
				    	}
					    else
					    {
					    	aslApplication.GetDeviceDatagramService().StopHeartBeatKeeper();                                   //Media Device Register Failed, Stop Heart Beat Keeper
					    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
					    	Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(aslApplication.GetMediaDeviceID()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    }
				    	
					    break;
				    }
				    case 18508:
				    {
					    MD_DAS_MediaDeviceReregisterMsg rsMessage = (MD_DAS_MediaDeviceReregisterMsg) sMessage;
					    MD_DAS_MediaDeviceReregisterAckMsg rrMessage = (MD_DAS_MediaDeviceReregisterAckMsg) aMessage;
					    
					    if(rrMessage.GetResultCode() == 60000)
					    {
						    aslApplication.SetMediaDeviceTK(rrMessage.GetMediaDeviceToken());
						    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTERED);
					    }
					    
					    break;
				    }
				    case 21002:
				    {
				    	MU_UAS_MediaUserRegisterMsg rumessage = (MU_UAS_MediaUserRegisterMsg) sMessage;
				    	MU_UAS_MediaUserRegisterAckMsg ruamessage = (MU_UAS_MediaUserRegisterAckMsg) aMessage;

					    if(ruamessage.GetResultCode() == 60000)
					    {
					    	aslApplication.SetMediaUserAccount(rumessage.GetMediaUserAccount());
							aslApplication.SetMediaUserPassword(rumessage.GetMediaUserPassWord());
							aslApplication.SetMediaUserId(ruamessage.GetMediaUserId());
					        aslApplication.SetMediaUserToken(ruamessage.GetMediaUserToken());
					        aslApplication.SetUserAccountDeviceBinded(ruamessage.GetHasDeviceId());
					        
					        // A null or empty user name falls back to the Guest_User string, so
					        // toasts built from the name never start with a blank.
					        if((ruamessage.GetMediaUserName() == null) || (ruamessage.GetMediaUserName().length() == 0))
					        {
					        	aslApplication.SetMediaUserName(getString(R.string.Guest_User));
					        }
					        else
					        {
					        	aslApplication.SetMediaUserName(ruamessage.GetMediaUserName());
					        }
					            
					        // As with the device, the state is set to registered first and the
					        // heartbeat is started after it.
					        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
					        aslApplication.GetClientDatagramService().StartHeartBeatKeeper();
					    }
					    else                                                                                          //Media User Register Failed, Stop The Media
					    {
					    	aslMediaPlayService.StopService();
					    	aslApplication.GetClientDatagramService().StopHeartBeatKeeper();
					    	aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
						    Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
					    }
					    
					    break;
				    }
				    case 21008:
				    {
				    	MU_UAS_MediaUserReregisterMsg rurmessage = (MU_UAS_MediaUserReregisterMsg) sMessage;
				    	MU_UAS_MediaUserReregisterAckMsg rurammessage = (MU_UAS_MediaUserReregisterAckMsg) aMessage;
				    	
				    	if(rurammessage.GetResultCode() == 60000)
				    	{
				    		aslApplication.SetMediaUserToken(rurammessage.GetMediaUserToken());
				    		aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTERED);
				    	}
					    
					    break;
				    }
				    case 21011:
				    {
					    MU_UAS_CreateMediaMsg crmessage = (MU_UAS_CreateMediaMsg) sMessage;
					    MU_UAS_CreateMediaAckMsg cramessage = (MU_UAS_CreateMediaAckMsg) aMessage;
					    
					    if(cramessage.GetResultCode() == 60000)
					    {
					    	MediaProducerId mediaProducer = new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId());
					    	// The descriptors from the answer are copied into a new list owned by
					    	// the stored connect context.
					    	LinkedList<MediaDescriptor> mediaDescriptor = new LinkedList<MediaDescriptor>();
					    	
					    	for(MediaDescriptor descriptor:cramessage.GetMediaDescriptor())
					    	{
					    	    mediaDescriptor.add(descriptor);
					    	}
					    	
					    	// A producer that already has a connect context gets it replaced
					    	// through Set. One that has none gets a new context, so each producer
					    	// keeps a single context.
					    	if(aslApplication.GetMediaClientConnects().ContainsMediaConnect(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId())))
					    	{
					    		aslApplication.GetMediaClientConnects().GetMediaConnect(mediaProducer).Set(new MediaClientConnectContext(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId()), cramessage.GetMDSServerAddress(), mediaDescriptor));
					    	}
					    	else
					    	{
					    		 aslApplication.GetMediaClientConnects().AddMediaConnect(new MediaClientConnectContext(new MediaProducerId(crmessage.GetMediaDeviceId(), crmessage.GetMediaId()), cramessage.GetMDSServerAddress(), mediaDescriptor));
					    	}
					    	
					    	// The server address is looked up by this.mediaProducerId, so the
					    	// context stored just above has to belong to the same producer as this
					    	// screen.
					    	aslMediaPlayService.StartService(aslApplication.GetMediaUserId(), this.mediaProducerId.GetMediaDeviceId(), this.mediaProducerId.GetMediaId(), 
					                                         aslApplication.GetMediaUserToken(), aslApplication.GetMediaClientConnects().GetMediaServerInetSocketAddress(this.mediaProducerId), this);
					    }
					    else
					    {
					    	if(mediaRetryTimes < mediaRetryTimeM)
							{
								mediaRetryTimes ++;
								
								AnyShareLiveMessage aslMessage = new MU_UAS_CreateMediaMsg(aslApplication.GetMediaUserId(), mediaProducerId.GetMediaDeviceId(), mediaProducerId.GetMediaId());
			                    long aslMessageKey = MsgIdGenerator.MsgId();
			                    
			                    localMessageSent.AddMessage(aslMessageKey, aslMessage);
			                    
			                    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
							}
							else
							{
								Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(crmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
										       " " + getString(R.string.Media_Creation_Failed), Toast.LENGTH_SHORT).show();
								Message aslMessage = new Message();

								aslMessage.what = 16015;
								aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
								finish();
							}
					    }
					    
					    break;
				    }
				    case 21014:
				    {
					    MU_UAS_ReleaseMediaMsg rmessage1 = (MU_UAS_ReleaseMediaMsg) sMessage;
					    MU_UAS_ReleaseMediaAckMsg ramessage1 = (MU_UAS_ReleaseMediaAckMsg) aMessage;
					    
					    break;
				    }
				    case 21017:
				    {
					    MU_UAS_SuspendMediaMsg smessage = (MU_UAS_SuspendMediaMsg) sMessage;
					    MU_UAS_SuspendMediaAckMsg sammessage = (MU_UAS_SuspendMediaAckMsg) aMessage;
					    
					    if(sammessage.GetResultCode() == 60000)
					    {
					    	// After a successful suspend the button shows the play image, and
					    	// after a resume it shows the pause image. mediaPlay follows the same
					    	// state.
					    	mediaPlay = false;
					    	playImageView.setImageBitmap(mediaPlayBigmap);
					    	playImageView.invalidate();
					    	
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Ok), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Suspend_Failed), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    
					    break;
				    }
				    case 21020:
				    {
					    MU_UAS_ResumeMediaMsg resmessage = (MU_UAS_ResumeMediaMsg) sMessage;
					    MU_UAS_ResumeMediaAckMsg resamessage = (MU_UAS_ResumeMediaAckMsg) aMessage;
					    
					    if(resamessage.GetResultCode() == 60000)
					    {
					    	mediaPlay = true;
					    	playImageView.setImageBitmap(mediaPauseBigmap);
					    	playImageView.invalidate();
					    	
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Ok), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mediaProducerId.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Media_Resume_Failed), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
					    }
					    
					    break;
				    }
				    case 21023:
				    {
					    MU_UAS_OperateMediaDeviceMsg omessage = (MU_UAS_OperateMediaDeviceMsg) sMessage;
					    MU_UAS_OperateMediaDeviceAckMsg oamessage = (MU_UAS_OperateMediaDeviceAckMsg) aMessage;
					    
					    if(oamessage.GetResultCode() == 60000)
					    {
					    	// Operation type 1 with parameter 0 updates the lock image, and type 1
					    	// with parameter 1 the unlock image. The image changes only when the
					    	// result code is 60000; on failure only a toast is shown.
					    	if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 0L))
					    	{
					    		lockImageView.setImageBitmap(lockBigmap);
					    		lockImageView.invalidate();
					    		
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel()
					    				       + " " + getString(R.string.Camera_Lock_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 1L))
					    	{
					    		lockImageView.setImageBitmap(unlockBigmap);
					    		lockImageView.invalidate();
					    		
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() 
					    				       + " " + getString(R.string.Camera_Unlock_Ok), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if(!aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    		{
					    			if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
						    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
						    		{
						    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId());
						    		}
					    		}
					    	}
					    }
					    else
					    {
					    	if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 0L))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
						    				       " " + getString(R.string.Camera_Lock_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else if((omessage.GetOperateT() == 1L) && (omessage.GetOperateP() == 1L))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(omessage.GetMediaDeviceId()).GetMediaDeviceLabel() 
					    				       + " " + getString(R.string.Camera_Unlock_Failed), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if(!aslApplication.GetMediaDevices().ContainsMediaDevice(mediaProducerId.GetMediaDeviceId()))
					    		{
					    			if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
						    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
						    		{
						    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mediaProducerId.GetMediaDeviceId());
						    		}
					    		}
					    	}
					    }
					    
					    break;
				    }
				    default:
					    break;
				}				
				break;
			}
				
			case 10007:
			{
				Bundle brmessage = msg.getData();
				long rMessageKey = brmessage.getLong("R_MSG_KEY");
				AnyShareLiveMessage rMessage = this.aslApplication.GetMessageReceived().GetMessage(rMessageKey);
				this.aslApplication.GetMessageReceived().RemoveMessage(rMessageKey);
				
				switch(rMessage.GetMsgType())
				{
				    case 18001:
				    {
				    	DAS_MD_CreateMediaMsg crmrmessage = (DAS_MD_CreateMediaMsg) rMessage;
				        // Every answer to an incoming request uses the request's message id and
				        // result code 60000, so the peer can match the reply. Each answer is
				        // tracked in localMessageSent like any other outgoing message.
				        AnyShareLiveMessage ramrcmessage = new DAS_MD_CreateMediaAckMsg(crmrmessage.GetMsgId(), crmrmessage.GetMediaDeviceId(), 60000);
                        long aslMessageKeyc = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aslMessageKeyc, ramrcmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrcmessage, aslMessageKeyc, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        // The device connect is registered before the record activity starts, so
                        // that screen can find it.
                        aslApplication.GetMediaDeviceConnects().AddMediaConnect(new MediaDeviceConnectContext(new MediaProducerId(crmrmessage.GetMediaDeviceId(), crmrmessage.GetMediaId()), crmrmessage.GetMPSServerAddress()));
                        
                        Intent intent = new Intent(this, AnyShareLiveMediaRecordActivity.class);
    					Bundle tmpbundle = new Bundle();
    					
    					tmpbundle.putLong("MEDIA_ID", crmrmessage.GetMediaId());
    					
    					intent.putExtras(tmpbundle);
    					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    					startActivity(intent);
    					
    					// The play screen gives way to recording: the cancel flag is set before
    					// the service stops, so the disconnect that follows finishes this screen
    					// instead of retrying.
    					this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
					    finish();
					    
					    break;
				    }
				    case 18004:
				    {
				    	DAS_MD_ReleaseMediaMsg rmrmessage = (DAS_MD_ReleaseMediaMsg) rMessage;
				    	AnyShareLiveMessage ramrmessage = new DAS_MD_ReleaseMediaAckMsg(rmrmessage.GetMsgId(), rmrmessage.GetMediaDeviceId(), 60000);
				    	long aslMessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aslMessageKey, ramrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrmessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
					    break;
				    }
				    case 18007:
				    {
				    	DAS_MD_OperateMediaDeviceMsg orrmessage = (DAS_MD_OperateMediaDeviceMsg) rMessage;
				        AnyShareLiveMessage ramrmessage = new DAS_MD_OperateMediaDeviceAckMsg(orrmessage.GetMsgId(), orrmessage.GetMediaDeviceId(), 60000);
                        long amessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(amessageKey, ramrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(ramrmessage, amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					    
					    break;
				    }
				    case 18010:
				    {
				    	DAS_MD_MediaDeviceRemoveMsg drrmessage = (DAS_MD_MediaDeviceRemoveMsg) rMessage;
				    	AnyShareLiveMessage darrmessage = new DAS_MD_MediaDeviceRemoveAckMsg(drrmessage.GetMsgId(),drrmessage.GetMediaDeviceId(),60000);
				    	long gblobalmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(gblobalmessageKey, darrmessage);
                        
                        aslApplication.GetDeviceDatagramService().SendMessage(darrmessage, gblobalmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(drrmessage.GetMediaDeviceId()))
				    	{
				    		// The device is removed from the four user lists and the toast is
				    		// shown while the main map still holds the label. The map entry is
				    		// removed last because the toast reads the label from it.
				    		aslApplication.GetOwnMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetAutMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetFavMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		aslApplication.GetRecMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    		
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(drrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		aslApplication.GetMediaDevices().RemoveMediaDevice(drrmessage.GetMediaDeviceId());
				    	}
				    	
				    	if(aslApplication.GetCurrentMediaDeviceSearchEvent() != null)
						{
					    	if(aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    	{
					    		if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(drrmessage.GetMediaDeviceId()))
					    		{
					    	         Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(drrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
					    	         aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(drrmessage.GetMediaDeviceId());
					    		}
					    	}
						}
                        
                        // When the removed device is this handset's own device, its datagram
                        // service is stopped and unbound, and its state becomes deregistered.
                        if((aslApplication.GetMediaDeviceID() == drrmessage.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null))
				        {
                        	aslApplication.GetDeviceDatagramService().StopService();
                        	aslApplication.UnbindDeviceDatagramService();
						    aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				        }
                        
                        // The play screen closes only when the removed device is the one being
                        // played.
                        if(drrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
                        {
                        	this.mediaCancelFlag = true;
					        aslMediaPlayService.StopService();
						    finish();
                        }
                        
					    break;
				    }
				    case 18013:
				    {
				    	DAS_MD_MediaDeviceRegisterRequestMsg rrmessage = (DAS_MD_MediaDeviceRegisterRequestMsg) rMessage;
				    	AnyShareLiveMessage rramessage = new DAS_MD_MediaDeviceRegisterRequestAckMsg(rrmessage.GetMsgId(), rrmessage.GetMediaDeviceId(), 60000);
				    	long rramessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(rramessageKey, rramessage);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(rramessage, rramessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// The state is set to register-requested before the re-register request
				    	// goes out. The answer to that request comes back as 18508 under 10006.
				    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_REGISTER_REQUESTED);
				    	
				    	AnyShareLiveMessage re_message = new MD_DAS_MediaDeviceReregisterMsg(aslApplication.GetMediaDeviceID(), aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW());
				    	long re_amessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(re_amessageKey, re_message);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(re_message, re_amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	break;
				    }
				    case 18016:
				    {
				    	DAS_MD_MediaDeviceDeregisterMsg ddmessage = (DAS_MD_MediaDeviceDeregisterMsg) rMessage;
				    	AnyShareLiveMessage ddamessage = new DAS_MD_MediaDeviceDeregisterAckMsg(ddmessage.GetMsgId(), ddmessage.GetMediaDeviceId(), 60000);
				    	long ddamessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(ddamessageKey, ddamessage);
				    	
				    	aslApplication.GetDeviceDatagramService().SendMessage(ddamessage, ddamessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// A deregister request from the server is acknowledged, and the local
				    	// device is marked deregistered at once.
				    	aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    	
				    	Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(ddmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				    	break;
				    }
				    case 21501:
				    {
				    	UAS_MU_MediaDeviceUpdateMsg umdmessage = (UAS_MU_MediaDeviceUpdateMsg) rMessage;
				    	AnyShareLiveMessage umdamessage = new UAS_MU_MediaDeviceUpdateAckMsg(umdmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				    	long umdmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(umdmessageKey, umdamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(umdamessage, umdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// Capability changes go to the known device map first. Otherwise they go
				    	// to the current search results, and a device in neither is left alone.
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(umdmessage.GetMediaDeviceId()))
				    	{
				    		aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(umdmessage.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(umdmessage.GetOperateCapability());
				    		
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(umdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				    	}
				    	else
				    	{
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				    		{
				    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(umdmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(umdmessage.GetMediaCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(umdmessage.GetOperateCapability());
				    				
				    				Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(umdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Capability_Updated), Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    	}
				    	break;
				    }
				    case 21504:
				    {
				    	UAS_MU_MediaDeviceStateMsg smdmessage = (UAS_MU_MediaDeviceStateMsg) rMessage;
				    	AnyShareLiveMessage smdamessage = new UAS_MU_MediaDeviceStateAckMsg(smdmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				    	long smdmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(smdmessageKey, smdamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(smdamessage, smdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	if(aslApplication.GetMediaDevices().ContainsMediaDevice(smdmessage.GetMediaDeviceId()))
				    	{
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(smdmessage.GetMediaDeviceRegisterState());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(smdmessage.GetMediaCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(smdmessage.GetOperateCapability());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceEnableState(smdmessage.GetMediaDeviceEnableState());
				    		aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceLocation(smdmessage.GetMediaDeviceLocation());
				    		
				    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(smdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				    	}
				    	else
				    	{
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
				    		{
				    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(smdmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceRegisterState(smdmessage.GetMediaDeviceRegisterState());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceMRegister(smdmessage.GetMediaCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceORegister(smdmessage.GetOperateCapability());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceEnableState(smdmessage.GetMediaDeviceEnableState());
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).SetMediaDeviceLocation(smdmessage.GetMediaDeviceLocation());
				    				
				    				Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(smdmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.State_Updated), Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    	}
				    	
				    	// Leave the play screen when the played device goes offline or, for a non-owned device, is disabled
				    	if(smdmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
				    	{
				    		// An owned device closes the screen only when it goes unregistered or
				    		// deregistered. A device that is not owned also closes it when it is
				    		// disabled.
				    		if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(smdmessage.GetMediaDeviceId()))
				    		{
				    			if((smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED) || 
				    					(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED))
				    			{
				    				Message aslMessage = new Message();
				    				
				    				aslMessage.what = 16015;
				    				aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    				finish();
				    			}
				    		}
				    		else if((smdmessage.GetMediaDeviceEnableState() == MediaDeviceEnableState.ES_DISABLED) || 
				    				(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_DEREGISTERED) || 
				    				(smdmessage.GetMediaDeviceRegisterState() == MediaDeviceRegisterState.RS_UNREGISTERED))
				    		{
				    			Message aslMessage = new Message();
				    			
				    			aslMessage.what = 16015;
				    			aslApplication.SendMessage(aslApplication.GetCurrentComponent(), aslMessage);
				    			finish();
				    		}
				    	}
				    	break;
				    }
				    case 21507:
				    {
				    	UAS_MU_MediaDeviceUploadMsg mdumessage = (UAS_MU_MediaDeviceUploadMsg) rMessage;
				    	AnyShareLiveMessage mduamessage = new UAS_MU_MediaDeviceUploadAckMsg(mdumessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000, mdumessage.GetPackageNumber(), mdumessage.GetPackageId());
				    	long mdumessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(mdumessageKey, mduamessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(mduamessage, mdumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// Every uploaded device goes into the loaded buffer and the main map. It
				    	// is then added to one list by user type; a type that matches none of the
				    	// four stays in the main map only.
				    	for(SchMediaDeviceContext deviceContext:mdumessage.GetMediaDeviceContext())
				    	{
				    		aslApplication.GetMediaDeviceLoadedBuffer().AddMediaDevice(deviceContext);
				    		aslApplication.GetMediaDevices().AddMediaDevice(deviceContext.GetMediaDeviceId(), new MediaDeviceContext(deviceContext.GetMediaDeviceLabel(), deviceContext.GetMediaDeviceDescription(), 
				    				                                                                                              deviceContext.GetMediaDeviceTypeNumber(), deviceContext.GetMediaDeviceRegisterState(), 
				    				                                                                                              deviceContext.GetMediaDeviceMRegister(), deviceContext.GetMediaDeviceORegister(), 
				    				                                                                                              deviceContext.GetMediaDeviceMCapability(), deviceContext.GetMediaDeviceOCapability(), 
				    				                                                                                              deviceContext.GetMediaDeviceEnableState(), deviceContext.GetMediaDeviceLocation()));
				    		
				    		if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_OWNER)
				    		{
				    			aslApplication.GetOwnMediaDevices().AddMediaDevice(new OwnMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
				    		}
				    		else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_USER)
				    		{
				    			aslApplication.GetAutMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
				    		}
				    		else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_F)
				    		{
				    			aslApplication.GetFavMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
				    		}
				    		else if(deviceContext.GetMediaUserContext().GetMediaUserType() == MediaUserType.UT_GUEST_R)
				    		{
				    			aslApplication.GetRecMediaDevices().AddMediaDevice(new AutMediaDeviceContext(deviceContext.GetMediaDeviceId(), deviceContext.GetMediaUserContext(), deviceContext.GetMediaDeviceIndex()));
				    		}
				    	}
				    	break;
				    }
				    case 21510:
				    {
				    	UAS_MU_MediaDeviceRemoveMsg mdrmessage = (UAS_MU_MediaDeviceRemoveMsg) rMessage;
				    	AnyShareLiveMessage mdramessage = new UAS_MU_MediaDeviceRemoveAckMsg(mdrmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
				    	long mdrmessageKey = MsgIdGenerator.MsgId();
				    	
				    	localMessageSent.AddMessage(mdrmessageKey, mdramessage);
				    	
				    	aslApplication.GetClientDatagramService().SendMessage(mdramessage, mdrmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	
				    	// A real removal clears the device from every list. Withdrawn access keeps
				    	// the device in the main map while it is still owned or authorised.
				    	if(mdrmessage.GetReallyRemoved())
				    	{
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		}
				    		else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    		}
				    		
				    		// Toasts come first, because they read the label from the same map
				    		// entries that are removed here.
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetOwnMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetAutMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		if((aslApplication.GetMediaDeviceID() == mdrmessage.GetMediaDeviceId()) && (aslApplication.GetDeviceDatagramService() != null))
				    		{
				    			aslApplication.GetDeviceDatagramService().StopService();
				    			aslApplication.UnbindDeviceDatagramService();
				    			aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				    		}
				    		
				    		if(mdrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId())
				    		{
				    			this.mediaCancelFlag = true;
				    			aslMediaPlayService.StopService();
				    			finish();
				    		}
				    	}
				    	else                                                                                          //Access to the device withdrawn
				    	{
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
				    		}
				    		else if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(mdrmessage.GetMediaDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Access_Withdrawed), Toast.LENGTH_SHORT).show();
				    		}
				    		
				    		if(aslApplication.GetMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetFavMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			aslApplication.GetRecMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			
				    			// After withdrawal the main map entry goes only when neither the
				    			// owned nor the authorised list holds the device.
				    			if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    					!aslApplication.GetAutMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()))
				    			{
				    				aslApplication.GetMediaDevices().RemoveMediaDevice(mdrmessage.GetMediaDeviceId());
				    			}
				    		}
				    		
				    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
				    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()) && 
				    				aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(mdrmessage.GetMediaDeviceId()))
				    		{
				    			aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).RemoveSearchedMediaDevice(mdrmessage.GetMediaDeviceId());
				    		}
				    		
				    		// The screen closes on withdrawal only if the played device is now
				    		// neither owned nor authorised.
				    		if(!aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    				!aslApplication.GetAutMediaDevices().ContainsMediaDevice(mdrmessage.GetMediaDeviceId()) && 
				    				(mdrmessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId()))
				    		{
				    			this.mediaCancelFlag = true;
				    			aslMediaPlayService.StopService();
				    			finish();
				    		}
				    	}
				    	break;
				    }
				    case 21513:
				    {
				    	UAS_MU_MediaUserRemoveMsg msmessage = (UAS_MU_MediaUserRemoveMsg) rMessage;
				    	AnyShareLiveMessage umamessage = new UAS_MU_MediaUserRemoveAckMsg(msmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long aumessageKey = MsgIdGenerator.MsgId();

                        localMessageSent.AddMessage(aumessageKey, umamessage);

                        aslApplication.GetClientDatagramService().SendMessage(umamessage, aumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
				    	Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Been_Removed), Toast.LENGTH_SHORT).show();
				    	
				    	// finish() does not leave this method, so the steps below still run. They
				    	// tell the welcome activity with 16008 and bring it to the front.
				    	this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
					    finish();
					    
				    	Message aslMessage = new Message();
				    	
	    	            aslMessage.what = 16008;
                        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
                        
                        Intent intent = new Intent(this, AnyShareLiveWellcomActivity.class);
	    	            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	            startActivity(intent);
	    	            
				    	break;
				    }
				    case 21516:
				    {
				    	UAS_MU_MediaUserRegisterRequestMsg rmmessage = (UAS_MU_MediaUserRegisterRequestMsg) rMessage;
						AnyShareLiveMessage ramrrmmessage = new UAS_MU_MediaUserRegisterRequestAckMsg(rmmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long aamessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(aamessageKey, ramrrmmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ramrrmmessage, aamessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        // The state is set to register-requested before the re-register request
                        // goes out. The answer comes back as 21008 under 10006.
                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_REGISTER_REQUESTED);

                        AnyShareLiveMessage re_message = new MU_UAS_MediaUserReregisterMsg(aslApplication.GetMediaUserId(), aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword());
                        long re_amessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(re_amessageKey, re_message);
                        
                        aslApplication.GetClientDatagramService().SendMessage(re_message, re_amessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				    	break;
				    }
				    case 21519:
				    {
				    	UAS_MU_MediaUserDeregisterMsg dmmessage = (UAS_MU_MediaUserDeregisterMsg) rMessage;
						AnyShareLiveMessage dmrmmessage = new UAS_MU_MediaUserDeregisterAckMsg(dmmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long  adkmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(adkmessageKey, dmrmmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(dmrmmessage, adkmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

                        aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
                        
                        Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
                        
                        // The cancel flag is set before the service stops, so the disconnect after
                        // a forced logout finishes the screen instead of retrying.
                        this.mediaCancelFlag = true;
				        aslMediaPlayService.StopService();
				        
					    finish();
					    
				    	break;
				    }
				    case 21522:
				    {
						UAS_MU_UploadMediaUserMediaDeviceMsg rummessage = (UAS_MU_UploadMediaUserMediaDeviceMsg) rMessage;
						AnyShareLiveMessage ramumessage = new UAS_MU_UploadMediaUserMediaDeviceAckMsg(rummessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000, rummessage.GetPackageNumber(), rummessage.GetPackageId());
						long aummessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(aummessageKey, ramumessage);

						aslApplication.GetClientDatagramService().SendMessage(ramumessage, aummessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						for(MediaUserMediaDeviceContextE mediaUseMedia:rummessage.GetMediaUserMediaDeviceContext())
						{
							// Only owned devices take the type and service settings; entries for
							// other devices are skipped.
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaUseMedia.GetMediaDeviceId()))
							{
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUseMedia.GetMediaDeviceId()).SetMediaDeviceType(mediaUseMedia.GetMediaDeviceType());
								aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaUseMedia.GetMediaDeviceId()).SetMediaDeviceServiceContext(new MediaDeviceServiceContext(mediaUseMedia.GetMediaDeviceServiceOrder(),
										                                                                                                      mediaUseMedia.GetMediaDeviceUserPort(), 
										                                                                                                      mediaUseMedia.GetMediaDeviceGuestPort()));
							}
						}

						break;
				    }
					case 21525:
					{
						UAS_MU_UploadMediaDeviceMediaUserMsg rumdmessage = (UAS_MU_UploadMediaDeviceMediaUserMsg) rMessage;
						AnyShareLiveMessage ramdmessage = new UAS_MU_UploadMediaDeviceMediaUserAckMsg(rumdmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000, rumdmessage.GetPackageNumber(), rumdmessage.GetPackageId());
						long aumdmessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(aumdmessageKey, ramdmessage);

						aslApplication.GetClientDatagramService().SendMessage(ramdmessage, aumdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						for(MediaDeviceMediaUserContextE mediaDeviceMedia:rumdmessage.GetMediaDeviceMediaUserContext())
						{
							if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(mediaDeviceMedia.GetMediaDeviceId()))
							{
								// A user already listed on the owned device is not added again, so
								// repeated upload packages create no duplicates.
								if(!aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMedia.GetMediaDeviceId()).ContainsMediaUser(mediaDeviceMedia.GetMediaUserId()))
								{
									aslApplication.GetOwnMediaDevices().GetMediaDevice(mediaDeviceMedia.GetMediaDeviceId()).AddMediaUser(new MediaDeviceMediaUserContext(mediaDeviceMedia.GetMediaUserId(), mediaDeviceMedia.GetMediaUserAccount(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserName(), mediaDeviceMedia.GetMediaUserType(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserLabel(), mediaDeviceMedia.GetMediaUserMediaRight(), 
			                                                                                                                     mediaDeviceMedia.GetMediaUserOperateRight()));
								}
							}
						}

						break;
					}
					case 21528:
					{
						UAS_MU_ReleaseMediaMsg rmumessage = (UAS_MU_ReleaseMediaMsg) rMessage;
						AnyShareLiveMessage amumessage = new UAS_MU_ReleaseMediaAckMsg(rmumessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
						long amumessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(amumessageKey, amumessage);

						aslApplication.GetClientDatagramService().SendMessage(amumessage, amumessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

						// A release closes the screen only when both the device id and the media
						// id match what is playing.
						if((rmumessage.GetMediaDeviceId() == this.mediaProducerId.GetMediaDeviceId()) && (rmumessage.GetMediaId() == this.mediaProducerId.GetMediaId()))
						{
							if(aslApplication.GetMediaDevices().ContainsMediaDevice(rmumessage.GetMediaDeviceId()))
					    	{
					    		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(rmumessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Camera_Media_Released), Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		if((aslApplication.GetCurrentMediaDeviceSearchEvent() != null) && 
					    				aslApplication.GetMediaDeviceSearches().ContainsMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()))
					    		{
					    			if(aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).ContainsSearchedMediaDevice(rmumessage.GetMediaDeviceId()))
						    		{
					    		        Toast.makeText(this, aslApplication.GetMediaDeviceSearches().GetMediaDeviceSearch(aslApplication.GetCurrentMediaDeviceSearchEvent()).GetSearchedMediaDevice(rmumessage.GetMediaDeviceId()).GetMediaDeviceLabel() + 
					    				       " " + getString(R.string.Camera_Media_Released), Toast.LENGTH_SHORT).show();
						    		}
					    		}
					    	}
							
							this.mediaCancelFlag = true;
					        aslMediaPlayService.StopService();
						    finish();
						}
						break;
					}
				    case 21531:
				    {
				    	UAS_MU_MessageBoxMessageMsg mbmessage = (UAS_MU_MessageBoxMessageMsg) rMessage;
						AnyShareLiveMessage ambmessage = new UAS_MU_MessageBoxMessageAckMsg(mbmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long ammessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(ammessageKey, ambmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ambmessage, ammessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
                        // Messages are removed as duplicates by message id and sender id together.
                        // The icon changes only when the flag goes from no new message to new
                        // message.
                        if(!aslApplication.GetMessageBox().ContainsMessage(mbmessage.GetMsgId(), mbmessage.GetMsgSenderId()))
                        {
                        	aslApplication.GetMessageBox().AddMessage(mbmessage.GetMsgId(), mbmessage.GetMsgSenderId(), mbmessage.GetMsgSenderName(), mbmessage.GetMsgSenderType(), 
			                                                          mbmessage.GetMediaDeviceId(), mbmessage.GetMediaId(), mbmessage.GetMsgUserId(), mbmessage.GetMsgUserType(), mbmessage.GetMsgString());
                        	if(!aslApplication.GetMessageBox().GetHasNewMessage())
                        	{
                        		aslApplication.GetMessageBox().SetHasNewMessage(true);
                        		messageBoxImageView.setImageBitmap(messageBoxBitmapR);
                        		messageBoxImageView.invalidate();
                        	}
                        }

				    	break;
				    }
				    case 21534:
				    {
				    	UAS_MU_StorageServiceReportMsg csrmessage = (UAS_MU_StorageServiceReportMsg) rMessage;
						AnyShareLiveMessage csramessage = new UAS_MU_StorageServiceReportAckMsg(csrmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000, csrmessage.GetPackageNumber(), csrmessage.GetPackageId());
						long acsrmessageKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(acsrmessageKey, csramessage);

						aslApplication.GetClientDatagramService().SendMessage(csramessage, acsrmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
						
						// A null or empty service map is skipped. Only owned devices store the
						// reported service and get a prompt.
						if((csrmessage.GetDeviceServices() != null) && (!csrmessage.GetDeviceServices().isEmpty()))
						{
							for(Long deviceId:csrmessage.GetDeviceServices().keySet())
							{
								if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(deviceId))
								{
							        CloudStorageServiceDescriptor deviceCSSDescriptor = (CloudStorageServiceDescriptor) csrmessage.GetDeviceServices().get(deviceId);
							        aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(deviceId, deviceCSSDescriptor);
							        
							        // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days.
							        // The "about to expire" window runs from seven days before the
							        // disable time up to it. The "expired" window runs from the
							        // disable time up to seven days after, inclusive. After that,
							        // no prompt is shown.
							        long sttPromptTime = deviceCSSDescriptor.GetDisableTime() - 604800000L;                                              //Service Expireing Prompt Time
							        long disPromptTime = deviceCSSDescriptor.GetDisableTime();                                                           //Service Expired Prompt Time
							        long stpPromptTime = deviceCSSDescriptor.GetDisableTime() + 604800000L;                                              //Service Stoped Prompt Time
							        
							        // For example, with disable time T: at T minus 3 days the
							        // device gets the expiring toast, at T plus 2 days the expired
							        // toast, and at T plus 8 days nothing.
							        if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
							        {
							        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
							        	{
							        		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
							        	}
							        }
							        else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
							        {
							        	if(aslApplication.GetMediaDevices().ContainsMediaDevice(deviceId))
							        	{
							        		Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(deviceId.longValue()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
							        	}
							        }
								}
							}
						}
						
						break;
				    }
				    case 21537:
				    {
				    	UAS_MU_StorageServiceExpireMsg essmessage = (UAS_MU_StorageServiceExpireMsg) rMessage;
                        AnyShareLiveMessage ammessage = new UAS_MU_StorageServiceExpireAckMsg(essmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long ecsmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(ecsmessageKey, ammessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(ammessage, ecsmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
					    
					    // The service descriptor is stored only for owned devices, but the expiry
					    // prompt is shown for any device in the main map.
					    if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
						{
							aslApplication.GetMediaDeviceCStorageService().AddMediaDeviceCStorageService(essmessage.GetDeviceId(), essmessage.GetServiceDescriptor());	
						}
					    
					    if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
                        {
					    	long sttPromptTime = essmessage.GetServiceDescriptor().GetDisableTime() - 604800000L;                                      //Service Expireing Prompt Time
				    		long disPromptTime = essmessage.GetServiceDescriptor().GetDisableTime();                                                    //Service Expired Prompt Time
				    		long stpPromptTime = essmessage.GetServiceDescriptor().GetDisableTime() + 604800000L;                                       //Service Stoped Prompt Time
											    
				    		if((System.currentTimeMillis() >= sttPromptTime) && (System.currentTimeMillis() < disPromptTime))
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
					    		{
				    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(essmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Is_To_Expire), Toast.LENGTH_SHORT).show();
					    		}
				    		}
				    		else if((System.currentTimeMillis() >= disPromptTime) && (System.currentTimeMillis() <= stpPromptTime))
				    		{
				    			if(aslApplication.GetMediaDevices().ContainsMediaDevice(essmessage.GetDeviceId()))
					    		{
				    				Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(essmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Cloud_Service_Has_Expired), Toast.LENGTH_SHORT).show();
					    		}
				    		}
                        }
										    
					    break;
				    }
				    case 21540:
				    {
				    	UAS_MU_MediaDeviceActivityMsg madmessage = (UAS_MU_MediaDeviceActivityMsg) rMessage;
                        AnyShareLiveMessage mdmessage = new UAS_MU_MediaDeviceActivityAckMsg(madmessage.GetMsgId(), aslApplication.GetMediaUserId(), 60000);
                        long mdmessageKey = MsgIdGenerator.MsgId();
                        
                        localMessageSent.AddMessage(mdmessageKey, mdmessage);
                        
                        aslApplication.GetClientDatagramService().SendMessage(mdmessage, mdmessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
                        
                        if(aslApplication.GetMediaDevices().ContainsMediaDevice(madmessage.GetDeviceId()))
	                    {
	               	        Toast.makeText(this, aslApplication.GetMediaDevices().GetMediaDevice(madmessage.GetDeviceId()).GetMediaDeviceLabel() + " " + getString(R.string.Motion_Activity_Detected), Toast.LENGTH_SHORT).show();
	                    }
                        
					    break;
				    }
				    case 21543:
				    {
				    	UAS_MU_StorageEventReportMsg eventResponseMsg = (UAS_MU_StorageEventReportMsg) rMessage;
						AnyShareLiveMessage eventResponseAckMsg = new UAS_MU_StorageEventReportAckMsg(eventResponseMsg.GetMsgId(), aslApplication.GetMediaUserId(), 
								                                                                      60000, eventResponseMsg.GetPackageNumber(), 
								                                                                      eventResponseMsg.GetPackageId());
						long eventResponseMsgKey = MsgIdGenerator.MsgId();

						localMessageSent.AddMessage(eventResponseMsgKey, eventResponseAckMsg);

						aslApplication.GetClientDatagramService().SendMessage(eventResponseAckMsg, eventResponseMsgKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);

				    	if((eventResponseMsg.GetDeviceEvents() != null) && (!eventResponseMsg.GetDeviceEvents().isEmpty()))
				    	{
				    		for(MediaDeviceEventContext eventContext:eventResponseMsg.GetDeviceEvents())
				    		{
				    			// Storage events are kept only for owned devices.
				    			if(aslApplication.GetOwnMediaDevices().ContainsMediaDevice(eventContext.GetDeviceId()))
				    			{
				    				this.aslApplication.GetMediaDeviceStorageDevEvent().AddMediaDeviceStorageDevEvent(eventContext);
				    			}
				    		}
				    	}
					    
					    break;
				    }
				    default:
					    break;
				}
				break;
			}
				
			case 16002:
				CancelConnectServerProgress();
				// The error text is set first so it is ready when dialog 1 is shown.
				errorMessageString = new String(getString(R.string.Network_Unavaliable));
				showDialog(1);
				break;
				
			case 16003:
			{
				CancelConnectServerProgress();
				// The user is marked deregistered before the register request is sent. The answer
				// comes back as 21002 under 10006, where success sets the state back to
				// registered.
				aslApplication.SetMediaUserRegisterState(MediaUserRegisterState.RS_DEREGISTERED);
				
				AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserRegisterMsg(aslApplication.GetMediaUserAccount(), aslApplication.GetMediaUserPassword(), 
						                                                         (InetSocketAddress) aslApplication.GetClientDatagramService().GetClientSocketAddress(), 
						                                                         MediaUserClientType.CT_MOBILE_CLIENT, null, null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				break;
			}
				
			case 16004:
			{
				CancelConnectServerProgress();
				aslApplication.SetMediaDeviceRegisterState(MediaDeviceRegisterState.RS_DEREGISTERED);
				
				// Describe the best video resolution the capability allows, then the audio codec; codec ids are FourCC values
				ArrayList<MediaDescriptor> mediaDescriptor = new ArrayList<MediaDescriptor>();
				
				// Capability bits are checked from the highest resolution down, so the best
				// allowed video size wins. For example, capability 0x2C (32 + 8 + 4) picks 1920 x
				// 1088.
				if((aslApplication.GetMediaCapability() & 0x20L) == 32L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(32L, 1211250228, 0, 1920, 1088, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 0x10L) == 16L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(16L, 1211250228, 0, 1280, 720, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 8L) == 8L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(8L, 1211250228, 0, 640, 480, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 4L) == 4L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if((aslApplication.GetMediaCapability() & 2L) == 2L)
				{
					if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
					else
					{
						VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(2L, 1211250228, 0, 176, 144, 25);
						mediaDescriptor.add(vDescriptor);
					}
				}
				else if(aslApplication.GetVideoEncodeType() == VideoEncodeType.VET_H264)
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				else
				{
					VideoMediaDescriptor vDescriptor = new VideoMediaDescriptor(4L, 1211250228, 0, 352, 288, 25);
					mediaDescriptor.add(vDescriptor);
				}
				
				// An audio descriptor is added only when bit 1 is set. The fixed settings are one
				// channel at 8000 Hz, and an unknown encode type uses the same codec id as the
				// iLBC branch.
				if((aslApplication.GetMediaCapability() & 1L) == 1L)
				{
					if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SPEX)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397769560, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_ILBC)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else if(aslApplication.GetAudioEncodeType() == AudioEncodeType.AET_SILK)
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1397312587, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
					else
					{
						AudioMediaDescriptor aDescriptor = new AudioMediaDescriptor(1L, 1766605379, 0, 1, 8000);
						mediaDescriptor.add(aDescriptor);
					}
				}
				
				// The list has its final size here, so it is trimmed before being handed to the
				// request.
				mediaDescriptor.trimToSize();
				
				// Like the user request, the device request carries the socket address of its
				// datagram service.
				AnyShareLiveMessage aslMessage = new MD_DAS_MediaDeviceRegisterMsg(aslApplication.GetMediaDeviceSN(), aslApplication.GetMediaDevicePW(), 
						                                                           (InetSocketAddress) aslApplication.GetDeviceDatagramService().GetDeviceSocketAddress(), 
						                                                           aslApplication.GetMediaCapability(), aslApplication.GetOperateCapability(), mediaDescriptor, 
						                                                           null, null);
				long aslMessageKey = MsgIdGenerator.MsgId();
				
				localMessageSent.AddMessage(aslMessageKey, aslMessage);
				
				aslApplication.GetDeviceDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MEDIAPLAY_ACTIVITY);
				break;
			}
				
			default:
				break;
		}
	}
}
