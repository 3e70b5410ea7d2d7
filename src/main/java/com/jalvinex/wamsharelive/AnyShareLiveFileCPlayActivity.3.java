package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Playback screen for one server file. Its options menu can ask the server to delete, hide, show
 * or protect the file, and each request goes through a confirmation dialog first.
 */
public class AnyShareLiveFileCPlayActivity extends Activity implements
												   View.OnTouchListener, 
												   GestureDetector.OnGestureListener
{
	private AnyShareLiveApplication            aslApplication = null;						   								   								   
    private AnyShareLiveFileCPlayService       aslFileCPlayService = null;
    
    private AnyShareLiveMessageBuffer          localMessageSent = null;
    
	private String                             errorMessageString = null;
    
    private String                             fileReleaseMessageString = null;
    
    private long                               dcsFileIndex = 0;
    private String                             dcsFileMessageString = null;
    
    private long                               hcsFileIndex = 0;
    private String                             hcsFileMessageString = null;
    
    private long                               pcsFileIndex = 0;
    private String                             pcsFileMessageString = null;
    
    private boolean                            cancelPlayback = false;
    
    private MediaProducerId                    mediaProducerId = null;
    
    private MediaFileSearchContext             mediaFileContext = null;
                                               
    private MediaUserContext                   mediaUserContext = null;
        
    private ProgressBar                        connectServerProgress = null;                                 
                       
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater inflater = getMenuInflater();
    	
    	inflater.inflate(R.menu.asl_filecplayactivity_om, menu);
    	
    	return true;
    }
    
    /**
     * Menu items are shown or hidden again each time the menu opens. They depend on the user's
     * rights and the file's current attributes, and either can change between openings.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	super.onPrepareOptionsMenu(menu);
    	
        // The file server rights are held in the upper 32 bits
        long mediaUserRight = mediaUserContext.GetOperateRight();
        // The unsigned shift keeps a set top bit from filling the result with ones. For example, a
        // right of 0x0000000600000000 becomes 6 here, which shows delete and hide/show but hides
        // protect.
        mediaUserRight = mediaUserRight >>> 32;
        
        // Bit 2 of the shifted rights allows deleting the file.
        if((mediaUserRight & 2L) == 2L)
        {
			menu.findItem(R.id.asl_filecplayactivity_om_df).setVisible(true);
        }
        else
        {
    		menu.findItem(R.id.asl_filecplayactivity_om_df).setVisible(false);
        }
        
        if((mediaUserRight & 4L) == 4L)
        {
        	// Bit 4 of the file attribute marks the file as hidden. Such a file offers "show"
        	// instead of "hide", so exactly one of the two items is visible when bit 4 of the
        	// rights is set.
        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(false);

            	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(true);
        	}
        	else
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(true);

            	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(false);
        	}        	
        }
        else
        {
        	menu.findItem(R.id.asl_filecplayactivity_om_hf).setVisible(false);
        	
        	menu.findItem(R.id.asl_filecplayactivity_om_sf).setVisible(false);
        }
        
        if((mediaUserRight & 8L) == 8L)
        {
        	// Bit 8 of the file attribute marks the file as already protected, so the protect item
        	// is offered only while that bit is clear.
        	if((mediaFileContext.GetFileAttribute() & 8L) == 8L)
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(false);
        	}
        	else
        	{
            	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(true);
        	}        	
        }
        else
        {
        	menu.findItem(R.id.asl_filecplayactivity_om_pf).setVisible(false);
        }
        
        return true;
    }
    
    /**
     * The delete, hide, show and protect cases each run only while the user is registered or
     * registration is pending. Otherwise they show a logged-out toast and open no dialog. Every
     * handled case returns true, and other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean   consumed = true;
        
    	switch(item.getItemId())
    	{	    
			case R.id.asl_filecplayactivity_om_df:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
			    {
					// The index is captured when the menu item is chosen, so confirming the dialog
					// later acts on this file even if the context changes in between.
					dcsFileIndex = mediaFileContext.GetFileIndex(); 
					
					dcsFileMessageString = new String(getString(R.string.File_Will_be_Deleted_Permanently_From_Server));
					
					showDialog(3);
			    }
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;	
			
			case R.id.asl_filecplayactivity_om_hf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					hcsFileIndex = mediaFileContext.GetFileIndex(); 
					
		        	// The dialog text follows the current bit 4 of the attribute: a hidden file
		        	// gets the "will be shown" text and a visible file gets the "will be hidden"
		        	// text.
		        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
		        	{           	
		        	    hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
		        	}
		        	else
		        	{
		        		hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
		        	}					
					
				    showDialog(4);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}
			}
			break;	
			
			// Same handling as the hide item. Both items share hcsFileIndex, the message text and
			// dialog 4, and the direction is decided only by the attribute bit.
			case R.id.asl_filecplayactivity_om_sf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					hcsFileIndex = mediaFileContext.GetFileIndex(); 
					
		        	if((mediaFileContext.GetFileAttribute() & 4L) == 4L)
		        	{           	
		        	    hcsFileMessageString = new String(getString(R.string.File_Will_be_Shown_For_All_Users_And_For_You_At_Server));
		        	}
		        	else
		        	{
		        		hcsFileMessageString = new String(getString(R.string.File_Will_be_Hidden_For_All_Users_Except_For_You_At_Server));
		        	}					
					
				    showDialog(4);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}				
			}
			break;	
			
			case R.id.asl_filecplayactivity_om_pf:
			{
				if(aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTERED ||
				   aslApplication          .GetMediaUserRegisterState() == MediaUserRegisterState.RS_REGISTER_REQUESTED)
				{	
					pcsFileIndex = mediaFileContext.GetFileIndex(); 
					 	
				    pcsFileMessageString = new String(getString(R.string.File_Will_be_Protected_And_Stay_Longer_At_Server));
					
				    showDialog(5);
				}
				else
				{
					Toast.makeText(this, aslApplication.GetMediaUserName() + " " + getString(R.string.Logged_Out), Toast.LENGTH_SHORT).show();
				}				
			}
			break;			   
			
			default:
			{
				consumed = super.onOptionsItemSelected(item);
			}
    	}
    	
    	return consumed;
    }
    
    /**
     * Dialogs are 1 for an error that ends playback, 2 for releasing the file, 3 for delete, 4 for
     * hide or show, and 5 for protect. Any other id returns null.
     */
    protected Dialog onCreateDialog(int id) 
    {
        AlertDialog dialog = null;

    	switch(id)
    	{
			case 1:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.System_Message);
	    	    builder.setMessage(errorMessageString);
	    	    // The error dialog cannot be dismissed with back, so the user has to pass through
	    	    // the confirm handler that stops playback.
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {
	                	// The flag is set before the service is stopped and the activity finishes.
	                	cancelPlayback = true;
	                	
	                	aslFileCPlayService.StopService();
	                	
	                	AnyShareLiveFileCPlayActivity.this.finish();
	                		                		                	                	
	        	        Message aslMessage = new Message();
	        	        
	        	        aslMessage.what = 16008;
	        	        
	        	        aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
	        	        
	        	        Intent aslActivityIntent = new Intent(AnyShareLiveFileCPlayActivity.this, AnyShareLiveWellcomActivity.class);
	        	        
	        	        // REORDER_TO_FRONT brings an existing welcome activity forward instead of
	        	        // stacking a new copy.
	        	        aslActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        	        
	        	        AnyShareLiveFileCPlayActivity.this.startActivity(aslActivityIntent);	                	
	                }
			    }); 
	    	    
	            dialog = builder.create();
			}
			break; 
			
			case 2:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(fileReleaseMessageString);
	    	    builder.setCancelable(true);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	// Each server request follows the same order. A fresh key is generated,
	                	// the message is recorded in localMessageSent under that key, and only
	                	// then is it sent with the same key and this activity as the component.
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileReleaseMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          mediaProducerId.GetMediaId());
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
					    
	                	// Unlike the other confirmations, releasing the file also ends playback
	                	// and closes this activity.
	                	cancelPlayback = true;
	                	
	                	aslFileCPlayService.StopService();
	                	
	                	AnyShareLiveFileCPlayActivity.this.finish();
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break;  
			
			case 3:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(dcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          dcsFileIndex,
	                			                                                          MediaFileOperateType.OT_DFILE_D);
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
			
			case 4:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(hcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	    		    	// The attribute is read again from the searched file list using
	    		    	// hcsFileIndex, not from mediaFileContext. This means the request matches
	    		    	// the file's state when the user confirms, not when the menu was opened.
	    		    	long fileAttribute = aslApplication  .GetMediaDeviceFileSearched()
	    		    										 .GetMediaDeviceFileSearched(aslApplication.GetMediaDeviceFileSearchEvent())
	    		    										 .GetSearchedMediaFile(hcsFileIndex)
	    		    										 .GetFileAttribute();
	    		    
	                	// A hidden file (bit 4 set) gets OT_HFILE_U and a visible one gets
	                	// OT_HFILE_H, the same choice that produced the dialog text.
	                	if((fileAttribute & 4L) == 4L)
	                	{           	
	                        AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                             mediaProducerId.GetMediaDeviceId(),
	                			                                                             hcsFileIndex,
	                			                                                             MediaFileOperateType.OT_HFILE_U);
	                	
					        long aslMessageKey = MsgIdGenerator.MsgId();
					
					        localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                		
	                	}
	                	else
	                	{        		
	                    	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                             mediaProducerId.GetMediaDeviceId(),
	                			                                                             hcsFileIndex,
	                			                                                             MediaFileOperateType.OT_HFILE_H);
	                	
					        long aslMessageKey = MsgIdGenerator.MsgId();
					
					        localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					        aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                		
	                	}	                	
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
			
			case 5:
			{
	     		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     		
	    	    builder.setIcon(R.drawable.asl_app_micon);
	    	    builder.setTitle(R.string.Operation_Confirm);
	    	    builder.setMessage(pcsFileMessageString);
	    	    builder.setCancelable(false);
	    	    
	    	    builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() 
	    	    {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {            	                	
	                	AnyShareLiveMessage  aslMessage = new MU_UAS_MediaFileOperateMsg(aslApplication.GetMediaUserId(),
	                			                                                          mediaProducerId.GetMediaDeviceId(),
	                			                                                          pcsFileIndex,
	                			                                                          MediaFileOperateType.OT_PFILE_P);
	                	
					    long aslMessageKey = MsgIdGenerator.MsgId();
					
					    localMessageSent.AddMessage(aslMessageKey, aslMessage);
					
					    aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_FILECPLAY_ACTIVITY);	                	
	                }
			    }); 
	    	    
	    	    builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
	    	    {
	    	       public void onClick(DialogInterface dialog, int whichButton) 
	    	       {
	    	       }
	    	    });	    	    
	            
	    	    dialog = builder.create();
			}
			break; 
    	}
        
        return dialog;
    }
    
    /**
     * showDialog creates each dialog only once and reuses it afterward, so the message is set
     * again here on every showing. Without this, the text from the first creation would reappear.
     */
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
    {
    	switch(id) 
    	{
			case 1:
			{
			    ((AlertDialog)dialog).setMessage(errorMessageString); 	    	
			}
			break; 
			
			case 2:
			{
			    ((AlertDialog)dialog).setMessage(fileReleaseMessageString); 	    	
			}
			break; 
			
			case 3:
			{
			    ((AlertDialog)dialog).setMessage(dcsFileMessageString); 	    	
			}
			break; 
			
			case 4:
			{
			    ((AlertDialog)dialog).setMessage(hcsFileMessageString); 	    	
			}
			break; 
			
			case 5:
			{
			    ((AlertDialog)dialog).setMessage(pcsFileMessageString); 	    	
			}
			break; 
    	}
    }
    
    private void ShowConnectServerProgress()
    {
    	connectServerProgress.setVisibility(View.VISIBLE);
    }
    
    /**
     * INVISIBLE keeps the bar's layout space, so surrounding views do not shift when it is hidden.
     */
    private void CancelConnectServerProgress()
    {
    	connectServerProgress.setVisibility(View.INVISIBLE);
    }
}
