package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;

public class AnyShareLiveAddEditDeviceActivity extends Activity {
	//程序中实现摄像头添加和编辑的窗口名称		
	enum AddEditDeviceActivity{								//添加或者编辑设备窗口标示
		ADD_DEVICE_ACTIVITY,								//添加窗口
		EDT_DEVICE_ACTIVITY,								//编辑窗口
	};		
	
	/**
	 * These two dialog ids must stay distinct, since the int id alone picks which dialog is meant.
	 */
	private static final int DIALOG_BACK_CONFIRM = 2;		//返回确认对话框
	private static final int DIALOG_ERRORMESSAGE_PROMPT = 1;//错误信息提示对话框
			
	private AnyShareLiveApplication aslApplication = null;	//应用程序对象
									
	private IntentFilter intentFilter = null;				//Intent过滤器
	private AnyShareLiveBroadcastReceiver aslBroadcastReceiver = null;//Intent消息的广播接收类
	private Handler localMessageHandler = null;				//本地消息处理程序
	private AnyShareLiveMessageBuffer localMessageSent = null;//缓存待发送的消息
																
	private ProgressDialog connectServerProgressDialog = null;//连接等待框
		
	private String errorMessageString = null;			//返回的设备错误信息提
															
	/**
	 * Starts at 0 until a database device number is assigned.
	 */
	private long deviceId = 0;							//数据库里设备编号	
	
	private AddEditDeviceActivity aeDeviceActivity = null;//显示窗口是添加还是编辑设备

	private PowerManager.WakeLock wakeLock = null;			//唤醒锁定
			
	private TextView activityTitleTextView = null;			//窗口抬头字符串
		
	private EditText deviceSNEditText = null;				//编辑框-设备序列号
	private String deviceSN = null;							//设备序列号
	
	private EditText devicePWEditText = null;				//编辑框-设备密码
	private String devicePW = null;							//设备密码
			
	private Spinner dtSpinner = null;						//下拉框-设备类型	
	private ArrayList<String> dtArrayList = null;			//设备类型数组列表-在下拉框中显示
	private ArrayAdapter<String> dtArrayAdapter = null;		//设备类型数组列表适配器
	/**
	 * Each _O field keeps the value as first shown and its _N partner the value set since. Keeping
	 * them apart lets an edit be told from the original.
	 */
	private MediaDeviceType mediaDeviceType_O = null;		//设备类型_原始
	private MediaDeviceType mediaDeviceType_N = null;		//设备类型_新设置
			
	private EditText deviceLabEditText = null;				//编辑框-设备别名
	private String deviceLab_O = null;						//设备别名_原始
	private String deviceLab_N = null;						//设备别名_新设置
			
	private EditText deviceDesEditText = null;				//编辑框-设备描述
	private String deviceDes_O = null;						//设备描述_原始
	private String deviceDes_N = null;						//设备描述_新设置
	
	private Spinner dlSpinner = null;						//下拉框-设备属组
	private ArrayList<String> dlArrayList = null;			//设备属组数组列表-在下拉框中显示
	private ArrayAdapter<String> dlArrayAdapter = null;		//设备属组数组列表适配器	
	private MediaDeviceEnableState mediaDeviceEnableState_O = null;//设备有效状态_原始
	private MediaDeviceEnableState mediaDeviceEnableState_N = null;//设备有效状态_新设置
		
	/**
	 * All four right values start at 0, so no right is held until one is assigned.
	 */
	private long mMediaRight  = 0;							//保存媒体能力值
	private long mOperateRight  = 0;						//保存操作能力值

	private long gMediaRight  = 0;							//保存组授予媒体能力值
	private long gOperateRight  = 0;						//保存组授予操作能力值
		
	private long deviceMCapabality = 0;						//媒体能力
	private long deviceOCapability = 0;						//操作能力
	private String deviceTypeNumber = null;					//设备类型号
	private long deviceServiceOrder = 0;					//设备服务
	
	private boolean deviceConfirmed = false;				//设备确认
	
	private CheckBox g1080VideoCheckBox = null;				//高清1080视频支持
	private CheckBox g720pVideoCheckBox = null;				//高清720p视频支持
	private CheckBox gdVideoCheckBox = null;				//清晰视频支持
	private CheckBox gcVideoCheckBox = null;				//一般视频支持
	private CheckBox gqVideoCheckBox = null;				//流畅视频支持
	private CheckBox gdAudioCheckBox = null;				//双向语音支持
	private CheckBox gtpHeadCheckBox = null;				//转动云台支持
	private CheckBox gmvSnapCheckBox = null;				//动态侦测抓拍支持
	private CheckBox gmvClipCheckBox = null;				//动态侦测录像支持
	private CheckBox gFilePlayCheckBox = null;				//设备上录像文件播放支持
			
	private CheckBox gFileDeleteCheckBox = null;			//设备上录像文件删除支持
	private CheckBox gFileHideCheckBox = null;				//设备上录像文件加密支持
	private CheckBox gFileProtectCheckBox = null;			//设备上录像文件限制支持
	private CheckBox gFileDownloadCheckBox = null;			//设备上录像文件下载支持
		
	private FrameLayout previewFrameLayout = null;			//预览界面对象
		
	private SurfaceView previewSurfaceView = null;			//预览窗口
	private CameraVideoScanner videoScanner = null;			//视频扫描

	private Button confirmButton = null;					//确认 按钮
	private Button scanButton = null;						//搜索 按
	private Button cancelButton = null;						//取消 按钮
		
	/**
	 * Reads the handler under the activity's own lock, so a thread other than the UI thread sees a
	 * value written under that same lock. It returns null until the field is assigned.
	 */
	public  Handler GetLocalMessageHandler(){
		synchronized(this){
		return this.localMessageHandler;
		}
	
	}
	

}
