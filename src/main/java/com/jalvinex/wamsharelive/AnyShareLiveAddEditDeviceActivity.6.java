package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class AnyShareLiveAddEditDeviceActivity extends Activity{
	private CameraVideoScanner videoScanner = null;
	private Button scanButton = null;
    private FrameLayout previewFrameLayout = null;
    private SurfaceView previewSurfaceView = null;
	
	@Override
    public void onContentChanged() {
    	super.onContentChanged();
    }
	
	@Override 
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    }
	
	@Override 
    public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	class AnyShareLiveBroadcastReceiver extends BroadcastReceiver {
		@Override  
    	public void onReceive(Context context, Intent intent) {  
    		// Each broadcast action becomes a message with its own what code, handled on the
    		// handler's thread rather than in the receiver.
    		if( intent.getAction().equals("com.jalvinex.anysharelive.netconnectivity")  )  {  			
    			if(intent.getBooleanExtra("netconnectivity", false) == true){
    				Message aslMessage = new Message();
    				aslMessage.what = 16001;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    			else{
    				Message aslMessage = new Message();
    				aslMessage.what = 16002;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    		else if( intent.getAction().equals("com.jalvinex.anysharelive.clientudpconnectivity")  )  {  			
    			// Only a lost connection is reported; true is ignored.
    			if(intent.getBooleanExtra("udpconnectivity", false) == false){
    				Message aslMessage = new Message();
    				aslMessage.what = 16003;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    		else if( intent.getAction().equals("com.jalvinex.anysharelive.deviceudpconnectivity")  )  {  			
    			if(intent.getBooleanExtra("udpconnectivity", false) == false){
    				Message aslMessage = new Message();
    				aslMessage.what = 16004;
		    		GetLocalMessageHandler().sendMessage(aslMessage);
    			}
    		}
    	}  
    }
	
	class LocalMessageHandler extends Handler {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		// All messages, from broadcasts and from the scanner, go through LocalMessageHandle.
    		LocalMessageHandle(msg);
    	}
    	
    }
	
	class CameraVideoScanner{
        
		private Camera camera = null;
        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;
        private SurfaceHolderCallback surfaceHolderCallback = null;
        private Runnable doAutoFocus = null;
        private Handler autoFocusHandler = null;
        private Camera.AutoFocusCallback autoFocusCallback = null;
        private ImageScanner imageScanner = null;
        private CameraPreviewCallback cameraPreviewCallback = null;

        private boolean stopScanner = true;
        
        public CameraVideoScanner(){
                camera = null;
                surfaceView = null;
                surfaceHolder = null;
                surfaceHolderCallback = null;
                doAutoFocus = null;
                autoFocusHandler = null;
                autoFocusCallback = null;
                imageScanner = null;
                cameraPreviewCallback = null;
                
                stopScanner = true;
        }
        
        public boolean StartScanner(SurfaceView previewSurfaceView){
        	
                synchronized(this){
                        // A second start while running returns true without opening the camera
                        // again.
                        if(stopScanner == true){
                                camera = Camera.open();
                                if(camera != null){
                                        if(previewSurfaceView != null){
                                                
                                        	    // This rotates only what is shown on screen; the
                                        	    // frames given to onPreviewFrame stay unrotated.
                                        	    camera.setDisplayOrientation(90);
                                        	
                                                surfaceView = previewSurfaceView;
                                                surfaceHolder = surfaceView.getHolder();
                                                surfaceHolderCallback = new SurfaceHolderCallback();
                                                surfaceHolder.addCallback(surfaceHolderCallback);
                                                surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
                                                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                                                
                                                doAutoFocus = new Runnable() {
                                                        public void run() {
                                                                // A focus run that was already posted can still fire
                                                                // after StopScanner; this check makes it do nothing.
                                                                if ((stopScanner == false)&&(camera != null)) {
                                                                        camera.autoFocus(autoFocusCallback);
                                                                }
                                                        }
                                                };
                                                // A Handler made with no Looper binds to the calling
                                                // thread's Looper, so StartScanner must be called on
                                                // a thread that has one.
                                                autoFocusHandler = new Handler();
                                                autoFocusCallback = new Camera.AutoFocusCallback() {
                                                        // Each finished focus schedules the next one 1000 ms
                                                        // later. This loop ends once StopScanner sets the
                                                        // handler and runnable to null, or sets stopScanner
                                                        // to true.
                                                        public void onAutoFocus(boolean success, Camera camera) {
                                                                if ((autoFocusHandler != null)&&(doAutoFocus != null)) {
                                                                        autoFocusHandler.postDelayed(doAutoFocus, 1000);
                                                                }
                                                        }
                                                };
                                                
                                                Camera.Parameters cameraParameters = camera.getParameters();
                                    			if (cameraParameters.isZoomSupported()) {
                                    				cameraParameters.setZoom(cameraParameters.getMaxZoom());
                                    				camera.setParameters(cameraParameters);
                                    			}
                                    			
                                    			// Parameters are fetched again so the focus change
                                    			// is applied on top of the zoom already set.
                                    			Camera.Parameters parameters = camera.getParameters();
                                            	if(parameters.getSupportedFocusModes().contains("macro")){
                                            		parameters.setFocusMode("macro");
                                            		camera.setParameters(parameters);
                                            	}
                                            	else if(parameters.getSupportedFocusModes().contains("auto")){
                                            		parameters.setFocusMode("auto");
                                            		camera.setParameters(parameters);
                                            	}
                                                
                                                imageScanner = new ImageScanner();
                                                imageScanner.setConfig(0, 256, 2);
                                                imageScanner.setConfig(0, 257, 2);
                                                
                                                imageScanner.setConfig(0, 0, 0);
                                                imageScanner.setConfig(64, 0, 1);
                                                
                                                cameraPreviewCallback = new CameraPreviewCallback();
                                                camera.setPreviewCallback(cameraPreviewCallback);
                                                camera.startPreview();
                                                camera.autoFocus(autoFocusCallback);
                                                
                                                stopScanner = false;
                                                return true;
                                        }
                                        else{
                                                // With no surface to draw on, the camera is released
                                                // rather than left held; stopScanner stays true, so
                                                // a later start can try again.
                                                camera.release();
                                                camera = null;
                                        }                                       
                                }
                                return false;
                        }
                        else
                        return true;
                }
        }
        
        public boolean StopScanner(){
                
                synchronized(this){
                        if(stopScanner == false){
                                // The preview callback is cleared before imageScanner is set to
                                // null so no frame uses a null scanner.
                                camera.setPreviewCallback(null);
                                cameraPreviewCallback = null;
                                imageScanner = null;
                                
                                try{
                                        camera.setPreviewDisplay(null);
                                }catch(IOException e){}
                                
                                surfaceHolder.removeCallback(surfaceHolderCallback);
                                surfaceHolderCallback = null;
                                surfaceHolder = null;
                                surfaceView = null;
                                
                                doAutoFocus = null;
                                autoFocusHandler = null;
                                autoFocusCallback = null;
                                
                                // The preview is stopped before the camera is released, and camera
                                // is left null so a later start opens it again.
                                camera.stopPreview();
                                
                                camera.release();
                                camera = null;
                                
                                stopScanner = true;
                        }
                        return true;
                }
        }
        
        /**
         * Returns true while the scanner is stopped, including before any start.
         */
        public boolean ScannerStop(){
                
                synchronized(this){
                        return stopScanner;
                }
        }
        
        public boolean ReleaseScanner(){
                
                synchronized(this){
                        // The lock is reentrant, so calling StopScanner while already holding it
                        // on the same object does not block.
                        StopScanner();

                        camera = null;
                        surfaceView = null;
                        surfaceHolder = null;
                        surfaceHolderCallback = null;
                        doAutoFocus = null;
                        autoFocusHandler = null;
                        autoFocusCallback = null;
                        imageScanner = null;
                        cameraPreviewCallback = null;
                        
                        stopScanner = true;
                        
                        return true;
                }
        }
        
        class SurfaceHolderCallback implements SurfaceHolder.Callback {
                
                public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
                        try{
                                // Runs on every size or format change and hands the new holder to
                                // the camera.
                                camera.setPreviewDisplay(surfaceholder);
                        }catch(IOException e){}
                }

                public void surfaceCreated(SurfaceHolder surfaceholder) {
                }

                public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                }
        }

        class CameraPreviewCallback implements Camera.PreviewCallback {
                
        	    /**
        	     * The timer starts when the callback is created, so the first 17002 comes no
        	     * sooner than 5000 ms after scanning starts. After that it comes at most once
        	     * every 5000 ms, and only for frames that decode a symbol without all three
        	     * markers.
        	     */
        	    private long currentTimeMillis = System.currentTimeMillis();
 
                public void onPreviewFrame(byte[] previewData, Camera camera) {
        	
	             	Camera.Parameters parameters = camera.getParameters();
	            	Camera.Size size = parameters.getPreviewSize();
	            	// zbar reads this as 8-bit grey, width*height bytes. That takes the luminance
	            	// plane at the start of the preview buffer.
	            	Image decodeImage = new Image(size.width, size.height, "Y800");
	            	decodeImage.setData(previewData);
	            	
	            	int result = imageScanner.scanImage(decodeImage);
	            	if(result != 0){

	            		String resultsstr = new String();
	            		SymbolSet symbols = imageScanner.getResults();
	            		
			    		for (Symbol sym : symbols) {
			    			// Symbol texts are joined with no separator, in the order the scanner
			    			// returns them.
			    			resultsstr += sym.getData();
			    		}
			    		
			    		// All three markers must appear somewhere in the joined text; otherwise no
			    		// value is parsed and this frame only counts toward the 5000 ms notice.
			    		if((resultsstr.contains("SAP") == true)&&(resultsstr.contains("DSN") == true)&&(resultsstr.contains("DPW") == true)){
			    		
				    		// each field reads "KEY:value;" in the scanned text
				    		String result_AP = resultsstr.substring(resultsstr.indexOf("SAP"), resultsstr.indexOf(';', resultsstr.indexOf("SAP")));
				    		String result_SN = resultsstr.substring(resultsstr.indexOf("DSN"), resultsstr.indexOf(';', resultsstr.indexOf("DSN")));
				    		String result_PW = resultsstr.substring(resultsstr.indexOf("DPW"), resultsstr.indexOf(';', resultsstr.indexOf("DPW")));
				    		  				    			    			
				    		// Keeps only what follows the first colon, for example "SAP:home"
				    		// becomes "home".
				    		result_AP = result_AP.substring(result_AP.indexOf(':') + 1);
				    		result_SN = result_SN.substring(result_SN.indexOf(':') + 1);
				    		result_PW = result_PW.substring(result_PW.indexOf(':') + 1);

				    		scanButton.setEnabled(true);
		            		
			    			// This runs inside the camera's own preview callback. StopScanner
			    			// clears that callback first, so no later frame reaches the scanner
			    			// after it has been set to null. The button, view and stopping steps
			    			// happen here, before the 17001 message is handled.
			    			videoScanner.StopScanner();
			    			previewFrameLayout.removeView(previewSurfaceView);
			    	    	previewFrameLayout.setVisibility(View.GONE);
			    	    	
			    	    	Bundle resultbBundle = new Bundle();
			    	    	resultbBundle.putString("CAM_AP", result_AP);
			    	    	resultbBundle.putString("CAM_SN", result_SN);
			    	    	resultbBundle.putString("CAM_PW", result_PW);
			    	    	
			    	    	Message aslMessage = new Message();
		    	    	 	aslMessage.what = 17001;
		    	    	 	aslMessage.setData(resultbBundle);
		    	    	 	GetLocalMessageHandler().sendMessage(aslMessage);
		    	    	 	
			    		}
			    		else if((System.currentTimeMillis() - currentTimeMillis) >= 5000) {
			    			currentTimeMillis = System.currentTimeMillis();
			    			
			    			Message aslMessage = new Message();
	    	    	 		aslMessage.what = 17002;
	    	    	 		GetLocalMessageHandler().sendMessage(aslMessage);
			    		}
			    		
	            	}
	            	
                }
        }
    }
    
    enum AddEditDeviceActivity{
    	ADD_DEVICE_ACTIVITY, EDT_DEVICE_ACTIVITY
    };
}
