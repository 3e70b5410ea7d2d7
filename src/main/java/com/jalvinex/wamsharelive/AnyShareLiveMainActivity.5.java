package com.jalvinex.wamsharelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Main screen activity. It holds the state each numbered confirmation dialog shows and acts on: a
 * device id and a message string per dialog, plus the error and login strings. Callers must set
 * the matching id and string before showing a dialog. Until then the ids are 0 and the strings are
 * null.
 */
public class AnyShareLiveMainActivity extends Activity
{
	// 应用程序对象
	private AnyShareLiveApplication aslApplication = null;

	// 本地发送消息缓冲
	private AnyShareLiveMessageBuffer localMessageSent = null;
	
	// 连接服务器等待对话框
	private ProgressDialog connectServerProgressDialog = null;
	
	/*----------------------------------------------------------------------------*/
	// 系统错误消息串对象
	private String errorMessageString = null;
	// 待删除的设备ID
	private long removeDeviceId = 0;
	// 待删除的设备消息串对象
	private String removeDeviceMessageString = null;
	// 待移除的收藏设备ID
	private long removeFavoriteDeviceId = 0;
	// 待移除的收藏设备消息串对象
	private String removeFavoriteDeviceMessageString = null;
	// 待锁定的设备ID
	private long lockDeviceId = 0;
	// 待锁定的设备消息串对象
	private String lockDeviceMessageString = null;
	// 待解锁的设备ID
	private long unLockDeviceId = 0;
	// 待解锁的设备消息串对象
	private String unLockDeviceMessageString = null;
	// WAM业务登录退出消息串对象
	private String loginMessageString = null;
	
	/*----------------------------------------------------------------------------*/
	// 待删除存储服务的设备ID
	private long serviceRDeviceId = 0;
	// 待删除存储服务的设备消息串对象
	private String serviceRDeviceMessageString = null;
	
	// 编辑的设备ID
	private long serviceEDeviceId = 0;
	// 编辑的设备消息串对象
	private String serviceEDeviceMessageString = null;
	
	// 播放选定文件设备
	private long activityDeviceId = 0;
	// 播放选定文件设备消息串
	private String activityDeviceMessageString = null;
	
	/*----------------------------------------------------------------------------*/
	// 显示对话框
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Android builds each dialog only the first time its id is shown and then reuses it, so
		// whatever is set here stays fixed for later showings unless onPrepareDialog updates it.
		// Ids 1, 8, 9 and 10 have fixed content. Any id not listed returns null, so no dialog is
		// built for it.
		switch (id)
		{
		// 显示退出确认对话框
		case 1:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.Operation_Confirm);
			builder.setMessage(R.string.Exit_App_Confirm);
			// As in every dialog here, the back key cannot dismiss it; the user has to choose one
			// of the buttons.
			builder.setCancelable(false);
			
			// Cases 1, 2 and 7 share this exit path: finish this activity, post a message to the
			// welcome activity, then bring that activity forward. finish() only schedules the
			// close, so the application object and this activity can still be used for the two
			// steps after it.
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					aslMessage.what = 16008;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					// REORDER_TO_FRONT brings an existing welcome activity to the top of the task
					// instead of stacking a new instance on it.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
				
			});
			
			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog exitAppConfirmDialog = builder.create();
			
			return exitAppConfirmDialog;
		}
		// 显示错误消息框
		case 2:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.asl_app_micon);
			builder.setTitle(R.string.System_Message);
			builder.setMessage(errorMessageString);
			// This dialog cannot be cancelled and has only a Confirm button, so it always ends in
			// the exit path below.
			builder.setCancelable(false);
			
			builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					aslMessage.what = 16008;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});

			AlertDialog errorMessageDialog = builder.create();
			return errorMessageDialog;
		}
		// 显示删除设备消息框
		case 3:
		{
			AlertDialog.Builder removeDeviceDbuilder = new AlertDialog.Builder(this);
			removeDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			removeDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			removeDeviceDbuilder.setMessage(removeDeviceMessageString);
			removeDeviceDbuilder.setCancelable(false);
			removeDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送删除设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_RemoveMediaDeviceFromSystemMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.removeDeviceId);
					long aslMessageKey = MsgIdGenerator.MsgId();
					// The message is stored in the local sent buffer under its new key before it
					// is handed to the datagram service. Keep that order so anything keyed by it
					// finds the entry already there. Every outgoing message in this class follows
					// the same pattern.
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			removeDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog removeDeviceDialog = removeDeviceDbuilder.create();
			return removeDeviceDialog;
		}
		// 显示删除收藏设备
		case 4:
		{
			AlertDialog.Builder removeFavoriteDeviceDbuilder = new AlertDialog.Builder(this);
			removeFavoriteDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			removeFavoriteDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			removeFavoriteDeviceDbuilder.setMessage(removeFavoriteDeviceMessageString);
			removeFavoriteDeviceDbuilder.setCancelable(false);
			removeFavoriteDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送删除收藏设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_RemoveFavoriteMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.removeFavoriteDeviceId);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			removeFavoriteDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog removeFavoriteDeviceDialog = removeFavoriteDeviceDbuilder.create();
			return removeFavoriteDeviceDialog;
		}
		// 锁定设备
		case 5:
		{
			AlertDialog.Builder lockDeviceDbuilder = new AlertDialog.Builder(this);
			lockDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			lockDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			lockDeviceDbuilder.setMessage(lockDeviceMessageString);
			lockDeviceDbuilder.setCancelable(false);
			// Lock and unlock (case 6) build the same message type. The third argument is 1L in
			// both; the last argument is 0L here and 1L for unlock.
			lockDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送锁定设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), 
							                                                        AnyShareLiveMainActivity.this.lockDeviceId,
							                                                        1L,
							                                                        0L);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				}
				
			});
			lockDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog lockdDeviceDialog = lockDeviceDbuilder.create();
			return lockdDeviceDialog;
		}
		// 解锁设备
		case 6:
		{
			AlertDialog.Builder unLockDeviceDbuilder = new AlertDialog.Builder(this);
			unLockDeviceDbuilder.setIcon(R.drawable.asl_app_micon);
			unLockDeviceDbuilder.setTitle(R.string.Operation_Confirm);
			unLockDeviceDbuilder.setMessage(unLockDeviceMessageString);
			unLockDeviceDbuilder.setCancelable(false);
			unLockDeviceDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 发送解锁设备消息
					AnyShareLiveMessage aMessage = new MU_UAS_OperateMediaDeviceMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), 
	                                                        AnyShareLiveMainActivity.this.unLockDeviceId,
	                                                        1L,
	                                                        1L);
					long aslMessageKey = MsgIdGenerator.MsgId();
					AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aMessage);
					AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
				
				}
				
			});
			unLockDeviceDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog unLockDeviceDialog = unLockDeviceDbuilder.create();
			return unLockDeviceDialog;
		}
		// WAM业务登录退出确认
		case 7:
		{
			AlertDialog.Builder loginDbuilder = new AlertDialog.Builder(this);
			loginDbuilder.setIcon(R.drawable.asl_app_micon);
			loginDbuilder.setTitle(R.string.Operation_Confirm);
			loginDbuilder.setMessage(loginMessageString);
			loginDbuilder.setCancelable(false);
			
			loginDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 释放应用程序资源
					AnyShareLiveMainActivity.this.finish();
					
					// 返回到欢迎界面
					Message aslMessage = new Message();
					// These are the same exit steps as cases 1 and 2, except that the welcome
					// activity receives 16006 instead of 16008.
					aslMessage.what = 16006;
					AnyShareLiveMainActivity.this.aslApplication.SendMessage(AnyShareLiveComponent.ASL_WELLCOM_ACTIVITY, aslMessage);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveWellcomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
					
				}
				
			});
			loginDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog loginDialog = loginDbuilder.create();
			return loginDialog;
		}	
		// 显示About（公司）
		case 8:
		{
			LayoutInflater factory = LayoutInflater.from(this);
			View aboutComDialogView = factory.inflate(R.layout.asl_aboutcomdialog_view, null);
		
			AlertDialog.Builder aboutComDbuilder = new AlertDialog.Builder(this);
			aboutComDbuilder.setIcon(R.drawable.asl_app_micon);
			aboutComDbuilder.setTitle(R.string.About_App);
			aboutComDbuilder.setView(aboutComDialogView);
			aboutComDbuilder.setCancelable(false);
			aboutComDbuilder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Close退出
				
				}
				
			});
			AlertDialog aboutComDialog = aboutComDbuilder.create();
			return aboutComDialog;
		}
		// 显示About（应用版本）
		case 9:
		{
			LayoutInflater factory = LayoutInflater.from(this);
			View aboutAppDialogView = factory.inflate(R.layout.asl_aboutappdialog_view, null);
			TextView aboutAppVersionTextView = (TextView)aboutAppDialogView.findViewById(R.id.asl_aboutappdialog_version_textview);
			// The version text is set once, when the dialog is built. onPrepareDialog does not
			// refresh it on later showings.
			aboutAppVersionTextView.setText(this.aslApplication.GetVersion());
			
			AlertDialog.Builder abouAppDbuilder = new AlertDialog.Builder(this);
			abouAppDbuilder.setIcon(R.drawable.asl_app_micon);
			abouAppDbuilder.setTitle(R.string.About_App);
			abouAppDbuilder.setView(aboutAppDialogView);
			abouAppDbuilder.setCancelable(false);
			abouAppDbuilder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Close退出
				
				}
				
			});
			
			AlertDialog aboutAppDialog = abouAppDbuilder.create();
			return aboutAppDialog;
		}
		// User Feedback
		case 10:
		{
			LayoutInflater factory = LayoutInflater.from(this);
			View feedbackDialogView = factory.inflate(R.layout.asl_feedbackdialog_view, null);
			
			final EditText feedbackEditText = (EditText)feedbackDialogView.findViewById(R.id.asl_feedbackdialog_edittext);
			feedbackEditText.addTextChangedListener(new TextWatcher()
			{
				private int selectionStart;
				private int selectionEnd;
				private CharSequence temp;
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// temp keeps the reference handed in before the edit. Its length is only read
					// later, in afterTextChanged, once the edit is done.
					temp = s;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					selectionStart = feedbackEditText.getSelectionStart();
					selectionEnd = feedbackEditText.getSelectionEnd();
					
					// 反馈内容超过128个字符时删除多余输入
					if (temp.length() > 128)
					{
						// When the text grows past 128 characters, the character just before the
						// cursor is removed. For example, typing a 129th character at the end
						// leaves the cursor at 129, so delete(128, 129) brings the length back to
						// 128.
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						// setText re-enters this watcher. After a one-character trim the length is
						// 128, no longer above the limit, so the nested call changes nothing.
						feedbackEditText.setText(s);
						feedbackEditText.setSelection(tempSelection);
					}
				}
			});
			
			AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(this);
			feedbackDialogBuilder.setIcon(R.drawable.asl_app_micon);
			feedbackDialogBuilder.setTitle(R.string.User_Feedback);
			feedbackDialogBuilder.setView(feedbackDialogView);
			feedbackDialogBuilder.setCancelable(false);
			feedbackDialogBuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Confirm确认
					String feedback = feedbackEditText.getText().toString();
					// Input is trimmed, and feedback that is empty or only whitespace is never
					// sent; the dialog simply closes.
					feedback = feedback.trim();
					
					if (feedback.length() != 0)
					{
						AnyShareLiveMessage aslMessage = new MU_UAS_MediaUserFeedBackMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.aslApplication.GetMediaUserAccount(), feedback);
						long aslMessageKey = MsgIdGenerator.MsgId();
						AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
						AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
					}
				}
			});
			
			// Cancel is the neutral button in this dialog, not the negative button the other
			// dialogs use.
			feedbackDialogBuilder.setNeutralButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 用户选择Cancel取消
				}
			});
			
			AlertDialog userFeedbackDialog = feedbackDialogBuilder.create();
			return userFeedbackDialog;
		}
		// 显示删除接入设备存储服务
		case 50:
		{
			AlertDialog.Builder serviceRDdbuilder = new AlertDialog.Builder(this);
			serviceRDdbuilder.setIcon(R.drawable.asl_app_micon);
			serviceRDdbuilder.setTitle(R.string.System_Message);
			serviceRDdbuilder.setMessage(serviceRDeviceMessageString);
			serviceRDdbuilder.setCancelable(false);
			
			serviceRDdbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 编辑设备存储服务
					Bundle mBundle = new Bundle();
					// Cases 50 and 51 open the storage service screen the same way, with the add
					// flag false. They differ only in which device id field they pass.
					mBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);
					mBundle.putLong("DEVICE_ID", AnyShareLiveMainActivity.this.serviceRDeviceId);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					intent.putExtras(mBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});
			
			serviceRDdbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog serviceRDialog = serviceRDdbuilder.create();
			return serviceRDialog;
		}
		// 编辑设备存储服务
		case 51:
		{
			AlertDialog.Builder serviceEDbuilder = new AlertDialog.Builder(this);
			serviceEDbuilder.setIcon(R.drawable.asl_app_micon);
			serviceEDbuilder.setTitle(R.string.System_Message);
			serviceEDbuilder.setMessage(serviceEDeviceMessageString);
			serviceEDbuilder.setCancelable(false);
			
			serviceEDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 编辑设备存储服务
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("ADD_STORAGESERVICE_ACTIVITY", false);
					mBundle.putLong("DEVICE_ID", AnyShareLiveMainActivity.this.serviceEDeviceId);
					
					Intent intent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveStorageServiceActivity.class);
					intent.putExtras(mBundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(intent);
				}
			});
			
			serviceEDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog serviceEDialog = serviceEDbuilder.create();
			return serviceEDialog;
		}
		// 显示选定文件回放
		case 52:
		{
			AlertDialog.Builder activityDbuilder = new AlertDialog.Builder(this);
			activityDbuilder.setIcon(R.drawable.asl_app_micon);
			activityDbuilder.setTitle(R.string.System_Message);
			activityDbuilder.setMessage(activityDeviceMessageString);
			activityDbuilder.setCancelable(false);
			
			activityDbuilder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener()
			{
				
				// The first result of the current file search is played only when a search event
				// exists, that event has a result set, and the set has an entry at index 0. In
				// every other case the file list for the device opens instead.
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 播放选定文件
					if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent() != null)
					{
						if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()) != null)
						{
							if (AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(0) != null)
							{
								long fileIndex = AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearched().GetMediaDeviceFileSearched(AnyShareLiveMainActivity.this.aslApplication.GetMediaDeviceFileSearchEvent()).GetSearchedMediaFile(0).GetFileIndex();
								
								AnyShareLiveMessage aslMessage = new MU_UAS_MediaFilePlayMsg(AnyShareLiveMainActivity.this.aslApplication.GetMediaUserId(), AnyShareLiveMainActivity.this.activityDeviceId, fileIndex);
								long aslMessageKey = MsgIdGenerator.MsgId();
								AnyShareLiveMainActivity.this.localMessageSent.AddMessage(aslMessageKey, aslMessage);
								AnyShareLiveMainActivity.this.aslApplication.GetClientDatagramService().SendMessage(aslMessage, aslMessageKey, AnyShareLiveComponent.ASL_MAIN_ACTIVITY);
								// Without this return the file list would also open after playback
								// is requested.
								return;
							}
						}
					}
					
					// 启动文件列表
					Bundle ddBundle = new Bundle();
					ddBundle.putLong("MEDIA_DEVICE_ID", AnyShareLiveMainActivity.this.activityDeviceId);
					Intent ddIntent = new Intent(AnyShareLiveMainActivity.this, AnyShareLiveFileCListActivity.class);
					ddIntent.putExtras(ddBundle);
					ddIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AnyShareLiveMainActivity.this.startActivity(ddIntent);
					
				}
			});
			
			activityDbuilder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 返回，不做任何事情
				}
			});
			
			AlertDialog activityDialog = activityDbuilder.create();
			return activityDialog;
		}
		}
		
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		// This runs before every showing, so the current string field replaces the message the
		// cached dialog was first built with. The casts hold because every id listed here is built
		// as an AlertDialog in onCreateDialog.
		switch (id)
		{
		case 2:
		{
			((AlertDialog)dialog).setMessage(errorMessageString);
			break;
		}
			
		case 3:
		{
			((AlertDialog)dialog).setMessage(removeDeviceMessageString);
			break;
		}
		case 4:
		{
			((AlertDialog)dialog).setMessage(removeFavoriteDeviceMessageString);
			break;
		}
		case 5:
		{
			((AlertDialog)dialog).setMessage(lockDeviceMessageString);
			break;
		}
		case 6:
		{
			((AlertDialog)dialog).setMessage(unLockDeviceMessageString);
			break;
		}
		case 7:
		{
			((AlertDialog)dialog).setMessage(loginMessageString);
			break;
		}
			
		case 50:
		{
			((AlertDialog)dialog).setMessage(serviceRDeviceMessageString);
			break;
		}
		case 51:
		{
			((AlertDialog)dialog).setMessage(serviceEDeviceMessageString);
			break;
		}
		case 52:
		{
			((AlertDialog)dialog).setMessage(activityDeviceMessageString);
			break;
		}
			
		}
	}
	
	/*--------------------------------------------------------------------------*/
	// 显示连接服务器等待对话框
	private void ShowConnectServerProgress()
	{
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it and it
		// stays up until CancelConnectServerProgress runs. The reference is kept for that call.
		connectServerProgressDialog = ProgressDialog.show(this, null,
				                                          this.getString(R.string.Connecting_To_Server), true, false);
	}
	
	// 取消连接服务器等待对话框
	private void CancelConnectServerProgress()
	{
		// A call with no dialog showing does nothing. Clearing the field makes a second call a
		// no-op instead of dismissing the same dialog again.
		if (connectServerProgressDialog != null)
		{
			connectServerProgressDialog.dismiss();
			connectServerProgressDialog = null;
		}	
	}
	
	/*--------------------------------------------------------------------------*/

}
