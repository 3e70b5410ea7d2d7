package com.jalvinex.wamsharelive;

/**
 * Event codes passed as Message.what. Each block of a thousand belongs to one source, and every
 * value must stay unique across the whole interface so a handler switch can tell them apart.
 */
interface AndroidMessageType
{
	/**
	 * Connectivity service codes run 11001-11006. Connected and Disconnected (11001, 11002) are
	 * declared further down, so pick new values by number rather than by position.
	 */
	public static final int ConnectivityServiceStarted=11003;	//Connective Service Started
	public static final int ConnectivityServiceStopped=11004;	//Connective Service Stopped
	public static final int ConnectivityServiceReset=11005;	//Connective Service Reset
	public static final int ConnectivityServiceStartError=11006;	//Connective Service Start Error
	
	/**
	 * Client datagram service codes 12001-12006 use the same offsets as the device datagram block,
	 * e.g. StartError is base+6.
	 */
	public static final int ClientDatagramServiceConnected=12001;	//Client Datagram Service Connected
	public static final int ClientDatagramServiceDisConnected=12002;	//Client Datagram Service Disconnected
	public static final int ClientDatagramServiceStarted=12003;	//Client Datagram Service Started
	public static final int ClientDatagramServiceStopped=12004;	//Client Datagram Service Stopped
	public static final int ClientDatagramServiceReset=12005;	//Client Datagram Service Reset
	public static final int ClientDatagramServiceStartError=12006;	//Client Datagram Service Start Error
	
	/**
	 * Device datagram service codes 13001-13006 mirror the 12xxx block offset for offset.
	 */
	public static final int DeviceDatagramServiceConnected=13001;	//Device Datagram Service Connected
	public static final int DeviceDatagramServiceDisConnected=13002;	//Device Datagram Service Disconnected
	public static final int DeviceDatagramServiceStarted=13003;	//Device Datagram Service Started
	public static final int DeviceDatagramServiceStopped=13004;	//Device Datagram Service Stopped
	public static final int DeviceDatagramServiceReset=13005;	//Device Datagram Service Reset
	public static final int DeviceDatagramServiceStartError=13006;	//Device Datagram Service Start Error
	
	/**
	 * Media play codes differ from the datagram blocks: there is no Reset and StartError is 14005,
	 * not 14006. So a code cannot be derived as group base plus a fixed offset.
	 */
	public static final int MediaPlayServiceConnected=14001;	//Media Play Service Connected
	public static final int MediaPlayServiceDisConnected=14002;	//Media Play Service Disconnected
	public static final int MediaPlayServiceStarted=14003;	//Media Play Service Started
	public static final int MediaPlayServiceStopped=14004;	//Media Play Service Stopped
	public static final int MediaPlayServiceStartError=14005;	//Media Play Service Start Error
	public static final int MediaPlayServiceStreamReport=14006;	//Media Play Service Stream Report
	public static final int MediaPlayServiceServiceBreak=14007;	//Media Play Service Service Break
	public static final int MediaPlayServiceMediaChanged=14008;	//Media Play Service Media Changed
	public static final int MediaPlayServiceNewFrameRead=14009;	//Media Play Service New Frame Read
	
	/**
	 * Media record codes fill 15001-15018 with no gaps, so the next free value is 15019.
	 */
	public static final int MediaRecordServiceConnected=15001;	//Media Record Service Connected
	public static final int MediaRecordServiceDisConnected=15002;	//Media Record Service Disconnected
	public static final int MediaRecordServiceStarted=15003;	//Media Record Service Started
	public static final int MediaRecordServiceStopped=15004;	//Media Record Service Stopped
	public static final int MediaRecordServiceStartError=15005;	//Media Record Service Start Error
	public static final int MediaRecordServiceDeliverConnected=15006;	//Media Record Service Deliver Connected
	public static final int MediaRecordServiceDeliverDisconnected=15007;	//Media Record Service Deliver Disconnected	
	public static final int MediaRecordServiceSetSurfaceViewOk=15008;	//Media Record Service Set SurfaceView OK
	public static final int MediaRecordServiceSetSurfaceViewError=15009;	//Media Record Service Set SurfaceView Error
	public static final int MediaRecordServiceAudioRecorderStarted=15010;		//Media Record Service Audio Recorder Started
	public static final int MediaRecordServiceAudioRecorderStartError=15011;		//Media Record Service Audio Recorder Start Error
	public static final int MediaRecordServiceAudioRecorderStopped=15012;		//Media Record Service Audio Recorder Stopped
	public static final int MediaRecordServiceVideoAudioEncoderStarted=15013;		//Media Record Service Video Audio Encoder Started
	public static final int MediaRecordServiceVideoAudioEncoderStartError=15014;		//Media Record Service Video Audio Encoder Start Error
	public static final int MediaRecordServiceVideoAudioEncoderStopped=15015;		//Media Record Service Video Audio Encoder Stopped
	public static final int MediaRecordServiceMediaDeliverStarted=15016;		//Media Record Service Media Deliver Started
	public static final int MediaRecordServiceMediaDeliverStopped=15017;		//Media Record Service Media Deliver Stopped
	public static final int MediaRecordServiceStreamReport=15018;		//MediaRecordService Stream Reported
	
	/**
	 * The three preview kinds share the 21xxx block: L takes 21001-21005, S 21006-21010 and C
	 * 21011-21016. Any new preview code must avoid that whole range.
	 */
	public static final int DeviceSPreviewServiceStarted=21007;     //Device Preview Service Started
	public static final int DeviceSPreviewServiceStopped=21008;		//Device Preview Service Stopped	
	public static final int DeviceSPreviewServiceConnected=21009;   //Device Preview Service Connected
	public static final int DeviceSPreviewServiceDisConnected=21010;//Device Preview Service Interrupted
	public static final int DeviceSPreviewBitmapSaved=21006;        //Device Preview Bitmap Saved
	
	/**
	 * The FileC preview block's last entry, SearchTimeOut at 21016, is the highest value used in
	 * 21xxx.
	 */
	public static final int FileCPreviewServiceStarted=21012;     //File Camera Preview Service Started
	public static final int FileCPreviewServiceStopped=21013;		//Preview Service Stopped	
	public static final int FileCPreviewServiceConnected=21014;   //File Camera Preview Service Connected
	public static final int FileCPreviewServiceDisConnected=21015;//File Camera Preview Service Interrupted
	public static final int FileCPreviewBitmapSaved=21011;        //File Camera Preview Bitmap Saved
	public static final int FileCSearchTimeOut=21016;     //File Camera Preview Search Timeout	
	
	/**
	 * The L preview block starts at 21001, with BitmapSaved first, and is declared last of the
	 * three.
	 */
	public static final int DeviceLPreviewServiceStarted=21002;     //Preview Service Started
	public static final int DeviceLPreviewServiceStopped=21003;		//Preview Service Stopped	
	public static final int DeviceLPreviewServiceConnected=21004;   //Preview Service Connected
	public static final int DeviceLPreviewServiceDisConnected=21005;//Preview Service Interrupted
	public static final int DeviceLPreviewBitmapSaved=21001;        //Preview Bitmap Saved
	
	/**
	 * File camera play codes fill 22001-22010. As in the other service blocks, Connected is 001
	 * and Started is 003.
	 */
	public static final int FileCPlayServiceStarted=22003;     //File Camera Play Service Started	
	public static final int FileCPlayServiceStopped=22004;     //File Camera Play Service Stopped		
	public static final int FileCPlayServiceConnected=22001;   //File Camera Play Service Connected
	public static final int FileCPlayServiceDisConnected=22002;//File Camera Play Service Interrupted
	public static final int FileCPlayServiceStartError=22005;      //File Camera  Play Service Start Error	
	public static final int FileCPlayServiceStreamReport=22006;     //File Camera Play Service Stream Report	
	public static final int FileCPlayServiceServiceBreak=22007;     //File Camera Play Service Service Break	
	public static final int FileCPlayServiceMediaChanged=22008;     //File Camera Play Service Media Changed		
	public static final int FileCPlayServiceNewFrameRead=22009;     //File Camera Play Service New Frame Read	
	public static final int FileCPlayServiceServiceClose=22010;     //File Camera Play Service Service Closed	
		
	/**
	 * These complete the 11xxx connectivity block started at the top.
	 */
	public static final int ConnectivityServiceConnected=11001;		//Connective Service Connected
	public static final int ConnectivityServiceDisconnected=11002;	//Connective Service Disconnected	
	
	/**
	 * 16019 is the highest value in the 16xxx block, although it is declared before 16001.
	 */
	public static final int ConfirmAccessServer=16019; //Confirm access server
	
	/**
	 * The connectivity monitor thread posts these two codes to the application's handler.
	 */
	public static final int NetworkConnectionAvaliable=16001; //Network connection available
	public static final int NetworkConnectionUnavaliable=16002;//Network connection unavailable
	public static final int ClientServiceConnectionInterrupted=16003;//Client service connection interrupted
	public static final int DeviceServiceConnectionInterrupted=16004;//Device service connection interrupted
	public static final int MediaDeviceUploadTimeOut=16005;//Media device upload timeout
	public static final int ChangeUser=16006;//Change user
	public static final int RetryLogIn=16007;////Retry Log in	
	public static final int ExitSystem=16008;////Exit System
	public static final int NUserLogin=16009;//New user log in
	public static final int MediaDeviceSearchTimeOut=16010;//Media device search timeout
	public static final int MediaDeviceCreated=16011;//Media device created
	public static final int RecorderStatusReportTimer=16012;//Recorder status report timer
	public static final int MediaDeviceDeregisterTimer=16013;//Media device deregister timer
	public static final int AlertDialogOpenedTimer=16014;//Alert dialog opened timer
	public static final int MediaPlayActivityClosed=16015;//Media play activity closed
	public static final int MediaRecordActivityClosed=16016;//Media record activity closed
	public static final int WeiBoAuthChkTimer=16017;//Wei bo authorization check timer
	public static final int WeiBoActivityClosed=16018;//Wei bo activity closed	
	
	/**
	 * CGI command codes 18001-18004. The SendCGICommandWaitOf name is used as it stands.
	 */
	public static final int SendCGICommandFailed=18001;    //CGI Command Failed	
	public static final int SendCGICommandCompleted=18002;//CGI Command Completed 		
	public static final int SendCGICommandWaitOn=18003;//CGI Command Wait On
	public static final int SendCGICommandWaitOf=18004;//CGI Command Wait Off	
	
	public static final int SendMSGCommandFailed=19001;    //MSG Command Failed	
	public static final int SendMSGCommandCompleted=19002;//MSG Command Completed 	
	
	/**
	 * This is the only code in the 20xxx range.
	 */
	public static final int DoubleBackExitTimeOut=20005;//Double back exit timeout
	
	public static final int CorrectQRCodeScanned=17001;//Correct QR Code scanned
	public static final int IncorrectQRCodeScanned=17002;//Incorrect QR Code scanned	
	
	/**
	 * Send-state codes 10001-10007. The first three follow the order of the send attempts.
	 */
	public static final int MessageSentFirstTime=10001;   //Message sent first time
	public static final int MessageSentSecondTime=10002;  //Message sent second time
	public static final int MessageSentThirdTime=10003;   //Message sent third time
	public static final int MessageSentDiscarded=10004;   //Message sent discarded
	public static final int MessageSentFailed=10005;   //Message sent failed
	public static final int MessageSentAcknowledged=10006;   //Message sent acknowledged
	public static final int MessageReceivedIndication=10007;   //Message received indication
}
